/*
 * Opens MyReactActivity for a route request: task options and then request parameters are merged
 * into one Bundle, two reserved keys choose launch flags and a default event type, and the bundle
 * travels as intent extras.
 */
package com.solneria.rn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pd.sdk.RouteTask;
import com.pd.sdk.Util;
import com.pd.sdk.RouteChain;

import java.util.Map;

public class RNTask implements RouteTask {
    @Override
    public void execute(RouteChain routeContext) {
        Intent intent = new Intent(routeContext.getContext(), MyReactActivity.class);

        Bundle bundle = new Bundle();
        Map<String, Object> options = routeContext.getRequest().getTaskOptions();
        for (String key : options.keySet()) {
            bundle.putAll(Util.putAny(bundle, key, options.get(key)));
        }
        Map<String, Object> params = routeContext.getRequest().getParams();
        // Parameters are copied after options, so a parameter whose key matches an option
        // overwrites it.
        for (String key : params.keySet()) {
            bundle.putAll(Util.putAny(bundle, key, routeContext.getRequest().getParams().get(key)));
        }

        // Only the exact value "1" starts a new task; missing, empty or other values reuse an
        // existing instance in the back stack.
        if (TextUtils.isEmpty(bundle.getString("__FLAG__")) || !"1".equals(bundle.getString("__FLAG__"))) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); // 如果页面列表中已经存在“A”，则后续不再执行入栈操作
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // An absent or empty event type becomes "push".
        if (TextUtils.isEmpty(bundle.getString("__EVENT_TYPE__"))) {
            bundle.putString("__EVENT_TYPE__", "push");
        }

        intent.putExtras(bundle);

        routeContext.getContext().startActivity(intent);
    }


}
