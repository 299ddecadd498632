/*
 * Forwards every click on the views it is attached to into the dialog's onMenuClick handler.
 */
package com.galbeto.sdk.module.uploadvideo;

import android.view.View;

class DialogSendClickListener implements View.OnClickListener {
	final SendVideoDialog dialog;

	DialogSendClickListener(SendVideoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.onMenuClick(v);
	}
}
