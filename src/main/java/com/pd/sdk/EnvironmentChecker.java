/*
 * Runs device-environment checks and reports each hit to LogCollectorManager and ReportHelper. A
 * Context must be stored first with setContext, because the device-id lookup, the package-name
 * lookup and getEnv all read that one static field. checkProcessMaps works synchronously: it
 * checks the device id against a blacklist, then reads the memory-map file of the current process
 * line by line, matching each line against keywords and path patterns. checkOpenPorts runs the
 * same blacklist check, then starts a background socket probe whose outcome is logged later, on
 * the main thread. Both methods return a status string that reflects only the findings made before
 * they return.
 */
package com.pd.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.learnium.RNDeviceInfo.JHDeviceManager;
import com.bridelia.android_log_sdk.LogCollectorManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EnvironmentChecker {

    /**
     * Tag passed to every recordInfo call in this class, so all findings are logged under one tag.
     */
    public static String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Static and shared by every check; it stays null until setContext is called, and a later call
     * replaces it for all callers.
     */
    private static Context context ;


    //探测端口
    private static  String[] probeNames = {
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
    };


    //风险应用
    private static String[] riskKeywords = {
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
    };


    //黑名单设备号
    private static String[] blacklistedDeviceIds = {
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
    };


    /**
     * Returns the array itself rather than a copy, so a caller that changes an element changes the
     * ports probed by later checkOpenPorts runs.
     */
    public static String[] getProbeNames() {
        return probeNames;
    }

    /**
     * Inspect the memory map of the current application process for risky libraries and foreign paths
     * @return the check result
     */
    public static String checkProcessMaps() {
        // Starts as the default status and is overwritten only by a blacklist hit or a keyword
        // hit; path-pattern matches never change it.
        String result = StringDecoder.decode(new byte[]{}, "");

        // One map serves every record in this call, so each recordInfo call also carries entries
        // put before it, unless they were overwritten under the same key.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));

         // Check the device id in blacklist?
        if (isInList(JHDeviceManager.getDeviceId(context), blacklistedDeviceIds)) {
            // Reached when the device id is blacklisted. The maps scan below still runs, so the
            // same call can report again for a keyword hit.
            paramMap.put(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
            LogCollectorManager.sharedInstance().recordInfo(logTag, true, paramMap);
            result = StringDecoder.decode(new byte[]{}, "");

            ReportHelper.onRiskDetected();
        }

        // Gets the current application package name
        String processName = null;
        try {
            // With no context the method returns after the blacklist check and skips the maps
            // scan.
            if (null == context) {
                return result;
            }
            // The package name lets the path tests below ignore lines that belong to the app
            // itself.
            processName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Open the file and find the sensitive words
        int pid = android.os.Process.myPid();
        // The path is built from this process's pid, so only the current process's mappings are
        // read.
        String pidFilePath = StringDecoder.decode(new byte[]{}, "") + String.valueOf(pid) + StringDecoder.decode(new byte[]{}, "");
        File file = new File(pidFilePath);
        // If the file is absent, the returned status reflects only the blacklist check.
        if (!file.exists()) {
            return result;
        }
        try {
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line;
            while ((line = bufReader.readLine()) != null) {
                // Trimming lets the endsWith tests below match even when a line carries trailing
                // whitespace.
                line = line.trim();

                // test which is risk package
                for (int i = 0; i < riskKeywords.length; i++) {
                    // The first keyword found in a line is logged and reported, and break leaves
                    // only this keyword loop. Scanning continues with the next line, so several
                    // lines can each report a hit.
                    if (line.contains(riskKeywords[i])) {
                        paramMap.put(StringDecoder.decode(new byte[]{}, ""), line);
                        paramMap.put(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""));
                        LogCollectorManager.sharedInstance().recordInfo(logTag, true, paramMap);
                        result = StringDecoder.decode(new byte[]{}, "");

                        ReportHelper.onRiskDetected();

                        break;
                    }
                }

                // Check whether the line points to a matching path outside the current package
                boolean isFirstMatch = line.contains(StringDecoder.decode(new byte[]{}, "")) && !line.contains(StringDecoder.decode(new byte[]{}, "")) &&
                        !line.contains(StringDecoder.decode(new byte[]{}, "")) &&
                        !line.contains(StringDecoder.decode(new byte[]{}, "")) &&
                        line.endsWith(StringDecoder.decode(new byte[]{}, "")) &&
                        !line.contains(processName);
                // A match here logs the line with extra fields but calls no ReportHelper method.
                // Its break exits the whole while loop, so the rest of the file goes unread.
                if (isFirstMatch) {
                    paramMap.put(StringDecoder.decode(new byte[]{}, ""), line);
                    paramMap.put(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""));
                    paramMap.put(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""));
                    LogCollectorManager.sharedInstance().recordInfo(logTag, true, paramMap);
                    break;
                }

                // Same shape as the first path test, with different constants. It is evaluated
                // only when the first test did not match.
                boolean isSecondMatch = line.contains(StringDecoder.decode(new byte[]{}, "")) && !line.contains(StringDecoder.decode(new byte[]{}, "")) &&
                        !line.contains(StringDecoder.decode(new byte[]{}, "")) &&
                        !line.contains(StringDecoder.decode(new byte[]{}, "")) &&
                        line.endsWith(StringDecoder.decode(new byte[]{}, "")) &&
                        !line.contains(processName);
                if (isSecondMatch) {
                    paramMap.put(StringDecoder.decode(new byte[]{}, ""), line);
                    paramMap.put(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""));
                    paramMap.put(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""));
                    LogCollectorManager.sharedInstance().recordInfo(logTag, true, paramMap);
                    break;
                }
            }
            // Reached only when reading finishes without an exception.
            bufReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * Delegates to AppConfigManager, passing the stored context, which may still be null.
     */
    public static String getEnv() {
       return AppConfigManager.getInstance().getEnv(context);
    }


    /**
     * Whether the value is contained in the given list
     */
    public static boolean isInList(String value, String[] list) {
        // Membership is recorded as a marker string rather than a boolean, and the method returns
        // true only when the marker left in result equals isHit.
        String isHit = StringDecoder.decode(new byte[]{}, "");
        String isMiss = StringDecoder.decode(new byte[]{}, "");
        String result = isMiss;

        // Calls equals on value, so value must be non-null or a NullPointerException is thrown.
        // Null entries in the list are simply not matched.
        for (int i = 0; i < list.length; i++) {
            if (value.equals(list[i])) {
                result = StringDecoder.decode(new byte[]{}, "");
                break;
            }
        }
        return (isHit.equals(result)) ? true : false;
    }

    /**
     * Must run before any check; the context stored here is used by every static method in this
     * class.
     */
    public static void setContext(Context mContext) {
        context = mContext;
    }


    /**
     * Check the device blacklist and probe the configured ports in the background
     * @return the check result
     */
    public static String checkOpenPorts() {
        // Only the synchronous blacklist check below can change this status. The port probe
        // finishes after the method has returned.
        String isPass = StringDecoder.decode(new byte[]{}, "");

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));

        // Check if the device identity is in the black list
        if (isInList(JHDeviceManager.getDeviceId(context), blacklistedDeviceIds)) {
            // Same blacklist handling as in checkProcessMaps, logged with this method's own map.
            paramMap.put(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
            LogCollectorManager.sharedInstance().recordInfo(logTag, true, paramMap);
            isPass = StringDecoder.decode(new byte[]{}, "");

            ReportHelper.onRiskDetected();
        }


        // The probe is wrapped in an Observable, so the blocking DNS lookup and socket connects
        // happen off the caller's thread.
        Observable<Map<String, String>> openPortsObs =
                Observable.create(new Observable.OnSubscribe<Map<String, String>>() {

                    @Override
                    public void call(Subscriber<? super Map<String, String>> subscriber) {
                        boolean isOpen = false;
                        int openPort = 0;
                        // Every probe entry is tried against this single host.
                        String host = StringDecoder.decode(new byte[]{}, "");
                        // Tries each entry in order and stops at the first port that accepts a
                        // connection. For example, if the first port refuses and the second
                        // accepts, isOpen becomes true and openPort holds the second port.
                        for (int i = 0; i < getProbeNames().length; i++) {
                            try {
                                // Initialize parameters to be checked
                                openPort = StringUtils.toIntSafe(getProbeNames()[i]);
                                InetAddress address = InetAddress.getByName(host);
                                // Opening and immediately closing the socket is enough to prove
                                // the port accepts connections. No data is exchanged.
                                Socket socket = new Socket(address, openPort);
                                socket.close();
                                isOpen = true;
                                break;
                            } catch (IOException e) {
                                // An IOException, such as a refused connection, just moves on to
                                // the next entry.
                                continue;
                            }
                        }
                        Map<String, String> map = new HashMap<String, String>();
                        map.put(StringDecoder.decode(new byte[]{}, ""),
                                (isOpen) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""));
                        // If no port opened, openPort still holds the last port tried, not zero.
                        map.put(StringDecoder.decode(new byte[]{}, ""), String.valueOf(openPort));

                        // Exactly one map is emitted per subscription, followed by completion.
                        subscriber.onNext(map);
                        subscriber.onCompleted();
                    }
                });
        // The probe runs on the io scheduler, and the result is handled on the Android main
        // thread.
        openPortsObs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, String>>() {

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onNext(Map<String, String> result) {
                        // Only an emitted map whose status entry matches the open marker is logged
                        // and reported.
                        if (result != null && TextUtils.equals(result.get(StringDecoder.decode(new byte[]{}, "")),
                                StringDecoder.decode(new byte[]{}, ""))) {
                            Map<String, String> paramMap = new HashMap<>();
                            paramMap.put(StringDecoder.decode(new byte[]{}, ""),
                                    StringDecoder.decode(new byte[]{}, ""));
                            // The logged value appends the port that accepted the connection to a
                            // fixed prefix.
                            paramMap.put(StringDecoder.decode(new byte[]{}, ""),
                                    StringDecoder.decode(new byte[]{}, "")
                                            + result.get(StringDecoder.decode(new byte[]{}, "")));
                            paramMap.put(StringDecoder.decode(new byte[]{}, ""),
                                    StringDecoder.decode(new byte[]{}, ""));
                            LogCollectorManager.sharedInstance().recordInfo(logTag, true, paramMap);

                            ReportHelper.onRiskDetected();
                        }
                    }
                });
        // Returns before the probe has finished, so open ports never affect this value.
        return isPass;
    }
}
