/*
 * A list screen that shows one kind of user, taken from its arguments: activities, matches,
 * friends or like-or-not. refresh rebuilds the adapter's entries, either from the matching manager
 * or from the last friends answer from the server, whenever the view exists and an event or server
 * answer may have changed them. The adapter turns each entry type into a row with name, message,
 * relative time and photo. A tap marks the entry read and hands its profile to the fragment
 * mediator. A sender with no known profile is requested once, and the answer triggers another
 * refresh.
 */
package com.galbeto.sdk.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.sdk.R;
import com.galbeto.sdk.event.PaymentChangedEvent;
import com.galbeto.sdk.events.AdapterRefreshEvent;
import com.galbeto.sdk.manager.UserActivityManager;
import com.galbeto.sdk.model.AskForActivity;
import com.galbeto.sdk.model.BaseNotification;
import com.galbeto.sdk.model.Visitor;
import com.galbeto.sdk.model.Wink;
import com.galbeto.sdk.ui.widget.FilteredUserPhotoSection;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tn.network.core.models.data.MatchesUser;
import tn.network.core.models.data.WhoLikedMeUser;
import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.FriendsAction;
import tn.phoenix.api.actions.ProfileAction;
import tn.phoenix.api.actions.SearchAction;

/**
 * The plain list of users, of one kind: the activities (visits, winks, photo requests and who liked
 * the user, newest first, who-liked-me photos locked while payment is required), the matches, the
 * friends the server holds, or like-or-not (the users of the last search). Unread entries are bold;
 * a tap marks the entry read and opens the profile (the sender's for a notification).
 */
public class UserListFragment extends BaseFragment {

    /**
     * The kind values index TITLES and EMPTY_TEXTS, so they must stay 0 to 3 in this order.
     */
    public static final String KEY_KIND = "kind";
    public static final int ACTIVITIES = 0;
    public static final int MATCHES = 1;
    public static final int FRIENDS = 2;
    public static final int LIKE_OR_NOT = 3;

    private static final int[] TITLES = {R.string.activities_title, R.string.matches_title, R.string.friends_title,
            R.string.like_or_not_title};
    private static final int[] EMPTY_TEXTS = {R.string.activities_empty, R.string.matches_empty,
            R.string.friends_empty, R.string.like_or_not_empty};

    /**
     * Created with the fragment rather than the view, so the same adapter is attached again each
     * time the view is made.
     */
    private final EntriesAdapter adapter = new EntriesAdapter();
    /** Senders asked from the server because no profile of theirs was known. */
    private final Set<String> requestedProfiles = new HashSet<>();
    /**
     * The last successful FriendsAction answer. It is empty until one arrives and is kept when the
     * view is made again.
     */
    private List<Profile> friends = new ArrayList<>();
    private View emptyView;

