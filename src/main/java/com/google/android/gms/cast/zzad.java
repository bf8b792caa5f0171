/*
 * Holds two zzab values, named low shelf and high shelf, as a SafeParcelable: field id 2 is the
 * low shelf, id 3 the high shelf, and id 1 is reserved. Equality and hashing use both values, and
 * CREATOR, a zzae, rebuilds instances from a parcel.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.internal.cast.zzdk;

@SafeParcelable.Class(creator = "EqualizerSettingsCreator")
@SafeParcelable.Reserved({ 1 })
@ShowFirstParty
public final class zzad extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<zzad> CREATOR;
    @SafeParcelable.Field(getter = "getHighShelf", id = 3)
    private final zzab zzcx;
    @SafeParcelable.Field(getter = "getLowShelf", id = 2)
    private final zzab zzcw;
    
    static {
        CREATOR = new zzae();
    }
    
    @SafeParcelable.Constructor
    public zzad(@SafeParcelable.Param(id = 2) final zzab lowShelf, @SafeParcelable.Param(id = 3) final zzab highShelf) {
        this.zzcw = lowShelf;
        this.zzcx = highShelf;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof zzad)) {
            return false;
        }
        final zzad equalizerSettings = (zzad)o;
        // Two instances are equal only when both the low and the high shelf match under zzdk.zza.
        return zzdk.zza(this.zzcw, equalizerSettings.zzcw) && zzdk.zza(this.zzcx, equalizerSettings.zzcx);
    }
    
    // Hashes the same two values equals compares, so equal instances share a hash.
    @Override
    public final int hashCode() {
        return Objects.hashCode(this.zzcw, this.zzcx);
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null shelf writes no field for its id.
        SafeParcelWriter.writeParcelable(parcel, 2, this.zzcw, n, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.zzcx, n, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
