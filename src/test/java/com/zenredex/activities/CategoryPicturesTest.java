/*
 * Robolectric tests of ShowImageListByCategory against a category that is seeded once per class
 * with twelve pictures owned by user 1. Each test builds the screen, then uses until to wait for
 * the list to fill from the server. The first page brings ten rows and a load-more footer, and the
 * second page brings the last two. The tests cover paging, pull-to-refresh, refreshing while
 * offline, opening the viewer, viewing while logged out, and the add-picture flows through the
 * gallery and the camera.
 */
package com.zenredex.activities;

import static com.zenredex.activities.BrowsingSupport.addPicture;
import static com.zenredex.activities.BrowsingSupport.loadMore;
import static com.zenredex.activities.BrowsingSupport.loadMoreFooter;
import static com.zenredex.activities.BrowsingSupport.pullToRefresh;
import static com.zenredex.activities.BrowsingSupport.rows;
import static com.zenredex.activities.BrowsingSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralderio.lolgifs.R;
import com.zenredex.com.Category;
import com.zenredex.com.Image;
import com.zenredex.com.User;

import java.io.File;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.Store;

/** A category's pictures (ShowImageListByCategory), as a pic log or a profile opens it. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPicturesTest {
	/**
	 * Passed as the "user" extra, so the screen runs logged in as user 1, the category's owner.
	 */
	private static final User ALICE = new User("1", "alice", "avatar1.png");
	/**
	 * Carries only the id of the category that seed creates.
	 */
	private static Category log;

	@BeforeClass
	public static void seed() throws Exception {
		Store.Category c = new Store.Category();
		// A fresh id keeps this category apart from any already in the store, so only the twelve
		// pictures added below belong to it.
		c.id = BrowsingSupport.store().newId();
		c.userId = "1";
		c.name = "Zoo";
		BrowsingSupport.store().categories.add(c);
		// Pictures are added in order, so picture 12 is the newest and appears first in the list.
		for (int i = 1; i <= 12; i++) {
			addPicture("1", c.id, "Zoo picture " + i);
		}
		log = new Category();
		log.setCategoryId(c.id);
	}

	/**
	 * setup takes the activity through create, start and resume, and the tests then wait for its
	 * first page.
	 */
	private static ShowImageListByCategory open() {
		return Robolectric.buildActivity(ShowImageListByCategory.class,
				new Intent().putExtra("user", ALICE).putExtra("category", log)).setup().get();
	}

	@Test
	public void listPagesRefreshesAndOpensAPicture() throws Exception {
		ShowImageListByCategory pictures = open();
		PullToRefreshListView pull = (PullToRefreshListView) pictures.findViewById(R.id.listBloclkedUsers);
		final ListView list = pull.getRefreshableView();
		// Ten rows and a footer: the first page is full, so more may follow.
		until(() -> rows(list) == 10 && loadMoreFooter(list) != null);
		assertNotNull(loadMoreFooter(list));

		loadMore(list);
		// The second page brings the remaining two rows, 10 + 2 = 12, and the footer goes because
		// nothing is left.
		until(() -> rows(list) == 12 && loadMoreFooter(list) == null);
		assertNull(loadMoreFooter(list));
		// Position 0 is the pull-to-refresh header, so rows start at 1. Newest first puts picture
		// 12 at position 1 and picture 1 at position 12.
		assertEquals("Zoo picture 12", ((Image) list.getItemAtPosition(1)).getDescription());
		assertEquals("Zoo picture 1", ((Image) list.getItemAtPosition(12)).getDescription());

		pullToRefresh(pull);
		// A refresh goes back to the first page, which drops the two extra rows and brings the
		// footer back.
		until(() -> rows(list) == 10 && loadMoreFooter(list) != null);
		assertNotNull(loadMoreFooter(list));

		// List position 2 is the second row, picture 11. The viewer is told position 1, its index
		// in the image list without the header.
		list.performItemClick(null, 2, 2);
		Intent viewer = shadowOf(pictures).getNextStartedActivity();
		assertEquals(ShowImageWebviewActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("Zoo picture 11", ((Image) viewer.getParcelableExtra("image")).getDescription());
		assertEquals(1, viewer.getIntExtra("position", -1));
		ArrayList<Image> shown = viewer.getParcelableArrayListExtra("arraylist_of_images");
		// The viewer receives the ten images loaded after the refresh, not all twelve.
		assertEquals(10, shown.size());
	}

	@Test
	public void aRefreshWhileOfflineKeepsThePicturesShownForTheNextPage() throws Exception {
		PullToRefreshListView pull = (PullToRefreshListView) open().findViewById(R.id.listBloclkedUsers);
		final ListView list = pull.getRefreshableView();
		until(() -> rows(list) == 10 && loadMoreFooter(list) != null);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the refresh is refused and the shown rows are kept. The next
		// load-more must still ask for the page after those ten, which gives 12 rows rather than a
		// fresh first page.
		shadowOf(cm).setActiveNetworkInfo(null);
		pullToRefresh(pull);
		// The network comes back before load-more, so that request can go out.
		shadowOf(cm).setActiveNetworkInfo(online);
		loadMore(list);
		until(() -> rows(list) == 12);
	}

	@Test
	public void aVisitorWhoIsNotLoggedInSeesTheCategoryToo() throws Exception {
		// There is no "user" extra, yet the list must still load.
		ShowImageListByCategory pictures = Robolectric.buildActivity(ShowImageListByCategory.class,
				new Intent().putExtra("category", log)).setup().get();
		final ListView list = ((PullToRefreshListView) pictures.findViewById(R.id.listBloclkedUsers)).getRefreshableView();
		until(() -> rows(list) == 10);
	}

	@Test
	public void addPicFromTheGalleryOpensTheUploadScreen() throws Exception {
		ShowImageListByCategory pictures = open();
		// The right button shows the popup whose gallery button is clicked next.
		pictures.findViewById(R.id.right_button).performClick();
		ProfileTest.popup().getContentView().findViewById(R.id.btnFromGalleryUplaodPopup).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(pictures).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick must use request code 1. receiveResult answers the same intent, so the result
		// comes back under that code.
		assertEquals(1, pick.requestCode);

		File photo = File.createTempFile("photo", ".png");
		// The result carries a file URI for a real temporary file, and the upload screen must
		// receive that file's path.
		shadowOf(pictures).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent upload = shadowOf(pictures).getNextStartedActivity();
		assertEquals(UploadPicActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals(photo.getPath(), upload.getStringExtra("lol_image_path"));
		assertEquals("1", ((User) upload.getParcelableExtra("user")).getUserId());
	}

	@Test
	public void aCancelledCameraUploadsNothing() throws Exception {
		ShowImageListByCategory pictures = open();
		// Called directly, without going through the popup.
		pictures.getPhotoFromCamera();
		ShadowActivity.IntentForResult camera = shadowOf(pictures).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(pictures).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		// Any further started activity may only be another capture request. The upload screen must
		// never be started.
		for (Intent next; (next = shadowOf(pictures).getNextStartedActivity()) != null;) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, next.getAction());
		}
	}
}
