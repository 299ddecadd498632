/*
 * Reacts to a pick in the recent-videos list: a usable URI is stored on the dialog and the upload
 * button is shown, while a null URI or one with an empty path hides the button.
 */
package com.galbeto.sdk.module.uploadvideo;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.galbeto.sdk.ui.widget.communication.RecentVideoSelectionListener;

class DialogVideoSelectionListener implements RecentVideoSelectionListener {
	final SendVideoDialog dialog;

	DialogVideoSelectionListener(SendVideoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onVideoSelected(Uri uri) {
		// An empty pick leaves the previous selectedUri in place; only the button is hidden.
		if (uri == null || TextUtils.isEmpty(uri.getPath())) {
			dialog.uploadButton.setVisibility(View.GONE);
			return;
		}
		dialog.selectedUri = uri;
		dialog.uploadButton.setVisibility(View.VISIBLE);
	}
}
