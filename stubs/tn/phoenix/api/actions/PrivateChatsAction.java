// Stand-in for the networking library's private chats list action (library not available here).
package tn.phoenix.api.actions;

import java.util.List;

import tn.network.core.models.data.PrivateChat;

/** The current user's conversations, the one with the newest mail first. */
public class PrivateChatsAction extends ServerAction<List<PrivateChat>> {
}
