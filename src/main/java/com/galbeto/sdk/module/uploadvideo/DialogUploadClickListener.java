/*
 * Handles the upload button: it checks the selected video's duration and file size against the
 * limits of the dialog's VideoFileManager. If either check fails it shows a toast; otherwise it
 * passes the URI string to the dialog's sendVideo.
 */
package com.galbeto.sdk.module.uploadvideo;

import android.view.View;
import android.widget.Toast;

import com.galbeto.sdk.R;
import com.galbeto.sdk.manager.VideoFileManager;

import java.io.File;

class DialogUploadClickListener implements View.OnClickListener {
	final SendVideoDialog dialog;

	DialogUploadClickListener(SendVideoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		long duration = VideoFileManager.getVideoDuration(dialog.getContext(), dialog.selectedUri);
		// File.length returns 0 for a file that does not exist, so such a path passes the size
		// check.
		long size = new File(dialog.selectedUri.getPath()).length();
		if (duration < dialog.videoFileManager.getMinDuration() || duration > dialog.videoFileManager.getMaxDuration()) {
			Toast.makeText(dialog.getContext(), R.string.video_send_requirement, Toast.LENGTH_LONG).show();
		} else if (size > dialog.videoFileManager.getMaxFileSize()) {
			Toast.makeText(dialog.getContext(), R.string.video_send_error_file_too_big, Toast.LENGTH_LONG).show();
		} else {
			dialog.sendVideo(dialog.selectedUri.toString());
		}
		// The dialog closes whether the video was sent or rejected.
		dialog.closeDialog();
	}
}
