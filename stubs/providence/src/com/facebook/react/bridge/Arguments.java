// Stand-in for React Native's Arguments: builds the maps that go to JavaScript.
package com.facebook.react.bridge;

import java.util.Map;

public class Arguments {

    public static WritableNativeMap makeNativeMap(Map<String, Object> values) {
        return new WritableNativeMap(values);
    }
}
