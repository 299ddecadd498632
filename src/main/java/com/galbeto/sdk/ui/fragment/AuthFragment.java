package com.galbeto.sdk.ui.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;

import com.galbeto.sdk.R;
import com.galbeto.sdk.listener.AnimatorListenerBase;
import com.galbeto.sdk.ui.animation.AnimatedFragment;

import tn.network.core.models.messages.SocketConnectedMessage;

/**
 * The auth screen: the flavour's logo animation runs while the app connects; once connected the
 * animation is told to finish and then the screen's form is shown.
 */
public class AuthFragment extends BaseFragment {

    private AnimatedFragment logoAnimation;
    private boolean connected;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_auth;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        connected = false; // a view made again (back from another screen) runs its own animation to its end
        logoAnimation = getApp().getScreenFactory().createAuthScreen();
        logoAnimation.attachView(view);
        logoAnimation.startAnimation();
        getApp().getNetworkManager().connect();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getApp().getNetworkManager().isConnected()) {
            onConnected();
        }
    }

    private void onApiMessage(SocketConnectedMessage message) {
        onConnected();
    }

    private void onConnected() {
        if (connected) {
            return;
        }
        connected = true;
        logoAnimation.setAnimationListener(new AnimatorListenerBase() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getView() != null) {
                    showForm();
                }
            }
        });
    }

    /** Called once the logo animation has finished after the connection was made. */
    protected void showForm() {
    }
}
