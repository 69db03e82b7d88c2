/*
 * Shows a screen asking a newly signed-up user to confirm their email, and lets them either
 * re-check activation or request another confirmation email. The check button runs a background
 * login with credentials from the launching intent. A reply that parses into a user is stored as
 * the current user and closes this screen, while any other parsed reply opens a dialog offering a
 * resend. Choosing resend runs ResendEmail, which stores the server's answer in the shared
 * isResend field; its onPostExecute then reads that field to decide whether to show the sent
 * notice.
 */
package com.zenredex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenredex.com.BaseAsyncTask;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.zenredex.common.TrueFalseResponse;
import com.zenredex.session.ConnectionToHttp;
import com.ralderio.lolgifs.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ResendEmailActivity extends BaseActivity {

	private TextView txtResendMsg;
	private Button btnResend;
	private Button btnBack;
	/**
	 * Written on the background thread by ResendEmail.doInBackground and read afterwards in its
	 * onPostExecute, so each resend overwrites the previous outcome.
	 */
	public boolean isResend;

	/**
	 * Taken from the "email" intent extra in initViews and reused in both on-screen messages and
	 * the resend request.
	 */
	private String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conformation_mail);

		// Must run after setContentView, because initViews looks up views in the inflated layout.
		initViews();
	}

	private void initViews() {

		email = getIntent().getStringExtra("email");

		btnResend = (Button) findViewById(R.id.btnResend);
		btnBack = (Button) findViewById(R.id.btnBack);

		btnResend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Log in again to check whether the account has been activated
				new BaseAsyncTask<Void, Void, Boolean>() {

					private ProgressDialog pd;

					@Override
					protected void onPreExecute ()
					{
						super.onPreExecute();

						// The dialog is only shown for a task not already cancelled, and the try
						// keeps a failure to show it from stopping the task.
						if(isCancelled()==false){

							try{
								pd=ProgressDialog.show(ResendEmailActivity.this, "", "Please wait...");
							}catch(Exception e){

							}
						}

					}

					@Override
					public void onPostExecute (Boolean isActive)
					{

						pd.dismiss();

						// Null means the request failed, true means the login JSON parsed and was
						// saved, and false means the reply was something else.
						if(isActive == null){
							Common.showExceptionMessage(ResendEmailActivity.this, true);
						}else if(isActive){

							try {


								// Asks InternalActivityStack to finish both LOL_PicActivity and
								// this screen, so the user leaves the confirmation flow once the
								// account is active.
								InternalActivityStack.finishActivities(new Class<?>[] { LOL_PicActivity.class,ResendEmailActivity.class});
								pd.dismiss();

							} catch (Exception e) {
							}
						}else{

							// The dialog offers Cancel or Resend email, and choosing resend starts
							// a ResendEmail task for the same address.
							showAlert(ResendEmailActivity.this, getString(R.string.lol_pics), "You have not yet clicked the confirmation link from the email that was sent to your email address when you signed up. Click below to send the email again to "+email  );



						}
					}


					@Override
					public void internetNotConnected() {
						Common.showAlert(ResendEmailActivity.this, "LOL Gifs",
								getString(R.string.make_sure_you_are_connected_to_internet));
					}

					// A network error, timeout or IllegalStateException returns null, shown as such. A
					// reply that is not the login JSON (a missing one of the five keys included) returns
					// false, which the caller shows as "not yet confirmed".
					@Override
					protected Boolean doInBackground(Void... params) {

						List<NameValuePair> request = new ArrayList<NameValuePair>();
						request.add(new BasicNameValuePair("action", "login"));
						// Credentials are read from the intent that opened this screen, so the
						// launcher must pass "username" and "password" extras.
						request.add(new BasicNameValuePair("username", getIntent().getStringExtra("username")));
						request.add(new BasicNameValuePair("password", getIntent().getStringExtra("password")));
						try {
							String resoponse = ConnectionToHttp.executePostRquest("https://app.example/api/getDataV5.php?", request);
							Log.v("LOLPics", "response is::" + resoponse);
							try {
								JSONObject json = new JSONObject(resoponse);

								String id = json.getString("id");
								String userName = json.getString("username");
								String email = json.getString("email");
								String activeKey = json.getString("active");
								String imageUrl = json.getString("imageurl");


								User user = new User(id, userName, email, imageUrl,activeKey);

								Log.v("USer in Login activity is::", user.toString());

								// The user is saved only after all five keys were read, so a
								// partial reply never replaces the current user.
								Common.setCurrentUser(getApplicationContext(), user);

								return true;

							} catch (JSONException e) {

								e.printStackTrace();

								return false;

							}
						} catch (IllegalStateException e) {
							e.printStackTrace();
							return null;
						} catch (ConnectTimeoutException ec) {
							ec.printStackTrace();
							return null;
						} catch (IOException e) {
							e.printStackTrace();
							return null;
						}


					}
				}.execute();

			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		txtResendMsg = (TextView) findViewById(R.id.txtResendMessage);

		txtResendMsg.setText("You have not yet clicked the confirmation link in the email that was sent you to at " + email +" after you signed up. Please click that link from your email and then click the \u201cConfirm\u201d button below to activate your account.");
	}

	public void showAlert(Activity activity, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(title);
		builder.setMessage(message);

		// Cancel sits in the positive slot and Resend email in the negative slot, so their
		// on-screen placement follows the platform's positive/negative layout rather than the
		// labels.
		builder.setPositiveButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Resend email", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which) {


				// Each tap starts a new ResendEmail task, and the dialog closes on its own because
				// AlertDialog buttons dismiss it by default.
				new ResendEmail().execute();


			}
		});


		builder.create().show();
	}

	/**
	 * Unlike showAlert, this dialog has a single OK button, and pressing it also finishes this
	 * activity. It is shown after a successful resend.
	 */
	public void showAlert1(Activity activity, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(title);
		builder.setMessage(message);

		builder.setPositiveButton(R.string.lol_ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {


				dialog.dismiss();
				finish();
			}
		});

		builder.create().show();
	}

	public class ResendEmail extends BaseAsyncTask<Void, Void, Void>{

		ProgressDialog pd;

		@Override
		public void internetNotConnected() {
			Common.showAlert(ResendEmailActivity.this, "LOL Gifs",
					getString(R.string.make_sure_you_are_connected_to_internet));
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			if(isCancelled()==false){
				try
				{
					// A new ResendEmail starts with pd null, so this check only prevents a second
					// dialog within the same task.
					if(pd==null || !pd.isShowing()){

						pd=ProgressDialog.show(ResendEmailActivity.this,"",getString(R.string.please_wait));
					}
				}catch (Exception e)
				{

				}
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			TrueFalseResponse trueFalseResponse = new TrueFalseResponse(
					ResendEmailActivity.this);

			// The result goes into the activity field rather than the task's Void result, and
			// onPostExecute reads it back on the main thread.
			isResend = trueFalseResponse.getResponse(
					"send_activation_email_again", null, email, null, 90);

			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			if (pd != null && pd.isShowing())
				pd.dismiss();
			// If the resend fails, isResend is false, and the user sees only the progress dialog
			// close.
			if (isResend) {
				showAlert1(ResendEmailActivity.this,
						getString(R.string.lol_pics),
						getString(R.string.email_sent));
			}
		}

	}
}
