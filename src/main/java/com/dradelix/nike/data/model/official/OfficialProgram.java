/*
 * Gson-mapped official program listing with title, language code, description, two thumbnail URLs,
 * a link URL and a rank. Its helpers turn raw fields into display values: a localized language
 * name, a ranking badge drawable and one preferred thumbnail.
 */
package com.dradelix.nike.data.model.official;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.iso.IsoLanguage;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.annotations.SerializedName;

public class OfficialProgram {

    public static final String TAG = "OfficialProgram";

    @SerializedName("pid")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("language")
    private String language;

    @SerializedName("description")
    public String detail;

    @SerializedName("hor_thumbnail_url")
    public String horizontalThumb;

    @SerializedName("ver_thumbnail_url")
    public String verticalThumb;

    @SerializedName("program_link_url")
    private String showroomUrl;

    @SerializedName(value = "rank")
    public int rank;

    public OfficialProgram() {

    }

    public OfficialProgram(String id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageName(Context context) {
        return IsoLanguage.getIsoName(context, language);
    }

    /**
     * Ranks 1 to 3 get their own badge; any other value, including 0 when the JSON has no rank,
     * gets the plain badge.
     */
    public int getRankBg() {
        if (rank == 1) {
            return R.drawable.ic_ranking_32_1;
        } else if (rank == 2) {
            return R.drawable.ic_ranking_32_2;
        } else if (rank == 3) {
            return R.drawable.ic_ranking_32_3;
        }
        return R.drawable.ic_ranking_32;
    }

    public String getShowroomUrl() {
        return showroomUrl;
    }

    /**
     * Vertical wins over horizontal; null when ObjectUtil.checkNotNull accepts neither URL.
     */
    public String getThumb() {
        if (ObjectUtil.checkNotNull(verticalThumb)) {
            return verticalThumb;
        } else if (ObjectUtil.checkNotNull(horizontalThumb)) {
            return horizontalThumb;
        }
        return null;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

}
