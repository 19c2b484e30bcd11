/* Stand-in for the Meizu push SDK's SubAliasStatus (not served): only passed on. */
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
}
