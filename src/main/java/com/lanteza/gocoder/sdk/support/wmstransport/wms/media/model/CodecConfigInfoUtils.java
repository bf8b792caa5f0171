/*
 * Maps a numeric media codec id to a parsed video codec configuration; only the H.264 id is
 * handled, decoding the bytes through H264Utils.decodeAVCC.
 */
package com.lanteza.gocoder.sdk.support.wmstransport.wms.media.model;

import com.lanteza.gocoder.sdk.support.wmstransport.wms.media.h264.H264Utils;
import com.lanteza.gocoder.sdk.support.wmstransport.wms.vhost.IVHost;

public class CodecConfigInfoUtils {
	public static ICodecConfigInfoVideo parseCodecConfigInfoVideo(int mediaCodecId, byte[] codecConfig) {
		switch (mediaCodecId) {
			case IVHost.CODEC_VIDEO_H264:
				return H264Utils.decodeAVCC(codecConfig);
		}

		return null;
	}
}
