/*
 * Passes a click on the upgrade button to the sheet, which starts payment and then closes itself.
 */
package com.galbeto.sdk.module.uploadvideo;

import android.view.View;

class SheetSendClickListener implements View.OnClickListener {
	final SendVideoSheet sheet;

	SheetSendClickListener(SendVideoSheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public void onClick(View v) {
		sheet.onUploadRequested();
	}

}
