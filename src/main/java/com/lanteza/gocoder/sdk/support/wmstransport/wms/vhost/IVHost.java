/*
 * Holds only static byte and int constants: content-type codes for received byte streams, audio
 * and video codec ids, and stream-type codes. There are no methods or instance state, so other
 * code, such as RTPUtils, reads these values directly.
 */
package com.lanteza.gocoder.sdk.support.wmstransport.wms.vhost;

public class IVHost
{
	
	
	//	Constants for content types used in received byte streams
	public static final byte CONTENTTYPE_UKNOWN = (byte) 0;

	/**
	 * The content-type codes are not contiguous: values 2 and 7 have no constant here.
	 */
	public static final byte CONTENTTYPE_SETCHUNKSIZE = (byte) 1;
	public static final byte CONTENTTYPE_WATCHDOG = (byte) 3;
	public static final byte CONTENTTYPE_BUFFERSIZE = (byte) 4;
	public static final byte CONTENTTYPE_ACKBANDWIDTH = (byte) 5;
	public static final byte CONTENTTYPE_SETBANDWIDTH = (byte) 6;

	public static final byte CONTENTTYPE_MEDIACHUNK = (byte) 22;
	
	public static final byte CONTENTTYPE_PLAYCALLBACK = (byte) 127;
	
	public static final byte CONTENTTYPE_AUDIO = (byte) 8;
	public static final byte CONTENTTYPE_VIDEO = (byte) 9;
	
	public static final byte CONTENTTYPE_FUNCTION0 = (byte) 20;
	public static final byte CONTENTTYPE_FUNCTION3 = (byte) 17;
	/**
	 * Each unsuffixed name is an alias for its "0" variant, not its "3" variant. Here FUNCTION is
	 * 20, not 17, and DATA and SHAREDOBJECTS below follow the same pattern. A check against the
	 * unsuffixed name alone will not match the "3" code.
	 */
	public static final byte CONTENTTYPE_FUNCTION  = CONTENTTYPE_FUNCTION0;
	
	public static final byte CONTENTTYPE_DATA0 = (byte) 18;
	public static final byte CONTENTTYPE_DATA3 = (byte) 15;
	public static final byte CONTENTTYPE_DATA  = CONTENTTYPE_DATA0;
	
	public static final byte CONTENTTYPE_SHAREDOBJECTS0 = (byte) 19;
	public static final byte CONTENTTYPE_SHAREDOBJECTS3 = (byte) 16;
	public static final byte CONTENTTYPE_SHAREDOBJECTS   = CONTENTTYPE_SHAREDOBJECTS0;
	
	//	Constants for audio codecs
	public static final int CODEC_AUDIO_UNKNOWN = -1;
	/**
	 * Some audio ids share a value: PCM_SWF and AC3 are both 1, and RESERVED and VORBIS are both
	 * 9. A value therefore cannot be mapped back to a single name, and one switch cannot list both
	 * names of a pair as separate cases.
	 */
	public static final int CODEC_AUDIO_PCM_BE = 0;
	public static final int CODEC_AUDIO_PCM_SWF = 1;
	public static final int CODEC_AUDIO_AC3 = 1;
	public static final int CODEC_AUDIO_MP3 = 2;
	public static final int CODEC_AUDIO_PCM_LE = 3;
	public static final int CODEC_AUDIO_NELLYMOSER_16MONO = 4;
	public static final int CODEC_AUDIO_NELLYMOSER_8MONO = 5;
	public static final int CODEC_AUDIO_NELLYMOSER = 6;
	public static final int CODEC_AUDIO_G711_ALAW = 7;
	public static final int CODEC_AUDIO_G711_MULAW = 8;
	public static final int CODEC_AUDIO_RESERVED = 9;
	public static final int CODEC_AUDIO_VORBIS = 9;
	public static final int CODEC_AUDIO_AAC = 10;
	public static final int CODEC_AUDIO_SPEEX = 11;
	public static final int CODEC_AUDIO_MP3_8 = 15;
	
	//	Constants for video codecs
	public static final int CODEC_VIDEO_UNKNOWN = -1;
	/**
	 * The video ids are not declared in numeric order; for example, H263 is 9 while VP6 is 4.
	 */
	public static final int CODEC_VIDEO_SPARK = 2;
	public static final int CODEC_VIDEO_H263 = 9;
	public static final int CODEC_VIDEO_VP6 = 4;
	public static final int CODEC_VIDEO_VP6A = 5;
	public static final int CODEC_VIDEO_SCREEN = 3;
	public static final int CODEC_VIDEO_SCREEN2 = 6;
	public static final int CODEC_VIDEO_H264 = 7;
	public static final int CODEC_VIDEO_VP8 = 8;
	public static final int CODEC_VIDEO_MPEG4 = 10;
	public static final int CODEC_VIDEO_MPEG2 = 11;
	public static final int CODEC_VIDEO_H265 = 12;
	
	/**
	 * MPEG-2 video, MP3 audio and AAC audio each have two stream-type values, so a test for one of
	 * these formats has to accept both.
	 */
	public static final int STREAMTYPE_VIDEO1_MPEG2 = 0x02;
	public static final int STREAMTYPE_VIDEO2_MPEG2 = 0x80;
	public static final int STREAMTYPE_AUDIO_MP3_1 = 0x03;
	public static final int STREAMTYPE_AUDIO_MP3_2 = 0x04;
	public static final int STREAMTYPE_AUDIO_AAC_1 = 0x0F;
	public static final int STREAMTYPE_AUDIO_AAC_2 = 0x11;
	public static final int STREAMTYPE_VIDEO_H264 = 0x1B;
	public static final int STREAMTYPE_VIDEO_MPEG4 = 0x10;
	
	/**
	 * These are the ATSC codes for AC-3 and E-AC-3 audio.
	 */
	public static final int STREAMTYPE_AUDIO_EAC3_ATSC = 0x87;
	public static final int STREAMTYPE_AUDIO_AC3_ATSC  = 0x81;
	
	public static final int STREAMTYPE_PRIVATE_DATA = 0x06;
	
}
