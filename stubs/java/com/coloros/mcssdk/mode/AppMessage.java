/* Stand-in for the OPPO push SDK's AppMessage (not served): only passed on. */
package com.coloros.mcssdk.mode;

public class AppMessage {
}
