package com.galbeto.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * The start command (README), not a test: starts the server stand-in and the app as a launcher
 * would, logs in with -Dlogin=email:password, delivers each broadcast of
 * -Dam="ACTION key=value; ACTION ..." and prints the screen shown after each step. A step
 * "TAP text" taps the shown view (or dialog view) with that text, as a person would. What a person
 * gives on a device is answered as one would: an activity of the app that is started is shown, a
 * permission asked for is granted, a photo or video asked for (gallery, camera) is one made here:
 * a 10 s video and a photo in the device's folders.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private int step;
    private Activity shown;
    private ShadowActivity.PermissionsRequest answered;
    private File video;
    private File photo;

    @Test
    public void launch() throws Exception {
        TestApp t = TestApp.start();
        shown = t.activity;
        video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "try.mp4");
        photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "try.png");
        video.getParentFile().mkdirs();
        photo.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(video, "rw")) {
            out.setLength(4096);
        }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(t.app, Uri.fromFile(video)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        writePhoto(photo);
        try {
            t.waitUntil(() -> t.shownFragment() != null);
            settle(t);
            print(t, "start");
            String login = System.getProperty("login", "");
            if (!login.isEmpty()) {
                String[] parts = login.split(":", 2);
                t.submitLogin(parts[0], parts[1]);
                settle(t);
                print(t, "login " + parts[0]);
            }
            for (String command : System.getProperty("am", "").split(";")) {
                String[] words = command.trim().split("\\s+");
                if (words[0].isEmpty()) {
                    continue;
                }
                if (words[0].equals("TAP")) {
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    String text = command.trim().substring(4);
                    View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
                    view = view != null ? view : find(shown.getWindow().getDecorView(), text);
                    if (view == null) {
                        System.out.println("== no view shows \"" + command.trim().substring(4) + "\"");
                        continue;
                    }
                    tap(view);
                    settle(t);
                    print(t, command.trim());
                    continue;
                }
                Intent intent = new Intent("com.galbeto.sdk." + words[0]);
                for (int i = 1; i < words.length; i++) {
                    String[] pair = words[i].split("=", 2);
                    intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
                }
                t.app.sendBroadcast(intent);
                settle(t);
                print(t, command.trim());
            }
        } finally {
            t.stop();
        }
    }

    /** Lets the screen settle (network answers, animations); an activity the app started is started. */
    private void settle(TestApp t) throws Exception {
        for (int i = 0; i < 60; i++) {
            t.idle();
            Thread.sleep(10);
        }
        ShadowActivity activity = Shadows.shadowOf(shown);
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            Shadows.shadowOf(t.app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            shown.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            System.out.println("== granted " + String.join(", ", request.requestedPermissions));
            settle(t);
            return;
        }
        ShadowActivity.IntentForResult forResult = activity.peekNextStartedActivityForResult();
        Intent started = activity.getNextStartedActivity();
        if (started == null) {
            if (shown != t.activity && shown.isFinishing()) {
                shown = t.activity;
            }
            return;
        }
        if (started.getComponent() != null) {
            try {
                shown = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
                        started).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        } else if (forResult != null && forResult.intent == started
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
            Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                writePhoto(new File(output.getPath()));
            }
            File given = String.valueOf(started.getType()).startsWith("video") ? video : photo;
            System.out.println("== answered " + started.getAction() + " with " + given);
            activity.receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(given)));
        }
        settle(t);
    }

    private void writePhoto(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(255, 152, 0));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Clicks the view, or the nearest clickable view or list row around it. */
    private void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = parent;
        }
        view.performClick();
    }

    private View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void print(TestApp t, String what) throws Exception {
        step++;
        Fragment fragment = shown == t.activity ? t.shownFragment() : null;
        StringBuilder texts = new StringBuilder();
        collectTexts(shown.getWindow().getDecorView(), texts);
        System.out.println("== " + step + ". after " + what + ": " + shown.getClass().getSimpleName() + " "
                + (fragment == null ? "" : fragment.getClass().getName()));
        System.out.println("   texts: " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder dialogTexts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("   dialog: " + dialogTexts);
        }
        View root = shown.getWindow().getDecorView();
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            String file = "target/screen-" + step + ".png";
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + file);
        } else {
            System.out.println("   picture: none (native graphics are not loaded on this machine)");
        }
    }

    private void collectTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
