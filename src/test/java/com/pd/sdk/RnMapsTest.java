/*
 * Checks the converters between JSON text, Android bundles, Java maps and React Native maps.
 * Nested objects and arrays survive conversion, a copy keeps every value type, deep merges combine
 * nested maps, and bad JSON yields an empty map instead of an exception.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/** JSON, bundles and Java maps to and from React Native maps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RnMapsTest {

    @Test
    public void jsonAndBundlesBecomeRnMaps() {
        // Scalars are read back with getString, so the number 1 and the boolean true are expected
        // to come out as "1" and "true".
        WritableMap map = JsonUtils.jsonObjectToWritableMap("{\"a\":1,\"b\":{\"c\":true},\"d\":[{\"e\":\"f\"}]}");
        assertEquals("1", map.getString("a"));
        assertEquals("true", map.getMap("b").getString("c"));
        // The array under "d" is flattened into one string entry keyed "d", in the list-of-maps
        // form [{e=f}].
        assertEquals("[{e=f}]", WritableMapUtils.arrayToStringMap("d", (WritableArray) map.getArray("d")).get("d"));
        assertEquals("1", MapUtils.toStringMap(map).get("a"));

        Bundle bundle = new Bundle();
        bundle.putInt("n", 3);
        assertEquals("3", WritableMapUtils.bundleToWritableMap(bundle).getString("n"));
    }

    @Test
    public void copyKeepsEachType() {
        WritableMap map = Arguments.createMap();
        map.putString("s", "x");
        map.putDouble("n", 2.5);
        map.putBoolean("b", true);
        map.putNull("z");
        map.putMap("m", JsonUtils.jsonObjectToWritableMap("{\"k\":\"v\"}"));
        // a nested map as JS hands it over: readable only
        ReadableMap inner = JsonUtils.jsonObjectToWritableMap("{\"r\":\"o\"}");
        // The proxy forwards each call to inner but implements only ReadableMap, so the copy
        // cannot treat this entry as a WritableMap.
        map.putMap("ro", (ReadableMap) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ReadableMap.class}, (p, m, a) -> m.invoke(inner, a)));
        // Comparing the toHashMap forms checks all six entries at once, including the null and
        // both nested maps.
        assertEquals(map.toHashMap(), WritableMapUtils.copyWritableMap(map).toHashMap());
    }

    @Test
    public void mergeIsDeepAndBadJsonGivesEmptyMap() {
        // Map.of maps are immutable, so the HashMap copies make both levels mutable.
        Map<String, Object> a = new HashMap<>(Map.of("x", new HashMap<>(Map.of("p", 1)), "y", 1));
        Map<String, Object> b = new HashMap<>(Map.of("x", new HashMap<>(Map.of("q", 2)), "y", 2));
        // Under "x" the inner maps combine to {p=1, q=2}, while for the scalar "y" the second
        // map's 2 wins over 1.
        assertEquals(Map.of("x", Map.of("p", 1, "q", 2), "y", 2), JsonUtils.mergeMaps(a, b));
        assertTrue(JsonUtils.jsonObjectToWritableMap("{bad").toHashMap().isEmpty());
    }
}
