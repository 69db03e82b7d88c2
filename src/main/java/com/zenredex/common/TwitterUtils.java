/*
 * Handles Twitter access through twitter4j. isAuthenticated checks that both stored token halves
 * are non-empty. sendTweet builds a client with the app's consumer pair via newTwitter, attaches
 * the member's stored access token and posts a status. sendTweet makes no check of its own, so
 * callers test isAuthenticated first.
 */
package com.zenredex.common;

import android.content.SharedPreferences;
import android.text.TextUtils;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter sign-in state and posting, on twitter4j. The member's access token and secret are kept
 * under "oauth_token" and "oauth_token_secret" in the "LOLPics" preferences.
 */
public class TwitterUtils {

	/** The app's consumer key and secret: settings, not real keys. */
	public static final String CONSUMER_KEY = "lolgifs-consumer-key";
	public static final String CONSUMER_SECRET = "lolgifs-consumer-secret";

	/** Reads the stored tokens only, so it may be called on the UI thread. */
	public static boolean isAuthenticated(SharedPreferences prefs) {
		// Both halves are needed; a token without its secret counts as signed out.
		return !TextUtils.isEmpty(prefs.getString("oauth_token", ""))
				&& !TextUtils.isEmpty(prefs.getString("oauth_token_secret", ""));
	}

	/** Posts the message as the stored member; throws on any failure. Not on the UI thread. */
	public static void sendTweet(SharedPreferences prefs, String message) throws Exception {
		Twitter twitter = newTwitter();
		twitter.setOAuthAccessToken(new AccessToken(prefs.getString("oauth_token", ""),
				prefs.getString("oauth_token_secret", "")));
		twitter.updateStatus(message);
	}

	/**
	 * Each call builds a fresh client that carries only the consumer pair; the access token is set
	 * per use, as sendTweet does.
	 */
	public static Twitter newTwitter() {
		return new TwitterFactory(new ConfigurationBuilder().setOAuthConsumerKey(CONSUMER_KEY)
				.setOAuthConsumerSecret(CONSUMER_SECRET).build()).getInstance();
	}
}
