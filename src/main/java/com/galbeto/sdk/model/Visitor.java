package com.galbeto.sdk.model;

/** A visit of the current user by another user. */
public class Visitor extends BaseNotification {
}
