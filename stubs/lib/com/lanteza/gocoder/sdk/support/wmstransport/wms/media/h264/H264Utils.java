// Stand-in for the GoCoder SDK's H264Utils (Wowza transport): decodes an AVC decoder configuration record
// (avcC) and the sequence parameter set it carries (ITU-T H.264 7.3.2.1.1 and E.1.1).
package com.lanteza.gocoder.sdk.support.wmstransport.wms.media.h264;

import com.lanteza.gocoder.sdk.support.wmstransport.util.IBitReader;

import java.io.ByteArrayOutputStream;

public class H264Utils {
    public static final int NAL_TYPE_SPS = 7;
    public static final int EXTENDED_SAR = 255;

    private static final int[][] SAR_TABLE = {
            {0, 0}, {1, 1}, {12, 11}, {10, 11}, {16, 11}, {40, 33}, {24, 11}, {20, 11}, {32, 11},
            {80, 33}, {18, 11}, {15, 11}, {64, 33}, {160, 99}, {4, 3}, {3, 2}, {2, 1}
    };

    private H264Utils() {
    }

    /**
     * Decodes an avcC record. Returns null when it is not one (too short, wrong version); profile and level come
     * from the record, sizes and frame rate from its first SPS (left at 0 when the SPS is missing or cut short).
     */
    public static H264CodecConfigInfo decodeAVCC(byte[] avcc) {
        if (avcc == null || avcc.length < 7 || avcc[0] != 1) {
            return null;
        }
        H264CodecConfigInfo info = new H264CodecConfigInfo();
        info.profile = avcc[1] & 0xFF;
        info.level = avcc[3] & 0xFF;

        int spsCount = avcc[5] & 0x1F;
        if (spsCount < 1 || avcc.length < 8) {
            return info;
        }
        int spsLength = ((avcc[6] & 0xFF) << 8) | (avcc[7] & 0xFF);
        if (spsLength < 4 || 8 + spsLength > avcc.length) {
            return info;
        }
        byte[] sps = new byte[spsLength];
        System.arraycopy(avcc, 8, sps, 0, spsLength);
        if ((sps[0] & 0x1F) != NAL_TYPE_SPS) {
            return info;
        }
        try {
            decodeSPS(unescapeRbsp(sps, 1), info);
        } catch (IndexOutOfBoundsException e) {
            // the SPS is cut short: keep what was read
        }
        return info;
    }

    private static void decodeSPS(byte[] rbsp, H264CodecConfigInfo info) {
        BitReader reader = new BitReader(rbsp);
        int profileIdc = reader.getInt(8);
        reader.skip(8); // constraint flags
        int levelIdc = reader.getInt(8);
        info.profile = profileIdc;
        info.level = levelIdc;
        reader.readUE(); // seq_parameter_set_id

        int chromaFormatIdc = 1;
        boolean separateColourPlane = false;
        if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 || profileIdc == 244 || profileIdc == 44
                || profileIdc == 83 || profileIdc == 86 || profileIdc == 118 || profileIdc == 128
                || profileIdc == 138 || profileIdc == 139 || profileIdc == 134 || profileIdc == 135) {
            chromaFormatIdc = reader.readUE();
            if (chromaFormatIdc == 3) {
                separateColourPlane = reader.getInt(1) == 1;
            }
            reader.readUE(); // bit_depth_luma_minus8
            reader.readUE(); // bit_depth_chroma_minus8
            reader.skip(1); // qpprime_y_zero_transform_bypass_flag
            if (reader.getInt(1) == 1) { // seq_scaling_matrix_present_flag
                int lists = chromaFormatIdc != 3 ? 8 : 12;
                for (int i = 0; i < lists; i++) {
                    if (reader.getInt(1) == 1) {
                        skipScalingList(reader, i < 6 ? 16 : 64);
                    }
                }
            }
        }
        reader.readUE(); // log2_max_frame_num_minus4
        int picOrderCntType = reader.readUE();
        if (picOrderCntType == 0) {
            reader.readUE(); // log2_max_pic_order_cnt_lsb_minus4
        } else if (picOrderCntType == 1) {
            reader.skip(1); // delta_pic_order_always_zero_flag
            reader.readSE(); // offset_for_non_ref_pic
            reader.readSE(); // offset_for_top_to_bottom_field
            int cycle = reader.readUE();
            for (int i = 0; i < cycle; i++) {
                reader.readSE(); // offset_for_ref_frame
            }
        }
        reader.readUE(); // max_num_ref_frames
        reader.skip(1); // gaps_in_frame_num_value_allowed_flag
        int picWidthInMbsMinus1 = reader.readUE();
        int picHeightInMapUnitsMinus1 = reader.readUE();
        int frameMbsOnly = reader.getInt(1);
        if (frameMbsOnly == 0) {
            reader.skip(1); // mb_adaptive_frame_field_flag
        }
        reader.skip(1); // direct_8x8_inference_flag

