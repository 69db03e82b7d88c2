/*
 * Base for screens that show one picture from a list with Previous and Next. onCreate reads the
 * user, the picture and the list from the intent, finds the start position, wires the buttons and
 * calls show(), which sets currentImage and calls the subclass's loadImage. Subclasses must have
 * built their views in inflateImageDissplayView before that first show, can replace list entries,
 * and add downloads to downloaders, which onDestroy cancels. finish() stores the position under
 * the key the starter used and returns the list as the result.
 */
package com.zenredex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenredex.com.Category;
import com.zenredex.com.Image;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.zenredex.session.AsyncFileDownloader;
import com.ralderio.lolgifs.R;

import java.util.ArrayList;

/**
 * Shows one picture of the list its starter passes, with Previous and Next to move through that
 * list, and a comment button that opens the picture's comments. The subclass finds its views in
 * inflateImageDissplayView and shows a picture in loadImage.
 * On leaving, the position shown is stored under the starter's position key and the list, with
 * the entries the subclass updated, is returned as "arraylist_of_images".
 */
public abstract class ShowImageBaseActivity extends BaseActivity {

	/**
	 * Starters pass their position under one of these keys. If several are present, the last one
	 * in this order is used and is the key finish() writes back to.
	 */
	private static final String[] POSITION_KEYS = { "positionMainPageActivity", "positionMyProfileActivity",
			"positionSearchImageActivity", "position" };

	protected ImageView ptzImageView;
	protected ImageLoader il;
	protected ProgressBar pb;
	protected Image currentImage, tempImage;
	protected Category imageCategory;
	protected User user;
	/**
	 * count is the position shown; advanceCount is one past the highest position shown so far.
	 */
	protected int count, advanceCount;
	protected ArrayList<Image> imageList;
	/**
	 * Subclasses add their running downloads here, and onDestroy cancels them all.
	 */
	protected ArrayList<AsyncFileDownloader> downloaders = new ArrayList<AsyncFileDownloader>();
	private String positionKey;

	public abstract void loadImage(Image image, int position);

	public abstract void inflateImageDissplayView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image_webview);
		il = new ImageLoader(this, Common.getCacheImagesPath(getApplicationContext()));
		il.setRequiredImageSize(getResources().getDisplayMetrics().widthPixels);
		pb = (ProgressBar) findViewById(R.id.progressBar);
		// Runs after setContentView and before show() below, so the subclass's views exist by the
		// time loadImage is first called.
		inflateImageDissplayView();

		Intent intent = getIntent();
		user = intent.getParcelableExtra("user");
		if (user == null) {
			user = Common.getCurrentUser(getApplicationContext());
		}
		Image image = intent.getParcelableExtra("image");
		imageList = intent.getParcelableArrayListExtra("arraylist_of_images");
		if (imageList == null) {
			imageList = new ArrayList<Image>();
		}
		// indexOf finds the picture by Image.equals and gives -1 when it is not in the list. A
		// position extra, when present, overrides this index.
		count = imageList.indexOf(image);
		for (String key : POSITION_KEYS) {
			if (intent.hasExtra(key)) {
				positionKey = key;
				count = intent.getIntExtra(key, count);
			}
		}
		// A picture not found in the list is appended to the end, so the screen always has an
		// entry to show.
		if (count < 0) {
			imageList.add(image);
			count = imageList.size() - 1;
		}

		findViewById(R.id.btnBackShowImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnPreviousShowImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// show() ignores positions outside the list, so Previous on the first picture and
				// Next on the last do nothing.
				show(count - 1);
			}
		});
		findViewById(R.id.btnNextShowImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(count + 1);
			}
		});
		findViewById(R.id.btnComment_showImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent comments = new Intent(ShowImageBaseActivity.this, ShowCommentActivity.class);
				// The comments screen receives the comments address with this picture's id
				// appended, plus the id and the picture itself.
				comments.putExtra("http://ralderio.com/lolgifs/api/getDataV5.php?", Common.COMMENTS_URL + "imageid=" + currentImage.getId());
				comments.putExtra("title", "Comments");
				comments.putExtra("imageids", currentImage.getId());
				comments.putExtra("image", currentImage);
				startActivity(comments);
			}
		});
		show(count);
	}

	private void show(int position) {
		// An out-of-range position leaves count and currentImage unchanged.
		if (position < 0 || position >= imageList.size()) {
			return;
		}
		count = position;
		currentImage = imageList.get(count);
		tempImage = currentImage;
		// Showing 0 and then 3 makes advanceCount 4; moving back to 1 keeps it at 4.
		if (advanceCount <= count) {
			advanceCount = count + 1;
		}
		loadImage(currentImage, count);
	}

	Image getImageinImageList(int position) {
		return imageList.get(position);
	}

	/**
	 * Replaced entries are part of the list that finish() returns to the starter.
	 */
	void updateImageinImageList(int position, Image image) {
		imageList.set(position, image);
	}

	@Override
	public void finish() {
		if (positionKey != null) {
			// Only a starter that passed a position key gets the last position stored, under that
			// same key; commit() writes it before the screen closes.
			getSharedPreferences("LOLPics", MODE_PRIVATE).edit().putInt(positionKey, count).commit();
		}
		// The result is RESULT_OK on every way out, including the Back button, so the starter
		// always receives the possibly updated list.
		setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("arraylist_of_images", imageList));
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (AsyncFileDownloader downloader : downloaders) {
			// cancel(true) also interrupts a download that is running, not only ones still queued.
			downloader.cancel(true);
		}
	}
}
