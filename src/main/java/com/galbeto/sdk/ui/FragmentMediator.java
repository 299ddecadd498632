/*
 * Opens screens by swapping fragments in MainActivity's single main_container, and every screen is
 * shown through showFragment. showFragment only logs a warning when the current activity is not
 * MainActivity. Home pages are not separate screens: showHomePage switches the page of a
 * HomeFragment that is already shown, or else clears the whole back stack and installs a new
 * HomeFragment with the page as its argument. Most other screens are pushed on the back stack. The
 * constructor registers the instance for NextStepEvent, which leads back into showHome.
 */
package com.galbeto.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.R;
import com.galbeto.sdk.module.search.grid.SearchGridFragment;
import com.galbeto.sdk.events.NextStepEvent;
import com.galbeto.sdk.module.photo.PhotoViewerFragment;
import com.galbeto.sdk.module.quiz.QuizAnswers;
import com.galbeto.sdk.module.quiz.QuizCardsFragment;
import com.galbeto.sdk.ui.activity.MainActivity;
import com.galbeto.sdk.ui.communications.ChatRoomsHostFragment;
import com.galbeto.sdk.ui.communications.ActivePrivateChatFragment;
import com.galbeto.sdk.ui.communications.PrivateChatsFragment;
import com.galbeto.sdk.ui.fragment.AuthFragment;
import com.galbeto.sdk.ui.fragment.BaseFragment;
import com.galbeto.sdk.ui.fragment.FacebookPhotoUploadFragment;
import com.galbeto.sdk.ui.fragment.SearchFragment;
import com.galbeto.sdk.ui.fragment.SettingsFragment;
import com.galbeto.sdk.ui.fragment.UserListFragment;
import com.galbeto.sdk.ui.home.fragment.HomeFragment;
import com.galbeto.sdk.util.AppLog;

import tn.network.core.models.data.profile.Profile;

/** The navigator: opens the app's screens in MainActivity. */
public class FragmentMediator {

    /** Argument under which a profile screen gets its profile. */
    public static final String KEY_PROFILE = "profile";

    protected final DatingApplication application;

    public FragmentMediator(Context context) {
        // Only the application context is kept, so any context of the app can be passed in. Its
        // application must be a DatingApplication, or the cast throws.
        application = (DatingApplication) context.getApplicationContext();
        // Registration happens once, at construction, so the quiz's NextStepEvent reaches the
        // navigator without any screen passing it on.
        application.getEventBus().registerFor(this, NextStepEvent.class);
    }

    public Activity getCurrentActivity() {
        // This may be null or an activity other than MainActivity, which is why the methods below
        // test for MainActivity before touching fragments.
        return application.getCurrentActivity();
    }

