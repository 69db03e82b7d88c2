/*
 * Helpers that the screen tests share to drive Robolectric activities against the StandInServer.
 * until runs the main looper while it polls a condition, and the other waits are built on it.
 * Background AsyncTask work can be parked on a PausedExecutorService, so a test decides when a
 * page is fetched and when its result reaches the UI thread. addPicture and addMember write
 * records straight into the server's Store. The list helpers read a ListView whose adapter wraps
 * its rows in a pull-to-refresh header and a load-more footer. cutOff changes JVM-wide proxy
 * properties only while its steps run.
 */
package com.zenredex.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralderio.lolgifs.R;
import com.zenredex.com.User;
import com.zenredex.common.Common;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import standin.Store;

/** Test support shared by the screens' tests: waiting, the stand-in's store, a network cut off by scheme, lists with a load-more footer. */
final class BrowsingSupport {
	/** The extra under which screens hand a page's address to OtherAppsActivity and ShowCommentActivity. */
	static final String URL_KEY = "http://ralderio.com/lolgifs/api/getDataV5.php?";

	private BrowsingSupport() {
	}

	static Store store() throws Exception {
		return StandInServer.startOnce().store;
	}

	/** Runs the main looper, while background tasks go on, until the condition holds (at most 30 s, for a loaded machine). */
	static void until(Callable<Boolean> done) throws Exception {
		// 1200 rounds with a 25 ms sleep each give the 30 s bound. The looper is idled before each
		// check, so results that background threads have posted are delivered before the condition
		// is read.
		for (int i = 0; i < 1200; i++) {
			ShadowLooper.idleMainLooper();
			if (done.call()) {
				return;
			}
			// Sleeping gives the background threads time to post their next message. Without it
			// the 1200 rounds would finish almost at once and fail long before the work is done.
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	/** Holds the screens' background tasks (AsyncTask) until the returned executor's runAll, which leaves their results on the main looper. */
	static PausedExecutorService holdBackgroundTasks() {
		PausedExecutorService worker = new PausedExecutorService();
		// The override outlasts this call, so every later AsyncTask of the test sits in the worker
		// until runAll is called.
		ShadowPausedAsyncTask.overrideExecutor(worker);
		return worker;
	}

	/** Waits for the activity to start a screen of that class (any screen when null) and returns its intent. */
	static Intent waitForStart(Activity from, Class<?> screen) throws Exception {
		// A one-element array, because the lambda cannot assign a local; it carries the matched
		// intent out of until.
		Intent[] started = new Intent[1];
		until(() -> {
			// This drains the queue of started intents, so intents that do not match are consumed
			// and no later call can see them. An implicit intent has no component, which is why
			// the null check comes first.
			while ((started[0] = shadowOf(from).getNextStartedActivity()) != null) {
				if (screen == null || started[0].getComponent() != null && screen.getName().equals(started[0].getComponent().getClassName())) {
					return true;
				}
			}
			return false;
		});
		return started[0];
	}

	/** Test steps that may throw. */
	interface Steps {
		void run() throws Exception;
	}

	/** Runs the steps while requests of these schemes ("http", "https") fail, their proxy setting pointed at a closed port. */
	static void cutOff(Steps steps, String... schemes) throws Exception {
		String[] ports = new String[schemes.length];
		int closed;
		// Binding port 0 lets the OS choose a free port. Closing the socket at once leaves a port
		// that nothing listens on, so connections through it are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		for (int i = 0; i < schemes.length; i++) {
			// setProperty returns the previous value, which is kept here so the finally block can
			// put it back.
			ports[i] = System.setProperty(schemes[i] + ".proxyPort", String.valueOf(closed));
		}
		try {
			steps.run();
		} finally {
			for (int i = 0; i < schemes.length; i++) {
				System.setProperty(schemes[i] + ".proxyPort", ports[i]);
			}
		}
	}

	/** Starts the stand-in server and logs in alice, its seeded member. */
	static StandInServer logInAsAlice() throws Exception {
		// The current user is set before the server is returned, so screens built afterwards
		// already see alice as logged in.
		Common.setCurrentUser(RuntimeEnvironment.getApplication(), new User("1", "alice", "avatar1.png"));
		return StandInServer.startOnce();
	}

	/** A new picture in the stand-in's store, newest of all, with the file of seed picture 1. */
	static Store.Picture addPicture(String userId, String categoryId, String description) throws Exception {
		Store store = store();
		Store.Picture p = new Store.Picture();
		p.id = store.newId();
		p.userId = userId;
		p.categoryId = categoryId;
		p.description = description;
		p.file = "pic1.png";
		p.attribution = "";
		// The id is parsed as a number, so ids must be numeric. Adding the id to the time keeps a
		// later picture newer even within the same millisecond, as long as ids grow: ids 20 and 21
		// added at time T get T+20 and T+21.
		p.created = System.currentTimeMillis() + Long.parseLong(p.id);
		store.pictures.add(p);
		return p;
	}

	static Store.Member addMember(String username, String avatar) throws Exception {
		Store.Member m = new Store.Member();
		m.id = store().newId();
		m.username = username;
		m.email = username + "@example.com";
		m.avatar = avatar;
		m.active = true;
		store().members.add(m);
		return m;
	}

	/** The rows the list shows, without the pull-to-refresh header and the load-more footer. */
	static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// Returns -1 when the list has no adapter yet, so a wait for a row count, even 0, cannot
		// pass before the list is filled.
		return adapter == null ? -1 : adapter.getCount();
	}

