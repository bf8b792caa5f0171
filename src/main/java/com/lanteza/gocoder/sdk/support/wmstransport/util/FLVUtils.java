/*
 * Decodes the leading bytes of FLV audio and video tag bodies, taken from AMFPacket objects or
 * from int-array chunk headers. The high nibble of the first byte gives the audio codec or video
 * frame type, and the low nibble gives the video codec. The second byte marks codec configuration
 * or H.264 keyframes, and bytes two to four hold a signed timecode offset. Packet overloads check
 * the content type and size first, then delegate to the raw-byte overloads, returning a default
 * value when a check fails.
 */
package com.lanteza.gocoder.sdk.support.wmstransport.util;

import com.lanteza.gocoder.sdk.support.wmstransport.wms.amf.AMFPacket;
import com.lanteza.gocoder.sdk.support.wmstransport.wms.vhost.IVHost;

@SuppressWarnings("unused")
public class FLVUtils {
	
	public static final String TAG = "FLVUtils";
	
	// FLV Chunk Info
	public static final int FLV_CHUNKHEADER_BUFFERSIZE = 13;
	public static final int FLV_CHUNKHEADER_HEADERSIZE = 11;
	/**
	 * Index positions into the int[] chunk header read by getFrameType and isVideoKeyFrame; the
	 * first and second payload bytes sit at indices 3 and 4.
	 */
	public static final int FLV_CHUNKHEADER_ITYPE = 0;
	public static final int FLV_CHUNKHEADER_ISIZE = 1;
	public static final int FLV_CHUNKHEADER_ITIMECODE = 2;
	public static final int FLV_CHUNKHEADER_FIRSTBYTE = 3;
	public static final int FLV_CHUNKHEADER_SECONDBYTE = 4;
	public static final int FLV_CHUNKHEADER_VALUESIZE = 5;

	/**
	 * Frame-type values taken from bits 4 and 5 of the first video byte; frameTypeToString renders
	 * 1 as I, 2 as P, 3 as B and anything else as U.
	 */
	public static final int FLV_UFRAME = 0;
	public static final int FLV_KFRAME = 1;
	public static final int FLV_PFRAME = 2;
	public static final int FLV_DFRAME = 3;

	public static final int FLV_TCINDEXAUDIO = 0;
	public static final int FLV_TCINDEXVIDEO = 1;
	public static final int FLV_TCINDEXDATA = 2;

	public FLVUtils() {
		
	}

	/**
	 * Returns the high nibble of the first byte, or -1 when the packet is not audio or is empty;
	 * for example a first byte of 0xAF gives 0x0A.
	 */
	public static int getAudioCodec(AMFPacket amfPacket) {
		if (amfPacket.getType() == IVHost.CONTENTTYPE_AUDIO && amfPacket.getSize() >= 1) {
			return (amfPacket.getFirstByte() >> 4) & 0x0F;
		}
		return -1;
	}

	public static int getAudioCodec(int firstByte) {
		return (firstByte >> 4) & 0x0F;
	}

	/**
	 * Values with no matching IVHost constant, including the -1 from getAudioCodec, fall through
	 * to UNKNOWN[n].
	 */
	public static String audioCodecToString(int audioCodec) {
		String audioStr = "UNKNOWN[" + audioCodec + "]";
		switch(audioCodec) {
			case IVHost.CODEC_AUDIO_PCM_BE:
				audioStr = "PCM_BE";
				break;
			case IVHost.CODEC_AUDIO_AC3:
				audioStr = "AC3";
				break;
			case IVHost.CODEC_AUDIO_MP3:
				audioStr = "MP3";
				break;
			case IVHost.CODEC_AUDIO_PCM_LE:
				audioStr = "PCM_LE";
				break;
			case IVHost.CODEC_AUDIO_NELLYMOSER_16MONO:
				audioStr = "NELLYMOSER_16MONO";
				break;
			case IVHost.CODEC_AUDIO_NELLYMOSER_8MONO:
				audioStr = "NELLYMOSER_8MONO";
				break;
			case IVHost.CODEC_AUDIO_NELLYMOSER:
				audioStr = "NELLYMOSER";
				break;
			case IVHost.CODEC_AUDIO_G711_ALAW:
				audioStr = "G711_ALAW";
				break;
			case IVHost.CODEC_AUDIO_G711_MULAW:
				audioStr = "G711_MULAW";
				break;
			case IVHost.CODEC_AUDIO_VORBIS:
				audioStr = "VORBIS";
				break;
			case IVHost.CODEC_AUDIO_AAC:
				audioStr = "AAC";
				break;
			case IVHost.CODEC_AUDIO_SPEEX:
				audioStr = "SPEEX";
				break;
			case IVHost.CODEC_AUDIO_MP3_8:
				audioStr = "MP3_8";
				break;	
		}
		return audioStr;
	}

