/*
 * Robolectric tests for the voting screens, VotingWebViewActivity and VotingNeweActivity, run
 * against a StandInServer whose in-memory store the tests also read and change directly. Each test
 * gets a fresh device token in the "LOLPics" preferences, so server votes and local tbl_votes rows
 * can be counted per test by that token. A test typically opens the voting screen and waits with
 * until for the first picture to render. It then clicks buttons and inspects the store, the local
 * database, dialogs, popup windows or the next started Intent. Pictures, links and votes added to
 * the store are removed in finally blocks so later tests see the usual data, and store access is
 * done inside synchronized (server.store).
 */
package com.zenredex.activities;

import static com.zenredex.activities.BrowsingSupport.until;
import static com.zenredex.activities.BrowsingSupport.waitForStart;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.AccessTokenSource;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.TokenCachingStrategy;
import com.ralderio.lolgifs.R;
import com.zenredex.com.Image;
import com.zenredex.com.User;
import com.zenredex.com.Vote;
import com.zenredex.common.Common;
import com.zenredex.database.DatabaseAdapter;
import com.zenredex.database.DatabaseHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;
import standin.Store;

/** Voting, picture info, full screen, saving and sharing from the voting screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VotingTest {
	/**
	 * The StandInServer returned by startOnce, shared by every test in the class.
	 */
	private static StandInServer server;
	/**
	 * Static so that it keeps counting across tests, because JUnit makes a new instance of the
	 * class for each test.
	 */
	private static int tokens;
	private Context app;
	private String token;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.startOnce();
	}

	@Before
	public void newDevice() {
		app = RuntimeEnvironment.getApplication();
		// Each test gets a distinct token; for example, the third test to run uses "T-voting-3".
		// Votes left on the server by earlier tests therefore never match this test's token in
		// votes() or serverVote().
		token = "T-voting-" + (++tokens);
		// commit() writes synchronously, so the activities built afterwards already read the new
		// token.
		app.getSharedPreferences("LOLPics", 0).edit().putString("token", token).commit();
	}

	@After
	public void closeFacebook() {
		// Clears any Facebook session a sharing test opened, so it does not carry over into the
		// next test.
		Session.setActiveSession(null);
	}

	@Test
	public void voteFromTheMainPageIsCountedStoredAndTheNextPictureShows() throws Exception {
		// With alice (id "1") as the current user, both the server vote and the local row carry
		// user id "1", which is checked below.
		Common.setCurrentUser(app, new User("1", "alice", "avatar1.png"));
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		main.findViewById(R.id.btnVote).performClick();
		// Confirming the dialog that btnVote opens is what starts VotingWebViewActivity. The
		// started Intent is reused to build the activity, so the activity receives the same
		// extras.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = waitForStart(main, VotingWebViewActivity.class);
		final VotingWebViewActivity vote = Robolectric.buildActivity(VotingWebViewActivity.class, next).setup().get();
		until(() -> shows(vote, 0));
		// imageListFromJson holds the batch in display order, so index 0 is the picture currently
		// on screen.
		final Image first = vote.imageListFromJson.get(0);

		vote.findViewById(R.id.layoutVoteUp).performClick();
		// The up-vote has three effects: the web view moves on to picture 1, the server records
		// the vote and a local row is written. Waiting on all three avoids racing any one of them.
		until(() -> shows(vote, 1) && serverVote(first.getId()) != null && storedVotes().size() == 1);
		assertEquals("1", serverVote(first.getId()).userId);
		assertEquals(1, serverVote(first.getId()).vote);
		// storedVotes formats rows as "userid pictureid vote", so alice's up-vote on the first
		// picture reads "1 <id> 1".
		assertEquals(Arrays.asList("1 " + first.getId() + " 1"), storedVotes());
	}

	@Test
	public void tenDownVotesInARowWarnAndAWarningTwiceOverBlocksVoting() throws Exception {
		// Ten local down-votes under this token with an empty user id make up a device that has
		// down-voted ten times in a row.
		DatabaseHelper db = new DatabaseHelper(app);
		for (int i = 0; i < 10; i++) {
			Vote v = new Vote();
			v.setPictureId(i + 1);
			v.setToken(token);
			v.setUserId("");
			v.setVote(-1);
			db.addVote(v);
		}
		VotingWebViewActivity vote = openVoting();
		// The eleventh down-vote is the one under test: it brings up the trolling warning.
		vote.findViewById(R.id.btnDownVoteArrow).performClick();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Down-vote trolling is not allowed on LOL Gifs. Please fairly rate the images.",
				shadowOf(warning).getMessage().toString());
		// The first warning is stored as warn type 1, and this device's stored vote history is
		// cleared, so the count starts again.
		assertEquals(1, db.getWarnType("", token).getWarnType());
		assertTrue(db.getVoteArray("", token).isEmpty());
		// Confirming the warning and then idling the looper finishes the voting screen.
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(vote.isFinishing());

		// Replacing the record with warn type 2 makes the device one that has been warned twice.
		// From then on even an up-vote is refused with the 24-hour message.
		db.deleteWarningRecord("", token);
		db.addVoteWarning("", token, 2);
		vote = openVoting();
		vote.findViewById(R.id.layoutVoteUp).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("come back in 24 hours"));
		ShadowLooper.idleMainLooper();
		// Zero covers both screens: neither the warned down-vote nor the blocked up-vote reached
		// the server.
		assertEquals(0, votes());
	}

	@Test
	public void theEndOfABatchLoadsTheNextOne() throws Exception {
		List<Store.Picture> added = new ArrayList<Store.Picture>();
		// Twenty extra pictures, each with its own copy of pic1.png so that it can load. Their
		// created times run from 20000 minutes ago for i = 0 to 20019 minutes ago for i = 19.
		synchronized (server.store) {
			for (int i = 0; i < 20; i++) {
				Store.Picture p = new Store.Picture();
				p.id = server.store.newId();
				p.userId = "3";
				p.categoryId = "1";
				p.description = "Batch picture " + i;
				p.attribution = "carol";
				p.file = "batch" + p.id + ".png";
				p.created = System.currentTimeMillis() - (20000L + i) * 60000L;
				server.store.putFile(p.file, server.store.file("pic1.png"));
				server.store.pictures.add(p);
				added.add(p);
			}
		}
		try {
			final VotingWebViewActivity vote = openVoting();
			// The first batch holds 25 pictures, so with the extra pictures in the store there is
			// more to load after it.
			assertEquals(25, vote.imageListFromJson.size());
			final List<String> firstBatch = ids(vote.imageListFromJson);
			// Up-votes all 25 pictures one at a time. Each vote must reach the server before the
			// next click, so no click is lost while a picture loads.
			for (int i = 1; i <= 25; i++) {
				final int n = i;
				vote.findViewById(R.id.layoutVoteUp).performClick();
				until(() -> votes() == n);
			}
			// After the 25th vote a new batch replaces imageListFromJson. The wait requires the
			// picture on screen to be a new one, and the loop then checks that no id from the
			// first batch repeats.
			until(() -> shows(vote, 0) && !firstBatch.contains(vote.imageListFromJson.get(0).getId()));
			for (String id : ids(vote.imageListFromJson)) {
				assertFalse(firstBatch.contains(id));
			}
			// The vote buttons stay visible, unlike the end-of-votes state checked in
			// whenEverythingIsVotedOnTheEndIsShown.
			assertEquals(View.VISIBLE, vote.findViewById(R.id.layoutVoteButtons).getVisibility());
		} finally {
			// Runs in finally so the store is restored even when an assertion fails.
			for (Store.Picture p : added) {
				server.store.removePicture(p);
			}
		}
	}

	@Test
	public void aPictureThatFailsToDownloadCanStillBeVotedPast() throws Exception {
		// The picture's file name is changed to one for which no file is stored, so its download
		// fails.
		Store.Picture broken = BrowsingSupport.addPicture("3", "1", "Its file is gone");
		broken.file = "gone" + broken.id + ".png";
		try {
			final VotingWebViewActivity vote = Robolectric.buildActivity(VotingWebViewActivity.class).setup().get();
			// A filled batch, a hidden progress bar and a clickable up button together show that
			// the failed load is over and voting is enabled again.
			until(() -> !vote.imageListFromJson.isEmpty() && vote.pb.getVisibility() == View.GONE && vote.btnVoteUp.isClickable());
			// The broken picture is first in the batch, so the failure happens on the picture on
			// screen.
			assertEquals(broken.id, vote.imageListFromJson.get(0).getId());
			vote.findViewById(R.id.layoutVoteUp).performClick();
			until(() -> shows(vote, 1));
		} finally {
			server.store.removePicture(broken);
		}
	}

	@Test
	public void aRatedPictureIsRemembered() {
		DatabaseHelper db = new DatabaseHelper(app);
		// alreadyRated is false for an id never passed to setRated, and true after it.
		assertFalse(db.alreadyRated("7"));
		db.setRated("7");
		assertTrue(db.alreadyRated("7"));
	}

	@Test
	public void votingOfflineAsksToConnect() throws Exception {
		VotingWebViewActivity vote = openVoting();
		// Clearing the active network info makes the device look offline, so the vote click shows
		// the "Network Error" alert.
		shadowOf((ConnectivityManager) vote.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		vote.findViewById(R.id.layoutVoteUp).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Network Error", shadowOf(alert).getTitle().toString());
		ShadowLooper.idleMainLooper();
		// Even after the looper has run any posted work, no vote has reached the server under this
		// token.
		assertEquals(0, votes());
	}

	@Test
	public void infoShowsThePictureAndOpensItsUploadersProfile() throws Exception {
		VotingWebViewActivity vote = openVoting();
		Image shown = vote.imageListFromJson.get(0);
		vote.findViewById(R.id.btnInformation).performClick();
		// The info button shows a PopupWindow, and the application's shadow keeps track of the
		// latest one.
		PopupWindow info = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View v = info.getContentView();
		assertEquals("Picture ID: " + shown.getId(), text(v, R.id.txtImageId));
		assertEquals("Description: " + shown.getDescription(), text(v, R.id.txtImageDescription));
		assertEquals("Likes: " + shown.getNumberofrate(), text(v, R.id.txtImageLikes));
		// The upload time is checked by pattern, because it varies: a two-digit, two-digit,
		// four-digit date followed by a 12-hour time with AM or PM.
		assertTrue(text(v, R.id.txtImageUploaded).matches("Uploaded: \\d\\d/\\d\\d/\\d{4} at \\d\\d:\\d\\d:\\d\\d [AP]M"));
		assertEquals("Uploaded by: " + shown.getAttribution(), text(v, R.id.txtImageAttribution));

		// Clicking the uploader's name opens MyProfileActivity with a User filled from the server,
		// including the member's email, and closes the popup.
		v.findViewById(R.id.txtImageAttribution).performClick();
		User uploader = waitForStart(vote, MyProfileActivity.class).getParcelableExtra("user");
		assertEquals(shown.getUserid(), uploader.getUserId());
		assertEquals(server.store.member(shown.getUserid()).email, uploader.getEmail());
		assertFalse(info.isShowing());
	}

	@Test
	public void anUploaderWhoBlockedTheViewerKeepsTheProfileClosed() throws Exception {
		// carol (id "3") is the viewer. The links from members 1 and 2 to member 3 in the blocks
		// list are removed again in finally.
		Common.setCurrentUser(app, new User("3", "carol", "avatar3.png"));
		Store.Link[] blocks = { server.store.addLink(server.store.blocks, "1", "3", ""),
				server.store.addLink(server.store.blocks, "2", "3", "") };
		try {
			VotingWebViewActivity vote = openVoting();
			// The picture on screen is not carol's own, so its info leads to another member's
			// profile.
			assertFalse("3".equals(vote.imageListFromJson.get(0).getUserid()));
			vote.findViewById(R.id.btnInformation).performClick();
			final PopupWindow info = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			info.getContentView().findViewById(R.id.txtImageAttribution).performClick();
			// The popup still closes, but no activity is started.
			until(() -> !info.isShowing());
			assertEquals(null, shadowOf(vote).getNextStartedActivity());
		} finally {
			// removeAll takes out exactly the two Link objects that addLink returned.
			server.store.blocks.removeAll(Arrays.asList(blocks));
		}
	}

	@Test
	public void fullScreenOpensTheViewerForTheKindOfPicture() throws Exception {
		VotingWebViewActivity vote = openVoting();
		// A still picture opens FullImageActivity, with the Image passed as the "image" extra.
		vote.findViewById(R.id.btnFullSCreen_showImage).performClick();
		Image image = waitForStart(vote, FullImageActivity.class).getParcelableExtra("image");
		assertEquals(vote.imageListFromJson.get(0).getId(), image.getId());

		// A picture whose file name ends in .gif, created now so that it leads a fresh batch. Its
		// bytes are copied from pic1.png, so the choice of FullImageWebViewActivity below follows
		// the name, not the content.
		Store.Picture gif = new Store.Picture();
		synchronized (server.store) {
			gif.id = server.store.newId();
			gif.userId = "1";
			gif.categoryId = "1";
			gif.description = "A moving picture";
			gif.attribution = "alice";
			gif.file = "moving" + gif.id + ".gif";
			gif.created = System.currentTimeMillis();
			server.store.putFile(gif.file, server.store.file("pic1.png"));
			server.store.pictures.add(gif);
		}
		try {
			vote = openVoting();
			assertEquals(gif.file, vote.imageListFromJson.get(0).getImageurl());
			vote.findViewById(R.id.btnFullSCreen_showImage).performClick();
			image = waitForStart(vote, FullImageWebViewActivity.class).getParcelableExtra("image");
			assertEquals(gif.id, image.getId());
		} finally {
			server.store.removePicture(gif);
		}
	}

	@Test
	public void saveCopiesThePictureToTheGallery() throws Exception {
		VotingWebViewActivity vote = openVoting();
		Image shown = vote.imageListFromJson.get(0);
		// Download asks for confirmation. After the positive button the copy finishes
		// asynchronously and ends with the image_saved message.
		vote.findViewById(R.id.btnDownload).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& app.getString(R.string.image_saved).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// The copy lands in DOWNLOADED_IMAGES_PATH under its imageurl name, with the same bytes
		// the server holds.
		File saved = new File(Common.DOWNLOADED_IMAGES_PATH, shown.getImageurl());
		assertArrayEquals(server.store.file(shown.getImageurl()), Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void emailSharesAShortLink() throws Exception {
		VotingWebViewActivity vote = openVoting();
		// The long link built from the picture id; the server is asked to shorten it.
		String longUrl = "http://gifsite.example/search-id-" + vote.imageListFromJson.get(0).getId() + "-.html";
		sharePopup(vote).findViewById(R.id.btnEmail).performClick();
		Intent chooser = waitForStart(vote, null);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The store keeps shortened URLs in order, and a short code is the 1-based position
		// written in base 36: index 0 gives "1", index 35 gives "10". The email text must contain
		// that short link followed by a newline.
		int index = server.store.shortUrls.indexOf(longUrl);
		assertTrue(index >= 0);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(": http://gifsite.example/url/" + Integer.toString(index + 1, 36) + "\n"));
	}

	@Test
	public void facebookPostsThePictureToTheWall() throws Exception {
		// A cached token with publish_actions that is valid for an hour lets the share go straight
		// to a wall post, with no login screen.
		cacheFacebookToken("FBTOKEN-carol");
		VotingWebViewActivity vote = openVoting();
		Image shown = vote.imageListFromJson.get(0);
		final int before = server.facebook.posts.size();
		sharePopup(vote).findViewById(R.id.btnFacebok).performClick();
		// The new post is appended to facebook.posts, so it sits at index before.
		until(() -> server.facebook.posts.size() > before);
		Map<String, String> post = server.facebook.posts.get(before);
		assertEquals(server.store.member("3").facebookId, post.get("from"));
		assertEquals("http://gifsite.example/search-id-" + shown.getId() + "-.html", post.get("link"));
		assertEquals(Common.FULL_IMAGE_BASE_URL + shown.getImageurl(), post.get("source"));
	}

	@Test
	public void aRefusedFacebookTokenIsDroppedAndLoginAskedFor() throws Exception {
		// The token is refused, so the app has to clear the cached token and start LoginActivity.
		cacheFacebookToken("FBTOKEN-expired");
		VotingWebViewActivity vote = openVoting();
		sharePopup(vote).findViewById(R.id.btnFacebok).performClick();
		Intent login = waitForStart(vote, LoginActivity.class);
		assertNotNull(login);
		// hasTokenInformation being false on a fresh load shows that the cached token was cleared
		// from preferences, not just ignored.
		assertFalse(TokenCachingStrategy.hasTokenInformation(new SharedPreferencesTokenCachingStrategy(app).load()));
	}

	@Test
	public void smsAndTwitterHandOverThePicture() throws Exception {
		VotingWebViewActivity vote = openVoting();
		String url = Common.FULL_IMAGE_BASE_URL + vote.imageListFromJson.get(0).getImageurl();
		sharePopup(vote).findViewById(R.id.btnSMS).performClick();
		Intent sms = waitForStart(vote, null);
		// The SMS intent targets the bare sms: URI and carries the text in sms_body.
		assertEquals("sms:", sms.getDataString());
		assertEquals("Hey, checkout the lolgif: " + url, sms.getStringExtra("sms_body"));

		sharePopup(vote).findViewById(R.id.btnTwiter).performClick();
		Intent tweet = waitForStart(vote, TwitterSetupActivity.class);
		assertEquals(url, tweet.getStringExtra("tweet_image"));
		// Twitter setup receives the full image URL and is started with FLAG_ACTIVITY_SINGLE_TOP.
		assertTrue((tweet.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
	}

	@Test
	public void reportHandsThePictureToTheReportScreen() throws Exception {
		VotingWebViewActivity vote = openVoting();
		vote.findViewById(R.id.btnReport_showImage).performClick();
		Intent report = waitForStart(vote, ReportImage.class);
		assertEquals(vote.imageListFromJson.get(0).getId(), ((Image) report.getParcelableExtra("image")).getId());
		assertEquals("Report Image", report.getStringExtra("title"));
	}

	@Test
	public void votingNeweShowsEachPictureAndVotes() throws Exception {
		// VotingNeweActivity shows pictures in an ImageView rather than a web view, so the wait
		// needs that view visible and holding a drawable.
		final VotingNeweActivity vote = Robolectric.buildActivity(VotingNeweActivity.class,
				new Intent(app, VotingNeweActivity.class)).setup().get();
		final ImageView photo = (ImageView) vote.findViewById(R.id.photo_imageview);
		until(() -> photo.getVisibility() == View.VISIBLE && photo.getDrawable() != null);
		final Image first = vote.imageListFromJson.get(0);
		vote.findViewById(R.id.btnDownVoteArrow).performClick();
		// After the down-vote the server holds -1 for the first picture, and a drawable is back in
		// the view.
		until(() -> serverVote(first.getId()) != null && photo.getDrawable() != null);
		assertEquals(-1, serverVote(first.getId()).vote);
	}

	@Test
	public void whenEverythingIsVotedOnTheEndIsShown() throws Exception {
		// Up-voting every store picture under this token leaves this device nothing to vote on.
		synchronized (server.store) {
			for (Store.Picture p : server.store.pictures) {
				Store.Vote v = new Store.Vote();
				v.pictureId = p.id;
				v.userId = "";
				v.token = token;
				v.vote = 1;
				server.store.votes.add(v);
			}
		}
		final VotingNeweActivity vote = Robolectric.buildActivity(VotingNeweActivity.class).setup().get();
		final TextView message = (TextView) vote.findViewById(R.id.txtMessage);
		// The end message becomes visible, and the vote buttons are hidden.
		until(() -> message.getVisibility() == View.VISIBLE);
		assertTrue(message.getText().toString().startsWith("You have reached the end of the vote page."));
		assertEquals(View.GONE, vote.findViewById(R.id.layoutVoteButtons).getVisibility());
	}

	/**
	 * Returns only once picture 0 is rendered, so callers can click at once.
	 */
	private VotingWebViewActivity openVoting() throws Exception {
		final VotingWebViewActivity vote = Robolectric.buildActivity(VotingWebViewActivity.class).setup().get();
		until(() -> shows(vote, 0));
		return vote;
	}

	/**
	 * btnMore opens the share popup, and the popup's content view is where the share buttons are
	 * looked up.
	 */
	private static View sharePopup(Activity vote) {
		vote.findViewById(R.id.btnMore).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private void cacheFacebookToken(String accessToken) throws Exception {
		// The SDK keeps the first application that it sees for the life of the process; each test has a new one.
		Field sdkContext = Session.class.getDeclaredField("staticContext");
		sdkContext.setAccessible(true);
		sdkContext.set(null, app);
		// The Bundle holds what the SDK loads from its cache: the token, an expiry 3,600,000 ms
		// from now, a last refresh of now, the publish_actions permission and WEB_VIEW as the
		// source.
		Bundle cache = new Bundle();
		TokenCachingStrategy.putToken(cache, accessToken);
		TokenCachingStrategy.putExpirationMilliseconds(cache, System.currentTimeMillis() + 3600000L);
		TokenCachingStrategy.putLastRefreshMilliseconds(cache, System.currentTimeMillis());
		TokenCachingStrategy.putPermissions(cache, Arrays.asList("publish_actions"));
		TokenCachingStrategy.putSource(cache, AccessTokenSource.WEB_VIEW);
		// Saved through SharedPreferencesTokenCachingStrategy, the same store that the assertion
		// in aRefusedFacebookTokenIsDroppedAndLoginAskedFor loads from.
		new SharedPreferencesTokenCachingStrategy(app).save(cache);
	}

	/**
	 * Counts server votes made with this test's token, across all pictures.
	 */
	private int votes() {
		synchronized (server.store) {
			int n = 0;
			for (Store.Vote v : server.store.votes) {
				n += v.token.equals(token) ? 1 : 0;
			}
			return n;
		}
	}

	/**
	 * Returns the first vote this token made on the picture, or null if there is none yet.
	 */
	private Store.Vote serverVote(String pictureId) {
		synchronized (server.store) {
			for (Store.Vote v : server.store.votes) {
				if (v.token.equals(token) && v.pictureId.equals(pictureId)) {
					return v;
				}
			}
			return null;
		}
	}

	/** This device's rows of tbl_votes, as "userid pictureid vote". */
	private List<String> storedVotes() {
		List<String> rows = new ArrayList<String>();
		DatabaseAdapter db = new DatabaseAdapter(app);
		// Filtering on the token keeps rows written by other tests out. Columns are read with
		// getInt, so the ids appear as plain numbers.
		Cursor c = db.getReadableDatabase().rawQuery("select userid, pictureid, vote from tbl_votes where token=?",
				new String[] { token });
		while (c.moveToNext()) {
			rows.add(c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2));
		}
		c.close();
		db.close();
		return rows;
	}

	private static List<String> ids(List<Image> images) {
		List<String> ids = new ArrayList<String>();
		for (Image image : images) {
			ids.add(image.getId());
		}
		return ids;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Whether the web view shows the picture at that place in the batch. */
	private static boolean shows(VotingWebViewActivity vote, int index) {
		WebView web = vote.getWebView();
		// False until the batch is long enough, the web view is visible and some HTML has been
		// loaded.
		if (vote.imageListFromJson.size() <= index || web.getVisibility() != View.VISIBLE
				|| shadowOf(web).getLastLoadDataWithBaseURL() == null) {
			return false;
		}
		// The HTML must contain a slash, the imageurl and a closing quote. For example, pic1.png
		// matches a src ending in "/pic1.png" but not one ending in "/xpic1.png".
		return shadowOf(web).getLastLoadDataWithBaseURL().data
				.contains("/" + vote.imageListFromJson.get(index).getImageurl() + "\"");
	}
}
