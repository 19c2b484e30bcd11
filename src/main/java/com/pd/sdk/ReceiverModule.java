/*
 * Declares a ModuleHelper implementation that adds no fields or methods of its own.
 */
package com.pd.sdk;

public class ReceiverModule implements ModuleHelper {
}
