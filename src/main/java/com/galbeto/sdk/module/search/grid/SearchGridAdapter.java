/*
 * An adapter for search results that builds each item view through the shared SearchViewProvider.
 */
package com.galbeto.sdk.module.search.grid;

import android.content.Context;
import android.view.View;

import com.galbeto.sdk.ui.adapter.BaseProfileAdapter;

import java.util.List;

import tn.network.core.models.data.profile.Profile;

public class SearchGridAdapter extends BaseProfileAdapter {

    public SearchGridAdapter(Context context, List<Profile> data) {
        super(context, data);
    }

    @Override
    protected View createItemView(int type) {
        // Only VIEW_TYPE_ALTERNATE gets the alternate view; every other type gets the default
        // view.
        return type == VIEW_TYPE_ALTERNATE ? SearchViewProvider.getInstance().createAlternateView() : SearchViewProvider.getInstance().createDefaultView();
    }
}
