/*
 * Field-less model; Gson skips its static TAG, so nothing deserializes.
 */
package com.dradelix.nike.data.model;

public class NullData {
    public static final String TAG = "NullData";
}
