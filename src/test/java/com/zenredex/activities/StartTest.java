/*
 * Walks the first launch. The launcher intent must name SplashActivity, and the splash must show
 * the terms dialog after its delay. Agreeing must start MainPageActivity and finish the splash,
 * and the main page built from that intent must hold its pull-to-refresh list.
 */
package com.zenredex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralderio.lolgifs.R;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** The start: launcher, splash, terms of service, main page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The app starts against the stand-in, so its first https connection already trusts it. */
	@BeforeClass
	public static void startServer() throws Exception {
		// Runs before any activity is built, for the reason given above.
		StandInServer.startOnce();
	}

	@Test
	public void launcherShowsTermsAndAgreeOpensTheMainPage() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// Four seconds of main-looper time let the splash's delayed steps run before the terms
		// dialog is looked for.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

		Dialog terms = ShadowDialog.getLatestDialog();
		assertNotNull(terms);
		assertTrue(terms.isShowing());
		terms.findViewById(R.id.btnAgree).performClick();
		// Drains the work that the agree click queued on the main looper, so the starts it makes
		// are recorded before they are read.
		ShadowLooper.idleMainLooper();

		Intent next;
		// The splash may start other screens before the main page. The loop takes the recorded
		// starts one by one until it reaches the main page intent, and next is null if that intent
		// never came.
		while ((next = shadowOf(splash).getNextStartedActivity()) != null
				&& !MainPageActivity.class.getName().equals(next.getComponent().getClassName())) {
		}
		assertNotNull(next);
		assertTrue(splash.isFinishing());

		// Built from the very intent the splash sent, so any extras it carried reach the main
		// page.
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, next).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.listview);
		assertTrue(list.getRefreshableView() instanceof ListView);
	}
}
