package com.zenredex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.lolgifs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Info pages (OtherAppsActivity), the web views, SelectorActivity and the title bar. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	private static String title(Activity activity) {
		LinearLayout contents = (LinearLayout) activity.findViewById(R.id.title_contents_linearlayout);
		return ((TextView) contents.getChildAt(0)).getText().toString();
	}

	@Test
	public void theTermsDialogsReviewShowsTheTermsPageUnderItsTitle() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		Dialog terms = ShadowDialog.getLatestDialog();
		terms.findViewById(R.id.btnReview).performClick();

		Intent next;
		while (!OtherAppsActivity.class.getName().equals((next = shadowOf(splash).getNextStartedActivity()).getComponent().getClassName())) {
		}
		OtherAppsActivity page = Robolectric.buildActivity(OtherAppsActivity.class, next).setup().get();
		assertEquals("http://www.terms-site.example/tos.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("Terms of Service", title(page));
	}

	@Test
	public void webViewActivityShowsAUrlOrHtmlAndHandsTheTwitterCallbackOn() {
		WebViewActivity byUrl = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra(WebViewActivity.EXTRA_URL, "http://www.pages.example/help.html")).setup().get();
		WebView web = (WebView) byUrl.findViewById(R.id.webview);
		assertEquals("http://www.pages.example/help.html", shadowOf(web).getLastLoadedUrl());

		String callback = "x-oauthflow-twitter://callback?oauth_token=t1&oauth_verifier=v1";
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback);
		Intent view = shadowOf(byUrl).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(callback, view.getDataString());
		assertTrue(byUrl.isFinishing());

		WebViewActivity byHtml = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra(WebViewActivity.EXTRA_HTML_TEXT, "<b>Hello</b>")).setup().get();
		assertEquals("<b>Hello</b>", shadowOf((WebView) byHtml.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void aFailingPageWithAFragmentIsReloadedOnceThenShowsTheError() {
		String address = "http://www.pages.example/help.html#top";
		for (Class<? extends Activity> screen : Arrays.asList(WebViewActivity.class, TwitterWebViewActivity.class)) {
			Activity page = Robolectric.buildActivity(screen, new Intent().putExtra(WebViewActivity.EXTRA_URL, address)).setup().get();
			WebView web = (WebView) page.findViewById(R.id.webview);
			WebViewClient client = shadowOf(web).getWebViewClient();
			client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", address);
			assertEquals(address, shadowOf(web).getLastLoadedUrl());
			client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", address);
			assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("offline"));
		}
	}

	@Test
	public void titleBarButtonTextIdZeroHidesTheButton() {
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		LolTitleBar bar = new LolTitleBar(page, "Back", "Done");
		bar.setLeftButtonText(0);
		bar.setRightButtonText(0);
		assertEquals(View.INVISIBLE, page.findViewById(R.id.left_button).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.right_button).getVisibility());
	}

	@Test
	public void selectorReturnsTheChosenItemOrCanceled() {
		Intent intent = new Intent().putExtra(SelectorActivity.EXTRA_TITLE, "Pick one")
				.putStringArrayListExtra(SelectorActivity.EXTRA_ITEMS_ARRAY_LIST, new ArrayList<String>(Arrays.asList("Red", "Green", "Blue")));
		SelectorActivity selector = Robolectric.buildActivity(SelectorActivity.class, intent).setup().get();
		assertEquals("Pick one", title(selector));
		ListView list = (ListView) selector.findViewById(android.R.id.list);
		assertEquals(3, list.getCount());
		list.performItemClick(null, 2, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
		assertEquals("Blue", shadowOf(selector).getResultIntent().getStringExtra(SelectorActivity.EXTRA_SELECTED_ITEM));
		assertEquals(2, shadowOf(selector).getResultIntent().getIntExtra(SelectorActivity.EXTRA_SELECTED_ITEM_POSITION, -1));

		SelectorActivity cancelled = Robolectric.buildActivity(SelectorActivity.class, intent).setup().get();
		cancelled.findViewById(R.id.right_button).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		assertTrue(cancelled.isFinishing());
	}
}
