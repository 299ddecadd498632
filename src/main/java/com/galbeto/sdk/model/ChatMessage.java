package com.galbeto.sdk.model;

/** A message of a chat room. */
public class ChatMessage extends BaseNotification {
    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
