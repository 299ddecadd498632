/*
 * Triggers a back press in the host activity when the page asks to close its window, for example
 * when a script calls window.close.
 */
package com.galbeto.sdk.ui.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TermsWebChromeClient extends WebChromeClient {

    final TermsAndPolicyFragment fragment;

    TermsWebChromeClient(TermsAndPolicyFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        fragment.getActivity().onBackPressed();
    }
}