	/**
	 * Keeps only the low nibble of the first byte; non-video or empty packets give -1, which
	 * videoCodecToString renders as UNKNOWN[-1].
	 */
	public static int getVideoCodec(AMFPacket amfPacket) {
		if (amfPacket.getType() == IVHost.CONTENTTYPE_VIDEO && amfPacket.getSize() >= 1) {
			return amfPacket.getFirstByte() & 0x0F;
		}
		return -1;
	}

	public static int getVideoCodec(int firstByte) {
		return firstByte & 0x0F;
	}

	public static String videoCodecToString(int videoCodec) {
		String videoStr = "UNKNOWN[" + videoCodec + "]";
		switch(videoCodec) {
			case IVHost.CODEC_VIDEO_SPARK:
				videoStr = "SPARK";
				break;
			case IVHost.CODEC_VIDEO_SCREEN:
				videoStr = "SCREEN";
				break;
			case IVHost.CODEC_VIDEO_VP6:
				videoStr = "VP6";
				break;
			case IVHost.CODEC_VIDEO_VP6A:
				videoStr = "VP6A";
				break;
			case IVHost.CODEC_VIDEO_SCREEN2:
				videoStr = "SCREEN2";
				break;
			case IVHost.CODEC_VIDEO_H264:
				videoStr = "H264";
				break;
			case IVHost.CODEC_VIDEO_VP8:
				videoStr = "VP8";
				break;
			case IVHost.CODEC_VIDEO_H263:
				videoStr = "H263";
				break;
			case IVHost.CODEC_VIDEO_MPEG4:
				videoStr = "MPEG4";
				break;
			case IVHost.CODEC_VIDEO_MPEG2:
				videoStr = "MPEG2";
				break;
		}
		return videoStr;
	}

	/**
	 * Non-video or empty packets default to FLV_PFRAME rather than to an error value.
	 */
	public static int getVideoFrameType(AMFPacket amfPacket) {

		if (amfPacket.getType() == IVHost.CONTENTTYPE_VIDEO) {
			if (amfPacket.getSize() >= 1) {
				return getFrameType(amfPacket.getFirstByte());
			}
		}
		return FLVUtils.FLV_PFRAME;
	}

	/**
	 * The 0x03 mask after the shift keeps only bits 4 and 5, so a first byte of 0x17 yields 1
	 * (FLV_KFRAME) and 0x27 yields 2.
	 */
	public static int getFrameType(int[] chunkHeader) {
		return (chunkHeader[FLV_CHUNKHEADER_FIRSTBYTE] >> 4) & 0x03;
	}

	public static int getFrameType(byte firstByte) {
		return (firstByte >> 4) & 0x03;
	}

	public static int getFrameType(int firstByte) {
		return (firstByte >> 4) & 0x03;
	}

	public static String frameTypeToString(int frameType) {
		String frameTypeStr = "U";

		switch(frameType) {
			case FLV_PFRAME:
				frameTypeStr = "P";
				break;
			case FLV_KFRAME:
				frameTypeStr = "I";
				break;
			case FLV_DFRAME:
				frameTypeStr = "B";
				break;
		}

		return frameTypeStr;
	}

	/**
	 * Needs at least five bytes so that indices 2 to 4 exist; other codecs and shorter buffers
	 * give 0. The 24-bit value is sign-extended by hand, so 0xFFFFFE, which has bit 23 set,
	 * becomes 0xFFFFFFFE, that is -2.
	 */
	public static int getVideoTimecodeOffset(byte[] packetBuffer) {
		int offset = 0;
		if (packetBuffer.length >= 5) {
			int videoCodec = FLVUtils.getVideoCodec(packetBuffer[0]);
			// H264, VP8, MPEG4, MPEG2 have timecode offset
			if (videoCodec == IVHost.CODEC_VIDEO_H264 || videoCodec == IVHost.CODEC_VIDEO_MPEG2 || videoCodec == IVHost.CODEC_VIDEO_MPEG4 || videoCodec == IVHost.CODEC_VIDEO_VP8) {
				offset = BufferUtils.byteArrayToInt(packetBuffer,2, 3);
				// If negative number received, switch to 2's complement
				if ((offset & 0x00800000) == (0x00800000)) {
					offset = offset | (0xFF000000);
				}
			}
		}
		return offset;
	}

