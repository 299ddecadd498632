/*
 * A banner whose Send button messages the current search results. sendFlirtCast walks the search
 * manager's users. For each user with a non-null, online status it builds a FLIRTCAST mail from
 * the current user with the flirtcast_message text and hands it to the mail manager. The returned
 * count then fills the banner text through a plural string. Users without a status are skipped,
 * and a tap with no online user shows the zero count.
 */
package com.galbeto.sdk.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.R;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.communications.ChatItemType;

import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.profile.Profile;

/** A banner over the search results: Send greets every online user of the current results with a flirtcast. */
public class FlirtCastBannerView extends LinearLayout {

    private final DatingApplication app;
    private final TextView textView;

    public FlirtCastBannerView(Activity activity) {
        super(activity);
        // The application context must be a DatingApplication, or this cast fails when the banner
        // is built.
        app = (DatingApplication) activity.getApplicationContext();
        setBackgroundResource(R.color.flirtcast_background);
        inflate(activity, R.layout.widget_flirtcast_banner, this);
        textView = (TextView) findViewById(R.id.flirtcast_text);
        findViewById(R.id.flirtcast_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int sent = sendFlirtCast();
                // The count is passed twice: once to choose the plural form and once as the format
                // argument, so 3 picks the form for 3 and prints 3.
                textView.setText(getResources().getQuantityString(R.plurals.flirtcast_sent, sent, sent));
            }
        });
    }

    private int sendFlirtCast() {
        int sent = 0;
        for (Profile user : app.getSearchManager().getUsers()) {
            if (user.getStatus() != null && user.getStatus().isOnline()) {
                // Filed as a sent message, marked unread and stamped with the device clock at the
                // moment of sending.
                MailMessage message = new MailMessage(MailMessage.MailFolder.SENT);
                message.setType(MailType.FLIRTCAST);
                message.setBody(getContext().getString(R.string.flirtcast_message));
                message.setRecipientId(user.getId());
                message.setSenderId(app.getUserManager().getCurrentUserId());
                message.setTime(System.currentTimeMillis());
                message.setUnread(true);
                app.getMailManager().sendMessage(message, ChatItemType.MAIL);
                // Counted as soon as the message is handed to the mail manager, whatever then
                // becomes of the send.
                sent++;
            }
        }
        return sent;
    }
}
