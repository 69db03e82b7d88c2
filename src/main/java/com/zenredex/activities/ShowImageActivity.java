/*
 * Shows a full-size image in a zoomable view on top of the shared image viewer. loadImage looks up
 * the image's category, resets zoom for full images and clears the loader's memory cache. It then
 * makes sure the zoomable view exists and asks the ImageLoader to fetch the URL-encoded image path
 * appended to the base URL. onImageLoaded, registered as the loader's listener, shows the view
 * only for the current image's URL and ends the activity after any failed download.
 */
package com.zenredex.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenredex.com.Category;
import com.zenredex.com.Image;
import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.zenredex.common.Log;
import com.zenredex.common.MyApplication;
import com.ralderio.lolgifs.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.net.URLEncoder;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.FROYO)
public class ShowImageActivity extends ShowImageBaseActivity implements ImageLoader.OnImageLoadedListener{
	
	
	@Override 
	public void loadImage(Image image, int currentImagePosition){		
		
		Log.v("CheckPointShowImageAactivity->loadImage", "in load image function");
		currentImage = image;
		MyApplication ma = (MyApplication)getApplication();	
		// A probe that holds only the category id is matched against the application's categories;
		// with no match, indexOf returns -1 and imageCategory stays null.
		Category c = new Category();
		c.setCategoryId(image.getCategoryid());
		int index = ma.getCategories().indexOf(c);
		
		imageCategory = null;
		if(index >= 0){		
			imageCategory = ma.getCategories().get(index);		
		}
		
		// reset zoom for full images that are neither gifs nor thumbnails
		 
		  if (!tempImage.getImageurl().endsWith(".gif")&& !tempImage.getImageurl().contains("thumbs")){		  
				 ptzImageView.setImageBitmap(null);
				 ((ImageViewTouch)ptzImageView).zoomTo(1f, 50f);
				 ((ImageViewTouch)ptzImageView).setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);				 
		  }		  
		 
		  il.clearAllInMemoryImages();
		  
		  // Dropping the reference makes inflateImageDissplayView look the view up again, reusing
		  // it if it is already in the layout.
		  ptzImageView = null;		  
		  inflateImageDissplayView();
		  // The path is URL-encoded before it is appended; onImageLoaded compares against the same
		  // base-plus-encoded form, built from currentImage.
		  il.displayImage(Common.FULL_IMAGE_BASE_URL+URLEncoder.encode(tempImage.getImageurl()), this, ptzImageView);
			
		  pb.setVisibility(View.GONE);
		  ptzImageView.setVisibility(View.VISIBLE);
		  Log.v("LOLPics", "image url to load::" +Common.FULL_IMAGE_BASE_URL+tempImage.getImageurl());
		  il.setOnImageLoadedListener(this);
		  Log.v("LOLPics", "Finished");
	}
	

	@Override
	public void onImageLoaded(ImageView imageView, String url, boolean dowloadWasSuccessful,	Bitmap b) {
		// Results for other URLs, such as an earlier image still downloading, do not change what
		// is visible.
		if(url.equals(Common.FULL_IMAGE_BASE_URL+URLEncoder.encode(currentImage.getImageurl()))){
			ptzImageView.setVisibility(View.VISIBLE);	
			ptzImageView.bringToFront();
			pb.setVisibility(View.GONE);
		}	
		
		// A failed download of any URL shows the alert; dismissing it finishes the activity.
		if(!dowloadWasSuccessful){
			Common.showAlert(this, "LOL Gifs", getString(R.string.make_sure_you_are_connected_to_internet), new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
		}
	}

	/**
	 * Finds the zoomable view. The shared viewer layout holds a web view only, so the first call
	 * puts a zoomable view over it.
	 */
	@Override
	public void inflateImageDissplayView(){
		ptzImageView = (ImageView) findViewById(R.id.photo_imageview);
		if (ptzImageView == null) {
			ptzImageView = new ImageViewTouch(this);
			// Giving the new view this id lets the next lookup find it, so later calls reuse it
			// instead of adding another.
			ptzImageView.setId(R.id.photo_imageview);
			((ViewGroup) findViewById(R.id.imagelayout1)).addView(ptzImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}
}
