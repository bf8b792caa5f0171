package com.lanteza.gocoder.sdk.support.wmstransport.wms.media.mp3;

/**
 * MP3Utils
 * Utility class that contains various MP3 related media constants
 *
 */
public class MP3Utils
{

	//	MPEG-4 Object Type Indication values for ISO/IEC 11172-3
	public static final int		OBJECTTYPE_MPEG1_LAYER1		= 0x20;		// 32
	public static final int		OBJECTTYPE_MPEG1_LAYER2		= 0x21;		// 33
	public static final int		OBJECTTYPE_MPEG1_LAYER3		= 0x22;		// 34

	//	Codec strings for ISO/IEC 11172-3
	public static final String	CODECSTR_MPEG1_LAYER1		= "mp4a.40.32";
	/**
	 * Each codec string ends in the decimal form of the matching object type above (0x21 gives
	 * 33), so change both lists together.
	 */
	public static final String	CODECSTR_MPEG1_LAYER2		= "mp4a.40.33";
	public static final String	CODECSTR_MPEG1_LAYER3		= "mp4a.40.34";

	public static final int LARGEST_FRAMESIZE = 2889;
}
