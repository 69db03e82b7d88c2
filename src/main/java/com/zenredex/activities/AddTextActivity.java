/*
 * Draws text onto a picture for three kinds of result: a meme, a poster or a caption. onCreate
 * picks a layout and the text fields by the "action" extra and loads the image bounded by the
 * screen width. The OK button runs done(), which checks the text, renders it with draw() into a
 * new bitmap and writes that bitmap as a JPEG into the image cache. The file path and the same
 * action are then passed on to PreviewActivity. draw() builds wrapped, centred text blocks through
 * layout() and places them on a Canvas through the static draw(Canvas, ...) helper.
 */
package com.zenredex.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The text step of creating a meme (action 0), a motivational poster (1) or a caption (3), between
 * RotateImageActivity and PreviewActivity. It shows the image from "lol_image_path" with a top and
 * a bottom text, or one text for a caption. OK draws the text onto a copy of the image and goes on
 * to PreviewActivity with the copy and the same action; Cancel goes back.
 */
public class AddTextActivity extends BaseActivity {

	private static final String TAG = "AddTextActivity";
	private int action;
	private Bitmap bitmap;
	private EditText topEditText;
	private EditText bottomEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives -1, which falls through to the meme layout here and to the meme
		// drawing in draw().
		action = getIntent().getIntExtra("action", -1);
		String imagePath = getIntent().getStringExtra("lol_image_path");
		setContentView(action == 3 ? R.layout.create_captions
				: action == 1 ? R.layout.lol_add_text_to_motivational_poster : R.layout.lol_add_text_to_meme);

		LolTitleBar titleBar = new LolTitleBar(this, getString(R.string.lol_cancel), getString(R.string.lol_ok));
		titleBar.setTitle(action == 3 ? R.string.lol_caption : R.string.lol_add_text);
		titleBar.setRightButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		// A caption has only one text field, so bottomEditText stays null, and done() treats it as
		// an empty bottom text.
		if (action == 3) {
			topEditText = (EditText) findViewById(R.id.text_edittext);
		} else {
			topEditText = (EditText) findViewById(R.id.top_edittext);
			bottomEditText = (EditText) findViewById(R.id.bottom_edittext);
		}

		try {
			// The bound is square and equals the screen width in pixels, so a portrait or
			// landscape picture is scaled until its longer side fits that width.
			int size = getResources().getDisplayMetrics().widthPixels;
			bitmap = Common.getScaledBitmap(this, imagePath, size, size);
		} catch (Exception e) {
			Log.e(TAG, "Could not read " + imagePath, e);
		}
		// This covers both a thrown read error and a decoder that returns no bitmap; either way
		// the screen closes before any view uses the bitmap.
		if (bitmap == null) {
			Toast.makeText(this, "The image could not be read.", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.imageview)).setImageBitmap(bitmap);
	}

	/** Either text may be empty, but not both. */
	private void done() {
		// Texts are trimmed, so input made only of spaces counts as empty for the check below.
		String top = topEditText.getText().toString().trim();
		String bottom = bottomEditText == null ? "" : bottomEditText.getText().toString().trim();
		if (top.length() == 0 && bottom.length() == 0) {
			Common.showAlert(this, getString(R.string.lol_add_text), "Please type some text first.");
			return;
		}
		// The millisecond timestamp gives each save its own file name, so going back and pressing
		// OK again never overwrites the image a preview is already showing.
		File file = new File(Common.getCacheImagesPath(this), "text_" + System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				// JPEG at quality 90. The finally block closes the stream even when compress
				// throws, and the outer catch then reports the failure and stays on this screen.
				draw(top, bottom).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Could not write " + file, e);
			Toast.makeText(this, "The image could not be saved.", Toast.LENGTH_SHORT).show();
			return;
		}
		// This screen is not finished, so Back from the preview returns here with the texts still
		// in place.
		Intent preview = new Intent(this, PreviewActivity.class);
		preview.putExtra("lol_image_path", file.getAbsolutePath());
		preview.putExtra("action", action);
		startActivity(preview);
	}

	/**
	 * A meme: the texts across the top and the bottom of the picture. A poster: the picture on a
	 * black frame, the top text as a large title under it and the bottom text as a smaller line. A
	 * caption: the text on a white band above the picture.
	 */
	private Bitmap draw(String top, String bottom) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap copy;
		if (action == 1) {
			// Sizes scale with the picture width. With w=600, the frame is 60, the title is 75 px
			// text and the second line is 37.5 px. The poster is 720 wide and h+180 plus both text
			// heights tall: frame, picture, frame, title, line, frame.
			int frame = w / 10;
			StaticLayout title = layout(top, w / 8f, Color.WHITE, 0, w);
			StaticLayout line = layout(bottom, w / 16f, Color.WHITE, 0, w);
			copy = Bitmap.createBitmap(w + 2 * frame, h + 3 * frame + title.getHeight() + line.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(copy);
			canvas.drawColor(Color.BLACK);
			canvas.drawBitmap(bitmap, frame, frame, null);
			// The text blocks are laid out to the picture's width and start at x=frame, so they
			// are centred under the picture rather than across the whole poster.
			draw(canvas, title, frame, h + 2 * frame);
			draw(canvas, line, frame, h + 2 * frame + title.getHeight());
		} else if (action == 3) {
			// With w=600, the margin is 30 and the text wraps to 540 px at 50 px size. The band is
			// the text height plus 60, and the picture is drawn below the band.
			int margin = w / 20;
			StaticLayout text = layout(top, w / 12f, Color.BLACK, 0, w - 2 * margin);
			int band = text.getHeight() + 2 * margin;
			copy = Bitmap.createBitmap(w, h + band, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(copy);
			canvas.drawColor(Color.WHITE);
			draw(canvas, text, margin, margin);
			canvas.drawBitmap(bitmap, 0, band, null);
		} else {
			// A mutable copy is needed because a Canvas can only draw into a mutable bitmap; the
			// loaded bitmap stays unchanged, so a second OK starts from the clean image.
			copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(copy);
			drawMemeText(canvas, top, w, h, false);
			drawMemeText(canvas, bottom, w, h, true);
		}
		return copy;
	}

	/** Light letters with a dark outline, across the top of the picture or across its bottom. */
	private static void drawMemeText(Canvas canvas, String text, int width, int height, boolean atBottom) {
		// With width 600, the letters are 60 px and the outline stroke is 7.5 px. The top text
		// starts 15 px below the top edge, and the bottom text ends 15 px above the bottom edge.
		float size = width / 10f;
		StaticLayout outline = layout(text, size, Color.BLACK, size / 8, width);
		float y = atBottom ? height - outline.getHeight() - size / 4 : size / 4;
		// The black outline is drawn first and the white fill over it, so the fill covers the
		// inner half of the stroke and the dark edge shows only around the letters.
		draw(canvas, outline, 0, y);
		draw(canvas, layout(text, size, Color.WHITE, 0, width), 0, y);
	}

	/** The text wrapped to the width and centred, in bold; only its outline when stroke is above 0. */
	private static StaticLayout layout(String text, float size, int color, float stroke, int width) {
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(size);
		paint.setColor(color);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		if (stroke > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(stroke);
		}
		// Line spacing multiplier 1 and extra 0 keep the font's natural spacing, and includePad
		// false leaves out the font's top and bottom padding from getHeight().
		return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
	}

	private static void draw(Canvas canvas, StaticLayout layout, float x, float y) {
		// save and restore undo the translate, so each block is placed from the canvas origin and
		// later drawing is not shifted.
		canvas.save();
		canvas.translate(x, y);
		layout.draw(canvas);
		canvas.restore();
	}
}
