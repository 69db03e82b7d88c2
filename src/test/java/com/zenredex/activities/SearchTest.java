/*
 * Drives the picture and member searches of Settings against twelve matching pictures and twelve
 * matching members, all added once before the tests. It checks the first page of ten rows, the
 * load-more footer that the last page removes, and what a chosen row passes to the viewer or the
 * profile. It also covers a new search, an empty search, a failed connection and no network at
 * all. searchPictures opens the screen as ALICE and runs the typed search; list unwraps the plain
 * ListView that the row helpers read.
 */
package com.zenredex.activities;

import static com.zenredex.activities.BrowsingSupport.addMember;
import static com.zenredex.activities.BrowsingSupport.addPicture;
import static com.zenredex.activities.BrowsingSupport.cutOff;
import static com.zenredex.activities.BrowsingSupport.loadLastPageHeldBack;
import static com.zenredex.activities.BrowsingSupport.loadMore;
import static com.zenredex.activities.BrowsingSupport.loadMoreFooter;
import static com.zenredex.activities.BrowsingSupport.rows;
import static com.zenredex.activities.BrowsingSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralderio.lolgifs.R;
import com.zenredex.com.Image;
import com.zenredex.com.User;

import java.util.ArrayList;

import standin.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Searching pictures by word and members by name, from Settings. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * Passed as the "user" extra of every search screen built in this class.
	 */
	private static final User ALICE = new User("1", "alice", "avatar1.png");

	@BeforeClass
	public static void seed() throws Exception {
		// Twelve of each means a search spans a full first page of ten plus a second page of two.
		// The counts 10 and 12 asserted below follow from this loop.
		for (int i = 1; i <= 12; i++) {
			addPicture("1", "1", "Zebra crossing " + i);
			addMember("zed" + i, "");
		}
	}

	/**
	 * The words go into the field first, then the click on the button with the cancel id runs the
	 * search with them. The tests press that button again later to rerun a search.
	 */
	private static SearchImageActivity searchPictures(String words) throws Exception {
		SearchImageActivity search = Robolectric.buildActivity(SearchImageActivity.class,
				new Intent().putExtra("user", ALICE)).setup().get();
		((EditText) search.findViewById(R.id.edtSearchImage)).setText(words);
		search.findViewById(R.id.btnCancelSearchImage).performClick();
		return search;
	}

	/**
	 * Positions read through this view include a header row at 0, so the first match sits at
	 * position 1.
	 */
	private static ListView list(SearchImageActivity search) {
		return ((PullToRefreshListView) search.findViewById(R.id.listSearchImage)).getRefreshableView();
	}

	@Test
	public void searchPagesThroughMatchesAndOpensOneInTheViewer() throws Exception {
		SearchImageActivity search = searchPictures("zebra");
		final ListView list = list(search);
		// Twelve pictures match, so the first page stops at ten and the footer must still offer
		// more.
		until(() -> rows(list) == 10 && loadMoreFooter(list) != null);
		assertNotNull(loadMoreFooter(list));

		// Fetches the second page of two, which reaches all twelve matches, so no footer may
		// remain afterwards.
		loadLastPageHeldBack(list, 12);
		assertNull(loadMoreFooter(list));

		// A click at position 1 picks the first match. The viewer must be started for a result
		// with request code 11. It must receive "Zebra crossing 12", the last one added, as the
		// shown picture, the whole list of twelve and index 0 into it. The search word is sent
		// along too.
		list.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult viewer = shadowOf(search).getNextStartedActivityForResult();
		assertEquals(ShowImageWebviewActivity.class.getName(), viewer.intent.getComponent().getClassName());
		assertEquals(11, viewer.requestCode);
		assertEquals("Zebra crossing 12", ((Image) viewer.intent.getParcelableExtra("image")).getDescription());
		ArrayList<Image> shown = viewer.intent.getParcelableArrayListExtra("arraylist_of_images");
		assertEquals(12, shown.size());
		// The index is 0 even though the click was at position 1, because the header row is not
		// counted in the list that is handed over.
		assertEquals(0, viewer.intent.getIntExtra("positionSearchImageActivity", -1));
		assertEquals("zebra", viewer.intent.getStringExtra("search_by_word"));
	}

	@Test
	public void aNewSearchStartsAgainAndAnEmptySearchListsEveryPicture() throws Exception {
		SearchImageActivity search = searchPictures("zebra");
		final ListView list = list(search);
		until(() -> rows(list) == 10 && loadMoreFooter(list) != null);
		// Paging to the end first proves that the next search starts over rather than appending:
		// the same words must bring the list back to ten rows with a footer.
		loadMore(list);
		until(() -> rows(list) == 12 && loadMoreFooter(list) == null);

		search.findViewById(R.id.btnCancelSearchImage).performClick();
		until(() -> rows(list) == 10 && loadMoreFooter(list) != null);
		assertNotNull(loadMoreFooter(list));

		((EditText) search.findViewById(R.id.edtSearchImage)).setText("");
		search.findViewById(R.id.btnCancelSearchImage).performClick();
		until(() -> rows(list) == 10 && loadMoreFooter(list) != null);
		// Scans every stored picture, not only the seeded ones, because an empty search is not
		// limited to them. The comparison is strict, so when two pictures share a created time the
		// one met first is kept.
		Store.Picture newest = null;
		for (Store.Picture p : BrowsingSupport.store().pictures) {
			newest = newest == null || p.created > newest.created ? p : newest;
		}
		assertEquals(newest.id, ((Image) list.getItemAtPosition(1)).getId());
	}

	@Test
	public void searchPeoplePagesThroughMembersAndOpensAProfile() throws Exception {
		SearchPeopleActivity search = Robolectric.buildActivity(SearchPeopleActivity.class,
				new Intent().putExtra("user", ALICE)).setup().get();
		((EditText) search.findViewById(R.id.edtSearchPeople)).setText("zed");
		search.findViewById(R.id.btnCancelSearchPeople).performClick();
		final ListView list = ((PullToRefreshListView) search.findViewById(R.id.listSearchPeople)).getRefreshableView();
		until(() -> rows(list) == 10 && loadMoreFooter(list) != null);

		// The PausedExecutorService that comes back keeps its queued work unrun until runAll is
		// called below.
		PausedExecutorService worker = loadLastPageHeldBack(list, 12);
		assertNull(loadMoreFooter(list));

		// Position 12 is the twelfth member under the header, the last row of the second page. The
		// profile opened for it must carry zed12 as its "user" extra.
		list.performItemClick(null, 12, 12);
		Intent profile = shadowOf(search).getNextStartedActivity();
		assertEquals(MyProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("zed12", ((User) profile.getParcelableExtra("user")).getUserName());

		// A new search after a further page excludes none of the members shown.
		search.findViewById(R.id.btnCancelSearchPeople).performClick();
		// The held work runs only after the new search has started, and the list must still settle
		// on a fresh first page of ten with a footer.
		worker.runAll();
		until(() -> rows(list) == 10 && loadMoreFooter(list) != null);
	}

	@Test
	public void aSearchThatCannotReachTheServerSaysSo() throws Exception {
		// The search runs inside cutOff with "http" passed. It must end with an empty list, and
		// after the block the latest toast must be "connection fail".
		cutOff(() -> {
			final ListView list = list(searchPictures("zebra"));
			until(() -> rows(list) == 0);
		}, "http");
		assertEquals("connection fail", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchingOfflineTellsToConnect() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, pressing search must show an alert whose message mentions
		// "connected" at once, so nothing has to be waited for.
		shadowOf(cm).setActiveNetworkInfo(null);
		SearchPeopleActivity search = Robolectric.buildActivity(SearchPeopleActivity.class,
				new Intent().putExtra("user", ALICE)).setup().get();
		((EditText) search.findViewById(R.id.edtSearchPeople)).setText("zed");
		search.findViewById(R.id.btnCancelSearchPeople).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("connected"));
	}
}
