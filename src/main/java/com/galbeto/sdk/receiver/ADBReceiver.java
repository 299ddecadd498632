/*
 * Turns debug broadcast intents into direct calls on the application's managers, mediator, event
 * bus and network layer. onReceive switches on the action string, checks the extra that action
 * needs, and logs a warning when it is missing or the action is unknown. SHOW_SCREEN goes through
 * showScreen. FILL_FAKE_DATA takes up to the first 20 search users and hands that same slice to
 * five helpers that fill matches, who-liked-me, search, the blocked list and notifications. Those
 * helpers share the random and calendar fields, and randomPastDate supplies the time values they
 * need.
 */
package com.galbeto.sdk.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.payment.TestPaymentEvent;
import com.galbeto.sdk.model.AskForActivity;
import com.galbeto.sdk.model.BaseNotification;
import com.galbeto.sdk.model.Visitor;
import com.galbeto.sdk.model.Wink;
import com.galbeto.sdk.ui.FragmentMediator;
import com.galbeto.sdk.util.AppLog;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import tn.network.core.models.data.MatchesUser;
import tn.network.core.models.data.SplitType;
import tn.network.core.models.data.WhoLikedMeUser;
import tn.network.core.models.data.profile.Profile;

public class ADBReceiver extends BroadcastReceiver {

    /**
     * One Random shared by every fake-data helper: nextBoolean sets unread flags and activity
     * types, and nextInt picks notification kinds and day offsets.
     */
    private Random random = new Random();
    /**
     * Single Calendar reused by randomPastDate; each call overwrites its time before getTime
     * produces the Date.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Source of every manager, the mediator, the event bus and the foreground state used below.
     */
    private DatingApplication application;

    public ADBReceiver(DatingApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.info("ADB", "Received intent " + intent.getAction());

        // Actions are matched as exact strings; anything else reaches the default branch and is
        // only logged.
        switch (intent.getAction()) {
            case "com.galbeto.sdk.SHOW_SCREEN":
                if (intent.hasExtra("screen_name")) {
                    showScreen(intent.getStringExtra("screen_name"));
                } else {
                    AppLog.warn("ADB", "Missed extra \"screen_name\"");
                }
                break;

            case "com.galbeto.sdk.SHOW_USER":
                // The profile is opened only while isForeground reports true; otherwise the case
                // logs and breaks without reading user_id.
                if (!application.isForeground()) {
                    AppLog.warn("ADB", "Attempt to showProfile while app is not foreground");
                    break;
                }

                if (intent.hasExtra("user_id")) {
                    String userId = intent.getStringExtra("user_id");

                    // The fresh profile carries only the id before showProfile receives it.
                    Profile profile = application.getUserManager().createProfile();
                    profile.setId(userId);

                    application.getFragmentMediator().showProfile(profile);
                } else {
                    AppLog.warn("ADB", "Missed extra \"user_id\"");
                }
                break;

            case "com.galbeto.sdk.FILL_FAKE_DATA":
                List<Profile> userList = application.getSearchManager().getUsers();
                if (!userList.isEmpty()) {
                    int leftIndex = 0;
                    // Caps the slice at 20 entries: a list of 7 gives subList(0, 7), and a list of
                    // 50 gives subList(0, 20).
                    int rightIndex = userList.size() <= 20 ? userList.size() : 20;
                    // subList returns a view backed by the list getUsers returned, not a copy, and
                    // every helper below receives this same view.
                    List<Profile> fakeUsers = userList.subList(leftIndex, rightIndex);

                    fillMatches(fakeUsers);
                    fillWhoLikedMe(fakeUsers);
                    setSearchUsers(fakeUsers);
                    blockProfiles(fakeUsers);
                    fillNotifications(fakeUsers);
                } else {
                    AppLog.warn("ADB", "No search users to fill fake data");
                }
                break;

            case "com.galbeto.sdk.ACTION_BLOCK_INCOMING":
                // Sets the flag to true; no action in this receiver sets it back.
                application.getUserManager().setBlockIncoming(true);
                break;

            case "com.galbeto.sdk.TEST_PAYMENT_MODE":
                // Only posts the event; whatever test payment mode does is decided by the bus
                // subscribers.
                application.getEventBus().post(new TestPaymentEvent());
                break;

            case "com.galbeto.sdk.CHANGE_IP_ADDRESS":
                if (intent.hasExtra("ip_address")) {
                    String newIp = intent.getStringExtra("ip_address");
                    // The extra's string is forwarded as is, with no format check here.
                    application.getNetworkManager().setIpAddress(newIp);
                } else {
                    AppLog.warn("ADB", "Missed extra \"ip_address\"");
                }
                break;

            case "com.galbeto.sdk.GET_BUILD_TIME":
                // Writes a fixed build stamp and the package name to logcat via Log.d rather than
                // AppLog.
                Log.d("ADB", "Current build time = 2017.08.09 12:26:26 for package " + application.getPackageName());
                break;

            case "com.galbeto.sdk.FORCE_SPLIT":
                // The extra must be present and non-empty; an empty string takes the warning
                // branch.
                if (intent.hasExtra("split_name") && !TextUtils.isEmpty(intent.getStringExtra("split_name"))) {
                    String splitValue = intent.getStringExtra("split_name");

                    // find the SplitType constant whose serialized name matches the extra
                    String splitName = null;
                    // SplitType is an enum (valueOf and name are used on it), so its public fields
                    // include each constant. Matching on the SerializedName value lets the extra
                    // carry the serialized name instead of the Java constant name.
                    Field[] splitTypes = SplitType.class.getFields();
                    for (Field splitType : splitTypes) {
                        SerializedName annotation = splitType.getAnnotation(SerializedName.class);
                        if (splitValue.equals(annotation.value())) {
                            splitName = splitType.getName();
                            break;
                        }
                    }

                    // When no constant matched, nothing is forced, but the current splits are
                    // still logged below.
                    if (!TextUtils.isEmpty(splitName)) {
                        SplitType type = SplitType.valueOf(splitName);
                        application.getUserManager().forceSplit(type);
                    }

                    // Logs every split the user manager now reports, so the outcome can be checked
                    // in logcat.
                    for (SplitType type : application.getUserManager().getSplits()) {
                        Log.d("ADB", type.name());
                    }
                } else {
                    AppLog.warn("ADB", "Missed extra \"split_name\"");
                }
                break;

            default:
                AppLog.warn("ADB", "Unknown action \"" + intent.getAction() + "\"");
                break;
        }
    }

