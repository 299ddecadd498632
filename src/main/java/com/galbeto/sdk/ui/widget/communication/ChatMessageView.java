/*
 * A chat row that fills its views from a ChatItem. Body and time views are required. The avatar,
 * author, photo, play icon and status views are optional and may be missing from a given layout,
 * so bind and bindMedia check them for null. bind chooses the body text from the message type and
 * the locked flag, then sets the media preview, time and read status. Because rows are reused,
 * every optional view is set on each bind, never only when the message has that content.
 */
package com.galbeto.sdk.ui.widget.communication;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.sdk.R;
import com.galbeto.sdk.model.BaseNotification;
import com.galbeto.sdk.model.ChatMessage;
import com.galbeto.sdk.model.ImageMailMessage;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.model.StickerMailMessage;
import com.galbeto.sdk.model.VideoMailMessage;
import com.galbeto.sdk.ui.communications.ChatItem;
import com.squareup.picasso.Picasso;

/**
 * One message of a chat: the author's avatar and name (where the layout has them), the text, sticker,
 * photo or video preview, the time, and for own mails whether they were read. Locked photos and
 * videos show a placeholder instead.
 */
public class ChatMessageView extends LinearLayout {
    private ChatItem chatItem;
    private ChatMessageUserAvatar avatar;
    private TextView author;
    private TextView body;
    private ImageView photo;
    private View playIcon;
    private TextView time;
    private TextView status;

    public ChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Finds the child views once, after inflation; bind depends on body and time having been found
     * here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatar = (ChatMessageUserAvatar) findViewById(R.id.chat_item_avatar);
        author = (TextView) findViewById(R.id.chat_message_author);
        body = (TextView) findViewById(R.id.chat_message_body_text_view);
        photo = (ImageView) findViewById(R.id.chat_message_photo_image_view);
        playIcon = findViewById(R.id.play_video_icon);
        time = (TextView) findViewById(R.id.chat_message_time);
        status = (TextView) findViewById(R.id.chat_message_status);
    }

    public ChatItem getChatItem() {
        return chatItem;
    }

    public ChatMessageUserAvatar getAvatar() {
        return avatar;
    }

    public TextView getBodyView() {
        return body;
    }

    /**
     * locked swaps content for a locked label; read chooses between the read and sent text, which
     * is shown only for mail messages.
     */
    public void bind(ChatItem item, boolean locked, boolean read) {
        chatItem = item;
        BaseNotification message = item.getNotification();
        if (avatar != null) {
            avatar.setProfile(item.getProfile());
        }
        if (author != null) {
            // A message without a profile gets an empty name, which replaces any name left over
            // from an earlier bind.
            author.setText(item.getProfile() == null ? "" : item.getProfile().getLogin());
        }
        // Only mail and chat messages carry a body; any other notification starts with no text.
        String text = message instanceof MailMessage ? ((MailMessage) message).getBody()
                : message instanceof ChatMessage ? ((ChatMessage) message).getBody() : null;
        boolean sticker = message instanceof StickerMailMessage;
        // Stickers are shown as 40sp text and all other messages as 16sp, set every time because
        // rows are reused.
        body.setTextSize(TypedValue.COMPLEX_UNIT_SP, sticker ? 40 : 16);
        String url = null;
        // Photo and video mails always replace the body with a label, whether or not they are
        // locked. Only other message types use the locked text, and only when locked is set.
        if (message instanceof ImageMailMessage) {
            // Photo mails are read as MailMessage here, so getPhoto comes from that type.
            MailMessage mail = (MailMessage) message;
            url = mail.getPhoto() == null ? null : mail.getPhoto().getPreviewUrl();
            text = getResources().getString(locked ? R.string.chat_photo_locked : R.string.chat_photo);
        } else if (message instanceof VideoMailMessage) {
            MailMessage mail = (MailMessage) message;
            url = mail.getImbVideo() == null ? null : mail.getImbVideo().getVideoPreviewUrl();
            text = getResources().getString(locked ? R.string.chat_video_locked : R.string.chat_video);
        } else if (locked) {
            text = getResources().getString(R.string.chat_message_locked);
        }
        body.setText(text);
        // The second argument is true only for photo and video mails; bindMedia hides the preview
        // for every other type.
        bindMedia(url, message instanceof ImageMailMessage || message instanceof VideoMailMessage, locked);
        if (playIcon != null) {
            playIcon.setVisibility(message instanceof VideoMailMessage && !locked ? VISIBLE : GONE);
        }
        // The pattern gives day.month. then a 24-hour time, e.g. "05.03. 14:07", with no year.
        time.setText(DateFormat.format("dd.MM. HH:mm", message.getTime()));
        if (status != null) {
            status.setText(read ? R.string.chat_message_read : R.string.chat_message_sent);
            status.setVisibility(message instanceof MailMessage ? VISIBLE : GONE);
        }
    }

    /**
     * media decides visibility; the remote image loads only for an unlocked media message with a
     * URL, otherwise the placeholder is shown.
     */
    private void bindMedia(String url, boolean media, boolean locked) {
        if (photo == null) {
            return;
        }
        photo.setVisibility(media ? VISIBLE : GONE);
        if (!media || locked || url == null) {
            // Cancelling stops a load started for the row's previous message from landing on this
            // one.
            Picasso.with(getContext()).cancelRequest(photo);
            photo.setImageResource(R.drawable.search_dummy_small);
        } else {
            Picasso.with(getContext()).load(url).placeholder(R.drawable.search_dummy_small)
                    .fit().centerCrop().into(photo);
        }
    }
}
