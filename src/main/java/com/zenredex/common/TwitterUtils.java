package com.zenredex.common;

import android.content.SharedPreferences;

/**
 * Placeholder that only compiles: Twitter sign-in and posting are written for real by the issue on
 * Twitter.
 */
public class TwitterUtils {

	public static boolean isAuthenticated(SharedPreferences prefs) {
		return false;
	}

	public static void sendTweet(SharedPreferences prefs, String message) throws Exception {
		throw new Exception("Twitter is not available yet");
	}
}
