/*
 * Rebuilds a MediaStatus from a SafeParcelable parcel. createFromParcel walks the field headers up
 * to the object's end, storing each known id from 2 to 20 into a local that starts at zero, false
 * or null, then passes all nineteen values to the MediaStatus constructor in id order; newArray
 * makes typed arrays for Parcelable.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class zzav implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // Reads the object header and returns the position where this object's data ends; the loop
        // must not read past it.
        final int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults for fields absent from the parcel: a parcel holding only id 3 gives a
        // MediaStatus with that long set, null media info and queue items, zero numbers and false
        // flags.
        double double5 = 0.0;
        double double10 = 0.0;
        long long3 = 0L;
        long long8 = 0L;
        long long9 = 0L;
        MediaInfo mediaInfo = null;
        long[] longArray12 = null;
        String string15 = null;
        ArrayList<MediaQueueItem> queueItems = null;
        AdBreakStatus adBreakStatus = null;
        VideoInfo videoInfo = null;
        int int4 = 0;
        int int6 = 0;
        int int7 = 0;
        boolean boolean11 = false;
        int int13 = 0;
        int int14 = 0;
        int int16 = 0;
        boolean boolean18 = false;
        while (parcel.dataPosition() < validateObjectHeader) {
            // Each header encodes a field id and its size, which the typed read calls use to
            // consume exactly that field.
            final int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2: {
                    // Nested objects are built with the CREATOR of their own type.
                    mediaInfo = SafeParcelReader.createParcelable(parcel, header, MediaInfo.CREATOR);
                    continue;
                }
                case 3: {
                    long3 = SafeParcelReader.readLong(parcel, header);
                    continue;
                }
                case 4: {
                    int4 = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 5: {
                    double5 = SafeParcelReader.readDouble(parcel, header);
                    continue;
                }
                case 6: {
                    int6 = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 7: {
                    int7 = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 8: {
                    long8 = SafeParcelReader.readLong(parcel, header);
                    continue;
                }
                case 9: {
                    long9 = SafeParcelReader.readLong(parcel, header);
                    continue;
                }
                case 10: {
                    double10 = SafeParcelReader.readDouble(parcel, header);
                    continue;
                }
                case 11: {
                    boolean11 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 12: {
                    longArray12 = SafeParcelReader.createLongArray(parcel, header);
                    continue;
                }
                case 13: {
                    int13 = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 14: {
                    int14 = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 15: {
                    string15 = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 16: {
                    int16 = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 17: {
                    // The list stays null when id 17 is absent.
                    queueItems = SafeParcelReader.createTypedList(parcel, header, MediaQueueItem.CREATOR);
                    continue;
                }
                case 18: {
                    boolean18 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 19: {
                    adBreakStatus = SafeParcelReader.createParcelable(parcel, header, AdBreakStatus.CREATOR);
                    continue;
                }
                case 20: {
                    videoInfo = SafeParcelReader.createParcelable(parcel, header, VideoInfo.CREATOR);
                    continue;
                }
                // Ids not handled above, including 1 and any above 20, are skipped by their size,
                // so a parcel with extra fields still parses.
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
            }
        }
        // ensureAtEnd throws when the position does not land exactly on the end offset, rejecting
        // a malformed parcel instead of returning partial data.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        // Arguments follow ids 2 to 20; reordering them would silently swap same-typed values such
        // as the ints.
        return new MediaStatus(mediaInfo, long3, int4, double5, int6, int7, long8, long9, double10, boolean11, longArray12, int13, int14, string15, int16, queueItems, boolean18, adBreakStatus, videoInfo);
    }
    
    /**
     * Typed array so a Parcel can return MediaStatus[] for arrays of this type.
     */
    @Override
    public final Object[] newArray(final int n) {
        return new MediaStatus[n];
    }
}
