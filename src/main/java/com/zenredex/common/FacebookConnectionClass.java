/*
 * Wraps the Facebook SDK session to log a user in, post to their feed, ask for read or publish
 * permissions and hand the result back to the app. connectToFacebook opens the active session,
 * then LoginDialogListener fetches the /me user, stores the token and names in shared preferences
 * and notifies the FacebookConnectionCallback. requestNewPermissions loads the user, parses it and
 * downloads the profile picture on a worker thread, then runs CheckRegFbId, which sends the stored
 * id and email to the backend and either finishes the activity or opens sign-up. The activity and
 * callback are held weakly, and one progress dialog is shown and dismissed across these steps.
 */
package com.zenredex.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.zenredex.activities.FacebookSignupActivity;
import com.zenredex.com.BaseAsyncTask;
import com.zenredex.com.FacebookUser;
import com.zenredex.com.User;
import com.zenredex.session.ConnectionToHttp;
import com.ralderio.lolgifs.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookConnectionClass {
	private SharedPreferences mPrefs;
	private ProgressDialog mProgressDialog;
	private Bundle postParams;
	/**
	 * Held weakly so this helper does not keep the activity or the caller's callback alive after
	 * they are gone.
	 */
	private WeakReference<Activity> weakActivityRef;
	private WeakReference<FacebookConnectionCallback> weakCallbackRef;
	/**
	 * Filled by getFacebookUserInfo on a worker thread and later passed as an extra to the sign-up
	 * screen by CheckRegFbId.
	 */
	private FacebookUser fbUser;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	/**
	 * Both are set by DownloadFromUrl; file keeps the last target path, which is also that
	 * method's return value.
	 */
	private File file;
	private FileOutputStream fos;

	/**
	 * mPrefs and pref read the same private preferences file; mPrefs and the dialog are created
	 * only when the activity is still reachable, while pref and editor are created
	 * unconditionally.
	 */
	public FacebookConnectionClass(Activity activity, FacebookConnectionCallback callback) {
		weakActivityRef = new WeakReference<>(activity);
		if (weakActivityRef.get() != null) {
			mPrefs = weakActivityRef.get().getSharedPreferences("LOLPics", Activity.MODE_PRIVATE);
			mProgressDialog = new ProgressDialog(weakActivityRef.get());
		}
		weakCallbackRef = new WeakReference<>(callback);
		pref = weakActivityRef.get().getSharedPreferences("LOLPics", Activity.MODE_PRIVATE);
		editor = pref.edit();
	}

	/**
	 * publish_actions is needed for feed posts; the read permissions add birthday and email to the
	 * /me data.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	private static final List<String> READ_PERMISSIONS = Arrays.asList("user_birthday","email");
	/**
	 * Set while a permission request is in flight; the status callback uses it, together with
	 * saved postParams, to resend a post once the token is updated.
	 */
	private boolean pendingPublishReauthorization = false;

	/**
	 * Shows the dialog, then opens the active session with the login UI allowed; the dialog is
	 * dismissed either by LoginDialogListener after the /me call or here when the session closes.
	 */
	public void connectToFacebook() {

		if (mProgressDialog != null) {
			mProgressDialog.setMessage("Please Wait...");
			mProgressDialog.show();
		}
		Log.v("CHECKPOINT", "FB STARt");

		Session.openActiveSession(weakActivityRef.get(), true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (session.isOpened()) {
					// make request to the /me API
					Session.setActiveSession(session);
					// Registers the shared status callback so a later token update can replay a
					// pending post.
					session.addCallback(callback);
					Log.v("CHECKPOINT", "FB1");
					Request.executeMeRequestAsync(session, new LoginDialogListener(session));
					Log.v("CHECKPOINT", "FB2");
				} else if (state.isClosed() && mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// A closed session that carries an exception, such as a cancelled or failed login,
				// is reported as a toast.
				if (state.isClosed() && exception != null) {
					Toast.makeText(weakActivityRef.get().getApplicationContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Returns whether an open active session exists, first trying to rebuild one from the token
	 * saved under fb_access_token_ when no active session is set.
	 */
	public boolean isSessionValid() {
		if (weakActivityRef.get() == null) {
			return false;
		}
		Session session = Session.getActiveSession();
		if (session == null) {
			session = new Session(weakActivityRef.get());
			String access_token = mPrefs.getString("fb_access_token_", "");
			if (!TextUtils.isEmpty(access_token)) {
				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putString("access_token", null);
				editor.commit();
				// Only the token string is known, so expiry, refresh date, source and permissions
				// are passed as null.
				AccessToken accessToken = AccessToken.createFromExistingAccessToken(access_token, null, null, null, null);
				session.open(accessToken, callback);
				Session.setActiveSession(session);
			}
		}
		// Re-reads the active session because open may have replaced it; a session that is still
		// not opened yields false.
		session = Session.getActiveSession();
		return session != null && session.isOpened();
	}

	/**
	 * Posts the bundle to the user's feed. Without publish permission it stores the bundle and
	 * asks for that permission, and the status callback calls this method again. Without an open
	 * session it starts a new login and the post is dropped.
	 */
	public void postOnFacebook(final Bundle postParams) {

		Session session = Session.getActiveSession();

		if (session != null && session.isOpened()) {

			List<String> permissions = session.getPermissions();

			Log.v("LOLPics", "Permissions: " + permissions);

			// Missing publish_actions: keep the params for the status callback to resend instead
			// of posting now.
			if (!isSubsetOf(PERMISSIONS, permissions)) {

				this.postParams = postParams;

				pendingPublishReauthorization = true;

				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(weakActivityRef.get(), PERMISSIONS);

				// The granted publish permission makes new posts visible to the user alone.
				newPermissionsRequest.setDefaultAudience(SessionDefaultAudience.ONLY_ME);

				session.requestNewPublishPermissions(newPermissionsRequest);

				session.addCallback(callback);

			} else {

				if (mProgressDialog != null) {
					mProgressDialog.setMessage("Please Wait...");
					mProgressDialog.show();
				}

				Request.Callback callback = new Request.Callback() {

					@Override
					public void onCompleted(Response response) {

						if (mProgressDialog != null && mProgressDialog.isShowing()) {

							mProgressDialog.dismiss();
						}

						FacebookRequestError error = response.getError();

						if (error != null) {

							Log.v("LOLPics", "Error code: " + error.getErrorCode());

							Toast.makeText(weakActivityRef.get().getApplicationContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
							// Any post error, for example an expired token, starts a new login;
							// the post itself is not resent.
							connectToFacebook();
						}
					}
				};

				Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);

				// Runs the Graph POST off the main thread; the callback above runs when it
				// completes.
				RequestAsyncTask task = new RequestAsyncTask(request);

				task.execute();
			}
		} else {
			connectToFacebook();
			Log.v("LOLPics", "Session Expire...");
		}
	}

	/**
	 * Ensures the birthday and email read permissions, then loads the /me user and checks it
	 * against the backend through CheckRegFbId.
	 */
	public void requestNewPermissions() {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {

			List<String> permissions = session.getPermissions();

			Log.v("LOLPics", "Permissions: " + permissions);

			if (!isSubsetOf(READ_PERMISSIONS, permissions)) {

				// The flag is set but no postParams are stored, so the status callback replays
				// nothing for this request.
				pendingPublishReauthorization = true;

				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(weakActivityRef.get(), READ_PERMISSIONS);

				session.requestNewReadPermissions(newPermissionsRequest);

				session.addCallback(callback);

			} else {
				if (mProgressDialog != null) {
					mProgressDialog.setMessage("Please Wait...");
					mProgressDialog.show();
				}
				Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {

					@Override
					public void onCompleted(final GraphUser user, Response response) {

						Log.v("RESPONSE", "" + response);
						if (response.getError() == null) {
							// On Gingerbread and older, StrictMode thread limits are lifted; the
							// network work below still runs on its own thread.
							if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
								StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
								StrictMode.setThreadPolicy(policy);
							}
							// Created on the thread running this callback so the task below is
							// started back on it once the worker finishes.
							final Handler handle = new Handler();
							new Thread(new Runnable() {
								@Override
								public void run() {
									// getFacebookUserInfo downloads the profile picture, hence the
									// worker thread; fbUser is written here and read later by
									// CheckRegFbId.
									JSONObject jsobject = user.getInnerJSONObject();
									fbUser = getFacebookUserInfo(jsobject);
									handle.post(new Runnable() {

										@Override
										public void run() {
											new CheckRegFbId().execute();
										}
									});
								}
							}).start();
						} else {
							connectToFacebook();
						}
					}
				});
			}
		} else {
			connectToFacebook();
			Log.v("LOLPics", "Session Expire...");
		}
	}

	/**
	 * Shared status callback registered on sessions by several methods; on OPENED_TOKEN_UPDATED
	 * after a publish request it clears the flag and params before resending the saved post, so
	 * the replay starts from a clean state.
	 */
	public Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {

			Log.v("LOLPics", "Session state changed: " + state.name());

			if (state == SessionState.OPENED_TOKEN_UPDATED && pendingPublishReauthorization && postParams != null) {
				pendingPublishReauthorization = false;
				Bundle params = postParams;
				postParams = null;
				postOnFacebook(params);
			}
		}
	};

	/**
	 * True when every entry of subset is in superset; an empty subset always gives true.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Blanks every stored Facebook field, then closes the session and clears its cached token;
	 * with fb_access_token_ empty, isSessionValid will not rebuild a session.
	 */
	public void disconnectFromFacebook() {

		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString("fb_access_token_", "");
		editor.putString("fb_token_expires_in", "");
		editor.putString("fUsername", "");
		editor.putString("fUserLastName", "");
		editor.putString("facebook_userid", "");
		editor.putString("fUserLocation", "");
		editor.putString("fUserLocate", "");
		editor.putString("fUserPicture", "");
		editor.putString("fUserHomeTown", "");
		editor.commit();

		Session session = Session.getActiveSession();

		if (session != null) {

			Log.v("LOLPics", "Logout from Facebook");
			session.closeAndClearTokenInformation();
			Session.setActiveSession(null);
		}
	}

	/**
	 * Handles the /me result after login: stores token, expiry and names on success, always
	 * notifies the caller with the success flag and dismisses the dialog.
	 */
	private final class LoginDialogListener implements Request.GraphUserCallback {
		private Session session;

		public LoginDialogListener(Session session) {
			this.session = session;
		}

		@Override
		public void onCompleted(final GraphUser user, Response response) {

			boolean connected_successfuly = false;

			if (response.getError() == null) {

				connected_successfuly = true;

				String access_token = session.getAccessToken();
				Log.v("LOLPics", "Fb Access token received");

				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putString("fb_access_token_", access_token);
				// The expiration date is stored in its string form.
				editor.putString("fb_token_expires_in", session.getExpirationDate() + "");
				editor.commit();

				String facebook_userid = user.getId();
				editor.putString("fUsername", user.getFirstName());
				editor.putString("fUserLastName", user.getLastName());
				editor.putString("facebook_userid", facebook_userid);
				editor.commit();

			}

			FacebookConnectionCallback callback = weakCallbackRef.get();

			if (callback != null) {
				callback.onConnectToFacebook(user, connected_successfuly);
			}

			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}

	/**
	 * Builds a FacebookUser from /me JSON. Email and birthday use optString because they depend on
	 * read permissions and may be absent, while missing gender, id, name or first_name throw
	 * before a new FacebookUser is made, so the previous fbUser is returned.
	 */
	private FacebookUser getFacebookUserInfo(JSONObject response) {

		JSONObject jsonObject = response;
		try {
			String fbEmailid = jsonObject.optString("email");
			String fbGender = jsonObject.getString("gender");
			String fbId = jsonObject.getString("id");

			String fbName = jsonObject.getString("name");
			String fbFname = jsonObject.getString("first_name");
			String fbBirthday = jsonObject.optString("birthday");
			fbUser = new FacebookUser();
			fbUser.setFbBirthdate(fbBirthday);
			fbUser.setFbFirstName(fbFname);
			fbUser.setFbLastName(fbName);
			fbUser.setFbEmail(fbEmailid);
			fbUser.setFbGender(fbGender);
			fbUser.setFbId(fbId);
			String fbProfileImage = DownloadFromUrl(fbId, "profileImage");
			fbUser.setFbProfilePic(fbProfileImage);
			// Saves email and id under the keys CheckRegFbId reads for its request.
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("fb_email_id", fbEmailid);
			editor.putString("facebook_userid", fbId);
			editor.commit();
			Log.v("LOLPics", "fbProfileImage is::" + fbProfileImage);

			Log.v("LOLPics", "jsonObject is:" + fbUser.toString());

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return fbUser;

	}

	/**
	 * Downloads the large profile picture into img/Profile.jpeg on external storage, overwriting
	 * the same file on each call, and returns its absolute path, also after an IOException;
	 * fileName is only logged.
	 */
	public String DownloadFromUrl(String fbUserid, String fileName) {

		String imageURL = "http://graph.facebook.com/" + fbUserid + "/picture?type=large";

		try {

			URL url = new URL(imageURL);
			StringBuilder fileLocalPath = new StringBuilder(Environment.getExternalStorageDirectory() + "/img");

			File parentDirectory = new File(fileLocalPath.toString());
			if (!parentDirectory.exists()) {
				System.err.println("It seems like parent directory does not exist...");
				if (!parentDirectory.mkdirs())
					System.err.println("And we cannot create it...");
			}

			file = new File(parentDirectory, "Profile.jpeg");
			file.createNewFile();

			long startTime = System.currentTimeMillis();
			Log.d("ImageManager", "download begining");
			Log.d("ImageManager", "download url:" + url);
			Log.d("ImageManager", "downloaded file name:" + fileName);

			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);

			// Starts at 50 bytes and grows as needed; the whole image is held in memory before it
			// is written.
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			// Reads one byte at a time until -1 marks the end of the stream.
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}

			fos = new FileOutputStream(file);
			fos.write(baf.toByteArray());
			fos.close();
			Log.d("ImageManager", "download ready in" + ((System.currentTimeMillis() - startTime) / 1000) + " sec");

			return file.getAbsolutePath();
		} catch (IOException e) {
			Log.d("LOLPics", "Error: " + e);
			e.printStackTrace();
		}

		return file.getAbsolutePath();
	}

	/**
	 * Asks the backend whether the stored Facebook id and email are registered, then routes the
	 * activity by the reply.
	 */
	class CheckRegFbId extends BaseAsyncTask<Void, Void, Void> {

		/**
		 * Set when the request throws; response then stays null, so onPostExecute shows the
		 * connection error instead of routing.
		 */
		boolean isIoException = false;
		String response = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!isCancelled()) {
				if (mProgressDialog != null) {
					mProgressDialog.setMessage("Please Wait...");
					mProgressDialog.show();
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("action", "checkfacebookid"));
			nameValuePairs.add(new BasicNameValuePair("facebook_userid", pref.getString("facebook_userid", "")));
			nameValuePairs.add(new BasicNameValuePair("email", pref.getString("fb_email_id", "")));
			try {
				response = ConnectionToHttp.executePostRquest("http://service.example/api/getDataV5.php?", nameValuePairs);
				// Any reply other than fail is parsed as user JSON and saved as the current user;
				// replies that are not such JSON end in the JSONException catch.
				if (!response.equalsIgnoreCase("fail")) {
					try {
						JSONObject json = new JSONObject(response);
						String id = json.getString("id");
						String userName = json.getString("username");
						String email = json.getString("email");
						String activeKey = json.getString("active");
						String imageUrl = json.getString("imageurl");
						User user = new User(id, userName, email, imageUrl, activeKey);
						Log.v("USer in Login activity is::", user.toString());
						Common.setCurrentUser(weakActivityRef.get().getApplicationContext(), user);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (ConnectTimeoutException ec) {
				ec.printStackTrace();
				isIoException = true;
			} catch (Exception e) {
				e.printStackTrace();
				isIoException = true;
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			Activity activity = weakActivityRef.get();
			// Routing: a reply containing both email and id is a known user, fail opens sign-up
			// with fbUser, fail2 means suspension, and any other text is treated as an email
			// already registered.
			if (response != null) {
				if (response.contains("email") && response.contains("id")) {
					editor.putBoolean("FbLogin", true);
					editor.commit();
					activity.finish();
				} else if (response.equalsIgnoreCase("fail")) {
					Intent showRegistation = new Intent(activity, FacebookSignupActivity.class);
					showRegistation.putExtra("fbUser", fbUser);
					activity.startActivity(showRegistation);
					activity.finish();
				} else if (response.equalsIgnoreCase("fail2")) {
					Common.showAlert(activity, "LOL Gifs", "Sorry, you have been suspended from LOL Gifs.");
				} else {
					Common.showAlert(activity, "LOL Gifs", "This email address is already in our system.");
				}
			} else {
				isIoException = Common.showExceptionMessage(activity, isIoException);
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}

		@Override
		public void internetNotConnected() {
			// Reports a missing connection with an alert on the activity.
			Common.showAlert(weakActivityRef.get(), "LOL Gifs", weakActivityRef.get().getString(R.string.make_sure_you_are_connected_to_internet));
		}
	}
}
