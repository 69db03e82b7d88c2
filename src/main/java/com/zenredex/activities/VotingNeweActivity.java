/*
 * Shows each picture to vote on in a pinch-zoom image view loaded through the image loader, not in
 * a web view. loadImage resets zoom and fit, drops images held in memory, requests the full-size
 * picture, and hides the progress bar once the loader reports that exact URL.
 */
package com.zenredex.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zenredex.com.Image;
import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.net.URLEncoder;

public class VotingNeweActivity extends VotingBaseActivity implements View.OnClickListener {
	

	public void inflateImageDissplayView()
	{
		ptzImageView = (ImageViewTouch) findViewById(R.id.photo_imageview);
	}
	
	
	@Override
	public void loadImage(Image image) {
	
		
		try
		{
			ptzImageView.setImageBitmap(null);
		}
		catch(Exception | Error e)
		{
		}
	
		ptzImageView.setImageBitmap(null);
		((ImageViewTouch) ptzImageView).zoomTo(1f, 50f);
		((ImageViewTouch) ptzImageView).setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
	
		il.clearAllInMemoryImages();
		il.displayImage(Common.FULL_IMAGE_BASE_URL + URLEncoder.encode(image.getImageurl()), this, ptzImageView);
		il.setOnImageLoadedListener(new ImageLoader.OnImageLoadedListener() {

			@Override
			public void onImageLoaded(ImageView imageView, String url,
					boolean dowloadWasSuccessful, Bitmap bitmap) {
				// The loader may report other requests too, so only the callback for this
				// picture's URL reveals the view and hides the progress bar, whether or not the
				// download succeeded.
				if(url.equals(Common.FULL_IMAGE_BASE_URL + URLEncoder.encode(image.getImageurl())))
				{
					ptzImageView.setVisibility(View.VISIBLE);
					ptzImageView.bringToFront();
					pb.setVisibility(View.GONE);
				}
				
			}
		});

	
		Log.v("LOLPics","Finished");	
		
	}
	
	@Override
	public WebView getWebView() {
		return (WebView) findViewById(R.id.webview);
	}


	@Override
	public void loadImage(Image image, int adCount) {
		// The ad count is not used, so both overloads load the same way.
		loadImage(image);
	}
	

}
