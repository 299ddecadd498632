package com.galbeto.sdk.model;

/** A mail carrying a sticker; its body is the sticker name. */
public class StickerMailMessage extends MailMessage {

    public StickerMailMessage(MailFolder folder) {
        super(folder);
        setSubject(STICKER_SUBJECT);
    }
}
