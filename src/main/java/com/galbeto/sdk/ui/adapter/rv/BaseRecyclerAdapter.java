/*
 * Lets subclasses supply only the row views: onCreateViewHolder takes each view from
 * createItemView, sizes it and wraps it in a plain holder, while binding and counting stay with
 * the subclass.
 */
package com.galbeto.sdk.ui.adapter.rv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/** A RecyclerView adapter whose subclasses only make the item views and bind them. */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected abstract View createItemView(int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createItemView(viewType);
        // A view made without a parent has no layout params, so each row is given the list's full
        // width and its own content height here.
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