        int width = (picWidthInMbsMinus1 + 1) * 16;
        int height = (2 - frameMbsOnly) * (picHeightInMapUnitsMinus1 + 1) * 16;
        if (reader.getInt(1) == 1) { // frame_cropping_flag
            int cropLeft = reader.readUE();
            int cropRight = reader.readUE();
            int cropTop = reader.readUE();
            int cropBottom = reader.readUE();
            int chromaArrayType = separateColourPlane ? 0 : chromaFormatIdc;
            int cropUnitX;
            int cropUnitY;
            if (chromaArrayType == 0) {
                cropUnitX = 1;
                cropUnitY = 2 - frameMbsOnly;
            } else {
                int subWidthC = chromaArrayType == 3 ? 1 : 2;
                int subHeightC = chromaArrayType == 1 ? 2 : 1;
                cropUnitX = subWidthC;
                cropUnitY = subHeightC * (2 - frameMbsOnly);
            }
            width -= (cropLeft + cropRight) * cropUnitX;
            height -= (cropTop + cropBottom) * cropUnitY;
        }
        info.frameWidth = width;
        info.frameHeight = height;
        info.displayWidth = width;
        info.displayHeight = height;

        if (reader.getInt(1) == 1) { // vui_parameters_present_flag
            decodeVUI(reader, info);
        }
    }

    private static void decodeVUI(BitReader reader, H264CodecConfigInfo info) {
        if (reader.getInt(1) == 1) { // aspect_ratio_info_present_flag
            int aspectRatioIdc = reader.getInt(8);
            int sarWidth = 0;
            int sarHeight = 0;
            if (aspectRatioIdc == EXTENDED_SAR) {
                sarWidth = reader.getInt(16);
                sarHeight = reader.getInt(16);
            } else if (aspectRatioIdc < SAR_TABLE.length) {
                sarWidth = SAR_TABLE[aspectRatioIdc][0];
                sarHeight = SAR_TABLE[aspectRatioIdc][1];
            }
            if (sarWidth > 0 && sarHeight > 0) {
                info.displayWidth = (int) Math.round((double) info.frameWidth * sarWidth / sarHeight);
            }
        }
        if (reader.getInt(1) == 1) { // overscan_info_present_flag
            reader.skip(1); // overscan_appropriate_flag
        }
        if (reader.getInt(1) == 1) { // video_signal_type_present_flag
            reader.skip(4); // video_format, video_full_range_flag
            if (reader.getInt(1) == 1) { // colour_description_present_flag
                reader.skip(24); // colour_primaries, transfer_characteristics, matrix_coefficients
            }
        }
        if (reader.getInt(1) == 1) { // chroma_loc_info_present_flag
            reader.readUE();
            reader.readUE();
        }
        if (reader.getInt(1) == 1) { // timing_info_present_flag
            long numUnitsInTick = reader.getLong(32);
            long timeScale = reader.getLong(32);
            if (numUnitsInTick > 0) {
                info.frameRate = timeScale / (2.0 * numUnitsInTick);
            }
        }
    }

    private static void skipScalingList(BitReader reader, int size) {
        int lastScale = 8;
        int nextScale = 8;
        for (int j = 0; j < size; j++) {
            if (nextScale != 0) {
                int deltaScale = reader.readSE();
                nextScale = (lastScale + deltaScale + 256) % 256;
            }
            lastScale = nextScale == 0 ? lastScale : nextScale;
        }
    }

    /** The NAL unit payload from offset on, without its emulation prevention bytes (00 00 03). */
    private static byte[] unescapeRbsp(byte[] nal, int offset) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(nal.length);
        int zeros = 0;
        for (int i = offset; i < nal.length; i++) {
            int b = nal[i] & 0xFF;
            if (zeros >= 2 && b == 3) {
                zeros = 0;
                continue;
            }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    /** Reads bits most significant first; reading past the end throws IndexOutOfBoundsException. */
    private static final class BitReader implements IBitReader {
        private final byte[] data;
        private int bitPosition;

        BitReader(byte[] data) {
            this.data = data;
        }

        @Override
        public int peekInt(int bits) {
            return (int) peekLong(bits);
        }

        @Override
        public int getInt(int bits) {
            return (int) getLong(bits);
        }

        @Override
        public long peekLong(int bits) {
            if (bits > remaining()) {
                throw new IndexOutOfBoundsException("Reading " + bits + " bits with " + remaining() + " left");
            }
            long value = 0;
            int position = bitPosition;
            for (int i = 0; i < bits; i++) {
                int bit = (data[position >> 3] >> (7 - (position & 7))) & 1;
                value = (value << 1) | bit;
                position++;
            }
            return value;
        }

        @Override
        public long getLong(int bits) {
            long value = peekLong(bits);
            bitPosition += bits;
            return value;
        }

        @Override
        public void skip(int bits) {
            if (bits > remaining()) {
                throw new IndexOutOfBoundsException("Skipping " + bits + " bits with " + remaining() + " left");
            }
            bitPosition += bits;
        }

        @Override
        public int remaining() {
            return data.length * 8 - bitPosition;
        }

        /** Unsigned Exp-Golomb code ue(v). */
        int readUE() {
            int leadingZeros = 0;
            while (getInt(1) == 0) {
                leadingZeros++;
                if (leadingZeros > 31) {
                    throw new IndexOutOfBoundsException("Exp-Golomb code too long");
                }
            }
            if (leadingZeros == 0) {
                return 0;
            }
            return (int) ((1L << leadingZeros) - 1 + getLong(leadingZeros));
        }

        /** Signed Exp-Golomb code se(v). */
        int readSE() {
            int codeNum = readUE();
            return (codeNum & 1) == 1 ? (codeNum + 1) / 2 : -(codeNum / 2);
        }
    }
}
