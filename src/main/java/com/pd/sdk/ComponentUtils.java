/*
 * Looks up how the app's manifest declares a given component class and reports the result as a
 * ComponentStatus. getComponentInfo picks the PackageManager query from the kind of class
 * (service, receiver, activity or provider), passes the result to ComponentStatus.update, and
 * turns a lookup failure into found being false. isRegistered reduces that status to one boolean.
 * Each call builds a fresh ComponentStatus, so any field that applyInfo does not set keeps its
 * Java default.
 */
package com.pd.sdk;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

public class ComponentUtils {

    /**
     * True only when getComponentInfo found a manifest entry for the class; a null class, an
     * unknown kind or a failed lookup all give false.
     */
    public static boolean isRegistered(Context context, Class clazz) {
        return ComponentStatus.wasFound(getComponentInfo(context, clazz));
    }

    public static ComponentStatus getComponentInfo(Context context, Class clazz) {
        ComponentStatus status = new ComponentStatus();

        // A null class returns a status with found false and every other field at its default,
        // without querying the PackageManager.
        if (clazz == null) {
            return status;
        }

        PackageManager pm = context.getPackageManager();
        // The name pairs the context's own package name with the class name, so only entries
        // registered under the app's package are consulted.
        ComponentName cn = new ComponentName(context.getPackageName(), clazz.getName());
        ComponentInfo componentInfo = null;

        try {
            if (Service.class.isAssignableFrom(clazz)) {
                // All four queries get the same flags value. A class of none of the four kinds
                // leaves componentInfo null, which update records as not found.
                componentInfo = pm.getServiceInfo(cn, 1152);
            } else if (BroadcastReceiver.class.isAssignableFrom(clazz)) {
                componentInfo = pm.getReceiverInfo(cn, 1152);
            } else if (Activity.class.isAssignableFrom(clazz)) {
                componentInfo = pm.getActivityInfo(cn, 1152);
            } else if (ContentProvider.class.isAssignableFrom(clazz)) {
                componentInfo = pm.getProviderInfo(cn, 1152);
            }

            ComponentStatus.update(status, componentInfo);
        } catch (PackageManager.NameNotFoundException e) {
            // A component missing from the manifest ends up here. The return value of setFound is
            // ignored.
            ComponentStatus.setFound(status, false);
        }

        return status;
    }

    public static class ComponentStatus {

        private boolean enabled;
        private boolean exported;
        private boolean found = false;
        private String processName;
        private String permission;
        private String authority;

        /**
         * Private, so statuses are created only inside ComponentUtils.
         */
        private ComponentStatus() {
        }

        public static boolean wasFound(ComponentStatus status) {
            return status.found;
        }

        /**
         * Returns the value it assigned; for example, setFound(s, false) returns false.
         */
        public static boolean setFound(ComponentStatus status, boolean assignValue) {
            status.found = assignValue;
            return assignValue;
        }

        public static void update(ComponentStatus status, ComponentInfo info) {
            status.applyInfo(info);
        }

        /**
         * Receivers are returned as ActivityInfo, so they take the ActivityInfo branch and get a
         * permission. Providers get only an authority and keep a null permission.
         */
        private void applyInfo(ComponentInfo info) {
            if (info == null) {
                // Only found is reset here; enabled, exported and the string fields keep whatever
                // they already held.
                found = false;
                return;
            } else {
                found = true;
                enabled = info.enabled;
                exported = info.exported;
                processName = info.processName;

                if (info instanceof ServiceInfo) {
                    permission = ((ServiceInfo) info).permission;
                } else if (info instanceof ActivityInfo) {
                    permission = ((ActivityInfo) info).permission;
                } else if (info instanceof ProviderInfo) {
                    authority = ((ProviderInfo) info).authority;
                }
            }
        }

        public boolean isExported() {
            return this.exported;
        }

        public String getAuthority() {
            return this.authority;
        }

        public String getProcessName() {
            return this.processName;
        }

        public String getPermission() {
            return this.permission;
        }

        public boolean isFound() {
            return this.found;
        }

        public boolean isEnabled() {
            return this.enabled;
        }
    }
}
