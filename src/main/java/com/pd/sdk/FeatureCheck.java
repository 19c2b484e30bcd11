/*
 * Base for per-type feature checks, where isAvailable runs type support, environment, state and
 * network checks in that order and stops at the first false. Subclasses supply the last three, and
 * type support comes from PushRegistrar.
 */
package com.pd.sdk;

import android.content.Context;

public abstract class FeatureCheck {
    public int type;

    public FeatureCheck(int type) {
        this.type = type;
    }

    public final boolean isAvailable(Context context){
        // 检查通用操作
        return isTypeSupported() && checkEnvironment(context) && checkState() && checkNetwork(context);
    }

    /**
     * 检查确保请求操作类型得到支持
     */
    public boolean isTypeSupported(){
        return PushRegistrar.isTypeSupported(type);
    }

    /**
     * 检查环境是否正确
     */
    public abstract boolean checkEnvironment(Context context);

    /**
     * 检查状态是否正常
     */
    public abstract boolean checkState();

    /**
     * 检查网络环境
     */
    public abstract boolean checkNetwork(Context context);

    /**
     * Whether a vendor SDK class loads in this app.
     */
    protected static boolean hasClass(String className) {
        try {
            // Any Throwable, including an error while the class initialises, counts as the class
            // being absent.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