	public static int getVideoTimecodeOffset(AMFPacket amfPacket) {
		if (amfPacket.getType() == IVHost.CONTENTTYPE_VIDEO) {
			if (amfPacket.getSize() >= 5) {
				return getVideoTimecodeOffset(amfPacket.getData());
			}
		}
		return 0;
	}

	/**
	 * A video frame type of 1 counts as a keyframe unless the codec is H.264 and the second byte
	 * is not 1, so an H.264 packet whose second byte is 0 is rejected.
	 */
	public static boolean isVideoKeyFrame(int[] chunkHeader) {

		boolean bIsKeyFrame = false;

		if (chunkHeader[FLV_CHUNKHEADER_ITYPE] != IVHost.CONTENTTYPE_VIDEO)
			return false;

		int frame = FLVUtils.getFrameType(chunkHeader[FLV_CHUNKHEADER_FIRSTBYTE]);
		bIsKeyFrame = frame == FLVUtils.FLV_KFRAME;

		if (bIsKeyFrame)
		{
			// standard for H.264 AVC, first byte is 1, not keyframe if 0
			int videoPacketCodecSetting = chunkHeader[FLVUtils.FLV_CHUNKHEADER_SECONDBYTE] & 0xff;
			// not an I frame
			if (FLVUtils.getVideoCodec(chunkHeader[FLVUtils.FLV_CHUNKHEADER_FIRSTBYTE]) == IVHost.CODEC_VIDEO_H264 &&
					videoPacketCodecSetting != 1)
				bIsKeyFrame = false;
		}

		return bIsKeyFrame;
	}

	/**
	 * Makes the same decision as the chunk-header overload, but packets shorter than two bytes
	 * return false because the H.264 test needs the second byte.
	 */
	public static boolean isVideoKeyFrame(AMFPacket amfPacket) {

		boolean bIsKeyFrame = false;

		if (amfPacket.getType() != IVHost.CONTENTTYPE_VIDEO)
			return false;

		if (amfPacket.getSize() >= 2) {
			int firstByte = amfPacket.getFirstByte();
			int frame = FLVUtils.getFrameType(firstByte);
			bIsKeyFrame = frame == FLVUtils.FLV_KFRAME;

			if (bIsKeyFrame)
			{
				// standard for H.264 AVC, first byte is 1, not keyframe if 0
				int videoPacketCodecSetting = amfPacket.getSecondByte();
				// not an I frame
				if (FLVUtils.getVideoCodec(firstByte) == IVHost.CODEC_VIDEO_H264 && videoPacketCodecSetting != 1)
					bIsKeyFrame = false;
			}
		}
		return bIsKeyFrame;
	}

	/**
	 * A second byte of 0 on H.264, MPEG-4, MPEG-2 or VP8 marks codec configuration; these are the
	 * same codecs getVideoTimecodeOffset reads offsets for.
	 */
	public static boolean isVideoCodecConfig(AMFPacket amfPacket) {
		if (amfPacket.getType() == IVHost.CONTENTTYPE_VIDEO) {
			if (amfPacket.getSize() >= 2) {
				int firstByte = amfPacket.getFirstByte();
				int secondByte = amfPacket.getSecondByte();
				int videoCodec = FLVUtils.getVideoCodec(firstByte);
				if ((videoCodec == IVHost.CODEC_VIDEO_H264 || videoCodec == IVHost.CODEC_VIDEO_MPEG4 || videoCodec == IVHost.CODEC_VIDEO_MPEG2 || videoCodec == IVHost.CODEC_VIDEO_VP8) && secondByte == 0)
					return true;
			}
		}
		return false;
	}

	/**
	 * Only AAC and Vorbis audio are flagged as configuration, and only when the second byte is 0.
	 */
	public static boolean isAudioCodecConfig(AMFPacket amfPacket) {
		if (amfPacket.getType() == IVHost.CONTENTTYPE_AUDIO) {
			if (amfPacket.getSize() >= 2) {
				int firstByte = amfPacket.getFirstByte();
				int secondByte = amfPacket.getSecondByte();
				int audioCodec = FLVUtils.getAudioCodec(firstByte);
				if ((audioCodec == IVHost.CODEC_AUDIO_AAC || audioCodec == IVHost.CODEC_AUDIO_VORBIS) && secondByte == 0)
					return true;
			}
		}
		return false;
	}
}
