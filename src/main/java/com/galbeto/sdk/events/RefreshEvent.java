package com.galbeto.sdk.events;

/** Asks the shown screens to refresh their content. */
public class RefreshEvent {
}
