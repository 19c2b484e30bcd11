/* Stand-in for Facebook's com.facebook.infer.annotation.Assertions (shipped with React Native):
 * only the member the app calls. */
package com.facebook.infer.annotation;

public class Assertions {

    /** Returns the value, or throws AssertionError when it is null. */
    public static <T> T assertNotNull(T object) {
        if (object == null) {
            throw new AssertionError();
        }
        return object;
    }
}
