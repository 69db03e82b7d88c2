/*
 * Second signup step: it collects a username, a password typed twice and a gender from a spinner,
 * checks them on the device, then posts them with the date of birth, email and usertype from the
 * previous step to check whether the name is free. The request runs on a worker thread and its
 * result code goes to handlerForResponse on the main thread. A "true" reply means the name is
 * taken and the user stays here. A "false" reply or any failed request opens SignupStepThree with
 * the username and gender.
 */
package com.zenredex.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.zenredex.session.ConnectionToHttp;
import com.ralderio.lolgifs.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignupStepTwo extends BaseActivity {
	private EditText edtUsername, edtPassword, edtRePassword;
	private Button btnSignStepThree, btnCancelTwo;
	/**
	 * Message.what codes: TRUE and FALSE mirror the server's "true" and "false", and FAIL_RESPONSE
	 * covers everything else.
	 */
	protected static final int TRUE = 11;
	protected static final int FALSE = 12;
	protected static final int FAIL_RESPONSE = 0;
	private ProgressDialog pd = null;
	private String username, password, rePassword, bDate, selectedGender,userEmail;
	/**
	 * The usertype extra, 0 when absent, sent back to the server as a decimal string.
	 */
	private int userExist = 0;
	/**
	 * Static, so once any instance records a selection it stays true for later instances in the
	 * same process.
	 */
	private static boolean isGenderSelected = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_step_two);
		Intent intent = getIntent();
		bDate = intent.getStringExtra("dob");
		userEmail = intent.getStringExtra("email");
		userEmail = intent.getStringExtra("email");
		// Defaults to 0 when the previous step sent no "usertype".
		userExist = intent.getIntExtra("usertype", 0);
		edtUsername = (EditText) findViewById(R.id.edtUserNameSignUp);
		edtPassword = (EditText) findViewById(R.id.edtPasswordSignUp);
		edtRePassword = (EditText) findViewById(R.id.edtRePasswordSignUp);
		btnCancelTwo = (Button) findViewById(R.id.btnCancelStepTwo);
		btnCancelTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SignupStepTwo.this.finish();

			}
		});

		btnSignStepThree = (Button) findViewById(R.id.btnStepThree);
		btnSignStepThree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validateInputs()) {
					signup();
				}
			}
		});

		// Code for spinner female/male
		Spinner genderSpinner = (Spinner) findViewById(R.id.spinner1);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.gender,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		genderSpinner.setAdapter(adapter);

		genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the spinner's display text; signup compares it with "female" to choose
				// the one-letter gender code.
				selectedGender = parent.getItemAtPosition(position).toString();
				Log.v("LOLPics", "selsected gender is::" + selectedGender);
				isGenderSelected = true;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				showToast("Spinner1: unselected");
			}
		});

	}

	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Signup
	 */
	protected boolean signup() {
		try {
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
			private String gender;

			@Override
			public void run() {
				Message msgResponce = new Message();
				// FAIL_RESPONSE is the default, so exceptions and unknown replies still send a
				// message that dismisses the dialog.
				msgResponce.what = FAIL_RESPONSE;

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action",
						"checkusername"));
				nameValuePairs.add(new BasicNameValuePair("username", username));
				nameValuePairs.add(new BasicNameValuePair("password", password));
				nameValuePairs.add(new BasicNameValuePair("dob", bDate));
				nameValuePairs.add(new BasicNameValuePair("usertype", String
						.valueOf(userExist)));
				nameValuePairs.add(new BasicNameValuePair("email", userEmail));
				// "female" in any letter case becomes "f"; any other selection becomes "m".
				if (selectedGender.equalsIgnoreCase("female")) {
					gender = "f";
				} else {
					gender = "m";
				}
				nameValuePairs.add(new BasicNameValuePair("gender", gender));

				String signupStatus = null;
				try {
					signupStatus = ConnectionToHttp
							.executePostRquest(
									"https://api.example/app/api/getDataV5.php?",
									nameValuePairs);
					// There is no else branch here: any reply other than "false" or "true" leaves
					// FAIL_RESPONSE.
					if (signupStatus.equals("false")) {
						msgResponce.what = FALSE;
					} else if (signupStatus.equals("true")) {
						msgResponce.what = TRUE;
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				handlerForResponse.sendMessage(msgResponce);
			}
		}).start();

		return true;
	}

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
			// "true" means the username already exists, so the user stays on this screen to pick
			// another.
			case TRUE:
				Common.showAlert(SignupStepTwo.this,
						getString(R.string.lol_pics), "User name already exists");
				break;
			// The name is free, so the next step gets the username checked in validateInputs and
			// the raw spinner text as gender.
			case FALSE:
				intent = new Intent(getApplicationContext(),SignupStepThree.class);
				intent.putExtra("username", username);
				Log.v("USer userGender is in activity tree", selectedGender);
				intent.putExtra("gender", selectedGender);
				startActivity(intent);

				break;

			// A failed or unrecognised check still moves on. The username is read again from the
			// field, so it matches what is on screen now.
			case FAIL_RESPONSE:
				intent = new Intent(getApplicationContext(),SignupStepThree.class);
				username = edtUsername.getText().toString();
				Log.v("USer Name is", username);
				intent.putExtra("username", username);
				Log.v("USer userGender is in activity tree", selectedGender);
				intent.putExtra("gender", selectedGender);
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * This method for field validation
	 */
	private boolean validateInputs() {
		boolean validate = false;

		username = edtUsername.getText().toString();
		if (username == null || username.trim().length() == 0) {
			Common.showAlert(SignupStepTwo.this, getString(R.string.lol_pics),
					getString(R.string.enter_user_name));
		} else {

			password = edtPassword.getText().toString();
			if (password == null || password.trim().length() == 0) {
				Common.showAlert(SignupStepTwo.this, getString(R.string.lol_pics),
						"Your Password must have at least 5 charecters.");
			} else if (password.length() < 5) {
				Common.showAlert(SignupStepTwo.this, getString(R.string.lol_pics),
						"Your Password must have at least 5 charecters.");
			} else {

				rePassword = edtRePassword.getText().toString();
				if (rePassword == null || rePassword.trim().length() == 0) {
					Common.showAlert(SignupStepTwo.this,
							getString(R.string.lol_pics), "Please enter confirm password");
				} else {

					if (rePassword.equals(password)) {
						if (!isGenderSelected) {
							Common.showAlert(SignupStepTwo.this,
									getString(R.string.lol_pics), "Please Select Gender");
						} else {
							validate = true;
						}
					} else {
						Common.showAlert(SignupStepTwo.this,
								getString(R.string.lol_pics),
								getString(R.string.password_missmatch));
					}
				}
			}
		}

		return validate;
	}

}
