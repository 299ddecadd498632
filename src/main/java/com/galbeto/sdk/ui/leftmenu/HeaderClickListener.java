/*
 * Click handler shared by the side-menu header's views: posts a HeaderClickEvent on the app's
 * event bus, then opens the user's own profile.
 */
package com.galbeto.sdk.ui.leftmenu;

import android.view.View;

import com.galbeto.sdk.event.HeaderClickEvent;

class HeaderClickListener implements View.OnClickListener {

	final LeftMenuHeaderWithBlur header;

	HeaderClickListener(LeftMenuHeaderWithBlur header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		header.app.getEventBus()
				.post(new HeaderClickEvent());
		header.app.getFragmentMediator()
				.showOwnProfile();
	}
}
