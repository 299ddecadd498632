package com.galbeto.sdk.ui;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.ui.animation.AnimatedFragment;

/** Makes the flavour's screen parts. */
public class ScreenFactory {

    public ScreenFactory(DatingApplication application) {
    }

    /** The animation of the auth screen's logo. */
    public AnimatedFragment createAuthScreen() {
        return new AnimatedFragment();
    }
}
