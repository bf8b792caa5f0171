/*
 * Rebuilds a MediaTrack from a SafeParcelable parcel by reading field ids 2 to 9 into locals and
 * passing them to the constructor in id order; missing fields keep 0 or null and unknown ids are
 * skipped.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzaw implements Parcelable.Creator
{
    public final Object createFromParcel(final Parcel parcel) {
        // End offset of this object's data; reading stops there.
        final int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        long long1 = 0L;
        int int1 = 0;
        String string = null;
        String string2 = null;
        String string3 = null;
        String string4 = null;
        int int2 = 0;
        String string5 = null;
        // For example, a parcel with only ids 2 and 4 yields a track with that long and the first
        // string set, both ints 0 and the other strings null.
        while (parcel.dataPosition() < validateObjectHeader) {
            final int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2: {
                    long1 = SafeParcelReader.readLong(parcel, header);
                    continue;
                }
                case 3: {
                    int1 = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 4: {
                    string = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 5: {
                    string2 = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 6: {
                    string3 = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 7: {
                    string4 = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 8: {
                    int2 = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 9: {
                    string5 = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
            }
        }
        // Throws if the position is not exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        // The five strings are passed by position, so their order must match ids 4, 5, 6, 7 and 9.
        return new MediaTrack(long1, int1, string, string2, string3, string4, int2, string5);
    }
    
    /**
     * Creates the typed MediaTrack[] array the Parcelable contract requires.
     */
    public final Object[] newArray(final int n) {
        return new MediaTrack[n];
    }
}
