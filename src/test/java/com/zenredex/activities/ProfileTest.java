/*
 * Drives MyProfileActivity, BlockListActivity and RotateImageActivity under Robolectric against
 * the server from StandInServer, whose Store the tests seed directly and inspect afterwards. Each
 * test makes fresh members and pictures with member() and picture(), sets the current user with
 * logIn and opens screens with start(). It then waits with until for background loads to reach the
 * screen before checking list rows, text views, started intents and Store links. The Store is
 * shared by every test in the class and never cleared, so tests keep their data apart only through
 * the new ids the store hands out.
 */
package com.zenredex.activities;

import static com.zenredex.activities.BrowsingSupport.cutOff;
import static com.zenredex.activities.BrowsingSupport.loadMore;
import static com.zenredex.activities.BrowsingSupport.loadMoreFooter;
import static com.zenredex.activities.BrowsingSupport.pullToRefresh;
import static com.zenredex.activities.BrowsingSupport.rows;
import static com.zenredex.activities.BrowsingSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralderio.lolgifs.R;
import com.zenredex.com.Image;
import com.zenredex.com.User;
import com.zenredex.common.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;
import standin.Store;
import standin.Store.Link;
import standin.Store.Member;
import standin.Store.Picture;

/** Profiles, follow/block, member lists, own photo and own items, between two fresh members per test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

	/**
	 * Set once in startServer and shared by all tests. The helpers below add members, pictures and
	 * links to it, and the assertions read it back to see what the screens sent to the server.
	 */
	static Store store;

	@BeforeClass
	public static void startServer() throws Exception {
		// each Robolectric sandbox has its own server: point the JVM at this one
		StandInServer server = StandInServer.startOnce();
		server.applySettings();
		// The tests seed and query this same Store object, which the server answers from, so no
		// request is needed to set up data.
		store = server.store;
	}

	static Member member() {
		Member m = new Member();
		synchronized (store) {
			m.id = store.newId();
			m.username = "member" + m.id;
			m.email = m.username + "@example.com";
			m.password = "pw" + m.id;
			m.gender = "f";
			m.active = true;
			m.joined = "2013-02-01";
			store.members.add(m);
		}
		return m;
	}

	/**
	 * Adds a picture owned by m with a fresh id, category 1 and the file pic1.png. Its created
	 * time is the current clock, so pictures made later in a test never carry an earlier time.
	 */
	static Picture picture(Member m) {
		Picture p = new Picture();
		synchronized (store) {
			p.id = store.newId();
			p.userId = m.id;
			p.categoryId = "1";
			p.description = "Picture " + p.id;
			p.file = "pic1.png";
			p.attribution = m.username;
			p.created = System.currentTimeMillis();
			store.pictures.add(p);
		}
		return p;
	}

	/**
	 * Turns a Store member into the app's User, the form passed in intents and saved as the
	 * current user. The avatar is read at call time, so it must be set before calling, as the
	 * report test does.
	 */
	static User user(Member m) {
		return new User(m.id, m.username, "", m.email, "", "Y", m.avatar);
	}

	/**
	 * Passing null clears the current user, which the guest tests rely on.
	 */
	static void logIn(Member m) {
		Common.setCurrentUser(RuntimeEnvironment.getApplication(), m == null ? null : user(m));
	}

	/**
	 * extras alternate key and value: even indexes are String keys and odd indexes are values. A
	 * User value is put as a parcelable and any other value is cast to String, so another type
	 * throws ClassCastException and an odd count runs past the array. setup() takes the activity
	 * through create, start and resume before it is returned.
	 */
	static <T extends Activity> ActivityController<T> start(Class<T> screen, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof User) {
				intent.putExtra((String) extras[i], (User) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			}
		}
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The id names a PullToRefreshListView. Rows, headers and footers live in its inner ListView,
	 * which rows, loadMore and item clicks all work on.
	 */
	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/**
	 * The most recently shown popup in the app, read right after the click that opens it.
	 */
	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Writes a 40 by 30 PNG to the cache directory and returns its file Uri, which the test hands
	 * back as the picked gallery photo. Each call overwrites the same photo.png.
	 */
	static Uri imageFile() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(file);
	}

	@Test
	public void profileShowsTheMemberHisTabsAndOpensAPicture() throws Exception {
		Member viewer = member(), shown = member();
		shown.superfan = true;
		// A superfan date ten days back (86400000 ms per day) is what makes member_since_textview
		// read 10 below.
		shown.superfanDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US)
				.format(new Date(System.currentTimeMillis() - 10 * 86400000L));
		// Twelve pictures fill a first page of 10 and leave 2 for load-more.
		Picture first = picture(shown);
		for (int i = 1; i < 12; i++) {
			picture(shown);
		}
		// The viewer's follow gives a followers count of 1, and the like of the first picture
		// gives the activity tab exactly one row.
		store.addLink(store.follows, viewer.id, shown.id, "");
		store.addLink(store.likes, shown.id, first.id, "");
		logIn(viewer);

		final MyProfileActivity profile = start(MyProfileActivity.class, "user", user(shown)).get();
		final ListView list = list(profile, R.id.listview);
		final String name = shown.username;
		// Name, first page and load-more footer all come from background requests, so the test
		// waits for all three together.
		until(() -> text(profile, R.id.user_name_textview).equals(name) && rows(list) == 10 && loadMoreFooter(list) != null);
		assertEquals("1", text(profile, R.id.followers_count_textview));
		assertEquals("10", text(profile, R.id.member_since_textview));
		loadMore(list);
		// The pause gives the next page time to load in the background without the main looper
		// running. The check below shows the rows are only appended once the main thread gets its
		// turn.
		Thread.sleep(500);
		assertEquals(10, rows(list)); // the next page reaches the shown list on the main thread only
		until(() -> rows(list) == 12);
		// A refresh starts again from the first page, so 12 rows drop back to 10.
		pullToRefresh((PullToRefreshListView) profile.findViewById(R.id.listview));
		until(() -> rows(list) == 10);

		// Switching tabs reloads the list: the activity tab shows the one like, and returning to
		// images needs only an idle of the main looper to show 10 rows again.
		profile.findViewById(R.id.activity_radiobutton).performClick();
		until(() -> rows(list) == 1);
		profile.findViewById(R.id.images_radiobutton).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(10, rows(list));

		// The first picture sits at position 1, after the list's one header view.
		list.performItemClick(null, 1, 0);
		IntentForResult opened = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(ShowImageWebviewActivity.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals(12, opened.requestCode);
		assertFalse(opened.intent.hasFileDescriptors());
		assertEquals("uploadedImages", opened.intent.getStringExtra("Image_list_of"));
		// Removing one image from the list the viewer received and returning it as the result must
		// shrink the profile's list to 9. This means the profile takes its rows from the returned
		// list.
		ArrayList<Image> back = opened.intent.getParcelableArrayListExtra("arraylist_of_images");
		assertEquals(10, back.size());
		back.remove(1);
		shadowOf(profile).receiveResult(opened.intent, Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("arraylist_of_images", back));
		assertEquals(9, rows(list));
	}

	@Test
	public void ownProfileWithNoMemberGivenAndProfilesAfterARotation() throws Exception {
		final Member own = member();
		logIn(own);
		final ActivityController<MyProfileActivity> mine = start(MyProfileActivity.class);
		until(() -> text(mine.get(), R.id.user_name_textview).equals(own.username));
		mine.recreate();
		until(() -> text(mine.get(), R.id.user_name_textview).equals(own.username));

		picture(own);
		logIn(null);
		ActivityController<MyProfileActivity> guest = start(MyProfileActivity.class, "user", user(own));
		guest.recreate();
		final ListView list = list(guest.get(), R.id.listview);
		until(() -> rows(list) == 1);
	}

	@Test
	public void aCommentsListThatCannotBeLoadedTellsToConnect() throws Exception {
		logIn(member());
		final MyProfileActivity profile = start(MyProfileActivity.class, "user", user(member())).get();
		profile.findViewById(R.id.activity_radiobutton).performClick();
		profile.findViewById(R.id.comments_radiobutton).performClick();
		// Before the cut, the comments tab of a member with no comments shows the no_comments
		// text.
		until(() -> text(profile, R.id.emptytext).equals(profile.getString(R.string.no_comments)));
		// The refresh runs inside cutOff with "http". ProgressDialog extends AlertDialog, so the
		// wait skips the loading dialog and stops at the error alert, whose message must mention
		// being connected.
		cutOff(() -> {
			pullToRefresh((PullToRefreshListView) profile.findViewById(R.id.listview));
			until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		}, "http");
		assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("connected"));
	}

	@Test
	public void onlyAUserIdOfAMemberWhoBlockedTheViewerAlertsAndCloses() throws Exception {
		Member viewer = member(), shown = member();
		store.addLink(store.blocks, shown.id, viewer.id, "");
		logIn(viewer);

		MyProfileActivity profile = start(MyProfileActivity.class, "user_id", shown.id).get();
		until(() -> {
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			return alert != null && alert.isShowing() && String.valueOf(shadowOf(alert).getMessage()).contains("has blocked you");
		});
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Idling the main looper lets the dismiss handling run before isFinishing is read.
		ShadowLooper.idleMainLooper();
		assertTrue(profile.isFinishing());
	}

	@Test
	public void followUnfollowBlockAndTheBlockedList() throws Exception {
		final Member viewer = member(), shown = member();
		logIn(viewer);
		final MyProfileActivity profile = start(MyProfileActivity.class, "user_id", shown.id).get();
		final TextView follow = (TextView) profile.findViewById(R.id.follow_unfollow_button);
		final TextView block = (TextView) profile.findViewById(R.id.block_unblock_button);
		final String name = shown.username;
		// The wait covers both the loaded name and the follow button becoming visible, so the
		// clicks below act on a loaded profile.
		until(() -> text(profile, R.id.user_name_textview).equals(name) && follow.getVisibility() == View.VISIBLE);
		assertEquals("Follow", follow.getText().toString());
		assertEquals("0", text(profile, R.id.followers_count_textview));

		// Every click is checked twice, on screen through the button label and followers count,
		// and in the Store links, so the request must have reached the server.
		follow.performClick();
		until(() -> follow.getText().toString().equals(profile.getString(R.string.unfollow)));
		assertNotNull(store.link(store.follows, viewer.id, shown.id));
		assertEquals("1", text(profile, R.id.followers_count_textview));

		follow.performClick();
		until(() -> follow.getText().toString().equals(profile.getString(R.string.follow)));
		assertNull(store.link(store.follows, viewer.id, shown.id));
		assertEquals("0", text(profile, R.id.followers_count_textview));

		// Blocking stores a link from viewer to shown, the opposite direction of the block in the
		// test above.
		block.performClick();
		until(() -> block.getText().toString().equals(profile.getString(R.string.unblock)));
		assertNotNull(store.link(store.blocks, viewer.id, shown.id));

		// With the title Blocked Users, BlockListActivity lists the viewer's blocks, and the shown
		// member is its single row at position 1 after the header.
		BlockListActivity blocked = start(BlockListActivity.class, "user", user(viewer), "title", "Blocked Users").get();
		final ListView list = list(blocked, R.id.listBloclkedUsers);
		until(() -> rows(list) == 1);
		assertEquals(shown.id, ((User) list.getItemAtPosition(1)).getUserId());

		// The profile is still open behind the list, and unblocking from it removes the link
		// again.
		block.performClick();
		until(() -> block.getText().toString().equals(profile.getString(R.string.block)));
		assertNull(store.link(store.blocks, viewer.id, shown.id));
	}

	@Test
	public void aGuestWhoFollowsGoesToLogIn() throws Exception {
		logIn(null);
		MyProfileActivity profile = start(MyProfileActivity.class, "user", user(member())).get();
		// With no current user, following starts LOL_PicActivity at once, with no request awaited.
		profile.findViewById(R.id.follow_unfollow_button).performClick();
		assertEquals(LOL_PicActivity.class.getName(),
				shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void followersListPagesRefreshesAndOpensAMember() throws Exception {
		final Member shown = member();
		List<Member> followers = new ArrayList<Member>();
		// Twelve followers make a first page of 10 and a second page of 2.
		for (int i = 0; i < 12; i++) {
			followers.add(member());
			store.addLink(store.follows, followers.get(i).id, shown.id, "");
		}
		logIn(shown);
		final MyProfileActivity profile = start(MyProfileActivity.class, "user", user(shown)).get();
		until(() -> text(profile, R.id.followers_count_textview).equals("12"));
		// The started intent is only read here and never run. The test builds BlockListActivity
		// from it, so the same list screen serves followers under the title Followers.
		profile.findViewById(R.id.followers_button).performClick();
		Intent next = shadowOf(profile).getNextStartedActivity();
		assertEquals("Followers", next.getStringExtra("title"));

		BlockListActivity screen = Robolectric.buildActivity(BlockListActivity.class, next).setup().get();
		final ListView list = list(screen, R.id.listBloclkedUsers);
		until(() -> rows(list) == 10 && loadMoreFooter(list) != null);
		loadMore(list);
		Thread.sleep(500);
		assertEquals(10, rows(list)); // the next page reaches the shown list on the main thread only
		until(() -> rows(list) == 12);

		pullToRefresh((PullToRefreshListView) screen.findViewById(R.id.listBloclkedUsers));
		until(() -> rows(list) == 10);

		// Position 1 must open followers.get(0), the first follower added, with from set to
		// Followers.
		list.performItemClick(null, 1, 0);
		next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MyProfileActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(followers.get(0).id, ((User) next.getParcelableExtra("user")).getUserId());
		assertEquals("Followers", next.getStringExtra("from"));
	}

	@Test
	public void changeOwnPhotoFromTheGallery() throws Exception {
		final Member own = member();
		logIn(own);
		ActivityController<MyProfileActivity> controller = start(MyProfileActivity.class, "user", user(own));
		MyProfileActivity profile = controller.get();
		assertEquals(View.VISIBLE, profile.findViewById(R.id.change_photo_button).getVisibility());

		// The change-photo button opens a popup, and its gallery button starts an ACTION_PICK for
		// a result.
		profile.findViewById(R.id.change_photo_button).performClick();
		popup().getContentView().findViewById(R.id.btnGallery).performClick();
		IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri photo = imageFile();
		// Handing back the file Uri must lead the profile to start RotateImageActivity with that
		// file's path.
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

		IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(RotateImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(photo.getPath(), crop.intent.getStringExtra("image-path"));
		// The rotate screen is built from the intent the profile started, and its own result code
		// and intent are fed back to the profile.
		RotateImageActivity rotate = Robolectric.buildActivity(RotateImageActivity.class, crop.intent).setup().get();
		rotate.findViewById(R.id.right_button).performClick();

		// The result is delivered between pause and resume, as it would be for an activity
		// returning to the foreground.
		controller.pause();
		shadowOf(profile).receiveResult(crop.intent, shadowOf(rotate).getResultCode(), shadowOf(rotate).getResultIntent());
		controller.resume();
		// Waits until the upload has set the member's avatar in the Store and the current user's
		// image URL to the same value. store.file then holds a file under that name.
		until(() -> !own.avatar.isEmpty() && own.avatar.equals(Common.getCurrentUser(RuntimeEnvironment.getApplication()).getImageUrl()));
		assertNotNull(store.file(own.avatar));
	}

	/** A quick horizontal swipe across a row. */
	static void swipe(View row) {
		long t = SystemClock.uptimeMillis();
		// Four events 10 ms apart at y 40: down at x 300, moves to 250 and 150, and up at 100, a
		// leftward swipe of 200 pixels.
		float[] xs = { 300, 250, 150, 100 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP
					: MotionEvent.ACTION_MOVE;
			row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i], 40, 0));
		}
	}

	static void swipeAndDeleteFirstRow(ListView list) {
		// The list is measured and laid out at 480 by 800 so that it has child views to search. If
		// no child holds btnDelete, row stays null and the lookup below throws
		// NullPointerException.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		View row = null;
		for (int i = 0; i < list.getChildCount() && row == null; i++) {
			if (list.getChildAt(i).findViewById(R.id.btnDelete) != null) {
				row = list.getChildAt(i);
			}
		}
		View delete = row.findViewById(R.id.btnDelete);
		swipe(row);
		// The swipe must reveal the delete button before it can be clicked.
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
	}

	@Test
	public void swipeRemovesOwnUploadAndOwnLike() throws Exception {
		Member own = member(), other = member();
		final Picture upload = picture(own);
		final Link like = store.addLink(store.likes, own.id, picture(other).id, "");
		logIn(own);
		final MyProfileActivity profile = start(MyProfileActivity.class, "user", user(own)).get();
		final ListView list = list(profile, R.id.listview);
		until(() -> rows(list) == 1);
		// Both the empty list and the missing picture are checked right after the click, with no
		// wait.
		swipeAndDeleteFirstRow(list);
		assertEquals(0, rows(list));
		assertNull(store.picture(upload.id));

		// The activity tab shows the member's own like of another member's picture. Deleting that
		// row removes the like link, looked up by its id.
		profile.findViewById(R.id.activity_radiobutton).performClick();
		until(() -> rows(list) == 1);
		swipeAndDeleteFirstRow(list);
		assertEquals(0, rows(list));
		assertNull(store.linkById(store.likes, like.id));
	}

	@Test
	public void reportHandsTheMemberToTheReportScreens() throws Exception {
		Member viewer = member(), shown = member();
		// The avatar is set before user(shown) so that the User passed to the report screens
		// carries it.
		shown.avatar = "avatar1.png";
		logIn(viewer);
		final MyProfileActivity profile = start(MyProfileActivity.class, "user", user(shown)).get();
		assertEquals(View.VISIBLE, profile.findViewById(R.id.right_button).getVisibility());

		// right_button opens a popup: btnBackToMain leads to ReportUSer with the shown member, and
		// btnbackToPrev leads to ReportImage with the avatar name.
		profile.findViewById(R.id.right_button).performClick();
		popup().getContentView().findViewById(R.id.btnBackToMain).performClick();
		Intent next = shadowOf(profile).getNextStartedActivity();
		assertEquals(ReportUSer.class.getName(), next.getComponent().getClassName());
		assertEquals(shown.id, ((User) next.getParcelableExtra("user")).getUserId());
		assertEquals("profile", next.getStringExtra("from"));

		profile.findViewById(R.id.right_button).performClick();
		popup().getContentView().findViewById(R.id.btnbackToPrev).performClick();
		next = shadowOf(profile).getNextStartedActivity();
		assertEquals(ReportImage.class.getName(), next.getComponent().getClassName());
		assertEquals("avatar1.png", next.getStringExtra("lol_image_path"));
	}
}
