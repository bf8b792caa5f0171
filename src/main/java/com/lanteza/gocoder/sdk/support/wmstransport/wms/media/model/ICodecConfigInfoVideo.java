/*
 * Read-only view of decoded video settings: codec, frame rate, profile, level, frame and display
 * sizes.
 */
package com.lanteza.gocoder.sdk.support.wmstransport.wms.media.model;

public interface ICodecConfigInfoVideo {
	int getCodec();
	double getFrameRate();
	int getProfile();
	int getLevel();
	int getFrameWidth();
	int getFrameHeight();
	int getDisplayWidth();
	int getDisplayHeight();
}
