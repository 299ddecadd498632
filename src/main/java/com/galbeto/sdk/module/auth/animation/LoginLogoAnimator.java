package com.galbeto.sdk.module.auth.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.ui.animation.AnimatedFragment;

public class LoginLogoAnimator
 extends AnimatedFragment {
  private final int fadeDuration = 800;
  private final int delay = 100;
  private final float dimmedAlpha = 0.3F;
  private final float fullAlpha = 1.0F;
  Animator.AnimatorListener endListener = new ScheduleEndListener(this);
  Animator.AnimatorListener externalListener;
  private View logoView;
  
  @Override
  public void attachView(View view) {
    super.attachView(view);
    this.logoView = view.findViewById(ResourceIds.login_animation_logo);
  }
  
  @Override
  public void startAnimation() {
    this.animatorSet = new AnimatorSet();
    ValueAnimator fadeInAnimator = createFadeInAnimator();
    ValueAnimator fadeOutAnimator = ObjectAnimator.ofFloat(this.logoView, "alpha", fullAlpha, dimmedAlpha);
    fadeOutAnimator.setDuration(fadeDuration);
    this.animatorSet.playSequentially(fadeInAnimator, fadeOutAnimator);
    this.animatorSet.addListener(new AnimationLoopListener(this));
    this.animatorSet.start();
  }
  
  final ValueAnimator createFadeInAnimator() {
    ValueAnimator animator = ObjectAnimator.ofFloat(this.logoView, "alpha", dimmedAlpha, fullAlpha);
    animator.setDuration(fadeDuration);
    return animator;
  }
  
  final void scheduleEndCallback() {
    this.rootView.postDelayed(new ListenerNotifyRunnable(this), delay);
  }
  
  @Override
  public void setAnimationListener(Animator.AnimatorListener listener) {
    this.externalListener = listener;
  }
}
