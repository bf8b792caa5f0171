/*
 * Keeps a reference to the caller's byte array with an offset and length marking the slice in use;
 * the one-array constructor spans the whole array. PacketFragmentList copies from offset to offset
 * plus len, so that range must fit inside the buffer.
 */
package com.lanteza.gocoder.sdk.support.wmstransport.util;

public class PacketFragment implements IPacketFragment {

	protected byte[] buffer = null;
	protected int offset = 0;
	protected int len = 0;

	public PacketFragment() {
	}

	public PacketFragment(byte[] buffer, int offset, int len) {
		this.buffer = buffer;
		this.offset = offset;
		this.len = len;
	}

	public PacketFragment(byte[] buffer) {
		this.buffer = buffer;
		this.offset = 0;
		this.len = buffer.length;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public int getLen() {
		return len;
	}

	public int getOffset() {
		return offset;
	}

	public void setBuffer(byte[] val) {
		buffer = val;
	}

	public void setLen(int val) {
		len = val;
	}

	public void setOffset(int val) {
		offset = val;
	}

	public int size() {
		return len;
	}	
}
