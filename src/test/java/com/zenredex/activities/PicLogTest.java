package com.zenredex.activities;

import static com.zenredex.activities.BrowsingSupport.pullToRefresh;
import static com.zenredex.activities.BrowsingSupport.rows;
import static com.zenredex.activities.BrowsingSupport.until;
import static com.zenredex.activities.ProfileTest.list;
import static com.zenredex.activities.ProfileTest.logIn;
import static com.zenredex.activities.ProfileTest.member;
import static com.zenredex.activities.ProfileTest.popup;
import static com.zenredex.activities.ProfileTest.start;
import static com.zenredex.activities.ProfileTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralderio.lolgifs.R;
import com.zenredex.com.Category;
import com.zenredex.com.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.Store;
import standin.Store.Member;

/** Pic logs: creating, renaming, listing, viewing and deleting one's own logs; a profile's Pic Logs tab. */
@RunWith(RobolectricTestRunner.class)
public class PicLogTest {

	static Store store;

	@BeforeClass
	public static void startServer() throws Exception {
		// Shares the server started by ProfileTest and its store.
		ProfileTest.startServer();
		store = ProfileTest.store;
	}

	/**
	 * Returns the first log with that owner and name, or null when there is none.
	 */
	static Store.Category log(Member m, String name) {
		for (Store.Category c : store.categories) {
			if (c.userId.equals(m.id) && c.name.equals(name)) {
				return c;
			}
		}
		return null;
	}

	static Store.Category addLog(Member m, String name) {
		Store.Category log = new Store.Category();
		log.id = store.newId();
		log.userId = m.id;
		log.name = name;
		log.weight = "0";
		log.imageUrl = "";
		log.enableUpload = "Y";
		// Added straight to the store's list; tests find it again by id or through log.
		store.categories.add(log);
		return log;
	}

