/*
 * The grid search fragment: it fills its grid with SearchGridAdapter over the inherited profiles
 * list and takes its column count from resources.
 */
package com.galbeto.sdk.module.search.grid;

import android.support.v7.widget.RecyclerView;

import com.galbeto.sdk.IntegerResources;
import com.galbeto.sdk.ui.adapter.rv.BaseRecyclerAdapter;
import com.galbeto.sdk.ui.fragment.base.BaseGridFragment;

public class SearchGridFragment extends BaseGridFragment {

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createProfileAdapter();
    }

    @Override
    protected BaseRecyclerAdapter createProfileAdapter() {
        return new SearchGridAdapter(getHostActivity(), profiles);
    }

    @Override
    protected int getColumnCount() {
        // Read from an integer resource on every call, so configuration qualifiers can change the
        // column count.
        return getResources().getInteger(IntegerResources.Search_Grid_Detailed_Column_Count);
    }
}
