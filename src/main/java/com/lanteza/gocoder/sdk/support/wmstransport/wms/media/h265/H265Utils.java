package com.lanteza.gocoder.sdk.support.wmstransport.wms.media.h265;

public class H265Utils {
	public static final String CLASSNAME = "H265Utils";
	public static final Class<H265Utils> CLASS = H265Utils.class;
	/**
	 * "hvc1" and "hev1" are the two MP4 sample entry names for HEVC. With hev1, parameter sets may
	 * also appear in-band in the stream.
	 */
	public static final String CODEC_ID_STR = "hvc1";
	public static final String CODEC_ID_STR_ALT = "hev1";
	public static final String CODEC_DATA_ID_STR = "hvcC";
	/**
	 * This aspect_ratio_idc value means the sample aspect ratio is given as an explicit width and
	 * height.
	 */
	public static final int EXTENDED_SAR = 255;
	/**
	 * Each NAL unit is preceded by a big-endian length of this many bytes.
	 */
	public static final int DEFAULT_NALUNITSIZE_LENGTH = 4;
	/**
	 * This is the fixed part of the hvcC record, which comes before its array count and parameter
	 * set arrays.
	 */
	public static final int HVCC_HEADER_SIZE = 22;

	public static final int NAL_TYPE_SLICE_ORD_0 = 0; // Coded slice segment of a non-TSA, non-STSA trailing picture
	public static final int NAL_TYPE_SLICE_ORD_1 = 1;
	public static final int NAL_TYPE_SLICE_TSA_2 = 2; // Coded slice segment of a TSA picture
	public static final int NAL_TYPE_SLICE_TSA_3 = 3;
	public static final int NAL_TYPE_SLICE_STSA_4 = 4; // Coded slice segment of an STSA picture
	public static final int NAL_TYPE_SLICE_STSA_5 = 5;
	public static final int NAL_TYPE_SLICE_RADL_6 = 6; // Coded slice segment of a RADL picture
	public static final int NAL_TYPE_SLICE_RADL_7 = 7;
	public static final int NAL_TYPE_SLICE_RASL_8 = 8; // Coded slice segment of a RASL picture
	public static final int NAL_TYPE_SLICE_RASL_9 = 9;
	/**
	 * Types 16 through 21 are random access points where decoding can start.
	 */
	public static final int NAL_TYPE_SLICE_BLA_16 = 16; // Coded slice segment of a BLA picture
	public static final int NAL_TYPE_SLICE_BLA_17 = 17;
	public static final int NAL_TYPE_SLICE_BLA_18 = 18;
	public static final int NAL_TYPE_SLICE_IDR_19 = 19;
	public static final int NAL_TYPE_SLICE_IDR_20 = 20;
	public static final int NAL_TYPE_SLICE_CRA = 21;
	/**
	 * Values 10 to 15 and 22 to 31 are reserved and have no constant.
	 */
	public static final int NAL_TYPE_SLICE_VPS = 32; // Video parameter set
	public static final int NAL_TYPE_SLICE_SPS = 33;
	public static final int NAL_TYPE_SLICE_PPS = 34;
	public static final int NAL_TYPE_SLICE_AUD = 35;
	public static final int NAL_TYPE_SLICE_EOS = 36;
	public static final int NAL_TYPE_SLICE_EOB = 37;
	public static final int NAL_TYPE_SLICE_FILLER = 38;
	public static final int NAL_TYPE_SLICE_SEI_39 = 39; // Supplemental enhancement information
	public static final int NAL_TYPE_SLICE_SEI_40 = 40;

}
