// Stand-in for React Native's WritableNativeMap: a map that crosses between native code and
// JavaScript, held here in Java.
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
        return new HashMap<>(mValues);
    }
}
