package com.galbeto.sdk.events;

/** Chat lists should redraw their rows. */
public class AdapterRefreshEvent {
}
