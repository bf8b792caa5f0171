/*
 * Declares a byte-range view made of a buffer, an offset and a length, each readable and settable.
 */
package com.lanteza.gocoder.sdk.support.wmstransport.util;

public interface IPacketFragment {

	public byte[] getBuffer();

	public int getOffset();

	public int getLen();

	public void setOffset(int val);

	public void setLen(int val);

	public void setBuffer(byte[] val);

}
