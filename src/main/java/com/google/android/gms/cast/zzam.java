/*
 * Implements equals, hashCode and toJson from fixed null and zero constants rather than from any
 * state, so all instances behave the same.
 */
package com.google.android.gms.cast;

import android.text.TextUtils;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.cast.zzef;

import org.json.JSONException;
import org.json.JSONObject;

public final class zzam
{
    @Override
    public final boolean equals(final Object o) {
        // Each comparison is between two nulls and is true, so any zzam equals any other zzam.
        return this == o || (o instanceof zzam && TextUtils.equals((CharSequence)null, (CharSequence)null) && TextUtils.equals((CharSequence)null, (CharSequence)null) && TextUtils.equals((CharSequence)null, (CharSequence)null) && Objects.equal((Object)null, (Object)null) && Objects.equal((Object)null, (Object)null));
    }
    
    @Override
    public final int hashCode() {
        // Same constant hash for every instance, consistent with equals.
        return Objects.hashCode(null, null, 0, null, null, 0, null, 0, 0.0);
    }
    
    public final JSONObject toJson() {
        final JSONObject jsonObject = new JSONObject();
        try {
            // TextUtils.isEmpty(null) is true, so id, entity and name are never added.
            if (!TextUtils.isEmpty((CharSequence)null)) {
                jsonObject.put("id", (Object)null);
            }
            if (!TextUtils.isEmpty((CharSequence)null)) {
                jsonObject.put("entity", (Object)null);
            }
            if (!TextUtils.isEmpty((CharSequence)null)) {
                jsonObject.put("name", (Object)null);
            }
            // repeatMode is added only when zzef.zza maps 0 to a non-null string.
            final String repeatMode = zzef.zza(0);
            if (repeatMode != null) {
                jsonObject.put("repeatMode", (Object)repeatMode);
            }
            jsonObject.put("startIndex", 0);
            jsonObject.put("startTime", 0.0);
        }
        catch (JSONException ex) {
        }
        // A JSONException is ignored and the object built up to that point is returned.
        return jsonObject;
    }
}
