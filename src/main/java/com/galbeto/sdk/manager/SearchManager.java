package com.galbeto.sdk.manager;

import android.os.Handler;
import android.os.Looper;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.model.SearchData;
import com.galbeto.sdk.module.search.grid.SearchViewProvider;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.SearchAction;

/** The search parameters and the users of the last search; a change of the parameters searches again. */
public class SearchManager {

    protected final DatingApplication application;

    private final SearchData searchData = new SearchData();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean searchPending;
    private List<Profile> users = new ArrayList<>();

    public SearchManager(DatingApplication application) {
        this.application = application;
        SearchViewProvider.getInstance().setApplication(application);
        application.getNetworkManager().registerServerAction(this, SearchAction.class);
        // The selector sets its flags one after the other: one search follows them all.
        searchData.setChangeListener(new Runnable() {
            @Override
            public void run() {
                if (!searchPending) {
                    searchPending = true;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            searchPending = false;
                            search();
                        }
                    });
                }
            }
        });
    }

    public SearchData getSearchData() {
        return searchData;
    }

    /** Asks the server for the users that match the search data. */
    public void search() {
        application.getNetworkManager().send(
                new SearchAction(searchData.isOnline(), searchData.isOnlyNew(), searchData.isSearchAll()));
    }

    /** True when the answer is to a search for the present search data (other screens may search too). */
    public boolean isCurrent(SearchAction action) {
        return action.isOnline() == searchData.isOnline() && action.isOnlyNew() == searchData.isOnlyNew()
                && action.isSearchAll() == searchData.isSearchAll();
    }

    private void onServerAction(SearchAction action) {
        if (action.isSuccess() && isCurrent(action)) {
            setUsers(action.getResponse().getData());
        }
    }

    /** The users of the last search. */
    public List<Profile> getUsers() {
        return users;
    }

    public void setUsers(List<Profile> users) {
        this.users = new ArrayList<>(users);
    }
}
