/*
 * Screen factory for the FD template; its only change from the base factory is an auth screen
 * built as a LoginLogoAnimator.
 */
package com.galbeto.sdk.tmpl.fd.ui;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.module.auth.animation.LoginLogoAnimator;
import com.galbeto.sdk.ui.ScreenFactory;
import com.galbeto.sdk.ui.animation.AnimatedFragment;

public class ScreenFactoryFD extends ScreenFactory {

    public ScreenFactoryFD(DatingApplication application) {
        super(application);
    }

    @Override
    public AnimatedFragment createAuthScreen() {
        return new LoginLogoAnimator();
    }
}
