package com.galbeto.sdk.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galbeto.sdk.AppTest;
import com.galbeto.sdk.R;
import com.galbeto.sdk.model.SearchData;
import com.galbeto.sdk.module.search.grid.SearchListAdapter;
import com.galbeto.sdk.ui.fragment.ProfileFragment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import apiserver.ServerState;
import tn.network.core.models.data.Mail;
import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.profile.Profile;

public class SearchTest extends AppTest {

    private ServerState.User me;

    @Before
    public void setUp() {
        t.login("anna@example.com", "anna123");
        me = t.server.findUser("1001");
    }

    @Test
    public void searchPageShowsTheSeededUsersWithTheirBasics() {
        Map<String, String> shown = waitForItems(u -> true);
        assertEquals("Mark, 31|Hamburg|online", shown.get("1002"));
        assertEquals("Lena, 24|Munich|", shown.get("1003"));
        for (Map.Entry<String, String> item : shown.entrySet()) {
            boolean online = t.server.getState().isOnline(t.server.findUser(item.getKey()));
            assertEquals(item.getKey(), online, item.getValue().endsWith("|online"));
        }
    }

    @Test
    public void choosingOnlineLeavesOnlyOnlineUsers() {
        waitForCount(u -> true);
        selector().setProgress(50);
        SearchData data = t.app.getSearchManager().getSearchData();
        assertTrue(data.isOnline() && !data.isOnlyNew() && !data.isSearchAll());
        waitForItems(u -> t.server.getState().isOnline(u));
    }

    @Test
    public void tappingAnItemOpensThatProfile() {
        waitForCount(u -> true);
        View first = item(0);
        String id = ((Profile) first.findViewById(R.id.user_basics).getTag()).getId();
        first.findViewById(R.id.photo_section).performClick();
        t.waitUntil(() -> t.shownFragment() instanceof ProfileFragment);
        Parcelable profile = t.shownFragment().getArguments().getParcelable("profile");
        assertEquals(id, ((Profile) profile).getId());
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp")
    public void onATabletTheFirstItemTakesTheRowWhileTheHeaderShows() {
        waitForCount(u -> true);
        assertTrue(grid().getAdapter() instanceof SearchListAdapter);
        GridLayoutManager layout = (GridLayoutManager) grid().getLayoutManager();
        assertEquals(3, layout.getSpanCount());
        assertEquals(3, layout.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(1));
        t.activity.findViewById(R.id.search_header).setVisibility(View.GONE);
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(0));
    }

    @Test
    public void flirtcastGoesToTheOnlineUsersOfTheResults() {
        waitForCount(u -> true);
        t.activity.findViewById(R.id.flirtcast_send).performClick();
        int online = expected(u -> t.server.getState().isOnline(u));
        t.waitUntil(() -> flirtcastsFromMe().count() == online);
        assertTrue(flirtcastsFromMe().allMatch(m -> t.server.getState().isOnline(t.server.findUser(m.getRecipientId()))));
    }

    private Stream<Mail> flirtcastsFromMe() {
        return t.server.getState().getMails().stream()
                .filter(m -> m.getType() == MailType.FLIRTCAST && me.getId().equals(m.getSenderId()));
    }

    private SeekBar selector() {
        return (SeekBar) t.activity.findViewById(R.id.search_header).findViewById(R.id.seek_bar);
    }

    /** How many users the server has, other than me and those I blocked, that pass the filter. */
    private int expected(Predicate<ServerState.User> filter) {
        int expected = 0;
        for (int id = 1001; t.server.findUser(String.valueOf(id)) != null; id++) {
            ServerState.User user = t.server.findUser(String.valueOf(id));
            if (user != me && !me.getBlocked().contains(user.getId()) && filter.test(user)) {
                expected++;
            }
        }
        return expected;
    }

    /** Waits until the grid holds as many users as expected(filter). */
    private int waitForCount(Predicate<ServerState.User> filter) {
        int count = expected(filter);
        t.waitUntil(() -> grid() != null && grid().getAdapter().getItemCount() == count);
        return count;
    }

    /** Waits for the users that pass the filter, then scrolls through them: each one's id with "basics|city|online". */
    private Map<String, String> waitForItems(Predicate<ServerState.User> filter) {
        int count = waitForCount(filter);
        Map<String, String> shown = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            View item = item(i);
            TextView basics = (TextView) item.findViewById(R.id.user_basics);
            Profile profile = (Profile) basics.getTag();
            assertTrue(profile.getId(), filter.test(t.server.findUser(profile.getId())));
            boolean onlineIcon = ((ImageView) item.findViewById(R.id.status_online)).getDrawable() != null;
            shown.put(profile.getId(), basics.getText() + "|"
                    + ((TextView) item.findViewById(R.id.user_location)).getText() + "|" + (onlineIcon ? "online" : ""));
        }
        assertEquals(count, shown.size());
        return shown;
    }

    private View item(int position) {
        grid().scrollToPosition(position);
        t.waitUntil(() -> grid().findViewHolderForAdapterPosition(position) != null);
        return grid().findViewHolderForAdapterPosition(position).itemView;
    }

    private RecyclerView grid() {
        return (RecyclerView) t.activity.findViewById(R.id.search_grid);
    }
}
