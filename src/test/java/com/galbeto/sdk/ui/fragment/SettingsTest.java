/*
 * Checks the settings pages shown in a web view. openPage sends the SHOW_SCREEN broadcast for
 * settings, clicks a settings entry, and waits until the TermsHostFragment's child
 * TermsAndPolicyFragment has its web view. Tests read the loaded URL, the extra header and the
 * user agent through ShadowWebView, follow a mailto link, walk the toolbar's up arrow, and start a
 * host that has no section key.
 */
package com.galbeto.sdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.galbeto.sdk.AppTest;
import com.galbeto.sdk.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class SettingsTest extends AppTest {

    @Before
    public void setUp() {
        t.login("anna@example.com", "anna123");
    }

    /** SHOW_SCREEN settings, then the entry at this position of the list: the page shown. */
    private TermsAndPolicyFragment openPage(int position) {
        // Settings is reached through the app's broadcast receiver rather than the fragment
        // mediator.
        t.app.sendBroadcast(new Intent("com.galbeto.sdk.SHOW_SCREEN").putExtra("screen_name", "settings"));
        t.waitUntil(() -> t.shownFragment() instanceof SettingsFragment && t.shownFragment().getView() != null);
        ListView list = (ListView) t.activity.findViewById(R.id.settings_list);
        // As the tests use them, entry 0 is the terms page and entry 2 the safe dating page. The
        // view argument can be null because only the position is read here.
        list.performItemClick(null, position, position);
        t.waitUntil(() -> t.shownFragment() instanceof TermsHostFragment
                && t.shownFragment().getChildFragmentManager().findFragmentById(R.id.fragment_host) != null
                && ((TermsAndPolicyFragment) t.shownFragment().getChildFragmentManager()
                        .findFragmentById(R.id.fragment_host)).webView != null);
        return (TermsAndPolicyFragment) t.shownFragment().getChildFragmentManager().findFragmentById(R.id.fragment_host);
    }

    @Test
    public void termsLoadTheTermsUrlWithTheHeaderUnderTheToolbar() {
        TermsAndPolicyFragment page = openPage(0);
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(t.app.getAppSettings().termsUrl, web.getLastLoadedUrl());
        assertEquals("YOUR_APP_MARKER", web.getLastAdditionalHttpHeaders().get("App-Marker"));
        assertTrue(page.webView.getSettings().getUserAgentString().endsWith("/tn_android_apps"));
        assertEquals("Terms and conditions", ((Toolbar) t.activity.findViewById(R.id.terms_toolbar)).getTitle());
    }

    @Test
    public void aMailtoLinkStartsTheSendIntentWithTheAddress() {
        TermsAndPolicyFragment page = openPage(2);
        assertEquals(t.app.getAppSettings().safeDatingUrl, shadowOf(page.webView).getLastLoadedUrl());
        // The web view client must take the mailto link itself (true) and start ACTION_SEND with
        // the address as the first EXTRA_EMAIL entry.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "mailto:safety@dating.local"));
        Intent sent = shadowOf(t.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("safety@dating.local", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void theToolbarArrowGoesBackInThePageFirstThenLeaves() {
        TermsAndPolicyFragment page = openPage(1);
        ShadowWebView web = shadowOf(page.webView);
        web.setCanGoBack(true);
        ArrayList<View> arrow = new ArrayList<>();
        // The up arrow has no id, so it is found by its content description, Navigate up.
        t.activity.findViewById(R.id.terms_toolbar).findViewsWithText(arrow, "Navigate up", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        arrow.get(0).performClick();
        t.idle();
        // While the web view can go back, the arrow calls goBack once and the host stays shown.
        // Only when it cannot go back does the arrow return to settings.
        assertEquals(1, web.getGoBackInvocations());
        assertSame(page.getParentFragment(), t.shownFragment());
        web.setCanGoBack(false);
        arrow.get(0).performClick();
        t.waitUntil(() -> t.shownFragment() instanceof SettingsFragment);
    }

    @Test
    public void aPageWithoutItsSectionKeyThrowsTheGivenError() {
        TermsHostFragment host = new TermsHostFragment();
        host.setArguments(new Bundle());
        t.app.getFragmentMediator().showFragment(host, true);
        // The condition is always false, so the wait can end only by an exception. That exception
        // must be the IllegalArgumentException caused by the host's empty arguments.
        assertThrows(IllegalArgumentException.class, () -> t.waitUntil(() -> false));
    }
}
