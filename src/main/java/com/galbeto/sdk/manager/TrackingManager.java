/*
 * Formats each tracking call as one line of words and passes it to track, the single place that
 * logs it under the Tracking tag.
 */
package com.galbeto.sdk.manager;

import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.util.AppLog;

/** The app's analytics tracker: it logs each event; nothing is sent out. */
public class TrackingManager {

    public void trackCustomEvent(GATracking.CustomEvent event) {
        track("custom " + event.name());
    }

    /**
     * Gives the same line as trackCustomEvent: "custom " followed by the constant name.
     */
    public void trackEvent(GATracking.CustomEvent event) {
        trackCustomEvent(event);
    }

    /**
     * Example: CHAT, CLICK, MESSAGE becomes "CHAT CLICK MESSAGE".
     */
    public void trackEvent(GATracking.Category category, GATracking.Action action, GATracking.Label label) {
        trackEvent(category, action, label.name());
    }

    public void trackEvent(GATracking.Category category, GATracking.Action action, String label) {
        track(category.name() + " " + action.name() + " " + label);
    }

    /** The screens' analytics steps posted on the event bus. */
    private void onEvent(AnalyticsEvents event) {
        track(event.getType() + " " + event.getScreen());
    }

    /**
     * Example: QUIZ logs "page QUIZ".
     */
    public void trackPage(GATracking.Pages page) {
        track("page " + page.name());
    }

    private void track(String event) {
        AppLog.info("Tracking", event);
    }
}
