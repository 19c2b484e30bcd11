/* Stand-in for the Meizu push SDK's PushNotificationBuilder (not served): only passed on. */
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
