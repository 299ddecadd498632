/*
 * Checks the search grid shown after a login. setUp waits for the search manager's first users and
 * copies them into `all`, which serves as the expected set for every check. waitForCount derives a
 * count from `all` and a filter, then waits for the grid's adapter to hold that many items.
 * waitForItems then scrolls to each position through item and reads each row's basics, city and
 * online icon, keyed by the Profile stored as the user_basics tag. The tests compare these rows
 * with the seeded users and drive the header's seek bar, a profile tap, the tablet span layout and
 * a flirtcast, which they check through the chats manager.
 */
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import tn.network.core.models.data.PrivateChat;
import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.profile.Profile;

public class SearchTest extends AppTest {

    /**
     * One rule serves both purposes: it filters the expected users and it predicts whether a row
     * shows the online icon.
     */
    private static final Predicate<Profile> ONLINE = p -> p.getStatus().isOnline();

    /** The users of the first search (all but me), as the server sent them. */
    private List<Profile> all;

    @Before
    public void setUp() {
        t.login("anna@example.com", "anna123");
        t.waitUntil(() -> !t.app.getSearchManager().getUsers().isEmpty());
        // A copy, so the expected set stays the one from the first search even when the manager's
        // list changes later.
        all = new ArrayList<>(t.app.getSearchManager().getUsers());
    }

    @Test
    public void searchPageShowsTheSeededUsersWithTheirBasics() {
        Map<String, String> shown = waitForItems(u -> true);
        // Seeded data: Mark is online, so his row ends in "online"; Lena has no online icon, so
        // her third field is empty.
        assertEquals("Mark, 31|Hamburg|online", shown.get("1002"));
        assertEquals("Lena, 24|Munich|", shown.get("1003"));
        for (Profile user : all) {
            // The user id is the assertion message, so a failing row names its user.
            assertEquals(user.getId(), ONLINE.test(user), shown.get(user.getId()).endsWith("|online"));
        }
    }

    @Test
    public void choosingOnlineLeavesOnlyOnlineUsers() {
        waitForCount(u -> true);
        // Position 50 of the header's seek bar selects online users only, which the search data
        // shows as online on and both only-new and search-all off.
        selector().setProgress(50);
        SearchData data = t.app.getSearchManager().getSearchData();
        assertTrue(data.isOnline() && !data.isOnlyNew() && !data.isSearchAll());
        // The grid must shrink to exactly the online users of `all`, and waitForItems asserts that
        // every shown row passes ONLINE.
        waitForItems(ONLINE);
    }

    @Test
    public void tappingAnItemOpensThatProfile() {
        waitForCount(u -> true);
        View first = item(0);
        // The profile is read from the row's tag before the click, so the profile that opens can
        // be compared by id.
        String id = ((Profile) first.findViewById(R.id.user_basics).getTag()).getId();
        first.findViewById(R.id.photo_section).performClick();
        t.waitUntil(() -> t.shownFragment() instanceof ProfileFragment);
        // The profile screen receives the tapped user as the "profile" parcelable argument.
        Parcelable profile = t.shownFragment().getArguments().getParcelable("profile");
        assertEquals(id, ((Profile) profile).getId());
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp")
    public void onATabletTheFirstItemTakesTheRowWhileTheHeaderShows() {
        waitForCount(u -> true);
        assertTrue(grid().getAdapter() instanceof SearchListAdapter);
        GridLayoutManager layout = (GridLayoutManager) grid().getLayoutManager();
        // On a sw600dp tablet the grid has 3 columns: item 0 spans all 3 while the search header
        // is visible, and every later item spans 1.
        assertEquals(3, layout.getSpanCount());
        assertEquals(3, layout.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(1));
        t.activity.findViewById(R.id.search_header).setVisibility(View.GONE);
        // Once the header is hidden the span lookup reads its visibility again, so item 0 drops to
        // a single column.
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(0));
    }

    @Test
    public void flirtcastGoesToTheOnlineUsersOfTheResults() {
        waitForCount(u -> true);
        t.activity.findViewById(R.id.flirtcast_send).performClick();
        // The expected count comes from the first search, so the wait ends when exactly that many
        // chats hold a flirtcast from me.
        int online = expected(ONLINE);
        t.waitUntil(() -> flirtcastChats().count() == online);
        assertTrue(flirtcastChats().allMatch(c -> ONLINE.test(c.getUser())));
    }

    /** The chats, as the server lists them, whose newest mail is a flirtcast from me. */
    private Stream<PrivateChat> flirtcastChats() {
        // "1001" is my sender id; only chats whose newest mail is a flirtcast from me are counted.
        return t.app.getChatsManager().getChats().stream()
                .filter(c -> c.getLastMail().getType() == MailType.FLIRTCAST && "1001".equals(c.getLastMail().getSenderId()));
    }

    private SeekBar selector() {
        return (SeekBar) t.activity.findViewById(R.id.search_header).findViewById(R.id.seek_bar);
    }

    /** How many users of the first search pass the filter. */
    private int expected(Predicate<Profile> filter) {
        return (int) all.stream().filter(filter).count();
    }

    /** Waits until the grid holds as many users as expected(filter). */
    private int waitForCount(Predicate<Profile> filter) {
        int count = expected(filter);
        // grid() is null until the search screen's view exists, so the null check comes before the
        // adapter is read.
        t.waitUntil(() -> grid() != null && grid().getAdapter().getItemCount() == count);
        return count;
    }

    /** Waits for the users that pass the filter, then scrolls through them: each one's id with "basics|city|online". */
    private Map<String, String> waitForItems(Predicate<Profile> filter) {
        int count = waitForCount(filter);
        Map<String, String> shown = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            View item = item(i);
            TextView basics = (TextView) item.findViewById(R.id.user_basics);
            Profile profile = (Profile) basics.getTag();
            // Each shown profile must pass the filter; the id as message names the row that does
            // not.
            assertTrue(profile.getId(), filter.test(profile));
            // The online state is read from whether the status icon has a drawable at all.
            boolean onlineIcon = ((ImageView) item.findViewById(R.id.status_online)).getDrawable() != null;
            shown.put(profile.getId(), basics.getText() + "|"
                    + ((TextView) item.findViewById(R.id.user_location)).getText() + "|" + (onlineIcon ? "online" : ""));
        }
        // Rows are keyed by id, so a user shown twice would overwrite its entry and leave fewer
        // keys than positions.
        assertEquals(count, shown.size());
        return shown;
    }

    private View item(int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the scroll is followed by a wait for the holder to be bound.
        grid().scrollToPosition(position);
        t.waitUntil(() -> grid().findViewHolderForAdapterPosition(position) != null);
        return grid().findViewHolderForAdapterPosition(position).itemView;
    }

    private RecyclerView grid() {
        return (RecyclerView) t.activity.findViewById(R.id.search_grid);
    }
}
