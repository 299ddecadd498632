/*
 * Tests the public chat rooms screen against the test server's four seeded rooms. openRooms logs
 * in, shows the rooms host and waits for four rows. openRoom taps a row and waits until the given
 * number of message rows is laid out, and messages reads those rows back. The tests check room
 * names and the selection, a text sent and read back after reopening the room, the mention tap,
 * the marking of an @Anna message from a second raw socket, and the loading view shown before
 * login.
 */
package com.galbeto.sdk.ui.communications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeto.sdk.AppTest;
import com.galbeto.sdk.R;
import com.galbeto.sdk.ui.widget.communication.ChatRoomListItem;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ChatRoomsTest extends AppTest {

    @Test
    public void roomsListShowsTheSeededRoomsAndATapHighlightsTheRowAndOpensTheRoom() {
        openRooms();
        assertEquals("Lobby", text(rooms().getChildAt(0), R.id.public_chat_room_name));
        assertEquals("Sports", text(rooms().getChildAt(3), R.id.public_chat_room_name));

        // Row 1 is Travel, which is seeded with 2 messages.
        List<String> travel = openRoom(1, 2);
        assertEquals("Best sailing spot on the Baltic?", travel.get(0));
        // A tap selects the tapped row and clears the selection of the others.
        assertTrue(rooms().getChildAt(1).isSelected());
        assertFalse(rooms().getChildAt(0).isSelected());
        assertEquals("Travel", ((android.support.v7.widget.Toolbar) t.activity.findViewById(R.id.rooms_toolbar)).getTitle());

        t.activity.onBackPressed();
        t.idle();
        // Back closes only the room chat container; the rooms host stays shown.
        assertEquals(View.GONE, t.activity.findViewById(R.id.room_chat_container).getVisibility());
        assertTrue(t.shownFragment() instanceof ChatRoomsHostFragment);
    }

    @Test
    public void aTextSentToARoomIsInTheRoomOnTheServer() {
        openRooms();
        // Lobby starts with 3 messages, so the sent text makes 4, as the wait after reopening
        // expects.
        openRoom(0, 3);
        ((EditText) t.activity.findViewById(R.id.sender_edit_text)).setText("Hi all");
        t.activity.findViewById(R.id.sender_send_message_button).performClick();
        t.waitUntil(() -> messages().contains("Hi all"));
        t.activity.onBackPressed();
        t.idle();
        // Reopening the room loads its messages again, so the count of 4 includes the sent text.
        rooms().getChildAt(0).performClick();
        t.waitUntil(() -> chat() != null && chat().getAdapter().getItemCount() == 4);
        View last = chat().getChildAt(chat().getChildCount() - 1);
        assertEquals("Hi all", text(last, R.id.chat_message_body_text_view));
        assertEquals("Anna", text(last, R.id.chat_message_author));
    }

    @Test
    public void aMentionTapInsertsTheLoginAndMentionsOfTheUserAreMarked() throws Exception {
        openRooms();
        openRoom(0, 3);
        t.waitUntil(() -> "Tom".equals(text(chat().getChildAt(0), R.id.chat_message_author)));
        // Tapping another user's message puts "@" plus their login and a space into the input; a
        // message that does not mention Anna gets no background.
        chat().getChildAt(0).performClick();
        assertEquals("@Tom ", ((EditText) t.activity.findViewById(R.id.sender_edit_text)).getText().toString());
        assertEquals(null, chat().getChildAt(0).getBackground());

        // Mia, on another connection, writes to the room: the message reaches Anna marked.
        try (Socket mia = new Socket("127.0.0.1", t.server.getPort())) {
            Writer out = new OutputStreamWriter(mia.getOutputStream(), StandardCharsets.UTF_8);
            out.write("{\"id\":1,\"name\":\"tn.phoenix.api.actions.LoginAction\",\"body\":{\"email\":\"mia@example.com\",\"password\":\"mia123\"}}\n");
            out.write("{\"id\":2,\"name\":\"tn.phoenix.api.actions.rpc.chatrooms.SendRoomMessageAction\",\"body\":{\"rid\":\"lobby\",\"body\":\"See you there @Anna\"}}\n");
            out.flush();
            t.waitUntil(() -> messages().contains("See you there @Anna"));
        }
        View mention = chat().getChildAt(chat().getChildCount() - 1);
        // A message that mentions Anna is painted with the rooms_mention colour.
        assertEquals(t.app.getResources().getColor(R.color.rooms_mention), ((ColorDrawable) mention.getBackground()).getColor());
    }

    @Test
    public void beforeLoginTheListWaitsLoadingUntilTheRoomListArrives() {
        // Before any login the host shows the loading view and keeps the list gone.
        t.app.getFragmentMediator().showChatRooms();
        t.waitUntil(() -> t.activity.findViewById(R.id.loading_view) != null);
        assertEquals(View.VISIBLE, t.activity.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.GONE, rooms().getVisibility());

        t.app.getNetworkManager().login("anna@example.com", "anna123");
        // The room list arrives only after the login, which fills the four rows and hides the
        // loading view again.
        t.waitUntil(() -> rooms().getChildCount() == 4);
        assertEquals(View.GONE, t.activity.findViewById(R.id.loading_view).getVisibility());
    }

    private void openRooms() {
        t.login("anna@example.com", "anna123");
        t.app.getFragmentMediator().showChatRooms();
        // The list view is checked first because rooms() is null until the host's view exists.
        t.waitUntil(() -> t.activity.findViewById(android.R.id.list) != null && rooms().getChildCount() == 4);
    }

    private RecyclerView rooms() {
        return (RecyclerView) t.activity.findViewById(android.R.id.list);
    }

    private RecyclerView chat() {
        return (RecyclerView) t.activity.findViewById(R.id.conversation_list);
    }

    /** Taps the room row and waits for its messages; returns their texts. */
    private List<String> openRoom(int row, int count) {
        ChatRoomListItem item = (ChatRoomListItem) rooms().getChildAt(row);
        item.performClick();
        // messages() counts attached rows, so the wait ends once count rows are laid out.
        t.waitUntil(() -> t.activity.findViewById(R.id.conversation_list) != null && messages().size() == count);
        return messages();
    }

    private List<String> messages() {
        List<String> texts = new ArrayList<>();
        // Only child views currently laid out are read, not every adapter item.
        for (int i = 0; i < chat().getChildCount(); i++) {
            texts.add(text(chat().getChildAt(i), R.id.chat_message_body_text_view));
        }
        return texts;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
