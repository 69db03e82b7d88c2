/*
 * Checks RotateImageActivity on a 40 by 20 PNG written to the cache directory. One right turn and
 * a confirm must finish the screen with RESULT_OK and an image-path whose decoded bitmap is 20
 * wide and 40 high, the sides swapped by a quarter turn.
 */
package com.zenredex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralderio.lolgifs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** RotateImageActivity: turning an image and handing the turned copy back or on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RotateImageTest {

	/**
	 * Writes a blank w by h PNG under name in the cache directory and returns the absolute path,
	 * the form the screen reads from image-path.
	 */
	static String writeImage(String name, int w, int h) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}

	@Test
	public void turnedCopyIsReturnedForTheCaller() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RotateImageActivity.class);
		intent.putExtra("image-path", writeImage("wide.png", 40, 20));
		intent.putExtra("scale", true);
		RotateImageActivity rotate = Robolectric.buildActivity(RotateImageActivity.class, intent).setup().get();
		rotate.findViewById(R.id.btnRotateRight).performClick();
		rotate.findViewById(R.id.right_button).performClick();

		assertTrue(rotate.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(rotate).getResultCode());
		// Decoding the returned path checks the saved file rather than the view on screen.
		Bitmap turned = BitmapFactory.decodeStream(
				new FileInputStream(shadowOf(rotate).getResultIntent().getStringExtra("image-path")));
		assertEquals(20, turned.getWidth());
		assertEquals(40, turned.getHeight());
	}
}
