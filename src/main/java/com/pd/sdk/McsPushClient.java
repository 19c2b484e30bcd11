/*
 * Forwards push commands from the host app to a separate system push service through one
 * process-wide client. Most public calls first check for a stored context, and some also need a
 * register ID; they then go through sendCommand. sendCommand rate-limits each command number via
 * commandLimits, builds an explicit Intent and calls startService. The Intent carries the command
 * type, params, a JSON extra and the stored appKey, appSecret and registerID. The service package
 * and action are resolved once into static fields: the code looks for a system-installed service
 * and falls back to built-in values when none is found. init (or initContext) should run before
 * register, which stores the credentials and the callback that later errors are reported to.
 */
package com.pd.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class McsPushClient implements PushApi {
    //用于判断服务是否存在，用于做组装
    private static boolean serviceFound=false;
    /**
     * Static and never reset to null once assigned, so the package lookup runs at most once per
     * process through initContext or getServicePackage.
     */
    private static String servicePackage;
    /**
     * Fallback package name held as character codes and turned into a String by
     * PackageUtils.intsToString when no matching service is found.
     */
    private static final int[] SERVICE_PACKAGE_CHARS = new int[]{99, 111, 109, 46, 99, 111, 108, 111, 114, 111, 115, 46, 109, 99, 115};
    /**
     * Fallback action held as character codes, returned by getServiceAction whenever serviceFound
     * is false.
     */
    private static final int[] SERVICE_ACTION_CHARS = new int[]{99, 111, 109, 46, 99, 111, 108, 111, 114, 111, 115, 46, 109, 99, 115, 115, 100, 107, 46, 97, 99, 116, 105, 111, 110, 46, 82, 69, 67, 69, 73, 86, 69, 95, 83, 68, 75, 95, 77, 69, 83, 83, 65, 71, 69};
    /**
     * Empty until findServicePackage decodes ENCODED_SERVICE_ACTION; the TextUtils.isEmpty checks
     * make that decoding happen only once.
     */
    private static String serviceAction = "";


    /**
     * Decoded by StringDecoder2 into the action used both for the service query and for outgoing
     * Intents.
     */
    private static final String ENCODED_SERVICE_ACTION = "Y29tLm1jcy5hY3Rpb24uUkVDRUlWRV9TREtfTUVTU0FHRQ==";

    /**
     * Counts constructions under the class lock so the constructor can reject a second instance.
     */
    private static int instanceCount = 0;
    private List<MessageHandler> messageHandlers = new ArrayList();
    private List<ModuleHelper> registeredModules = new ArrayList();
    private PushCallback callback;
    private Context context;
    private String appKey;
    private String appSecret;
    /**
     * A null value means not registered: isReady fails, and commands that need registration only
     * log a warning or report -2.
     */
    private String registerId = null;

    private static final String SUPPORT_OPEN_PUSH_KEY = "supportOpenPush";

    //单例
    public static class SingletonHolder {
        /**
         * Created when the holder class is first initialized, that is on the first getInstance
         * call, which gives lazy creation guarded by the JVM's class initialization.
         */
        private static final McsPushClient INSTANCE = new McsPushClient();

        private SingletonHolder() {
        }

        public static McsPushClient getInstance() {
            return INSTANCE;
        }
    }

    //只允许创建一次
    private McsPushClient() {
        // A second construction throws, so the holder's INSTANCE is the only object of this class
        // that can exist.
        synchronized (McsPushClient.class) {
            if (instanceCount > 0) {
                throw new RuntimeException("PushService can't create again!");
            } else {
                ++instanceCount;
            }
        }

        // Modules and handlers are appended in this order, and callers of getRegisteredModules and
        // getMessageHandlers see them in that order.
        this.addModule(new ReceiverModule());
        this.addModule(new ServiceModule());
        this.addHandler(new ReportHandler());
        this.addHandler(new ClientHandler());
        // Must be set before any sendCommand or bindMcsService call, because addCommandToMap
        // dereferences this map without a null check.
        this.commandLimits = new ConcurrentHashMap<>();
    }

    //返回单例
    public static McsPushClient getInstance() {
        return McsPushClient.SingletonHolder.getInstance();
    }

    /**
     * Throws on a null context. Otherwise it stores the application context, resolves the service
     * package, runs ContextInitializer and sets the log flag, then returns this so calls can be
     * chained.
     */
    public McsPushClient init(Context context, boolean showLog) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        } else {
            this.initContext(context);
            (new ContextInitializer()).initialize(this.context);
            PushLogger.setDebugEnabled(showLog);
            return this;
        }
    }

    public void initContext(Context context) {
        // The application context is kept rather than the caller's context, because this singleton
        // lives as long as the process.
        this.context = context.getApplicationContext();
        // Only the first call resolves the package; later calls reuse the static value.
        if (servicePackage == null) {
            String serviceName = findServicePackage(this.context);
            servicePackage = serviceName;
            if (serviceName == null) {
                servicePackage = PackageUtils.intsToString(SERVICE_PACKAGE_CHARS);
                serviceFound = false;
            } else {
                serviceFound = true;
            }
        }

    }

    /**
     * Synchronized on the instance, and null modules are ignored; addHandler follows the same
     * rule.
     */
    private synchronized void addModule(ModuleHelper module) {
        if (module != null) {
            this.registeredModules.add(module);
        }

    }

    private synchronized void addHandler(MessageHandler handler) {
        if (handler != null) {
            this.messageHandlers.add(handler);
        }

    }


    /**
     * 在Android7.0及以上设备，查找包名
     */
    private String findServicePackage(Context context) {
        //当没有
        if (TextUtils.isEmpty(serviceAction)) {
            // The action is decoded lazily into the static field, so this query and later Intents
            // use the same string.
            serviceAction = new String(StringDecoder2.decode(ENCODED_SERVICE_ACTION));
        }

        //查询能处理该动作的服务
        Intent intent = new Intent(serviceAction);
        // Asks the package manager for every service that handles the action; the result is only
        // examined below.
        List<ResolveInfo> apps = context.getPackageManager().queryIntentServices(intent, 8192);

        //当前设备大于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Runs only on API 24 and above. On older devices, or when no candidate qualifies, the
            // method returns null and callers fall back to SERVICE_PACKAGE_CHARS.
            for (ResolveInfo app : apps) {
                String packageName = app.serviceInfo.packageName;
                try {
                    // Tests ApplicationInfo.FLAG_SYSTEM (value 1). The first package that is a
                    // system app, or whose UID equals that of the "android" package, wins. A
                    // package that vanishes between the query and this lookup throws
                    // NameNotFoundException and is skipped.
                    boolean isSystemApp = (context.getPackageManager().getApplicationInfo(packageName, 0).flags & 1) == 1;
                    boolean isSystemSign = context.getPackageManager().getPackageUid(packageName, 0) == context.getPackageManager().getPackageUid("android", 0);
                    if (isSystemApp || isSystemSign) {
                        return packageName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }

        return null;
    }

    /**
     * Hardcoded SDK version; only the name is sent, as the sdkVersion extra in buildIntent.
     */
    public static int getSdkVersionCode() {
        return 3000;
    }

    public static String getSdkVersionName() {
        return "3.0.0";
    }

    @Deprecated
    private static void reportAppStart(Context context) {
        PushReporter.register(context, new EventMessage(context.getPackageName(), "app_start", null));
    }

    /**
     * 检查是否支持推送
     */
    private boolean checkPushSupported(Context context) {
        // Fills in context if init has not run, so this check can be the first call made.
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }

        String targetPackage = this.getServicePackage(this.context);
        //包是否进行安装                最低版本为                 是否支持推送
        return PackageUtils.isPackageInstalled(this.context, targetPackage) && PackageUtils.getVersionCodeOf(this.context, targetPackage) >= MIN_PUSH_VERSION && PackageUtils.hasBooleanMetaData(this.context, targetPackage, "supportOpenPush");
    }


    /**
     * Sets an explicit package on the Intent so startService or bindService targets the resolved
     * push service rather than any app that handles the action.
     */
    private Intent buildIntent(int type, String params, JSONObject jsonObject) {
        Intent intent = new Intent();
        intent.setAction(this.getServiceAction(this.context));
        intent.setPackage(this.getServicePackage(this.context));
        intent.putExtra("type", type);
        JSONObject extra = new JSONObject();

        try {
            // The host app's own version fields are written first. Caller keys are merged
            // afterwards, and because putOpt replaces existing names, a caller key such as
            // versionCode overrides the computed one.
            extra.putOpt("versionName", PackageUtils.getVersionNameOf(this.context, this.context.getPackageName()));
            extra.putOpt("versionCode", PackageUtils.getVersionCodeOf(this.context, this.context.getPackageName()));
            if (jsonObject != null) {
                // JSONObject keys are strings, so the cast on the raw iterator holds.
                Iterator it = jsonObject.keys();

                while (it.hasNext()) {
                    String key = (String) it.next();
                    extra.putOpt(key, jsonObject.get(key));
                }
            }
        } catch (Exception e) {
        } finally {
            // In finally so "extra" is always attached, holding whatever was collected before an
            // exception stopped the merge.
            intent.putExtra("extra", extra.toString());
        }

        intent.putExtra("params", params);
        intent.putExtra("appPackage", this.context.getPackageName());
        intent.putExtra("appKey", this.appKey);
        intent.putExtra("appSecret", this.appSecret);
        // Null before registration; the service receives it as such.
        intent.putExtra("registerID", this.registerId);
        intent.putExtra("sdkVersion", getSdkVersionName());
        return intent;
    }

    /**
     * Same resolution as initContext but usable before init, so any caller can trigger the
     * one-time lookup.
     */
    public String getServicePackage(Context context) {
        if (servicePackage == null) {
            String serviceName = this.findServicePackage(context);
            servicePackage = serviceName;
            if (serviceName == null) {
                servicePackage = PackageUtils.intsToString(SERVICE_PACKAGE_CHARS);
                serviceFound = false;
            } else {
                serviceFound = true;
            }
        }

        return servicePackage;
    }

    public String getServiceAction(Context context) {
        if (servicePackage == null) {
            this.findServicePackage(context);
        }

        // Returns the decoded action only when a real system service was found; otherwise it
        // returns the fallback built from SERVICE_ACTION_CHARS.
        return serviceFound ? (TextUtils.isEmpty(serviceAction) ? (serviceAction = new String(StringDecoder2.decode("Y29tLm1jcy5hY3Rpb24uUkVDRUlWRV9TREtfTUVTU0FHRQ=="))) : serviceAction) : PackageUtils.intsToString(SERVICE_ACTION_CHARS);
    }

    @Override
    public String getRegisterId() {
        return this.registerId;
    }

    @Override
    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        this.initRegister(context, appKey, appSecret, null, callback);
    }

    @Override
    public void initRegister(Context context, String appKey, String appSecret, JSONObject extra, PushCallback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onRegister(-2, null);
            }

        } else {
            if (this.context == null) {
                this.context = context.getApplicationContext();
            }

            if (!PackageUtils.isPushSupported(this.context)) {
                if (callback != null) {
                    callback.onRegister(-2, null);
                }

            } else {
                this.appKey = appKey;
                this.appSecret = appSecret;
                this.callback = callback;
                if (extra == null) {
                    extra = new JSONObject();
                }

                try {
                    // Adds the app version fields into the caller's own JSONObject when one is
                    // passed, so the caller's object is changed.
                    extra.putOpt("appVersionCode", PackageUtils.getVersionCode(context));
                    extra.putOpt("appVersionName", PackageUtils.getVersionName(context));
                } catch (JSONException e) {
                    PushLogger.error("register-Exception:" + e.getMessage());
                }

                // 12289 is the register command; like every command it passes the rate limit
                // first.
                this.sendSimpleCommand(12289, extra);
            }
        }
    }

    /**
     * 设置注册ID
     */
    @Override
    public void setRegisterId(String registerId) {
        // Once non-null, commands guarded by isReady are sent instead of refused.
        this.registerId = registerId;
    }

    @Override
    public void unRegister() {
        this.unregister(null);
    }

    @Override
    public void unregister(JSONObject extra) {
        if (this.hasContext()) {
            // 12290 is the unregister command; without a context the callback gets
            // onUnRegister(-2).
            this.sendSimpleCommand(12290, extra);
        } else {
            if (this.getCallback() != null) {
                this.getCallback().onUnRegister(-2);
            }

        }
    }

    /**
     * Overwrites credentials, context and callback, then sends command 12290 through unregister.
     * It throws if context is null, because getApplicationContext is called on it directly.
     */
    public void reRegister(Context context, String appKey, String appSecret, JSONObject extra, PushCallback callback) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.unregister(extra);
    }

    @Override
    public void reRegister(JSONObject extra) {
        if (this.hasContext()) {
            // Re-sends command 12289 using whatever credentials are already stored.
            this.sendSimpleCommand(12289, extra);
        } else {
            if (this.getCallback() != null) {
                this.getCallback().onRegister(-2, null);
            }

        }
    }

    @Override
    public void setAliasCallback(ResultCallback callback) {
        // The new callback is stored only when a context exists. Without a context, -2 goes to the
        // previously stored resultCallback, and only if the general callback is also set.
        if (this.hasContext()) {
            this.resultCallback = callback;
            this.sendSimpleCommand(12317, null);
        } else {
            if (this.getCallback() != null && this.resultCallback != null) {
                this.resultCallback.onStatus(-2);
            }

        }
    }

    @Override
    public void getDeviceTags(JSONObject extra) {
        // isReady needs both a context and a register ID; when it fails, only a warning is logged
        // and no callback fires.
        if (!this.isReady()) {
            PushLogger.warn("mcssdk---", "please call the register first!");
        } else {
            this.sendSimpleCommand(12300, extra);
        }
    }

    @Override
    public void getAliases(JSONObject extra) {
        if (!this.isReady()) {
            PushLogger.warn("mcssdk---", "please call the register first!");
        } else {
            this.sendSimpleCommand(12299, extra);
        }
    }

    @Override
    public void getAllAliases() {
        this.getAliases(null);
    }

    @Override
    public void getDeviceStatus() {
        this.getPushStatus(null);
    }

    @Override
    public void getPushStatus(JSONObject extra) {
        if (!this.isReady()) {
            PushLogger.warn("mcssdk---", "please call the register first!");
        } else {
            this.sendSimpleCommand(12310, extra);
        }
    }

    @Override
    public void getTags() {
        this.getAllTags(null);
    }

    @Override
    public void getAllTags(JSONObject extra) {
        // Needs only a context, not a register ID, unlike the other query methods.
        if (!this.hasContext()) {
            PushLogger.warn("mcssdk---", "please call the register first!");
        } else {
            this.sendSimpleCommand(12311, extra);
        }
    }

    @Override
    public void getAllTopics() {
        // Sends command 12300, the same command as getDeviceTags.
        this.getDeviceTags(null);
    }

    @Override
    public void getRegistrationState() {
        // Sends register command 12289 through reRegister.
        this.reRegister(null);
    }

    @Override
    public void getPushTimeStatus(JSONObject extra) {
        if (!this.isReady()) {
            PushLogger.warn("mcssdk---", "please call the register first!");
        } else {
            this.sendSimpleCommand(12308, extra);
        }
    }

    @Override
    public void getPushTime() {
        this.getPushTimeStatus(null);
    }

    @Override
    public void getNotificationStatus(JSONObject extra) {
        if (!this.isReady()) {
            // Unlike the query methods above, this reports -2 through the callback instead of only
            // logging.
            if (this.getCallback() != null) {
                this.getCallback().onGetNotificationStatus(-2, 0);
            }

        } else {
            this.sendSimpleCommand(12309, extra);
        }
    }

    @Override
    public void queryNotificationStatus() {
        this.getNotificationStatus(null);
    }

    /**
     * The overload without arguments sends 12306, while getPushStatus(extra) sends 12310.
     */
    public void getPushStatus() {
        if (!this.isReady()) {
            if (this.getCallback() != null) {
                this.getCallback().onGetPushStatus(-2, 0);
            }

        } else {
            this.sendSimpleCommand(12306, null);
        }
    }

    @Override
    public void setStatusCallback(StatusCallback statusCallback) {
        // Stores the callback and sends 12318 only with a context; otherwise -2 goes to any
        // previously stored status callback.
        if (this.hasContext()) {
            this.statusCallback = statusCallback;
            this.sendSimpleCommand(12318, null);
        } else {
            if (this.getStatusCallback() != null) {
                this.statusCallback.onChanged(-2, 0);
            }

        }
    }

    @Override
    public void setPushTime(List<Integer> weekDays, int startHour, int startMin, int endHour, int endMin, JSONObject extra) {
        if (!this.isReady()) {
            if (this.getCallback() != null) {
                this.getCallback().onSetPushTime(-2, "please call the register first!");
            }

        } else if (weekDays != null && weekDays.size() > 0 && startHour >= 0 && startMin >= 0 && (endHour > startHour || endHour == startHour && endMin >= startMin) && endHour <= MAX_HOUR && endMin <= MAX_MINUTE) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("weekDays", WeekDaysFormatter.format(weekDays));
                jsonObject.put("startHour", startHour);
                jsonObject.put("startMin", startMin);
                jsonObject.put("endHour", endHour);
                jsonObject.put("endMin", endMin);
                // The time window travels as a JSON string in "params", while the caller's extra
                // is merged into the "extra" field.
                this.sendCommand(12298, jsonObject.toString(), extra);
            } catch (JSONException e) {
                PushLogger.warn("mcssdk---", e.getLocalizedMessage());
            }

        } else {
            throw new IllegalArgumentException("params are not all right,please check params");
        }
    }

    @Override
    public void setPushTime(List<Integer> weekDays, int startHour, int startMin, int endHour, int endMin) {
        this.setPushTime(weekDays, startHour, startMin, endHour, endMin, null);
    }

    @Override
    public void cancelNotification(int messageId) {
        this.cancelNotification(messageId, null);
    }


    @Override
    public void cancelNotification(int messageId, JSONObject extra) {
        if (!this.isReady()) {
            PushLogger.warn("mcssdk---", "please call the register first!");
        } else {
            // The message ID is sent as its decimal string in "params".
            this.sendCommand(12307, "" + messageId, extra);
        }
    }


    /**
     * 命令调用频率限制
     */
    private static final int MAX_CALLS_PER_WINDOW = 2;
    private static final int HOURS_PER_DAY = 24;
    private static final int TIME_LIMIT_MS = 1000;
    /**
     * Upper bounds used by setPushTime: hour 23 and minute 59.
     */
    private static final int MAX_HOUR = HOURS_PER_DAY - 1;
    private static final int MAX_MINUTE = 60 - 1;
    /**
     * Holds one CommandLimitBean per command number, created on that command's first call.
     */
    private ConcurrentHashMap<Integer, CommandLimitBean> commandLimits;

    /**
     * 解析错误中的错误码
     */
    public int mapErrorCode(int command) {
        switch (command) {
            case 12289:
                return -1;
            case 12290:
                return -2;
            case 12291:
                return -14;
            default:
                switch (command) {
                    case 12298:
                        return -11;
                    case 12299:
                        return -3;
                    case 12300:
                        return -4;
                    default:
                        switch (command) {
                            case 12306:
                                return -10;
                            case 12307:
                                return -6;
                            case 12308:
                                return -7;
                            case 12309:
                                return -5;
                            case 12310:
                                return -8;
                            case 12311:
                                return -9;
                            case 12312:
                                return -13;
                            case 12313:
                                return -12;
                            default:
                                switch (command) {
                                    case 12316:
                                        return -15;
                                    case 12317:
                                        return -16;
                                    case 12318:
                                        return -17;
                                    default:
                                        return 0;
                                }
                        }
                }
        }
    }


    //判断命令是否频率过高
    public boolean isCallTooFrequent(int command) {
        // The call is counted before the exemption is checked, so 12291 and 12312 are tracked but
        // never refused. Example: a third 12289 within the window has count 3, which is greater
        // than 2, so the result is true.
        CommandLimitBean thisTimeBean = this.addCommandToMap(command);
        return command != 12291 && command != 12312 && thisTimeBean.getCount() > MAX_CALLS_PER_WINDOW;
    }


    //将命令的请求时间和次数存入本地map中 commandLimits

    /**
     * @param command 请求的命令
     */
    private CommandLimitBean addCommandToMap(int command) {
        // The window starts at the first call and is not moved by later calls. After more than
        // 1000 ms the count resets to 1 with a new start; otherwise it increments. Calls at 0, 400
        // and 900 ms get counts 1, 2 and 3, and a call at 1200 ms resets the count to 1.
        CommandLimitBean appLimitBean;
        if (this.commandLimits.containsKey(command)) {
            appLimitBean = this.commandLimits.get(command);
            if (this.isTimeToUpdate(appLimitBean)) {
                appLimitBean.setCount(1);
                appLimitBean.setTime(System.currentTimeMillis());
                PushLogger.debug("addCommandToMap : appLimitBean.setCount(1)");
            } else {
                appLimitBean.setCount(appLimitBean.getCount() + 1);
                PushLogger.debug("addCommandToMap :appLimitBean.getCount() + 1");
            }
        } else {
            appLimitBean = new CommandLimitBean(System.currentTimeMillis(), 1);
            this.commandLimits.put(command, appLimitBean);
            PushLogger.debug("addCommandToMap :appBean is null");
        }

        return appLimitBean;
    }

    private boolean isReady() {
        // Used by commands that need a register ID as well as a context.
        return this.hasContext() && this.isRegistered();
    }

    private boolean hasContext() {
        return this.context != null;
    }

    private boolean isRegistered() {
        return this.registerId != null;
    }

    //判断命令是否超过最新的有效时间了  1秒  更新一次
    private boolean isTimeToUpdate(CommandLimitBean limitBean) {
        long lastTime = limitBean.getTime();
        long currentTime = System.currentTimeMillis();
        PushLogger.debug("checkTimeNeedUpdate : lastedTime " + lastTime + " currentTime:" + currentTime);
        // Strictly greater, so a call exactly 1000 ms after the window start still counts in the
        // old window.
        return currentTime - lastTime > TIME_LIMIT_MS;
    }

    /**
     * 保存回调
     */
    private StatusCallback statusCallback;
    private ResultCallback resultCallback;

    /**
     * Returns the live list, not a copy; the same holds for getRegisteredModules and
     * getCommandLimits.
     */
    public List<MessageHandler> getMessageHandlers() {
        return this.messageHandlers;
    }

    public List<ModuleHelper> getRegisteredModules() {
        return this.registeredModules;
    }

    public PushCallback getCallback() {
        return this.callback;
    }

    public void setCallback(PushCallback callback) {
        this.callback = callback;
    }

    public ResultCallback getResultCallback() {
        return this.resultCallback;
    }

    public StatusCallback getStatusCallback() {
        return this.statusCallback;
    }

    public Context getAppContext() {
        return this.context;
    }

    public Map<Integer, CommandLimitBean> getCommandLimits() {
        return this.commandLimits;
    }

    public int getPushVersion() {
        // Without a context this returns 0, and getPushSdkVersion returns an empty string, without
        // triggering the package lookup.
        return this.hasContext() ? PackageUtils.getVersionCodeOf(this.context, this.getServicePackage(this.context)) : 0;
    }

    public String getPushSdkVersion() {
        return this.hasContext() ? PackageUtils.getVersionNameOf(this.context, this.getServicePackage(this.context)) : "";
    }

    public boolean isPushSupported(Context context) {

        // May set context as a side effect through checkPushSupported.
        return this.checkPushSupported(context);

    }

    @Override
    public void resumePush() {
        if (this.hasContext()) {
            // Uses a one-shot bind instead of startService, and is still rate-limited under
            // command 12313.
            this.bindMcsService(12313);
        } else {
            PushLogger.warn("mcssdk---", "please call the register first!");
        }
    }

    public void setAppCredentials(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }


    private static final String MESSAGE_ID_KEY = "messageID";
    private static final String EVENT_ID_KEY = "eventID";
    private static final String GLOBAL_ID_KEY = "globalID";
    private static final String TASK_ID_KEY = "taskID";
    private static final String PUSH_SDK_VERSION_KEY = "pushSdkVersion";
    private static final String VERSION_CODE_KEY = "versionCode";
    private static final String APP_PACKAGE_KEY = "appPackage";
    private static final String EXTRA_KEY = "extra";
    private static final String TYPE_KEY = "type";
    private static final String VERSION_NAME_KEY = "versionName";
    private static final int MIN_PUSH_VERSION = 1019;
    private static final String MESSAGE_TYPE_KEY = "messageType";


    //接手发送命令
    void sendCommand(int command, String params, JSONObject extra) {
        //防止命令太过频繁  同一命令1秒内请求超过2次 就不进行处理
        if (this.isCallTooFrequent(command)) {
            // Refused calls never reach the service; the caller learns of it only through onError,
            // and nothing happens when no callback is set.
            if (this.callback != null) {
                this.callback.onError(this.mapErrorCode(command), "api_call_too_frequently");
            }

        } else {
            // Any exception from building or starting is logged and swallowed, so the caller gets
            // no error callback in that case.
            try {
                //构件意图携带参数以及额外数据
                Intent intent = this.buildIntent(command, params, extra);
                this.context.startService(intent);//启动服务！！！！
            } catch (Exception e) {
                PushLogger.error("startMcsService--Exception" + e.getMessage());
            }

        }
    }

    /**
     * Sends an empty params string.
     */
    private void sendSimpleCommand(int command, JSONObject extra) {
        this.sendCommand(command, "", extra);
    }

    public void bindMcsService(int command) {
        if (this.isCallTooFrequent(command)) {
            if (this.callback != null) {
                this.callback.onError(this.mapErrorCode(command), "api_call_too_frequently");
            }

        } else {

            // Built before binding so its extras can be copied into the Bundle once the connection
            // is up.
            final Intent intent = this.buildIntent(command, "", null);
            this.context.bindService(intent, new ServiceConnection() {
                public void onServiceConnected(ComponentName name, IBinder service) {
                    Bundle bundle = new Bundle();
                    bundle.putAll(intent.getExtras());

                    try {
                        McsSdkService sdkService = McsSdkService.McsSdkServiceStub.asInterface(service);
                        // Failures from sendBundle are only logged at debug level; the unbind
                        // below still runs.
                        sdkService.sendBundle(bundle);
                    } catch (Exception e) {
                        PushLogger.debug("bindMcsService exception:" + e);
                    }

                    // The connection unbinds itself after a single send, so each call binds only
                    // for one delivery.
                    McsPushClient.getContext(McsPushClient.this).unbindService(this);
                }

                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Static accessor that the anonymous connection above uses to reach the stored context.
     */
    public static Context getContext(McsPushClient pushService) {
        return pushService.context;
    }

    @Override
    public void setResultCallback(ResultCallback callback) {
        // Same pattern as setAliasCallback but sends 12316, and with no context it reports -2 to
        // any previously stored resultCallback.
        if (this.hasContext()) {
            this.resultCallback = callback;
            this.sendSimpleCommand(12316, null);
        } else {
            if (this.getResultCallback() != null) {
                this.resultCallback.onStatus(-2);
            }

        }
    }



}
