package com.galbeto.sdk.event;

/** The left menu's header was tapped. */
public class HeaderClickEvent {
}
