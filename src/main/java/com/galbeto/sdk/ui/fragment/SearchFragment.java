/*
 * Search results screen. When the view is created it binds the search parameters to the header
 * selector, adds the flirt banner if the widget factory gives one, shows the users the search
 * manager already holds and starts a new search. Successful answers that the manager counts as
 * current replace the results while the view exists.
 */
package com.galbeto.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.sdk.R;
import com.galbeto.sdk.binding.SearchDataBindable;
import com.galbeto.sdk.manager.SearchManager;

import java.util.List;

import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.SearchAction;

/**
 * The search page of home: the header with the search parameters and the flirt banner above the
 * results. It searches when shown and hands each answer to showResults.
 */
public class SearchFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_result_grid;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SearchManager searchManager = getApp().getSearchManager();
        ((SearchDataBindable) view.findViewById(R.id.search_online_selector)).setSearchData(searchManager.getSearchData());
        View banner = getApp().getWidgetFactory().createFlirtBanner();
        if (banner != null) {
            ((ViewGroup) view.findViewById(R.id.search_banner_container)).addView(banner);
        }
        // The users the manager already holds are shown first, so the screen has content while the
        // new search runs.
        showResults(searchManager.getUsers());
        searchManager.search();
    }

    private void onServerAction(SearchAction action) {
        // Failed answers, answers the manager does not count as current, and answers arriving
        // after the view is gone are all dropped.
        if (action.isSuccess() && getView() != null && getApp().getSearchManager().isCurrent(action)) {
            showResults(action.getResponse().getData());
        }
    }

    protected void showResults(List<Profile> users) {
        // Here only the empty-state view is toggled; subclasses draw the results themselves.
        getView().findViewById(R.id.search_empty).setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
