/*
 * Holds a track's media type, codec id and raw codec configuration bytes, and packs them into a
 * binary layout: one version byte, a four-byte type, a four-byte codec id, a three-byte config
 * length, then the config bytes. getSerializeSize gives the buffer size that serialize needs, and
 * deserialize reads the same layout back. Equality and hashing use the type, codec id and config
 * contents, but not the version.
 */
package com.lanteza.gocoder.sdk.support.wmstransport.wms.media.model;

import com.lanteza.gocoder.sdk.support.wmstransport.util.BufferUtils;
import com.lanteza.gocoder.sdk.support.wmstransport.wms.vhost.IVHost;

import java.util.Arrays;

public abstract class MediaCodecInfoBase implements IMediaCodecInfo {

	/**
	 * Holds the version that deserialize reads; serialize ignores this field and always writes 2.
	 */
	protected int version = -1;
	protected int type = -1;
	protected int codecId = -1;
	protected byte[] codecConfig = null;

	@Override
	public int getCodecId() {
		return codecId;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public byte[] getCodecConfig() {
		return codecConfig;
	}

	@Override
	public void setCodecId(int codecId) {
		this.codecId = codecId;
	}

	@Override
	public void setType(int mediaType) {
		this.type = mediaType;
	}

	@Override
	public void setCodecConfig(byte[] codecConfig) {
		this.codecConfig = codecConfig;
	}

	@Override
	public int getSerializeSize() {
		// The header is twelve bytes in all: these 9 plus the three-byte length added below, so a
		// 10-byte config gives 22.
		int outSize = 9; // version byte, type and codec id
		if (codecConfig != null)
			outSize += codecConfig.length;
		outSize += 3;
		return outSize;
	}

	public boolean equals(MediaCodecInfoBase src) {
		if (src == null)
			return false;

		if (this.type == src.type
				&& this.codecId == src.codecId
				&& Arrays.equals(this.codecConfig, src.codecConfig))
			return true;

		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int hash = 17;
		hash = prime * hash + this.type;
		hash = prime * hash + this.codecId;
		hash = prime * hash + Arrays.hashCode(this.codecConfig);
		return hash;
	}

	public void deepCopy(MediaCodecInfoBase src) {
		this.type = src.type;
		this.codecId = src.codecId;

		// Set to null first, so a source with no config leaves this object with none rather than
		// keeping its old array.
		this.codecConfig = null;
		if (src.codecConfig != null) {
			this.codecConfig = new byte[src.codecConfig.length];
			System.arraycopy(src.codecConfig, 0, this.codecConfig, 0, this.codecConfig.length);
		}
	}

	@Override
	public boolean isVideo() {
		return (type == IVHost.CONTENTTYPE_VIDEO);
	}

	@Override
	public boolean isAudio() {
		return (type == IVHost.CONTENTTYPE_AUDIO);
	}

	@Override
	public int deserialize(byte[] data, int offset, int size) {
		int byteIndex = offset;
		// The cast sign-extends the byte, so version values above 127 come back negative.
		version = (int) data[byteIndex++];
		type = BufferUtils.byteArrayToInt(data, byteIndex, 4);
		byteIndex += 4;
		codecId = BufferUtils.byteArrayToInt(data, byteIndex, 4);
		byteIndex += 4;
		int configLength = BufferUtils.byteArrayToInt(data, byteIndex, 3);
		byteIndex += 3;

		// A zero length copies nothing and leaves the current codecConfig as it was.
		if (configLength > 0) {
			codecConfig = new byte[configLength];
			System.arraycopy(data, byteIndex, codecConfig, 0, configLength);
			byteIndex += configLength;
		}

		// Returns the index just past this record, so a caller can read whatever follows from
		// there.
		return byteIndex;
	}

	@Override
	public int serialize(byte[] out, int offset) {
		int outIndex = offset;

		out[outIndex++] = (byte) 0x02;
		BufferUtils.intToByteArray(type, out, outIndex, 4);
		outIndex += 4;
		BufferUtils.intToByteArray(codecId, out, outIndex, 4);
		outIndex += 4;
		// A null config is written as length zero, which deserialize reads back as no config
		// bytes.
		if (codecConfig != null) {
			BufferUtils.intToByteArray(codecConfig.length, out, outIndex, 3);
			outIndex += 3;
			System.arraycopy(codecConfig, 0, out, outIndex, codecConfig.length);
			outIndex += codecConfig.length;
		} else {
			BufferUtils.intToByteArray(0, out, outIndex, 3);
			outIndex += 3;
		}
		return outIndex;
	}

	public String toCodecsStr() {
		return "unknown";
	}

}
