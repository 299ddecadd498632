package com.galbeto.sdk.module.auth.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.galbeto.sdk.listener.AnimatorListenerBase;

class AnimationLoopListener
        extends AnimatorListenerBase {
    final LoginLogoAnimator owner;

    AnimationLoopListener(LoginLogoAnimator owner) {
        this.owner = owner;
    }

    // Repeats the pulse until a listener is set, then fades in once more before reporting the end.
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.owner.externalListener == null) {
            this.owner.animatorSet.start();
        } else {
            ValueAnimator fadeInAnimator = this.owner.createFadeInAnimator();
            fadeInAnimator.addListener(this.owner.endListener);
            fadeInAnimator.start();
        }
    }
}
