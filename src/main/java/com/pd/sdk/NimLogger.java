package com.pd.sdk;

/**
 * Static logging entry points. Each helper tags its message with a fixed module prefix such as
 * "db" or "room" and passes it to TaskRunner's logger. One prefix can be shared across levels, as
 * debugRoom and infoRoom both use "room".
 */
public class NimLogger extends FileLogStarter {

    private static final String UI_MODULE = "ui";

    /**
     * Set only by initLog. It stays false until initLog runs.
     */
    private static boolean consoleEnabled;
    private static final String LOG_FILE_NAME = "nim_sdk.log";
    private static final String PUSH_MODULE = "push";
    /**
     * 1 MiB is 1048576 bytes. The size arguments in initLog are multiples of it.
     */
    private static final int MIB = 1 * 1024 * 1024;

    /**
     * Returns true unconditionally, so initLog always uses the "ui" directory, the "ui" file name
     * and the larger size pair.
     */
    private static boolean isUiProcess() {
        return true;
    }

    private static boolean isPushProcess() {
        return false;
    }

    public static void errorDb(String desc, Throwable tr) {
        TaskRunner.getLogger().error(TaskRunner.withPrefix("db"), TaskRunner.identity(desc), tr);
    }

    public static void infoDb(String msg) {
        TaskRunner.getLogger().info(TaskRunner.withPrefix("db"), TaskRunner.identity(msg));
    }

    public static void debugUi(String msg) {
        TaskRunner.getLogger().debug(TaskRunner.withPrefix("ui"), TaskRunner.identity(msg));
    }

    public static void infoCp(String msg) {
        TaskRunner.getLogger().info(TaskRunner.withPrefix("cp"), TaskRunner.identity(msg));
    }

    public static void infoImPacket(String msg) {
        TaskRunner.getLogger().info(TaskRunner.withPrefix("im_packet"), TaskRunner.identity(msg));
    }

    public static void debugRoom(String msg) {
        TaskRunner.getLogger().debug(TaskRunner.withPrefix("room"), TaskRunner.identity(msg));
    }

    public static void infoRoomNet(String msg) {
        TaskRunner.getLogger().info(TaskRunner.withPrefix("room_net"), TaskRunner.identity(msg));
    }

    public static void errorCore(String desc, Throwable tr) {
        TaskRunner.getLogger().error(TaskRunner.withPrefix("core"), TaskRunner.identity(desc), tr);
    }

    public static void infoRoom(String msg) {
        TaskRunner.getLogger().info(TaskRunner.withPrefix("room"), TaskRunner.identity(msg));
    }

    /**
     * With console set, logs go to a per-process ".mlog" file through startResume. Otherwise they
     * go to nim_sdk.log through startSafe. dirName stays null if neither process check matches.
     */
    public static void initLog(boolean console, final String appKey, int mode, boolean persist) {
        consoleEnabled = console;
        String dirName = null;
        if (isUiProcess()) {
            dirName = UI_MODULE;
        } else if (isPushProcess()) {
            dirName = PUSH_MODULE;
        }
        // 决定日志是否写入文件
        Task.Listener filter = new Task.Listener() {
            @Override
            public boolean isEnabled() {
                // Evaluated on every write rather than once here, so a change in LogConfig takes
                // effect without calling initLog again.
                return LogConfig.getInstance().isLocalEnabled();
            }
        };
        String fileName;
        if (console) {
            // In the ui process this gives "nim_sdk_ui.mlog".
            fileName = "nim_sdk_" + (isUiProcess() ? UI_MODULE : PUSH_MODULE) + ".mlog";
            // The ui process passes 16 MiB (16777216) and 8 MiB. Any other process passes 8 MiB
            // and 4 MiB.
            startResume(dirName, appKey, fileName, mode, isUiProcess() ? 16*MIB : 8*MIB, isUiProcess() ? 8*MIB : 4*MIB, persist, filter);
        } else {
            fileName = LOG_FILE_NAME;
            // Passes 20 MiB (20971520) and 10 MiB, whichever process is running.
            startSafe(dirName, appKey, fileName, mode, 20*MIB, 10*MIB, persist, filter);
        }

    }

