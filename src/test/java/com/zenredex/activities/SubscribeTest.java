/*
 * Exercises SubscribeToCategoryActivity against StandInServer. The screen loads five categories
 * and ticks those the application already holds. On save it sends the ticked ids to the server,
 * updates MyApplication's list and the "LOLPics" preferences, and finishes. Before each test alice
 * is logged in and the server's subscriptions are emptied under the store lock, and
 * subscribedOnServer reads alice's links back the same way. Also covered are select all and none,
 * the refusal to save nothing, a list that failed to load, and the logged-out redirect.
 */
package com.zenredex.activities;

import static com.zenredex.activities.BrowsingSupport.cutOff;
import static com.zenredex.activities.BrowsingSupport.until;
import static com.zenredex.activities.ReportsTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ralderio.lolgifs.R;
import com.zenredex.com.Category;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lol.list_adapter.com.CustomeSubcribeCategoryList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import standin.Store;

/** Subscribing to categories, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

	private static StandInServer server;
	/**
	 * Both the current user and the "user" extra of every screen; only its id "1" is checked
	 * against the server's links.
	 */
	private final User alice = new User("1", "alice", "avatar1.png");

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.startOnce();
	}

	@Before
	public void logInAsAlice() {
		Common.setCurrentUser(RuntimeEnvironment.getApplication(), alice);
		synchronized (server.store) {
			server.store.subscriptions.clear();
		}
	}

	/**
	 * Only links whose user id is "1" are collected, in stored order, while the store's monitor is
	 * held, as every other access here does.
	 */
	private List<String> subscribedOnServer() {
		List<String> ids = new ArrayList<String>();
		synchronized (server.store) {
			for (Store.Link l : server.store.subscriptions) {
				if (l.userId.equals("1")) {
					ids.add(l.targetId);
				}
			}
		}
		return ids;
	}

	/**
	 * Waits for exactly five rows, the number of categories the tests rely on. The positions 0 to
	 * 4 used below index these rows.
	 */
	private SubscribeToCategoryActivity open() throws Exception {
		SubscribeToCategoryActivity screen = Robolectric
				.buildActivity(SubscribeToCategoryActivity.class, new Intent().putExtra("user", alice)).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listSubscribeList);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		return screen;
	}

	private static CustomeSubcribeCategoryList rows(SubscribeToCategoryActivity screen) {
		return (CustomeSubcribeCategoryList) ((ListView) screen.findViewById(R.id.listSubscribeList)).getAdapter();
	}

	@Test
	public void savedChoiceReachesTheServerAndTheMainPageFilter() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// Category "2" is preset as subscribed in the app, so row 1 must start ticked and row 0
		// must not.
		app.setSubscribedCategories(new ArrayList<Category>(Arrays.asList(new Category("2", "0", "Meme World", "2", "", "Y"))));
		SubscribeToCategoryActivity screen = open();
		assertFalse(rows(screen).isCategorySelectedAt(0));
		assertTrue(rows(screen).isCategorySelectedAt(1));

		ListView list = (ListView) screen.findViewById(R.id.listSubscribeList);
		// Each click toggles a row: row 0 turns on, row 1 turns off and row 4 turns on. That
		// leaves categories "1" and "5", which is what the server must then hold.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 1);
		list.performItemClick(null, 4, 4);
		screen.findViewById(R.id.right_button).performClick();
		// Saving finishes the screen only after the server's reply, so the wait also covers the
		// network round trip.
		until(screen::isFinishing);

		assertEquals(Arrays.asList("1", "5"), subscribedOnServer());
		List<String> offered = new ArrayList<String>();
		for (Category c : app.getSubscribedCategories()) {
			offered.add(c.getCategoryId());
		}
		// The app's list must begin with category "0" and then hold the saved ids in order.
		assertEquals(Arrays.asList("0", "1", "5"), offered);
		// In the preferences the saved ids are joined with ":", and refresh_list must be true
		// after the save.
		assertEquals("1:5", screen.getSharedPreferences("LOLPics", 0).getString("subscribe_categoryids", null));
		assertTrue(screen.getSharedPreferences("LOLPics", 0).getBoolean("refresh_list", false));
	}

	@Test
	public void selectAllAndNoneAndSavingNoneIsRefused() throws Exception {
		SubscribeToCategoryActivity screen = open();
		CheckBox all = (CheckBox) screen.findViewById(R.id.checkCategory);
		// Ticking "all" must select every one of the five rows.
		all.performClick();
		for (int i = 0; i < 5; i++) {
			assertTrue(rows(screen).isCategorySelectedAt(i));
		}
		// Untoggling one row unticks "all" but keeps the other rows.
		((ListView) screen.findViewById(R.id.listSubscribeList)).performItemClick(null, 0, 0);
		assertFalse(all.isChecked());
		assertFalse(rows(screen).isCategorySelectedAt(0));
		assertTrue(rows(screen).isCategorySelectedAt(1));

		// The first click ticks "all" again and the second unticks it, and that must clear every
		// row.
		all.performClick();
		all.performClick();
		for (int i = 0; i < 5; i++) {
			assertFalse(rows(screen).isCategorySelectedAt(i));
		}
		// With nothing selected, save must show the select-at-least-one alert, keep the screen
		// open and send nothing to the server.
		screen.findViewById(R.id.right_button).performClick();
		assertEquals(screen.getString(R.string.select_atleast_one_cat),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(screen.isFinishing());
		assertTrue(subscribedOnServer().isEmpty());
	}

	@Test
	public void aListThatCannotBeLoadedLeavesSelectAllAndSaveSafe() throws Exception {
		// With "http" cut off the list never fills. Once the loading dialog has closed, select all
		// has no rows to tick, so save still meets the same alert and nothing reaches the server.
		cutOff(() -> {
			SubscribeToCategoryActivity screen = Robolectric.buildActivity(SubscribeToCategoryActivity.class, new Intent().putExtra("user", alice)).setup().get();
			until(() -> !ShadowDialog.getLatestDialog().isShowing());
			screen.findViewById(R.id.checkCategory).performClick();
			screen.findViewById(R.id.right_button).performClick();
			assertEquals(screen.getString(R.string.select_atleast_one_cat),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}, "http");
		assertTrue(subscribedOnServer().isEmpty());
	}

	@Test
	public void loggedOutGoesToLogIn() {
		Common.setCurrentUser(RuntimeEnvironment.getApplication(), null);
		// Built with no extra and no current user; the screen must send the member to
		// LOL_PicActivity and finish itself.
		SubscribeToCategoryActivity screen = Robolectric.buildActivity(SubscribeToCategoryActivity.class).setup().get();
		assertEquals(LOL_PicActivity.class.getName(), nextStarted(screen));
		assertTrue(screen.isFinishing());
	}
}
