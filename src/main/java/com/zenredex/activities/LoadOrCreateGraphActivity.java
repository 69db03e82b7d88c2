/*
 * Picks a photo for a graph screen or opens the graph preview directly. The load button sets
 * createMeme to false and opens the gallery picker. The create button sets it true, shows an alert
 * and starts GraphPreviewActivity at once with whatever imagePath currently holds, which is null
 * until a result has been handled. onActivityResult reads the returned URI and resolves it to a
 * file path. When a picture was actually returned, it starts GraphPreviewActivity or
 * UploadPicActivity according to createMeme.
 */
package com.zenredex.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

import java.util.Calendar;

public class LoadOrCreateGraphActivity extends BaseActivity implements View.OnClickListener{
	
	private Uri imageUri;
	private Button createMemeButton;
	private Button loadMemeButton;
	/**
	 * Read in onActivityResult to choose the next screen; in this class only the load button
	 * starts a picker, and it sets this to false first.
	 */
	private boolean createMeme;
	private String loggedInUser;
	private static final String TAG = "LoadOrCreateGraphActivity";
	private String imagePath = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_or_create_graph);
		
		inflateViewsFromXml();
		
		setListenersOnViews();
	}
	
	private void setListenersOnViews() {
		loadMemeButton.setOnClickListener(this);
		createMemeButton.setOnClickListener(this);
	}

	private void inflateViewsFromXml() {
		LolTitleBar titleBar = new LolTitleBar(this, this.getString(R.string.lol_back),"");
		titleBar.setTitle(R.string.lol_graph);
		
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
			Common.showAlert(this, "", "Uncomment code in onActivityResult");
			// No picker runs on this path; the preview receives the current imagePath, which is
			// null on a fresh screen.
			Intent intentGraph = new Intent(this,GraphPreviewActivity.class);
			intentGraph.putExtra("user", loggedInUser);
			intentGraph.putExtra("lol_image_path", imagePath);
			startActivity(intentGraph);
		break;
		}
	}
	
	protected void getPhotoFromGallery() {
		Intent intent;
		// Outside the "mounted" state, the picker uses the internal image collection.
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
		values.put(MediaStore.Images.Media.TITLE, Calendar.getInstance().getTime().toString()
				.replace(":", "").replace(" ", "")
				+ ".jpg");
		values.put(MediaStore.Images.Media.DESCRIPTION, "LOL");

		// get a URI from media database for this
		try {
			// Tries the external MediaStore collection first and the internal one if that throws;
			// the resulting URI becomes the capture output for request code 2.
			imageUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			try {
				imageUri = getContentResolver().insert(
						MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
			} catch (Exception ex) {
				Common.showAlert(this, "",
						"Please insert the memory card before using the camera.");
			}
		}
		Intent startCamera = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		startCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(startCamera, 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Starts false and becomes true only for an OK result of request 1 that carries an Intent,
		// or of request 2; it gates the launch below.
		boolean imageSelected = false;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 1:
				if (data != null) {
					this.imageUri = data.getData();
					Log.i(TAG, "Images selected: " + imageUri);
					imageSelected = true;
				} else {
					Log.i(TAG, "DATA IS NULL");
				}
				break;
			case 2:
				Log.i(TAG, "Images selected: " + imageUri);
				imageSelected = true;
				break;
			}
		} else {
			Log.i(TAG, "Failure code returned");
		}
		
		// Runs for every result, including failures, so a cancelled pick after an earlier one
		// still re-resolves imagePath from the old URI without launching anything.
		if(imageUri!=null){
			imagePath = Common.getRealPathFromURI(this,imageUri);
			if(imageSelected){
				Intent intentGraph;
				// With createMeme true the alert is shown as well before the preview opens; after
				// a load-button pick the flag is false and UploadPicActivity opens.
				if(createMeme){
					Common.showAlert(this, "", "Uncomment code in onActivityResult");
					intentGraph = new Intent(this,GraphPreviewActivity.class);
				}else{
					intentGraph = new Intent(this,UploadPicActivity.class);
				}
				// Both targets get only the user and the resolved path; no action extra is set
				// here.
				intentGraph.putExtra("user",loggedInUser);
				intentGraph.putExtra("lol_image_path",imagePath);
				startActivity(intentGraph);
			}
		}
	}

	
}
