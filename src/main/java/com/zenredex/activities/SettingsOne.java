/*
 * Settings screen that reads the login state and two toggle preferences from SharedPreferences,
 * then wires each button to start another activity, usually passing the current user as the "user"
 * extra. The title bar's right button either starts LOL_PicActivity or, after a confirmation
 * dialog, logs out by clearing the stored user and closing any open Facebook session. The two
 * toggles write their flags to the "prefs" file, and onResume re-applies button visibility, toggle
 * backgrounds and the feed label each time the screen returns to the front. Account deletion goes
 * through a confirmation dialog and then the deleteAccount task, which posts to the server and, on
 * success, clears the user and closes the screen.
 */
package com.zenredex.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.internal.SessionTracker;
import com.facebook.model.GraphUser;
import com.zenredex.com.BaseAsyncTask;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.FacebookConnectionCallback;
import com.zenredex.common.FacebookConnectionClass;
import com.zenredex.common.Log;
import com.zenredex.database.DatabaseHelper;
import com.zenredex.session.ConnectionToHttp;
import com.ralderio.lolgifs.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

/**
 * Passed as the callback to FacebookConnectionClass during logout; onConnectToFacebook does
 * nothing with the result.
 */
@SuppressLint({ "ResourceAsColor", "ResourceAsColor" })
public class SettingsOne extends BaseActivity implements
		FacebookConnectionCallback {
	// Default feed type used when "feedtype" has never been stored; 3 is the only other value the
	// label code recognises.
	private static final int FEED_TYPE_MAIN = 1;
	private Button logoutButton;

	private Button btnChangePassword;
	private ToggleButton btnDisableAdd;
	private ToggleButton btnSeenImages;

	private Button btnMyProfile;
	private Button btnSearchPeople;
	private Button btnManagePicLog;
	private Button btnBlockList;
	private Button btnTerms;
	private Button btnAbtUs;
	private Button btnSubscribeCat;
	private Button btnSearchImage;
	private Button btnprivacy;
	private Button reoportImageOrUser;
	private Button btnPermittedUsePolicy;
	private Button btnFeedSelect;

	private Button btnDeleteAcc;
	// Feed type read from the "LOLPics" file in both onCreate and onResume to build the feed
	// button label.
	private int feedType;
	private User user;
	private Button btnSettingTwo;
	private LolTitleBar ltb;
	// Mirrors the "dissble_add" flag in the "prefs" file; reloaded in onCreate and onResume, and
	// set to false by the toggle listener.
	private boolean isDisableAdd = false;
	// Mirrors "only_unseen_img"; read only in onCreate, after which the toggle listener keeps it
	// in step with the stored value.
	private boolean isOnlyUnSeenImages = false;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private boolean isFbLogin;
	private SharedPreferences pref1;
	private SharedPreferences pref;
	// Decides what the title bar's right button does: true shows the logout confirmation, false
	// starts LOL_PicActivity.
	protected boolean isLogin = false;
	protected boolean isLogOut;
	private Button btnOtherapp;

	@SuppressLint({ "ResourceAsColor", "ResourceAsColor", "ResourceAsColor",
			"ResourceAsColor" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_one);

		// The click handler throws an unchecked exception on the UI thread, which ends the process
		// unless an uncaught-exception handler intercepts it.
		findViewById(R.id.btnCrash).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						throw new RuntimeException(
								"Throwing this exception for testing BugSense.");
					}
				});
		// The user from the launching intent wins; the stored current user is only consulted below
		// when this extra is absent.
		user = getIntent().getParcelableExtra("user");
		pref1 = getSharedPreferences("LOLPics", MODE_PRIVATE);
		// FbLogin tells whether the login is a Facebook login or an app login
		isFbLogin = pref1.getBoolean("FbLogin", false);
		Log.v("LOLPics", "value of isFblogin:" + isFbLogin);
		SharedPreferences prefs = getApplicationContext()
				.getSharedPreferences("prefs", 0); // disable add
		// The key spelling "dissble_add" must match exactly in onResume and chkAdd, or the three
		// places read and write different flags.
		isDisableAdd = prefs.getBoolean("dissble_add", isDisableAdd);
		Log.v("Diable Add", String.valueOf(isDisableAdd));

		// chk only unseen images
		isOnlyUnSeenImages = prefs.getBoolean("only_unseen_img",
				isOnlyUnSeenImages);
		Log.v("only unseen", String.valueOf(isOnlyUnSeenImages));

		btnDisableAdd = (ToggleButton) findViewById(R.id.button_toggleDisableAdd);
		btnSeenImages = (ToggleButton) findViewById(R.id.button_toggle);
		// The checked states are set before chkAdd and chkUnseen attach their listeners, so
		// restoring them here does not start DisableAddActivity or delete the seen-image records.
		btnDisableAdd.setChecked(isDisableAdd);
		btnSeenImages.setChecked(isOnlyUnSeenImages);

		logoutButton = (Button) findViewById(R.id.btnLogOut);
		btnChangePassword = (Button) findViewById(R.id.btnChangePassword);
		btnFeedSelect = (Button) findViewById(R.id.btnFeed);
		btnFeedSelect.setVisibility(View.GONE);
		btnDeleteAcc = (Button) findViewById(R.id.btnDeleteAcc);
		btnPermittedUsePolicy = (Button) findViewById(R.id.btnpermittedusepolicy);

		// Both branches show the delete button; only the change-password button depends on the
		// Facebook flag. onResume applies the same rule again after onCreate finishes, so the
		// final visibility follows FbLogin.
		if (isFbLogin == true) {
			btnChangePassword.setVisibility(View.GONE);
			btnDeleteAcc.setVisibility(View.VISIBLE);// fb user can delete account

		} else {
			btnChangePassword.setVisibility(View.VISIBLE);
			btnDeleteAcc.setVisibility(View.VISIBLE);
		}

		pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
		feedType = pref.getInt("feedtype", FEED_TYPE_MAIN);
		// Only feed types 1 and 3 get a label; any other stored value leaves the layout's original
		// text.
		if (feedType == FEED_TYPE_MAIN) {
			btnFeedSelect.setText("Feed");
			btnFeedSelect.append(" -> Main");
		} else if (feedType == 3) {
			btnFeedSelect.setText("Feed");
			btnFeedSelect.append(" -> Following");
		}

		// Falls back to the stored current user. If both sources are null, the logout and feed
		// buttons are hidden and isLogin stays false.
		if (user == null) {

			user = Common.getCurrentUser(getApplicationContext());
			if (user == null) {
				logoutButton.setVisibility(View.GONE);
				btnFeedSelect.setVisibility(View.GONE);
			}
		}
		if (user != null) {
			isLogin = true;
			btnChangePassword.setVisibility(View.VISIBLE);
		}

		btnMyProfile = (Button) findViewById(R.id.btnMyProfile);
		btnMyProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-reads the stored user on every click instead of using the field, so a logout
				// done elsewhere is seen. A user id of "0" opens nothing, and no stored user sends
				// the user to LOL_PicActivity.
				user = Common.getCurrentUser(SettingsOne.this);
				if (user != null) {
					if (!user.getUserId().equalsIgnoreCase("0")) {
						Log.v("LOLPics", "user.." + user.toString());

						if (!user.getUserId().equalsIgnoreCase("0")) {
							Intent intent = new Intent(getApplicationContext(),
									MyProfileActivity.class);
							intent.putExtra("user", user);

							intent.putExtra("from", "SETTING");
							startActivity(intent);
						}
					}
				} else {
					Intent intent = new Intent(getApplicationContext(),
							LOL_PicActivity.class);
					startActivity(intent);
				}
			}
		});

		btnManagePicLog = (Button) findViewById(R.id.btnManagePicLog);
		btnManagePicLog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						ManagePicLogActivity.class);
				intent.putExtra("user", user);
				startActivity(intent);
			}
		});

		btnBlockList = (Button) findViewById(R.id.btnBlockList);
		btnBlockList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						BlockListActivity.class);
				intent.putExtra("user", user);
				intent.putExtra("title", "Blocked Users");
				startActivity(intent);
			}
		});

		btnSubscribeCat = (Button) findViewById(R.id.btnSubscribeToCategory);
		btnSubscribeCat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the stored user to decide, but passes the field, which can be the intent's
				// user set in onCreate.
				if (Common.getCurrentUser(getApplicationContext()) == null) {
					Intent intent = new Intent(SettingsOne.this,
							LOL_PicActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getApplicationContext(),
							SubscribeToCategoryActivity.class);
					intent.putExtra("user", user);
					startActivity(intent);
				}
			}
		});

		btnSearchImage = (Button) findViewById(R.id.btnSearchImage);
		btnSearchImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						SearchImageActivity.class);
				intent.putExtra("user", user);
				startActivity(intent);
			}
		});
		ltb = new LolTitleBar(this, getString(R.string.lol_back),
				getString(R.string.log_in));
		ltb.setTitle("Settings");
		ltb.setRightButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("Button loin eveent::", String.valueOf(isLogin));
				if (isLogin == true) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SettingsOne.this);
					builder.setMessage("Are you sure you want to logout?");
					builder.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The logout steps run in order: hide the account buttons,
									// clear the stored user and local state, then close any open
									// Facebook session and disconnect. Each later step assumes the
									// app-side user is already gone.
									btnChangePassword.setVisibility(View.GONE);
									btnDeleteAcc.setVisibility(View.GONE);
									ltb.setRightButtonText(getString(R.string.log_in));

									Common.setCurrentUser(SettingsOne.this,
											null);
									user = null;
									isLogin = false;

									// The tracker is used only to look up a currently open
									// Facebook session; errors reported to its callback go to
									// handleError.
									SessionTracker sessionTracker = new SessionTracker(
											SettingsOne.this,
											new Session.StatusCallback() {
												@Override
												public void call(
														Session session,
														SessionState state,
														Exception exception) {
													if (exception != null) {
														handleError(exception);
													}

												}
											}, null, false);
									Session openSession = sessionTracker
											.getOpenSession();
									if (openSession != null) {
										// Clears the cached token as well as closing the session,
										// and unsets the active session so later code sees no
										// session at all.
										openSession
												.closeAndClearTokenInformation();
										Session.setActiveSession(null);
									}

									FacebookConnectionClass fc = new FacebookConnectionClass(
											SettingsOne.this,
											SettingsOne.this);
									fc.disconnectFromFacebook();

								}
							});
					builder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();
								}
							});
					AlertDialog dialog = builder.create();
					dialog.show();
				} else if (isLogin == false) {
					Intent i = new Intent(SettingsOne.this,
							LOL_PicActivity.class);
					startActivity(i);
				}
			}
		});
		// Attaches the toggle and delete-account listeners only after the views above are bound
		// and their checked states restored.
		chkAdd();
		chkUnseen();// true-false value for getting only unseen image

		btnSearchPeople = (Button) findViewById(R.id.btnSearchPeople);
		btnSearchPeople.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						SearchPeopleActivity.class);
				intent.putExtra("user", user);
				startActivity(intent);
			}
		});

		reoportImageOrUser = (Button) findViewById(R.id.btnReportImageOrUser);
		reoportImageOrUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						ReportImageOrUSer.class);
				intent.putExtra("user", user);
				startActivity(intent);
			}
		});

		btnFeedSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingsOne.this,
						SelectFeedActivity.class);
				startActivity(intent);
			}
		});
		btnTerms = (Button) findViewById(R.id.btnTermsService);
		btnTerms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						OtherAppsActivity.class);
				// All four informational buttons put their page address under this same extra key
				// and their heading under "title", so any change to the key must be made in all
				// four.
				intent.putExtra("http://ralderio.com/lolgifs/api/getDataV5.php?",
						"http://www.pages.example/tos.html");
				intent.putExtra("title", "Terms of Service");
				startActivity(intent);
			}
		});

		btnprivacy = (Button) findViewById(R.id.btnPrivacyPolicy);
		btnprivacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						OtherAppsActivity.class);
				intent.putExtra("http://ralderio.com/lolgifs/api/getDataV5.php?",
						"http://www.pages.example/privacypolicy.html");
				intent.putExtra("title", "Privacy Policy");
				startActivity(intent);
			}
		});

		btnPermittedUsePolicy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						OtherAppsActivity.class);
				intent.putExtra("http://ralderio.com/lolgifs/api/getDataV5.php?",
						"http://www.pages.example/permittedusepolicy.html");
				intent.putExtra("title", "Permitted Use Policy");
				startActivity(intent);
			}
		});
		btnAbtUs = (Button) findViewById(R.id.btnAboutUs);
		btnAbtUs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						OtherAppsActivity.class);
				intent.putExtra("http://ralderio.com/lolgifs/api/getDataV5.php?",
						"http://www.pages.example/aboutus.html");
				intent.putExtra("title", "About Us");
				startActivity(intent);
			}
		});

		btnOtherapp = (Button) findViewById(R.id.btnOtherApps);
		btnOtherapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						OtherAppsActivity.class);
				intent.putExtra("http://ralderio.com/lolgifs/api/getDataV5.php?",
						"http://www.pages.example/lol-gifs-other");
				intent.putExtra("title", "Other Apps");
				startActivity(intent);
			}
		});

		// Hidden unconditionally here, whatever the earlier user check decided; in the shown code,
		// logout goes through the title bar instead.
		logoutButton.setVisibility(View.GONE);
		logoutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only clears the stored user; unlike the title-bar logout, it neither resets
				// isLogin nor closes the Facebook session.
				Common.setCurrentUser(SettingsOne.this, null);
				logoutButton.setVisibility(View.GONE);
			}
		});

		btnChangePassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SettingsOne.this,
						ChangePasswordActivity.class);
				intent.putExtra("user", user);
				startActivity(intent);
			}
		});

	}

	void handleError(Exception exception) {

	}

	// Registers the disable-ads toggle listener and the delete-account click handler. It must run
	// after btnDisableAdd and btnDeleteAcc are bound in onCreate.
	private void chkAdd() {
		btnDisableAdd
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Any change of the toggle, on or off, first starts DisableAddActivity.
						Intent i = new Intent(SettingsOne.this,
								DisableAddActivity.class);
						startActivity(i);

						// Turning the toggle on saves nothing here; onResume reads "dissble_add"
						// back when this screen returns, so the stored value decides the
						// background then.
						if (isChecked) {
							btnDisableAdd.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.btn_on));
						} else {
							btnDisableAdd.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.btn_off));

							// Turning it off saves false at once with commit, so onResume reads
							// false and keeps the off background.
							isDisableAdd = false;

							prefs = getSharedPreferences("prefs", MODE_PRIVATE);
							prefs = getApplicationContext()
									.getSharedPreferences("prefs", 0);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("dissble_add", isDisableAdd);
							editor.commit();
							btnDisableAdd.setVisibility(View.VISIBLE);
						}

					}
				});

		btnDeleteAcc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialogWithMessage(getString(R.string.lol_pics),
						getString(R.string.delete_acc_message));

			}
		});
	}

	// Registers the unseen-images toggle listener, which saves every change synchronously under
	// "only_unseen_img".
	void chkUnseen() {
		// true-false value for getting only unseen image
		btnSeenImages
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {

							btnSeenImages.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.btn_on));
							isOnlyUnSeenImages = true;
							prefs = getApplicationContext()
									.getSharedPreferences("prefs", MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("only_unseen_img",
									isOnlyUnSeenImages);
							editor.commit();

						} else {
							btnSeenImages.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.btn_off));

							isOnlyUnSeenImages = false;

							prefs = getApplicationContext()
									.getSharedPreferences("prefs", MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("only_unseen_img",
									isOnlyUnSeenImages);
							editor.commit();
							// delete the stored seen image ids
							DatabaseHelper helper = new DatabaseHelper(
									SettingsOne.this);
							// Unchecking also erases the stored seen-image ids. With no current
							// user it passes an empty string instead of a user id.
							helper.deleteSeenImageIds(user == null ? ""
									: user.getUserId());
							btnSeenImages.setVisibility(View.VISIBLE);
						}

					}
				});

	}
	// Runs after onCreate and after every return from a launched activity, such as
	// DisableAddActivity or the login screen, so state changed there is picked up.
	@Override
	protected void onResume() {
		super.onResume();
		// chk disable add
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				"prefs", 0);
		// The stored flag is reloaded here, but the unseen-images flag below is not reloaded; it
		// uses the field as last set by onCreate or the toggle listener.
		isDisableAdd = prefs.getBoolean("dissble_add", isDisableAdd);
		if (isDisableAdd) {
			btnDisableAdd.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_on));
		} else {
			btnDisableAdd.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_off));
		}

		// on resume chk- only unseen images
		if (isOnlyUnSeenImages) {
			btnSeenImages.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_on));
		} else {
			btnSeenImages.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_off));
		}
		// The stored user replaces whatever onCreate took from the intent. A non-null user
		// switches the right button to logout and applies the FbLogin rule; no user hides the
		// account-only buttons.
		user = Common.getCurrentUser(getApplicationContext());
		if (user != null) {
			ltb.setRightButtonText(getString(R.string.log_out));
			isLogin = true;
			// FbLogin tells whether the login is a Facebook login or an app login
			isFbLogin = pref1.getBoolean("FbLogin", false);
			if (isFbLogin == true) {
				btnChangePassword.setVisibility(View.GONE);
				btnDeleteAcc.setVisibility(View.VISIBLE);// fb user can delete
															// account

			} else {
				btnChangePassword.setVisibility(View.VISIBLE);
				btnDeleteAcc.setVisibility(View.VISIBLE);
			}
		} else {
			btnChangePassword.setVisibility(View.GONE);
			btnFeedSelect.setVisibility(View.GONE);
			btnDeleteAcc.setVisibility(View.GONE);
		}

		// change feed
		pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
		feedType = pref.getInt("feedtype", FEED_TYPE_MAIN);
		if (feedType == FEED_TYPE_MAIN) {
			btnFeedSelect.setText("Feed");
			btnFeedSelect.append(" -> Main");
		} else if (feedType == 3) {
			btnFeedSelect.setText("Feed");
			btnFeedSelect.append(" -> Following");
		}
	}

	// Shows the delete-account confirmation. The button labelled "Cancel" is the positive one and
	// only dismisses; the neutral "Delete" button starts a new deleteAccount task.
	public void showDialogWithMessage(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("Delete", new DialogInterface.OnClickListener()

		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new deleteAccount().execute();
			}
		});
		builder.create().show();
	}

	@Override
	public void onConnectToFacebook(GraphUser user, boolean connected) {

	}

	// Deletes the current account on the server. onPreExecute shows a progress dialog,
	// doInBackground posts the request and keeps the raw reply text, and onPostExecute closes the
	// dialog and acts on that reply.
	public class deleteAccount extends BaseAsyncTask<Void, Void, Void> {
		ProgressDialog pd;
		/**
		 * Raw server reply. It stays null when the post throws, and onPostExecute treats null as a
		 * connection problem.
		 */
		String response;

		@Override
		public void internetNotConnected() {
			Common.showAlert(
					SettingsOne.this,
			"LOL Gifs", getString(R.string.make_sure_you_are_connected_to_internet));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is created only for a task that has not been cancelled before it
			// starts.
			if (!isCancelled()) {
				pd = ProgressDialog.show(SettingsOne.this, "",
						getString(R.string.please_wait));
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuepairs = new ArrayList<NameValuePair>();
			nameValuepairs.add(new BasicNameValuePair("action",
					"delete_myaccount"));
			// Reads the user id from the activity's user field at the time the task runs in the
			// background.
			nameValuepairs.add(new BasicNameValuePair("userid", user
					.getUserId()));

			try {
				// Both exception types are only logged. response then stays null, so onPostExecute
				// shows the connectivity alert.
				response = ConnectionToHttp.executePostRquest(
						"http://api.example/api/getDataV5.php?",
						nameValuepairs);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			pd.dismiss();

			// Three outcomes are handled: null gives a connectivity alert, "true"
			// (case-insensitive) logs out locally and closes the screen, and "userid_missing"
			// shows an alert. Any other reply closes the progress dialog and shows nothing.
			if (response == null) {
				Common.showAlert(SettingsOne.this, getString(R.string.lol_pics),
						getString(R.string.make_sure_you_are_connected_to_internet));
			} else if (response.equalsIgnoreCase("true")) {
				isLogin = false;
				Common.setCurrentUser(SettingsOne.this, null);
				finish();
			} else if (response.equalsIgnoreCase("userid_missing")) {
				Common.showAlert(SettingsOne.this, getString(R.string.lol_pics), "USer Id is missing");
			}
		}
	}

}
