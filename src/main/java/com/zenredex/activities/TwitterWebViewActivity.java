/*
 * Shows a page in a WebView under a title bar, taken from either a URL or an HTML string passed as
 * intent extras, and a new intent swaps in new content. Links open inside the WebView. The
 * exception is a URL starting with "x-oauthflow-twitter": it is sent out as an ACTION_VIEW intent
 * and this activity closes, returning the OAuth callback to the app. A progress bar replaces the
 * page from load start until a settled page finishes. A URL with a fragment that fails to load is
 * retried once.
 */
package com.zenredex.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

public class TwitterWebViewActivity extends BaseActivity {
	/**
	 * When both extras are non-blank, EXTRA_URL is used and EXTRA_HTML_TEXT is ignored.
	 */
	public final static String EXTRA_URL = "EXTRA_URL";
	public final static String EXTRA_HTML_TEXT = "EXTRA_HTML_TEXT";

	protected static final String TAG = "WebViewActivity";
	private WebView mWebView;
	private LolTitleBar tbl;
	private ProgressBar pb;

	private String url = null;
	private String htmlText = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview);
		inflateViewsFromXml();
		setListenersOnViews();

		tbl.setLeftButtonText(R.string.back);
		tbl.setTitle(R.string.app_name);

		url = this.getIntent().getStringExtra(EXTRA_URL);
		htmlText = this.getIntent().getStringExtra(EXTRA_HTML_TEXT);

		// A URL wins if it is non-blank after trimming. Otherwise HTML is loaded with an empty
		// base URL and "about:blank" as its history entry. If both are blank, nothing loads.
		if (null != url && (url.trim().length() > 0)) {
			mWebView.loadUrl(url);
		} else if (null != htmlText && (htmlText.trim().length() > 0)) {
			mWebView.loadDataWithBaseURL("", htmlText, "text/html", "utf-8",
					"about:blank");
		}

		mWebView.requestFocus(View.FOCUS_DOWN);
		// make sure the web view takes focus when touched so text input works
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				// Returning false lets the WebView still handle the touch after the focus request.
				return false;
			}
		});
	}

	protected void inflateViewsFromXml() {
		tbl = new LolTitleBar(this);
		mWebView = (WebView) findViewById(R.id.webview);
		pb = (ProgressBar) findViewById(R.id.progressBar);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		url = intent.getStringExtra(EXTRA_URL);
		htmlText = intent.getStringExtra(EXTRA_HTML_TEXT);
		// The old page is cleared before the new extras are loaded, using the same precedence as
		// onCreate.
		mWebView.clearView();

		if (null != url && (url.trim().length() > 0)) {
			mWebView.loadUrl(url);
		} else if (null != htmlText && (htmlText.trim().length() > 0)) {
			mWebView.loadDataWithBaseURL("", htmlText, "text/html", "utf-8",
					"about:blank");
		}
		
	}

	protected void setListenersOnViews() {
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(false);

		if (null != url && (url.trim().length() != 0)) {
			mWebView.loadUrl(url);			
		} else {			
			if (null != htmlText) {
				String metaTags = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
						+ "<meta name=\"HandheldFriendly\" content=\"true\" />"
						+ "<meta name=\"viewport\" content=\"width=device-width, height=device-height, user-scalable=no\" />";
				mWebView.loadDataWithBaseURL("", metaTags + htmlText, "text/html",
						"UTF-8", "about:blank");
			}
		}
		
		final Activity activity = this;
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				activity.setTitle("Loading...");
				// Activity.setProgress takes 0 to 10000, so the WebView's 0 to 100 is scaled; for
				// example, 50 becomes 5000.
				activity.setProgress(progress * 100);
				if (progress == 100) {
					activity.setTitle(R.string.app_name);
				}
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			// loadingFinished and redirect decide in onPageFinished whether a finished load is
			// final or was cut short by a redirect.
			boolean loadingFinished = false;
			boolean redirect = false;
			String reloadedUrl = null;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String urlNewString) {

				// A new URL arriving before the previous load finished counts as a redirect, so
				// the interrupted page's finish does not reveal the view.
				if (!loadingFinished) {
					redirect = true;
				}

				loadingFinished = false;

				// OAuth callback: hand it back to the app and close the web view
				if (urlNewString.startsWith("x-oauthflow-twitter")) {

					Uri uri = Uri.parse(urlNewString);

					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					finish();
				} else {
					mWebView.loadUrl(urlNewString);
				}
				// Returning true stops the WebView's own handling, which is why the else branch
				// loads the URL itself.
				return true;
			}

			@Override
			public void onReceivedError(final WebView view, int errorCode,
					String description, String failingUrl) {

				// For a URL with a fragment, e.g. "a#b", API 9 and up first loads "a", then blocks
				// this thread 400 ms, then reloads the full URL, once; a second failure shows the error.
				if (failingUrl.contains("#") && !failingUrl.equals(reloadedUrl)) {
					reloadedUrl = failingUrl;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
						view.loadUrl(failingUrl.split("#")[0]);
						try {
							Thread.sleep(400);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					view.loadUrl(failingUrl);
				} else {
					Log.e(TAG, "errorCode: " + errorCode);
					Log.e(TAG, "description: " + description);
					Log.e(TAG, "failingUrl: " + failingUrl);
					// After a second failure on the same URL, or any failure without a "#", the
					// error code and description replace the page as inline HTML.
					view.loadDataWithBaseURL("", "<b>Error code:</b> "
							+ errorCode + "<br />" + description, "text/html",
							"utf-8", "about:blank");
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadingFinished = false;
				pb.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Trace: for a plain load, onPageStarted clears loadingFinished and this sets it
				// true, starting the reveal. For a redirect, redirect is true here, so the else
				// branch only resets it and the next finish reveals.
				if (!redirect) {
					loadingFinished = true;
				}

				if (loadingFinished && !redirect) {

					new Thread(new Runnable() {
						public void run() {
							try {
								// Waits 1.5 s off the main thread, then checks loadingFinished
								// again on the UI thread, so a page started in the meantime keeps
								// the progress bar showing.
								Thread.sleep(1500);
								runOnUiThread(new Runnable() {
									public void run() {
										if (loadingFinished) {
											pb.setVisibility(View.GONE);
											mWebView.setVisibility(View.VISIBLE);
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

	}

}
