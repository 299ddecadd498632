package com.galbeto.sdk.model;

import tn.network.core.models.data.ImbVideo;
import tn.network.core.models.data.Mail;
import tn.network.core.models.data.Photo;
import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.payment.BehaviourBannerData;

/** A private mail as the app keeps it; the subclasses are its photo, video and sticker kinds. */
public class MailMessage extends BaseNotification {

    /** Subject that marks a mail whose body is a sticker name. */
    static final String STICKER_SUBJECT = "sticker";

    public enum MailFolder {
        INBOX, SENT
    }

    private final MailFolder folder;
    private MailType type = MailType.DEFAULT;
    private String subject = "";
    private String body;
    private Photo photo;
    private ImbVideo video;
    private BehaviourBannerData behaviourBanners;

    public MailMessage(MailFolder folder) {
        this.folder = folder;
    }

    /** The app's kind of message for a mail of the server, seen by the user with this id. */
    public static MailMessage fromMail(Mail mail, String currentUserId) {
        MailFolder folder = mail.getSenderId() != null && mail.getSenderId().equals(currentUserId)
                ? MailFolder.SENT : MailFolder.INBOX;
        MailMessage message;
        if (mail.getType() == MailType.IMB_IMAGE) {
            message = new ImageMailMessage(folder);
        } else if (mail.getType() == MailType.IMB_VIDEO) {
            message = new VideoMailMessage(folder);
        } else if (STICKER_SUBJECT.equals(mail.getSubject())) {
            message = new StickerMailMessage(folder);
        } else {
            message = new MailMessage(folder);
        }
        message.setId(mail.getId());
        message.setSenderId(mail.getSenderId());
        message.setRecipientId(mail.getRecipientId());
        message.setTime(mail.getTime());
        message.setUnread(mail.isUnread());
        message.type = mail.getType();
        message.subject = mail.getSubject();
        message.body = mail.getBody();
        message.photo = mail.getPhoto();
        message.video = mail.getVideo();
        message.behaviourBanners = mail.getBehaviourBanners();
        return message;
    }

    /** The mail to send to the server. */
    public Mail toMail() {
        Mail mail = new Mail(getRecipientId(), type, subject, body);
        mail.setId(getId());
        mail.setSenderId(getSenderId());
        mail.setTime(getTime());
        mail.setUnread(isUnread());
        return mail;
    }

    public MailFolder getFolder() {
        return folder;
    }

    public MailType getType() {
        return type;
    }

    public void setType(MailType type) {
        this.type = type;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Photo getPhoto() {
        return photo;
    }

    public ImbVideo getImbVideo() {
        return video;
    }

    public BehaviourBannerData getBehaviourBanners() {
        return behaviourBanners;
    }

    /** The payment "via" of the zone that unlocks this kind of mail. */
    public String getViaNameForMailType() {
        if (type == MailType.IMB_IMAGE) {
            return "view_sent_photos";
        } else if (type == MailType.IMB_VIDEO) {
            return "view_sent_videos";
        }
        return "mail_read";
    }
}
