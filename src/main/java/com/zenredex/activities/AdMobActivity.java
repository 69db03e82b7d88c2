/*
 * Starts a screen that stores itself in a public static field and finishes during its own
 * onCreate. The activity that started it stays in front, and the finished instance stays reachable
 * through that field.
 */
package com.zenredex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Ads are a plain stand-in here: no ad SDK is used and no ad is shown. This activity is started
 * once, kept in a static field as the long-lived context an ad SDK would hold on to, and finishes
 * at once so that the starting screen carries on.
 */
public class AdMobActivity extends Activity {

	public static AdMobActivity AdMobMemoryLeakWorkAroundActivity;

	static void startAdMobActivity(Activity activity) {
		activity.startActivity(new Intent(activity, AdMobActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field is set before finish(), so the reference exists even though the screen closes
		// at once.
		AdMobMemoryLeakWorkAroundActivity = this;
		finish();
	}
}
