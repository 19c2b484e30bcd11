package com.bridelia.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method of an object registered on EventBus as the receiver of events of
 * its parameter's type, called on the given thread; a sticky one also gets the stored sticky event.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    /**
     * RUNTIME retention lets the bus find this by reflection. Without a thread set, the method
     * runs on the main thread.
     */
    EventThread thread() default EventThread.MAIN;

    boolean sticky() default false;
}
