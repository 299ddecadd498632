// Stand-in for the networking library's friends list action (library not available here).
package tn.phoenix.api.actions;

import java.util.List;

import tn.network.core.models.data.profile.Profile;

/** The current user's friends. */
public class FriendsAction extends ServerAction<List<Profile>> {
}
