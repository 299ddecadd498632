package com.galbeto.sdk.model;

import tn.network.core.models.data.chatrooms.MailType;

/** A mail carrying a photo; its body is the photo id. */
public class ImageMailMessage extends MailMessage {

    public ImageMailMessage(MailFolder folder) {
        super(folder);
        setType(MailType.IMB_IMAGE);
    }
}
