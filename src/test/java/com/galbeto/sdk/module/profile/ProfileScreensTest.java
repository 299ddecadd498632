/*
 * Drives the profile screens against the local server. It covers the own profile's name, location,
 * photo grid and a gallery upload, the pending-deletion notices, another user's profile with
 * blocking, the header's blurred avatar, a basics fragment with no profile of its own, and opening
 * the photo viewer from the grid. Helpers read views of the main activity by id and wait on the
 * main looper until the expected text or count appears.
 */
package com.galbeto.sdk.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.sdk.AppTest;
import com.galbeto.sdk.R;
import com.galbeto.sdk.TestApp;
import com.galbeto.sdk.module.photo.PhotoUploadPrompt;
import com.galbeto.sdk.module.photo.PhotoViewerFragment;
import com.galbeto.sdk.module.profile.bn.ProfileHeaderBN;
import com.galbeto.sdk.module.profile.tabs.OwnProfileFragment;
import com.galbeto.sdk.module.profile.tabs.UserBasicsFragment;
import com.galbeto.sdk.ui.widget.ProgressImageSwitcher;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import tn.network.core.models.data.profile.Profile;

public class ProfileScreensTest extends AppTest {

    /**
     * Logs in through the auth form and returns the shared app, so a test opens with the account
     * it runs as.
     */
    private TestApp start(String email, String password) {
        t.login(email, password);
        return t;
    }

    private View view(int id) {
        return t.activity.findViewById(id);
    }

    /**
     * Null when the view is missing or is not a TextView, so a wait that compares expected text
     * against it simply keeps waiting.
     */
    private String text(int id) {
        View v = view(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /**
     * Opens the profile from a bare Profile holding only the id, then waits until the name field
     * shows the expected name and age, so the server's data must have been bound.
     */
    private void showProfileOf(String userId, String basics) {
        t.app.getFragmentMediator().showProfile(new Profile(userId));
        t.waitUntil(() -> basics.equals(text(R.id.user_name)));
    }

    private PhotoUploadPrompt prompt() {
        for (Fragment f : t.activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PhotoUploadPrompt) {
                return (PhotoUploadPrompt) f;
            }
        }
        return null;
    }

    /**
     * -1 when the grid or its adapter is not there yet, so a wait for a count never matches a grid
     * that is not built.
     */
    private int gridCount() {
        GridView grid = (GridView) view(R.id.photos_grid);
        return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    @Test
    public void ownProfileShowsTheUserAndAnUploadedPhotoAppearsInTheGrid() throws Exception {
        start("anna@example.com", "anna123");
        t.app.getFragmentMediator().showOwnProfile();
        t.waitUntil(() -> t.shownFragment() instanceof OwnProfileFragment && "Anna, 27".equals(text(R.id.user_name)));
        assertEquals("Berlin, Germany", text(R.id.user_location));
        t.waitUntil(() -> gridCount() == 2);
        assertEquals(View.GONE, view(R.id.deleting_text).getVisibility());

        // The upload button opens the upload prompt; its gallery button must start
        // ACTION_GET_CONTENT for a result, which the test answers with a file URI.
        view(R.id.fab_upload_photo).performClick();
        t.waitUntil(() -> prompt() != null && prompt().isShowing());
        prompt().getView().findViewById(R.id.send_from_gallery_btn).performClick();
        ShadowActivity activity = shadowOf(t.activity);
        Intent pick = activity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = File.createTempFile("picked", ".png");
        // The PNG is copied into a temp file so the app gets a file URI it can read;
        // REPLACE_EXISTING is needed because createTempFile has already created the file.
        Files.copy(Paths.get("stubs/apiserver/photos/green.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        activity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The upload grows the grid from 2 to 3, and the current user's photo list to 3.
        t.waitUntil(() -> gridCount() == 3);
        t.waitUntil(() -> t.app.getUserManager().getCurrentUser().getPhotos().size() == 3);
    }

    /**
     * This account's primary photo is pending deletion, so both the profile notice and its switch
     * notice are shown.
     */
    @Test
    public void ownFemaleProfileWithPrimaryPhotoPendingDeletionShowsTheNotice() {
        start("sofia@example.com", "sofia123");
        t.app.getFragmentMediator().showOwnProfile();
        t.waitUntil(() -> "Sofia, 33".equals(text(R.id.user_name)));
        assertEquals(View.VISIBLE, view(R.id.deleting_text).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.deleting_text_for_switch).getVisibility());
    }

    @Test
    public void otherUsersProfileShowsTheBasicsAndABlockReachesServerAndScreen() {
        start("anna@example.com", "anna123");
        showProfileOf("1002", "Mark, 31");
        assertEquals("Hamburg, Germany", text(R.id.user_location));
        assertEquals(View.VISIBLE, view(R.id.user_description).getVisibility());
        assertTrue(text(R.id.user_description).length() > 0);

        view(R.id.user_action_block).performClick();
        // Blocking hides the action row and a fresh read from the server must report the user
        // blocked; toggling again shows the row and reads unblocked.
        t.waitUntil(() -> view(R.id.user_actions).getVisibility() == View.GONE);
        assertTrue(t.profileOnServer("1002").isBlockedUser());

        t.app.getUserManager().toggleBlockUser(new Profile("1002"));
        t.waitUntil(() -> view(R.id.user_actions).getVisibility() == View.VISIBLE);
        assertFalse(t.profileOnServer("1002").isBlockedUser());
    }

    @Test
    public void theHeaderShowsTheBlurredAvatarThoughMemoryIsCollectedWhileItLoads() {
        start("anna@example.com", "anna123");
        ProfileHeaderBN header = new ProfileHeaderBN(t.activity, null);
        header.bindProfile(t.profileOnServer("1004"));
        System.gc(); // the image loader holds what it loads into only weakly
        ImageView background = ((ProgressImageSwitcher) header.findViewById(R.id.bg_photo)).getImageView();
        // The wait passes only if the avatar still reaches the header after the collection.
        t.waitUntil(() -> background.getDrawable() != null);
    }

    @Test
    public void basicsShownBeforeTheirProfileWaitForItWhenAnotherProfileArrives() {
        start("anna@example.com", "anna123");
        UserBasicsFragment basics = new UserBasicsFragment();
        // The fragment is added without a profile; commitNow attaches it at once.
        t.activity.getSupportFragmentManager().beginTransaction().add(R.id.main_container, basics).commitNow();
        t.profileOnServer("1002");
        // Another user's profile arriving must leave this fragment's name empty.
        assertEquals("", ((TextView) basics.getView().findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void tappingAGridPhotoOpensTheViewerOnIt() {
        start("anna@example.com", "anna123");
        showProfileOf("1005", "Sofia, 33");
        t.waitUntil(() -> gridCount() == 3);
        GridView grid = (GridView) view(R.id.photos_grid);
        // Item position 1 with id 1 opens the viewer on the second photo; the pager sits at index
        // 1 and the counter shows it one-based, 1 + 1 = 2 of 3.
        grid.performItemClick(null, 1, 1);
        t.waitUntil(() -> t.shownFragment() instanceof PhotoViewerFragment);
        ViewPager pager = (ViewPager) t.shownFragment().getView().findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / 3", text(R.id.photo_counter));
    }
}
