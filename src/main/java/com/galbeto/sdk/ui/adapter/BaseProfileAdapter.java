package com.galbeto.sdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.galbeto.sdk.binding.ProfileBindable;
import com.galbeto.sdk.ui.adapter.rv.BaseRecyclerAdapter;

import java.util.List;

import tn.network.core.models.data.profile.Profile;

/** Shows a list of profiles, each in an item view that binds it. The list is read as it is now. */
public abstract class BaseProfileAdapter extends BaseRecyclerAdapter {

    public static final int VIEW_TYPE_DEFAULT = 0;
    /** View type of an item shown in the alternate (wide) view. */
    public static final int VIEW_TYPE_ALTERNATE = 3;

    protected final List<Profile> profiles;

    public BaseProfileAdapter(Context context, List<Profile> profiles) {
        this.profiles = profiles;
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_DEFAULT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof ProfileBindable) {
            ((ProfileBindable) holder.itemView).bindProfile(profiles.get(position));
        }
    }
}
