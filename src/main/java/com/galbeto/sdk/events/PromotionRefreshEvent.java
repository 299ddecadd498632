package com.galbeto.sdk.events;

/** The read-message promotion of open chats should be shown or hidden again. */
public class PromotionRefreshEvent {
}
