/*
 * Keeps one process-wide stack of activities shared by all callers; addActivity pushes an activity
 * only when it is not already held, so repeated calls never duplicate it, and removeActivity drops
 * it.
 */
package com.dorrivik.bianminchaxun.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        if (!activityStack.contains(activity)) activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
