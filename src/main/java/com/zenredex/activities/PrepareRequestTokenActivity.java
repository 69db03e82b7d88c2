package com.zenredex.activities;

import android.app.Activity;
import android.content.Intent;

/**
 * Placeholder that only compiles: the Twitter sign-in helper is written for real by the issue on
 * Twitter.
 */
public class PrepareRequestTokenActivity {

	public PrepareRequestTokenActivity(Activity activity) {
	}

	public void onCreate(String mode, String message) {
	}

	public void updateContext(Activity activity) {
	}

	public void onNewIntent(Intent intent) {
	}
}
