package com.galbeto.sdk.request;

/** The outcome of a request made off the main thread: its data. */
public class RequestResult<T> {
    public T data;

    public RequestResult(T data) {
        this.data = data;
    }
}
