package com.galbeto.sdk.ui.dialog;

/** The buttons a dialog of DialogHelper can show. */
public enum DialogButton {
    POSITIVE
}
