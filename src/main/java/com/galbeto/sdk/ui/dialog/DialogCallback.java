package com.galbeto.sdk.ui.dialog;

/** Told when the positive button of a DialogHelper dialog is pressed. */
public class DialogCallback {

    public void onPositive() {
    }
}
