/*
 * Exercises sending a video in the private chat with user 1002. setUp logs in, fetches that user's
 * profile, opens the chat and waits for its video button. Each test sets the paid state and the
 * permissions, writes a sized movie file whose duration the Robolectric metadata shadow reports,
 * and opens the SendVideoSheet child fragment. It then picks a video from the recent list, the
 * camera capture activity or the gallery. Outcomes are read from lastVideoMail, the newest mail
 * with 1002, or from started intents, toasts and the capture screen's result.
 */
package com.galbeto.sdk.module.uploadvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.galbeto.sdk.AppTest;
import com.galbeto.sdk.R;
import com.galbeto.sdk.ui.activity.CaptureVideoActivity;
import com.galbeto.sdk.ui.activity.PaymentActivity;
import com.galbeto.sdk.ui.communications.ActivePrivateChatFragment;
import com.galbeto.sdk.model.payment.PaymentZone;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import tn.network.core.models.data.Mail;
import tn.network.core.models.data.chatrooms.MailType;

public class SendVideoTest extends AppTest {

    private ActivePrivateChatFragment chat;

    @Before
    public void setUp() {
        t.login("anna@example.com", "anna123");
        t.waitUntil(() -> t.activity.getSupportActionBar() != null);
        t.app.getNetworkManager().requestUserInfo("1002");
        // openChat needs the profile object, so the test first waits for the user info answer to
        // put 1002 into the user manager.
        t.waitUntil(() -> t.app.getUserManager().findProfile("1002") != null);
        t.app.getFragmentMediator().openChat(t.app.getUserManager().findProfile("1002"), null);
        t.waitUntil(() -> t.shownFragment() instanceof ActivePrivateChatFragment);
        chat = (ActivePrivateChatFragment) t.shownFragment();
        View videoButton = chat.getView().findViewById(R.id.sender_video_button);
        // openSheet clicks this button, so it must be visible before any test starts.
        t.waitUntil(videoButton::isShown);
    }

