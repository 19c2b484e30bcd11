/*
 * Declares one test that takes any object and answers true or false.
 */
package com.pd.sdk;

public interface HttpCommonResponseHandler {
    boolean test(Object obj);
}
