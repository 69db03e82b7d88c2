/*
 * Keeps a static list of live activities, filled and emptied by BaseActivity's onCreate and
 * onDestroy, so that finishActivities can close every screen of the given classes.
 */
package com.zenredex.activities;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, so that a screen can close others by class.
 */
class InternalActivityStack {

	private static final List<Activity> activities = new ArrayList<Activity>();

	static void add(Activity activity) {
		activities.add(activity);
	}

	static void remove(Activity activity) {
		activities.remove(activity);
	}

	static void finishActivities(Class<?>[] classes) {
		// The loop runs over a copy, so changes to the list during the loop cannot break the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			for (Class<?> c : classes) {
				// The match is on the exact class, so a subclass of a listed class is not closed.
				if (activity.getClass() == c) {
					activity.finish();
				}
			}
		}
	}
}
