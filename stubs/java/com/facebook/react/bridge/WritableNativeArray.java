/* Stand-in for React Native's com.facebook.react.bridge.WritableNativeArray, the array
 * Arguments.createArray makes: a plain Java list instead of one held on the native side. */
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableNativeArray implements WritableArray {

    private final ArrayList<Object> values = new ArrayList<>();

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) values.get(index);
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public void pushString(String value) {
        values.add(value);
    }

    /** Kept as a double, as JS numbers are. */
    @Override
    public void pushInt(int value) {
        values.add((double) value);
    }

    @Override
    public void pushMap(ReadableMap map) {
        values.add(map);
    }

    @Override
    public void pushArray(ReadableArray array) {
        values.add(array);
    }

    /** The elements as plain Java values, nested maps and arrays as HashMap and ArrayList. */
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : values) {
            list.add(WritableNativeMap.toJava(value));
        }
        return list;
    }

    @Override
    public String toString() {
        return toArrayList().toString();
    }
}
