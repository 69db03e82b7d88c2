/*
 * Shows the image whose path comes in the launching intent and lets the user go on to an upload
 * screen, carrying the description, current user, action code and image path along. The loader
 * displays the image in onResume, and the bitmap is released in onPause, so the image is held only
 * while the screen is in the foreground. A crop screen can be started for a result. A path it
 * returns replaces imagePath, and the next onResume shows the new path.
 */
package com.zenredex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

public class PreviewActivity extends BaseActivity {

	/**
	 * Set from the "lol_image_path" extra in onCreate and replaced by any path the crop screen
	 * returns; both the display and the upload intent read it.
	 */
	private String			imagePath	= null;
	private ImageView		previewImageView;
	private ImageLoader		lil;

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Detaches the bitmap from the view before the loader's in-memory images are cleared
			// below.
			previewImageView.setImageBitmap(null);
		} catch (Exception ee) {
			// releasing the bitmap is best effort
		} catch (Error e) {
			// releasing the bitmap is best effort
		}
		lil.clearAllInMemoryImages();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again after the crop screen closes; onActivityResult is
		// delivered before onResume, so a returned path is what gets loaded here.
		lil.displayImage(imagePath, PreviewActivity.this, previewImageView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imagePath = getIntent().getStringExtra("lol_image_path");
		setContentView(R.layout.lol_preview);

		lil = new ImageLoader(PreviewActivity.this, Common.getCacheImagesPath(getApplicationContext()));

		// The screen width in pixels is given as the required image size.
		lil.setRequiredImageSize(getResources().getDisplayMetrics().widthPixels);

		inflateViewsFromXml();
		Button cropButton = (Button) findViewById(R.id.crop_button);
		cropButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("LOLPics", "Cropping...");
				doCrop();
			}
		});
		cropButton.setVisibility(View.INVISIBLE);
	}

	private void inflateViewsFromXml() {
		LolTitleBar ltb = new LolTitleBar(this, getString(R.string.lol_back), "Next");
		ltb.setTitle(R.string.lol_preview);
		ltb.setRightButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent uploadPicIntent = new Intent(PreviewActivity.this, UploadPicActivity.class);

				// A missing description is sent as an empty string, and a missing action is sent
				// as -1.
				uploadPicIntent.putExtra(
						"description",
						getIntent().getStringExtra("description") == null ? "" : getIntent().getStringExtra(
								"description"));
				uploadPicIntent.putExtra("user", Common.getCurrentUser(getApplicationContext()));
				uploadPicIntent.putExtra("action", getIntent().getIntExtra("action", -1));
				uploadPicIntent.putExtra("lol_image_path", imagePath);
				startActivity(uploadPicIntent);
			}
		});

		previewImageView = (ImageView) findViewById(R.id.imageview);
	}

	private void doCrop() {
		Intent intent = new Intent(this, RotateImageActivity.class);
		intent.putExtra("image-path", imagePath);
		intent.putExtra("scale", true);
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null returned intent replaces imagePath, whatever the request or result code; if
		// it lacks "image-path", imagePath becomes null.
		if (data != null)
			imagePath = data.getStringExtra("image-path");
	}

}
