// Stand-in for the GoCoder SDK's BufferUtils (Wowza transport): big-endian conversions between ints and bytes.
package com.lanteza.gocoder.sdk.support.wmstransport.util;

public class BufferUtils {

    private BufferUtils() {
    }

    /** Reads size (1-4) bytes from offset as an unsigned big-endian number. */
    public static int byteArrayToInt(byte[] buffer, int offset, int size) {
        int value = 0;
        for (int i = 0; i < size; i++) {
            value = (value << 8) | (buffer[offset + i] & 0xFF);
        }
        return value;
    }

    /** Writes the low size (1-4) bytes of value big-endian into buffer at offset; returns the buffer. */
    public static byte[] intToByteArray(int value, byte[] buffer, int offset, int size) {
        for (int i = size - 1; i >= 0; i--) {
            buffer[offset + i] = (byte) (value & 0xFF);
            value >>>= 8;
        }
        return buffer;
    }
}
