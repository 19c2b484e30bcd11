/* Stand-in for React Native's com.facebook.react.bridge.DynamicFromObject: a prop value as React Native
 * hands it to a view's @ReactProp setter (numbers as doubles, like the maps here). */
package com.facebook.react.bridge;

public class DynamicFromObject implements Dynamic {

    private final Object value;

    public DynamicFromObject(Object value) {
        this.value = value;
    }

    @Override
    public ReadableType getType() {
        return WritableNativeMap.typeOf(value);
    }

    @Override
    public double asDouble() {
        return (Double) value;
    }

    @Override
    public String asString() {
        return (String) value;
    }
}
