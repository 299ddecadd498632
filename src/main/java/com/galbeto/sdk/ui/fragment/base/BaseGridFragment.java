/*
 * Search results screen that lays users out in a RecyclerView grid. Before the base class binds
 * the header and shows the first results, it builds the grid layout manager from the subclass's
 * column count and span sizes and installs the adapter. showResults then copies each result list
 * into profiles and notifies the adapter.
 */
package com.galbeto.sdk.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galbeto.sdk.R;
import com.galbeto.sdk.ui.activity.MainActivity;
import com.galbeto.sdk.ui.adapter.rv.BaseRecyclerAdapter;
import com.galbeto.sdk.ui.fragment.SearchFragment;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.profile.Profile;

/** The search results in a grid of getColumnCount() columns; an item takes getSpanSize(position) of them. */
public abstract class BaseGridFragment extends SearchFragment {

    /**
     * Refilled in place on each showResults, so the list object itself never changes.
     */
    protected final List<Profile> profiles = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.search_grid);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getColumnCount());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return BaseGridFragment.this.getSpanSize(position);
            }
        });
        grid.setLayoutManager(layoutManager);
        adapter = createAdapter();
        grid.setAdapter(adapter);
        // super runs last because it calls showResults, which needs adapter to be set already.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void showResults(List<Profile> users) {
        super.showResults(users);
        profiles.clear();
        profiles.addAll(users);
        adapter.notifyDataSetChanged();
    }

    protected RecyclerView.Adapter createAdapter() {
        return createProfileAdapter();
    }

    protected abstract BaseRecyclerAdapter createProfileAdapter();

    protected int getColumnCount() {
        return 1;
    }

    /**
     * With the defaults of one column and a span of 1, each item takes a full row.
     */
    protected int getSpanSize(int position) {
        return 1;
    }

    /** The activity the grid is shown in, which holds the search header. */
    protected MainActivity getHostActivity() {
        return (MainActivity) getActivity();
    }
}
