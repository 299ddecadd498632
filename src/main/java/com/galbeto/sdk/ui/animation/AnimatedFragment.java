/*
 * Keeps an animator set and the view it plays on, which attachView stores for later use; here
 * startAnimation and setAnimationListener have empty bodies, so only a subclass that overrides
 * them plays anything.
 */
package com.galbeto.sdk.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/** An animation played on a screen's view. */
public class AnimatedFragment {

    public AnimatorSet animatorSet;
    protected View rootView;

    public void attachView(View view) {
        rootView = view;
    }

    public void startAnimation() {
    }

    public void setAnimationListener(Animator.AnimatorListener listener) {
    }
}
