package com.galbeto.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The start command (README), not a test: starts the server stand-in and the app as a launcher
 * would, logs in with -Dlogin=email:password, delivers each broadcast of
 * -Dam="ACTION key=value; ACTION ..." and prints the screen shown after each step. A step
 * "TAP text" taps the shown view with that text, as a person would; an activity the app starts
 * is started and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private int step;
    private Activity shown;

    @Test
    public void launch() throws Exception {
        TestApp t = TestApp.start();
        shown = t.activity;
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
                    View view = find(shown.getWindow().getDecorView(), command.trim().substring(4));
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
    private void settle(TestApp t) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            t.idle();
            Thread.sleep(10);
        }
        Intent started = Shadows.shadowOf(shown).getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            try {
                shown = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
                        started).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            settle(t);
        } else if (shown != t.activity && shown.isFinishing()) {
            shown = t.activity;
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
