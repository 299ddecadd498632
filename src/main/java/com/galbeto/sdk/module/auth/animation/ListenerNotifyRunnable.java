package com.galbeto.sdk.module.auth.animation;

class ListenerNotifyRunnable
        implements Runnable {
    final LoginLogoAnimator owner;

    ListenerNotifyRunnable(LoginLogoAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.externalListener != null) {
            this.owner.externalListener.onAnimationEnd(null);
        }
    }
}
