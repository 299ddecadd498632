package com.galbeto.sdk.event.chat;

/** A chat's stored mails were loaded and shown. */
public class MailsLoadedEvent {
}
