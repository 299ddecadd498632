/*
 * Immutable bus event holding a type string and a screen name. The static factories pair a screen
 * with one of the five constants, while the public constructor accepts any type string unchecked.
 */
package com.galbeto.sdk.events;

/** A screen's analytics step (created, timing start/stop, loading started/finished), posted on the event bus. */
public class AnalyticsEvents {

    /**
     * Listeners compare getType with these constants by value, so changing a string here changes
     * what they match.
     */
    public static final String CREATE = "create";
    public static final String START = "start";
    public static final String STOP = "stop";
    public static final String STARTED = "started";
    public static final String FINISHED = "finished";

    private final String type;
    private final String screen;

    /**
     * No validation: a type outside the five constants is kept as given.
     */
    public AnalyticsEvents(String type, String screen) {
        this.type = type;
        this.screen = screen;
    }

    public static AnalyticsEvents create(String screen) {
        return new AnalyticsEvents(CREATE, screen);
    }

    public static AnalyticsEvents start(String screen) {
        return new AnalyticsEvents(START, screen);
    }

    public static AnalyticsEvents stop(String screen) {
        return new AnalyticsEvents(STOP, screen);
    }

    public static AnalyticsEvents started(String screen) {
        return new AnalyticsEvents(STARTED, screen);
    }

    public static AnalyticsEvents finished(String screen) {
        return new AnalyticsEvents(FINISHED, screen);
    }

    public String getType() {
        return type;
    }

    public String getScreen() {
        return screen;
    }
}
