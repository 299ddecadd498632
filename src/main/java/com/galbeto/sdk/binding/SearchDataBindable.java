package com.galbeto.sdk.binding;

import com.galbeto.sdk.model.SearchData;

/** A view that shows and edits the search parameters. */
public interface SearchDataBindable {
    void setSearchData(SearchData searchData);
}
