package com.galbeto.sdk.ui.fragment;

import android.view.MenuItem;
import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final MenuItem menuItem;
    final FacebookPhotoUploadFragment fragment;

    SelectAllClickListener(FacebookPhotoUploadFragment fr, MenuItem item) {
        menuItem = item;
        fragment = fr;
    }

    @Override
    public void onClick(View v) {
        // Runs the same select-all toggle as the menu item.
        fragment.onOptionsItemSelected(menuItem);
    }
}
