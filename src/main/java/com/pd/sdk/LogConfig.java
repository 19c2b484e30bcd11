/*
 * Holds process-wide logging settings in one lazily created instance: a minimum level, which
 * defaults to info and is read by LogCollector to drop lower records, and four on/off switches
 * that all default to true.
 */
package com.pd.sdk;

import com.bridelia.android_log_sdk.LogLevel;

public class LogConfig {
    private static LogConfig instance;
    /**
     * Synchronized so that two threads calling this together cannot each create an instance.
     */
    public static synchronized LogConfig getInstance() {
        if (instance == null) {
            instance = new LogConfig();
        }
        return instance;
    }

    private LogLevel level = LogLevel.info;
    private boolean localEnabled = true;
    private boolean remoteEnabled = true;
    private boolean consoleEnabled = true;
    private boolean crashEnabled = true;

    /**
     * Private, so getInstance is the only way to obtain one.
     */
    private LogConfig() { }

    public void setRemoteEnabled(boolean remoteEnabled) {
        this.remoteEnabled = remoteEnabled;
    }

    public LogLevel getLevel() {
        return level;
    }
    public boolean isLocalEnabled() {
        return localEnabled;
    }

    public boolean isConsoleEnabled() {
        return consoleEnabled;
    }

    public boolean isCrashEnabled() {
        return crashEnabled;
    }

    public boolean isRemoteEnabled() {
        return remoteEnabled;
    }

    public void setLocalEnabled(boolean localEnabled) {
        this.localEnabled = localEnabled;
    }

    public void setConsoleEnabled(boolean consoleEnabled) {
        this.consoleEnabled = consoleEnabled;
    }

    public void setCrashEnabled(boolean crashEnabled) {
        this.crashEnabled = crashEnabled;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }
}
