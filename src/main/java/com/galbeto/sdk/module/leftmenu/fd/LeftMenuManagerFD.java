/*
 * Variant of the list left-menu manager whose only change is its header, a blurred header view
 * built on the UI controller's current activity.
 */
package com.galbeto.sdk.module.leftmenu.fd;

import android.content.Context;
import android.view.View;

import com.galbeto.sdk.manager.ListLeftMenuManager;
import com.galbeto.sdk.ui.leftmenu.LeftMenuHeaderWithBlur;

public class LeftMenuManagerFD extends ListLeftMenuManager {

    public LeftMenuManagerFD(Context context) {
        super(context);
    }

    @Override
    protected View createHeaderView() {
        return new LeftMenuHeaderWithBlur(application.getUiController().getActivity());
    }
}
