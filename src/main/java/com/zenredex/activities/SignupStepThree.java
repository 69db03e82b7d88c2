/*
 * Third signup step: it shows a default avatar picked by the gender extra, lets the user replace
 * it from the camera or gallery (each pick goes through RotateImageActivity before it is shown) or
 * rotate it in place, then uploads the image for the username. The static imagePath is the shared
 * state. onCreate fills it from Common.saveImage, a crop result overwrites it, and the rotate
 * buttons rewrite the file it names. onResume redisplays it, and validation and the upload read
 * it. signup posts on a worker thread and sends a result code to handlerForResponse, which runs on
 * the main thread and either opens SignupStepFour, shows an alert, or finishes.
 */
package com.zenredex.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.zenredex.common.Log;
import com.zenredex.session.ConnectionToHttp;
import com.ralderio.lolgifs.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignupStepThree extends BaseActivity {
	private ImageView img;
	private String userGender;
	private Button btnSignStepFour, btnCancelThree, btnSelectImage,
			btnFromCamera, btnFromGallery, btnCancel;
	/**
	 * Result codes carried in Message.what: TRUE and FALSE match the server replies "true" and
	 * "false", and FAIL_RESPONSE is the default for any other outcome.
	 */
	protected static final int TRUE = 11;
	protected static final int FALSE = 12;
	protected static final int FAIL_RESPONSE = 0;
	/**
	 * Request codes that onActivityResult uses to tell the gallery, camera and rotate results
	 * apart; REQ_CROP (66) is declared further down.
	 */
	public static final int REQ_FROM_GALLERY = 1;
	private static final int REQ_PHOTO_CAMERA = 2;
	private ProgressDialog pd = null;
	private static String userName;
	/**
	 * Static, so the upload thread, onResume and validation all read the same path, and it
	 * outlives any single instance of this activity.
	 */
	public static String imagePath = null;
	private Bitmap yourSelectedImage;
	/**
	 * Stays true until a camera or gallery result arrives; after a successful upload it decides
	 * whether the placeholder file is deleted.
	 */
	private boolean isDefaultProfileImage = true;
	private static final String TAG = "PainitingAppicationActivity";
	private Uri imageUri;
	private ImageLoader imageLoader;
	private AssetManager assetManager;
	/**
	 * Drops the loader's in-memory bitmaps while the screen is hidden; any failure is swallowed so
	 * pausing never throws.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			imageLoader.clearInMemoryCache();
		} catch (Exception e) {
			
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redisplays whatever imagePath names, so the latest picked or rotated image appears after
		// returning from another activity.
		imageLoader.displayImage(imagePath, SignupStepThree.this, img);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_step_tree);

		Intent intent = getIntent();

		// Kept static because the upload Runnable reads it off the main thread.
		userName = intent.getStringExtra("username");
		userGender = intent.getStringExtra("gender");
		Log.v("USer userGender is in activity tree", userGender);
		img = (ImageView) findViewById(R.id.imgUserSignUpThree);

		imageLoader = new ImageLoader(SignupStepThree.this,
				Common.getCacheImagesPath(getApplicationContext()));
		// Only "Female" in any letter case gets the female placeholder; every other value gets the
		// other one, and a missing gender extra (null) throws here.
		if (userGender.equalsIgnoreCase("Female")) {
			imageLoader.displayImage(R.drawable.adduser_female,img);
			// Gives imagePath a file before the user picks anything, so validation passes and the
			// placeholder itself can be uploaded.
			imagePath = Common.saveImage("adduser_female.jpg",
					SignupStepThree.this);
			Log.v("LOLPics", "imagePath is::" + imagePath);
		} else {
			imageLoader.displayImage(R.drawable.adduse,img);
			imagePath = Common.saveImage("adduse.jpg", SignupStepThree.this);
			Log.v("LOLPics", "imagePath is::" + imagePath);
		}

		btnCancelThree = (Button) findViewById(R.id.btnCancelStepThree);
		btnCancelThree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SignupStepThree.this.finish();
			}
		});

		btnSignStepFour = (Button) findViewById(R.id.btnStepFour);
		btnSignStepFour.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validateInputs()) {
					signup();
				}
			}
		});

		Button rotateLeftButton = (Button) findViewById(R.id.btnRotateLeft);
		rotateLeftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Drawable drawable = img.getDrawable();
				try {
					if (drawable != null) {
						// Reloads from the file at imagePath, not from the displayed drawable,
						// passing 600 by 600 as the size limits. Each rotation is written back by
						// saveImage, so repeated clicks build on one another.
						Bitmap bmp = Common
								.getScaledBitmap(
										(getParent() != null) ? getParent()
												: SignupStepThree.this,
										imagePath, 600, 600);
						
						int w = bmp.getWidth();
						int h = bmp.getHeight();
						Log.v("LOLPics", "Width: " + w);
						Log.v("LOLPics", "Height: " + h);

						Matrix mtx = new Matrix();
						// 270 degrees is a quarter turn counter-clockwise; width and height swap,
						// so a 600x400 bitmap comes out 400x600.
						mtx.postRotate(270);

						Bitmap rotatedBMP = Bitmap.createBitmap(bmp, 0, 0, w,
								h, mtx, true);
						BitmapDrawable bmd = new BitmapDrawable(rotatedBMP);
						img.setImageDrawable(bmd);
						
						// Writes the rotated bitmap over the imagePath file so the next rotation
						// and the upload see it.
						saveImage(bmd.getBitmap());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		

		Button rotateRightButton = (Button) findViewById(R.id.btnRotateRight);
		rotateRightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Drawable drawable = img.getDrawable();
				try {
					if (drawable != null) {
						Bitmap bmp = Common
								.getScaledBitmap(
										(getParent() != null) ? getParent()
												: SignupStepThree.this,
										imagePath, 600, 600);
						
						int w = bmp.getWidth();
						int h = bmp.getHeight();
						Log.v("LOLPics", "Width: " + w);
						Log.v("LOLPics", "Height: " + h);

						Matrix mtx = new Matrix();
						// 90 degrees is a quarter turn clockwise, the mirror of the left button.
						mtx.postRotate(90);

						Bitmap rotatedBMP = Bitmap.createBitmap(bmp, 0, 0, w,
								h, mtx, true);
						BitmapDrawable bmd = new BitmapDrawable(rotatedBMP);
						img.setImageDrawable(bmd);
						
						saveImage(bmd.getBitmap());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		btnSelectImage = (Button) findViewById(R.id.btnSelectImage);
		btnSelectImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopUp();
			}
		});
	}

	/**
	 * Show PopUp
	 */
	public void showPopUp() {
		// Builds a bottom sheet as wide as the display and 283 dp tall, focusable, with camera,
		// gallery and cancel buttons. The camera and gallery buttons close it only when their
		// helper returns true.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.get_image, null, false);

		final PopupWindow pw = new PopupWindow(layout, getWindowManager()
				.getDefaultDisplay().getWidth(),
				(int) Common.dipToPixel(getApplicationContext(), 283), true);

		pw.setAnimationStyle(R.style.Animation_Popup);

		pw.showAtLocation(findViewById(R.id.layoutSignUp_three), Gravity.BOTTOM,	0, -1);

		View v = pw.getContentView();
		
		btnFromCamera = (Button) v.findViewById(R.id.btnCameraGetImage);
		btnFromCamera.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				succes = getPhotoFromCamera();
				if (succes) {
					pw.dismiss();
				}
			}
		});
		
		btnFromGallery = (Button) v.findViewById(R.id.btnGallery);
		btnFromGallery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				succes = getPhotoFromGallery();
				if (succes) {
					pw.dismiss();
				}
			}
		});
		
		btnCancel = (Button) v.findViewById(R.id.btnCancelImagePopup);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
	}

	/**
	 * Set by both popup listeners; getPhotoFromGallery declares a local of the same name, so this
	 * field only receives return values.
	 */
	private boolean succes;

	protected boolean getPhotoFromGallery() {

		boolean succes = true;
		// With no mounted external storage it picks from internal media, otherwise from external
		// media; in both cases a picker is started and the method returns true.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // We
																					// have
																					// internal
																					// memory

			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.INTERNAL_CONTENT_URI);
			startActivityForResult(photoPickerIntent, REQ_FROM_GALLERY);
		} else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // We
																							// have
																							// SD
																							// card
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(photoPickerIntent, REQ_FROM_GALLERY);
		} else {
			succes = false;
		}

		return succes;
	}

	private static final int REQ_CROP = 66;

	/**
	 * This method is called from camera or gallery option
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results that are not RESULT_OK are ignored. The local imagePath shadows the static one,
		// so only the REQ_CROP case changes the shared path.
		super.onActivityResult(requestCode, resultCode, data);
		boolean imageSelected = false;
		if (resultCode == Activity.RESULT_OK) {
			String imagePath = null;
			switch (requestCode) {

			// The camera saved into the imageUri that getPhotoFromCamera inserted, so the path
			// comes from that field, not from data. The image is then sent to RotateImageActivity,
			// which answers with REQ_CROP.
			case REQ_PHOTO_CAMERA:
				isDefaultProfileImage = false;
				Log.i(TAG, "Images selected: " + imageUri);
				imageSelected = true;
				if (imageUri != null) {
					imagePath = Common.getRealPathFromURI(this, imageUri);
					// imageSelected was just set to true, so this test always passes in the camera
					// case.
					if (imageSelected) {
						Log.v("in on Activity Result", "Image is selected");
						try {
							Intent crop = new Intent(this,
									RotateImageActivity.class);
							crop.putExtra("image-path", imagePath);
							crop.putExtra("scale", true);
							startActivityForResult(crop, REQ_CROP);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;

			// The gallery returns the chosen URI in data. If data is null, imageUri keeps whatever
			// an earlier pick or camera call left in it, and that older URI is forwarded if it is
			// not null.
			case REQ_FROM_GALLERY:
				isDefaultProfileImage = false;
				if (data != null) {
					imageUri = data.getData();
					Log.i(TAG, "Images selected: " + imageUri);
					imageSelected = true;
				} else {
					Log.i(TAG, "DATA IS NULL");
				}
				if (imageUri != null) {

					imagePath = Common.getRealPathFromURI(this, imageUri);

					if (imageSelected) {
						Log.v("in on Activity Result", "Image is selected");
						try {
							Intent crop = new Intent(this,
									RotateImageActivity.class);
							crop.putExtra("image-path", imagePath);
							crop.putExtra("scale", true);
							startActivityForResult(crop, REQ_CROP);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
				break;

			case REQ_CROP:
				// RotateImageActivity returns the final path under "image-path". Copying it into
				// the static field makes it the image for display, validation and upload. A null
				// data intent throws here.
				imagePath = data.getStringExtra("image-path");
				SignupStepThree.imagePath = imagePath;
				try {
					imageLoader.displayImage(imagePath,SignupStepThree.this,img);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * Get Photo From Camera
	 */
	protected boolean getPhotoFromCamera() {
		// Inserts an empty MediaStore entry for the camera to write into. Its title is the current
		// time text with colons and spaces removed, plus ".jpg". It tries external storage, then
		// internal; if both fail it shows an alert, but the capture is still started and true is
		// still returned.
		ContentValues values = new ContentValues();
		values.put(
				MediaStore.Images.Media.TITLE,
				Calendar.getInstance().getTime().toString()
						.replace(":", "").replace(" ", "") + ".jpg");
		values.put(MediaStore.Images.Media.DESCRIPTION, "LOL");
		try {
			imageUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			try {
				imageUri = getContentResolver().insert(
						MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
			} catch (Exception e1) {
				Common.showAlert(this, getString(R.string.lol_pics),
						"Please insert the memory card before using the camera.");
			}
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, REQ_PHOTO_CAMERA);

		return true;
	}

	/**
	 * This method signup user
	 */
	protected boolean signup() {
		try {
			// Builds the progress dialog once and reshows the same instance on later attempts; a
			// failure to show is only logged.
			if (pd == null) {
				pd = ProgressDialog.show(this, "",
						getString(R.string.please_wait));
			} else {
				pd.show();
			}
		} catch (Exception e1) {
			Log.e("LOLPics", "Error while showing dialog.");
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msgResponce = new Message();
				// Starts as FAIL_RESPONSE, so a caught IllegalStateException or IOException still
				// sends a message that dismisses the dialog.
				msgResponce.what = FAIL_RESPONSE;
				Log.v("USer Name is:: in runn", userName);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action",
						"uploadavatar_byusername"));
				nameValuePairs.add(new BasicNameValuePair("username", userName));
				// Sends the local file path under "imageurl" together with the username from the
				// previous step.
				nameValuePairs.add(new BasicNameValuePair("imageurl", imagePath));

				String signupStatus = null;
				try {
					signupStatus = ConnectionToHttp.executePostWithImage(
							"http://api.example/app/api/getDataV5.php?", nameValuePairs);
					// Only the exact replies "false" and "true" map to FALSE and TRUE; any other
					// text stays FAIL_RESPONSE.
					if (signupStatus.equals("false")) {
						msgResponce.what = FALSE;
					} else if (signupStatus.equals("true")) {
						msgResponce.what = TRUE;
					} else {
						msgResponce.what = FAIL_RESPONSE;
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				

				// Hands the result to the main-thread Handler, because the dialog and alerts must
				// not be touched from this worker thread.
				handlerForResponse.sendMessage(msgResponce);
			}
		}).start();

		return true;
	}

	/**
	 * Created with no Looper argument while the activity is being built, so it is bound to the
	 * main thread and handleMessage runs there.
	 */
	private Handler handlerForResponse = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (pd != null && pd.isShowing()) {
				try {
					pd.dismiss();
				} catch (Exception e) {
					Log.e("LOLPics", "Error occured while dismissing the dialog.");
				}
			}
			Intent intent = null;
			switch (msg.what) {
			case TRUE:
				// Only an unreplaced placeholder file is deleted after a successful upload; a
				// photo the user picked is kept. Any failure to delete is ignored.
				if (isDefaultProfileImage) {
					try {
						File file = new File(imagePath);
						Log.v("File to be deleted", file.getAbsolutePath()
								.toString());
						boolean deleted = file.delete();
						Log.v("file deleted", String.valueOf(deleted));
					} catch (Exception e) {

					}
				}
				intent = new Intent(getApplicationContext(),
						SignupStepFour.class);
				startActivity(intent);

				break;
			case FALSE:
				Common.showAlert(SignupStepThree.this,
						getString(R.string.lol_pics), "Error:Image Is Not Uploaded");
				break;

			// An unrecognised reply or a network failure shows an alert and closes this step,
			// going back to the previous screen.
			case FAIL_RESPONSE:
				Common.showAlert(SignupStepThree.this,
						getString(R.string.lol_pics), "Sign Up Error2131296304");
				finish();
				break;
			}
		}
	};

	/**
	 * Checks only that imagePath is not blank; onCreate sets it, so this fails only when
	 * Common.saveImage gave back null or whitespace.
	 */
	private boolean validateInputs() {
		boolean validate = false;

		if (imagePath == null || imagePath.trim().length() == 0) {
			Common.showAlert(SignupStepThree.this, getString(R.string.lol_pics),
					" Please add your photo");
		} else {
			validate = true;
		}

		return validate;
	}

	/**
	 * This method saves a given Bitmap to the file at imagePath
	 */
	protected void saveImage(Bitmap imageBitmap) {

		// A null or blank path does nothing. The old file is deleted and recreated, then the
		// bitmap is written as JPEG at quality 100. deleteOnExit marks the file for removal when
		// the VM exits. The bitmap from decodeFile is not used.
		if ((imagePath != null) && (imagePath.trim().length() > 0)) {
			File imageFile = new File(imagePath);
			
			decodeFile(imageFile);
			
			imageFile.delete();
			
			try {
				imageFile.createNewFile();
				imageFile.deleteOnExit();
				FileOutputStream out = new FileOutputStream(imageFile);
				imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}// end of if
	}

	/**
	 * This method is for get the bitmap from specific path
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);

			int sampleSize = 1;
			int IMAGE_MAX_SIZE = 480;

			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int width_tmp = o.outWidth;
			int height_tmp = o.outHeight;

			while (true) {
				if (width_tmp / 2 < IMAGE_MAX_SIZE
						|| height_tmp / 2 < IMAGE_MAX_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				sampleSize *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = sampleSize;

			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
		} catch (IOException e) {
		}
		return b;
	}

}
