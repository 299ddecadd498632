package com.galbeto.sdk.manager;

import android.content.Context;
import android.view.View;

/** Makes the left menu: the "other" page of home. */
public abstract class LeftMenuManager {

    public abstract View createMenuView(Context context);
}
