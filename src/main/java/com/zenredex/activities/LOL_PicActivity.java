/*
 * Login screen with two paths. The username/password path posts to the server on a plain thread
 * and reports the outcome as a Message code to the handler, which acts on the main thread. The
 * Facebook path connects through FacebookConnectionClass. meRequestListener then turns the Graph
 * user into fbUser, getFacebookUserInfo commits its id and email to the "LOLPics" preferences, and
 * CheckRegFbId asks the server whether that id is registered. All paths share the single
 * ProgressDialog pd, the isIoException flag and the FbLogin preference. CheckRegFbId reads its ids
 * from preferences, so they must be committed before it runs.
 */
package com.zenredex.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.internal.SessionTracker;
import com.facebook.internal.Utility;
import com.facebook.model.GraphUser;
import com.zenredex.com.BaseAsyncTask;
import com.zenredex.com.FacebookUser;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.FacebookConnectionCallback;
import com.zenredex.common.FacebookConnectionClass;
import com.zenredex.common.IoUtils;
import com.zenredex.common.Log;
import com.zenredex.session.ConnectionToHttp;
import com.ralderio.lolgifs.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity class for Login process.
 * */
public class LOL_PicActivity extends BaseActivity implements
		FacebookConnectionCallback {
	
	/**
	 * Message codes for handler
	 */
	private static final int SUCCESS = 1;
	/**
	 * FAILURE is the default code in login(), so any caught exception that leaves the code
	 * unchanged reaches the handler as FAILURE.
	 */
	private static final int FAILURE = 2;
	private static final int LOGIN_FAILED = 3;
	private static final int EMAIL_NOT_CNFRM = 4;
	private static final int SUSPENDED = 5;

	/** Login and forget password buttons */
	private Button btnLogin, btnForgetPassword;

	/** Edit text for user name and password */
	private EditText edtUserName, edtPassword;

	/** User name and password */
	private String userName = null, password = null;

	/** Shared preferences Editor and Preference */
	public SharedPreferences.Editor editor;
	/**
	 * Private "LOLPics" preferences; hold FbLogin, fb_email_id and facebook_userid across the
	 * login flows.
	 */
	private SharedPreferences pref;

	/** Facebook connection button */
	private Button btnConnectFacebook;

	/** Signup and cancel buttons */
	private Button btnSignUp, btnCancel;

	private TextView tv;
	/**
	 * Set by background work on I/O errors, then passed to Common.showExceptionMessage, whose
	 * return value replaces it.
	 */
	public boolean isIoException;
	public String fbName, fbUserName;
	public String fbFname;
	public String fbEmailid;
	public String fbGender;
	public String fbId;
	public String fbBirthday;
	public boolean isSuccessFb;
	private String access_token;
	private SharedPreferences prefs;
	private FacebookConnectionClass fbConnect;
	/**
	 * One dialog shared by login(), CheckRegFbId and getEmailId; the Facebook tasks null it after
	 * dismissing so the next show builds a new one.
	 */
	private ProgressDialog pd = null;
	protected String emailNotConformed;
	public String accessToken;
	private File file;
	private FileOutputStream fos;
	private Session mCurrentSession;
	protected String fGender;
	protected String fPicture;
	protected String fBirthdate;
	/**
	 * Static, so it outlives this activity instance; set only when the caller passed
	 * show_login_toast.
	 */
	private static boolean isSuccess = false;
	protected FacebookUser fbUser;
	private SessionTracker mSessionTracker;
	private boolean isFbLogin;
	protected boolean isConnectTimeoutException;
	protected String fbEmail;
	protected String fbUserid;

	/**
	 * Callback for user information from facebook
	 */
	Request.GraphUserCallback meRequestListener = new Request.GraphUserCallback() {

		@Override
		public void onCompleted(GraphUser user, Response response) {
			Log.v("RESPONSE", "" + response);
			try {

				// A null user throws here; the catch below dismisses the dialog and restarts the
				// Facebook connection.
				JSONObject jsobject = user.getInnerJSONObject();
				fbUser = getFacebookUserInfo(jsobject);
				Log.v("JSON", "" + response);
				Log.v("ACCESSTOKEN***", "" + access_token);

				// Runs only after getFacebookUserInfo returns, because CheckRegFbId reads the
				// facebook_userid and fb_email_id that it commits.
				new CheckRegFbId().execute();
			} catch (Exception e) {
				e.printStackTrace();
				try {
					// pd may still be null or already dismissed; any error is ignored so the retry
					// still happens.
					pd.dismiss();
				} catch (Exception e2) {

				}
				// Any failure while handling the Graph user restarts the whole Facebook
				// connection.
				startFacebookLogin();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Same preference file name is used for every read and write in this activity.
		pref = getSharedPreferences("LOLPics", Context.MODE_PRIVATE);
		editor = pref.edit();

		edtUserName = (EditText) findViewById(R.id.edtUsername);
		edtPassword = (EditText) findViewById(R.id.edtPassword);

		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Hide the soft keyboard
				imm.hideSoftInputFromWindow(btnLogin.getWindowToken(), 0);
				// validateInputs also copies the field text into userName and password, which the
				// login thread reads, so it must run before login().
				if (validateInputs()) {
					login();
					Log.v("LOLPics", String.valueOf(isSuccess));
				}
			}
		});

		btnCancel = (Button) findViewById(R.id.btnCancelLogin);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LOL_PicActivity.this.finish();
			}
		});

		btnSignUp = (Button) findViewById(R.id.btnSignUp);
		btnSignUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						SignupStepOne.class);
				startActivity(intent);
			}
		});

		btnConnectFacebook = (Button) findViewById(R.id.btnConnectWithFb);
		btnConnectFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows an alert instead of starting Facebook when Common.isOnline reports no
				// connection.
				if (!Common.isOnline(getApplicationContext())) {
					Common.showAlert(LOL_PicActivity.this, "LOL Gifs",
							getString(R.string.make_sure_you_are_connected_to_internet));
				} else {
					startFacebookLogin();
				}
			}
		});

		btnForgetPassword = (Button) findViewById(R.id.btnForgetPassword);
		btnForgetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						ForgetPasswordActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Facebook connect
	 */
	private void startFacebookLogin() {
		try {
			// Computes the "SHA" digest of each signing certificate of the package and only logs
			// it Base64-encoded; every failure is logged and ignored so the connection below still
			// starts.
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.ralderio.lolgifs", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
				Log.e("hash key", hashKey);
			}
		} catch (PackageManager.NameNotFoundException e1) {
			Log.e("name not found", e1.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e("no such an algorithm", e.toString());
		} catch (Exception e) {
			Log.e("exception", e.toString());
		}
		// The activity is passed as both context and callback, so the result arrives in
		// onConnectToFacebook.
		fbConnect = new FacebookConnectionClass(this, LOL_PicActivity.this);
			fbConnect.connectToFacebook();
	}

	/**
	 * Login functionality
	 */
	private void login() {

		try {
			// Reuses an existing dialog rather than stacking a second one.
			if (pd == null) {
				pd = ProgressDialog.show(this, "", getString(R.string.please_wait));
			} else {
				pd.show();
			}
		} catch (Exception e) {
			Log.e("LOLPics", "Error occured while showing the dialog.");
		}

		// The POST runs off the main thread; its result goes back only through handler, which was
		// created during activity construction on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = FAILURE;
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action", "login"));
				nameValuePairs.add(new BasicNameValuePair("username", userName));
				nameValuePairs.add(new BasicNameValuePair("password", password));

				try {
					String response = ConnectionToHttp.executePostRquest(
							"https://api.example/lolgifs/api/getDataV5.php?", nameValuePairs);
					Log.v("LOLPics", "response is::" + response);
					// Plain-text replies are checked before JSON parsing, case-insensitively:
					// "fail" or "FAIL" is a wrong login, "fail2" a suspension.
					if (response.equalsIgnoreCase("fail")) {
						msg.what = LOGIN_FAILED;
					} else if(response.equalsIgnoreCase("fail2")){
						msg.what = SUSPENDED;
					}
					else {
						try {
							// A JSON reply must carry id, username, email, active and imageurl;
							// these become the current user through Common.setCurrentUser.
							JSONObject json = new JSONObject(response);
							msg.what = SUCCESS;
							String id = json.getString("id");
							String userName = json.getString("username");
							String email = json.getString("email");
							String activeKey = json.getString("active");
							String imageUrl = json.getString("imageurl");
							User user = new User(id, userName, email,
									imageUrl, activeKey);
							Log.v("USer in Login activity is::", user.toString());
							Common.setCurrentUser(getApplicationContext(), user);

						} catch (JSONException e) {
							if (response.contains("not active")) {
								emailNotConformed = response.substring(
										response.indexOf(':') + 1,
										response.length());
								msg.what = EMAIL_NOT_CNFRM;
							}

						}
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (ConnectTimeoutException ec) {
					ec.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					isIoException = true;
				}
				// Sent after success and after each caught failure, so the handler dismisses the
				// dialog in those cases.
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Validates user name and password
	 * @return validation status
	 */
	private boolean validateInputs() {
		// Only the first empty field gets an alert; text of only spaces counts as empty, but the
		// stored values keep their spaces.
		boolean isInputOk = false;
		userName = edtUserName.getText().toString();
		if (userName == null || userName.trim().length() == 0) {
			Common.showAlert(this, getString(R.string.lol_pics),
					getString(R.string.username));
		} else  {
			// Read only after the username passes, so on a username failure password keeps its
			// earlier value.
			password = edtPassword.getText().toString();
			if (password == null || password.trim().length() == 0) {
				Common.showAlert(this, getString(R.string.lol_pics),
						getString(R.string.enter_password));
			}
			else{
				isInputOk = true;
			}
		} 
		return isInputOk;
	}

	/**
	 * Handler to dismiss progress dialog and process login result
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Dismissed before the switch so every result code clears the dialog.
			if (pd != null && pd.isShowing()) {
				try {
					pd.dismiss();
				} catch (Exception e) {
					Log.e("LOLPics", "Error occured while dismissing the dialog.");
				}
			}
			switch (msg.what) {
			case FAILURE:
				// Lets Common decide the message from the flag and stores the flag it returns.
				isIoException = Common.showExceptionMessage(
						LOL_PicActivity.this, isIoException);
				break;
			case LOGIN_FAILED:
				Common.showAlert(LOL_PicActivity.this,
						getString(R.string.lol_pics),
						getString(R.string.email_and_password_mismatch));
				break;
			case SUCCESS:
				editor = pref.edit();
				// Marks the stored session as a password login rather than a Facebook one.
				editor.putBoolean("FbLogin", false);
				editor.commit();
				if (getIntent().getBooleanExtra("show_login_toast", false)) {
					Toast.makeText(LOL_PicActivity.this, "login Successfull",
							Toast.LENGTH_LONG).show();
					isSuccess = true;

				}
				boolean launchMainPageActivity = getIntent()
						.getBooleanExtra("launch_main_page_activity", true);

				LOL_PicActivity.this.finish();
				break;
			case EMAIL_NOT_CNFRM:
				// The resend screen gets the email parsed from the "not active" reply and the
				// credentials just typed.
				Intent intent=new Intent(LOL_PicActivity.this, ResendEmailActivity.class);
				intent.putExtra("email", emailNotConformed);
				intent.putExtra("password", password);
				intent.putExtra("username", userName);
				startActivity(intent);
				break;
			case SUSPENDED:
				Common.showAlert(LOL_PicActivity.this,
						getString(R.string.lol_pics),
						"Sorry, you have been suspended from LOL Gifs.");
				break;
			}
		}
	};

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Only delegates; no state of its own is restored.
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Downloads profile pic from facebook
	 * @param userId facebook user id
	 * @param fileName name of the downloaded file, used for logging
	 * @return file path
	 */
	public String DownloadFromUrl(String userId, String fileName) {

		// Asks the public Graph picture endpoint for the large image of the given id.
		String imageUrl = "http://graph.facebook.com/" + userId
				+ "/picture?type=large";
		try {
			URL url = new URL(imageUrl);
			// Always saves to img/Profile.jpeg on external storage, so each download overwrites
			// the previous one; fileName is only logged.
			StringBuilder str = new StringBuilder(Environment
					.getExternalStorageDirectory() + "/img");
			File fileDir = new File(str.toString());
			if (!fileDir.exists()) {
				System.err
						.println("It seems like parent directory does not exist...");
				if (!fileDir.mkdirs()) {
					System.err.println("And we cannot create it...");
				}
			}

			file = new File(fileDir, "Profile.jpeg");
			file.createNewFile();

			long startTime = System.currentTimeMillis();
			Log.d("ImageManager", "download begining");

			Log.d("ImageManager", "download url:" + url);
			Log.d("ImageManager", "downloaded file name:" + fileName);
			/* Open a connection to that URL. */
			URLConnection ucon = url.openConnection();

			/*
			 * Define InputStreams to read from the URLConnection.
			 */

			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);

			/*
			 * Read bytes to the Buffer until there is nothing more to read(-1).
			 */
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}

			/* Write the bytes read to the file. */
			fos = new FileOutputStream(file);
			fos.write(baf.toByteArray());
			fos.close();
			Log.d("ImageManager",
					"download ready in"
							+ ((System.currentTimeMillis() - startTime) / 1000)
							+ " sec");

		} catch (IOException e) {
			Log.d("LOLPics", "Error: " + e);
			e.printStackTrace();
		}

		// Returns the path held in the file field even when the download threw partway.
		return file.getAbsolutePath();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Passes the result to the active Facebook Session so its login can finish; errors,
			// such as having no active session, are swallowed.
			Session.getActiveSession().onActivityResult(LOL_PicActivity.this,
					requestCode, resultCode, data);
		} catch (Exception e) {

		}
	}

	/**
	 * Collects the facebook user info and updates the fbUser reference object
	 * @param response facebook user json
	 * @return Facebook user object
	 */
	private FacebookUser getFacebookUserInfo(JSONObject response) {
		JSONObject jObject = response;
		String fbProfileImage = null;
		try {
			// Each getString throws when its key is missing. For example, a profile without
			// "birthday" stops here, writes no preferences and returns the previous fbUser,
			// possibly null.
			fbEmailid = jObject.getString("email");
			fbGender = jObject.getString("gender");
			fbId = jObject.getString("id");
			fbName = jObject.getString("name");
			fbFname = jObject.getString("first_name");
			fbUserName = jObject.getString("username");
			fbBirthday = jObject.getString("birthday");
			fbUser = new FacebookUser();
			fbUser.setFbBirthdate(fbBirthday);
			fbUser.setFbFirstName(fbFname);
			// The full "name" value goes into the last-name field and "first_name" into the
			// first-name field.
			fbUser.setFbLastName(fbName);
			fbUser.setFbEmail(fbEmailid);
			fbUser.setFbGender(fbGender);
			fbUser.setFbId(fbId);
			// Downloads the picture on the calling thread before the ids are saved.
			fbProfileImage = DownloadFromUrl(fbId, "profileImage");
			fbUser.setFbProfilePic(fbProfileImage);
			// Writes the two keys CheckRegFbId sends; commit makes them visible before that task
			// reads them.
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

	@Override
	public void onConnectToFacebook(GraphUser user, boolean connected) {
		if (connected) {
			// Asks for more permissions only on a successful connection; a failed one does nothing
			// here.
			fbConnect.requestNewPermissions();
		}

	}

	/**
	 * AsyncTask that checks whether the facebook id is registered on the server
	 */
	class CheckRegFbId extends BaseAsyncTask<Void, Void, Void> {

		/**
		 * Stays null unless the POST returns, and onPostExecute uses that to choose between the
		 * reply and an error message.
		 */
		String response = null;

		@Override
		public void internetNotConnected() {
			Common.showAlert(LOL_PicActivity.this, "LOL Gifs",
					getString(R.string.make_sure_you_are_connected_to_internet));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the shared dialog unless the task was cancelled, in which case it dismisses
			// any dialog left showing.
			if (!isCancelled()) {
				try {
					if (pd == null) {
						pd = ProgressDialog.show(LOL_PicActivity.this, "",getString(R.string.please_wait));
					} else {
						pd.show();
					}
				} catch (Exception e) {
					Common.showAlert(LOL_PicActivity.this, "LOL Gifs",
							"Error while showing dialog");
				}
			} else {
				try {
					pd.dismiss();
				} catch (Exception e) {

				}
			}
		}

		@Override
		protected Void doInBackground(Void... v) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs
					.add(new BasicNameValuePair("action", "checkfacebookid"));
			// Missing keys are sent as empty strings.
			nameValuePairs.add(new BasicNameValuePair("facebook_userid", pref
					.getString("facebook_userid", "")));
			nameValuePairs.add(new BasicNameValuePair("email", pref.getString(
					"fb_email_id", "")));

			try {
				response = ConnectionToHttp.executePostRquest("http://api.example/lolgifs/api/getDataV5.php?",
						nameValuePairs);
				if (response.equalsIgnoreCase("fail")) {
					// "fail" means the Facebook id is not registered yet.
					isSuccessFb = false;

				} else {
					try {
						JSONObject json = new JSONObject(response);
						isSuccessFb = true;
						String id = json.getString("id");
						String userName = json.getString("username");
						String email = json.getString("email");
						String activeKey = json.getString("active");
						String imageUrl = json.getString("imageurl");
						User user = new User(id, userName, email, imageUrl,
								activeKey);
						Log.v("USer in Login activity is::", user.toString());
						Common.setCurrentUser(getApplicationContext(), user);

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
		public void onPostExecute(Void v) {
			if (pd.isShowing()) {
				pd.dismiss();
			}
			// Cleared so the next task builds a fresh dialog.
			pd = null;

			if (response != null) {
				editor = pref.edit();
				// FbLogin true is committed only in the registered branch below.
				editor.putBoolean("FbLogin", true);
				if (this.response.contains("email")
						&& this.response.contains("id")) {
					editor.commit();
					LOL_PicActivity.this.finish();
				} else if (this.response.equalsIgnoreCase("fail")) {
					// An unregistered id opens Facebook signup, carrying the parsed fbUser.
					Intent intent = new Intent(LOL_PicActivity.this,
							FacebookSignupActivity.class);
					intent.putExtra("fbUser", fbUser);
					startActivity(intent);
					LOL_PicActivity.this.finish();
				}else if(this.response.equalsIgnoreCase("fail2")){
				}else{
					// "fail2" does nothing; any other reply is treated as an email already in use.
					Common.showAlert(LOL_PicActivity.this, "LOL Gifs", "This email address is already in our system.");
				}
			}else{
				isIoException = Common.showExceptionMessage(
						LOL_PicActivity.this, isIoException);

			}
		}

	}

	/**
	 * Opens or reuses a Facebook Session directly, without FacebookConnectionClass, and fills
	 * fbUser from the "me" request when the session is already open.
	 */
	private class callToFacebook extends BaseAsyncTask<Void, Void, Void> {

		@Override
		public void internetNotConnected() {
			Common.showAlert(LOL_PicActivity.this, "LOL Gifs",
					getString(R.string.make_sure_you_are_connected_to_internet));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The tracker's status callback is empty, so session changes are not observed here.
			mSessionTracker = new SessionTracker(getBaseContext(),
					new Session.StatusCallback() {

						@Override
						public void call(Session sessions, SessionState state,
								Exception exception) {

						}
					}, null, false);
			String applicattionid = Utility
					.getMetadataApplicationId(getBaseContext());
			mCurrentSession = mSessionTracker.getSession();
			// A missing or closed session is replaced by one built with the application id from
			// the manifest metadata; making it active lets onActivityResult forward to it.
			if ((mCurrentSession == null)
					|| mCurrentSession.getState().isClosed()) {
				mSessionTracker.setSession(null);
				Session session = new Session.Builder(getBaseContext())
						.setApplicationId(applicattionid).build();
				Session.setActiveSession(session);
				mCurrentSession = session;

			}

			if (!mCurrentSession.isOpened()) {
				Session.OpenRequest openRequest = new Session.OpenRequest(
						LOL_PicActivity.this);
				if (openRequest != null) {
					// A new login asks for birthday, email and location, with posts visible only
					// to the user, and tries single sign-on before other login methods.
					openRequest.setDefaultAudience(SessionDefaultAudience.ONLY_ME);
				
					openRequest
							.setPermissions(Arrays.asList(
									"user_birthday",
									"email",
									"user_location"));
					openRequest
							.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);

					mCurrentSession.openForRead(openRequest);

				}
			} else {

				// This request completes asynchronously, so onPostExecute sees only an fbUser set
				// before it finished.
				Request.executeMeRequestAsync(mCurrentSession,
						new Request.GraphUserCallback() {

							@Override
							public void onCompleted(GraphUser user,
									Response response) {

								Log.w("myConsultant", user.getId() + " "
										+ user.getName() + " "
										+ user.getInnerJSONObject());

								JSONObject jsobject = user.getInnerJSONObject();
								fbUser = getFacebookUserInfo(jsobject);

							}
						});

			}
			return null;
		}

		@Override
		public void onPostExecute(Void params) {
			pd.dismiss();
			// CheckRegFbId runs only once a Facebook id is known.
			if (fbUser != null && fbUser.getFbId() != null) {
				new CheckRegFbId().execute();
			}
			pd = null;
		}
	}

	/**
	 * Fetches the "me" profile over HTTP with accessToken through IoUtils, and parses it the same
	 * way getFacebookUserInfo does.
	 */
	public class getEmailId extends BaseAsyncTask<Void, Void, Void> {
		String response;

		@Override
		public void internetNotConnected() {
			Common.showAlert(LOL_PicActivity.this, "LOL Gifs",
					getString(R.string.make_sure_you_are_connected_to_internet));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the shared dialog unless the task was cancelled.
			if (!isCancelled()) {
				try {
					if (pd == null) {
						pd = ProgressDialog.show(LOL_PicActivity.this, "",
								getString(R.string.please_wait));
					} else {
						pd.show();
					}
				} catch (Exception e) {
					Common.showAlert(LOL_PicActivity.this, "LOL Gifs",
							"Error while showing dialog");
				}
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			ArrayList<NameValuePair> postparameterstoget = new ArrayList<NameValuePair>();
			postparameterstoget.add(new BasicNameValuePair("fields", "email"));
			postparameterstoget.add(new BasicNameValuePair("access_token",
					accessToken));
			try {
				response = IoUtils.get(getApplicationContext(),
						"https://graph.facebook.com/me?email,gender&access_token="
								+ accessToken);
				Log.v("LOLPics", "response is com/me?::" + response);
				try {
					JSONObject jObject = new JSONObject(response);

					// A missing key throws here, leaving fbUser and the saved preferences
					// unchanged.
					fbEmailid = jObject.getString("email");
					fbGender = jObject.getString("gender");
					fbId = jObject.getString("id");
					fbName = jObject.getString("name");
					fbFname = jObject.getString("first_name");
					fbUserName = jObject.getString("username");
					fbBirthday = jObject.getString("birthday");
					fbUser = new FacebookUser();
					fbUser.setFbBirthdate(fbBirthday);
					fbUser.setFbFirstName(fbFname);
					fbUser.setFbLastName(fbName);
					fbUser.setFbEmail(fbEmailid);
					fbUser.setFbGender(fbGender);
					fbUser.setFbId(fbId);
					String fbProfileImage = DownloadFromUrl(fbId,
							"profileImage");
					fbUser.setFbProfilePic(fbProfileImage);
					// Saves the keys CheckRegFbId reads before onPostExecute starts that task.
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("fb_email_id", fbEmailid);
					editor.putString("facebook_userid", fbId);
					editor.commit();
					Log.v("LOLPics", "fbProfileImage is::" + fbProfileImage);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Void voids) {
			pd.dismiss();
			Log.v("LOLPics", "fbEmailid is::" + fbEmailid);
			Log.v("LOLPics", "fbGender is::" + fbGender);
			// Checks the id so CheckRegFbId never sends an unknown Facebook id.
			if (fbUser != null && fbUser.getFbId() != null) {
				new CheckRegFbId().execute();
			}
			pd = null;
		}
	}

}
