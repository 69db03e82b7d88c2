/*
 * Robolectric tests that build each full-screen viewer with an Image or User extra, then wait with
 * until for the picture to reach its view. They cover the zoomable still-picture viewers, the GIF
 * viewer, the failure path of ShowImageActivity and the member photo viewer with its gender
 * default. The GIF viewer's page is cached on disk first and loaded through a WebView whose shadow
 * rejects loads made off the UI thread. StandInServer is started once for the class before any
 * test builds an activity.
 */
package com.zenredex.activities;

import static com.zenredex.activities.BrowsingSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ralderio.lolgifs.R;
import com.zenredex.com.Image;
import com.zenredex.com.User;
import com.zenredex.common.Common;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;

/** The full-screen viewers and a member's photo. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Started before any test so that the pictures and photos named below have somewhere to be
		// loaded from.
		StandInServer.startOnce();
	}

	/**
	 * Builds the minimal Image the viewers read: an id, the bare file name as imageurl, and
	 * category "1". Every other field keeps its default.
	 */
	private static Image picture(String id, String file) {
		Image image = new Image();
		image.setId(id);
		image.setImageurl(file);
		image.setCategoryid("1");
		return image;
	}

	@Test
	public void fullImageShowsTheStillPictureZoomable() throws Exception {
		// The Image travels as the "image" extra. setup() runs create, start and resume, so
		// loading is already under way when the view is looked up.
		FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class,
				new Intent().putExtra("image", picture("2", "pic2.png"))).setup().get();
		final ImageViewTouch view = (ImageViewTouch) full.findViewById(R.id.photo_imageview);
		// The picture arrives asynchronously after setup(), so the test waits for a drawable
		// instead of asserting straight away.
		until(() -> view.getDrawable() != null);

		// isFinishing turns true once finish() has been called, without the activity having to be
		// destroyed.
		full.findViewById(R.id.btnBackFullImage).performClick();
		assertTrue(full.isFinishing());
	}

	/** A WebView that, like the platform's, refuses a page from any thread but the UI thread. */
	@Implements(WebView.class)
	public static class UiThreadWebView extends ShadowWebView {
		/**
		 * Only loadDataWithBaseURL is guarded, because that is the call whose result the GIF test
		 * reads. Comparing the current looper with the main looper catches a load issued from a
		 * background thread.
		 */
		@Override
		@Implementation
		protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				throw new IllegalStateException("A WebView method was called off the UI thread");
			}
			// Delegating to ShadowWebView records the call so that getLastLoadDataWithBaseURL can
			// report it afterwards.
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		}
	}

	@Test
	@Config(shadows = UiThreadWebView.class)
	public void fullImageWebViewShowsTheCachedGif() throws Exception {
		// The GIF is written into the app's cache images folder under its imageurl name before the
		// activity starts. Only the six-byte header is written, because the test checks the HTML
		// and does not decode the image.
		File gif = new File(Common.getCacheImagesPath(RuntimeEnvironment.getApplication()), "dance.gif");
		FileOutputStream out = new FileOutputStream(gif);
		out.write("GIF89a".getBytes("US-ASCII"));
		out.close();
		FullImageWebViewActivity full = Robolectric.buildActivity(FullImageWebViewActivity.class,
				new Intent().putExtra("image", picture("3", "dance.gif"))).setup().get();
		final ShadowWebView web = shadowOf((WebView) full.findViewById(R.id.webviewFullImage));
		until(() -> web.getLastLoadDataWithBaseURL() != null);
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("src=\"file://" + gif.getPath() + "\""));
	}

	@Test
	public void showImageShowsThePictureZoomable() throws Exception {
		ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class,
				new Intent().putExtra("image", picture("2", "pic2.png"))).setup().get();
		final ImageViewTouch view = (ImageViewTouch) show.findViewById(R.id.photo_imageview);
		until(() -> view.getDrawable() != null);
		// The progress bar is hidden once the picture is in, so this check confirms that both
		// views were updated.
		assertEquals(View.GONE, show.findViewById(R.id.progressBar).getVisibility());
	}

	@Test
	public void showImageClosesWhenThePictureCannotBeHad() throws Exception {
		ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class,
				new Intent().putExtra("image", picture("4", "gone.png"))).setup().get();
		// Picture 4's file, gone.png, cannot be fetched, and the failure shows up as an alert
		// dialog.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// The dialog's dismiss listener runs from a message on the main looper. Without idling it,
		// the activity would not have finished yet.
		ShadowLooper.idleMainLooper();
		assertTrue(show.isFinishing());
	}

	@Test
	public void userPhotoViewerShowsTheMembersPhoto() throws Exception {
		// The User has id "3", name "carol" and photo file avatar3.png, and it is passed as the
		// "user" extra.
		UserPhotoViewerActivity viewer = Robolectric.buildActivity(UserPhotoViewerActivity.class,
				new Intent().putExtra("user", new User("3", "carol", "avatar3.png"))).setup().get();
		final ImageView photo = (ImageView) viewer.findViewById(R.id.photo_imageview);
		// Passing only requires that a BitmapDrawable ends up in the view. No further assertion is
		// made.
		until(() -> photo.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void aPhotoThatCannotBeHadShowsTheDefaultForTheGender() throws Exception {
		// missing.png cannot be fetched, so the viewer has to fall back to a default photo, and
		// gender "F" decides which one.
		User dana = new User("9", "dana", "missing.png");
		dana.setGender("F");
		UserPhotoViewerActivity viewer = Robolectric.buildActivity(UserPhotoViewerActivity.class,
				new Intent().putExtra("user", dana)).setup().get();
		final ImageView photo = (ImageView) viewer.findViewById(R.id.photo_imageview);
		until(() -> photo.getDrawable() != null);
		// getCreatedFromResId tells which resource the fallback drawable came from, so the female
		// default is told apart from any other image.
		assertEquals(R.drawable.adduser_female, shadowOf(photo.getDrawable()).getCreatedFromResId());
	}
}
