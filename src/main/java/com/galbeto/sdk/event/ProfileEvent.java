package com.galbeto.sdk.event;

/** The current user's profile changed. */
public class ProfileEvent {
}
