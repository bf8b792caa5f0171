// Stand-in for the GoCoder SDK's AMFPacket (Wowza transport): one FLV/RTMP packet, its type (8 audio, 9 video,
// 18 data) and payload, with the first payload bytes that carry the codec and frame type.
package com.lanteza.gocoder.sdk.support.wmstransport.wms.amf;

public class AMFPacket {
    private final int type;
    private final byte[] data;

    public AMFPacket(int type, byte[] data) {
        this.type = type;
        this.data = data != null ? data : new byte[0];
    }

    public int getType() {
        return type;
    }

    public int getSize() {
        return data.length;
    }

    public byte[] getData() {
        return data;
    }

    /** The first payload byte (0-255), or -1 when the payload is empty. */
    public int getFirstByte() {
        return data.length > 0 ? data[0] & 0xFF : -1;
    }

    /** The second payload byte (0-255), or -1 when the payload is shorter. */
    public int getSecondByte() {
        return data.length > 1 ? data[1] & 0xFF : -1;
    }
}
