/*
 * Forwards clicks on the select-all item's custom action view to the fragment's
 * onOptionsItemSelected with that menu item, so the view runs the same select toggle as the menu
 * item.
 */
package com.galbeto.sdk.ui.fragment;

import android.view.MenuItem;
import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final MenuItem menuItem;
    final FacebookPhotoUploadFragment fragment;

    SelectAllClickListener(FacebookPhotoUploadFragment fragment, MenuItem menuItem) {
        this.menuItem = menuItem;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onOptionsItemSelected(menuItem);
    }
}
