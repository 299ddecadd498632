/*
 * Drives the private chat screens end to end as Anna, mostly by opening the chat list through the
 * fragment mediator and tapping a row by its screen name. Each test then works on the conversation
 * fragment's views and asserts on rows, popups, badges and what is recorded for recipient 1002.
 * The helpers at the bottom find the chats list among the shown fragment's child fragments, find a
 * row by its login text, read a message body by adapter position, and scroll a list to its top.
 * rowText and scrollToTop call t.idle() after each scroll so views exist before they are read.
 */
package com.galbeto.sdk.ui.communications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeto.sdk.AppTest;
import com.galbeto.sdk.R;
import com.galbeto.sdk.model.ChatReadRestriction;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.model.VideoMailMessage;
import com.galbeto.sdk.ui.activity.PaymentActivity;
import com.galbeto.sdk.ui.fragment.payment.FailedFragment;
import com.galbeto.sdk.ui.fragment.payment.PaymentFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import tn.network.core.models.data.Mail;
import tn.network.core.models.data.VideoSendApproved;
import tn.network.core.models.data.chatrooms.MailType;
import tn.phoenix.api.actions.SendMailAction;

public class PrivateChatTest extends AppTest {

    @Before
    public void setUp() {
        t.login("anna@example.com", "anna123");
    }

