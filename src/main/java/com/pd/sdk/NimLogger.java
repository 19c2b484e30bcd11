/*
 * Static logging entry points for the SDK. initLog chooses a directory and file name from the
 * process checks and the console flag, then starts file logging through startResume or startSafe
 * with size limits and a Listener. The tagged helpers fetch LogManager's current logger on each
 * call and log under a tag built by LogManager.withPrefix from a module name. Helpers that share a
 * module name, such as "room", "api" or "stat", write under the same tag at different levels.
 */
package com.pd.sdk;

public class NimLogger extends FileLogStarter {

    private static final String UI_MODULE = "ui";

    /**
     * This flag is false until initLog runs. After that, it mirrors the console argument of the
     * most recent initLog call.
     */
    private static boolean consoleEnabled;
    private static final String LOG_FILE_NAME = "nim_sdk.log";
    private static final String PUSH_MODULE = "push";
    /**
     * 1 * 1024 * 1024 is 1,048,576 bytes, so 16*MIB is 16,777,216.
     */
    private static final int MIB = 1 * 1024 * 1024;

    private static boolean isUiProcess() {
        return true;
    }

    private static boolean isPushProcess() {
        return false;
    }

    /**
     * The description is passed through LogManager.identity and the throwable is forwarded, using
     * the three-argument error overload.
     */
    public static void errorDb(String desc, Throwable tr) {
        LogManager.getLogger().error(LogManager.withPrefix("db"), LogManager.identity(desc), tr);
    }

    public static void infoDb(String msg) {
        LogManager.getLogger().info(LogManager.withPrefix("db"), LogManager.identity(msg));
    }

    /**
     * The logger is looked up on every call rather than cached, so messages go to whichever logger
     * LogManager holds at that moment.
     */
    public static void debugUi(String msg) {
        LogManager.getLogger().debug(LogManager.withPrefix("ui"), LogManager.identity(msg));
    }

    public static void infoCp(String msg) {
        LogManager.getLogger().info(LogManager.withPrefix("cp"), LogManager.identity(msg));
    }

    public static void infoImPacket(String msg) {
        LogManager.getLogger().info(LogManager.withPrefix("im_packet"), LogManager.identity(msg));
    }

    public static void debugRoom(String msg) {
        LogManager.getLogger().debug(LogManager.withPrefix("room"), LogManager.identity(msg));
    }

    public static void infoRoomNet(String msg) {
        LogManager.getLogger().info(LogManager.withPrefix("room_net"), LogManager.identity(msg));
    }

    public static void errorCore(String desc, Throwable tr) {
        LogManager.getLogger().error(LogManager.withPrefix("core"), LogManager.identity(desc), tr);
    }

    public static void infoRoom(String msg) {
        LogManager.getLogger().info(LogManager.withPrefix("room"), LogManager.identity(msg));
    }

    public static void initLog(boolean console, final String appKey, int mode, boolean persist) {
        consoleEnabled = console;
        String dirName = null;
        // Because isUiProcess returns true, this branch picks "ui". dirName would stay null only
        // if neither check held.
        if (isUiProcess()) {
            dirName = UI_MODULE;
        } else if (isPushProcess()) {
            dirName = PUSH_MODULE;
        }
        // 决定日志是否写入文件
        FileLogger.Listener filter = new FileLogger.Listener() {
            @Override
            public boolean isEnabled() {
                // Evaluated on every write rather than once here, so a change in LogConfig takes
                // effect without calling initLog again.
                return LogConfig.getInstance().isLocalEnabled();
            }
        };
        String fileName;
        // With console true in the ui process, the file is "nim_sdk_ui.mlog" and the size
        // arguments are 16 MiB and 8 MiB; in the push process they would be 8 MiB and 4 MiB. With
        // console false, the file is nim_sdk.log and the sizes are 20 MiB and 10 MiB.
        if (console) {
            // The isUiProcess check is repeated here, so the file name and sizes follow the same
            // process decision as dirName.
            fileName = "nim_sdk_" + (isUiProcess() ? UI_MODULE : PUSH_MODULE) + ".mlog";
            startResume(dirName, appKey, fileName, mode, isUiProcess() ? 16*MIB : 8*MIB, isUiProcess() ? 8*MIB : 4*MIB, persist, filter);
        } else {
            fileName = LOG_FILE_NAME;
            startSafe(dirName, appKey, fileName, mode, 20*MIB, 10*MIB, persist, filter);
        }

    }

