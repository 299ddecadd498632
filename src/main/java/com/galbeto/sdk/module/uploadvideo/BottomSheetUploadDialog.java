/*
 * Makes the send-video dialog appear as a bottom sheet by building a BottomSheetDialog in
 * onCreateDialog.
 */
package com.galbeto.sdk.module.uploadvideo;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;

public abstract class BottomSheetUploadDialog extends SendVideoDialog {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new BottomSheetDialog(getContext(), getTheme());
	}
}
