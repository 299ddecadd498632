package com.galbeto.sdk.model;

/** A wink of the current user by another user. */
public class Wink extends BaseNotification {
}
