/*
 * Walks the home screen's tabs and side menu as Anna. The test taps the chats tab and waits for
 * her chat mates, opens her own profile from the menu header, comes back, and opens Friends from
 * the left menu. names reads the screen names of the rows a list has attached, and tapTab clicks a
 * tab and checks that the pager moved to it.
 */
package com.galbeto.sdk.ui.home.fragment;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeto.sdk.AppTest;
import com.galbeto.sdk.R;
import com.galbeto.sdk.module.profile.tabs.OwnProfileFragment;
import com.galbeto.sdk.ui.fragment.UserListFragment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class HomeTest extends AppTest {

    /** The names that the shown rows of the list give in their view of this id. */
    private static Set<String> names(View list, int nameId) {
        Set<String> names = new HashSet<>();
        // Only attached rows are read, so names scrolled off screen are missing. The callers
        // therefore check either containsAll or the exact set of a short list.
        for (int i = 0; i < ((RecyclerView) list).getChildCount(); i++) {
            names.add(((TextView) ((RecyclerView) list).getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    private void tapTab(int page) {
        TabLayout tabs = t.activity.findViewById(R.id.navigation_tabs);
        ((View) tabs.getTabAt(page).getCustomView().getParent()).performClick();
        t.idle();
        assertEquals(page, ((ViewPager) t.activity.findViewById(R.id.home_pager)).getCurrentItem());
    }

    @Test
    public void chatsTabShowsTheChatMatesAndTheMorePageOpensTheOwnProfileAndTheFriends() {
        t.login("anna@example.com", "anna123");
        tapTab(HomeFragment.PAGE_PRIVATE_CHATS);
        View chats = t.activity.findViewById(R.id.user_list_container);
        t.waitUntil(() -> names(chats, R.id.chat_item_screenname).containsAll(Arrays.asList("Mark", "Sofia", "Support")));

        tapTab(HomeFragment.PAGE_OTHER);
        t.activity.findViewById(R.id.side_menu_header_name).performClick();
        t.waitUntil(() -> t.shownFragment() instanceof OwnProfileFragment && t.activity.findViewById(R.id.user_name) != null
                && "Anna, 27".equals(((TextView) t.activity.findViewById(R.id.user_name)).getText().toString()));

        t.activity.onBackPressed();
        t.waitUntil(() -> t.shownFragment() instanceof HomeFragment && t.activity.findViewById(R.id.side_menu_header_name) != null);
        View menu = t.activity.findViewById(R.id.side_menu_header_name);
        // The header name sits inside a header of the menu ListView, so walking up the parents
        // reaches that list.
        while (!(menu instanceof ListView)) {
            menu = (View) menu.getParent();
        }
        // Header views take the first positions, so Friends' position is the header count plus its
        // index in left_menu_items. For example, one header and Friends at index 2 gives position
        // 3.
        int friends = ((ListView) menu).getHeaderViewsCount() + Arrays.asList(t.app.getResources().getStringArray(R.array.left_menu_items)).indexOf("Friends");
        ((ListView) menu).performItemClick(null, friends, friends);
        // The friends list must hold exactly Mark, Sofia and Clara, with no one else.
        t.waitUntil(() -> t.shownFragment() instanceof UserListFragment && names(t.shownFragment().getView().findViewById(
                R.id.activities_list_container), R.id.activity_screenname).equals(new HashSet<>(Arrays.asList("Mark", "Sofia", "Clara"))));
    }
}