    @Test
    public void opensAChatFromTheListAndSendsAText() {
        // Mark's conversation shows 20 mails when it opens, oldest first. Index 19 is therefore
        // the newest seeded text, and a sent text then lands at index 20 once the count reaches
        // 21.
        ActivePrivateChatFragment chat = openChatFromList("Mark");
        RecyclerView list = (RecyclerView) chat.getView().findViewById(R.id.conversation_list);
        t.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("See you at ten then.", rowText(list, 19));

        ((EditText) chat.getView().findViewById(R.id.sender_edit_text)).setText("Hello from the test");
        chat.getView().findViewById(R.id.sender_send_message_button).performClick();
        t.waitUntil(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("Hello from the test", rowText(list, 20));
        // This polls the last mail stored for 1002. It passes only after the send has gone out and
        // been stored, not merely after the row appears in the local list.
        t.waitUntil(() -> "Hello from the test".equals(t.lastMailWith("1002").getBody()));
        assertEquals("1002", t.lastMailWith("1002").getRecipientId());
    }

    @Test
    public void blockingFromTheMenuShowsTheBlockedPopupAndHidesTheSender() {
        ActivePrivateChatFragment chat = openChatFromList("Mark");
        // The edit text is looked up inside chat_room_edit_block, so the final hidden check
        // applies to this conversation's sender.
        View sender = chat.getView().findViewById(R.id.chat_room_edit_block).findViewById(R.id.sender_edit_text);
        t.waitUntil(() -> sender.isShown());
        // Blocking goes through the activity's options menu. The test then expects four things:
        // the popup, the toast, the sender hidden, and the block recorded on 1002's profile.
        shadowOf(t.activity).clickMenuItem(R.id.profile_menu_action_block);
        View popup = chat.getView().findViewById(R.id.blocked_user_popup);
        t.waitUntil(() -> popup.getVisibility() == View.VISIBLE);
        assertEquals("You have blocked this user", ((TextView) popup.findViewById(R.id.blocked_user_text)).getText().toString());
        assertEquals("The user is blocked", ShadowToast.getTextOfLatestToast());
        assertTrue(!sender.isShown());
        assertTrue(t.profileOnServer("1002").isBlockedUser());
    }

    @Test
    public void scrollingToTheTopLoadsOlderPagesOneAfterAnother() {
        // Twenty extra notes to Mark give his conversation 26 earlier mails plus 20, that is 46 in
        // all, which is the final count checked below.
        for (int i = 0; i < 20; i++) {
            t.app.getNetworkManager().send(new SendMailAction(new Mail("1002", MailType.DEFAULT, "", "Note " + i)));
        }
        // Waiting for the last note ensures all twenty sends are stored before the chat is opened
        // and its first page fetched.
        t.waitUntil(() -> "Note 19".equals(t.lastMailWith("1002").getBody()));
        ActivePrivateChatFragment chat = openChatFromList("Mark");
        RecyclerView list = (RecyclerView) chat.getView().findViewById(R.id.conversation_list);
        t.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        scrollToTop(list);
        // Pages come in steps of 20: 20 rows at open, 40 after the first scroll to the top, then
        // only the remaining 6 for 46. Row 0 is then the oldest mail.
        t.waitUntil(() -> list.getAdapter().getItemCount() == 40);
        scrollToTop(list);
        t.waitUntil(() -> list.getAdapter().getItemCount() == 46);
        assertEquals("Hi Mark!", rowText(list, 0));
    }

    @Test
    public void aFirstMailFromAStrangerIsLockedAndItsUpgradeEndsOnTheFailedStep() {
        // Felix's first mail is locked, so his list row shows the chat_message_locked text in
        // place of the message body.
        t.app.getFragmentMediator().showPrivateChats();
        t.waitUntil(() -> chatsList() != null && row(chatsList(), "Felix") != null);
        assertEquals(t.app.getString(R.string.chat_message_locked),
                ((TextView) row(chatsList(), "Felix").findViewById(R.id.activity_message)).getText().toString());
        View layer = openChatFromList("Felix").getView().findViewById(R.id.payment_layer);
        t.waitUntil(() -> layer.getVisibility() == View.VISIBLE);
        layer.findViewById(R.id.btn_upgrade).performClick();
        // Robolectric records started activities rather than launching them, so PaymentActivity is
        // built by hand from the recorded intent.
        Intent intent = shadowOf(t.activity).getNextStartedActivity();
        PaymentFragment payment = (PaymentFragment) Robolectric.buildActivity(PaymentActivity.class, intent).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.payment_container);
        t.idle();
        // The Tracking log must name the MAIL_READ zone, the one this upgrade is opened from.
        assertTrue(ShadowLog.getLogsForTag("Tracking").stream().anyMatch(l -> l.msg.equals("PAYMENT_GW OPEN MAIL_READ")));
        ViewGroup stocks = (ViewGroup) payment.getView().findViewById(R.id.payment_list);
        // Child 1 is the three-month offer. Child 0, the first offer, is clicked next, and the
        // flow must end on FailedFragment.
        assertEquals("membership_3_months: 24.99 USD", ((TextView) stocks.getChildAt(1)).getText().toString());
        stocks.getChildAt(0).performClick();
        t.waitUntil(() -> payment.getChildFragmentManager().findFragmentById(R.id.fragment_container) instanceof FailedFragment);
    }

