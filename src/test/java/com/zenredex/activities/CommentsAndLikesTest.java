/*
 * Robolectric tests of ShowCommentActivity, whose WebView loads a picture's comments page from the
 * server, and of ShowLikesActivity, which shows likers in a paged list. The page reaches the
 * screen through links with the APP prefix. follow hands such a link to the screen's WebViewClient
 * the way the WebView would, and message reads the alert the screen shows in reply. seed adds one
 * picture to comment on and one picture liked by twelve new members, fan1 to fan12. Each test sets
 * its own current user through Common, and the network failure comes from cutOff.
 */
package com.zenredex.activities;

import static com.zenredex.activities.BrowsingSupport.URL_KEY;
import static com.zenredex.activities.BrowsingSupport.addMember;
import static com.zenredex.activities.BrowsingSupport.addPicture;
import static com.zenredex.activities.BrowsingSupport.cutOff;
import static com.zenredex.activities.BrowsingSupport.loadLastPageHeldBack;
import static com.zenredex.activities.BrowsingSupport.loadMoreFooter;
import static com.zenredex.activities.BrowsingSupport.pullToRefresh;
import static com.zenredex.activities.BrowsingSupport.rows;
import static com.zenredex.activities.BrowsingSupport.store;
import static com.zenredex.activities.BrowsingSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralderio.lolgifs.R;
import com.zenredex.com.Image;
import com.zenredex.com.User;
import com.zenredex.common.Common;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import standin.Store;

/** A picture's comments page (ShowCommentActivity) and the likers of a picture or a comment (ShowLikesActivity). */
@RunWith(RobolectricTestRunner.class)
public class CommentsAndLikesTest {
	/**
	 * Prefix of the links the tests follow; the path after it, such as alert.php or profile.php,
	 * chooses what the screen does.
	 */
	private static final String APP = "androidurl://www.comments.example/gifs/facebookwall/";
	private static Image commented, liked;

	@BeforeClass
	public static void seed() throws Exception {
		commented = new Image();
		// Only the id is set; the same value also goes into the "imageids" extra.
		commented.setId(addPicture("1", "1", "Commented").id);
		Store.Picture p = addPicture("1", "1", "Liked a lot");
		for (int i = 1; i <= 12; i++) {
			// Each fan likes p once, which gives twelve likers: more than one page of ten.
			store().addLink(store().likes, addMember("fan" + i, "").id, p.id, "");
		}
		liked = new Image();
		liked.setId(p.id);
	}

	private static ShowCommentActivity comments(Intent intent) {
		// Without a URL_KEY extra the screen builds the page address itself from the image id and
		// the current user, as the first test checks.
		return Robolectric.buildActivity(ShowCommentActivity.class, intent.putExtra("title", "Comments")
				.putExtra("imageids", commented.getId()).putExtra("image", commented)).setup().get();
	}

