/*
 * Lets the user name a pic log, send it to the server, and then act on the new log. onCreate reads
 * the user, title, category id and category name from the launching intent and wires the title
 * bar's right button. Depending on whether the title is "Add Pic Log" or "Edit Pic Log", that
 * button validates the name and runs a background task that calls TrueFalseResponse. If an add
 * succeeds, the ViewFlipper advances and afterDone wires the follow-up buttons; if an edit
 * succeeds, ManagePicLogActivity starts. Gallery and camera picks come back through
 * onActivityResult, which resolves a file path and hands it to UploadPicActivity.
 */
package com.zenredex.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.zenredex.common.TrueFalseResponse;
import com.ralderio.lolgifs.R;

import java.util.Calendar;

public class AddPicLogActivity extends BaseActivity {

	private ViewFlipper viewFlipper;
	private Uri imageUri;
	private static final int FAIL_RESPONSE = 0;
	private EditText edtInsert;
	private String categoryId = null;
	/**
	 * Because this is static, the last task's result is shared by every instance of this activity;
	 * onPostExecute reads it instead of its own result argument.
	 */
	private static boolean isSuccess = false;
	private final static int TRUE = 11;
	private static final int FALSE = 12;
	private User user;
	private LolTitleBar ltb;
	private String imagePath = null;
	private String nameOfCategory;
	private ProgressDialog pd = null;
	private String txtBackButton = null;
	private TextView txtTitle;
	private String title;
	private Button btnBack;
	private Button btnDone;
	private String catName;
	private String backText;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_pick);

		Intent intent_details_activity = getIntent();

		user = intent_details_activity.getParcelableExtra("user");
		txtBackButton = intent_details_activity.getStringExtra("userName");

		backText = getString(R.string.lol_back);

		title = intent_details_activity.getStringExtra("title");

		// With no title extra the screen defaults to add mode. The Done handler compares this
		// string case-insensitively to choose add or edit, so any other title makes Done do
		// nothing.
		if (TextUtils.isEmpty(title))
			title = "Add Pic Log";

		categoryId = intent_details_activity.getStringExtra("categoryid");
		catName = intent_details_activity.getStringExtra("category_name");

		ltb = new LolTitleBar(this, backText, getString(R.string.done));
		
		ltb.setTitle(title);

		ltb.setRightButtonDrawable(R.drawable.btn_signup_step);

		viewFlipper = (ViewFlipper) findViewById(R.id.add_pick_viewflipper);

		edtInsert = (EditText) findViewById(R.id.edtInsertCategory);

		// A missing category_name extra leaves the field empty instead of null text.
		if (catName != null)
			edtInsert.setText(catName);
		else
			edtInsert.setText("");

		ltb.setRightButtonOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nameOfCategory = edtInsert.getText().toString();

				if (title.equalsIgnoreCase("Add Pic Log")) {

					// On a blank name validateInput shows its own alert and returns false, so no
					// request is sent.
					if (validateInput()) {

						AsyncTask<Void, Void, Boolean> addPicLog = new AsyncTask<Void, Void, Boolean>() {

							private ProgressDialog dialog = new ProgressDialog(
									AddPicLogActivity.this);

							protected void onPreExecute() {
								super.onPreExecute();
								dialog.setMessage(getString(R.string.please_wait));
								dialog.show();
							}

							@Override
							protected Boolean doInBackground(Void... arg0) {
								// This runs off the UI thread. When no categoryid extra was given,
								// String.valueOf sends the text "null" as the category id.
								trueFalseResponse = new TrueFalseResponse(
										AddPicLogActivity.this);
								isSuccess = trueFalseResponse.getResponse(
										"addpiclog",
										user.getUserId(), nameOfCategory,
										String.valueOf(categoryId),
										3);

								return isSuccess;
							}

							@Override
							protected void onPostExecute(Boolean result) {

								if (dialog.isShowing()) {
									dialog.dismiss();
								}

								if (isSuccess) {
									viewFlipper.showNext();
									afterDone(nameOfCategory);
								} else {

									// A false result from a request that reached the server is
									// reported as a duplicate name; any other failure is reported
									// as a connectivity problem.
									if (trueFalseResponse.hasRequestSucceeded())
										Common.showAlert(AddPicLogActivity.this,
												"",
												"Piclog with name '"
														+ edtInsert.getText()
														+ "' already exists.");
									else
										Common.showAlert(
												AddPicLogActivity.this,
												"",
												getString(R.string.make_sure_you_are_connected_to_internet));
								}
							}

							// It is assigned in doInBackground and read in onPostExecute, which
							// AsyncTask runs afterwards, so it is set by the time it is read.
							TrueFalseResponse trueFalseResponse;
						};

						// doInBackground ignores these two null arguments.
						addPicLog.execute((Void) null, (Void) null);
					}

				} else if (title.equalsIgnoreCase("Edit Pic Log")) {

					if (validateInput()) {

						Log.v("EDIT PIC LOGG", "Done IS Presses");
						AsyncTask<Void, Void, Boolean> editPiclog = new AsyncTask<Void, Void, Boolean>() {

							private ProgressDialog dialog = new ProgressDialog(
									AddPicLogActivity.this);

							protected void onPreExecute() {
								dialog.setMessage(getString(R.string.please_wait));
								dialog.show();
								super.onPreExecute();
							}

							@Override
							protected Boolean doInBackground(Void... arg0) {
								trueFalseResponse = new TrueFalseResponse(
										AddPicLogActivity.this);
								// This sends the same action and argument list as the add path.
								isSuccess = trueFalseResponse.getResponse(
										"addpiclog",
										user.getUserId(), nameOfCategory,
										String.valueOf(categoryId),
										3);

								return isSuccess;
							}

							@Override
							protected void onPostExecute(Boolean result) {

								if (dialog.isShowing()) {
									dialog.dismiss();
								}

								if (isSuccess) {

									// On success the same User is passed on to
									// ManagePicLogActivity.
									Intent intent = new Intent(
											getApplicationContext(),
											ManagePicLogActivity.class);

									intent.putExtra("user", user);
									startActivity(intent);

								} else {

									// As in the add path, a reached server with a false result
									// gets a generic edit error, while anything else is treated as
									// a connection problem.
									if (trueFalseResponse.hasRequestSucceeded())
										Common.showAlert(AddPicLogActivity.this,
												"",
												"Some error occured while editing Piclog.");

									else
										Common.showAlert(
												AddPicLogActivity.this,
												"",
												getString(R.string.make_sure_you_are_connected_to_internet));
								}
							}

							TrueFalseResponse trueFalseResponse;
						};

						editPiclog.execute((Void) null, (Void) null);
					}

				}
			}
		});
	}

	/**
	 * This runs only after a successful add. It hides Done so the same name cannot be submitted
	 * again from this view, labels the new log, and wires the add-picture and profile buttons.
	 */
	void afterDone(String categoryName) {
		
		ltb.setRightButtonInvisible();
		
		TextView txtAddLog = (TextView) findViewById(R.id.txtPicLog);

		// append adds to whatever the label already holds, so each call lengthens it.
		txtAddLog.append(" " + categoryName);

		Button AddPick = (Button) findViewById(R.id.btnAddPicToLog);
		
		
		AddPick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Common.showPopUp(AddPicLogActivity.this);
			}
		});
		
		Button myProfile = (Button) findViewById(R.id.btnMyProfilePicLog);

		myProfile.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(),
						MyProfileActivity.class);

				intent.putExtra("user", user);
				startActivity(intent);
			}
		});

	}

	/**
	 * Request code 1 marks gallery results in onActivityResult. When external storage is not
	 * mounted, the internal media store is browsed instead.
	 */
	protected void getPhotoFromGallery() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.INTERNAL_CONTENT_URI);
			startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * A media store entry is created first so the camera writes into imageUri, which
	 * onActivityResult reads back under request code 2.
	 */
	protected void getPhotoFromCamera() {
		ContentValues values = new ContentValues();

		// The entry title is the current time's toString with colons and spaces removed and ".jpg"
		// appended.
		String date = Calendar.getInstance().getTime().toString();
		date = date.replace(":", "");
		date = date.replace(" ", "");
		date += ".jpg";
		values.put(MediaStore.Images.Media.TITLE, date);
		values.put(MediaStore.Images.Media.DESCRIPTION, "LOL");
		try {
			imageUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {

			// If the external insert throws, the internal store is tried. If that also throws, an
			// alert is shown, imageUri keeps its earlier value, and the capture intent below is
			// still started.
			try {
				imageUri = getContentResolver().insert(
						MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
			} catch (Exception exp) {
				Common.showAlert(this, "",
						"Please insert the memory card before using the camera.");
			}
		}

		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// isShow becomes true only for an OK result, either from the gallery with data or from the
		// camera.
		boolean isShow = false;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: // gallery
				if (data != null) {
					imageUri = data.getData();
					Log.i("LOLPics", "Images selected: " + imageUri);
					isShow = true;
				} else
					Log.i("LOLPics", "DATA IS NULL");
				break;
			case 2: // camera
				Log.i("LOLPics", "Images selected: " + imageUri);
				isShow = true;
				break;
			}
		} else {
			Log.i("LOLPics", "Failure code returned");
		}
		// After a cancelled result imageUri may still hold an earlier pick. The path is then
		// re-resolved, but the upload screen opens only when isShow is set.
		if (imageUri != null) {
			imagePath = Common.getRealPathFromURI(this, imageUri);
			if (isShow) {
				Intent upload_pic = new Intent(this, UploadPicActivity.class);
				upload_pic.putExtra("user", user);
				upload_pic.putExtra("lol_image_path", imagePath);

				startActivity(upload_pic);
			}
		}
	}

	/**
	 * Copies the field into nameOfCategory and rejects whitespace-only text with an alert; for
	 * example, "  " trims to length 0 and returns false. Any other text returns true.
	 */
	public boolean validateInput() {

		nameOfCategory = edtInsert.getText().toString();
		
		boolean isValid=true;

		// Validating fields
		if (nameOfCategory == null || nameOfCategory.trim().length() == 0) {
			Common.showAlert(this, "", "Please Enter Category Name");
			isValid=false;
		}

		return isValid;
	}
}
