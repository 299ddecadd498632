package com.galbeto.sdk.ui.widget;

/** Where a user actions section is shown. */
public enum UserActionsMode {
    SearchList
}
