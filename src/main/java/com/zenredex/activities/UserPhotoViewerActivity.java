/*
 * Shows one user's photo at full screen width. The user comes from saved state, then from the
 * launching intent, then from the stored current user, and the screen closes at once if none is
 * found. The image loader is built in onCreate and asked for the photo both once the view is laid
 * out and on every resume. Its in-memory cache is dropped on pause, and a failed download falls
 * back to a placeholder picked by gender.
 */
package com.zenredex.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

import java.net.URLEncoder;

public class UserPhotoViewerActivity extends BaseActivity {


	private ImageLoader il = null;
	
	private ImageView photoImageView;
	private User user = null;
	


	
	@Override
	protected void onPause() {
		super.onPause();
	
		try
		{
			// Any exception here is swallowed, so pausing never fails because of the loader.
			il.clearInMemoryCache();
		}catch(Exception e) {}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A path with a slash gets "large/" put in front of it, while a bare name is URL-encoded
		// instead; for example "a b.jpg" becomes "a+b.jpg" after the base URL.
		il.displayImage(Common.URL_IMAGE_LIST + (user.getImageUrl().contains("/") ? "large/" + user.getImageUrl() : URLEncoder.encode(user.getImageUrl())), this, photoImageView);
			
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lol_photo_viewer);
	
		if(savedInstanceState != null)
			user = savedInstanceState.getParcelable("current_user");
		
		if(user == null)
			user = getIntent().getParcelableExtra("user");

		if(user == null)
			user = Common.getCurrentUser(getApplicationContext());

		if(user == null)
		{
			finish();
		}
		else
		{

		il = new ImageLoader(this, Common.getCacheImagesPath(getApplicationContext()));
		// Asks the loader for images sized to the screen width in pixels.
		il.setRequiredImageSize(getResources().getDisplayMetrics().widthPixels);
		il.setOnImageLoadedListener(new ImageLoader.OnImageLoadedListener(){

			@Override
			public void onImageLoaded(ImageView imageView, String url, boolean dowloadWasSuccessful, Bitmap bitmap) {
				photoImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				
				// On success the loader has set the bitmap itself, so only failure is handled
				// here, and a gender other than F or M leaves the view as it was.
				if(!dowloadWasSuccessful)
				{

					if(user.getGender().equalsIgnoreCase("F"))
					{
						photoImageView.setImageResource(R.drawable.adduser_female);
					}
					else
						if(user.getGender().equalsIgnoreCase("M"))
						{
							photoImageView.setImageResource(R.drawable.adduse);
						}

				}
				
			}});
		
		photoImageView = (ImageView) findViewById(R.id.photo_imageview);
		// Posted so the request runs after the view is attached and laid out.
		photoImageView.post(new Runnable() {
			
			@Override
			public void run() {
				Log.i("Loading: ", Common.URL_IMAGE_LIST + (user.getImageUrl().contains("/") ? "large/" + user.getImageUrl() : URLEncoder.encode(user.getImageUrl())));
				il.displayImage(Common.URL_IMAGE_LIST + (user.getImageUrl().contains("/") ? "large/" + user.getImageUrl() : URLEncoder.encode(user.getImageUrl())), UserPhotoViewerActivity.this, photoImageView);
			}
		});
		LolTitleBar ltb = new LolTitleBar(this, getString(R.string.lol_back),"");
		ltb.setTitle(user.getUserName());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the key onCreate reads first, so a recreated screen keeps the same user.
		if(user != null)
			outState.putParcelable("current_user", user);
	}
	
}
