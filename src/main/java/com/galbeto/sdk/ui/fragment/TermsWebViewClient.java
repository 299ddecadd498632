/*
 * Hands mailto links to an email app instead of loading them, and reports each page start and
 * finish to analytics under the terms fragment's name through the fragment's event bus.
 */
package com.galbeto.sdk.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galbeto.sdk.events.AnalyticsEvents;

class TermsWebViewClient extends WebViewClient {

    final TermsAndPolicyFragment fragment;

    TermsWebViewClient(TermsAndPolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;
        // Only mailto URLs are taken over. The address left after removing "mailto:" goes into
        // EXTRA_EMAIL of an ACTION_SEND intent, and returning true keeps the WebView from loading
        // the link. Any other URL returns false and loads in the page.
        if(url.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/octet-stream");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {url.replace("mailto:", "")});
            fragment.startActivity(intent);
            result = true;
        }
        return result;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Pairs with the started event posted from onPageStarted.
        fragment.getEventBus().post(AnalyticsEvents.finished("TermsAndPolicyFragment"));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.getEventBus().post(AnalyticsEvents.started("TermsAndPolicyFragment"));
    }
}
