/*
 * Describes a media track's codec by type, codec id and raw configuration bytes, and turns it to
 * and from a byte buffer; getSerializeSize tells callers how large the output array must be.
 */
package com.lanteza.gocoder.sdk.support.wmstransport.wms.media.model;

public interface IMediaCodecInfo {

	public int getCodecId();
	public int getType();
	public byte[] getCodecConfig();
	public int getSerializeSize();
	public boolean isVideo();
	public boolean isAudio();

	public void setCodecId(int codecId);
	public void setType(int mediaType);
	public void setCodecConfig(byte[] codecConfig);

	public int deserialize(byte[] data, int offset, int size);
	public int serialize(byte[] data, int offset);
}
