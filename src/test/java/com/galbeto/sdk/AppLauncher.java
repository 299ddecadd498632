/*
 * Runs the whole app as a scripted session in one Robolectric run. It starts TestApp, puts a video
 * and a photo in the public folders, and logs in if asked. It then runs each ';'-separated command
 * of the am property and prints the screen after each one. Every step ends in settle, which runs
 * the main looper, grants permission requests, starts the explicit activities the app launched,
 * answers pickers with the prepared files and returns results when a started activity finishes.
 * The shown field is the activity on top and settle swaps it; find, tap and findItem search it
 * (and any showing dialog) for the text a command names, and print reports its texts, the newest
 * toast, the dialog and, with native graphics, a PNG.
 */
package com.galbeto.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The start command (README), not a test: starts the server stand-in and the app as a launcher
 * would, logs in with -Dlogin=email:password, delivers each broadcast of
 * -Dam="ACTION key=value; ACTION ..." and prints the screen shown after each step. A step
 * "TAP text" taps the shown view (or dialog view, or options menu item) with that text, as a person
 * would; "TYPE text" types it into the shown input (a bare "TYPE" clears it); "HOLD ms text" presses it for ms; "BACK" presses
 * back. -Dqualifiers=h800dp gives a taller screen. What a person gives on a device is answered as one would: an activity of the app that is started is shown, a
 * permission asked for is granted, a photo or video asked for (gallery, camera) is one made here:
 * a 10 s video and a photo in the device's folders.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /**
     * Counts printed steps; it numbers both the step lines and the screen-N.png names.
     */
    private int step;
    /**
     * The activity on top: the main activity, or the one settle last started; commands act on it
     * and print reports it.
     */
    private Activity shown;
    /**
     * The permission request last granted, kept so that a request the shadow still returns on a
     * later settle is not granted again.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * The file settle gives back to a picker when the asked type starts with video; photo is given
     * otherwise.
     */
    private File video;
    private File photo;
    /**
     * The toast already printed; print reports a toast only when the newest one is a different
     * object.
     */
    private Toast toast;
    /**
     * The intent of the shown started activity when it was started for a result, else null; when
     * that activity finishes, its result goes back to the main activity under this intent.
     */
    private Intent startedFor;
    /**
     * Controller of the started activity, used to pause, stop and destroy it once it finishes.
     */
    private ActivityController<? extends Activity> startedController;

    @Test
    public void launch() throws Exception {
        // Qualifiers are set before the app starts so its activity is inflated against them, e.g.
        // h800dp for a taller screen.
        if (System.getProperty("qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        TestApp t = TestApp.start();
        shown = t.activity;
        // The video is a 4096-byte file; the media retriever shadow is told its URI lasts 10000
        // ms, so the app sees a 10 s video without real media.
        video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "try.mp4");
        photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "try.png");
        video.getParentFile().mkdirs();
        photo.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(video, "rw")) {
            out.setLength(4096);
        }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(t.app, Uri.fromFile(video)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        // The photo is a 64x64 PNG of one solid colour.
        writePhoto(photo);
        try {
            // The first screen is printed only once the app shows a fragment; waitUntil fails
            // after 10 s otherwise.
            t.waitUntil(() -> t.shownFragment() != null);
            settle(t);
            print(t, "start");
            String login = System.getProperty("login", "");
            if (!login.isEmpty()) {
                // Splitting at the first colon only keeps later colons in the password, e.g. a:b:c
                // gives login a and password b:c.
                String[] parts = login.split(":", 2);
                t.submitLogin(parts[0], parts[1]);
                settle(t);
                print(t, "login " + parts[0]);
            }
            // Commands are split at semicolons; a blank command trims to one empty word and is
            // skipped, so a trailing ';' does nothing.
            for (String command : System.getProperty("am", "").split(";")) {
                String[] words = command.trim().split("\\s+");
                if (words[0].isEmpty()) {
                    continue;
                }
                if (words[0].equals("TAP")) {
                    // A showing dialog is searched first, then the shown activity, then its
                    // options menu, so text that appears in both a dialog and the screen below
                    // taps the dialog.
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    // substring(4) drops the 'TAP ' prefix and keeps the spaces inside the text,
                    // e.g. 'TAP Log in' looks for 'Log in'.
                    String text = command.trim().substring(4);
                    View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text, true) : null;
                    view = view != null ? view : find(shown.getWindow().getDecorView(), text, true);
                    MenuItem item = view == null ? findItem(Shadows.shadowOf(shown).getOptionsMenu(), text) : null;
                    if (item != null) {
                        // The item is delivered as an options-panel selection, which the activity
                        // passes on to its options item handling as a real menu tap would.
                        shown.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                        settle(t);
                        print(t, command.trim());
                        continue;
                    }
                    if (view == null) {
                        // An unmatched tap prints a note but no step, so the step counter does not
                        // move.
                        System.out.println("== no view shows \"" + command.trim().substring(4) + "\"");
                        continue;
                    }
                    tap(view);
                    settle(t);
                    print(t, command.trim());
                    continue;
                }
                if (words[0].equals("HOLD")) {
                    // The text starts after 'HOLD', the duration and two spaces: for 'HOLD 500
                    // Send' that is 6 + 3 = 9 characters, leaving 'Send'. Unlike TAP, only the
                    // activity is searched, and neither on-screen area nor tappability is
                    // required.
                    View view = find(shown.getWindow().getDecorView(), command.trim().substring(6 + words[1].length()), false);
                    int[] at = new int[2];
                    view.getLocationOnScreen(at);
                    // The press lands at the view's centre in screen coordinates; the same event
                    // object is sent again as ACTION_UP after a real-time sleep of the given
                    // milliseconds.
                    MotionEvent press = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
                    shown.dispatchTouchEvent(press);
                    Thread.sleep(Long.parseLong(words[1]));
                    press.setAction(MotionEvent.ACTION_UP);
                    shown.dispatchTouchEvent(press);
                    settle(t);
                    print(t, command.trim());
                    continue;
                }
                if (words[0].equals("BACK")) { // the device's back key
                    shown.onBackPressed();
                    settle(t);
                    print(t, "BACK");
                    continue;
                }
                // The first shown EditText of the activity gets the text after 'TYPE' and one
                // optional space, so 'TYPE hello' sets hello and a bare 'TYPE' sets empty text. No
                // settle or print follows, so the next printed step shows the change.
                if (words[0].equals("TYPE")) {
                    ((TextView) find(shown.getWindow().getDecorView(), null, false)).setText(command.trim().replaceFirst("TYPE\\s?", ""));
                    continue;
                }
                // Any other first word is an action suffix: 'SHOW_SCREEN screen_name=activities'
                // broadcasts com.galbeto.sdk.SHOW_SCREEN with that string extra. Each later word
                // is key=value, split at its first '='; a word without '=' gets an empty value,
                // and {port} becomes the local server's port. Values cannot hold spaces because
                // the words are split on whitespace.
                Intent intent = new Intent("com.galbeto.sdk." + words[0]);
                for (int i = 1; i < words.length; i++) {
                    String[] pair = words[i].split("=", 2);
                    intent.putExtra(pair[0], pair.length > 1 ? pair[1].replace("{port}", String.valueOf(t.server.getPort())) : "");
                }
                t.app.sendBroadcast(intent);
                settle(t);
                print(t, command.trim());
            }
        } finally {
            // The server is stopped even when a command throws, and stop waits until the app sees
            // the disconnect.
            t.stop();
        }
    }

    /** Lets the screen settle (network answers, animations); an activity the app started is started. */
    private void settle(TestApp t) throws Exception {
        // Sixty rounds of idle move the looper clock 50 ms each, 3 s in all, with 10 ms real
        // sleeps between them so that answers from other threads can arrive.
        for (int i = 0; i < 60; i++) {
            t.idle();
            Thread.sleep(10);
        }
        ShadowActivity activity = Shadows.shadowOf(shown);
        // Each handling branch below ends by settling again, so chains (a grant that starts a
        // picker, a started activity that starts another) are followed until nothing new is
        // pending.
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
            // requested permission is reported to the activity as granted.
            Shadows.shadowOf(t.app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            shown.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            System.out.println("== granted " + String.join(", ", request.requestedPermissions));
            settle(t);
            return;
        }
        // The for-result record is peeked before the started intent is taken, and the two are
        // compared by identity to tell whether this start asked for a result.
        ShadowActivity.IntentForResult forResult = activity.peekNextStartedActivityForResult();
        Intent started = activity.getNextStartedActivity();
        if (started == null) {
            // With no new start, a started activity that is finishing is torn down. Its result
            // code and data go to the main activity under the intent that started it, and the main
            // activity is resumed and shown again.
            if (shown != t.activity && shown.isFinishing()) {
                startedController.pause().stop().destroy();
                Intent caller = startedFor;
                startedFor = null;
                if (caller != null) { // the activity's result goes back to the app
                    Shadows.shadowOf(t.activity).receiveResult(caller, activity.getResultCode(), activity.getResultIntent());
                }
                t.controller.resume();
                shown = t.activity;
                settle(t);
            }
            return;
        }
        if (started.getComponent() != null) {
            // startedFor stays null for plain starts, so their finish delivers no result.
            startedFor = forResult != null && forResult.intent == started ? started : null;
            // The main activity is paused only when it is the one shown.
            if (shown == t.activity) {
                t.controller.pause(); // the started activity comes over it
            }
            try {
                // The started class is loaded by the component's class name and created with the
                // intent through its full setup; an unknown class ends the run with an
                // IllegalStateException.
                startedController = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
                        started).setup();
                shown = startedController.get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        } else if (forResult != null && forResult.intent == started
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
            // This branch is an implicit start that asked for a result and is not a permission
            // request, such as a gallery or camera. Implicit starts with no result wanted are
            // passed over. When the intent carries EXTRA_OUTPUT, a photo is written into the cache
            // directory under that URI's last path segment before the result is sent.
            Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                writePhoto(new File(t.app.getCacheDir(), output.getLastPathSegment())); // the camera file the app shares
            }
            // String.valueOf turns a missing type into 'null', so an untyped request gets the
            // photo instead of throwing.
            File given = String.valueOf(started.getType()).startsWith("video") ? video : photo;
            System.out.println("== answered " + started.getAction() + " with " + given);
            activity.receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(given)));
        }
        settle(t);
    }

    /**
     * Writes a 64x64 bitmap filled with one colour as a PNG, overwriting the file.
     */
    private void writePhoto(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(255, 152, 0));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Clicks the view, or the nearest clickable view or list row around it. */
    private void tap(View view) {
        // Walks up until it reaches a clickable view or the root. When the next parent is a list,
        // the row is clicked by its position instead; e.g. text inside the row at position 2 gives
        // performItemClick at position 2.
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

    /** The first shown view with that text or description (for a tap, one on the screen that a tap reaches); null: the first input. */
    private View find(View view, String text, boolean tap) {
        // A hidden view hides its whole subtree; for a tap the view must also have some visible
        // area on screen.
        if (!view.isShown() || tap && !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        // TextViews, buttons and EditTexts among them, match by their text and other views by
        // their content description; the match must be exact.
        CharSequence shows = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        // With null text the first shown EditText wins; otherwise a tap target must also be
        // tappable. The search goes depth-first in child order, so the first match in layout order
        // is returned.
        if (text == null ? view instanceof EditText : shows != null && text.contentEquals(shows) && (!tap || tappable(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, tap);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean tappable(View view) {
        // True when the view or any ancestor is clickable or is a direct child of an AdapterView,
        // which matches what tap can click.
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.isClickable() || view.getParent() instanceof AdapterView) {
                return true;
            }
        }
        return false;
    }

    /** The options menu item (or sub-menu item) with that title. */
    private MenuItem findItem(Menu menu, String text) {
        // A null menu (no sub-menu, or no options menu) yields null. Items are searched
        // depth-first; a title match that is not visible is skipped together with its sub-menu.
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            MenuItem found = text.contentEquals(item.getTitle()) ? item : findItem(item.getSubMenu(), text);
            if (found != null && found.isVisible()) {
                return found;
            }
        }
        return null;
    }

    private void print(TestApp t, String what) throws Exception {
        step++;
        // A fragment name is printed only for the main activity, whose fragments TestApp tracks.
        Fragment fragment = shown == t.activity ? t.shownFragment() : null;
        StringBuilder texts = new StringBuilder();
        collectTexts(shown.getWindow().getDecorView(), texts);
        System.out.println("== " + step + ". after " + what + ": " + shown.getClass().getSimpleName() + " "
                + (fragment == null ? "" : fragment.getClass().getName()));
        System.out.println("   texts: " + texts);
        // Compared by identity, so each toast is printed once, on the first step after it appears.
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder dialogTexts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("   dialog: " + dialogTexts);
        }
        View root = shown.getWindow().getDecorView();
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // Each size is at least 1 pixel because createBitmap rejects zero sizes, as for a
            // window that is not laid out yet.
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
        // Hidden views and their subtrees are skipped and empty texts are left out; a screen with
        // a title and a button prints like '[Title] [Log in] '.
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
