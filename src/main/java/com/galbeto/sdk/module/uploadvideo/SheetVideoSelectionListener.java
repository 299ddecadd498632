/*
 * Sheet version of the pick handler: it stores a usable URI, then shows the upgrade banner to
 * unpaid users when an upgrade is required, and shows the upload button otherwise.
 */
package com.galbeto.sdk.module.uploadvideo;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.galbeto.sdk.ui.widget.communication.RecentVideoSelectionListener;

class SheetVideoSelectionListener implements RecentVideoSelectionListener {
	final SendVideoSheet sheet;

	SheetVideoSelectionListener(SendVideoSheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public void onVideoSelected(Uri uri) {
		// A null or empty pick hides both views but keeps the previous selectedUri.
		if (uri == null || TextUtils.isEmpty(uri.getPath())) {
			sheet.uploadButton.setVisibility(View.GONE);
			sheet.banner.setVisibility(View.GONE);
			return;
		}
		sheet.selectedUri = uri;
		if (!sheet.app.getUserManager().getCurrentUser().isPaid() && sheet.app.getPaymentSettings().isUpgradeRequired()) {
			sheet.banner.setVisibility(View.VISIBLE);
		} else {
			sheet.uploadButton.setVisibility(View.VISIBLE);
		}
	}
}
