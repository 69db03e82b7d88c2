/*
 * Full-screen browser screen that opens a URL extra, otherwise an HTML-text extra, otherwise the
 * intent's data URI. A reused instance gets the same URL-or-HTML choice through onNewIntent.
 * setListenersOnViews configures the web view and installs a client with several duties. It loads
 * every link in the same view, hands links starting with x-oauthflow-twitter to another activity
 * and closes, and retries a failing URL with a fragment once. It also keeps the page behind the
 * progress bar until loading has settled.
 */
package com.zenredex.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

public class WebViewActivity extends BaseActivity {

    protected static final String TAG = "WebViewActivity";
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_HTML_TEXT = "EXTRA_HTML_TEXT";
	private WebView mWebView;
	private ProgressBar pb;
	private LolTitleBar tbl;
	private String url = null;
	private String htmlText = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

        inflateViewsFromXml();
        // Listeners are set before the loading below, so the client sees the first page start and
        // finish.
        setListenersOnViews();
        
        tbl.setLeftButtonText(R.string.back);
        tbl.setTitle(R.string.app_name);

        url = getIntent().getStringExtra(EXTRA_URL);
        htmlText = getIntent().getStringExtra(EXTRA_HTML_TEXT);
        
        // A URL made only of whitespace counts as absent, and so does blank HTML.
        if(url != null && url.trim().length() > 0)
        {
        mWebView.loadUrl(url);
        }
        else
        	if(htmlText != null && htmlText.trim().length() > 0 )
        		mWebView.loadDataWithBaseURL("", htmlText, "text/html", "utf-8", "about:blank");
        	else
        	{
		        final Uri uri = getIntent().getData();
		
		        if (uri != null) {
		            Log.v(TAG, "Opening: " + uri.toString());
		
		            mWebView.loadUrl(uri.toString());
		        }
        	}
	}
	
	
	protected void inflateViewsFromXml()
	{
		tbl = new LolTitleBar(this);
		mWebView = (WebView) findViewById(R.id.webview);
		pb = (ProgressBar) findViewById(R.id.progressBar);
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        url = intent.getStringExtra(EXTRA_URL);
        htmlText = intent.getStringExtra(EXTRA_HTML_TEXT);
        // The old page is cleared first, so if neither extra is set nothing new loads and the view
        // stays empty.
        mWebView.clearView();
        if(url != null && url.trim().length() > 0)
        {
        mWebView.loadUrl(url);
        }
        else
        	if(htmlText != null && htmlText.trim().length() > 0 )
        		mWebView.loadDataWithBaseURL("", htmlText, "text/html", "utf-8", "about:blank");
    }

	protected void setListenersOnViews() {

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setUseWideViewPort(false);
		
		if(url != null && url.trim().length() != 0)
			mWebView.loadUrl(url);
		else
			if(htmlText != null)
			{
			    String metaTags = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"+
	     		  "<meta name=\"HandheldFriendly\" content=\"true\" />"+
	     		  "<meta name=\"viewport\" content=\"width=device-width, height=device-height, user-scalable=no\" />";
					
				mWebView.loadDataWithBaseURL("", metaTags + htmlText, "text/html", "UTF-8", "about:blank");
			}

		final Activity activity = this;
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				
				activity.setTitle("Loading...");
				// Page progress runs from 0 to 100 and window progress from 0 to 10000, hence the
				// factor of 100; at 100 the app name comes back as the title.
				activity.setProgress(progress * 100);
				if (progress == 100) {
					activity.setTitle(R.string.app_name);
				}
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			// Per-client state: loadingFinished is true only after a page finished with no
			// redirect in between. redirect marks a link taken while a page was still loading, and
			// reloadedUrl remembers the one fragment URL already retried.
			boolean loadingFinished = false;
			boolean redirect = false;
			String reloadedUrl = null;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String urlNewString) {

				if (!loadingFinished) {
					redirect = true;
				}

				loadingFinished = false;
			    if (urlNewString.startsWith("x-oauthflow-twitter")) {
			        Uri uri = Uri.parse(urlNewString);
			        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			        startActivity(intent); 
			        finish();
				} else {
					mWebView.loadUrl(urlNewString);
				}

				// Returning true stops the system from loading the link itself, since it was
				// handled above.
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				 
				// A URL with # is retried once: the first error stores it and reloads, and a
				// second error for the same URL falls through to the error page.
				if(failingUrl.contains("#") && !failingUrl.equals(reloadedUrl))
				{
					reloadedUrl = failingUrl;
					view.loadUrl(failingUrl);
				}
				else
				{
				 
				  Log.e(TAG, "errorCode: "+errorCode);
		          Log.e(TAG, "description: "+description);
		          Log.e(TAG, "failingUrl: "+failingUrl);
		          
		          
				view.loadDataWithBaseURL("", "<b>Error code:</b> " + errorCode + "<br />" + description, "text/html", "utf-8", "about:blank");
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
				if (!redirect) {
					loadingFinished = true;
				}

				if (loadingFinished && !redirect) {
					// Waits 1.5 s off the UI thread, then shows the page only if no newer load has
					// cleared loadingFinished, so quick redirects do not flash on screen.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								Thread.sleep(1500);
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										if(loadingFinished)
										{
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
					// The finish of a redirected load only clears the flag, so that the next
					// finish can count.
					redirect = false;
				}
			}
		});
	}
	
}