    public static boolean isConsoleEnabled() {
        return consoleEnabled;
    }

    public static void infoStat(String msg) {
        TaskRunner.getLogger().info(TaskRunner.withPrefix("stat"), TaskRunner.identity(msg));
    }

    public static void debugRes(String msg) {
        TaskRunner.getLogger().debug(TaskRunner.withPrefix("res"), TaskRunner.identity(msg));
    }

    public static void debugMixPush(String msg) {
        TaskRunner.getLogger().debug(TaskRunner.withPrefix("mix_push"), TaskRunner.identity(msg));
    }

    public static void infoFramework(String msg) {
        TaskRunner.getLogger().info(TaskRunner.withPrefix("framework"), TaskRunner.identity(msg));
    }

    public static void infoApp(String msg) {
        TaskRunner.getLogger().info(TaskRunner.withPrefix("app"), TaskRunner.identity(msg));
    }

    public static void infoIpc(String msg) {
        TaskRunner.getLogger().info(TaskRunner.withPrefix("ipc"), TaskRunner.identity(msg));
    }

    public static void infoMixPush(String msg) {
        TaskRunner.getLogger().info(TaskRunner.withPrefix("mix_push"), TaskRunner.identity(msg));
    }

    public static void debugRoomNet(String msg) {
        TaskRunner.getLogger().debug(TaskRunner.withPrefix("room_net"), TaskRunner.identity(msg));
    }

    public static void debugSessionAck(String msg) {
        TaskRunner.getLogger().debug(TaskRunner.withPrefix("session_ack"), TaskRunner.identity(msg));
    }

    public static void infoRemote(String msg) {
        TaskRunner.getLogger().info(TaskRunner.withPrefix("remote"), TaskRunner.identity(msg));
    }

    public static void infoAudio(String msg) {
        TaskRunner.getLogger().info(TaskRunner.withPrefix("audio"), TaskRunner.identity(msg));
    }

    public static void debugApi(String msg) {
        TaskRunner.getLogger().debug(TaskRunner.withPrefix("api"), TaskRunner.identity(msg));
    }

    public static void infoApi(String msg) {
        TaskRunner.getLogger().info(TaskRunner.withPrefix("api"), TaskRunner.identity(msg));
    }

    public static void debugStat(String msg) {
        TaskRunner.getLogger().debug(TaskRunner.withPrefix("stat"), TaskRunner.identity(msg));
    }

    public static void debugCp(String msg) {
        TaskRunner.getLogger().debug(TaskRunner.withPrefix("cp"), TaskRunner.identity(msg));
    }

    public static void infoLocal(String msg) {
        TaskRunner.getLogger().info(TaskRunner.withPrefix("local"), TaskRunner.identity(msg));
    }

    public static void infoRoomPacket(String msg) {
        TaskRunner.getLogger().info(TaskRunner.withPrefix("room_packet"), TaskRunner.identity(msg));
    }

    public static void infoMode(String msg) {
        TaskRunner.getLogger().info(TaskRunner.withPrefix("mode"), TaskRunner.identity(msg));
    }

    public static void infoRes(String msg) {
        TaskRunner.getLogger().info(TaskRunner.withPrefix("res"), TaskRunner.identity(msg));
    }

    /**
     * Unlike the other error helpers, this one takes no Throwable.
     */
    public static void errorRoomNet(String msg) {
        TaskRunner.getLogger().error(TaskRunner.withPrefix("room_net"), TaskRunner.identity(msg));
    }

    public static void errorUi(String desc, Throwable tr) {
        TaskRunner.getLogger().error(TaskRunner.withPrefix("ui"), TaskRunner.identity(desc), tr);
    }
}
