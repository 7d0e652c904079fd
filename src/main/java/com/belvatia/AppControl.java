/*
 * Adds to YqyAppControl one query, which asks the ActivityManager for the running-task list to
 * find the activity class currently in front.
 */
package com.belvatia;

import android.app.ActivityManager;
import android.content.Context;

import com.taltalio.yqylib.YqyAppControl;

import java.util.List;

/**
 * The app's YqyAppControl: gallery, camera and crop helpers, plus the name of the screen on top.
 */
public class AppControl extends YqyAppControl {

	/**
	 * Class name of the top activity of the running task, e.g.
	 * "com.belvatia.view.ChatActivity"; "" when there is no task.
	 */
	public String getRunningActivityName(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only one task is asked for, the one in front, and its topActivity gives the class name.
		List<ActivityManager.RunningTaskInfo> tasks = activityManager
				.getRunningTasks(1);
		if (tasks == null || tasks.size() == 0) {
			return "";
		}
		return tasks.get(0).topActivity.getClassName();
	}

}
