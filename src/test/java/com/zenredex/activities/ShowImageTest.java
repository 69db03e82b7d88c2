/*
 * Follows a feed picture into ShowImageWebviewActivity. The main page starts the viewer for a
 * result, and the viewer downloads the file into Common.CACHE_IMAGES_PATH, shows it in a WebView
 * and records it as seen. It also pages back and forth, opens the comments and hands the list and
 * position back to the main page. A second test opens the viewer on a picture whose file is not in
 * the store yet, so the retry container appears; the file is added before retry is pressed. shown
 * and seen read the viewer's state from its last WebView page and from the seen database.
 */
package com.zenredex.activities;

import static com.zenredex.activities.BrowsingSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralderio.lolgifs.R;
import com.zenredex.com.Image;
import com.zenredex.common.Common;
import com.zenredex.database.DatabaseHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;
import standin.Store;

/** Opening a picture of the feed: download into the cache, paging, seen mark, comments, the list handed back. */
@RunWith(RobolectricTestRunner.class)
public class ShowImageTest {
	private Store store;

	@Before
	public void startServer() throws Exception {
		// The store is kept so the tests can compare downloaded bytes with it and add files to it.
		store = StandInServer.startOnce().store;
	}

	@Test
	public void pictureOfTheFeedIsDownloadedShownPagedMarkedSeenAndTheListComesBack() throws Exception {
		MainPageActivity main = MainPageTest.start(null).get();
		List<Image> rows = MainPageTest.rows(main);
		Image first = rows.get(0), second = rows.get(1);
		for (Image image : rows) {
			// Deleting the cached files first forces a real download, so the bytes compared below
			// must have come from the store.
			new File(Common.CACHE_IMAGES_PATH, image.getImageurl()).delete();
		}
		// Position 2 is the second row, after a header at 0, so the viewer opens on second.
		MainPageTest.list(main).performItemClick(null, 2, 2);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(11, started.requestCode);
		assertEquals(ShowImageWebviewActivity.class.getName(), started.intent.getComponent().getClassName());

		Activity viewer = Robolectric.buildActivity(ShowImageWebviewActivity.class, started.intent).setup().get();
		// The page refers to the file by path, so a match on "/" plus the file name identifies
		// which picture is on screen.
		until(() -> shown(viewer).contains("/" + second.getImageurl()));
		assertArrayEquals(store.file(second.getImageurl()),
				Files.readAllBytes(new File(Common.CACHE_IMAGES_PATH, second.getImageurl()).toPath()));
		until(() -> seen(viewer).contains(second.getId()));

		// Previous must show first and next must return to second, so the viewer pages through the
		// list it was given.
		viewer.findViewById(R.id.btnPreviousShowImage).performClick();
		until(() -> shown(viewer).contains("/" + first.getImageurl()));
		viewer.findViewById(R.id.btnNextShowImage).performClick();
		until(() -> shown(viewer).contains("/" + second.getImageurl()));

		viewer.findViewById(R.id.btnComment_showImage).performClick();
		Intent comments = shadowOf(viewer).getNextStartedActivity();
		assertEquals(ShowCommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("Comments", comments.getStringExtra("title"));
		assertEquals(second.getId(), comments.getStringExtra("imageids"));
		assertEquals(second, comments.getParcelableExtra("image"));

		viewer.findViewById(R.id.btnBackShowImage).performClick();
		assertTrue(viewer.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
		// The index of the picture last shown, 1, must be stored under positionMainPageActivity
		// before the result goes back.
		assertEquals(1, MainPageTest.prefs().getInt("positionMainPageActivity", -1));
		// The result is delivered by hand. The rows must then be unchanged, so handling the
		// viewer's answer neither reloads nor reorders the feed.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
		assertEquals(rows, MainPageTest.rows(main));
	}

	@Test
	public void failedDownloadOffersRetryWhichShowsThePictureOnceTheServerHasIt() throws Exception {
		Image image = new Image();
		// A new id and a file name the store does not have yet make the first download fail.
		image.setId(store.newId());
		image.setImageurl("late" + image.getId() + ".png");
		ArrayList<Image> list = new ArrayList<Image>(Arrays.asList(image));
		Intent intent = new Intent().putExtra("image", image).putExtra("arraylist_of_images", list)
				.putExtra("positionMainPageActivity", 0);
		Activity viewer = Robolectric.buildActivity(ShowImageWebviewActivity.class, intent).setup().get();
		View retry = viewer.findViewById(R.id.redownloadContainer);
		until(() -> retry.getVisibility() == View.VISIBLE);

		// The file is added only after the failure is visible, using pic1.png's bytes. Retry must
		// then hide the container and show the page.
		store.putFile(image.getImageurl(), store.file("pic1.png"));
		viewer.findViewById(R.id.reDownload).performClick();
		until(() -> shown(viewer).contains("/" + image.getImageurl()));
		assertEquals(View.GONE, retry.getVisibility());
	}

	/** The page of the WebView that shows the picture now, or "". */
	private static String shown(Activity viewer) {
		ViewGroup layout = (ViewGroup) viewer.findViewById(R.id.imagelayout1);
		// Only the last child of imagelayout1 is read; if it is not a visible WebView, nothing
		// counts as shown.
		View last = layout.getChildAt(layout.getChildCount() - 1);
		if (!(last instanceof WebView) || last.getVisibility() != View.VISIBLE) {
			return "";
		}
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) last).getLastLoadDataWithBaseURL();
		return page == null ? "" : page.data;
	}

	private static List<String> seen(Activity viewer) {
		// The ids come back joined by commas and are split here so that an id is matched whole.
		// For example "1" would otherwise be found inside "12".
		return Arrays.asList(new DatabaseHelper(viewer).getSeenImageIds("").split(","));
	}
}
