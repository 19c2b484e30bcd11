/*
 * Finds broadcast receivers declared in the caller's own package that answer a given action and
 * are assignable to a filter class. It creates each one through its no-argument constructor and
 * caches the list. Both getters query only while the cache is null, so the first call's context,
 * action and filter decide the result for this instance.
 */
package com.pd.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 在指定包名下查找符合要求的广播接收器
 */
public class BroadcastReceiverFinder<T extends BroadcastReceiver> {
    /**
     * Null until the first query, then a list, possibly empty, that later calls reuse.
     */
    private List<T> receivers;

    public BroadcastReceiverFinder() {

    }

    private void queryReceivers(Context context, String action, Class filteredClass) {
        // Set before any early return, so a query with no context or no matches still leaves an
        // empty list rather than null.
        receivers = new ArrayList<>();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        PackageManager packageManager = context.getPackageManager();
        try {
            List<ResolveInfo> resolveInfoList = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_SIGNATURES);
            if (resolveInfoList == null) {
                return;
            }
            for (ResolveInfo info : resolveInfoList) {
                ActivityInfo activityInfo = info.activityInfo;
                // Skips entries without activity info or from another package, a second check on
                // top of the package set on the intent.
                if (activityInfo == null || !activityInfo.packageName.equals(context.getPackageName())) {
                    continue;
                }
                String name = info.activityInfo.name;
                // Keeps a class only if it is the filter class or a subclass of it.
                if (filteredClass.isAssignableFrom(Class.forName(name))) {
                    T receiver = (T) Class.forName(name).newInstance();
                    receivers.add(receiver);
                }
            }
        } catch (Exception e) {
            // A failure such as an unloadable class or a missing constructor ends the loop, but
            // receivers added before it stay in the list.
            e.printStackTrace();
        }
    }

    public List<T> getReceivers(Context context, String action, Class filteredClass) {
        if (receivers == null) {
            queryReceivers(context, action, filteredClass);
        }
        return receivers;
    }

    public T getFirstReceiver(Context context, String action, Class filteredClass) {
        if (receivers == null) {
            queryReceivers(context, action, filteredClass);
        }
        // Returns null when nothing matched; otherwise the first in the package manager's order.
        return receivers.size() > 0 ? receivers.get(0) : null;
    }
}
