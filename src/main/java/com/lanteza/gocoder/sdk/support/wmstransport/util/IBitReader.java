/*
 * Declares reads of a given bit width returning int or long, as peek and get pairs, plus skipping
 * bits and a remaining count.
 */
package com.lanteza.gocoder.sdk.support.wmstransport.util;

public interface IBitReader {

	public int peekInt(int bits);

	public int getInt(int bits);

	public long peekLong(int bits);

	public long getLong(int bits);

	public void skip(int bits);

	public int remaining();
}
