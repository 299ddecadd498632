// Stand-in for the networking library's chat rooms list RPC action (library not available here).
package tn.phoenix.api.actions.rpc.chatrooms;

import java.util.List;

import tn.network.core.models.data.chatrooms.RoomInfo;
import tn.phoenix.api.actions.ServerAction;

/** The chat rooms. */
public class RoomsListAction extends ServerAction<List<RoomInfo>> {
}
