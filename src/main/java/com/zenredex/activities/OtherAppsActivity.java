/*
 * Opens a web page in a WebView under a title bar that shows the "title" extra. The address is
 * read from one extra key and, when absent, from a second one. A progress bar tracks loading and
 * hides once the page reaches 100%.
 */
package com.zenredex.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralderio.lolgifs.R;

/**
 * Shows the web page at the URL it is given, with the given title in the title bar.
 */
public class OtherAppsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_app);

		LolTitleBar ltb = new LolTitleBar(this, getString(R.string.lol_back), "");
		ltb.setTitle(getIntent().getStringExtra("title"));

		// Most screens send the URL under the first key, UploadPicActivity under the second.
		String url = getIntent().getStringExtra("http://ralderio.com/lolgifs/api/getDataV5.php?");
		if (url == null) {
			url = getIntent().getStringExtra("http://api.example/lolgifs/api/getDataV5.php?");
		}

		// final lets the Chrome client callback below reach the bar.
		final ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar);
		WebView webView = (WebView) findViewById(R.id.webview);
		// Setting a WebViewClient keeps link clicks loading inside this WebView instead of being
		// handed to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				pb.setProgress(progress);
				pb.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
			}
		});
		webView.loadUrl(url);
	}
}
