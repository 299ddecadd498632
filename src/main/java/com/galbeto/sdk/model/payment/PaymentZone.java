package com.galbeto.sdk.model.payment;

/** Where in the app a payment is offered; each zone has its payment variant on the server. */
public enum PaymentZone {
    CHAT_PRIVATE("chat_private"),
    VIEW_SENT_PHOTOS("view_sent_photos"),
    VIEW_SENT_VIDEOS("view_sent_videos"),
    MAIL_READ("mail_read"),
    SIDE_MENU("side_menu"),
    SEND_VIDEOS("send_videos");

    private final String via;

    PaymentZone(String via) {
        this.via = via;
    }

    /** The zone whose via this is, or null when no zone has it. */
    public static PaymentZone valueByVia(String via) {
        for (PaymentZone zone : values()) {
            if (zone.via.equals(via)) {
                return zone;
            }
        }
        return null;
    }
}
