package com.lanteza.gocoder.sdk.support.wmstransport.wms.media.model;

import com.lanteza.gocoder.sdk.support.wmstransport.wms.media.h264.H264Utils;

public class CodecConfigInfoUtils {
	public static ICodecConfigInfoVideo parseCodecConfigInfoVideo(int mediaCodecId, byte[] codecConfig) {
		switch (mediaCodecId) {
			case 7: // H.264/AVC
				return H264Utils.decodeAVCC(codecConfig);
		}

		return null;
	}
}