	@Test
	public void profilePicLogsTabListsTheMembersLogsAndARowOpensIt() throws Exception {
		Member shown = member();
		Store.Category trips = addLog(shown, "Trips");
		logIn(member());
		MyProfileActivity profile = start(MyProfileActivity.class, "user", user(shown)).get();
		ListView list = list(profile, R.id.listview);
		// Waits for the profile to load before switching tabs, so the tab click works on a loaded
		// profile.
		until(() -> ProfileTest.text(profile, R.id.user_name_textview).equals(shown.username));
		profile.findViewById(R.id.pic_logs_radiobutton).performClick();
		// Positions in this list start at 1 for logs, so waiting for a Category at position 1
		// means the tab has loaded.
		until(() -> list.getItemAtPosition(1) instanceof Category);
		assertEquals(1, rows(list));
		assertEquals("Trips", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txtCategory)).getText().toString());

		// Clicking the row opens the log's images, carrying the log as "category".
		list.performItemClick(null, 1, 0);
		Intent opened = shadowOf(profile).getNextStartedActivity();
		assertEquals(ShowImageListByCategory.class.getName(), opened.getComponent().getClassName());
		assertEquals(trips.id, ((Category) opened.getParcelableExtra("category")).getCategoryId());
	}

	@Test
	public void createALogRefusingAnEmptyNameThenAddAPicture() throws Exception {
		final Member own = member();
		logIn(own);
		final AddPicLogActivity add = start(AddPicLogActivity.class, "user", user(own), "userName", own.username).get();
		// Saving with no name is refused with an alert.
		add.findViewById(R.id.right_button).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Please Enter Category Name",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

		((EditText) add.findViewById(R.id.edtInsertCategory)).setText("Road trips");
		add.findViewById(R.id.right_button).performClick();
		// Once the log is saved, the flipper moves to its second page, child 1, where pictures are
		// added.
		until(() -> ((ViewFlipper) add.findViewById(R.id.add_pick_viewflipper)).getDisplayedChild() == 1);
		assertTrue(log(own, "Road trips") != null);
		assertTrue(((TextView) add.findViewById(R.id.txtPicLog)).getText().toString().endsWith(" Road trips"));

		add.findViewById(R.id.btnAddPicToLog).performClick();
		popup().getContentView().findViewById(R.id.btnFromGalleryUplaodPopup).performClick();
		IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("file:///sdcard/trip.png")));
		Intent upload = shadowOf(add).getNextStartedActivity();
		assertEquals(UploadPicActivity.class.getName(), upload.getComponent().getClassName());
		// The path of the picked file Uri is handed on, with the owner as "user".
		assertEquals("/sdcard/trip.png", upload.getStringExtra("lol_image_path"));
		assertEquals(own.id, ((User) upload.getParcelableExtra("user")).getUserId());
	}

	@Test
	public void manageLogsRenameViewAndDelete() throws Exception {
		Member own = member();
		Store.Category trips = addLog(own, "Trips");
		logIn(own);

		final ManagePicLogActivity manage = start(ManagePicLogActivity.class, "user", user(own)).get();
		final ListView list = list(manage, R.id.listManagePicLog);
		until(() -> rows(list) == 1);

		list.performItemClick(null, 1, 0);
		// After cancelling the popup, the right button opens the add screen with no categoryid, so
		// that screen creates rather than edits.
		popup().getContentView().findViewById(R.id.btnCancelPopupSelectOption).performClick();
		manage.findViewById(R.id.right_button).performClick();
		Intent addIntent = shadowOf(manage).getNextStartedActivity();
		assertEquals("Add Pic Log", addIntent.getStringExtra("title"));
		assertNull(addIntent.getStringExtra("categoryid"));

		list.performItemClick(null, 1, 0);
		popup().getContentView().findViewById(R.id.btnEditPicLog).performClick();
		Intent edit = shadowOf(manage).getNextStartedActivity();
		assertEquals("Edit Pic Log", edit.getStringExtra("title"));
		assertEquals(trips.id, edit.getStringExtra("categoryid"));
		// The edit intent is opened directly to rename the log, which comes prefilled.
		final AddPicLogActivity rename = Robolectric.buildActivity(AddPicLogActivity.class, edit).setup().get();
		assertEquals("Trips", ((EditText) rename.findViewById(R.id.edtInsertCategory)).getText().toString());
		((EditText) rename.findViewById(R.id.edtInsertCategory)).setText("Road trips");
		rename.findViewById(R.id.right_button).performClick();
		until(() -> {
			Intent next = shadowOf(rename).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(ManagePicLogActivity.class.getName());
		});
		// The store's object is changed in place, so the same trips reference shows the new name.
		assertEquals("Road trips", trips.name);

		list.performItemClick(null, 1, 0);
		popup().getContentView().findViewById(R.id.btnViewImages).performClick();
		Intent view = shadowOf(manage).getNextStartedActivity();
		assertEquals(ShowImageListByCategory.class.getName(), view.getComponent().getClassName());
		assertEquals(trips.id, ((Category) view.getParcelableExtra("category")).getCategoryId());

		list.performItemClick(null, 1, 0);
		popup().getContentView().findViewById(R.id.btnDeletePicLog).performClick();
		// Deleting asks for confirmation; after OK the log is gone from the store and the list
		// screen is started again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(store.category(trips.id));
		assertEquals(ManagePicLogActivity.class.getName(),
				shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPullWhileTheLogsLoadShowsEachLogOnceAndARefreshAnsweredFailEnds() throws Exception {
		Member own = member();
		addLog(own, "Trips");
		logIn(own);
		ManagePicLogActivity manage = start(ManagePicLogActivity.class, "user", user(own)).get();
		final PullToRefreshListView ptr = (PullToRefreshListView) manage.findViewById(R.id.listManagePicLog);
		final ListView list = ptr.getRefreshableView();
		until(() -> rows(list) == 1);
		// Two pulls while the first load may still be running; the sleep and idle that follow let
		// any late answer land, so the check sees the final list.
		pullToRefresh(ptr);
		pullToRefresh(ptr);
		until(() -> rows(list) > 0);
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		// Each log still appears only once.
		assertEquals(1, rows(list));

		// With the member removed, the refresh cannot succeed; the check is that refreshing still
		// ends.
		store.removeMember(own);
		// Clears any refresh state left from the pulls above, so the next pull starts a new
		// refresh.
		ptr.setRefreshing(false);
		pullToRefresh(ptr);
		until(() -> !ptr.isRefreshing());
	}
}
