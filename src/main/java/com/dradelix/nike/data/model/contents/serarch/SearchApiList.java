/*
 * Generic wrapper for a search response page, whose element type T is fixed by the caller when it
 * deserializes.
 */
package com.dradelix.nike.data.model.contents.serarch;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchApiList<T> {
    public static final String TAG = SearchApiList.class.getSimpleName();

    @SerializedName("list")
    public List<T> list;

    /**
     * Read from "event_count", separately from list, so it need not equal list.size().
     */
    @SerializedName("event_count")
    public int total;

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
