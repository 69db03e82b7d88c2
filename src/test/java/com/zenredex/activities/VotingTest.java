package com.zenredex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zenredex.com.Image;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;
import standin.Store;

/** Voting and sharing from the voting screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VotingTest {
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.startOnce();
	}

	@Test
	public void explore() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("LOLPics", 0).edit().putString("token", "T-explore").commit();
		final VotingWebViewActivity vote = Robolectric.buildActivity(VotingWebViewActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shows(vote, 0);
			}
		});
		System.out.println("EXPLORE list " + vote.imageListFromJson.size());
		vote.findViewById(com.ralderio.lolgifs.R.id.layoutVoteUp).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shows(vote, 1) && votes("T-explore") == 1;
			}
		});
	}

	static int votes(String token) {
		synchronized (server.store) {
			int n = 0;
			for (Store.Vote v : server.store.votes) {
				n += v.token.equals(token) ? 1 : 0;
			}
			return n;
		}
	}

	/** Whether the web view shows the picture at that place in the batch. */
	static boolean shows(VotingWebViewActivity vote, int index) {
		WebView web = vote.getWebView();
		if (vote.imageListFromJson.size() <= index || web.getVisibility() != View.VISIBLE
				|| shadowOf(web).getLastLoadDataWithBaseURL() == null) {
			return false;
		}
		return shadowOf(web).getLastLoadDataWithBaseURL().data.contains("/" + vote.imageListFromJson.get(index).getImageurl() + "\"");
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}
}
