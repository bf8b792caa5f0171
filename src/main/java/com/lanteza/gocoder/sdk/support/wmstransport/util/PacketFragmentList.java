/*
 * Collects byte-range fragments in order and keeps byteCount equal to the sum of their lengths,
 * updating both under a lock on the fragment list. toByteArray joins the fragments into one array,
 * and a start time and duration can be attached.
 */
package com.lanteza.gocoder.sdk.support.wmstransport.util;

import java.util.ArrayList;
import java.util.List;

public class PacketFragmentList {
	protected List<IPacketFragment> fragments;
	protected int byteCount;

	protected long startTime;
	protected long duration;

	public PacketFragmentList() {
		fragments = new ArrayList<IPacketFragment>();
		byteCount = 0;
		startTime = 0;
		duration = 0;
	}

	public void addPacketFragment(IPacketFragment fragment) {
		synchronized(fragments) {
			fragments.add(fragment);
			byteCount += fragment.getLen();
		}
	}

	public void addPacketFragment(int position, IPacketFragment fragment) {
		synchronized(fragments) {
			fragments.add(position,fragment);
			byteCount += fragment.getLen();
		}
	}

	/**
	 * Returns null when i is past the end; otherwise removes the fragment and subtracts its length
	 * from byteCount.
	 */
	public IPacketFragment removeFragment(int i) {
		synchronized(fragments) {
			IPacketFragment f = null;
			if (i < fragments.size()) {
				f = fragments.remove(i);
				byteCount -= f.getLen();
			}
			return f;
		}
	}

	/**
	 * Appends the other list's fragment objects themselves rather than copies, and adds that
	 * list's byte total.
	 */
	public void addPacketFragments(PacketFragmentList buffer) {
		synchronized(fragments) {
			fragments.addAll(buffer.fragments);
			byteCount += buffer.size();
		}
	}

	public void clearFragment() {
		synchronized(fragments) {
			fragments.clear();
			byteCount = 0;
		}
	}

	public int size() {
		synchronized(fragments) {
			return byteCount;
		}
	}

	public byte[] toByteArray() {
		return toByteArray(false);
	}

	/**
	 * Returns an empty array when there are no bytes or no fragments. A single fragment that spans
	 * its whole buffer comes back as that same array unless forceByteBuffer is set. Otherwise the
	 * fragments are copied in order, so lengths 3 and 5 give an 8-byte array with the second
	 * fragment starting at index 3.
	 */
	public byte[] toByteArray(boolean forceByteBuffer) {
		synchronized(fragments) {

		int n = fragments.size();

		if (byteCount <= 0 || n <= 0)
			return new byte[] {};

		if (!forceByteBuffer && n == 1) {
			IPacketFragment f = fragments.get(0);
			if (f.getOffset() == 0 && f.getBuffer().length == f.getLen()) {
				return f.getBuffer();
			}
		}

		byte[] buffer = new byte[byteCount];

		int offset = 0;
		for (IPacketFragment f : fragments) {
			System.arraycopy(f.getBuffer(), f.getOffset(), buffer, offset, f.getLen());
			offset += f.getLen();
		}

		return buffer;
		}
	}

	public long getDuration() {
		return duration;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setDuration(long val) {
		duration = val;
	}

	public void setStartTime(long val) {
		startTime = val;
	}

	/**
	 * Returns the live list itself; changes made through it do not update byteCount.
	 */
	public List<IPacketFragment> getFragmentsInternal() {
		return fragments;
	}

	public List<IPacketFragment> getFragments() {
		List<IPacketFragment> result = new ArrayList<IPacketFragment>();
		synchronized(fragments) {
			result.addAll(fragments);
		}
		return result;
	}	
}
