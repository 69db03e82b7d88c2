/*
 * Lets a user change their password. They enter the old password, a new one and a confirmation,
 * which are checked locally. The change is then sent in the background as a "change_password"
 * request. validateInputs must run before sendPassword, because it stores oldPassword and
 * newPassword, and doInBackground reads them. The background result is kept in success for
 * onPostExecute. Success shows a dialog whose OK button closes the screen. Failure shows an
 * invalid-old-password alert and leaves the screen open.
 */
package com.zenredex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.zenredex.com.BaseAsyncTask;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.TrueFalseResponse;
import com.ralderio.lolgifs.R;

public class ChangePasswordActivity extends BaseActivity {

	private EditText edtNewPass;
	private EditText edtOldPass;
	private Button btnSubmit;
	private Button btnCancel;

	private String newPassword;
	protected String oldPassword;
	protected boolean success;
	private User user;

	private EditText edtConfrmPass;
	private String cnfrmPassword;
	private Button btnBAck;

	private LolTitleBar lolBar;
	private LolTitleBar lolTitle;
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		user = getIntent().getParcelableExtra("user");

		lolBar = new LolTitleBar(ChangePasswordActivity.this,
				"Back", "");
		lolBar.setTitle("Change Password");
		lolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				finish();
			}
		});

		edtOldPass = (EditText) findViewById(R.id.edtOldPass);
		edtNewPass = (EditText) findViewById(R.id.edtNewPass);

		edtConfrmPass = (EditText) findViewById(R.id.edtComfrmPass);

		btnSubmit = (Button) findViewById(R.id.btnSubmitChanePss);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager ime = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				ime.hideSoftInputFromWindow(btnSubmit.getWindowToken(), 0);
				if (validateInputs()) {
					new sendPassword().execute();
				}
			}
		});

		btnCancel = (Button) findViewById(R.id.btnCancel);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				finish();
			}
		});
	}

	/**
	 * Checks run in order, and only the first failing check shows an alert. A new password of
	 * "abc" fails the length check, since 3 is below 5. The length counts spaces, so " abcd"
	 * passes as 5 characters. The confirmation must match the new password exactly, case and
	 * spaces included.
	 */
	private boolean validateInputs() {
		boolean inputsValid = false;
		oldPassword = edtOldPass.getText().toString();

		newPassword = edtNewPass.getText().toString();

		cnfrmPassword = edtConfrmPass.getText().toString();
		if (oldPassword == null || oldPassword.trim().length() == 0) {
			Common.showAlert(ChangePasswordActivity.this,
					getString(R.string.lol_pics), "Enter old password");
		} else if (newPassword == null || newPassword.trim().length() == 0) {
			Common.showAlert(ChangePasswordActivity.this,
					getString(R.string.lol_pics), "Please Enter new password");
		} else if (newPassword.length() < 5) {
			Common.showAlert(ChangePasswordActivity.this,
					getString(R.string.lol_pics),
					"Your Password must have at least 5 charecters.");
		} else if (cnfrmPassword == null || cnfrmPassword.trim().length() == 0) {
			Common.showAlert(ChangePasswordActivity.this,
					getString(R.string.lol_pics),
					"Please Enter confirm password");
		} else if (!newPassword.equals(cnfrmPassword)) {
			Common.showAlert(ChangePasswordActivity.this,
					getString(R.string.lol_pics),
					"Password and confirm password are not matching");
		} else {
			inputsValid = true;
		}

		return inputsValid;
	}
	
	
	 /**
	  * Unlike Common.showAlert, the OK button here finishes the activity, which is why it is used
	  * only after a successful change.
	  */
	 public void showAlert(Activity activity, String title, String body) {
         AlertDialog.Builder builder = new AlertDialog.Builder(
                         activity);
         builder.setTitle(title);
         builder.setMessage(body);
         builder.setPositiveButton(R.string.lol_ok,
                         new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                	 finish();
                                 }

                         });
        
         AlertDialog alert = builder.create();
         alert.show();
	 }
	
	public class sendPassword extends BaseAsyncTask<Void, Void, Void> {

		String response;

		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!this.isCancelled()) {
				try {
					// If showing the dialog throws, pd stays null, and onPostExecute checks for
					// null before dismissing.
					pd = ProgressDialog.show(ChangePasswordActivity.this, "",
							getString(R.string.please_wait));
				} catch (Exception exception) {
				}

			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			TrueFalseResponse truFalseResponse = new TrueFalseResponse(
					ChangePasswordActivity.this);
			// The user passed in the "user" extra is required here; the boolean result goes to the
			// shared success field.
			success = truFalseResponse.getResponse("change_password",
					user.getUserId(), oldPassword, newPassword, 88);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {

			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (success) {

				showAlert(ChangePasswordActivity.this,
						getString(R.string.lol_pics),
						getString(R.string.password_updated));

			}

			else {

				// Any false result, whatever its cause, is reported as an invalid old password.
				Common.showAlert(ChangePasswordActivity.this,
						getString(R.string.lol_pics),
						getString(R.string.inavlid_old_password));
			}

		}

		

		@Override
		public void internetNotConnected() {
			Common.showAlert(ChangePasswordActivity.this, "LOL Gifs",
					getString(R.string.make_sure_you_are_connected_to_internet));

		}

	}
}
