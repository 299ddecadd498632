/*
 * Exercises the Facebook photo import screen. open shows the screen through the fragment mediator
 * and waits until the fragment's adapter, its photo list and the grid agree on the expected count;
 * tap clicks a grid cell; selectAll finds the toolbar's select-all item. The tests import photos,
 * check that imported ones drop out of later visits, and check that selection stops at the free
 * photo slots.
 */
package com.galbeto.sdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;

import com.galbeto.sdk.AppTest;
import com.galbeto.sdk.R;
import com.galbeto.sdk.model.FacebookPhoto;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tn.network.core.models.data.Photo;

public class FacebookPhotoUploadTest extends AppTest {

    /** The stand-in's Facebook photos (stubs/facebook/photos). */
    private static final int FB_PHOTOS = 5;

    @Before
    public void setUp() {
        t.login("anna@example.com", "anna123");
    }

    /** Opens the screen and waits for its grid (count photos shown). */
    private FacebookPhotoUploadFragment open(int count) {
        t.app.getFragmentMediator().showFacebookPhotos();
        // An empty import has no grid children, so for a count of 0 the visible no-photos block is
        // what marks the screen as ready.
        t.waitUntil(() -> t.shownFragment() instanceof FacebookPhotoUploadFragment
                && ((FacebookPhotoUploadFragment) t.shownFragment()).photoAdapter != null
                && ((FacebookPhotoUploadFragment) t.shownFragment()).allPhotos.size() == count
                && ((GridView) t.activity.findViewById(R.id.photos_grid)).getChildCount() == count
                && (count > 0 || t.activity.findViewById(R.id.fb_no_photos_block).getVisibility() == View.VISIBLE));
        return (FacebookPhotoUploadFragment) t.shownFragment();
    }

    private void tap(int position) {
        GridView grid = (GridView) t.activity.findViewById(R.id.photos_grid);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void addPutsThePhotosOnTheProfileAndLaterVisitsHideThem() {
        FacebookPhotoUploadFragment screen = open(FB_PHOTOS);
        // With nothing chosen, Add only shows the choose-photos toast. After two taps, the second
        // Add imports the first two photos.
        t.activity.findViewById(R.id.fb_add_photos).performClick();
        assertEquals(t.activity.getString(R.string.fb_choose_photos), ShadowToast.getTextOfLatestToast());
        tap(0);
        tap(1);
        List<FacebookPhoto> added = screen.selectedPhotos.subList(0, 2);
        t.activity.findViewById(R.id.fb_add_photos).performClick();
        // Reaching 4 profile photos after adding two means the profile starts with 2.
        t.waitUntil(() -> t.app.getUserManager().getCurrentUser().getPhotos().size() == 4);

        // The two imported photos are left out, so 5 - 2 = 3 are shown. Selecting all and adding
        // then brings the profile to 2 + 5 = 7.
        screen = open(FB_PHOTOS - 2);
        assertFalse(screen.allPhotos.contains(added.get(0)) || screen.allPhotos.contains(added.get(1)));
        screen.onOptionsItemSelected(selectAll(screen));
        t.activity.findViewById(R.id.fb_add_photos).performClick();
        t.waitUntil(() -> t.app.getUserManager().getCurrentUser().getPhotos().size() == 2 + FB_PHOTOS);

        // With every photo imported the screen opens empty, and the dialog's positive button must
        // leave it.
        open(0);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        t.waitUntil(() -> !(t.shownFragment() instanceof FacebookPhotoUploadFragment));
    }

    @Test
    public void selectionStopsAtTheFreeSlotsWithTheToast() {
        List<Photo> photos = t.app.getUserManager().getCurrentUser().getPhotos();
        // Filling the profile to 18 photos leaves room for exactly 2 more. Select-all must stop at
        // 2, and a third tap is refused with the no-more-photos toast.
        while (photos.size() < 18) {
            photos.add(new Photo("local" + photos.size(), "file:///none.png"));
        }
        FacebookPhotoUploadFragment screen = open(FB_PHOTOS);
        View selectAll = MenuItemCompat.getActionView(selectAll(screen));
        selectAll.performClick();
        assertEquals(2, screen.selectedPhotos.size());
        tap(2);
        assertEquals(2, screen.selectedPhotos.size());
        assertEquals(t.activity.getString(R.string.no_more_photos_available), ShadowToast.getTextOfLatestToast());
        // A second click on select-all clears the selection.
        selectAll.performClick();
        assertTrue(screen.selectedPhotos.isEmpty());
    }

    private android.view.MenuItem selectAll(FacebookPhotoUploadFragment screen) {
        return ((Toolbar) screen.getView().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_select_all);
    }
}