	/** The load-more footer, or null when the list has none. */
	static View loadMoreFooter(ListView list) {
		// The cast requires the list to carry a header or footer view, which makes ListView wrap
		// its adapter in a HeaderViewListAdapter.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// Footers come after every header and every wrapped row. For example, 1 header and 10 rows
		// put the first footer at position 11, and the loop runs to getCount minus 1.
		for (int i = adapter.getHeadersCount() + adapter.getWrappedAdapter().getCount(); i < adapter.getCount(); i++) {
			View footer = adapter.getView(i, null, list);
			if (footer.findViewById(R.id.load_more_button) != null) {
				return footer;
			}
		}
		return null;
	}

	/** Taps the load-more footer's button. */
	static void loadMore(ListView list) {
		// Throws NullPointerException when the list has no footer, so call it only while
		// loadMoreFooter returns a view.
		loadMoreFooter(list).findViewById(R.id.load_more_button).performClick();
	}

	/**
	 * Loads the last page with the screens' background tasks held: the shown rows stay as they are
	 * until the UI thread is handed the page, then the list shows that many rows and no footer.
	 * Returns the executor that still holds later tasks.
	 */
	static PausedExecutorService loadLastPageHeldBack(ListView list, int total) throws Exception {
		// The row count before the tap, used to prove that the tap and the fetch alone do not
		// change the list.
		int shown = rows(list);
		PausedExecutorService worker = holdBackgroundTasks();
		loadMore(list);
		// The fetch runs on this thread, but its result is only posted to the main looper, which
		// has not run yet. That is why the assertion below still sees the old count.
		worker.runAll();
		assertEquals("the shown list changes only when the page is handed over", shown, rows(list));
		// until idles the looper, which delivers the page. The footer must also be gone, because a
		// last page leaves nothing more to load.
		until(() -> rows(list) == total && loadMoreFooter(list) == null);
		return worker;
	}

	/** Pulls to refresh: the listener that the screen set. */
	@SuppressWarnings("unchecked")
	static void pullToRefresh(PullToRefreshBase<ListView> view) {
		((PullToRefreshBase.OnRefreshListener<ListView>) ReflectionHelpers.getField(view, "mOnRefreshListener")).onRefresh(view);
	}
}
