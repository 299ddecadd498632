package com.galbeto.sdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galbeto.sdk.AppTest;
import com.galbeto.sdk.R;
import com.galbeto.sdk.manager.UserActivityManager;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.fragment.UserListFragment;
import com.galbeto.sdk.ui.home.fragment.HomeFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import tn.network.core.models.data.Mail;
import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.LoginAction;
import tn.phoenix.api.actions.SendMailAction;

public class ADBReceiverTest extends AppTest {

    @Test
    public void fillFakeDataThenMatchesAndActivitiesListTheSearchUsers() {
        t.login("anna@example.com", "anna123");
        t.waitUntil(() -> !t.app.getSearchManager().getUsers().isEmpty());
        List<Profile> users = new ArrayList<>(t.app.getSearchManager().getUsers());
        int n = Math.min(20, users.size());
        broadcast("FILL_FAKE_DATA");
        broadcast("SHOW_SCREEN", "screen_name", "matches");
        t.waitUntil(() -> t.shownFragment() instanceof UserListFragment);
        RecyclerView matches = list(t.shownFragment());
        t.waitUntil(() -> matches.getAdapter().getItemCount() == n && matches.getChildCount() > 0);
        for (int i = 0; i < matches.getChildCount(); i++) {
            View row = matches.getChildAt(i);
            assertEquals(users.get(matches.getChildAdapterPosition(row)).getLogin(),
                    ((TextView) row.findViewById(R.id.activity_screenname)).getText().toString());
        }

        broadcast("SHOW_SCREEN", "screen_name", "activities");
        t.waitUntil(() -> t.shownFragment() instanceof HomeFragment
                && ((ViewPager) t.activity.findViewById(R.id.home_pager)).getCurrentItem() == HomeFragment.PAGE_ACTIVITIES);
        RecyclerView activities = list(t.shownFragment().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserListFragment && ((UserListFragment) f).getKind() == UserListFragment.ACTIVITIES)
                .findFirst().get());
        t.waitUntil(() -> activities.getAdapter().getItemCount() == 2 * n);
        List<Object> entries = t.app.getUserActivityManager().getActivities();
        for (int i = 1; i < entries.size(); i++) {
            assertTrue(UserActivityManager.timeOf(entries.get(i - 1)) >= UserActivityManager.timeOf(entries.get(i)));
            assertTrue(UserActivityManager.timeOf(entries.get(i)) <= System.currentTimeMillis());
        }
    }

    @Test
    public void forceSplitSwitchesThePaymentDesign() {
        t.login("mark@example.com", "mark123");
        assertFalse(t.app.getPaymentManager().isAltDesignEnabled());
        broadcast("FORCE_SPLIT", "split_name", "alt_payment_design");
        assertTrue(t.app.getPaymentManager().isAltDesignEnabled());
    }

    @Test
    public void anUnknownScreenNameChangesNothing() {
        t.login("anna@example.com", "anna123");
        Fragment shown = t.shownFragment();
        broadcast("SHOW_SCREEN", "screen_name", "nowhere");
        t.idle();
        assertSame(shown, t.shownFragment());
        assertEquals(HomeFragment.PAGE_SEARCH, ((ViewPager) t.activity.findViewById(R.id.home_pager)).getCurrentItem());
        assertTrue(ShadowLog.getLogsForTag("ADB").stream().anyMatch(l -> l.msg.equals("Unknown screen name \"nowhere\"")));
    }

    @Test
    public void blockIncomingKeepsPushedMailsOutOfTheChats() throws Exception {
        t.login("anna@example.com", "anna123");
        sendAsMark("Before the block");
        t.waitUntil(() -> bodies().contains("Before the block"));
        broadcast("ACTION_BLOCK_INCOMING");
        sendAsMark("After the block");
        // an answer to Anna's own request comes after the push on her connection
        t.app.getNetworkManager().requestUserInfo("1003");
        t.waitUntil(() -> t.app.getUserManager().findProfile("1003") != null);
        assertFalse(bodies().contains("After the block"));
    }

    private void broadcast(String action, String... extras) {
        Intent intent = new Intent("com.galbeto.sdk." + action);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        t.app.sendBroadcast(intent);
        t.idle();
    }

    private static RecyclerView list(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.activities_list_container);
    }

    private List<String> bodies() {
        List<String> bodies = new ArrayList<>();
        for (MailMessage mail : t.app.getDatabaseManager().getMailStore().getMails("1002")) {
            bodies.add(mail.getBody());
        }
        return bodies;
    }

    /** Mark, on a connection of his own, sends Anna a mail; returns once the server answered. */
    private void sendAsMark(String text) throws Exception {
        Gson gson = new Gson();
        try (Socket socket = new Socket("127.0.0.1", t.server.getPort())) {
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Object[] actions = {new LoginAction("mark@example.com", "mark123"),
                    new SendMailAction(new Mail("1001", MailType.DEFAULT, "", text))};
            for (int id = 0; id < actions.length; id++) {
                JsonObject request = new JsonObject();
                request.addProperty("id", id);
                request.addProperty("name", actions[id].getClass().getName());
                request.add("body", gson.toJsonTree(actions[id]));
                out.println(request);
                String line;
                do {
                    line = in.readLine();
                } while (!line.contains("\"id\":" + id));
            }
        }
    }
}
