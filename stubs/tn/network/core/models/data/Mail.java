// Stand-in for the networking library's mail (private message) model (library not available here).
package tn.network.core.models.data;

import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.payment.BehaviourBannerData;

/**
 * A private mail. For IMB_IMAGE the body is the photo id and photo is filled by the server; for
 * IMB_VIDEO the body is the video id and video is filled. behaviourBanners is set by the server
 * on media mails to an unpaid recipient.
 */
public class Mail {
    private String id;
    private String senderId;
    private String recipientId;
    private MailType type = MailType.DEFAULT;
    private String subject;
    private String body;
    private long time;
    private boolean unread;
    private Photo photo;
    private ImbVideo video;
    private BehaviourBannerData behaviourBanners;

    public Mail() {
    }

    public Mail(String recipientId, MailType type, String subject, String body) {
        this.recipientId = recipientId;
        this.type = type;
        this.subject = subject;
        this.body = body;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public MailType getType() {
        return type;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public ImbVideo getVideo() {
        return video;
    }

    public void setVideo(ImbVideo video) {
        this.video = video;
    }

    public BehaviourBannerData getBehaviourBanners() {
        return behaviourBanners;
    }

    public void setBehaviourBanners(BehaviourBannerData behaviourBanners) {
        this.behaviourBanners = behaviourBanners;
    }
}
