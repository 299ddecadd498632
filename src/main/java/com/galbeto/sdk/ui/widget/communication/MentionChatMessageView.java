package com.galbeto.sdk.ui.widget.communication;

import android.content.Context;
import android.util.AttributeSet;

import com.galbeto.sdk.R;

/** A room message; one that holds the mention prefix ("@login " of the current user) is marked. */
public class MentionChatMessageView extends ChatMessageView {

    public MentionChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMentionPrefix(String mentionPrefix) {
        CharSequence text = getChatItem() == null ? null : getBodyView().getText();
        // A mention at the very end of the text has no space after it.
        boolean mentioned = mentionPrefix != null && text != null && (text + " ").contains(mentionPrefix);
        setBackgroundResource(mentioned ? R.color.rooms_mention : 0);
    }
}
