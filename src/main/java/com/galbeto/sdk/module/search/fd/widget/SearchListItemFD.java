/*
 * A single-photo search list item whose behaviour is unchanged; it only supplies its own layout.
 */
package com.galbeto.sdk.module.search.fd.widget;

import android.content.Context;

import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.module.search.list.SearchListItemSinglePhoto;

public class SearchListItemFD extends SearchListItemSinglePhoto {

    public SearchListItemFD(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // Called from the base constructor, so it must return a constant and not depend on this
        // class's fields.
        return LayoutResources.list_item_search_body_fd;
    }
}