    /**
     * Acts only when the mediator has a current activity; without one the screen name is dropped
     * with no warning.
     */
    private void showScreen(String screenName) {
        FragmentMediator mediator = application.getFragmentMediator();
        Activity mainActivity = mediator.getCurrentActivity();
        if (mainActivity != null) {
            switch (screenName) {
                case "own_profile":
                    mediator.showOwnProfile();
                    break;
                case "own_photos_pager":
                    mediator.showOwnPhotosPager(null);
                    break;
                case "settings":
                    mediator.showSettings();
                    break;
                case "friends":
                    mediator.showFriends();
                    break;
                case "activities":
                    mediator.showActivities();
                    break;
                case "matches":
                    mediator.showMatches();
                    break;
                case "chat_rooms":
                    mediator.showChatRooms();
                    break;
                case "private_chats":
                    mediator.showPrivateChats();
                    break;
                case "like_or_not":
                    mediator.showLikeOrNot();
                    break;
                case "search":
                    mediator.showSearch();
                    break;

                default:
                    AppLog.warn("ADB", "Unknown screen name \"" + screenName + "\"");
                    break;
            }
        }
    }

    /**
     * Wraps each profile in a MatchesUser with a random unread flag, then hands the whole list to
     * the matches manager in a single setMatches call.
     */
    private void fillMatches(List<Profile> fakeUsers) {
        List<MatchesUser> matches = new ArrayList<>(fakeUsers.size());
        for (Profile profile : fakeUsers) {
            MatchesUser user = new MatchesUser();
            user.setProfile(profile);
            user.setUnread(random.nextBoolean());
            matches.add(user);
        }

        application.getMatchesManager().setMatches(matches);
    }

    /**
     * Same pattern as fillMatches, but each entry also gets a random time within the past year
     * from randomPastDate.
     */
    private void fillWhoLikedMe(List<Profile> fakeUsers) {
        List<WhoLikedMeUser> whoLikedMe = new ArrayList<>(fakeUsers.size());
        for (Profile profile : fakeUsers) {
            WhoLikedMeUser user = new WhoLikedMeUser();

            user.setProfile(profile);
            user.setTime(randomPastDate());
            user.setUnread(random.nextBoolean());

            whoLikedMe.add(user);
        }

        application.getWhoLikedMeManager().setUsers(whoLikedMe);
    }

    /**
     * Subtracts a whole number of days in 0..364 from now: nextInt 0 gives the current moment and
     * 364 about a year back. DAY_IN_MILLIS is a long, so the product is computed in long
     * arithmetic.
     */
    private Date randomPastDate() {
        calendar.setTimeInMillis(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * random.nextInt(365));
        return calendar.getTime();
    }

    private void setSearchUsers(List<Profile> fakeUsers) {
        application.getUserManager().setSearchUsers(fakeUsers);
    }

    /**
     * Marks each profile object as blocked and appends it to the collection getBlockedUsers
     * returns; this method makes no duplicate check, so a second FILL_FAKE_DATA adds the same
     * profiles again.
     */
    private void blockProfiles(List<Profile> fakeUsers) {
        for (Profile blocked : fakeUsers) {
            blocked.setBlockedUser(true);
            application.getUserManager().getBlockedUsers().add(blocked);
        }
    }

    private void fillNotifications(List<Profile> fakeUsers) {
        for (Profile author : fakeUsers) {
            // nextInt(3) picks one kind per profile, each with equal odds: 0 makes a visitor, 1 an
            // ask-for-activity, and 2 falls to default as a wink.
            switch (random.nextInt(3)) {
                case 0:
                    Visitor visitor = new Visitor();
                    fillNotification(visitor, author);
                    application.getVisitorsManager().addVisitor(visitor);
                    break;
                case 1:
                    AskForActivity askForActivity = new AskForActivity();
                    fillNotification(askForActivity, author);
                    // Either activity type string, each with equal chance.
                    askForActivity.setActivityType(random.nextBoolean() ? "askForPhoto" : "askForPhotoUploaded");
                    application.getAskForActivityManager().addActivity(askForActivity);
                    break;
                default:
                    Wink wink = new Wink();
                    fillNotification(wink, author);
                    application.getWinksManager().addWink(wink);
                    break;
            }
        }
    }

    /**
     * Sets the fields shared by every notification kind: the current user is the recipient and the
     * fake profile the sender. Time is stored here as epoch milliseconds, whereas WhoLikedMeUser
     * receives a Date.
     */
    private void fillNotification(BaseNotification notification, Profile author) {
        notification.setRecipientId(application.getUserManager().getCurrentUserId());
        notification.setSenderId(author.getId());
        notification.setUnread(random.nextBoolean());
        notification.setTime(randomPastDate().getTime());
    }

}
