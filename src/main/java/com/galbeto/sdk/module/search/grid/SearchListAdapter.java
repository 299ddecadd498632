package com.galbeto.sdk.module.search.grid;

import com.galbeto.sdk.ui.activity.MainActivity;

import java.util.List;

import tn.network.core.models.data.profile.Profile;

/** The search results of a large screen: the first item, a whole row while the header shows, has the alternate (wide) view. */
public class SearchListAdapter extends SearchGridAdapter {

    private final MainActivity host;

    public SearchListAdapter(MainActivity host, List<Profile> profiles) {
        super(host, profiles);
        this.host = host;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && host.getSearchHeader().isVisible() ? VIEW_TYPE_ALTERNATE : VIEW_TYPE_DEFAULT;
    }
}
