/*
 * Lets the user pick a photo for a caption and hands it to the next screen. The load button opens
 * the gallery picker directly, while the create button first offers a popup with two choices,
 * gallery or camera. Each path records which button was pressed in createCaption before the picker
 * starts. The camera path reserves a MediaStore row and passes its URI as the capture output, so
 * the result comes back through the imageUri field rather than the returned Intent; that field and
 * the flag survive recreation through the saved-state bundle. onActivityResult hands the URI to
 * useImage, which starts RotateImageActivity for create or UploadPicActivity for load.
 */
package com.zenredex.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

import java.util.Calendar;

public class LoadOrCreateCaptionsActivity extends BaseActivity implements View.OnClickListener{
	
	private static final int REQ_CROP = 0;
	private Uri imageUri;
	private Button createCaptionButton;
	private Button loadCaptionButton;
	/**
	 * Set by onClick before any picker starts and read when a result arrives: true routes the
	 * image to RotateImageActivity, false routes it to UploadPicActivity.
	 */
	private boolean createCaption;
	private String loggedInUser;
	private static final String TAG = "LoadOrCreateCaptionActivity";
	/**
	 * File path resolved from the picked URI in useImage; it stays null until a picture result has
	 * been handled.
	 */
	private String imagePath = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A screen recreated while the camera ran gets back what the camera's result needs.
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("image_uri");
			createCaption = savedInstanceState.getBoolean("createCaption");
		}
		setContentView(R.layout.load_or_create_caption);
		
		inflateViewsFromXml();
		
		setListenersOnViews();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onCreate; without imageUri, a camera result
		// arriving after recreation would have no URI to use.
		outState.putParcelable("image_uri", imageUri);
		outState.putBoolean("createCaption", createCaption);
	}

	private void setListenersOnViews() {
		loadCaptionButton.setOnClickListener(this);
		createCaptionButton.setOnClickListener(this);
	}

	private void inflateViewsFromXml() {
		LolTitleBar titleBar = new LolTitleBar(this, this.getString(R.string.lol_back),"");
		titleBar.setTitle(R.string.lol_caption);
		
		createCaptionButton = (Button)findViewById(R.id.create_caption_button);
		loadCaptionButton = (Button)findViewById(R.id.load_caption_button);
	}

	@Override
	public void onClick(View v) {
		// The flag is set before the picker starts so that the later result knows which screen to
		// open.
		switch(v.getId()){
		case R.id.load_caption_button:
			createCaption = false;
			getPhotoFromGallery();
		break;
		case R.id.create_caption_button:
			createCaption = true;
			showListViewPopupWindow(v);
		break;
		}
	}
	
	private void showListViewPopupWindow(View v) {
		// Create an array
		final String[] array = {getString(R.string.lol_add_from_gallery),getString(R.string.lol_add_from_camera) };
		final ListViewPopupWindow lvw = new ListViewPopupWindow(this, v, 200, (int)Common.dipToPixel(this, 80), 0, 0);
		// Create an ArrayAdapter
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_1,  array );
		lvw.setAdapter( adapter );
		
		// Positions follow the order of array above: 0 is the gallery entry and 1 is the camera
		// entry; any other position does nothing.
		lvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup is dismissed before the gallery or camera is launched.
				lvw.dismiss();
				switch (position) {
				case 0:
					getPhotoFromGallery();
					break;
				case 1:
					getPhotoFromCamera();
					break;
				}
			}
		});
	}
	
	protected void getPhotoFromGallery() {
		Intent intent;
		// Environment reports the text "mounted" when external storage is usable; in any other
		// state the picker is pointed at the internal image collection instead.
		if (!"mounted".equals(Environment.getExternalStorageState())) {
			intent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		// Request code 1 marks a gallery pick in onActivityResult.
		startActivityForResult(intent, 1);
	}

	protected void getPhotoFromCamera() {
		// first lets insert image meta data in media data base
		ContentValues values = new ContentValues();
		// The title is the Date.toString text with colons and spaces stripped and .jpg appended,
		// so a time part such as 10:15:30 becomes 101530.
		values.put(MediaStore.Images.Media.TITLE, Calendar.getInstance().getTime().toString()
				.replace(":", "").replace(" ", "")
				+ ".jpg");
		values.put(MediaStore.Images.Media.DESCRIPTION, "LOL");

		// get a URI from media database for this
		try {
			// A MediaStore row is reserved first so the camera has a URI to write to. External
			// storage is tried before internal. If both inserts fail, an alert is shown and the
			// camera is not started.
			imageUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			try {
				imageUri = getContentResolver().insert(
						MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
			} catch (Exception ex) {
				Common.showAlert(this, "",
						"Please insert the memory card before using the camera.");
				return;
			}
		}
		Intent startCamera = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the photo to this reserved URI instead of returning it, so the result
		// Intent is not read for request code 2.
		startCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(startCamera, 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		boolean imageSelected;
		// Any cancelled or failed result ends here, leaving imageUri and imagePath as they were
		// and opening no screen.
		if (resultCode != RESULT_OK) {
			Log.i(TAG, "Failure code returned");
			return;
		}
		switch (requestCode) {

		case 1:
			if (data != null) {
				// For a gallery pick, the chosen image's URI comes back in the result Intent and
				// replaces the stored one; with no Intent, nothing is launched.
				this.imageUri = data.getData();
				Log.i(TAG, "Images selected: " + imageUri);
				imageSelected = true;
				useImage(imageUri, imageSelected);
			} else {
				Log.i(TAG, "DATA IS NULL");
			}
			break;
		// A camera result uses the URI reserved in getPhotoFromCamera, which may have been
		// restored in onCreate, because the capture wrote to it.
		case 2:
			Log.i(TAG, "Images selected: " + imageUri);
			imageSelected = true;
			useImage(imageUri, imageSelected);
			break;
		case REQ_CROP:
			Intent intentCaption;
			if (createCaption) {
				intentCaption = new Intent(this, RotateImageActivity.class);
			} else {
				intentCaption = new Intent(this, UploadPicActivity.class);
			}
			intentCaption.putExtra("action", 3);
			intentCaption.putExtra("signup_action", 1);
			intentCaption.putExtra("user", loggedInUser);
			intentCaption.putExtra("lol_image_path", imagePath);
			startActivity(intentCaption);
			break;
		}
	}
	
	private void useImage(Uri imageUri,boolean imageSelected){
		// Converts the content URI to a file path through Common; the next screen receives that
		// path as lol_image_path, not the URI.
		imagePath = Common.getRealPathFromURI(this, imageUri);
		// Example: create, then gallery from the popup, leaves createCaption true and opens
		// RotateImageActivity; the load button sets it false and opens UploadPicActivity.
		Intent intentCaption = new Intent(this,RotateImageActivity.class);
		if(!createCaption){
			intentCaption = new Intent(this, UploadPicActivity.class);
		}
		// The caption flow sends fixed extras, action 3 and signup_action 1, along with the user
		// string and the resolved path.
		intentCaption.putExtra("action", 3);
		intentCaption.putExtra("signup_action", 1);
		intentCaption.putExtra("user",loggedInUser);
		intentCaption.putExtra("lol_image_path",imagePath);
		startActivity(intentCaption);
	}

}
