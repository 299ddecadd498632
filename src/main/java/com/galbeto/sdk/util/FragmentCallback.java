package com.galbeto.sdk.util;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.galbeto.sdk.request.RequestResult;

/** Takes a request's result on the main thread for a fragment; dropped when the fragment has left. */
public abstract class FragmentCallback<T> {
    protected final Fragment fragment;

    public FragmentCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    public void deliver(RequestResult<T> result) {
        if (fragment.isAdded()) {
            onResult(result);
        }
    }

    public abstract void onResult(@NonNull RequestResult<T> result);
}