	private static ShadowWebView web(ShowCommentActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webview));
	}

	/** What the page's WebView does with a link: asks the screen's WebViewClient. */
	private static void follow(ShowCommentActivity activity, String link) {
		WebView view = (WebView) activity.findViewById(R.id.webview);
		// The client's return value is ignored; only its effects on the activity are checked.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
	}

	private static String message() {
		// Throws NullPointerException when no dialog has been shown yet.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void aMemberPostsACommentAndThePageReloads() throws Exception {
		Common.setCurrentUser(org.robolectric.RuntimeEnvironment.getApplication(), new User("1", "alice", "avatar1.png"));
		ShowCommentActivity activity = comments(new Intent());
		String url = web(activity).getLastLoadedUrl();
		// The address carries the image id, user id 1 and a timestamp. The timestamp differs on
		// every run, so only the prefix is compared.
		assertTrue(url, url.startsWith(Common.COMMENTS_URL + "imageid=" + commented.getId() + "&userid=1&timestamp="));

		// id=3 must produce the failure message, and id=1 the success message.
		follow(activity, APP + "alert.php?id=3");
		assertTrue(message().contains("unable to post"));

		follow(activity, APP + "alert.php?id=1");
		assertEquals("Comment posted successfully.", message());
		String reloaded = web(activity).getLastLoadedUrl();
		// After a success the page is reloaded with id=1 appended.
		assertTrue(reloaded, reloaded.startsWith(Common.COMMENTS_URL + "imageid=" + commented.getId()) && reloaded.endsWith("&id=1"));
	}

	@Test
	public void thePagesLinksOpenAProfileAndTheLikersOfAComment() throws Exception {
		Common.setCurrentUser(org.robolectric.RuntimeEnvironment.getApplication(), new User("3", "carol", "avatar3.png"));
		// Here the image id is "1", and the assertion below expects alice to be the only liker of
		// comment 1 on it.
		ShowCommentActivity activity = Robolectric.buildActivity(ShowCommentActivity.class, new Intent().putExtra("title", "Comments")
				.putExtra("imageids", "1").putExtra("image", commented)).setup().get();

		follow(activity, APP + "profile.php?id=3");
		Intent profile = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("3", profile.getStringExtra("user_id"));

		follow(activity, APP + "comment.php?commentid=1");
		Intent likers = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowLikesActivity.class.getName(), likers.getComponent().getClassName());
		// The intent is reused as it is to build the likers screen below.
		assertEquals(104, likers.getIntExtra("list_type", 0));

		ShowLikesActivity likes = Robolectric.buildActivity(ShowLikesActivity.class, likers).setup().get();
		final ListView list = ((PullToRefreshListView) likes.findViewById(R.id.listLike)).getRefreshableView();
		until(() -> rows(list) == 1);
		// Position 1 is the first row after the header.
		assertEquals("alice", ((User) list.getItemAtPosition(1)).getUserName());
	}

	@Test
	public void loggedOutThePageAsksToLogIn() throws Exception {
		String url = Common.COMMENTS_URL + "imageid=1";
		// With URL_KEY given, that address is loaded exactly as passed, with no user or timestamp
		// added.
		ShowCommentActivity activity = comments(new Intent().putExtra(URL_KEY, url));
		assertEquals(url, web(activity).getLastLoadedUrl());

		follow(activity, APP + "alert.php?id=0");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You must be logged in to post comments.", message());
		prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// The dialog button's click is delivered through the main looper, so the looper must run
		// before the started activity can be seen.
		ShadowLooper.idleMainLooper();
		assertEquals(LOL_PicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSuspendedMemberIsLoggedOut() throws Exception {
		Store.Member member = addMember("suspended", "");
		// Only the store's record is flagged; the app's copy of the user changes only when the
		// page reports id=2.
		member.suspended = true;
		Common.setCurrentUser(org.robolectric.RuntimeEnvironment.getApplication(), new User(member.id, member.username, ""));
		ShowCommentActivity activity = comments(new Intent());

		follow(activity, APP + "alert.php?id=2");
		assertTrue(message().contains("suspended"));
		// Reporting the suspension also clears the logged-in user.
		assertNull(Common.getCurrentUser(activity));
	}

	@Test
	public void likersThatCannotBeLoadedTellToConnect() throws Exception {
		// Only the http scheme is cut off. The likers load fails, and the screen must say so in an
		// alert.
		cutOff(() -> {
			Robolectric.buildActivity(ShowLikesActivity.class, new Intent().putExtra("image", liked)).setup();
			// the progress dialog is an alert too: wait for the one after it
			until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		}, "http");
		// The alert is read after cutOff has restored the proxy setting; it is still the latest
		// dialog.
		assertTrue(message().contains("connected"));
	}

	@Test
	public void likersOfAPicturePageAndOpenAMember() throws Exception {
		ShowLikesActivity likes = Robolectric.buildActivity(ShowLikesActivity.class, new Intent().putExtra("image", liked)).setup().get();
		final ListView list = ((PullToRefreshListView) likes.findViewById(R.id.listLike)).getRefreshableView();
		until(() -> rows(list) == 10 && loadMoreFooter(list) != null);

		// The returned worker keeps holding every background task for the rest of this test.
		PausedExecutorService worker = loadLastPageHeldBack(list, 12);
		assertNull(loadMoreFooter(list));

		// Position 12 is the twelfth liker after the header. Likers come in the order they were
		// added, so that row is fan12.
		list.performItemClick(null, 12, 12);
		Intent profile = shadowOf(likes).getNextStartedActivity();
		assertEquals(MyProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("fan12", ((User) profile.getParcelableExtra("user")).getUserName());
		assertEquals("Likes", profile.getStringExtra("from"));

		pullToRefresh((PullToRefreshListView) likes.findViewById(R.id.listLike));
		// The refresh's task sits in the held worker and runs only here. Its result then waits on
		// the main looper, so twelve rows remain until until idles the looper.
		worker.runAll();
		assertEquals("a refresh leaves the shown list alone until the first page is handed over", 12, rows(list));
		until(() -> rows(list) == 10 && loadMoreFooter(list) != null);
	}
}
