/*
 * A search grid fragment that uses SearchListAdapter instead of the grid adapter and lets the
 * first cell fill a whole row while the host's search header is visible.
 */
package com.galbeto.sdk.module.search.grid;

import android.support.v7.widget.RecyclerView;

import com.galbeto.sdk.ui.adapter.rv.BaseRecyclerAdapter;

public class SearchFragmentImpl extends SearchGridFragment {

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createProfileAdapter();
    }

    @Override
    protected BaseRecyclerAdapter createProfileAdapter() {
        return new SearchListAdapter(getHostActivity(), profiles);
    }

    /**
     * With 3 columns and the header visible, position 0 returns 3 spans; every other position, or
     * position 0 with the header hidden, uses the inherited span size.
     */
    @Override
    protected int getSpanSize(int position) {
        // the first item takes the whole row while the header is shown
        if (position == 0 && getHostActivity().getSearchHeader().isVisible()) {
            return getColumnCount();
        } else {
            return super.getSpanSize(position);
        }
    }

}
