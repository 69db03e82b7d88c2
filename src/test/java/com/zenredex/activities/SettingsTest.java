/*
 * Checks the Settings screen. Each entry must start its screen with the current user passed on,
 * and the legal and info entries must open OtherAppsActivity at their page. A logged-out member is
 * sent to log-in, the only-unseen toggle must both persist and filter the main feed, and the ads
 * entry must open its screen. Every test first logs in through BrowsingSupport and empties the
 * store's subscriptions under its lock. open builds the screen with the current user as its "user"
 * extra.
 */
package com.zenredex.activities;

import static com.zenredex.activities.BrowsingSupport.URL_KEY;
import static com.zenredex.activities.BrowsingSupport.until;
import static com.zenredex.activities.ReportsTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralderio.lolgifs.R;
import com.zenredex.com.Image;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The Settings screen's entries, the "only unseen pictures" setting and the ads entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static StandInServer server;

	@Before
	public void logInAsAlice() throws Exception {
		server = BrowsingSupport.logInAsAlice();
		// The subscriptions are cleared while holding the store's monitor, the same lock other
		// tests take when they read the store.
		synchronized (server.store) {
			server.store.subscriptions.clear();
		}
	}

	private static SettingsOne open() {
		return Robolectric.buildActivity(SettingsOne.class, new Intent().putExtra("user", Common.getCurrentUser(RuntimeEnvironment.getApplication())))
				.setup().get();
	}

	@Test
	public void eachEntryOpensItsScreen() {
		SettingsOne settings = open();
		// Each pair is a button id and the activity class it must start. The loop also checks that
		// user id "1" travels in the "user" extra.
		Object[][] entries = { { R.id.btnMyProfile, MyProfileActivity.class }, { R.id.btnManagePicLog, ManagePicLogActivity.class },
				{ R.id.btnBlockList, BlockListActivity.class }, { R.id.btnSubscribeToCategory, SubscribeToCategoryActivity.class },
				{ R.id.btnSearchImage, SearchImageActivity.class }, { R.id.btnSearchPeople, SearchPeopleActivity.class },
				{ R.id.btnReportImageOrUser, ReportImageOrUSer.class }, { R.id.btnChangePassword, ChangePasswordActivity.class } };
		for (Object[] entry : entries) {
			settings.findViewById((Integer) entry[0]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click is checked
			// against its own start and not against an earlier one.
			Intent next = shadowOf(settings).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
			assertEquals("1", ((User) next.getParcelableExtra("user")).getUserId());
		}
		// All of these open OtherAppsActivity; they differ only in the end of the address stored
		// under URL_KEY.
		Object[][] pages = { { R.id.btnTermsService, "tos.html" }, { R.id.btnPrivacyPolicy, "privacypolicy.html" },
				{ R.id.btnpermittedusepolicy, "permittedusepolicy.html" }, { R.id.btnAboutUs, "aboutus.html" },
				{ R.id.btnOtherApps, "lol-gifs-other" } };
		for (Object[] page : pages) {
			settings.findViewById((Integer) page[0]).performClick();
			Intent next = shadowOf(settings).getNextStartedActivity();
			assertEquals(OtherAppsActivity.class.getName(), next.getComponent().getClassName());
			assertTrue(next.getStringExtra(URL_KEY).endsWith((String) page[1]));
		}
	}

	@Test
	public void loggedOutProfileAndSubscriptionsGoToLogIn() {
		// With no current user, SettingsOne is built with no extra at all. Both the profile entry
		// and the subscriptions entry must go to LOL_PicActivity.
		Common.setCurrentUser(RuntimeEnvironment.getApplication(), null);
		SettingsOne settings = Robolectric.buildActivity(SettingsOne.class).setup().get();
		settings.findViewById(R.id.btnMyProfile).performClick();
		assertEquals(LOL_PicActivity.class.getName(), nextStarted(settings));
		settings.findViewById(R.id.btnSubscribeToCategory).performClick();
		assertEquals(LOL_PicActivity.class.getName(), nextStarted(settings));
	}

	private static List<String> feedIds() throws Exception {
		// Builds a fresh main page, so its feed reflects the stored setting at the time of the
		// call.
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		ListView feed = ((PullToRefreshListView) main.findViewById(R.id.listview)).getRefreshableView();
		// The wait ends only when the adapter holds more than its header and footer rows, that is,
		// at least one picture.
		until(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > feed.getHeaderViewsCount() + feed.getFooterViewsCount());
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < feed.getAdapter().getCount(); i++) {
			// Items that are not Image, such as header or footer rows, are skipped, so only
			// picture ids are collected.
			if (feed.getItemAtPosition(i) instanceof Image) {
				ids.add(((Image) feed.getItemAtPosition(i)).getId());
			}
		}
		return ids;
	}

	@Test
	public void onlyUnseenIsKeptHidesSeenPicturesAndOffForgetsThem() throws Exception {
		DatabaseHelper seen = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// Records a seen mark with "1" for both arguments. With the setting on, the feed is then
		// expected to hold no picture whose id is "1".
		seen.setSeen("1", "1");
		SettingsOne settings = open();
		settings.findViewById(R.id.button_toggle).performClick();
		// The setting lives in the "prefs" file under "only_unseen_img". A second, freshly opened
		// screen must read it back and show the toggle as checked.
		SharedPreferences prefs = settings.getSharedPreferences("prefs", 0);
		assertTrue(prefs.getBoolean("only_unseen_img", false));
		assertTrue(((ToggleButton) open().findViewById(R.id.button_toggle)).isChecked());

		List<String> feed = feedIds();
		// Requiring a non-empty feed keeps the next assertion from passing on an empty list; the
		// feed's contents are printed if it fails.
		assertFalse(feed.isEmpty());
		assertFalse(feed.toString(), feed.contains("1"));

		// Turning the toggle off must clear the setting and also wipe the seen marks, so the seen
		// ids for "1" come back empty.
		settings.findViewById(R.id.button_toggle).performClick();
		assertFalse(prefs.getBoolean("only_unseen_img", true));
		assertEquals("", seen.getSeenImageIds("1"));
	}

	@Test
	public void adsEntryOpensTheAdScreen() {
		SettingsOne settings = open();
		settings.findViewById(R.id.button_toggleDisableAdd).performClick();
		assertEquals(DisableAddActivity.class.getName(), nextStarted(settings));
	}
}
