/*
 * Runs Twitter OAuth for a screen that owns an instance of this class. onCreate fetches a request
 * token on a background thread and opens the authorize page. onNewIntent trades the callback's
 * verifier for an access token, again off the main thread, stores the token, its secret and the
 * user name in the "LOLPics" preferences, and calls done on the UI thread. The same instance must
 * receive both calls, because the request token and Twitter object from the first are needed in
 * the second.
 */
package com.zenredex.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zenredex.common.Log;
import com.zenredex.common.TwitterUtils;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter sign-in helper held by the screen that needs it (not started by an intent): onCreate gets
 * a request token and opens the authorize page in TwitterWebViewActivity; the callback
 * x-oauthflow-twitter://callback comes back to that screen, which hands it to onNewIntent. There
 * the access token and user name are stored, and then the tweet is sent ("SendTweet") or the user
 * name is reported ("UserDetail").
 */
public class PrepareRequestTokenActivity {

	/**
	 * Twitter sends the browser to this address after sign-in, so the holding screen must be
	 * registered to receive it.
	 */
	static final String CALLBACK_URL = "x-oauthflow-twitter://callback";

	/**
	 * The holding screen can be replaced through updateContext, for example after it is recreated,
	 * so later results reach the live screen.
	 */
	private Activity context;
	private Twitter twitter;
	private RequestToken requestToken;
	private String mode;
	private String message;

	public PrepareRequestTokenActivity(Activity activity) {
		context = activity;
	}

	/**
	 * mode and message are kept for done(). The token request is network work, so it runs on its
	 * own thread, and only startActivity goes back to the UI thread.
	 */
	public void onCreate(String mode, String message) {
		this.mode = mode;
		this.message = message;
		new Thread() {
			public void run() {
				try {
					twitter = TwitterUtils.newTwitter();
					// This Twitter object is kept in a field because the access-token exchange in
					// onNewIntent has to use the same instance.
					requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
					final Intent intent = new Intent(context, TwitterWebViewActivity.class);
					intent.putExtra(TwitterWebViewActivity.EXTRA_URL, requestToken.getAuthorizationURL());
					context.runOnUiThread(new Runnable() {
						public void run() {
							context.startActivity(intent);
						}
					});
				} catch (Exception e) {
					// A failure is only logged; no page opens, and the screen gets no other
					// signal.
					Log.e("LOLPics", "Could not get a Twitter request token", e);
				}
			}
		}.start();
	}

	public void updateContext(Activity activity) {
		context = activity;
	}

	/** The callback's data holds oauth_verifier when the member allowed the app; else nothing is stored. */
	public void onNewIntent(Intent intent) {
		Uri uri = intent.getData();
		final String verifier = uri == null ? null : uri.getQueryParameter("oauth_verifier");
		// The verifier is missing when the member refused. requestToken is still null if
		// onCreate's thread has not finished or failed. In both cases nothing happens.
		if (verifier == null || requestToken == null) {
			return;
		}
		new Thread() {
			public void run() {
				try {
					AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
					final String userName = accessToken.getScreenName();
					// commit() writes synchronously on this background thread, so the stored token
					// is in place before done runs.
					context.getSharedPreferences("LOLPics", Activity.MODE_PRIVATE).edit()
							.putString("oauth_token", accessToken.getToken())
							.putString("oauth_token_secret", accessToken.getTokenSecret())
							.putString("twitter_username", userName).commit();
					context.runOnUiThread(new Runnable() {
						public void run() {
							done(userName);
						}
					});
				} catch (Exception e) {
					Log.e("LOLPics", "Could not get a Twitter access token", e);
				}
			}
		}.start();
	}

	/**
	 * Only the two named modes do anything, and each acts only on the screen types checked here;
	 * any other mode or context only leaves the stored credentials.
	 */
	private void done(String userName) {
		if ("SendTweet".equals(mode) && message != null) {
			if (context instanceof TwitterSetupActivity) {
				((TwitterSetupActivity) context).sendTweet(message);
			} else if (context instanceof ShareToTwitterActivity) {
				((ShareToTwitterActivity) context).sendTweet(message);
			}
		} else if ("UserDetail".equals(mode) && context instanceof TwitterSetupActivity) {
			((TwitterSetupActivity) context).isRetrived = true;
			((TwitterSetupActivity) context).setuserName(userName);
		}
	}
}