    @Test
    public void grantedPermissionListsRecentVideosAndOneWithinTheLimitsIsSent() throws Exception {
        // A paid user gets the upload button; an unpaid one gets the upgrade banner instead, as
        // the third test checks.
        t.app.getUserManager().getCurrentUser().setPaid(true);
        File video = video("walk.mp4", 4096, 5000);
        SendVideoSheet sheet = openSheet();
        ListView list = sheet.getView().findViewById(R.id.recent_videos_list);
        // Without the permissions the recent list stays empty, and the sheet asks for them with
        // request code 131.
        assertEquals(0, list.getCount());
        ShadowActivity.PermissionsRequest request = shadowOf(t.activity).getLastRequestedPermission();
        assertEquals(131, request.requestCode);

        shadowOf(t.app).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED for every
        // requested permission.
        int[] granted = new int[request.requestedPermissions.length];
        // Granting in the shadow and then delivering the result fills the list with the single
        // file created above.
        t.activity.onRequestPermissionsResult(131, request.requestedPermissions, granted);
        assertEquals(1, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        View upload = sheet.getView().findViewById(R.id.button_upload);
        assertTrue(upload.isShown());
        upload.performClick();

        t.waitUntil(() -> lastVideoMail() != null);
        assertEquals("1002", lastVideoMail().getRecipientId());
        // The mail's video URL is a file path whose size, 4096 bytes, matches the file created for
        // this test.
        assertEquals(4096, new File(Uri.parse(lastVideoMail().getVideo().getUrl()).getPath()).length());
        // Sending leaves the picked file in the movies folder.
        assertTrue(video.exists());
    }

    @Test
    public void tooShortVideoShowsTheRequirementAndSendsNothing() throws Exception {
        t.app.getUserManager().getCurrentUser().setPaid(true);
        grantVideoPermissions();
        // At 1000 ms this video is shorter than the 5000 ms and 8000 ms videos that the other
        // tests send successfully.
        video("blink.mp4", 4096, 1000);
        SendVideoSheet sheet = openSheet();
        ListView list = sheet.getView().findViewById(R.id.recent_videos_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        sheet.getView().findViewById(R.id.button_upload).performClick();

        assertEquals(t.app.getString(R.string.video_send_requirement), ShadowToast.getTextOfLatestToast());
        // One second of main-looper time runs any delayed send before the test asserts that no
        // video mail exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(lastVideoMail());
    }

    @Test
    public void unpaidUserSeesTheUpgradeBannerWhoseButtonStartsPayment() throws Exception {
        grantVideoPermissions();
        video("walk.mp4", 4096, 5000);
        // The payment variant for the send-videos zone is loaded before the sheet opens, ahead of
        // the upgrade banner check.
        t.waitUntil(() -> t.app.getPaymentManager().getPaymentVariant(PaymentZone.SEND_VIDEOS) != null);
        SendVideoSheet sheet = openSheet();
        ListView list = sheet.getView().findViewById(R.id.recent_videos_list);
        list.performItemClick(list.getChildAt(0), 0, 0);

        assertTrue(sheet.getView().findViewById(R.id.upgrade_banner).isShown());
        // Only one of the two is shown: the upgrade banner replaces the upload button for an
        // unpaid user.
        assertTrue(!sheet.getView().findViewById(R.id.button_upload).isShown());
        sheet.getView().findViewById(R.id.button_upgrade).performClick();
        // The upgrade button starts PaymentActivity; the shadow records the intent without
        // launching the activity.
        Intent payment = shadowOf(t.activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
    }

    @Test
    public void recordingHeldPastTheMinimumReturnsAFileThatTheChatSends() throws Exception {
        t.app.getUserManager().getCurrentUser().setPaid(true);
        grantVideoPermissions();
        openSheet().getView().findViewById(R.id.send_from_camera_btn).performClick();
        // The camera button starts the capture screen for a result; its intent is reused below to
        // build that activity by hand.
        ShadowActivity.IntentForResult started = shadowOf(t.activity).getNextStartedActivityForResult();
        assertEquals(CaptureVideoActivity.class.getName(), started.intent.getComponent().getClassName());

        // Robolectric does not launch the started activity, so it is built and set up from the
        // same intent.
        CaptureVideoActivity capture = Robolectric.buildActivity(CaptureVideoActivity.class, started.intent).setup().get();
        t.idle();
        touchRecordButton(capture, MotionEvent.ACTION_DOWN);
        Thread.sleep(3100); // the screen times the hold by the wall clock
        // The looper is advanced by the same 3100 ms so that callbacks posted during the hold run
        // before the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        touchRecordButton(capture, MotionEvent.ACTION_UP);
        View send = capture.findViewById(R.id.send_video_btn);
        assertTrue(send.isShown());
        send.performClick();

        assertTrue(capture.isFinishing());
        // A successful send finishes the capture screen with RESULT_OK and a "video_file" extra
        // naming an existing file.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertTrue(new File(result.getStringExtra("video_file")).isFile());

        // The device's recorder here writes nothing: the server's moderation declines the empty video.
        shadowOf(t.activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        // The result is handed back with the original request intent, so the chat treats it as the
        // answer to its own request.
        t.waitUntil(() -> lastVideoMail() != null);
        View declined = chat.getView().findViewById(R.id.video_declined_popup);
        // The popup appears only after the server has declined the video.
        t.waitUntil(declined::isShown);
    }

    @Test
    public void aRecordingStoppedAtTheMaximumCanBeRedoneAndItsFileOutlivesARotation() throws Exception {
        t.app.getUserManager().getCurrentUser().setPaid(true);
        grantVideoPermissions();
        openSheet().getView().findViewById(R.id.send_from_camera_btn).performClick();
        Intent started = shadowOf(t.activity).getNextStartedActivityForResult().intent;
        ActivityController<CaptureVideoActivity> capture = Robolectric.buildActivity(CaptureVideoActivity.class, started).setup();
        t.idle();
        touchRecordButton(capture.get(), MotionEvent.ACTION_DOWN);
        // The first recording ends at the maximum length, which is signalled through the
        // recorder's info listener.
        reachMaximumDuration(capture.get());
        capture.get().onBackPressed(); // back to the camera, to record again
        touchRecordButton(capture.get(), MotionEvent.ACTION_DOWN);
        // During the second recording the note view is invisible.
        assertEquals(View.INVISIBLE, capture.get().findViewById(R.id.note).getVisibility());
        reachMaximumDuration(capture.get());

        // recreate rebuilds the activity the way a rotation would; the recorded file must still
        // exist after it.
        capture.recreate(); // the device is turned
        capture.get().findViewById(R.id.send_video_btn).performClick();
        assertTrue(new File(shadowOf(capture.get()).getResultIntent().getStringExtra("video_file")).isFile());
    }

    /** Touches the capture screen's record button in its middle. */
    private static void touchRecordButton(Activity capture, int action) {
        View button = capture.findViewById(R.id.capture_video_btn);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // The event is placed at the button's centre on screen, with down and event time 0 and no
        // meta state.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f, 0));
    }

    /** The device's recorder tells the capture screen's preview that the maximum length is recorded. */
    private static void reachMaximumDuration(Activity capture) {
        // The preview keeps its recorder in a private field named "recorder"; the shadow exposes
        // that recorder's info listener, which is fired with
        // MEDIA_RECORDER_INFO_MAX_DURATION_REACHED.
        MediaRecorder recorder = ReflectionHelpers.getField(capture.findViewById(R.id.camera_preview), "recorder");
        shadowOf(recorder).getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
    }

    @Test
    public void galleryVideoIsPickedForResultAndSent() throws Exception {
        t.app.getUserManager().getCurrentUser().setPaid(true);
        grantVideoPermissions();
        File video = video("beach.mp4", 2048, 8000);
        openSheet().getView().findViewById(R.id.send_from_gallery_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(t.activity).getNextStartedActivityForResult();
        // The gallery button asks for content with ACTION_GET_CONTENT; the reply carries the
        // file's Uri as its data.
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());

        shadowOf(t.activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        t.waitUntil(() -> lastVideoMail() != null);
        // The sent video is the 2048-byte file picked from the gallery.
        assertEquals(2048, new File(Uri.parse(lastVideoMail().getVideo().getUrl()).getPath()).length());
    }

    private SendVideoSheet openSheet() {
        chat.getView().findViewById(R.id.sender_video_button).performClick();
        t.waitUntil(() -> sheet() != null && sheet().getView() != null);
        return sheet();
    }

    private SendVideoSheet sheet() {
        // The sheet is a child fragment of the chat and is absent until it is added, so null here
        // means it has not opened yet; openSheet waits for both it and its view.
        for (Fragment f : chat.getChildFragmentManager().getFragments()) {
            if (f instanceof SendVideoSheet) {
                return (SendVideoSheet) f;
            }
        }
        return null;
    }

    private void grantVideoPermissions() {
        // Granting all four permissions up front lets tests skip the request and result round trip
        // that the first test goes through.
        shadowOf(t.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                "android.permission.READ_MEDIA_VIDEO", Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A video file of the given size in the movies folder, whose length (ms) the device reads as given. */
    private File video(String name, int bytes, long durationMs) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // The public movies folder may not exist yet in the test file system.
        dir.mkdirs();
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file exactly `bytes` bytes, so sent sizes can be compared with
            // it.
            out.setLength(bytes);
        }
        // The duration is registered against the data source for this file's Uri, so any
        // MediaMetadataRetriever reading that Uri gets durationMs as METADATA_KEY_DURATION.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(t.app, Uri.fromFile(file)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return file;
    }

    /** The newest mail with Mark, as the server lists the chats, if it is a video. */
    private Mail lastVideoMail() {
        Mail last = t.lastMailWith("1002");
        // Null both when there is no mail with 1002 and when the newest one is not of type
        // IMB_VIDEO.
        return last != null && last.getType() == MailType.IMB_VIDEO ? last : null;
    }
}