    public static UserListFragment newInstance(int kind) {
        UserListFragment fragment = new UserListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_KIND, kind);
        fragment.setArguments(args);
        return fragment;
    }

    public int getKind() {
        // With no arguments the list shows activities. getInt also returns 0, which is ACTIVITIES,
        // when the key is missing.
        return getArguments() == null ? ACTIVITIES : getArguments().getInt(KEY_KIND);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_activities_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.list_title)).setText(TITLES[getKind()]);
        emptyView = view.findViewById(R.id.empty_view);
        ((TextView) emptyView).setText(EMPTY_TEXTS[getKind()]);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.activities_list_container);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Fills the list straight away from what the managers already hold, before any answer
        // arrives.
        refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the friends kind fetches on each start; the other kinds read what their managers
        // hold.
        if (getKind() == FRIENDS) {
            getApp().getNetworkManager().send(new FriendsAction());
        }
    }

    /**
     * Comes through the event bus while started and rebuilds the rows for any kind.
     */
    private void onEventMainThread(AdapterRefreshEvent event) {
        refresh();
    }

    /** The payment zones changed: who-liked-me photos may now be locked or unlocked. */
    @Override
    public void onEvent(PaymentChangedEvent event) {
        refresh();
    }

    private void onServerAction(FriendsAction action) {
        if (action.isSuccess()) {
            friends = action.getResponse().getData();
            refresh();
        }
    }

    /**
     * Any search answer, successful or not, may have changed the search manager's users, which the
     * like-or-not list shows.
     */
    private void onServerAction(SearchAction action) {
        if (getKind() == LIKE_OR_NOT) {
            refresh();
        }
    }

    private void onServerAction(ProfileAction action) {
        // Refreshes only for profiles this list asked for in senderOf, so unrelated profile
        // answers do not rebuild it.
        if (action.isSuccess() && requestedProfiles.contains(action.getResponse().getData().getId())) {
            refresh();
        }
    }

    private void refresh() {
        // Answers and events can come while no view exists, and emptyView belongs to the current
        // view.
        if (getView() == null) {
            return;
        }
        adapter.entries = entries();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(adapter.entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private List<?> entries() {
        switch (getKind()) {
            case MATCHES:
                // Matches and like-or-not are copied into new lists, while friends and activities
                // are handed over as returned.
                return new ArrayList<>(getApp().getMatchesManager().getMatches());
            case FRIENDS:
                return friends;
            case LIKE_OR_NOT:
                return new ArrayList<>(getApp().getSearchManager().getUsers());
            default:
                // ACTIVITIES and any unknown kind both fall through to the activity list.
                return getApp().getUserActivityManager().getActivities();
        }
    }

    /** The sender's profile as last given; one not known yet is asked from the server. */
    private Profile senderOf(BaseNotification notification) {
        String id = notification.getSenderId();
        Profile profile = getApp().getUserManager().findProfile(id);
        // Set.add returns false for an id already asked for, so each unknown sender is requested
        // at most once per fragment instance.
        if (profile == null && requestedProfiles.add(id)) {
            getApp().getNetworkManager().requestUserInfo(id);
        }
        // While no profile is known, the row uses whatever the user manager's getProfile gives for
        // the id.
        return profile != null ? profile : getApp().getUserManager().getProfile(id);
    }

    private class EntriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<?> entries = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // All rows share one layout and look up their views by id at bind time, so a bare
            // anonymous ViewHolder is enough.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_activities, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Object entry = entries.get(position);
            final Profile profile;
            String message;
            // A time of 0 shows no time. Only who-liked-me entries and notifications set a time,
            // and a plain Profile is never unread.
            long time = 0;
            boolean unread = false;
            // Types are tested in order. Anything that is not a Profile, MatchesUser or
            // WhoLikedMeUser is cast to BaseNotification.
            if (entry instanceof Profile) {
                profile = (Profile) entry;
                message = getString(R.string.user_age_location, profile.getAge(), profile.getLocationString());
            } else if (entry instanceof MatchesUser) {
                profile = ((MatchesUser) entry).getProfile();
                message = getString(R.string.activity_match);
                unread = ((MatchesUser) entry).isUnread();
            } else if (entry instanceof WhoLikedMeUser) {
                profile = ((WhoLikedMeUser) entry).getProfile();
                message = getString(R.string.activity_liked);
                time = UserActivityManager.timeOf(entry);
                unread = ((WhoLikedMeUser) entry).isUnread();
            } else {
                BaseNotification notification = (BaseNotification) entry;
                profile = senderOf(notification);
                // A notification that is neither a Visitor nor a Wink is cast to AskForActivity,
                // and its activity type chooses the text. For example, "askForPhotoUploaded" gives
                // activity_photo_uploaded and any other type gives activity_asked_photo.
                message = getString(notification instanceof Visitor ? R.string.activity_visited
                        : notification instanceof Wink ? R.string.activity_winked
                        : "askForPhotoUploaded".equals(((AskForActivity) notification).getActivityType())
                        ? R.string.activity_photo_uploaded : R.string.activity_asked_photo);
                time = notification.getTime();
                unread = notification.isUnread();
            }
            View row = holder.itemView;
            TextView name = (TextView) row.findViewById(R.id.activity_screenname);
            name.setText(profile.getLogin());
            // Both weights are set because rows are recycled; without the NORMAL case a reused row
            // could stay bold.
            name.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
            ((TextView) row.findViewById(R.id.activity_message)).setText(message);
            ((TextView) row.findViewById(R.id.activity_time)).setText(
                    time > 0 ? DateUtils.getRelativeTimeSpanString(time) : "");
            bindPhoto(row, profile, entry instanceof WhoLikedMeUser);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matches keep their own unread flag. Who-liked-me entries and notifications
                    // are marked read through the activity manager, and plain profiles have
                    // nothing to mark.
                    if (entry instanceof MatchesUser) {
                        ((MatchesUser) entry).setUnread(false);
                    } else if (!(entry instanceof Profile)) {
                        getApp().getUserActivityManager().markRead(entry);
                    }
                    getFragmentMediator().showProfile(profile);
                }
            });
        }

        /** Who-liked-me users in the filtered tile, the others as a plain avatar. */
        private void bindPhoto(View row, Profile profile, boolean likedMe) {
            FilteredUserPhotoSection tile = (FilteredUserPhotoSection) row.findViewById(R.id.user_photo_section);
            ImageView avatar = (ImageView) row.findViewById(R.id.activity_icon);
            // Both views are set every time, because a recycled row may last have shown the other
            // kind.
            tile.setVisibility(likedMe ? View.VISIBLE : View.GONE);
            avatar.setVisibility(likedMe ? View.GONE : View.VISIBLE);
            if (likedMe) {
                tile.bindProfile(profile);
            } else if (profile.getPrimaryPhoto() != null) {
                Picasso.with(getContext()).load(profile.getPrimaryPhoto().getAvatarUrl())
                        .placeholder(R.drawable.search_dummy_small).fit().centerCrop().into(avatar);
            } else {
                // Cancels any load still pending for this recycled avatar, so it cannot replace
                // the placeholder later.
                Picasso.with(getContext()).cancelRequest(avatar);
                avatar.setImageResource(R.drawable.search_dummy_small);
            }
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }
}
