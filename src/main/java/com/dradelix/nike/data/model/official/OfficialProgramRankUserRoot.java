/*
 * Top-level ranking response: the current user's own entry under my_data and the ranked rows under
 * list, each left null when its key is absent.
 */
package com.dradelix.nike.data.model.official;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfficialProgramRankUserRoot {

    public static final String TAG = "OfficialProgramRankUserRoot";

    @SerializedName("my_data")
    public OfficialProgramRankUser officialProgramRankUser;

    @SerializedName("list")
    public List<OfficialProgramRankUser> officialProgramRankUserBaseList;

    public OfficialProgramRankUserRoot() {
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

}
