/*
 * Checks the app's core paths against the local server: the auth screen and login, a wrong
 * password's message, the SHOW_SCREEN and CHANGE_IP_ADDRESS broadcasts, and EventBus delivery by
 * thread. Each test gets a freshly started app from AppTest and waits on the main looper through
 * waitUntil.
 */
package com.galbeto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galbeto.sdk.manager.EventBus;
import com.galbeto.sdk.ui.fragment.AuthFragment;
import com.galbeto.sdk.ui.home.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import apiserver.ApiServer;
import tn.phoenix.api.actions.FriendsAction;

public class CoreTest extends AppTest {

    @Test
    public void startsOnTheAuthScreenAndLogsInToHome() {
        assertTrue(t.shownFragment() instanceof AuthFragment);
        t.login("anna@example.com", "anna123");
        assertTrue(t.shownFragment() instanceof HomeFragment);
        // The current user's login, lowercased, must match the account that just logged in.
        assertEquals("anna", t.app.getUserManager().getCurrentUser().getLogin().toLowerCase());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheMessageShown() {
        t.submitLogin("anna@example.com", "wrong");
        TextView error = (TextView) t.activity.findViewById(R.id.auth_error);
        // The error view appears only after the server refuses, so the test waits for it instead
        // of reading it at once.
        t.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Wrong email or password", error.getText().toString());
        assertTrue(t.shownFragment() instanceof AuthFragment);
    }

    @Test
    public void showScreenBroadcastOpensTheNamedPage() {
        t.login("anna@example.com", "anna123");
        // screen_name 'activities' must move the home pager to its activities page.
        t.app.sendBroadcast(new Intent("com.galbeto.sdk.SHOW_SCREEN").putExtra("screen_name", "activities"));
        t.waitUntil(() -> ((ViewPager) t.activity.findViewById(R.id.home_pager)).getCurrentItem() == HomeFragment.PAGE_ACTIVITIES);
    }

    @Test
    public void changeIpAddressPointsTheAppAtAnotherServer() {
        ApiServer other = ApiServer.start(0);
        try {
            t.login("anna@example.com", "anna123");
            // The first server is stopped before the switch, so the friends answer can only come
            // from the second one, which lists 3 friends.
            t.server.stop();
            t.app.sendBroadcast(new Intent("com.galbeto.sdk.CHANGE_IP_ADDRESS")
                    .putExtra("ip_address", "127.0.0.1:" + other.getPort()));
            List<FriendsAction> answers = new ArrayList<>();
            // An anonymous object with an onServerAction method is registered as a FriendsAction
            // receiver and collects each answer.
            t.app.getNetworkManager().registerServerAction(new Object() {
                void onServerAction(FriendsAction action) {
                    answers.add(action);
                }
            }, FriendsAction.class);
            t.app.getNetworkManager().send(new FriendsAction());
            t.waitUntil(() -> !answers.isEmpty());
            assertEquals(3, answers.get(0).getResponse().getData().size());
        } finally {
            other.stop();
        }
    }

    @Test
    public void eventBusCallsPrivateHandlersAndMainThreadHandlersUntilUnregistered() throws Exception {
        EventBus bus = t.app.getEventBus();
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);
        // Posting from another thread, then joining and idling the main looper, lets both handlers
        // run: onEvent on the posting thread although it is private, and onEventMainThread on the
        // main thread because a String is a CharSequence.
        Thread poster = new Thread(() -> bus.post("hello"));
        poster.start();
        poster.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, subscriber.calls.size());
        assertTrue(subscriber.calls.contains("posting thread"));
        assertTrue(subscriber.calls.contains("main thread"));
        bus.unregister(subscriber);
        bus.post("again");
        shadowOf(Looper.getMainLooper()).idle();
        // After unregistering, the post adds nothing, so the count stays 2.
        assertEquals(2, subscriber.calls.size());
    }

    private static class Subscriber {
        final List<String> calls = new ArrayList<>();

        private void onEvent(String event) {
            calls.add(Looper.myLooper() == Looper.getMainLooper() ? "main thread" : "posting thread");
        }

        void onEventMainThread(CharSequence event) {
            calls.add(Looper.myLooper() == Looper.getMainLooper() ? "main thread" : "other thread");
        }
    }
}
