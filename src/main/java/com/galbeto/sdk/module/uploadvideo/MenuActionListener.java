/*
 * Turns the sheet's menu choice into an event posted on the application's event bus, carrying the
 * sheet's profile, so that bus subscribers handle camera or gallery sending.
 */
package com.galbeto.sdk.module.uploadvideo;

import com.galbeto.sdk.event.video.SendCameraVideoEvent;
import com.galbeto.sdk.event.video.SendGalleryVideoEvent;

class MenuActionListener implements MenuActionCallback {
	final SendVideoSheet sheet;

	MenuActionListener(SendVideoSheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public void onMenuItemSelected(SendSource source) {
		switch (source) {
			case CAMERA:
				sheet.app.getEventBus().post(new SendCameraVideoEvent(sheet.profile));
				break;
			case GALLERY:
				sheet.app.getEventBus().post(new SendGalleryVideoEvent(sheet.profile));
				break;
			default:
				break;
		}
	}
}
