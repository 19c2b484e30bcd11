/*
 * Tracks the app's live activities in a static list, oldest first, and counts started activities
 * to report moves between foreground and background. register attaches one instance to the
 * Application's lifecycle callbacks. onActivityCreated appends to the list and onActivityDestroyed
 * removes from it, so the static lookup and finish helpers work on the list those callbacks
 * maintain. The LifeCycleHandler must be set before the first onActivityStarted, since the start
 * and stop callbacks call it without a null check.
 */
package com.pd.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static ActivityStackManager instance;
    private LifeCycleHandler lifeCycleHandler;

    public static final String TAG = "AppLifeCycleCallbacks";


    /**
     * The last element is the top, newest activity; methods that remove entries keep that order
     * intact.
     */
    private static List<Activity> activityStack = Collections.synchronizedList(new LinkedList<>());

    /**
     * Number of activities that have passed onStart but not yet onStop.
     */
    public static int getActivityCount() {
        return activityCount;
    }

    /**
     * For a list [A, B, C] this returns C, the most recently created tracked activity.
     */
    public static Activity getTopActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        return activityStack.get(activityStack.size() - 1);
    }

    /**
     * Searches from the oldest entry and matches the exact class only, so subclasses of cls are
     * not returned.
     */
    public static Activity getActivity(Class<?> cls) {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * The loop breaks on the first match, so the returned list holds at most one activity.
     */
    public static List<Activity> getActivities(Class<?> cls) {
        List<Activity> activities = new ArrayList<>();

        if (activityStack != null) {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(cls)) {
                    activities.add(activity);
                    break;
                }
            }
        }

        return activities;
    }

    /**
     * Removing before finish means the later onActivityDestroyed call finds the activity gone and
     * returns early.
     */
    private static void finishActivity(Activity activity) {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Every tracked activity is asked to finish, and the list is cleared at once rather than
     * waiting for each destroy callback.
     */
    public static void finishAll() {
        if (activityStack == null) {
            return;
        }

        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }

    public static void finishActivities(Class<?> cls) {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }

        // 遍历副本, finishActivity 会从栈中移除元素
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public static void finishTopActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }

        finishActivity(activityStack.get(activityStack.size() - 1));
    }

    /**
     * Walks from the oldest entry and finishes each activity up to and including the first one of
     * class cls. For [A, B, C] with cls B, A and B are finished and C keeps running.
     */
    private static void finishActivitiesUntil(Class<?> cls) {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }

        List<Activity> finishedActivity = new ArrayList<>();
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                finishedActivity.add(activity);
                activity.finish();
                return;
            } else {
                finishedActivity.add(activity);
                activity.finish();
            }
        }

        activityStack.removeAll(finishedActivity);
    }

    /**
     * Raised in onActivityStarted and lowered in onActivityStopped.
     */
    private static int activityCount = 0;//用来计数Activity的声明周期

    /**
     * Only the first call creates and registers an instance; later calls return that same
     * instance.
     */
    public static ActivityStackManager register(Application application) {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                instance = new ActivityStackManager();
                application.registerActivityLifecycleCallbacks(instance);
            }
        }
        return instance;
    }

    /**
     * An activity whose class name equals the current top's is not added. For example, a second
     * MainActivity created over a first is untracked, and its destroy callback then returns at the
     * contains check.
     */
    private void pushActivity(Activity activity) {
        String preName = "";
        if (!activityStack.isEmpty()) {
            preName = activityStack.get(activityStack.size() - 1).getComponentName().getClassName();
        }
        if (preName.equals(activity.getComponentName().getClassName())) {
            return;
        }
        activityStack.add(activity);
    }

    private void popActivity(Activity activity) {
        activityStack.remove(activity);
        // During a configuration change such as rotation, the activity is recreated by the system,
        // so it is only removed, not finished.
        if (!activity.isChangingConfigurations()) {
            activity.finish();
        }
    }

    public Activity currentActivity() {
        // Locking the list keeps the size read and the get on the same contents.
        synchronized (activityStack) {
            int currIndex = activityStack.size() - 1;
            if (currIndex < 0) {
                return null;
            }
            return activityStack.get(currIndex);
        }
    }

    /**
     * Call only while at least one activity is tracked, because currentActivity returns null on an
     * empty list.
     */
    public String getCurrentActivityName() {
        Activity activity = currentActivity();
        return activity.getClass().getName();
    }

    public void setLifeCycleHandler(LifeCycleHandler lifeCycleHandler) {
        this.lifeCycleHandler = lifeCycleHandler;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        pushActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        // A count going from 0 to 1 means the first visible activity started, so the app entered
        // the foreground.
        if (activityCount == 1) {
            lifeCycleHandler.onForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        // A count falling to 0 means no started activities remain, so the app went to the
        // background.
        if (activityCount == 0) {
            lifeCycleHandler.onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Skips activities that were never pushed or that finishActivity and finishAll already
        // removed.
        if (!activityStack.contains(activity)) {
            return;
        }
        popActivity(activity);
    }
}