    public static boolean isConsoleEnabled() {
        return consoleEnabled;
    }

    public static void infoStat(String msg) {
        LogManager.getLogger().info(LogManager.withPrefix("stat"), LogManager.identity(msg));
    }

    public static void debugRes(String msg) {
        LogManager.getLogger().debug(LogManager.withPrefix("res"), LogManager.identity(msg));
    }

    /**
     * This uses the same "mix_push" prefix as infoMixPush, so the two differ only in level.
     */
    public static void debugMixPush(String msg) {
        LogManager.getLogger().debug(LogManager.withPrefix("mix_push"), LogManager.identity(msg));
    }

    public static void infoFramework(String msg) {
        LogManager.getLogger().info(LogManager.withPrefix("framework"), LogManager.identity(msg));
    }

    public static void infoApp(String msg) {
        LogManager.getLogger().info(LogManager.withPrefix("app"), LogManager.identity(msg));
    }

    public static void infoIpc(String msg) {
        LogManager.getLogger().info(LogManager.withPrefix("ipc"), LogManager.identity(msg));
    }

    public static void infoMixPush(String msg) {
        LogManager.getLogger().info(LogManager.withPrefix("mix_push"), LogManager.identity(msg));
    }

    /**
     * This shares the "room_net" prefix with infoRoomNet and errorRoomNet.
     */
    public static void debugRoomNet(String msg) {
        LogManager.getLogger().debug(LogManager.withPrefix("room_net"), LogManager.identity(msg));
    }

    public static void debugSessionAck(String msg) {
        LogManager.getLogger().debug(LogManager.withPrefix("session_ack"), LogManager.identity(msg));
    }

    public static void infoRemote(String msg) {
        LogManager.getLogger().info(LogManager.withPrefix("remote"), LogManager.identity(msg));
    }

    public static void infoAudio(String msg) {
        LogManager.getLogger().info(LogManager.withPrefix("audio"), LogManager.identity(msg));
    }

    public static void debugApi(String msg) {
        LogManager.getLogger().debug(LogManager.withPrefix("api"), LogManager.identity(msg));
    }

    public static void infoApi(String msg) {
        LogManager.getLogger().info(LogManager.withPrefix("api"), LogManager.identity(msg));
    }

    public static void debugStat(String msg) {
        LogManager.getLogger().debug(LogManager.withPrefix("stat"), LogManager.identity(msg));
    }

    public static void debugCp(String msg) {
        LogManager.getLogger().debug(LogManager.withPrefix("cp"), LogManager.identity(msg));
    }

    public static void infoLocal(String msg) {
        LogManager.getLogger().info(LogManager.withPrefix("local"), LogManager.identity(msg));
    }

    public static void infoRoomPacket(String msg) {
        LogManager.getLogger().info(LogManager.withPrefix("room_packet"), LogManager.identity(msg));
    }

    public static void infoMode(String msg) {
        LogManager.getLogger().info(LogManager.withPrefix("mode"), LogManager.identity(msg));
    }

    public static void infoRes(String msg) {
        LogManager.getLogger().info(LogManager.withPrefix("res"), LogManager.identity(msg));
    }

    /**
     * Unlike the other error helpers, this one takes no Throwable and uses the two-argument error
     * overload.
     */
    public static void errorRoomNet(String msg) {
        LogManager.getLogger().error(LogManager.withPrefix("room_net"), LogManager.identity(msg));
    }

    /**
     * This matches errorDb and errorCore but uses the "ui" prefix, the same one debugUi uses.
     */
    public static void errorUi(String desc, Throwable tr) {
        LogManager.getLogger().error(LogManager.withPrefix("ui"), LogManager.identity(desc), tr);
    }
}