    @Test
    public void aMailWhileScrolledUpShowsTheUnreadBadgeAndTheListStays() throws Exception {
        ActivePrivateChatFragment chat = openChatFromList("Mark");
        RecyclerView list = (RecyclerView) chat.getView().findViewById(R.id.conversation_list);
        t.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // Scrolling to position 5 keeps the newest row out of view, so the incoming mail should
        // count as unread instead of being scrolled to.
        list.scrollToPosition(5);
        t.idle();
        t.sendAsMark("Are you still there?");
        int[] idles = {0}; // the mail, then time for a reload that would scroll
        // Because of the &&, idles only counts up once the 21st row exists. The condition then
        // holds after 50 more polls, giving any reload time to move the list before position 5 is
        // checked.
        t.waitUntil(() -> list.getAdapter().getItemCount() == 21 && ++idles[0] == 50);
        assertEquals(5, chat.layoutManager.findFirstVisibleItemPosition());
        TextView badge = (TextView) chat.getView().findViewById(R.id.unread_messages_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // One mail arrived while scrolled up, so the badge reads 1.
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void theConnectingNoticeOfAChatOpenedOfflineGoesWhenTheChatIsLeft() {
        // With the server stopped first, the chat opens while disconnected and the notification
        // bar shows the connecting text. Going back must set it to GONE.
        t.server.stop();
        t.waitUntil(() -> !t.app.getNetworkManager().isConnected());
        openChatFromList("Mark");
        View notice = t.activity.findViewById(R.id.notification_bar);
        assertEquals(t.app.getString(R.string.notification_connecting), ((TextView) notice).getText().toString());
        t.activity.onBackPressed();
        t.waitUntil(() -> notice.getVisibility() == View.GONE);
    }

    @Test
    public void aVideoPaymentLayerTakesThePlaceOfThePhotoOneAndBack() {
        ActivePrivateChatFragment chat = openChatFromList("Mark");
        View photoLayer = chat.getView().findViewById(R.id.photo_send_payment_layer_root);
        View videoLayer = chat.getView().findViewById(R.id.video_send_payment_layer_root);
        // PHOTO then VIDEO checks that the video layer replaces the photo one instead of both
        // showing. The reverse order is checked right after.
        chat.setReadRestriction(ChatReadRestriction.PHOTO);
        chat.setReadRestriction(ChatReadRestriction.VIDEO);
        assertEquals(View.GONE, photoLayer.getVisibility());
        assertEquals(View.VISIBLE, videoLayer.getVisibility());
        chat.setReadRestriction(ChatReadRestriction.PHOTO);
        assertEquals(View.GONE, videoLayer.getVisibility());
        assertEquals(View.VISIBLE, photoLayer.getVisibility());
    }

    @Test
    public void aVideoVerdictPassesOverAVideoMailWithoutItsVideo() {
        ActivePrivateChatFragment chat = openChatFromList("Mark");
        RecyclerView list = (RecyclerView) chat.getView().findViewById(R.id.conversation_list);
        t.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // A sent video mail with no video is queued as pending. The approval verdict for v1 must
        // pass over it without showing the declined popup.
        chat.pendingMessages.add(ChatItem.fromMailMessage(new VideoMailMessage(MailMessage.MailFolder.SENT)));
        chat.onRPCAction(new VideoSendApproved("v1", 0));
        assertEquals(View.GONE, chat.getView().findViewById(R.id.video_declined_popup).getVisibility());
    }

    private ActivePrivateChatFragment openChatFromList(String login) {
        t.app.getFragmentMediator().showPrivateChats();
        t.waitUntil(() -> chatsList() != null && row(chatsList(), login) != null);
        row(chatsList(), login).performClick();
        t.waitUntil(() -> t.shownFragment() instanceof ActivePrivateChatFragment);
        return (ActivePrivateChatFragment) t.shownFragment();
    }

    private RecyclerView chatsList() {
        // Gives null until a PrivateChatsFragment child has a view, which lets callers poll on it
        // inside a wait.
        for (Fragment page : t.shownFragment().getChildFragmentManager().getFragments()) {
            if (page instanceof PrivateChatsFragment && page.getView() != null) {
                return (RecyclerView) page.getView().findViewById(R.id.user_list_container);
            }
        }
        return null;
    }

    private static View row(RecyclerView list, String login) {
        // Only rows attached to the RecyclerView are searched, so a login scrolled out of view
        // gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (login.equals(((TextView) row.findViewById(R.id.chat_item_screenname)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private String rowText(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the row
        // is scrolled to and laid out first.
        list.scrollToPosition(position);
        t.idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.chat_message_body_text_view)).getText().toString();
    }

    private void scrollToTop(RecyclerView list) {
        // Jumping to the last position and then scrolling up by a large distance moves the list to
        // its first row through a real scroll. The tests expect each such scroll to load one older
        // page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        t.idle();
        list.scrollBy(0, -100000);
        t.idle();
    }
}
