/*
 * Builds the JSON filter string for the official programs query. For ["en","ko"] it gives
 * {"languages":["en","ko"]}, and when the list fails the check it gives "{}".
 */
package com.dradelix.nike.network.util;

import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class NikeApiQuery {
    public static final String TAG = "NikeApiQuery";

    public static String getOfficialProgramsFilter(List<String> languages) {
        JsonObject object = new JsonObject();
        if (ObjectUtil.checkNotNull(languages)) {
            JsonArray array = new JsonArray();
            for (String language : languages) {
                array.add(language);
            }
            object.add("languages", array);
        }

        return object.toString();
    }
}
