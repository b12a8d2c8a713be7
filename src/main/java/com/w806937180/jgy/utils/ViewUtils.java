/*
 * Checks whether an activity class already sits at the base of one of the device's recent tasks.
 * It returns false when the class resolves to no activity or when any lookup throws.
 */
package com.w806937180.jgy.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class ViewUtils {

    public static boolean isLaunchedActivity(Context context, Class<?> clazz) {
        boolean isStarted = false;
        try {
            Intent intent = new Intent(context, clazz);
            ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
            if (cmpName != null) { // 说明系统中存在这个activity
                ActivityManager am = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                // Only the 10 most recent tasks are scanned, and only each task's base activity is
                // compared, so an activity started on top of another activity within a task is not
                // found.
                List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); // 获取最近的10个任务的信息
                for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {

                    if (taskInfo.baseActivity.equals(cmpName)) { // 说明已经启动
                        isStarted = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isStarted;
    }

}
