/*
 * Static helpers shared by many screens. Server and media addresses live in static fields;
 * updateBaseUrls can rewrite the picture and thumbnail ones at run time, so readers see the latest
 * host. The signed-in member is kept in private shared preferences and rebuilt on each
 * getCurrentUser call. Other helpers show alerts and the upload popup, and decode, downsample and
 * copy images into the folder that getCacheImagesPath returns.
 */
package com.zenredex.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.ralderio.lolgifs.R;
import com.zenredex.activities.LoadOrCreateCaptionsActivity;
import com.zenredex.activities.LoadOrCreateGraphActivity;
import com.zenredex.activities.LoadOrCreateMemeActivity;
import com.zenredex.activities.LoadOrCreateMotivationalPosterActivity;
import com.zenredex.com.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Shared helpers: server base URLs, storage folders, the logged-in member, alerts and image
 * utilities.
 */
public class Common {

	/**
	 * Name of the private shared-preferences file that holds the signed-in member's keys.
	 */
	static final String PREFS = "LOLPics";

	/**
	 * ImageListResponse posts its request parameters to this address.
	 */
	static final String API_URL = "http://api.example/lolgifs/api/getDataV5.php?";

	/**
	 * Not final: updateBaseUrls replaces this field and THUMB_IMAGE_ADDRESS together.
	 */
	public static String FULL_IMAGE_BASE_URL = "http://media.example/assets/media/";

	public static String THUMB_IMAGE_ADDRESS = "http://media.example/assets/thumb/";

	public static String URL_IMAGE_LIST = "http://media.example/assets/avatar/";

	public static String COMMENTS_URL = "http://www.comments.example/gifs/facebookwall/index.php?";

	/**
	 * First choice, on external storage. getCacheImagesPath may swap it for an internal folder,
	 * and that method also creates it, so callers should go through it.
	 */
	public static File CACHE_IMAGES_PATH = new File(Environment.getExternalStorageDirectory(), "LOLPics/cache");

	public static File DOWNLOADED_IMAGES_PATH = new File(
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LOLPics");

	/**
	 * SimpleDateFormat is not thread-safe, so this shared instance must not be used from two
	 * threads at once.
	 */
	public static final DateFormat df_yyyy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	/**
	 * Requires at least two letters after the last dot. Use matcher(...).matches() for a
	 * whole-string check, because find() also accepts an address inside other text.
	 */
	public static final Pattern emailPattern = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

	/** A CDN base URL holds the full pictures under media/ and the thumbnails under thumb/. */
	public static void updateBaseUrls(String baseUrl) {
		// Null or empty input keeps the current addresses.
		if (TextUtils.isEmpty(baseUrl)) {
			return;
		}
		// Adds the trailing slash only when it is missing: base "x" and "x/" both give "x/media/"
		// and "x/thumb/".
		String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
		FULL_IMAGE_BASE_URL = base + "media/";
		THUMB_IMAGE_ADDRESS = base + "thumb/";
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which counts as offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static User getCurrentUser(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Only the id key decides whether anyone is signed in. The other keys fall back to empty
		// strings.
		String id = pref.getString("current_user_id", null);
		if (id == null) {
			return null;
		}
		// Two constructor arguments are always empty strings, because no key stores them.
		User user = new User(id, pref.getString("current_user_name", ""), "",
				pref.getString("current_user_email", ""), "", pref.getString("current_user_active", ""),
				pref.getString("current_user_image_url", ""));
		user.setGender(pref.getString("current_user_gender", ""));
		return user;
	}

	/** A null user logs out. */
	public static void setCurrentUser(Context context, User user) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		if (user == null) {
			// Removes every key the else branch writes, so getCurrentUser returns null afterwards.
			editor.remove("current_user_id").remove("current_user_name").remove("current_user_email")
					.remove("current_user_active").remove("current_user_image_url").remove("current_user_gender");
		} else {
			editor.putString("current_user_id", user.getUserId());
			editor.putString("current_user_name", user.getUserName());
			editor.putString("current_user_email", user.getEmail());
			editor.putString("current_user_active", user.isActive());
			editor.putString("current_user_image_url", user.getImageUrl());
			editor.putString("current_user_gender", user.getGender());
		}
		// commit() writes synchronously, so a getCurrentUser call right after this sees the
		// change.
		editor.commit();
	}

	/** Falls back to the app's own cache folder when no external storage is mounted. */
	public static File getCacheImagesPath(Context context) {
		// Once switched to the internal folder, the field stays there even if storage is mounted
		// later; nothing here switches it back.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			CACHE_IMAGES_PATH = new File(context.getCacheDir(), "images");
		}
		// mkdirs also creates any missing parent folders.
		if (!CACHE_IMAGES_PATH.exists()) {
			CACHE_IMAGES_PATH.mkdirs();
		}
		return CACHE_IMAGES_PATH;
	}

