/*
 * Round user photo variant for chat lists that uses its own layout and shows an online indicator
 * driven by the bound profile's status.
 */
package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galbeto.sdk.LayoutResources;

public class ChatListUserPhotoSection extends UserRoundedPhoto {

	public ChatListUserPhotoSection(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutResId() {
		return LayoutResources.section_chat_list_user_photo;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setOnlineStatusEnabled(true);
	}

	public void setOnlineIndicatorVisible(boolean visible) {
		// INVISIBLE rather than GONE keeps the indicator's space in the layout while it is hidden.
		int visibility = visible ? View.VISIBLE : View.INVISIBLE;
		onlineIndicator.setVisibility(visibility);
	}

	@Override
	public void refreshOnlineStatus() {
		// With no profile bound, the indicator keeps its current visibility.
		if (profile != null) {
			setOnlineIndicatorVisible(profile.getStatus().isOnline());
		}
	}

	@Override
	public void onReset() {
		super.onReset();
		// A reset always hides the indicator after the base reset.
		setOnlineIndicatorVisible(false);

	}

}
