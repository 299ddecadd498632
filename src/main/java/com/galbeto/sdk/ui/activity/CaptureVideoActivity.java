package com.galbeto.sdk.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galbeto.sdk.module.uploadvideo.capture.CaptureVideoFragment;

/**
 * Hosts CaptureVideoFragment, started for result: RESULT_OK with the recorded file's path as
 * "video_file", or RESULT_CANCELED.
 */
public class CaptureVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new CaptureVideoFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment either goes back to the camera preview (false: the screen stays) or
        // finishes this activity itself (true); either way the press is used up there.
        CaptureVideoFragment fragment = (CaptureVideoFragment) getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        if (fragment == null) {
            super.onBackPressed();
        } else {
            fragment.onBackPressed();
        }
    }
}