	public static void showAlert(Context context, String title, String message) {
		showAlert(context, title, message, null);
	}

	public static void showAlert(Context context, String title, String message,
			DialogInterface.OnDismissListener onDismissListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// The OK button has no listener of its own. Pressing it dismisses the dialog, which then
		// fires the dismiss listener if there is one.
		builder.setPositiveButton(R.string.lol_ok, null);
		AlertDialog dialog = builder.create();
		// A null listener is allowed and makes dismissal silent.
		dialog.setOnDismissListener(onDismissListener);
		dialog.show();
	}

	/** Shows the connection alert when the flag is set; returns the flag's new (cleared) value. */
	public static boolean showExceptionMessage(Context context, boolean isException) {
		if (isException) {
			showAlert(context, context.getString(R.string.app_name),
					context.getString(R.string.make_sure_you_are_connected_to_internet));
		}
		// Always returns false, so a caller can write flag = showExceptionMessage(ctx, flag) to
		// show the alert and reset the flag in one step.
		return false;
	}

	/**
	 * The upload popup. Gallery and camera are the calling activity's own getPhotoFromGallery() or
	 * getPhotoFromCamera(); one that returns false keeps the popup open. Meme, poster and "type
	 * something" open the LoadOrCreate screens; graphs is the activity's showGraphPopup(), or
	 * LoadOrCreateGraphActivity where it has none.
	 */
	public static void showPopUp(final Activity activity) {
		View v = activity.getLayoutInflater().inflate(R.layout.popup_upload_picture, null, false);
		// Full display width by 400 dp converted to pixels. The third argument makes the popup
		// focusable.
		final PopupWindow pw = new PopupWindow(v, activity.getWindowManager().getDefaultDisplay().getWidth(),
				(int) dipToPixel(activity, 400), true);
		pw.setAnimationStyle(R.style.Animation_Popup);
		// Anchored to the bottom of the screen over the activity's whole window.
		pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, -1);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Every button except camera and gallery closes the popup. Cancel has no case, so
				// it only reaches the dismissal.
				boolean dismiss = true;
				switch (view.getId()) {
				case R.id.btnFromCameraUplaodPopup:
					dismiss = callPhotoMethod(activity, "getPhotoFromCamera");
					break;
				case R.id.btnFromGalleryUplaodPopup:
					dismiss = callPhotoMethod(activity, "getPhotoFromGallery");
					break;
				case R.id.btnCreateMemaUplaodPopup:
					activity.startActivity(new Intent(activity, LoadOrCreateMemeActivity.class));
					break;
				case R.id.btnMotivationalPoster:
					activity.startActivity(new Intent(activity, LoadOrCreateMotivationalPosterActivity.class));
					break;
				case R.id.btnTypeSomthing:
					activity.startActivity(new Intent(activity, LoadOrCreateCaptionsActivity.class));
					break;
				case R.id.btnGraphs:
					// callPhotoMethod returns false when the activity has no showGraphPopup or the
					// call fails, and the graph screen opens instead.
					if (!callPhotoMethod(activity, "showGraphPopup")) {
						activity.startActivity(new Intent(activity, LoadOrCreateGraphActivity.class));
					}
					break;
				}
				if (dismiss) {
					pw.dismiss();
				}
			}
		};
		// Cancel is wired too. It hits no case in the switch and just dismisses the popup.
		int[] ids = { R.id.btnFromCameraUplaodPopup, R.id.btnFromGalleryUplaodPopup, R.id.btnCreateMemaUplaodPopup,
				R.id.btnMotivationalPoster, R.id.btnTypeSomthing, R.id.btnGraphs, R.id.btnCancelPopUplaodPicture };
		for (int id : ids) {
			v.findViewById(id).setOnClickListener(listener);
		}
	}

	private static boolean callPhotoMethod(Activity activity, String name) {
		// Walks from the concrete class up through its superclasses, so a no-argument method
		// declared privately on a base activity is still found.
		for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name);
				// Needed so that private or protected methods can be invoked.
				m.setAccessible(true);
				Object result = m.invoke(activity);
				// A void method yields null, which counts as true. A Boolean result is used as it
				// is: getPhotoFromGallery returning false gives false and keeps the popup open.
				return !(result instanceof Boolean) || (Boolean) result;
			} catch (NoSuchMethodException e) {
			} catch (Exception e) {
				// Any other failure, including an exception thrown inside the called method, is
				// logged and counts as false.
				Log.e("LOLPics", "Could not call " + name, e);
				return false;
			}
		}
		// No class in the chain declares the method.
		return false;
	}

	public static float dipToPixel(Context context, int dip) {
		// For example, 400 dp at density 2.0 gives 800 pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}

	public static String getRealPathFromURI(Context context, Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			// With no cursor, the URI's own path is used.
			return uri.getPath();
		}
		try {
			// Throws if the provider has no such column; the finally block still closes the
			// cursor.
			int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// An empty result also falls back to the URI's own path.
			return cursor.moveToFirst() ? cursor.getString(column) : uri.getPath();
		} finally {
			cursor.close();
		}
	}

	/** Lower-case hex MD5 of the UTF-8 text. */
	public static String getMd5For(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking makes each byte an unsigned value, so it prints as exactly two hex
				// digits; for example, -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure gives an empty string. A null text also ends up here.
			return "";
		}
	}

	/**
	 * Decodes a file path or content:// URI, halving the size while the picture stays at least
	 * width x height (no halving for a size of 0).
	 */
	public static Bitmap getScaledBitmap(Context context, String path, int width, int height) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		decode(context, path, options);
		int scale = 1;
		// Doubles the sample size while the next halving still meets both bounds. For 1600x1200
		// with a 400x300 target: 800x600 passes, 400x300 passes, 200x150 fails, so the scale is 4.
		while (width > 0 && height > 0 && options.outWidth / (scale * 2) >= width
				&& options.outHeight / (scale * 2) >= height) {
			scale *= 2;
		}
		// New options so that inJustDecodeBounds is off for the real decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		// BitmapFactory returns null when the data cannot be decoded.
		return decode(context, path, options);
	}

	private static Bitmap decode(Context context, String path, BitmapFactory.Options options) throws IOException {
		// Paths starting with content: go through the content resolver. Anything else is opened as
		// a file, so a file: URI must first be turned into a plain path.
		InputStream in = path.startsWith("content:") ? context.getContentResolver().openInputStream(Uri.parse(path))
				: new FileInputStream(path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			// Each decode opens its own stream, so getScaledBitmap reads the source twice.
			in.close();
		}
	}

	/** Copies a bundled asset into the image cache folder and returns the copy's path, or null. */
	public static String saveImage(String asset, Activity activity) {
		// The copy keeps the asset's name, so a later call overwrites the earlier copy.
		File file = new File(getCacheImagesPath(activity), asset);
		try {
			InputStream in = activity.getAssets().open(asset);
			OutputStream out = new FileOutputStream(file);
			try {
				// Both streams are closed in finally whether or not the copy succeeds.
				IoUtils.copy(in, out);
			} finally {
				in.close();
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			// Any I/O failure is logged and the method returns null.
			Log.e("LOLPics", "Could not copy asset " + asset, e);
			return null;
		}
	}
}
