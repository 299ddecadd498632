/*
 * Records a video while the user holds down the round progress control, and returns the file path
 * to the calling activity. A touch-down inside the control starts recording and a linear progress
 * animation. On release, recording stops and the clip is kept, or discarded if it is shorter than
 * the minimum. The fragment switches between an idle state and a finished state; in the finished
 * state back returns to recording, and send finishes the activity with RESULT_OK and the path. The
 * preview reports completion or cancellation through the record callbacks, and the finished flag
 * and the path are saved across recreation.
 */
package com.galbeto.sdk.module.uploadvideo.capture;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galbeto.sdk.R;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.manager.VideoFileManager;
import com.galbeto.sdk.module.uploadvideo.widget.VideoPreview;
import com.galbeto.sdk.module.uploadvideo.widget.VideoRecordCallbacks;
import com.galbeto.sdk.ui.fragment.AppFragment;

import java.io.File;

public class CaptureVideoFragment extends AppFragment implements VideoRecordCallbacks {

	private View backButton;
	private View sendButton;
	private View switchCameraButton;

	ProgressBar progressBar;
	ObjectAnimator progressAnimator;
	VideoPreview preview;
	View noteView;
	/**
	 * Holds the wall-clock time at which recording started, not a duration; the release handler
	 * computes the elapsed time from it.
	 */
	long recordedMillis;
	boolean recordingActive;
	private boolean recordingFinished;
	private VideoFileManager videoLimits;
	private String recordedFilePath;

	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Once a recording is finished, touches are not consumed, so neither the preview nor
			// the control can start another one.
			if (recordingFinished) {
				return false;
			}
			// The preview and the control share this listener; the hit test on raw screen
			// coordinates means only a press on the control starts recording.
			if (event.getAction() == MotionEvent.ACTION_DOWN && !recordingActive && isPointInside(event.getRawX(), event.getRawY(), progressBar)) {
				progressBar.getBackground().setState(new int[]{android.R.attr.state_pressed});
				noteView.setVisibility(View.INVISIBLE);
				recordedMillis = System.currentTimeMillis();
				recordingActive = true;
				preview.startRecording();
				startProgressAnimation();
			} else if (event.getAction() == MotionEvent.ACTION_UP && recordingActive) {
				progressBar.getBackground().setState(new int[]{android.R.attr.state_enabled});
				noteView.setVisibility(View.VISIBLE);
				recordingActive = false;
				progressAnimator.cancel();
				preview.stopRecording();
				// For example, with a 3000 ms minimum, a release after 2500 ms discards the clip
				// and resets progress, while a release after 3200 ms keeps it.
				if (videoLimits.getMinDuration() <= System.currentTimeMillis() - recordedMillis) {
					((AppCompatImageButton) backButton).setImageResource(R.drawable.ic_accept);
					recordingFinished = true;
					sendButton.setVisibility(View.VISIBLE);
					switchCameraButton.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					recordedFilePath = preview.getVideoFilePath();
					// Once a clip is kept, the activity's orientation is set to follow the sensor.
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} else {
					preview.discardRecording();
					progressBar.setProgress(0);
					Toast.makeText(getContext(), R.string.video_send_requirement, Toast.LENGTH_LONG).show();
				}
			}
			// Any other event is consumed while no finished recording exists.
			return true;
		}
	};

	private View.OnClickListener switchCameraClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			preview.switchCamera();
		}
	};

	private View.OnClickListener sendButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent data = new Intent();
			// The caller reads the recorded path from the video_file extra.
			data.putExtra("video_file", recordedFilePath);
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	};


	private View.OnClickListener backButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	protected int getLayoutResId() {
		return LayoutResources.fragment_capture_video;
	}

	// Leaves the recorded state first; otherwise drops the recorded file and closes the screen.
	public boolean onBackPressed() {
		boolean result = false;
		// In the finished state, back does not finish the activity: it returns to the idle UI,
		// resets the recorder and restarts the preview.
		if (recordingFinished) {
			recordingFinished = false;
			showIdleState();
			preview.resetRecording();
			preview.startPreview();
		} else {
			preview.release();
			// Any file left from a recording is deleted before the activity finishes with
			// RESULT_CANCELED.
			if (!TextUtils.isEmpty(recordedFilePath)) {
				File file = new File(recordedFilePath);
				if (file.exists()) {
					file.delete();
				}
			}
			getActivity().setResult(Activity.RESULT_CANCELED);
			getActivity().finish();
			// Returns true only when the screen was closed, and false when it merely left the
			// finished state.
			result = true;
		}
		return result;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The finished flag selects which UI state is shown; the path is what send returns.
		if (savedInstanceState != null && savedInstanceState.containsKey("recording_finished")) {
			// The finished flag selects which UI state is shown, and the path is what send
			// returns.
			recordingFinished = savedInstanceState.getBoolean("recording_finished");
			recordedFilePath = savedInstanceState.getString("recorded_file");
		}
		if (recordingFinished) {
			showFinishedState();
		} else {
			showIdleState();
		}
		videoLimits = getApp().getVideoFileManager();
		// The bar's maximum equals the maximum duration, so its progress is measured in
		// milliseconds; a 15000 ms maximum gives a max of 15000.
		progressBar.setMax(videoLimits.getMaxDuration());
		progressBar.setSecondaryProgress(videoLimits.getMaxDuration());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View res = inflater.inflate(getLayoutResId(), container, false);

		noteView = res.findViewById(ResourceIds.note);
		switchCameraButton = res.findViewById(ResourceIds.revert_camera_btn);
		switchCameraButton.setOnClickListener(switchCameraClickListener);
		backButton = res.findViewById(ResourceIds.back_btn);
		backButton.setOnClickListener(backButtonClickListener);
		sendButton = res.findViewById(ResourceIds.send_video_btn);
		sendButton.setOnClickListener(sendButtonClickListener);
		preview = (VideoPreview) res.findViewById(ResourceIds.camera_preview);
		preview.setRecordCallbacks(this);
		preview.setOnTouchListener(touchListener);
		progressBar = (ProgressBar) res.findViewById(ResourceIds.capture_video_btn);
		progressBar.setOnTouchListener(touchListener);
		return res;
	}

	/**
	 * Edges count as outside: for a view at x 100 with width 50, a rawX of 100 or 150 is outside
	 * and 101 is inside.
	 */
	public static boolean isPointInside(float rawX, float rawY, View view) {
		int[] position = new int[2];
		view.getLocationOnScreen(position);
		int x = position[0];
		int y = position[1];
		return rawX > x && rawX < x + view.getWidth() && rawY > y && rawY < y + view.getHeight();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The camera preview is released together with the view, and the view references are
		// dropped so the fragment does not keep destroyed views.
		preview.release();
		preview = null;
		noteView = null;
		progressBar = null;
		backButton = null;
		switchCameraButton = null;
		sendButton = null;
	}

	void showIdleState() {
		noteView.setVisibility(View.VISIBLE);
		((AppCompatImageButton) backButton).setImageResource(R.drawable.ic_close);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
		switchCameraButton.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
	}

	void showFinishedState() {
		noteView.setVisibility(View.GONE);
		((AppCompatImageButton) backButton).setImageResource(R.drawable.ic_go_back);
		progressBar.setVisibility(View.GONE);
		switchCameraButton.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRecordCancelled() {
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		showIdleState();
	}

	@Override
	public void onRecordFinished() {
		// Called when the preview ends a recording by itself; unlike a release, it keeps the clip
		// without the minimum-length check.
		recordingFinished = true;
		recordingActive = false;
		showFinishedState();
		preview.stopRecording();
		recordedFilePath = preview.getVideoFilePath();
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The finished flag and the recorded file's path are saved.
		outState.putBoolean("recording_finished", recordingFinished);
		outState.putString("recorded_file", recordedFilePath);
		super.onSaveInstanceState(outState);
	}

	final void startProgressAnimation() {
		// The animator moves progress from 0 to the maximum over that many milliseconds, so
		// progress tracks the elapsed time; with 15000 ms, 5 s in shows 5000.
		progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, videoLimits.getMaxDuration());
		progressAnimator.setDuration(videoLimits.getMaxDuration());
		progressAnimator.setInterpolator(new LinearInterpolator());
		// Auto-cancel stops any earlier animator on the same bar's progress property when this one
		// starts.
		progressAnimator.setAutoCancel(true);
		progressAnimator.start();
	}
}
