package com.galbeto.sdk.manager;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.event.ProfileEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tn.network.core.models.data.SplitType;
import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.BlockUserAction;
import tn.phoenix.api.actions.ProfileAction;
import tn.phoenix.api.actions.UnblockUserAction;
import tn.phoenix.api.actions.UploadPhotoAction;
import tn.phoenix.api.actions.reportUser.ReportUserAction;

/** The current user and the profiles the server sent. */
public class UserManager {

    private final DatingApplication application;
    private final Map<String, Profile> profiles = new HashMap<>();
    private final Set<Profile> blockedUsers = new LinkedHashSet<>();
    private final Set<String> unavailable = new HashSet<>();
    private final Set<String> dismissedPromotions = new HashSet<>();
    private final List<SplitType> forcedSplits = new ArrayList<>();
    private Profile currentUser;
    private boolean blockIncoming;

    public UserManager(DatingApplication application) {
        this.application = application;
        application.getNetworkManager().registerServerActions(this);
    }

    public Profile getCurrentUser() {
        return currentUser;
    }

    public String getCurrentUserId() {
        return currentUser == null ? null : currentUser.getId();
    }

    public void setCurrentUser(Profile profile) {
        currentUser = profile;
        profiles.put(profile.getId(), profile);
        application.getEventBus().post(new ProfileEvent());
    }

    public boolean isCurrentUser(Profile profile) {
        return profile != null && currentUser != null && currentUser.getId().equals(profile.getId());
    }

    /** The profile with this id as last sent, or a new one holding only the id. */
    public Profile getProfile(String id) {
        Profile profile = profiles.get(id);
        return profile != null ? profile : new Profile(id);
    }

    /** The profile with this id as last sent, or null. */
    public Profile findProfile(String id) {
        return profiles.get(id);
    }

    public Profile createProfile() {
        return new Profile();
    }

    private void onServerAction(ProfileAction action) {
        if (action.isSuccess()) {
            Profile profile = action.getResponse().getData();
            unavailable.remove(profile.getId());
            if (isCurrentUser(profile)) {
                setCurrentUser(profile);
            } else {
                profiles.put(profile.getId(), profile);
            }
        } else if (action.getUserId() != null) {
            unavailable.add(action.getUserId());
        }
    }

    /** A photo was added to the own profile: the server's profile, with the photo, becomes the current user. */
    private void onServerAction(UploadPhotoAction action) {
        if (action.isSuccess()) {
            application.getNetworkManager().requestUserInfo(getCurrentUserId());
        }
    }

    /** True when the server answered that the profile asked for doesn't exist. */
    public boolean isProfileUnavailable(ProfileAction action) {
        return !action.isSuccess() && unavailable.contains(action.getUserId());
    }

    public boolean isPromotionDismissed(String userId) {
        return dismissedPromotions.contains(userId);
    }

    public void dismissPromotion(String userId) {
        dismissedPromotions.add(userId);
    }

    public Collection<Profile> getBlockedUsers() {
        return blockedUsers;
    }

    /** Blocks the user, or unblocks one already blocked, here and on the server. */
    public void toggleBlockUser(Profile profile) {
        boolean block = !(profile.isBlockedUser() || blockedUsers.contains(profile));
        profile.setBlockedUser(block);
        if (block) {
            blockedUsers.add(profile);
            application.getNetworkManager().send(new BlockUserAction(profile.getId()));
        } else {
            blockedUsers.remove(profile);
            application.getNetworkManager().send(new UnblockUserAction(profile.getId()));
        }
    }

    public void reportUser(Profile profile) {
        application.getNetworkManager().send(new ReportUserAction(profile.getId()));
    }

    public void setBlockIncoming(boolean blockIncoming) {
        this.blockIncoming = blockIncoming;
    }

    public boolean isBlockIncoming() {
        return blockIncoming;
    }

    /** Puts the split in force for the current user, before those forced earlier and those the server gave. */
    public void forceSplit(SplitType split) {
        forcedSplits.remove(split);
        forcedSplits.add(0, split);
    }

    public Iterable<SplitType> getSplits() {
        Set<SplitType> splits = new LinkedHashSet<>(forcedSplits);
        if (currentUser != null && currentUser.getSplits() != null) {
            splits.addAll(currentUser.getSplits());
        }
        return splits;
    }

    public void setSearchUsers(List<Profile> users) {
        application.getSearchManager().setUsers(users);
    }
}
