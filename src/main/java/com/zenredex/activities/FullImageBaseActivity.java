/*
 * Base for the full-screen image screens: it reads the Image from the "image" extra and picks a
 * layout. It then asks the subclass to find its image view and sets up an ImageLoader sized to the
 * screen width. Android calls onResume after onCreate, so loadImage runs with the image and loader
 * already set, and again on every return to the screen. onPause releases the bitmap and the
 * loader's in-memory images.
 */
package com.zenredex.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zenredex.com.Image;
import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.ralderio.lolgifs.R;

public abstract class FullImageBaseActivity extends BaseActivity {

	/**
	 * True on platform versions before Froyo, which always get the web view layout.
	 */
	private boolean isBelowFroyo = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
	protected ImageView ptzImageView;
	protected boolean isLoadedMore = false;
	private Button btnBack;
	protected ImageLoader il;
	private Image image;

	@Override
	protected void onPause() {
		super.onPause();
		try {
			ptzImageView.setImageBitmap(null);
		} catch (Exception e) {}
		catch(Error e){}
		il.clearAllInMemoryImages();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadImage(image);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		image =getIntent().getParcelableExtra("image");
		// The web view layout is used below Froyo or when the URL ends in ".gif", for example
		// "a.gif"; "a.jpg" on a later version gets the fullscreen layout.
		setContentView(isBelowFroyo || image.getImageurl().endsWith(".gif")? R.layout.fullscreen_webview : R.layout.fullscreen );
		// Must run after setContentView so the subclass can find its view in the chosen layout.
		inflateImageDissplayView();
		il = new ImageLoader(this, Common.getCacheImagesPath(getApplicationContext()));
		// Passes the screen width in pixels to the loader as the required image size.
		il.setRequiredImageSize(getResources().getDisplayMetrics().widthPixels);
		
		btnBack = (Button) findViewById(R.id.btnBackFullImage);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	public abstract void loadImage(Image image);

	public abstract void inflateImageDissplayView();
}
