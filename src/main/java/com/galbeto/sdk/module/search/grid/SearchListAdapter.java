package com.galbeto.sdk.module.search.grid;

import android.view.View;

import com.galbeto.sdk.ui.activity.MainActivity;
import com.galbeto.sdk.ui.adapter.BaseProfileAdapter;

import java.util.List;

import tn.network.core.models.data.profile.Profile;

/** The search results of a large screen: the first item, a whole row while the header shows, has the wide view. */
public class SearchListAdapter extends BaseProfileAdapter {

    private final MainActivity host;

    public SearchListAdapter(MainActivity host, List<Profile> profiles) {
        super(host, profiles);
        this.host = host;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && host.getSearchHeader().isVisible() ? VIEW_TYPE_ALTERNATE : VIEW_TYPE_DEFAULT;
    }

    @Override
    protected View createItemView(int viewType) {
        return viewType == VIEW_TYPE_ALTERNATE
                ? SearchViewProvider.getInstance().createAlternateView()
                : SearchViewProvider.getInstance().createDefaultView();
    }
}
