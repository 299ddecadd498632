/*
 * Shows a profile's photos in a grid whose column count comes from saved state or an integer
 * resource. onActivityCreated restores the saved count and profile, finds the views, builds the
 * adapter, configures the grid and then applies any photos already stored. setProfile and
 * setPhotos may run before or after that, because setPhotos only stores the list until an adapter
 * exists. Taps go to PhotoGridItemClickListener.
 */
package com.galbeto.sdk.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.galbeto.sdk.IntegerResources;
import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.R;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.callback.ProfileBindable;
import com.galbeto.sdk.ui.adapter.PhotoGridAdapter;
import com.galbeto.sdk.ui.widget.LoadingView;

import java.util.List;

import tn.network.core.models.data.Photo;
import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

/**
 * Photo grid implementation based on gridView
 */
public class PhotoGridFragment extends AppFragment implements ProfileBindable {
	protected PhotoGridAdapter	adapter;
	protected GridView		photosGrid;
	protected LoadingView	loadingView;
	protected View emptyView;
	protected Profile		profile;
	protected List<Photo>	photos;
	protected int			columnCount;

	private AdapterView.OnItemClickListener itemClickListener = new PhotoGridItemClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutResId(), container, false);
	}

	protected int getLayoutResId() {
		return LayoutResources.fragment_photos_grid;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		restoreState(savedInstanceState);
		// A restored count wins; zero means nothing was saved, so the resource default is used.
		if (columnCount == 0) {
			final Resources res = getResources();
			columnCount = res.getInteger(IntegerResources.PhotoGrid_Items_Count);
		}
		findViews();
		setupAdapter();
		setupGrid();
		// Applies photos handed over before the views existed; a null list is ignored.
		setPhotos(photos);
	}

	/**
	 * The grid, loading and empty views are released here; findViews finds them again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		photosGrid = null;
		loadingView = null;
		emptyView = null;
	}

	protected void restoreState(Bundle savedInstanceState) {
		// This runs before the column default is applied, so a saved count survives recreation.
		// The keys match those in onSaveInstanceState.
		if (savedInstanceState != null) {
			columnCount = savedInstanceState.getInt("default_column_count");
			profile = savedInstanceState.getParcelable("profile_key");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("default_column_count", columnCount);
		outState.putParcelable("profile_key", profile);
		super.onSaveInstanceState(outState);
	}

	protected void findViews() {
		photosGrid = (GridView) getView().findViewById(ResourceIds.photos_grid);
		loadingView = (LoadingView) getView().findViewById(ResourceIds.loading_view);
		emptyView = getView().findViewById(ResourceIds.empty_view);
	}

	protected void setupGrid() {
		applyGridPadding();
		photosGrid.setNumColumns(columnCount);
		photosGrid.setOnItemClickListener(itemClickListener);
		photosGrid.setAdapter(adapter);
	}

	/** add normal padding */
	protected void applyGridPadding() {
		final Resources res = getResources();
		int padding = res.getDimensionPixelSize(R.dimen.PhotoGrid_Padding);
		photosGrid.setPadding(padding, padding, padding, padding);

		final int gridSpacing = res.getDimensionPixelSize(R.dimen.PhotoGrid_Spacing);
		photosGrid.setVerticalSpacing(gridSpacing);
		photosGrid.setHorizontalSpacing(gridSpacing);
	}

	/**
	 * profile must already be set, by setProfile or restored state, because its gender is read
	 * here. Own-profile mode applies to the current user's profile and female mode to female
	 * profiles.
	 */
	protected void setupAdapter() {
		adapter = createAdapter();
		if (getApp().getUserManager()
				.isCurrentUser(profile)) {
			adapter.setOwnProfileMode();
		}
		if (profile.getGender() == Gender.FEMALE) {
			adapter.setFemaleMode();
		}
	}

	protected PhotoGridAdapter createAdapter() {
		return new PhotoGridAdapter(getActivity(), columnCount);
	}

	public void setPhotos(List<Photo> photos) {
		// A null list is ignored and the previous photos stay. Otherwise the list is stored even
		// without an adapter and applied later from onActivityCreated, and the empty view is shown
		// exactly when the list is empty.
		if (photos != null) {
			this.photos = photos;
			if (adapter != null) {
				setEmptyVisible(photos.isEmpty());
				adapter.setPhotos(photos);
			}
		}
	}

	protected void setEmptyVisible(boolean on) {
		if (emptyView != null) {
			int visible = on ? View.VISIBLE : View.GONE;
			emptyView.setVisibility(visible);
		}
	}

	@Override
	public void setProfile(Profile profile) {
		this.profile = profile;
		setPhotos(profile.getPhotos());
		// Only an ImageView empty view gets the gender-specific picture.
		if (emptyView instanceof  ImageView){
			int resId = getEmptyResId();
			((ImageView) emptyView).setImageResource(resId);
		}
	}

	protected int getEmptyResId() {
		int resId;
		// Male profiles get the male picture; any other gender, including null, gets the female
		// one.
		if (profile.getGender() == Gender.MALE) {
			resId = R.drawable.userphotosection_emptyresid_large_male;
		} else {
			resId = R.drawable.userphotosection_emptyresid_large_female;
		}
		return resId;
	}
}
