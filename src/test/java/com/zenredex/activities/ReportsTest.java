/*
 * Drives the reporting screens ReportImageOrUSer, ReportImage, ReportImageReasonActivity and
 * ReportUSer under Robolectric, logged in before each test through BrowsingSupport.logInAsAlice as
 * the member with id 1. Some tests check only the intent a click starts. Those that send a report
 * wait for the screen to finish, then read the newest entry in the server's Store reports and
 * check its kind, target, reason and sender.
 */
package com.zenredex.activities;

import static com.zenredex.activities.BrowsingSupport.URL_KEY;
import static com.zenredex.activities.BrowsingSupport.loadMore;
import static com.zenredex.activities.BrowsingSupport.pullToRefresh;
import static com.zenredex.activities.BrowsingSupport.rows;
import static com.zenredex.activities.BrowsingSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralderio.lolgifs.R;
import com.zenredex.com.Image;
import com.zenredex.com.User;
import com.zenredex.common.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import standin.Store;

/** Reporting pictures and members, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	/**
	 * Set before every test from logInAsAlice, and the helpers below read its store.
	 */
	private static StandInServer server;

	@Before
	public void logInAsAlice() throws Exception {
		server = BrowsingSupport.logInAsAlice();
	}

	/**
	 * Returns the class name of the next activity the screen started, or null when there is none.
	 * Each call takes that intent off the queue, so a second call sees the next one.
	 */
	static String nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * Returns the newest report, or null when there is none, with the emptiness check and the read
	 * done under one hold of the store's lock.
	 */
	private Store.Report lastReport() {
		synchronized (server.store) {
			return server.store.reports.isEmpty() ? null : server.store.reports.get(server.store.reports.size() - 1);
		}
	}

	private int reportCount() {
		synchronized (server.store) {
			return server.store.reports.size();
		}
	}

	/**
	 * Builds an Image carrying only an id, which is all the report screens read from it in these
	 * tests.
	 */
	private static Image picture(String id) {
		Image image = new Image();
		image.setId(id);
		return image;
	}

	@Test
	public void chooserSendsPicturesToSearchAndMembersToReportUser() {
		ReportImageOrUSer chooser = Robolectric.buildActivity(ReportImageOrUSer.class).setup().get();
		chooser.findViewById(R.id.btnReportImage).performClick();
		Intent search = shadowOf(chooser).getNextStartedActivity();
		assertEquals(SearchImageActivity.class.getName(), search.getComponent().getClassName());
		// The picture path goes through SearchImageActivity, flagged as a report with report_image
		// 1.
		assertTrue(search.getBooleanExtra("isFromReport", false));
		assertEquals(1, search.getIntExtra("report_image", 0));

		chooser.findViewById(R.id.btnReportUser).performClick();
		Intent reportUser = shadowOf(chooser).getNextStartedActivity();
		assertEquals(ReportUSer.class.getName(), reportUser.getComponent().getClassName());
		// The member path hands ReportUSer the logged-in member, id 1.
		assertEquals("1", ((User) reportUser.getParcelableExtra("user")).getUserId());
	}

	@Test
	public void chooserSendsALoggedOutMemberToLogIn() {
		Common.setCurrentUser(RuntimeEnvironment.getApplication(), null);
		ReportImageOrUSer chooser = Robolectric.buildActivity(ReportImageOrUSer.class).setup().get();
		chooser.findViewById(R.id.btnReportUser).performClick();
		assertEquals(LOL_PicActivity.class.getName(), nextStarted(chooser));
	}

	@Test
	public void copyrightOpensTheReportPageOfThePictureOrProfilePhoto() {
		Intent forPicture = new Intent().putExtra("image", picture("3"));
		ReportImage report = Robolectric.buildActivity(ReportImage.class, forPicture).setup().get();
		report.findViewById(R.id.btnReportImageCopyRight).performClick();
		Intent page = shadowOf(report).getNextStartedActivity();
		assertEquals(OtherAppsActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra(URL_KEY).endsWith("report.php?imageid=3"));

		Intent forProfile = new Intent().putExtra("user", new User("3", "carol", "avatar3.png")).putExtra("from", "profile");
		report = Robolectric.buildActivity(ReportImage.class, forProfile).setup().get();
		report.findViewById(R.id.btnReportImageCopyRight).performClick();
		String url = shadowOf(report).getNextStartedActivity().getStringExtra(URL_KEY);
		assertTrue(url, url.endsWith("to_userid=3&from_userid=1&image_name=avatar3.png&device=android"));
	}

	@Test
	public void inappropriatePictureReportNeedsAReasonAndReachesTheServer() throws Exception {
		ReportImage chooser = Robolectric.buildActivity(ReportImage.class, new Intent().putExtra("image", picture("2")))
				.setup().get();
		chooser.findViewById(R.id.btnReportImageReasion).performClick();
		Intent next = shadowOf(chooser).getNextStartedActivity();
		assertEquals(ReportImageReasonActivity.class.getName(), next.getComponent().getClassName());

		ReportImageReasonActivity reason = Robolectric.buildActivity(ReportImageReasonActivity.class, next).setup().get();
		// Sending with an empty reason must show the refusal and leave the report count unchanged.
		int before = reportCount();
		reason.findViewById(R.id.right_button).performClick();
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please enter some reason", shadowOf(refused).getMessage().toString());
		assertEquals(before, reportCount());

		((EditText) reason.findViewById(R.id.edtReasonReportImage)).setText("Not funny, just mean");
		reason.findViewById(R.id.right_button).performClick();
		// Waiting for the screen to finish makes the store read below happen after the report has
		// arrived.
		until(reason::isFinishing);
		Store.Report r = lastReport();
		assertEquals("image", r.kind);
		assertEquals("1", r.fromUserId);
		assertEquals("2", r.target);
		assertEquals("Not funny, just mean", r.reason);
	}

	@Test
	public void buryingAPictureReturnsToThePicture() throws Exception {
		// With the title Bury Image, the reason screen files a bury report and then reopens
		// ShowImageWebviewActivity.
		Intent bury = new Intent().putExtra("title", "Bury Image").putExtra("user", new User("3", "carol", ""))
				.putExtra("image", picture("4"));
		ReportImageReasonActivity reason = Robolectric.buildActivity(ReportImageReasonActivity.class, bury).setup().get();
		((EditText) reason.findViewById(R.id.edtReasonReportImage)).setText("Old news");
		reason.findViewById(R.id.right_button).performClick();
		until(reason::isFinishing);
		assertEquals(ShowImageWebviewActivity.class.getName(), nextStarted(reason));
		assertEquals("bury", lastReport().kind);
		assertEquals("4", lastReport().target);
	}

	@Test
	public void profilePhotoReportClosesTheReportScreens() throws Exception {
		Intent profile = new Intent().putExtra("user", new User("3", "carol", "avatar3.png")).putExtra("from", "profile")
				.putExtra("title", "Inappropriate Con...");
		// Both screens are built from the same intent. Sending from the reason screen must also
		// finish the ReportImage chooser that is still open.
		ReportImage chooser = Robolectric.buildActivity(ReportImage.class, profile).setup().get();
		ReportImageReasonActivity reason = Robolectric.buildActivity(ReportImageReasonActivity.class, profile).setup().get();
		((EditText) reason.findViewById(R.id.edtReasonReportImage)).setText("Not a real photo");
		reason.findViewById(R.id.right_button).performClick();
		until(reason::isFinishing);
		assertTrue(chooser.isFinishing());
		Store.Report r = lastReport();
		assertEquals("profile_image", r.kind);
		// The target of a profile photo report is the member id and the image name joined by a
		// space.
		assertEquals("3 avatar3.png", r.target);
		assertEquals("1", r.fromUserId);
	}

	@Test
	public void memberSearchPagesAndTheChosenMemberIsReported() throws Exception {
		synchronized (server.store) {
			// Eleven members, pager1 to pager11 with ids 501 to 5011, make a search for pager fill
			// one page of 10 and one more row on the next.
			for (int i = 1; i <= 11; i++) {
				Store.Member m = new Store.Member();
				m.id = "50" + i;
				m.username = "pager" + i;
				m.active = true;
				server.store.members.add(m);
			}
		}
		ReportUSer report = Robolectric.buildActivity(ReportUSer.class, new Intent().putExtra("user", new User("1", "alice", "")))
				.setup().get();
		report.findViewById(R.id.btnSelectUSer).performClick();
		ListView list = ((PullToRefreshListView) report.findViewById(R.id.listSelectUser)).getRefreshableView();
		((EditText) report.findViewById(R.id.edtSelectUser)).setText("carol");
		// Clicking btnCancelSelectUser runs the search for the typed text, which must find the one
		// carol row.
		report.findViewById(R.id.btnCancelSelectUser).performClick();
		until(() -> rows(list) == 1);
		// A new search replaces the earlier results.
		((EditText) report.findViewById(R.id.edtSelectUser)).setText("pager");
		report.findViewById(R.id.btnCancelSelectUser).performClick();
		until(() -> rows(list) == 10 && !"carol".equals(((User) list.getItemAtPosition(1)).getUserName()));
		// The list's own footer (the pull-to-refresh frame) comes first, then the load-more row.
		assertEquals(2, list.getFooterViewsCount());

		loadMore(list);
		// Polls up to 1200 times at 25 ms, about 30 s, until handlerForAdapter has a message with
		// what 11 queued. The list is checked while that message has not yet been handled.
		for (int i = 0; i < 1200 && !report.handlerForAdapter.hasMessages(11); i++) {
			Thread.sleep(25);
		}
		assertEquals("the shown list changes only when the page is handed over", 10, rows(list));
		until(() -> rows(list) == 11);
		// A refresh after a further page starts again from the first page.
		pullToRefresh((PullToRefreshListView) report.findViewById(R.id.listSelectUser));
		until(() -> rows(list) == 10);
		loadMore(list);
		until(() -> rows(list) == 11);

		// With one header view, the header count plus 10 is the eleventh row, the member from the
		// second page. Clicking it must put that member's name on btnSelectUSer.
		int last = list.getHeaderViewsCount() + 10;
		list.performItemClick(null, last, last);
		User chosen = (User) list.getItemAtPosition(last);
		assertEquals(chosen.getUserName(), ((android.widget.Button) report.findViewById(R.id.btnSelectUSer)).getText().toString());

		((EditText) report.findViewById(R.id.edtReason)).setText("Spams every picture");
		report.findViewById(R.id.right_button).performClick();
		until(report::isFinishing);
		Store.Report r = lastReport();
		assertEquals("user", r.kind);
		assertEquals(chosen.getUserId(), r.target);
		assertEquals("1", r.fromUserId);
	}

	@Test
	public void memberReportWithoutMemberOrReasonIsRefused() {
		ReportUSer report = Robolectric.buildActivity(ReportUSer.class, new Intent().putExtra("user", new User("1", "alice", "")))
				.setup().get();
		int before = reportCount();
		((EditText) report.findViewById(R.id.edtReason)).setText("No one chosen");
		// With a reason typed but no member chosen, the send is refused with an alert.
		report.findViewById(R.id.right_button).performClick();
		assertEquals("Please Select a user", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		assertEquals(before, reportCount());
	}

	@Test
	public void fromAProfileTheMemberIsAlreadyChosen() throws Exception {
		Intent fromProfile = new Intent().putExtra("user", new User("3", "carol", "")).putExtra("from", "profile");
		// Coming from a profile, the member from the intent is fixed: the select button is
		// disabled and the report targets member 3.
		ReportUSer report = Robolectric.buildActivity(ReportUSer.class, fromProfile).setup().get();
		assertFalse(report.findViewById(R.id.btnSelectUSer).isEnabled());
		((EditText) report.findViewById(R.id.edtReason)).setText("Fake account");
		report.findViewById(R.id.right_button).performClick();
		until(report::isFinishing);
		assertEquals("3", lastReport().target);
		assertEquals("Fake account", lastReport().reason);
	}
}
