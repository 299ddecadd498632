/*
 * Shows a terms, privacy, billing or safe dating page in a WebView. onActivityCreated reads the
 * section and toolbar flag from the arguments, resolves that section's URL and title, then wires
 * the views and starts loading with the extra header. Back handling first steps back through web
 * history. The close button, the toolbar home arrow and the page closing its window all lead to
 * the activity's back press. Analytics events come from TermsWebViewClient and onPause, and the
 * fragment is on the event bus from onStart to onStop.
 */
package com.galbeto.sdk.ui.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.R;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.RefreshEvent;
import com.galbeto.sdk.util.StatusBarUtil;

import java.util.Collections;
import java.util.Map;

public class TermsAndPolicyFragment extends AppFragment {

    protected WebView webView;
    private boolean showToolbar;
    private TermsSection section;
    private String url;
    private String title;
    // extra header sent with the page request
    private Map<String, String> extraHeaders = Collections.singletonMap("App-Marker", "YOUR_APP_MARKER");
    private View.OnClickListener closeClickListener = new CloseClickListener(this);

	private WebViewClient webViewClient = new TermsWebViewClient(this);
    private Toolbar toolbar;

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
        // Enables options callbacks so the toolbar's home item reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
		super.onActivityCreated(savedInstanceState);

        // Order matters: resolveUrl needs section, and setupViews needs both url and section.
        readArguments();

        resolveUrl();

        setupViews();
	}

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Keys are checked in this order, so when several are present privacy beats terms,
            // terms beats billing, and billing beats safe dating. Only the key's presence counts,
            // except for billing, whose value is the page URL.
            if (arguments.containsKey("key_privacy_section")) {
                section = TermsSection.PRIVACY;
            } else if (arguments.containsKey("key_terms_section")) {
                section = TermsSection.TERMS;
            } else if (arguments.containsKey("key_billing_policy_url")) {
                section = TermsSection.BILLING;
            } else if (arguments.containsKey("key_safe_dating")) {
                section = TermsSection.SAFE_DATING;
            }

            // A missing flag leaves showToolbar false, which hides the toolbar.
            if (arguments.containsKey("key_show_toolbar")) {
                showToolbar = arguments.getBoolean("key_show_toolbar");
            }
        }
    }

    private void resolveUrl() {
        // Only terms and privacy set a title; billing and safe dating leave it null, so a shown
        // toolbar for them has no title.
        if (section != null) switch (section) {
            case TERMS:
                title = getString(R.string.settings_terms_and_conditions);
                url = getApp().getAppSettings().termsUrl;
                break;
            case PRIVACY:
                title = getString(R.string.registration_terms_privacy_policy);
                url = getApp().getAppSettings().privacyPolicyUrl;
                break;
            case BILLING:
                url = getArguments().getString("key_billing_policy_url");
                url = url.replace("https://www.", "https://m.");
                break;
            case SAFE_DATING:
                url = getApp().getAppSettings().safeDatingUrl;
                break;
        }
        // Fails before any view is touched when no section key matched or when the chosen URL is
        // null or empty.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("Need to place appropriate section to arguments and set correct urls" +
                    " at settings");
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.fragment_terms_and_conditions, container, false);
	}

	protected void setupViews() {
		Button closeButton = (Button) getView().findViewById(ResourceIds.close_btn);
		closeButton.setOnClickListener(closeClickListener);

		webView = (WebView) getView().findViewById(ResourceIds.web_view);
		// The network manager's user agent plus a fixed suffix is what the page sees.
		String userAgent = getApp().getNetworkManager().getUserAgent() + "/tn_android_apps";
		webView.getSettings().setUserAgentString(userAgent);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new TermsWebChromeClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
		// Loading starts before the layout adjustments below, and extraHeaders go with the
		// request.
		webView.loadUrl(url, extraHeaders);

        View statusBarSpacer = getView().findViewById(ResourceIds.status_bar_dummy_view);

        // section is non-null here, because resolveUrl throws otherwise. Billing hides the close
        // button and spacer and pulls the page up by a negative top margin equal to the status bar
        // height, so the page draws under the status bar. Other sections get Settings_Padding
        // margins instead.
        if (section.equals(TermsSection.BILLING)) {
            closeButton.setVisibility(View.GONE);
            statusBarSpacer.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            layoutParams.setMargins(0, - StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
            webView.setLayoutParams(layoutParams);
        } else {
            applyPagePadding();
        }

        toolbar = (Toolbar) getView().findViewById(ResourceIds.terms_toolbar);

        // A shown toolbar becomes the activity's action bar and replaces the close button, so the
        // host must be an AppCompatActivity. Otherwise the toolbar and spacer are hidden.
        if (showToolbar) {
            toolbar.setNavigationIcon(R.drawable.ic_button_back_normal);
            toolbar.setTitle(title);
            closeButton.setVisibility(View.GONE);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
            statusBarSpacer.setVisibility(View.GONE);
        }
    }

    private void applyPagePadding() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        int padding = getResources().getDimensionPixelOffset(R.dimen.Settings_Padding);
        layoutParams.setMargins(padding, padding, padding, padding);
    }

    @Override
    public void onPause() {
        super.onPause();
        getEventBus().post(AnalyticsEvents.finished("TermsAndPolicyFragment"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow arrives as android.R.id.home and becomes an activity back press;
        // the item still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when the WebView had history and stepped back; false means the page has
     * nothing to go back to.
     */
    public boolean onBackPressed() {
        boolean result = false;

        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            result = true;
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getEventBus().unregister(this);
    }

    /**
     * Re-registers on the bus, then asks the fragment mediator to refresh.
     */
    public void onEvent(RefreshEvent e) {
        getEventBus().unregister(this);
        getEventBus().register(this);
        getFragmentMediator().handleRefresh();
    }
}
