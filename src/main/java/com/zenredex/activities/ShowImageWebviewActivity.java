/*
 * Shows one image at a time as an HTML page in a WebView, after AsyncFileDownloader has fetched it
 * into the image cache. loadImage resets the screen, records the current image and starts its
 * download. The downloader reports back through the listener callbacks, which change the screen
 * only when the reported name matches the current image's URL. Each finished download may start a
 * prefetch of a later image, and a finished current image is drawn in a fresh WebView and marked
 * seen in the database.
 */
package com.zenredex.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenredex.com.Category;
import com.zenredex.com.Image;
import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.zenredex.common.MyApplication;
import com.zenredex.database.DatabaseHelper;
import com.zenredex.session.AsyncFileDownloader;
import com.zenredex.session.ConnectionToHttpListener;
import com.ralderio.lolgifs.R;

import java.io.File;

public class ShowImageWebviewActivity extends ShowImageBaseActivity implements ConnectionToHttpListener {
	private WebView webView;
	private Image currentGif;
	private LinearLayout reDownloadContainer;
	private Button reDownload;
	int	currentPosition;


	@Override
	public void inflateImageDissplayView() {
		webView  = (WebView) findViewById(R.id.webview);
		reDownload = (Button) findViewById(R.id.reDownload);
		reDownloadContainer = (LinearLayout) findViewById(R.id.redownloadContainer);
		reDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries with the image and position saved by the last loadImage.
				loadImage(currentGif,currentPosition);

			}
		});


	}
	@Override
	public void loadImage(Image image,int position) {
		this.currentPosition = position; 
		Log.v("CheckPointShowImageWebViewAactivity->loadImage", "in load image function");
		pb.setProgress(0);
		pb.setVisibility(View.VISIBLE);
		reDownloadContainer.setVisibility(View.GONE);	
		webView.setVisibility(View.GONE);
		currentGif = image;

		MyApplication ma = (MyApplication)getApplication();
		Category c = new Category();
		c.setCategoryId(image.getCategoryid());

		// indexOf looks for a Category carrying only this id, so a match depends on Category's
		// equals; with no match imageCategory stays null.
		int index = ma.getCategories().indexOf(c);

		imageCategory = null;
		if(index>=0){
			imageCategory = ma.getCategories().get(index);
		}

		Log.v("CheckPointShowImageWebViewAactivity->loadImage", "Starting tHREAD");
		Log.v("CheckPointShowImageWebViewAactivity->loadImage", Common.getCacheImagesPath(this).getAbsolutePath());

		// The downloader gets its own copy, while the original is flagged as downloading and
		// written back to the shared list.
		Image timage = new Image();
		timage.copy(image);
		AsyncFileDownloader downloader = new AsyncFileDownloader(timage, this, this);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// From Honeycomb on, execute runs tasks one after another, so the pool executor lets
			// several downloads run at once.
			downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
		}else{
			downloader.execute(new String[]{""});
		}
		downloaders.add(downloader);

		image.setDownloading(true);

		super.updateImageinImageList(position, image);
		Log.v("LOLPics", "Finished");
		Log.v("LOLPics", "Finished");

	}




	@Override
	public void ConnectionReceivedFileProgress(float percentage,String forImage) {
		Log.v("Progress For",forImage);
		Log.v("Current is",currentGif.getImageurl());
		if(currentGif.getImageurl().equalsIgnoreCase(forImage)){
			// Only the current image moves the bar; the cast truncates, so 42.9 shows as 42.
			pb.setProgress((int) percentage);
		}
	}

	@Override
	public void ConnectionReceivedFileDone(String forImage) {

		// Each finished download starts at most one prefetch, up to four places past count and
		// never past the list's end. For example, with count 3 and advanceCount 5, index 5 starts
		// and advanceCount becomes 6, and the chain stops once advanceCount reaches 7.
		if( advanceCount< (count+4) && advanceCount < imageList.size() ){
			//prefetch the next image in the list

			Image nextImage = super.getImageinImageList(advanceCount);
			Image timage = new Image();
			timage.copy(nextImage);
			AsyncFileDownloader downloader = new AsyncFileDownloader(timage, this, this);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
			}else{
				downloader.execute(new String[]{""});
			}
			downloaders.add(downloader);
			nextImage.setDownloading(true);
			super.updateImageinImageList(advanceCount, nextImage);

			advanceCount++;
		}

		if(currentGif.getImageurl().equalsIgnoreCase(forImage)){

			if(rl == null){
				rl = (RelativeLayout)findViewById(R.id.imagelayout1);
			}
			String base = Common.CACHE_IMAGES_PATH.getPath();
			// forImage names both the file in the cache directory and the path under the
			// full-image URL.
			String imagePath = "file://"+base+"/"+forImage;

			String html = 	
					"<html style=\"height:100%\">" +
							"<head>" +
							"<META HTTP-EQUIV=\"CACHE-CONTROL\" CONTENT=\"NO-CACHE\">"+
							"<META HTTP-EQUIV=\"PRAGMA\" CONTENT=\"NO-CACHE\">"+

							" </head>"+		    	
							"<body  style=\"padding:0x;margin:0px; background-color:white;height:100%;text-align:center;\">" +

							"<img id=\""+System.currentTimeMillis()+"\" align=\"middle\"  style=\"max-width:100%;height:auto;\" src=\""+imagePath+"\">"+	

							"</body>" +
							"</html>";

			// The old WebView is removed and a new one is built for each image rather than
			// reloaded.
			rl.removeView(webView);

			webView = null;
			webView  = new WebView(this);
			webView.getSettings().setAllowFileAccess(true);
			webView.setLayoutParams( new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			}

			// The time-based fix query gives every load a distinct base URL.
			webView.loadDataWithBaseURL(Common.FULL_IMAGE_BASE_URL+forImage+"?fix="+System.currentTimeMillis() ,html, "text/html", "utf-8", Common.FULL_IMAGE_BASE_URL+forImage+"?fix="+System.currentTimeMillis());			
			rl.addView(webView);

			webView.setVisibility(View.VISIBLE);
			pb.setVisibility(View.GONE);


			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try{
						DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
						// Runs off the UI thread, and a failure is ignored, leaving the image
						// unmarked; a logged-out user is recorded as an empty id.
						dbHelper.setSeen(tempImage.getId(),(user == null ? "" : user.getUserId()));
					}catch(Exception ex){

					}

				}
			});
			t.start();


		}
	}

	@Override
	public void ConnectionReceivedFileStarted(String forImage) {

		if(currentGif.getImageurl().equalsIgnoreCase(forImage)){
		}



	}

	@Override
	public void ConnectionReceivedError(String forImage) {

		if(currentGif.getImageurl().equalsIgnoreCase(forImage)){

			// The list entry is no longer flagged as downloading, and the retry button takes the
			// progress bar's place.
			currentGif.setDownloading(false);
			super.updateImageinImageList(currentPosition , currentGif);
			pb.setVisibility(View.GONE);
			reDownloadContainer.setVisibility(View.VISIBLE);	
		}

	}


	Thread thread;
	boolean booler;
	RelativeLayout rl;

	/**
	 * Scans one file into the media store. setScanner must receive the connection before it
	 * connects, because onMediaScannerConnected uses it to scan the file and onScanCompleted
	 * disconnects it.
	 */
	public class MyMediaConnectorClient
	implements MediaScannerConnection.MediaScannerConnectionClient{
		private MediaScannerConnection _scanner=null;
		private final File _file;

		public MyMediaConnectorClient(File file){
			_file = file;
		}

		public void setScanner(MediaScannerConnection aScanner){
			_scanner=aScanner;
		}

		@Override
		public void onMediaScannerConnected() {
			_scanner.scanFile(_file.getAbsolutePath(), null);
		}
		@Override
		public void onScanCompleted(String path, Uri uri) {
			Log.i("LOLPics", "Finished scanning!");
			_scanner.disconnect();
		}
	}
}
