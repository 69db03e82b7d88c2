package com.zenredex.activities;

import static com.zenredex.activities.BrowsingSupport.URL_KEY;
import static com.zenredex.activities.BrowsingSupport.loadMore;
import static com.zenredex.activities.BrowsingSupport.loadMoreFooter;
import static com.zenredex.activities.BrowsingSupport.pullToRefresh;
import static com.zenredex.activities.BrowsingSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralderio.lolgifs.R;
import com.zenredex.com.Category;
import com.zenredex.com.Image;
import com.zenredex.com.User;
import com.zenredex.common.Common;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;
import standin.Store;

/** The main page: feed, refresh, paging, sort, feed type, category filter, notices, rate-me, suspension. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
	/**
	 * Id "1" matches the owner of the pictures that upload adds; the member is active and has an
	 * avatar.
	 */
	static final User ALICE = new User("1", "alice", "", "alice@example.com", "", "Y", "avatar1.png");

	private Store store;
	/**
	 * Pictures and members this test inserted; removeAll matches by equals, so the same objects
	 * come out again.
	 */
	private final List<Object> added = new ArrayList<Object>();

	@Before
	public void startServer() throws Exception {
		store = StandInServer.startOnce().store;
	}

	@After
	public void removeWhatTheTestAdded() {
		// Edits to the store are made under its lock, as upload and the suspension test also do.
		synchronized (store) {
			store.pictures.removeAll(added);
			store.members.removeAll(added);
		}
	}

	@Test
	public void feedShowsRowsWithThumbnailsAndLoadsMoreWhileTheServerHasMore() throws Exception {
		// Pads the store to at least 21 pictures, more than two pages of ten, each one newer than
		// the last.
		while (store.pictures.size() < 21) {
			upload("Upload " + store.pictures.size());
		}
		MainPageActivity main = start(null).get();
		List<Image> rows = rows(main);
		// The first page holds ten rows, newest first.
		assertEquals(10, rows.size());
		Store.Picture newest = (Store.Picture) added.get(added.size() - 1);
		assertEquals(newest.id, rows.get(0).getId());
		View row = adapter(main).getView(0, null, list(main));
		assertEquals(newest.description, ((TextView) row.findViewById(R.id.txtimageNameMainPage)).getText().toString());
		// The category text comes from the category id "1" that upload sets.
		assertEquals("Category: Funny Animals", ((TextView) row.findViewById(R.id.txtCategoryMainPage)).getText().toString());
		assertEquals("0", ((TextView) row.findViewById(R.id.txtCommentsMainPage)).getText().toString());
		ImageView thumb = (ImageView) row.findViewById(R.id.imgMainPage);
		// Thumbnails load asynchronously, so the test waits until the image view has a drawable.
		until(() -> thumb.getDrawable() != null);

		loadMore(list(main));
		waitForFeed(main);
		assertEquals(20, rows(main).size());
		// Twenty rows, and twenty distinct by Image equality, so the second page added new
		// pictures rather than repeating the first.
		assertEquals(20, new HashSet<Image>(rows(main)).size());
		assertNull(loadMoreFooter(list(main)));
	}

	@Test
	public void feedIsReusedForAnHourAndPullToRefreshFetchesItAgain() throws Exception {
		// The first start fetches the feed; the upload made after it is missing from the second
		// start, which reuses that answer.
		start(null);
		Store.Picture mine = upload("Fresh one");
		MainPageActivity second = start(null).get();
		assertFalse(ids(second).contains(mine.id));

		// Pulling forces a fetch, after which the newest upload leads.
		pullToRefresh((PullToRefreshListView) second.findViewById(R.id.listview));
		waitForFeed(second);
		assertEquals(mine.id, rows(second).get(0).getId());

		Store.Picture later = upload("Later one");
		// Moving lastSessionTime back two hours, 7,200,000 ms, beyond the hour makes the next
		// start fetch again instead of reusing the feed.
		prefs().edit().putLong("lastSessionTime", System.currentTimeMillis() - 2 * 3600 * 1000).commit();
		assertTrue(ids(start(null).get()).contains(later.id));
	}

	@Test
	public void sortButtonsReloadTheFeedInThatOrder() throws Exception {
		MainPageActivity main = start(null).get();
		main.findViewById(R.id.popular_button).performClick();
		waitForFeed(main);
		// store.feedModes records the mode of each feed request: popular sends "1", random "2" and
		// newest "0".
		assertEquals("1", store.feedModes.get(store.feedModes.size() - 1));

		main.findViewById(R.id.random_button).performClick();
		waitForFeed(main);
		assertEquals("2", store.feedModes.get(store.feedModes.size() - 1));
		// Only the newest order is the app's own sort: the others are shown as the server sent them.
		assertEquals(received(main), ids(main));

		main.findViewById(R.id.newest_button).performClick();
		waitForFeed(main);
		assertEquals("0", store.feedModes.get(store.feedModes.size() - 1));
	}

	@Test
	public void followingFeedWhileLoggedOutAsksForLoginThenShowsFollowedMembers() throws Exception {
		ActivityController<MainPageActivity> controller = start(null);
		MainPageActivity main = controller.get();
		main.findViewById(R.id.switch_view_button).performClick();
		// Item 1 of the switch dialog is the following feed; with nobody logged in it opens the
		// login screen instead, and the button reads "Follow".
		dialogList().performItemClick(null, 1, 1);
		assertEquals(LOL_PicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Follow", ((TextView) main.findViewById(R.id.switch_view_button)).getText().toString());

		Common.setCurrentUser(main, ALICE);
		// Pausing and resuming after logging in reloads the page, now showing the followed feed.
		controller.pause().resume();
		waitForFeed(main);
		assertFollowedOnly(main);

		main.findViewById(R.id.btnMainFeed).performClick();
		waitForFeed(main);
		// Back on the main feed, picture id "1" shows again.
		assertTrue(ids(main).contains("1"));
		main.findViewById(R.id.settings_button).performClick();
		// Opening settings must not leave the loading overlay showing.
		assertEquals(View.GONE, main.findViewById(R.id.progressBarLayout).getVisibility());
	}

	@Test
	public void selectFeedSavesTheChoiceOnOkOnlyAndTheMainPageStartsWithIt() throws Exception {
		SelectFeedActivity select = Robolectric.buildActivity(SelectFeedActivity.class).setup().get();
		assertTrue(((RadioButton) select.findViewById(R.id.rbtnMainFeed)).isChecked());
		select.findViewById(R.id.rbtnFollowings).performClick();
		// Back leaves without saving: there is no "feedtype" key at all.
		select.findViewById(R.id.btnBack).performClick();
		assertTrue(select.isFinishing());
		assertFalse(prefs().contains("feedtype"));

		select = Robolectric.buildActivity(SelectFeedActivity.class).setup().get();
		select.findViewById(R.id.rbtnFollowings).performClick();
		select.findViewById(R.id.btnOkFeed).performClick();
		assertTrue(select.isFinishing());
		// OK saves the following feed as feedtype 3, and the next main page starts with it.
		assertEquals(3, prefs().getInt("feedtype", 0));

		assertFollowedOnly(start(ALICE).get());
	}

	@Test
	public void categoryChosenInThePopupFiltersTheFeed() throws Exception {
		MainPageActivity main = start(ALICE).get();
		main.findViewById(R.id.categories_button).performClick();
		ListView categories = dialogList();
		// Stays −1 if no category has that name.
		int position = -1;
		for (int i = 0; i < categories.getCount(); i++) {
			if (((Category) categories.getItemAtPosition(i)).getCategoryName().equals("Funny Animals")) {
				position = i;
			}
		}
		categories.performItemClick(null, position, position);
		waitForFeed(main);
		assertEquals("Funny Animals", ((Button) main.findViewById(R.id.categories_button)).getText().toString());
		assertFalse(rows(main).isEmpty());
		for (Image image : rows(main)) {
			// Every row must carry category id "1", the id of the chosen category.
			assertEquals("1", image.getCategoryid());
		}
	}

	@Test
	public void newNoticeOffersDownloadOnceAndTheServersBaseUrlIsUsed() throws Exception {
		// A stale base URL is planted so the test can see the page replace it with the one the
		// server sends.
		Common.FULL_IMAGE_BASE_URL = "http://stale.example/media/";
		prefs().edit().putInt("RATE_ME_SHOWN_COUNT", 0).commit();
		MainPageActivity main = start(null).get();
		Dialog notice = ShadowDialog.getLatestDialog();
		// The latest dialog is the notice, built from the last notice in the store.
		assertTrue(notice instanceof MainPageActivity.GetStringDialog);
		Store.Notice stored = store.notices.get(store.notices.size() - 1);
		assertEquals(stored.title, ((TextView) notice.findViewById(R.id.txtTitle)).getText().toString());
		for (int id : new int[] { R.id.btnDownload, R.id.btnRemindLater, R.id.btnIgnore }) {
			assertFalse(((TextView) notice.findViewById(id)).getText().toString().isEmpty());
		}
		assertEquals("http://media.example/assets/media/", Common.FULL_IMAGE_BASE_URL);
		assertEquals("http://media.example/assets/", prefs().getString("base_url_for_all_images", null));
		// A non-empty token is stored along the way.
		assertFalse(prefs().getString("token", "").isEmpty());

		notice.findViewById(R.id.btnDownload).performClick();
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(OtherAppsActivity.class.getName(), download.getComponent().getClassName());
		assertEquals(stored.url, download.getStringExtra(URL_KEY));
		// Download opens the notice's URL and records "key_" plus the notice id as the notice
		// already handled.
		assertEquals("key_" + stored.id, prefs().getString("notificationId", null));

		start(null);
		// A further start shows no new dialog: the latest one is still the same notice, so it is
		// offered only once.
		assertEquals(notice, ShadowDialog.getLatestDialog());
	}

	@Test
	public void rateMeFromTheSecondRunOpensTheStoreAndStopsAsking() throws Exception {
		// Starts as a repeat run with the rate-me count at 1.
		prefs().edit().putBoolean("show_instrution_img", true).putInt("RATE_ME_SHOWN_COUNT", 1).commit();
		MainPageActivity main = start(null).get();
		Dialog rate = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Keeps the last RateDialog shown; if none was shown, rate stays null and the click
			// below throws.
			rate = d instanceof MainPageActivity.RateDialog ? d : rate;
		}
		rate.findViewById(R.id.btnDownload).performClick();
		assertEquals("market://details?id=com.ralderio.lolgifs", shadowOf(main).getNextStartedActivity().getDataString());
		// Accepting resets the count to 0, opens the store page for the app's package and
		// dismisses the dialog.
		assertEquals(0, prefs().getInt("RATE_ME_SHOWN_COUNT", -1));
		assertFalse(rate.isShowing());
	}

	@Test
	public void suspendedMemberIsToldAndLoggedOut() throws Exception {
		Store.Member dave = new Store.Member();
		dave.id = store.newId();
		dave.username = "dave";
		// The app is given only the member id, so the suspension flag can only come from the
		// store.
		dave.suspended = true;
		added.add(dave);
		synchronized (store) {
			store.members.add(dave);
		}
		MainPageActivity main = start(new User(dave.id, "dave", "", "", "", "Y", "")).get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sorry, you have been suspended from LOL Gifs.", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the logout run before the current user is read back as null.
		ShadowLooper.idleMainLooper();
		assertNull(Common.getCurrentUser(main));
	}

	// The picture "uploaded" by alice into Funny Animals, newest of all.
	private Store.Picture upload(String description) {
		Store.Picture p = new Store.Picture();
		p.id = store.newId();
		p.userId = "1";
		p.categoryId = "1";
		p.description = description;
		p.file = "pic1.png";
		p.attribution = "alice";
		// Adding added.size() ms keeps each upload strictly newer than the one before, even within
		// the same millisecond: the third upload gets now + 2.
		p.created = System.currentTimeMillis() + added.size();
		added.add(p);
		synchronized (store) {
			store.pictures.add(p);
		}
		return p;
	}

	/** The ids of the feed in the order the server sent them: the app keeps its last answer in images.json. */
	private static List<String> received(MainPageActivity main) throws Exception {
		// The saved answer's "data" array lists the pictures in the server's order.
		JSONArray data = new JSONObject(new String(Files.readAllBytes(new File(main.getCacheDir(), "images.json").toPath()),
				StandardCharsets.UTF_8)).getJSONArray("data");
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < data.length(); i++) {
			ids.add(data.getJSONObject(i).getString("id"));
		}
		return ids;
	}

	static ActivityController<MainPageActivity> start(User user) throws Exception {
		// A null user starts the page logged out.
		Common.setCurrentUser(RuntimeEnvironment.getApplication(), user);
		ActivityController<MainPageActivity> controller = Robolectric.buildActivity(MainPageActivity.class).setup();
		waitForFeed(controller.get());
		return controller;
	}

	static void waitForFeed(MainPageActivity main) throws Exception {
		// The progress overlay going to GONE is the sign that a feed load has ended.
		until(() -> main.findViewById(R.id.progressBarLayout).getVisibility() == View.GONE);
	}

	static ListView list(MainPageActivity main) {
		// The pull-to-refresh wrapper holds the real ListView.
		return ((PullToRefreshListView) main.findViewById(R.id.listview)).getRefreshableView();
	}

	static ListAdapter adapter(MainPageActivity main) {
		ListAdapter a = list(main).getAdapter();
		// With header or footer views the list's adapter is a HeaderViewListAdapter, so it is
		// unwrapped to reach the feed's own items and positions.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static List<Image> rows(MainPageActivity main) {
		List<Image> rows = new ArrayList<Image>();
		for (int i = 0; i < adapter(main).getCount(); i++) {
			rows.add((Image) adapter(main).getItem(i));
		}
		return rows;
	}

	static List<String> ids(MainPageActivity main) {
		List<String> ids = new ArrayList<String>();
		for (Image image : rows(main)) {
			ids.add(image.getId());
		}
		return ids;
	}

	private void assertFollowedOnly(MainPageActivity main) {
		assertFalse(rows(main).isEmpty());
		for (Image image : rows(main)) {
			// The followed member's id is "3"; a row from any other member fails the check.
			assertEquals("3", image.getUserid());
		}
	}

	private static ListView dialogList() {
		// Lists shown in alert dialogs, such as the feed switch and the categories, are the
		// dialog's view.
		return (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("LOLPics", Context.MODE_PRIVATE);
	}
}
