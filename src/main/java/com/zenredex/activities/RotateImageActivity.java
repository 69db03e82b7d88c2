/*
 * Lets the user turn a picture in quarter steps and then hands the result on. The "image-path"
 * extra makes the screen return a result; otherwise it reads "lol_image_path" and continues the
 * create or load chain by the "action" extra. rotate() replaces the shown bitmap and marks it
 * turned. done() writes a JPEG to the image cache only when the picture was turned or scaled, then
 * either returns its path or starts the next screen. A picture that cannot be read closes the
 * screen at once with RESULT_CANCELED.
 */
package com.zenredex.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Turns an image left or right. Started for a result with "image-path" (and "scale" true for a
 * 600x600-bounded copy), it returns RESULT_OK with "image-path" of the written copy, or
 * RESULT_CANCELED. Started with "lol_image_path" and "action" (the LoadOrCreate screens), it goes
 * on with the turned image and the same action: to AddTextActivity when creating a meme (0), a
 * poster (1) or a caption (3), else (loading, 4 and 5) to PreviewActivity.
 */
public class RotateImageActivity extends BaseActivity {

	private static final String TAG = "RotateImageActivity";
	private String imagePath;
	private boolean forResult;
	private boolean scale;
	private Bitmap bitmap;
	private boolean rotated;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rotate_image);

		// The presence of this key alone selects result mode; the chain mode reads the other key.
		imagePath = getIntent().getStringExtra("image-path");
		forResult = imagePath != null;
		if (!forResult) {
			imagePath = getIntent().getStringExtra("lol_image_path");
		}
		scale = getIntent().getBooleanExtra("scale", false);

		// The right button reads "Done" when returning a result and "Next" when continuing the
		// chain.
		LolTitleBar titleBar = new LolTitleBar(this, getString(R.string.lol_cancel), forResult ? "Done" : "Next");
		titleBar.setRightButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		imageView = (ImageView) findViewById(R.id.imageview);
		findViewById(R.id.btnRotateLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// postRotate turns clockwise on screen, so 270 degrees is one quarter turn to the
				// left.
				rotate(270);
			}
		});
		findViewById(R.id.btnRotateRight).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotate(90);
			}
		});

		try {
			// With "scale", the picture is bounded by 600x600; otherwise by the screen width, both
			// ways.
			int size = scale ? 600 : getResources().getDisplayMetrics().widthPixels;
			bitmap = Common.getScaledBitmap(this, imagePath, size, size);
		} catch (Exception e) {
			Log.e(TAG, "Could not read " + imagePath, e);
		}
		// The caller always gets RESULT_CANCELED when the picture could not be read.
		if (bitmap == null) {
			Toast.makeText(this, "The image could not be read.", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		imageView.setImageBitmap(bitmap);
	}

	private void rotate(int degrees) {
		Matrix mtx = new Matrix();
		mtx.postRotate(degrees);
		// Each turn builds a new bitmap from the current one, with filtering on, and swaps width
		// and height: 600x400 becomes 400x600. Four turns return to the start.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
		imageView.setImageBitmap(bitmap);
		rotated = true;
	}

	/** Writes the shown image when it was turned or scaled; the untouched original goes on as it is. */
	private void done() {
		String path = imagePath;
		// An untouched, unscaled picture passes on its original path, so it is not re-encoded as
		// JPEG.
		if (rotated || scale) {
			File file = new File(Common.getCacheImagesPath(this), "rotated_" + System.currentTimeMillis() + ".jpg");
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
				path = file.getAbsolutePath();
			} catch (Exception e) {
				Log.e(TAG, "Could not write " + file, e);
				Toast.makeText(this, "The image could not be saved.", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// In result mode the screen closes itself. In chain mode it stays open, so Back returns
		// here.
		if (forResult) {
			setResult(RESULT_OK, new Intent().putExtra("image-path", path));
			finish();
		} else {
			int action = getIntent().getIntExtra("action", -1);
			// A missing action gives -1, which goes to PreviewActivity.
			Intent next = new Intent(this, action == 0 || action == 1 || action == 3 ? AddTextActivity.class
					: PreviewActivity.class);
			next.putExtra("lol_image_path", path);
			next.putExtra("action", action);
			startActivity(next);
		}
	}
}
