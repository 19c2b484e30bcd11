/*
 * Extends the PushService of the com.coloros.mcssdk library to receive push messages, letting the
 * base class process each one first. App messages are then passed to an app-side
 * OppoPushMessageService implementation, which is searched for only once among the package's own
 * services. Data messages whose JSON content has "nim" equal to "1" go instead, as a flat string
 * map, to the push-type-10 handler from PushDispatcher. All other data messages go to that
 * app-side implementation.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.SptDataMessage;
import com.netease.nimlib.sdk.mixpush.OppoPushMessageService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoPushReceiver extends PushService {


    public static OppoPushMessageService delegate;

    public static boolean delegateLookedUp;

    // 在应用内查找 OppoPushMessageService 的实现，只查找一次
    private OppoPushMessageService findDelegate(Context context) {
        if (delegate != null) {
            return delegate;
        }
        if (context == null) {
            return null;
        }
        // The flag is set before the search, so a search that fails or finds nothing is never
        // retried, and later calls return null.
        if (!delegateLookedUp) {
            delegateLookedUp = true;
            Intent i = new Intent("com.coloros.mcs.action.RECEIVE_MCS_MESSAGE");
            i.setPackage(context.getPackageName());
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> list;
            try {
                list = pm.queryIntentServices(i, PackageManager.GET_RESOLVED_FILTER);
                if (list != null) {
                    for (ResolveInfo resolveInfo : list) {
                        // A candidate must belong to this package and its class must extend
                        // OppoPushMessageService; the first one that does is instantiated through
                        // its no-argument constructor.
                        if (resolveInfo.serviceInfo != null &&
                                resolveInfo.serviceInfo.packageName.equals(context.getPackageName()) &&
                                OppoPushMessageService.class.isAssignableFrom(
                                        Class.forName(resolveInfo.serviceInfo.name))) {
                            // The found instance is kept in delegate for every later message.
                            return delegate = (OppoPushMessageService) Class.forName(
                                    resolveInfo.serviceInfo.name).newInstance();
                        }
                    }
                }
            } catch (Exception e) {
                // Failures in class loading or instantiation are only printed, leaving the
                // delegate null.
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        OppoPushMessageService delegate = findDelegate(context);
        if (delegate != null) {
            delegate.processMessage(context, appMessage);
        }
    }

    @Override
    public void processMessage(Context context, SptDataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        String extrasStr = dataMessage.getContent();
        // nim defaults to "0", so empty content or content without a "nim" key routes the message
        // to the delegate; for a missing key getString throws before any entry is copied, leaving
        // extrasMap empty.
        String nim = "0";
        JSONObject extras = null;
        Map<String, String> extrasMap = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(extrasStr)) {
                extras = new JSONObject(extrasStr);
            }
            if (extras != null) {
                nim = extras.getString("nim");
                Iterator<String> keys = extras.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = extras.getString(key);
                    extrasMap.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.equals(nim, "1")) {
            PushDispatcher.getHandler(10).handle(context, extrasMap);
        } else {
            OppoPushMessageService delegate = findDelegate(context);
            if (delegate != null) {
                delegate.processMessage(context, dataMessage);
            }
        }
    }


}
