/*
 * Lets the user pick a photo for a meme and sends it to RotateImageActivity. The load button goes
 * straight to the gallery picker, while the create button offers a popup of gallery or camera;
 * either way, createMeme records which button started the flow. The camera path reserves a
 * MediaStore row whose URI the camera writes into. That URI is kept in a field which, together
 * with the flag, is saved in the bundle across recreation. onActivityResult passes the picked URI
 * to useImage, which resolves a file path and marks create versus load only through the action
 * extra.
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

public class LoadOrCreateMemeActivity extends BaseActivity implements View.OnClickListener{
	
	private static final int REQ_CROP = 0;
	private Uri imageUri;
	private Button createMemeButton;
	private Button loadMemeButton;
	/**
	 * Set in onClick before any picker starts; useImage turns it into action 0 when true and 4
	 * when false.
	 */
	private boolean createMeme;
	private String loggedInUser;
	private static final String TAG = "LoadOrCreateMemeActivity";
	private String imagePath = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A screen recreated while the camera ran gets back what the camera's result needs.
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("image_uri");
			createMeme = savedInstanceState.getBoolean("createMeme");
		}
		setContentView(R.layout.load_or_create_meme);
		
		inflateViewsFromXml();
		
		setListenersOnViews();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys match the reads in onCreate; the camera result depends on imageUri surviving
		// recreation.
		outState.putParcelable("image_uri", imageUri);
		outState.putBoolean("createMeme", createMeme);
	}

	private void setListenersOnViews() {
		loadMemeButton.setOnClickListener(this);
		createMemeButton.setOnClickListener(this);
	}

	private void inflateViewsFromXml() {
		LolTitleBar titleBar = new LolTitleBar(this, this.getString(R.string.lol_back),"");
		titleBar.setTitle(R.string.lol_meme);
		
		createMemeButton = (Button)findViewById(R.id.create_meme_button);
		loadMemeButton = (Button)findViewById(R.id.load_meme_button);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.load_meme_button:
			createMeme = false;
			getPhotoFromGallery();
		break;
		case R.id.create_meme_button:
			createMeme = true;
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
		
		// Position 0 is the gallery entry and 1 the camera entry, following array; the popup is
		// dismissed before either one starts.
		lvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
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
		// Falls back to the internal image collection whenever external storage is not in the
		// "mounted" state.
		if (!"mounted".equals(Environment.getExternalStorageState())) {
			intent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, 1);
	}

	protected void getPhotoFromCamera() {
		// first lets insert image meta data in media data base
		ContentValues values = new ContentValues();
		// The title is the current Date.toString text with colons and spaces removed, plus .jpg;
		// for example, a time of 09:05:00 contributes 090500.
		values.put(MediaStore.Images.Media.TITLE, Calendar.getInstance().getTime().toString()
				.replace(":", "").replace(" ", "")
				+ ".jpg");
		values.put(MediaStore.Images.Media.DESCRIPTION, "LOL");

		// get a URI from media database for this
		try {
			// Reserves a MediaStore row, external first and then internal. If both fail, an alert
			// is shown and the camera is not started.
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
		// The capture result is read from this URI, not from the returned Intent.
		startCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(startCamera, 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		boolean imageSelected;
		// A cancelled or failed result returns before the switch, so no screen opens.
		if (resultCode != RESULT_OK) {
			Log.i(TAG, "Failure code returned");
			return;
		}
		switch (requestCode) {

		case 1:
			if (data != null) {
				// Gallery results carry the chosen URI in the Intent; a null Intent is only
				// logged.
				this.imageUri = data.getData();
				Log.i(TAG, "Images selected: " + imageUri);
				imageSelected = true;
				useImage(imageUri, imageSelected);
			} else {
				Log.i(TAG, "DATA IS NULL");
			}
			break;
		// Uses the field set in getPhotoFromCamera or restored in onCreate, since the camera wrote
		// to that URI.
		case 2:
			Log.i(TAG, "Images selected: " + imageUri);
			imageSelected = true;
			useImage(imageUri, imageSelected);
			break;
		case REQ_CROP:
			Intent intentMeme;
			if (createMeme) {
				intentMeme = new Intent(this, RotateImageActivity.class);
			} else {
				intentMeme = new Intent(this, UploadPicActivity.class);
			}
			intentMeme.putExtra("action", 0);
			intentMeme.putExtra("user", loggedInUser);
			intentMeme.putExtra("lol_image_path", imagePath);
			startActivity(intentMeme);
			break;
		}
	}
	
	private void useImage(Uri imageUri,boolean imageSelected){
		// The next screen receives the file path, not the URI.
		imagePath = Common.getRealPathFromURI(this, imageUri);
		Intent intentMeme = new Intent(this,RotateImageActivity.class);
		// Both flows open RotateImageActivity, and the action extra tells them apart: create gives
		// 0, load gives 4.
		intentMeme.putExtra("action", createMeme ? 0 : 4);
		intentMeme.putExtra("user",loggedInUser);
		intentMeme.putExtra("lol_image_path",imagePath);
		startActivity(intentMeme);
	}

	
}