    /** The fragment shown in MainActivity's container, or null. */
    public Fragment getShownFragment() {
        Activity activity = getCurrentActivity();
        // The instanceof test also covers a null activity, which then gives null.
        return activity instanceof MainActivity
                ? ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.main_container) : null;
    }

    /** Shows the fragment in MainActivity's container; with addToBackStack, back returns to the screen before. */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        Activity activity = getCurrentActivity();
        // This is also false when no activity is current. The fragment is then dropped and only
        // logged.
        if (!(activity instanceof MainActivity)) {
            AppLog.warn("Navigation", "No main screen to show " + fragment.getClass().getSimpleName() + " in");
            return;
        }
        // replace removes whatever sits in main_container, so only one screen fragment occupies it
        // at a time.
        FragmentTransaction transaction = ((MainActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment);
        if (addToBackStack) {
            // The back-stack entry is named after the fragment's simple class name, for example
            // "SettingsFragment".
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // commitAllowingStateLoss lets navigation run even after the activity has saved its state.
        // The cost is that this transaction can be lost if the activity is later restored from
        // that state.
        transaction.commitAllowingStateLoss();
    }

    /** The first screen: home once logged in, else the auth screen. */
    public void showStart() {
        // The start screen gets no back-stack entry, so back from it falls to the activity's
        // default handling.
        showFragment(application.getNetworkManager().isAuthorized() ? createHomeFragment() : createAuthFragment(), false);
    }

    /** Home; the first time (after the first login) the quiz comes first, and its NextStepEvent leads here again. */
    public void showHome() {
        // The quiz also replaces the container without a back-stack entry. Its NextStepEvent calls
        // showHome again, which reaches the search page once showFirstTime returns false.
        if (QuizAnswers.showFirstTime(application)) {
            showFragment(new QuizCardsFragment(), false);
            return;
        }
        showHomePage(HomeFragment.PAGE_SEARCH);
    }

    /**
     * Handler for the NextStepEvent registered in the constructor; it only reruns showHome.
     */
    void onEventMainThread(NextStepEvent event) {
        showHome();
    }

    private void showHomePage(int page) {
        Fragment shown = getShownFragment();
        // Example: with HomeFragment shown, showPrivateChats only calls
        // showPage(PAGE_PRIVATE_CHATS), and the fragment keeps its state.
        if (shown instanceof HomeFragment) {
            ((HomeFragment) shown).showPage(page);
            return;
        }
        Activity activity = getCurrentActivity();
        // Coming from a pushed screen such as Settings, popping with null and
        // POP_BACK_STACK_INCLUSIVE removes every entry synchronously. Back from home then cannot
        // return to Settings.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).getSupportFragmentManager()
                    .popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        BaseFragment home = createHomeFragment();
        Bundle args = new Bundle();
        // The page travels as an int argument under KEY_PAGE for the new HomeFragment to read.
        args.putInt(HomeFragment.KEY_PAGE, page);
        home.setArguments(args);
        // Home has no back-stack entry, so it stays the root screen.
        showFragment(home, false);
    }

    public void showSearch() {
        showHomePage(HomeFragment.PAGE_SEARCH);
    }

    public void showPrivateChats() {
        showHomePage(HomeFragment.PAGE_PRIVATE_CHATS);
    }

    public void showLikeOrNot() {
        showHomePage(HomeFragment.PAGE_LIKE_OR_NOT);
    }

    public void showActivities() {
        showHomePage(HomeFragment.PAGE_ACTIVITIES);
    }

    /**
     * A protected hook for the own-profile screen. The default is an empty Fragment, so a subclass
     * must return a real screen for showOwnProfile and showOwnPhotos to show one.
     */
    protected Fragment createMainFragment() {
        return new Fragment();
    }

    /**
     * A protected hook for another user's profile screen. The default is an empty BaseFragment.
     */
    protected BaseFragment createMainScreen() {
        return new BaseFragment();
    }

    protected BaseFragment createHomeFragment() {
        return new HomeFragment();
    }

    public SearchFragment createSearchFragment() {
        return new SearchGridFragment();
    }

    protected AuthFragment createAuthFragment() {
        return new AuthFragment();
    }

    /** Page 1 of home: the private chats. */
    public Fragment createPrivateChatsFragment() {
        return new PrivateChatsFragment();
    }

    /** Page 2 of home: like or not. */
    public Fragment createLikeOrNotFragment() {
        return UserListFragment.newInstance(UserListFragment.LIKE_OR_NOT);
    }

    /** Page 3 of home: the activities. */
    public Fragment createActivitiesFragment() {
        return UserListFragment.newInstance(UserListFragment.ACTIVITIES);
    }

    public void showOwnProfile() {
        showFragment(createMainFragment(), true);
    }

    public void showProfile(Profile profile) {
        BaseFragment screen = createMainScreen();
        Bundle args = new Bundle();
        // The profile is passed as a Parcelable under KEY_PROFILE, the key the profile screen
        // reads.
        args.putParcelable(KEY_PROFILE, profile);
        screen.setArguments(args);
        showFragment(screen, true);
    }

    public void showProfile(Profile profile, View source) {
        showProfile(profile);
    }

    /** Opens the own profile with the given arguments. */
    public void showOwnPhotos(Bundle args) {
        // This is the same screen as showOwnProfile, with the caller's arguments set before it is
        // shown.
        Fragment fragment = createMainFragment();
        fragment.setArguments(args);
        showFragment(fragment, true);
    }

    public void showUploadDialog(boolean show) {
        showOwnPhotos(new Bundle());
    }

    /** The photo viewer on the own photos; args may name the photo to open (PhotoViewerFragment.KEY_PHOTO_ID). */
    public void showOwnPhotosPager(Bundle args) {
        // The current user is read at call time. The photo id is passed as null here, so which
        // photo opens can only come from args.
        showFragment(PhotoViewerFragment.newInstance(args, application.getUserManager().getCurrentUser(), null), true);
    }

    public void showOwnPhoto(String photoId) {
        showPhoto(application.getUserManager().getCurrentUser(), photoId);
    }

    public void showPhoto(Profile profile, String photoId) {
        showFragment(PhotoViewerFragment.newInstance(null, profile, photoId), true);
    }

    public void showPhotos(Profile profile) {
        // A null photo id asks the viewer for the profile's photos without naming a starting one.
        showPhoto(profile, null);
    }

    /** The Facebook photos screen, offered by the own profile's upload prompt. */
    public void showFacebookPhotos() {
        showFragment(new FacebookPhotoUploadFragment(), true);
    }

    public void showSettings() {
        showFragment(new SettingsFragment(), true);
    }

    public void showFriends() {
        showFragment(UserListFragment.newInstance(UserListFragment.FRIENDS), true);
    }

    public void showMatches() {
        showFragment(UserListFragment.newInstance(UserListFragment.MATCHES), true);
    }

    public void showChatRooms() {
        showFragment(new ChatRoomsHostFragment(), true);
    }

    public void openChat(Profile profile, String message) {
        showFragment(ActivePrivateChatFragment.newInstance(profile), true);
    }

    public void showMessage(String message) {
    }

    /** A chat screen lost its chat mate: it is left once the step under way is done. */
    public void requestChatMate() {
        // Posting to the main looper delays the pop until the current main-thread message is done.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrentActivity();
                // The shown fragment is checked again when the runnable runs, so nothing is popped
                // if the chat was already left by then.
                if (getShownFragment() instanceof ActivePrivateChatFragment) {
                    ((MainActivity) activity).getSupportFragmentManager().popBackStackImmediate();
                }
            }
        });
    }

    /** A profile screen was opened without its profile: leave it. */
    public void onProfileMissing() {
        Activity activity = getCurrentActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).getSupportFragmentManager().popBackStack();
        }
    }

    public void refresh() {
    }

    public void handleRefresh() {
    }
}
