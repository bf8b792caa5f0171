/*
 * Builds an H.264 decoder configuration record from SPS and PPS NAL units, and can wrap it in a
 * video tag header. formatH264CodecConfigPacket calls formatH264CodecConfig and then puts five
 * header bytes in front of the record it returns. There is no shared state, so the two static
 * methods can be called in any order.
 */
package com.lanteza.gocoder.sdk.support.wmstransport.wms.util;

import com.lanteza.gocoder.sdk.support.wmstransport.util.FLVUtils;
import com.lanteza.gocoder.sdk.support.wmstransport.wms.vhost.IVHost;

import java.util.List;

public class RTPUtils
{
	/**
	 * <p>Formats the SPS, PPS(s), and Profile information into an AVCDecoderConfigurationRecord.</p>
	 *
	 * @param sps AVCDecoderConfigurationRecord SPS
	 * @param ppss AVCDecoderConfigurationRecord PPSs
	 * @param profileCompatibilityLevel SPS profile and compatibility level bytes
	 */
	public static byte[] formatH264CodecConfig(byte[] sps, List<byte[]> ppss, byte[] profileCompatibilityLevel)
	{
		// The fixed 8 bytes are the version byte, three profile bytes, the length-size byte, the
		// SPS count byte and the two-byte SPS length. Then come 1 byte for the PPS count and 2
		// plus the length for each PPS. For example, a 20-byte SPS and one 4-byte PPS give
		// 8+20+1+6=35 bytes.
		int codecConfigLen = 8;
		codecConfigLen += sps.length;
		codecConfigLen += 1;
		for (byte[] pps : ppss)
		{
			codecConfigLen += 2;
			codecConfigLen += pps.length;
		}

		byte[] codecConfig = new byte[codecConfigLen];
		int ix = 0;
		codecConfig[ix++] = 0x01;

		boolean foundProfileCompatibilityLevel = false;
		// Both sps and ppss are dereferenced, so neither may be null. If no three-byte profile
		// array is given, sps must hold at least 4 bytes, because bytes 1 to 3 are copied instead.
		if (profileCompatibilityLevel != null && profileCompatibilityLevel.length >= 3)
		{
			codecConfig[ix++] = profileCompatibilityLevel[0];
			codecConfig[ix++] = profileCompatibilityLevel[1];
			codecConfig[ix++] = profileCompatibilityLevel[2];
			foundProfileCompatibilityLevel = true;
		}
		if (!foundProfileCompatibilityLevel)
		{
			codecConfig[ix++] = sps[1];
			codecConfig[ix++] = sps[2];
			codecConfig[ix++] = sps[3];
		}

		// NAL unit length is 4 bytes
		codecConfig[ix++] = (byte)(0x3F << 2 | 0x3);

		// reserved bits and number of SPSs
		codecConfig[ix++] = (byte)(0x7 << 5 | 0x1);

		// Each SPS and PPS length is written big-endian in two bytes, so only the low 16 bits of
		// the length are kept.
		codecConfig[ix++] = (byte)((sps.length >> 8) & 0xFF);
		codecConfig[ix++] = (byte)((sps.length >> 0) & 0xFF);
		System.arraycopy(sps, 0, codecConfig, ix, sps.length);
		ix += sps.length;

		// writing number of PPSs
		codecConfig[ix++] = (byte)(ppss.size() & 0xff);
		for (byte[] pps : ppss)
		{
			codecConfig[ix++] = (byte)((pps.length >> 8) & 0xFF);
			codecConfig[ix++] = (byte)((pps.length >> 0) & 0xFF);
			System.arraycopy(pps, 0, codecConfig, ix, pps.length);
			ix += pps.length;
		}

		return codecConfig;
	}

	public static byte[] formatH264CodecConfigPacket(byte[] sps, List<byte[]> ppss, byte[] profileCompatibilityLevel)
	{
		byte[] configData = formatH264CodecConfig(sps, ppss, profileCompatibilityLevel);

		byte[] configPacket = null;
		if (configData != null)
		{
			configPacket = new byte[configData.length + 5];
			// Byte 0 packs the key-frame type into the high nibble and the H.264 codec id 7 into
			// the low nibble. The next four fixed bytes come before the record, which starts at
			// offset 5.
			configPacket[0] = (FLVUtils.FLV_KFRAME << 4) | IVHost.CODEC_VIDEO_H264;
			configPacket[1] = 0x1;
			configPacket[2] = 0x0;
			configPacket[3] = 0x0;
			configPacket[4] = 0x0;
			System.arraycopy(configData, 0, configPacket, 5, configData.length);
		}

		return configPacket;
	}

}
