package com.galbeto.sdk.listener;

import android.animation.Animator;

/** An animator listener that does nothing unless a method is overridden. */
public class AnimatorListenerBase implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
