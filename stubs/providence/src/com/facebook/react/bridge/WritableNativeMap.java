// Stand-in for React Native's WritableNativeMap: a map that crosses between native code and
// JavaScript, held here in Java. Nested maps come back from toHashMap() as HashMaps.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class WritableNativeMap implements ReadableMap {

    private final HashMap<String, Object> mValues = new HashMap<>();

    public WritableNativeMap(Map<String, ?> values) {
        mValues.putAll(values);
    }

    @Override
    public String getString(String name) {
        return (String) mValues.get(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) mValues.get(name)).doubleValue();
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : mValues.entrySet()) {
            Object value = entry.getValue();
            copy.put(entry.getKey(), value instanceof ReadableMap ? ((ReadableMap) value).toHashMap() : value);
        }
        return copy;
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
