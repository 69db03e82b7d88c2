/*
 * Shows one image in the zoomable view supplied by FullImageBaseActivity. Each call to loadImage
 * resets the zoom and clears the loader's memory. It then loads the full-size URL, built as
 * Common.FULL_IMAGE_BASE_URL plus the URL-encoded image path. A load listener brings the view to
 * the front only when the finished URL matches that same string.
 */
package com.zenredex.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zenredex.com.Category;
import com.zenredex.com.Image;
import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.net.URLEncoder;

public class FullImageActivity extends FullImageBaseActivity {
	@Override
	public void loadImage(final Image image) {
		Category c = new Category();
		c.setCategoryId(image.getCategoryid());

		ptzImageView.setImageBitmap(null);
		((ImageViewTouch) ptzImageView).zoomTo(1.0f, 50.0f);
		((ImageViewTouch) ptzImageView).setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		il.clearAllInMemoryImages();
		il.displayImage(Common.FULL_IMAGE_BASE_URL + URLEncoder.encode(image.getImageurl()) + "", this, ptzImageView);
		ptzImageView.setVisibility(View.VISIBLE);
		
		il.setOnImageLoadedListener(new ImageLoader.OnImageLoadedListener() {
			
			@Override
			public void onImageLoaded(ImageView iv, String url, boolean dowloadWasSuccessful, Bitmap b) {
				// Other loads finishing on the shared loader are ignored because their URL
				// differs.
				if(url.equals(Common.FULL_IMAGE_BASE_URL + URLEncoder.encode(image.getImageurl())) ){
					ptzImageView.setVisibility(View.VISIBLE);
					ptzImageView.bringToFront();
				}				
			}
		});
		Log.v("LOLPics", "Finished");
	}

	@Override
	public void inflateImageDissplayView() {
		ptzImageView = (ImageViewTouch) findViewById(R.id.photo_imageview);

	}

}
