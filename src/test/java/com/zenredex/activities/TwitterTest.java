/*
 * Runs the Twitter sign-in and tweet flows against StandInServer, whose posted statuses the tests
 * read back. followAuthorizePage carries a screen through its authorize page: it waits for
 * TwitterWebViewActivity and takes the callback either from the page's redirect or as given. It
 * then passes that callback to the web view client and routes the resulting VIEW intent through
 * RedirecterActivity. The intent RedirecterActivity sends back is delivered to the screen with
 * newIntent. Tokens and the user name land in the "LOLPics" preferences that prefs opens, and
 * waitFor runs a screen to its end.
 */
package com.zenredex.activities;

import static com.zenredex.activities.BrowsingSupport.until;
import static com.zenredex.activities.BrowsingSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;

import com.ralderio.lolgifs.R;
import com.zenredex.common.TwitterUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Tweeting a picture: sign-in through the request-token flow and its callback, then posting. */
@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.startOnce();
	}

	@Test
	public void tweetFromVotingSignsInThroughTheCallbackThenPostsAndLaterPostsAtOnce() throws Exception {
		// The image address starts the tweet: the status must begin with it, a newline and "Shared
		// with LOL Gifs".
		Intent start = new Intent().putExtra("tweet_image", "http://media.example/assets/media/pic1.gif");
		ActivityController<TwitterSetupActivity> setup = Robolectric.buildActivity(TwitterSetupActivity.class, start).setup();
		// The callback reaches the screen as a new intent. Sign-in and the post complete only
		// after it arrives, so waitFor comes after.
		setup.newIntent(followAuthorizePage(setup.get(), null));
		waitFor(setup.get());

		SharedPreferences prefs = prefs(setup.get());
		assertTrue(TwitterUtils.isAuthenticated(prefs));
		assertEquals("lolgifs_member", prefs.getString("twitter_username", ""));
		// The last status is the one just posted.
		String posted = server.twitter.statuses.get(server.twitter.statuses.size() - 1);
		assertTrue(posted, posted.startsWith("http://media.example/assets/media/pic1.gif\nShared with LOL Gifs"));

		// Authorised now: the next picture is posted with no sign-in.
		int before = server.twitter.statuses.size();
		start = new Intent().putExtra("tweet_image", "http://media.example/assets/media/pic2.gif");
		TwitterSetupActivity again = Robolectric.buildActivity(TwitterSetupActivity.class, start).setup().get();
		waitFor(again);
		assertEquals(before + 1, server.twitter.statuses.size());
		assertTrue(server.twitter.statuses.get(before).startsWith("http://media.example/assets/media/pic2.gif\n"));

		// The voting screen's own sendTweet posts as the stored member too.
		VotingWebViewActivity vote = Robolectric.buildActivity(VotingWebViewActivity.class).setup().get();
		// Called directly on a screen built with no intent; the text must appear among the
		// statuses unchanged.
		vote.sendTweet("From the voting screen");
		until(vote::isFinishing);
		assertTrue(server.twitter.statuses.contains("From the voting screen"));
	}

	@Test
	public void shareToTwitterSignsInThenSendsItsTweet() throws Exception {
		ActivityController<ShareToTwitterActivity> share = Robolectric.buildActivity(ShareToTwitterActivity.class).setup();
		int before = server.twitter.statuses.size();
		share.newIntent(followAuthorizePage(share.get(), null));
		// Signing in alone sends nothing. The count must not move until the send button is
		// pressed, after which "hii" must be among the statuses.
		until(() -> TwitterUtils.isAuthenticated(prefs(share.get())));
		assertEquals("no message was given, so none is sent", before, server.twitter.statuses.size());

		share.get().findViewById(R.id.btnSendTweet).performClick();
		until(share.get()::isFinishing);
		assertTrue(server.twitter.statuses.contains("hii"));
		assertEquals("Tweet sent !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDeniedCallbackStoresNothing() throws Exception {
		Intent start = new Intent().putExtra("tweet_image", "http://media.example/assets/media/pic3.gif");
		ActivityController<TwitterSetupActivity> setup = Robolectric.buildActivity(TwitterSetupActivity.class, start).setup();
		// A callback that carries only denied is given in place of the page's redirect. Afterwards
		// neither tokens nor a user name may be stored.
		setup.newIntent(followAuthorizePage(setup.get(), "x-oauthflow-twitter://callback?denied=request"));
		// No screen finishes here to wait for, so a short sleep gives the background work time to
		// answer before the main looper is drained.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertFalse(TwitterUtils.isAuthenticated(prefs(setup.get())));
		assertEquals("", prefs(setup.get()).getString("twitter_username", ""));
	}

	@Test
	public void isAuthenticatedNeedsBothStoredTokens() {
		// A bare Activity is enough to reach the same preference file. The token alone must not
		// count, and only with the secret added does isAuthenticated become true.
		SharedPreferences prefs = prefs(Robolectric.buildActivity(Activity.class).get());
		assertFalse(TwitterUtils.isAuthenticated(prefs));
		prefs.edit().putString("oauth_token", "t").commit();
		assertFalse(TwitterUtils.isAuthenticated(prefs));
		prefs.edit().putString("oauth_token_secret", "s").commit();
		assertTrue(TwitterUtils.isAuthenticated(prefs));
	}

	private static SharedPreferences prefs(Activity activity) {
		return activity.getSharedPreferences("LOLPics", Activity.MODE_PRIVATE);
	}

	/**
	 * Waits for the screen to open the authorize page, loads that page from the stand-in (which
	 * redirects straight to the callback, or to the given one), lets the web view follow the
	 * redirect, and routes the callback through RedirecterActivity. Returns the intent that
	 * RedirecterActivity sends back to the screen.
	 */
	private static Intent followAuthorizePage(Activity screen, String callback) throws Exception {
		// The screen must have started the web page before anything else, or the assertion below
		// fails with its message.
		Intent web = waitForStart(screen, null);
		assertNotNull("the authorize page opens", web);
		assertEquals(TwitterWebViewActivity.class.getName(), web.getComponent().getClassName());
		TwitterWebViewActivity page = Robolectric.buildActivity(TwitterWebViewActivity.class, web).setup().get();
		if (callback == null) {
			// With no callback given, the authorize address is fetched directly and the callback
			// is read from the url= redirect in the returned page.
			InputStream in = new URL(web.getStringExtra(TwitterWebViewActivity.EXTRA_URL)).openStream();
			// The \A delimiter makes next() return the whole stream as one token.
			String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			Matcher m = Pattern.compile("url=([^\"]+)\"").matcher(html);
			assertTrue(html, m.find());
			// The page escapes & as &amp; inside the attribute, so it is turned back before the
			// address is used as a Uri.
			callback = m.group(1).replace("&amp;", "&");
			assertTrue(callback, callback.startsWith("x-oauthflow-twitter://callback?"));
		}
		WebView webView = (WebView) page.findViewById(R.id.webview);
		// The client's override is called by hand with the callback. It must answer with an
		// ACTION_VIEW intent whose data is that same Uri.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback);
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(callback), view.getData());
		// Aimed at RedirecterActivity by class name, so the intent reaches it without being
		// resolved. RedirecterActivity must then start the screen that began the flow.
		view.setClassName(page, RedirecterActivity.class.getName());
		RedirecterActivity redirecter = Robolectric.buildActivity(RedirecterActivity.class, view).setup().get();
		Intent back = shadowOf(redirecter).getNextStartedActivity();
		assertEquals(screen.getClass().getName(), back.getComponent().getClassName());
		return back;
	}

	/** Runs the screen's background work until it finishes; dismissing its alert closes it. */
	private static void waitFor(Activity screen) throws Exception {
		until(() -> {
			// Checked on every poll because the alert may appear at any stage of the background
			// work. The latest dialog may be an old one that is already closed, hence the
			// isShowing check.
			Dialog alert = ShadowDialog.getLatestDialog();
			if (alert != null && alert.isShowing()) {
				alert.dismiss();
			}
			return screen.isFinishing();
		});
	}
}
