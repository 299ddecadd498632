/*
 * Sends the app's debug broadcasts, each action prefixed with "com.galbeto.sdk.", and checks their
 * effects after a login. FILL_FAKE_DATA followed by SHOW_SCREEN fills the matches and activities
 * lists from the search users. An unknown screen name leaves the UI as it is and writes a log line
 * under the tag ADB. ACTION_BLOCK_INCOMING keeps mails that Mark pushes afterwards out of the
 * local mail store. broadcast builds the intent from key and value pairs and idles the looper, so
 * the receivers run before any check.
 */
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

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import tn.network.core.models.data.profile.Profile;

public class ADBReceiverTest extends AppTest {

    @Test
    public void fillFakeDataThenMatchesAndActivitiesListTheSearchUsers() {
        t.login("anna@example.com", "anna123");
        t.waitUntil(() -> !t.app.getSearchManager().getUsers().isEmpty());
        List<Profile> users = new ArrayList<>(t.app.getSearchManager().getUsers());
        // The fake data covers at most 20 search users: with 35 users n is 20, with 8 users n is
        // 8.
        int n = Math.min(20, users.size());
        broadcast("FILL_FAKE_DATA");
        broadcast("SHOW_SCREEN", "screen_name", "matches");
        t.waitUntil(() -> t.shownFragment() instanceof UserListFragment);
        RecyclerView matches = list(t.shownFragment());
        t.waitUntil(() -> matches.getAdapter().getItemCount() == n && matches.getChildCount() > 0);
        for (int i = 0; i < matches.getChildCount(); i++) {
            View row = matches.getChildAt(i);
            // Each laid-out row shows the login of the search user at the same adapter position,
            // so matches keep the search order.
            assertEquals(users.get(matches.getChildAdapterPosition(row)).getLogin(),
                    ((TextView) row.findViewById(R.id.activity_screenname)).getText().toString());
        }

        broadcast("SHOW_SCREEN", "screen_name", "activities");
        t.waitUntil(() -> t.shownFragment() instanceof HomeFragment
                && ((ViewPager) t.activity.findViewById(R.id.home_pager)).getCurrentItem() == HomeFragment.PAGE_ACTIVITIES);
        // The activities list lives in a UserListFragment of kind ACTIVITIES among the home
        // fragment's child fragments.
        RecyclerView activities = list(t.shownFragment().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserListFragment && ((UserListFragment) f).getKind() == UserListFragment.ACTIVITIES)
                .findFirst().get());
        // Two activity entries are expected per fake user, for example 40 when n is 20.
        t.waitUntil(() -> activities.getAdapter().getItemCount() == 2 * n);
        List<Object> entries = t.app.getUserActivityManager().getActivities();
        // Neighbouring entries must run from newest to oldest, and none may lie in the future.
        for (int i = 1; i < entries.size(); i++) {
            assertTrue(UserActivityManager.timeOf(entries.get(i - 1)) >= UserActivityManager.timeOf(entries.get(i)));
            assertTrue(UserActivityManager.timeOf(entries.get(i)) <= System.currentTimeMillis());
        }
    }

    @Test
    public void anUnknownScreenNameChangesNothing() {
        t.login("anna@example.com", "anna123");
        Fragment shown = t.shownFragment();
        broadcast("SHOW_SCREEN", "screen_name", "nowhere");
        t.idle();
        assertSame(shown, t.shownFragment());
        // After the login home shows its search page, and the unknown screen name must leave it
        // there.
        assertEquals(HomeFragment.PAGE_SEARCH, ((ViewPager) t.activity.findViewById(R.id.home_pager)).getCurrentItem());
        assertTrue(ShadowLog.getLogsForTag("ADB").stream().anyMatch(l -> l.msg.equals("Unknown screen name \"nowhere\"")));
    }

    @Test
    public void blockIncomingKeepsPushedMailsOutOfTheChats() throws Exception {
        t.login("anna@example.com", "anna123");
        t.sendAsMark("Before the block");
        t.waitUntil(() -> bodies().contains("Before the block"));
        broadcast("ACTION_BLOCK_INCOMING");
        t.sendAsMark("After the block");
        // an answer to Anna's own request comes after the push on her connection
        t.app.getNetworkManager().requestUserInfo("1003");
        t.waitUntil(() -> t.app.getUserManager().findProfile("1003") != null);
        // Her request's answer arrives after Mark's push on the same connection, so by now the
        // push has been handled and blocked.
        assertFalse(bodies().contains("After the block"));
    }

    private void broadcast(String action, String... extras) {
        Intent intent = new Intent("com.galbeto.sdk." + action);
        // Extras come in key and value pairs; an odd count indexes past the end of the array and
        // throws.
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
        // Mark's mails in the local mail store, read under his id 1002.
        for (MailMessage mail : t.app.getDatabaseManager().getMailStore().getMails("1002")) {
            bodies.add(mail.getBody());
        }
        return bodies;
    }
}
