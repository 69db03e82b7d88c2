/*
 * Lets the user request a password reset by email. Submitting hides the keyboard and runs
 * validateInputs, which requires a non-blank address matching Common.emailPattern and shows an
 * alert otherwise. Only valid input starts sendPassword, which shows a progress dialog and calls
 * TrueFalseResponse.forgetPassword off the main thread. It then maps the reply string to a
 * message.
 */
package com.zenredex.activities;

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
import com.zenredex.common.Common;
import com.zenredex.common.TrueFalseResponse;
import com.ralderio.lolgifs.R;

import java.util.regex.Matcher;

public class ForgetPasswordActivity extends BaseActivity{

	private Button btnback;
	private EditText edtEmail;
	private Button btnSubmit;
	private LolTitleBar lolTitle;
	private String message;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgrt_password);
		
		btnback = (Button) findViewById(R.id.btnBackPassword);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		edtEmail = (EditText) findViewById(R.id.edtEmailIdForgetPassword);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {



			@Override
			public void onClick(View v) {

				InputMethodManager ime = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				ime.hideSoftInputFromWindow(btnSubmit.getWindowToken(), 0);

				if(validateInputs()){
					new sendPassword().execute();
				}
			}
		});

	
	}
	
	/**
	 * Used only for the success reply: pressing OK also finishes the activity, unlike the
	 * Common.showAlert calls, which report errors.
	 */
	private void showAlert(String Message){
			
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.lol_pics));
		builder.setMessage(Message);
		builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				ForgetPasswordActivity.this.finish();
				
			}
		});

		builder.create().show();
	}

	private boolean validateInputs(){
		String email = edtEmail.getText().toString();
		boolean isSuccess = false;
		// Blank covers whitespace-only input, for example "   ", which is rejected before the
		// pattern is tried.
		if ((email == null) || (email.trim().length() == 0)) {
			Common.showAlert(ForgetPasswordActivity.this, getString(R.string.lol_pics), getString(R.string.enter_email));
		} else {
			Matcher m = Common.emailPattern.matcher(email);
			boolean matchFound = m.matches();
			if (!matchFound) {
				Common.showAlert(ForgetPasswordActivity.this, getString(R.string.lol_pics), getString(R.string.invalid_email));
			}else{
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/**
	 * Shows the dialog in onPreExecute unless the task is already cancelled, and fetches the reply
	 * in doInBackground. onPostExecute dismisses the dialog and picks the alert.
	 */
	public class sendPassword extends BaseAsyncTask<Void, Void, Void>{
		ProgressDialog pd;
		String response;

		@Override
		public void internetNotConnected() {
			Common.showAlert(ForgetPasswordActivity.this, "LOL Gifs", getString(R.string.make_sure_you_are_connected_to_internet));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!isCancelled()){
				try {
					pd = ProgressDialog.show(ForgetPasswordActivity.this, "", getString(R.string.please_wait) );
				} catch (Exception e) {
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			TrueFalseResponse truFalseResponse = new TrueFalseResponse(ForgetPasswordActivity.this);
			response = truFalseResponse.forgetPassword("forget_password", edtEmail.getText().toString(), 77);
			return null;
		}
		@Override
		public void onPostExecute(Void result){
			if(pd.isShowing()){
				pd.dismiss();
			}
			// Replies are compared without regard to case. One that matches none of the five
			// strings shows no alert, so the user stays on the form.
			if (response.equalsIgnoreCase("true")) {
				message = "Please check your email";
				showAlert(message);
			} else if (response.equalsIgnoreCase("false")) {
				Common.showAlert(ForgetPasswordActivity.this, "", "Server Error.Please try again.");
			} else if (response.equalsIgnoreCase("false1")) {
				Common.showAlert(ForgetPasswordActivity.this, "", "This email-id does not exist.Please enter valid email-id.");
			} else if(response.equalsIgnoreCase("suspend")){
				Common.showAlert(ForgetPasswordActivity.this, "", "Sorry, you have been suspended from "+getString(R.string.app_name)+ ".");
			} else if(response.equalsIgnoreCase("facebookuser")){
				Common.showAlert(ForgetPasswordActivity.this, "", "Since you signed up using Facebook Connect, you do not have a password.");
			}
		}

	}
}
