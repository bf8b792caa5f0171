// Stand-in for the GoCoder SDK's WOWZDataMap: named values (stream metadata, connection parameters, data events).
package com.lanteza.gocoder.sdk.api.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class WOWZDataMap {
    private final Map<String, Object> data = new LinkedHashMap<>();

    public WOWZDataMap() {
    }

    public void put(String key, String value) {
        data.put(key, value);
    }

    public void put(String key, int value) {
        data.put(key, value);
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
