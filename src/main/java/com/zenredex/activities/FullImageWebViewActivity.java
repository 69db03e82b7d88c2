/*
 * Shows one cached image full-screen in a WebView by wrapping it in generated HTML that centres it
 * and caps its size at the display's dimensions in density-independent pixels.
 * inflateImageDissplayView must run first: it binds the progress bar and WebView and installs a
 * client whose two flags track redirects, so the spinner stays up until a load settles. loadImage
 * then builds the HTML on the UI thread and hands it to the WebView, whose callbacks drive the
 * spinner and the reveal. The static helpers convert pixels and read the display size.
 */
package com.zenredex.activities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenredex.com.Category;
import com.zenredex.com.Image;
import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

import java.io.File;

public class FullImageWebViewActivity extends FullImageBaseActivity {

	private WebView webView;
	private ProgressBar pb;

	@Override
	public void inflateImageDissplayView() {
		pb = (ProgressBar) findViewById(R.id.progressBarFullImage);

		Log.v("LOLPics", "Initializing WebView");
		webView = (WebView) findViewById(R.id.webviewFullImage);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		webView.setWebViewClient(new WebViewClient() {
			// Both flags are shared by the three callbacks and by the delayed reveal runnable, all
			// of which run on the UI thread.
			boolean loadingFinished = false;
			boolean redirect = false;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String urlNewString) {
				// A URL override that arrives before the current page finished counts as a
				// redirect, so the next onPageFinished will not reveal the page.
				if (!loadingFinished) {
					redirect = true;
				}

				loadingFinished = false;
				// Loads the new URL in this same WebView and returns true, so the navigation stays
				// inside it.
				webView.loadUrl(urlNewString);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, final String url,
					Bitmap favicon) {
				Log.v("LOLPics", "onPageStarted for " + url);
				loadingFinished = false;
				pb.setVisibility(View.VISIBLE);
				// The WebView is hidden during every load so a partly rendered page is never shown
				// under the spinner.
				webView.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, final String url) {
				if (!redirect) {
					loadingFinished = true;
				}

				Log.v("LOLPics", "onPageFinished for " + url);

				// Only a finished, non-redirected load schedules the reveal; a redirected finish
				// just clears the flag so the following finish can count.
				if (loadingFinished && !redirect) {

					// show the page after a short delay, unless a new load started meanwhile
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1500);
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Log.v("LOLPics", "runOnUiThread for "
												+ url);
										// Checked again after the 1.5 second sleep: if
										// onPageStarted reset the flag meanwhile, the spinner
										// stays and the WebView stays hidden.
										if (loadingFinished) {
											pb.setVisibility(View.GONE);
											webView.setVisibility(View.VISIBLE);
										}
									}
								});

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				} else {

					redirect = false;
				}
			}
		});

		Log.v("LOLPics", "WebView initialized...");

	}
	
	@Override
	public void loadImage(final Image image) {
		Category c = new Category();
		c.setCategoryId(image.getCategoryid());

		// The WebView takes calls on the UI thread only.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					File f = new File(Common.CACHE_IMAGES_PATH.getPath() + "/"
							+ image.getImageurl());
					// If the cached file is missing, nothing is loaded and the WebView keeps what
					// it showed before.
					if (f.exists()) {
						Display display = getWindowManager()
								.getDefaultDisplay();

						Point outSize = getDisplaySize(display);
						int width = outSize.x;
						int height = outSize.y;
						webView.getSettings().setAllowFileAccess(true);
						webView.getSettings().setJavaScriptEnabled(true);

						webView.getSettings().setBuiltInZoomControls(true);
						String cachePath = Common.CACHE_IMAGES_PATH.getPath();
						// htmlEncode escapes characters such as quotes so the path cannot break
						// out of the src attribute.
						String imagePath = "file://" + cachePath + "/"
								+ image.getImageurl();
						String htmlcode = "<html style=\"height: 100%;\">"
								+ "<head></head>"
								+ "<body style=\"height: 100%;margin:0px;padding:0px;\">"
								+ "<table  style=\"height: 100%; width:100%\" "
								+ "cellpadding=\"0\" " + " border=\"0\" "
								+ "cellspacing=\"0\">"
								+ "<tr><td align=\"center\">"
								+ "<img style=\"max-width:"
								+ convertPixelsToDp(width,
										FullImageWebViewActivity.this)
								+ "px;max-height:"
								+ convertPixelsToDp(height,
										FullImageWebViewActivity.this)
								+ "px; \" " + "src=\""
								+ TextUtils.htmlEncode(imagePath) + "\">"
								+ "</td></tr></table></body></html>";

						webView.loadDataWithBaseURL("", htmlcode, "text/html",
								"utf-8", "");

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Log.v("LOLPics", "Finished");
		Log.v("LOLPics", "Finished");
	}

	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Divides by the density scale, e.g. densityDpi 320 gives 320 / 160 = 2, so 1080 px
		// becomes 540.
		return px / (metrics.densityDpi / 160f);
	}

	public static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		try {
			// Where Display.getSize is absent the call raises NoSuchMethodError, and the older
			// getWidth/getHeight supply the size instead.
			display.getSize(point);
		} catch (NoSuchMethodError e) {
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

}
