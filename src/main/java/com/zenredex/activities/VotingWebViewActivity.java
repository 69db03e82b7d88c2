/*
 * Downloads each picture to the image cache in the background and shows the finished file inside a
 * web view. loadImage starts the download for the current picture and marks it as downloading in
 * the shared list. The four connection callbacks compare the reported name with currentGif, so
 * only the shown picture drives the progress bar and the vote controls. Every finished download
 * also starts the next one, staying up to four pictures ahead of Count, and a finished current
 * picture swaps in a fresh web view showing it.
 */
package com.zenredex.activities;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zenredex.com.Image;
import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.zenredex.session.AsyncFileDownloader;
import com.zenredex.session.ConnectionToHttpListener;
import com.ralderio.lolgifs.R;

public class VotingWebViewActivity extends VotingBaseActivity implements  ConnectionToHttpListener, View.OnClickListener {

	
	private WebView webView;
	private Handler handle = new Handler();
	
	
	public void inflateImageDissplayView()
	{
		webView = (WebView) findViewById(R.id.webview);
		// Applies only to the first web view: after each page finishes, the view is shown and the
		// progress bar hidden 100 ms later.
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
			
				handle.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						webView.setVisibility(View.VISIBLE);
						pb.setVisibility(View.GONE);
					}
				}, 100);
				
				
				
			}
			
		});
	}
	@Override
	public void loadImage(Image image, int adCount) {
		Log.v("CheckPointShowImageWebViewAactivity->loadImage","in load image function");
		pb.setProgress(0);
		pb.setVisibility(View.VISIBLE);
   	    webView.setVisibility(View.GONE);
		currentGif = image;
   		Log.v("CheckPointShowImageWebViewAactivity->loadImage","Starting tHREAD");
   		Log.v("CheckPointShowImageWebViewAactivity->loadImage", Common.getCacheImagesPath(this).getAbsolutePath());
   		
   		// The downloader gets a separate Image filled by copy, while the list entry itself is the
   		// one marked as downloading below.
   		Image timage = new Image();
   		timage.copy(image);
   		AsyncFileDownloader connection = new AsyncFileDownloader(timage,this, this);
		
		
		// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool is named
		// to let several downloads run at once.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			connection.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		else
			connection.execute("");
		
		
		downloaders.add(connection);
	
		image.setDownloading(true);
		
		super.updateImageinImageList(adCount, image);
		
	
		
	
		
	   	
		Log.v("LOLPics","Finished");	
		
		Log.v("LOLPics","Finished");	



		
	}
	
	Thread thread;
	boolean booler;
	private Image currentGif;

	@Override
	public void ConnectionReceivedError(String forImage) {
		// A shown picture that cannot be had gives the vote buttons back, so voting goes on past
		// it; the next picture's download carries the preloading on.
		if(currentGif.getImageurl().equalsIgnoreCase(forImage))
		{
			pb.setVisibility(View.GONE);
			ll.setClickable(true);
			rlup.setClickable(true);
			rldown.setClickable(true);
			btnVoteUp.setClickable(true);
			btnVoteDown.setClickable(true);
		}
	}

	@Override
	public void ConnectionReceivedFileDone(String forImage) {
		
		// Starts at most one more preload per finished download, while advanceCount stays below
		// Count + 4 and inside the list. With Count 10 and advanceCount 13, picture 13 starts and
		// advanceCount becomes 14, and nothing more starts until Count grows.
		if(advanceCount < (Count + 4) && advanceCount < imageListFromJson.size())
   		{
	   		Image imagez = super.getImageinImageList(advanceCount);
	   		
	   		Image timage = new Image();
	   		timage.copy(imagez);
	   		AsyncFileDownloader connection = new AsyncFileDownloader(timage,this, this);
			
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				connection.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
			else
				connection.execute("");
			
			
			downloaders.add(connection);
		
			imagez.setDownloading(true);
			
			super.updateImageinImageList(advanceCount, imagez);
	   		advanceCount++;
   		}
		
	   	// Only the shown picture is displayed, and only while hasImagesLeft holds; files for
	   	// preloaded pictures just stay in the cache.
	   	if(currentGif.getImageurl().equalsIgnoreCase(forImage) && hasImagesLeft)
	   	{
		   	RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.imagelayout1); 

			webView.getSettings().setAllowFileAccess(true);
			webView.clearView();
	        webView.clearCache(true);
	        webView.clearHistory();
			String base = Common.CACHE_IMAGES_PATH.getPath(); 
			// forImage is the file's name in the cache folder, so the page's img points at that
			// local file.
			String imagePath = "file://" + base + "/" + forImage;
			// The img id carries the current time, so the markup differs on every load.
			String html = "<html style=\"height:100%\"><head><META HTTP-EQUIV=\"CACHE-CONTROL\" CONTENT=\"NO-CACHE\"><META HTTP-EQUIV=\"PRAGMA\" CONTENT=\"NO-CACHE\"> </head><body  style=\"padding:0x;margin:0px; background-color:white;height:100%\"><img id=\""+ System.currentTimeMillis() + "\" align=\"middle\"  style=\"width:100%;height:auto;\" src=\"" + imagePath + "\"></body></html>";
			
			// The old web view is removed, and a new one with no-cache settings, centered in the
			// layout, is added in its place.
			rl.removeView(webView);
			
			webView = new WebView(this);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			
			webView.setLayoutParams(layoutParams);
			
			webView.getSettings().setSupportZoom(false);
			
			webView.getSettings().setBuiltInZoomControls(false);
			
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			webView.loadDataWithBaseURL(null, html,"text/html", "utf-8","http://" + forImage); 
			
			rl.addView(webView);
			
			webView.setVisibility(View.VISIBLE);
			pb.setVisibility(View.GONE);
			

			// Voting is enabled again only here, undoing the lock set in
			// ConnectionReceivedFileStarted.
			ll.setClickable(true);
			rlup.setClickable(true);
			rldown.setClickable(true);

			btnVoteUp.setClickable(true);
			btnVoteDown.setClickable(true);
		

		}
	   	
		
	}

	@Override
	public void ConnectionReceivedFileProgress(float percentage, String forImage) {
		Log.v("Progress For",forImage);
		
		Log.v("Current is",currentGif.getImageurl());
		if(currentGif.getImageurl().equalsIgnoreCase(forImage) )
		{
			// The cast drops the fraction, so 42.7 shows as 42.
			pb.setProgress((int) (percentage));
		}
		
		
	}

	@Override
	public void ConnectionReceivedFileStarted(String forImage)
	{
		if(currentGif.getImageurl().equalsIgnoreCase(forImage))
		{
			// Starting the shown picture's download locks every vote control until it finishes or
			// fails.
			ll.setClickable(false);
			rlup.setClickable(false);
			rldown.setClickable(false);
			btnVoteUp.setClickable(false);
			btnVoteDown.setClickable(false);

			webView.setVisibility(View.GONE);
			pb.setProgress(0);
			pb.setVisibility(View.VISIBLE);
		}
	}
	
	

	@Override
	public WebView getWebView() {
		return webView;
	}
	
	
}
