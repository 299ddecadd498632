/*
 * Lists the two places a video to send can come from.
 */
package com.galbeto.sdk.module.uploadvideo;

public enum SendSource {

	CAMERA,
	GALLERY;
}
