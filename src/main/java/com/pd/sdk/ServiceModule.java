/*
 * Implements ModuleHelper; it adds no members of its own.
 */
package com.pd.sdk;

public class ServiceModule implements ModuleHelper {
}
