package com.lanteza.gocoder.sdk.support.wmstransport.wms.rtp.depacketizer;

import java.util.List;

/**
 * RTPPacketCodecConfigInfo
 * Class containing the codec configuration information
 */
public class RTPPacketCodecConfigInfo
{
	/**
	 * Both fields start null. Nothing here fills, checks or copies them.
	 */
	public byte[] sps = null; // SPS, type 7 NAL unit
	public List<byte[]> ppss  = null; // list of PPS, type 8 NAL units
}
