/*
 * Photo grid fragment that only replaces the layout resource with this module's grid layout.
 */
package com.galbeto.sdk.module.profile.tabs;

import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.ui.fragment.PhotoGridFragment;

public class PhotosGridFragment extends PhotoGridFragment {

    @Override
    protected int getLayoutResId() {
        return LayoutResources.fragment_photos_grid_fd;
    }
}
