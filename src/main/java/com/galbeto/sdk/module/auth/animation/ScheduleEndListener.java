package com.galbeto.sdk.module.auth.animation;

import android.animation.Animator;

import com.galbeto.sdk.listener.AnimatorListenerBase;

class ScheduleEndListener
        extends AnimatorListenerBase {
    final LoginLogoAnimator owner;

    ScheduleEndListener(LoginLogoAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.owner.scheduleEndCallback();
    }
}
