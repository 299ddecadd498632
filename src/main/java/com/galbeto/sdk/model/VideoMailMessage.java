package com.galbeto.sdk.model;

import tn.network.core.models.data.chatrooms.MailType;

/** A mail carrying a video; its body is the video id. */
public class VideoMailMessage extends MailMessage {

    public VideoMailMessage(MailFolder folder) {
        super(folder);
        setType(MailType.IMB_VIDEO);
    }
}
