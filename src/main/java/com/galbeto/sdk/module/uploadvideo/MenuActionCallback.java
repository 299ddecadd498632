/*
 * Receives the send source, camera or gallery, that the user picked from the menu.
 */
package com.galbeto.sdk.module.uploadvideo;

public interface MenuActionCallback {

	void onMenuItemSelected(SendSource source);
}
