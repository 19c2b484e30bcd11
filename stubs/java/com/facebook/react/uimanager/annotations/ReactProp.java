/* Stand-in for React Native's com.facebook.react.uimanager.annotations.ReactProp annotation. */
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a view setter for the JS prop of the given name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactProp {

    /**
     * Only name here; React Native's annotation also has customType and defaults such as
     * defaultBoolean.
     */
    String name();
}
