/*
 * First signup step: collects a birth date from a date picker and an email typed twice, validates
 * them, then asks the server whether signup may continue. signup posts the email and the
 * day/month/year date on a background thread, turns the reply string into a Message code and sends
 * it to handlerForResponse. The handler dismisses the progress dialog and reacts to the code. Only
 * a "true-2" reply opens SignupStepTwo; every other reply shows an alert whose OK finishes this
 * screen, and a failed request finishes it at once.
 */
package com.zenredex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.zenredex.session.ConnectionToHttp;
import com.ralderio.lolgifs.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignupStepOne extends BaseActivity {

	// Next button
	private Button btnStepTwo;
	private Button btnCancelOne;

	// Date picker dialog
	static final int DATE_DIALOG_ID = 1;

	// edit text objects, to get data
	private EditText edtEmail, edtDate, edtReEmail;

	// ProgressDialog
	private ProgressDialog pd = null;
	private boolean signUpOne = false;
	/**
	 * Set to USER_ALREADY_EXIST or USER_NEW from the reply; only USER_NEW is forwarded, as the
	 * usertype extra.
	 */
	private int isUserExist = 0;
	/**
	 * Set by the worker thread on IOException so the FAIL_RESPONSE case can show a
	 * network-specific message; Common.showExceptionMessage returns its new value.
	 */
	protected boolean isIoException;

	/**
	 * Picker state: starts at today and is overwritten by each onDateSet.
	 */
	private int mYear;

	private int mMonth;

	private int mDay;

	/**
	 * Built only by updateDisplay, so it exists once a date has been picked; holds the
	 * day/month/year form sent to the server.
	 */
	private StringBuilder dateTosend;

	private String email, reEmail, date;

	/**
	 * Message.what codes, one per reply string the server can send; FALSE_3 covers any other
	 * reply.
	 */
	protected final static int TRUE_1 = 11;
	protected final static int TRUE_2 = 12;
	protected final static int FALSE_1 = 13;
	protected final static int FALSE_2 = 14;
	protected final static int FALSE_3 = 15;

	/**
	 * FAIL_RESPONSE is the default what, left in place when the request throws; the USER_ values
	 * are for isUserExist.
	 */
	protected final static int FAIL_RESPONSE = 0;
	protected final static int USER_NEW = 1;
	protected final static int USER_ALREADY_EXIST = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_step_one);

		edtDate = (EditText) findViewById(R.id.edtDate);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtReEmail = (EditText) findViewById(R.id.edtReEmail);

		// Date picker dialog
		edtDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		btnStepTwo = (Button) findViewById(R.id.btnStepTwo);
		btnStepTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The request starts only after every field passes validation.
				if (validateInputs())
					signUpOne = signup();
			}
		});

		btnCancelOne = (Button) findViewById(R.id.btnCancelStepOne);
		btnCancelOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// get the current date
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		Button pickDate = (Button) findViewById(R.id.btnpickDate);
		pickDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

	}

	// updates the date shown on the date button
	private void updateDisplay() {
		((Button) findViewById(R.id.btnpickDate)).setText(new StringBuilder()
				// Month is 0 based so add 1
				.append(mMonth + 1).append("/").append(mDay).append("/")
				.append(mYear));

		// Two orders are kept: the button shows month/day/year while the server gets
		// day/month/year. For month index 0 and day 5 the button reads 1/5/… and the sent text
		// 5/1/…; the month index is 0-based, hence the +1.
		dateTosend = new StringBuilder().append(mDay).append("/")
				.append(mMonth + 1).append("/").append(mYear);
	}

	// the call back received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// Created once for DATE_DIALOG_ID; any other id yields no dialog.
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	private boolean validateInputs() {
		// The date is read back from the button label, not from the picker fields.
		date = ((Button) findViewById(R.id.btnpickDate)).getText().toString();
		if (date == null || date.trim().length() == 0) {
			Common.showAlert(this, getString(R.string.lol_pics),
					"Please enter your date of birth.");

			return false;
		}

		email = edtEmail.getText().toString();
		if (email == null || email.trim().length() == 0) {
			Common.showAlert(this, getString(R.string.lol_pics),
					getString(R.string.enter_email));
			return false;
		} else if (!Common.emailPattern.matcher(email).matches()) {
			Common.showAlert(this, getString(R.string.lol_pics),
					getString(R.string.invalid_email));
			return false;
		}

		reEmail = edtReEmail.getText().toString();
		// The confirmation must match the email pattern and equal email exactly, so case
		// differences are rejected.
		if (reEmail == null || email.trim().length() == 0
				|| !Common.emailPattern.matcher(reEmail).matches()) {

			Common.showAlert(this, getString(R.string.lol_pics),
					"Please enter confirm email id.");
			return false;
		} else if (!reEmail.equals(email)) {
			Common.showAlert(this, getString(R.string.lol_pics),
					getString(R.string.email_id_mismatch));
			return false;
		}

		return true;
	}

	protected boolean signup() {

		// show dialog
		try {
			// The progress dialog is created on first use and reused afterward; handlerForResponse
			// dismisses it.
			if (pd == null) {
				pd = ProgressDialog.show(this, "",
						getString(R.string.please_wait));
			} else {
				pd.show();
			}
		} catch (Exception e1) {
			Common.showAlert(this, getString(R.string.lol_pics),
					"Error while showing dialog");
		}

		new Thread(new Runnable() {
			@Override
			public void run() {

				Message msgResponce = new Message();
				// Stays FAIL_RESPONSE if the request throws, so the handler always receives a
				// message.
				msgResponce.what = FAIL_RESPONSE;

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action",
						"checkemail_and_dob"));
				nameValuePairs.add(new BasicNameValuePair("email", email));
				nameValuePairs.add(new BasicNameValuePair("dob", dateTosend
						.toString()));

				try {

					String signupStatus = ConnectionToHttp.executePostRquest(
							"https://api-host.example/lolgifs/api/getDataV5.php?", nameValuePairs);

					// Reply mapping: true-1, true-2, false-1 and false-2 each have their own code;
					// any other text becomes FALSE_3.
					if (signupStatus.equals("true-1")) {
						msgResponce.what = TRUE_1;

					} else if (signupStatus.equals("true-2")) {
						msgResponce.what = TRUE_2;

					} else if (signupStatus.equals("false-2")) {
						msgResponce.what = FALSE_2;
					}

					else if (signupStatus.equals("false-1")) {
						msgResponce.what = FALSE_1;
					} else {
						msgResponce.what = FALSE_3;
					}

				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					isIoException = true;
				}

				// Results travel back through the handler because this worker thread must not
				// touch the views.
				handlerForResponse.sendMessage(msgResponce);
			}
		}).start();

		// Returns before the request completes; the real outcome is handled in handlerForResponse.
		return true;

	}

	/**
	 * Unlike Common.showAlert, OK here also finishes the activity, so every reply alert ends this
	 * step.
	 */
	public void showAlert(Activity context, String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.lol_ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});

		AlertDialog alertBox = builder.create();
		alertBox.show();
	}

	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity, and
	 * handleMessage runs there.
	 */
	private Handler handlerForResponse = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// dismiss dailog
			if (pd != null && pd.isShowing()) {
				try {
					pd.dismiss();
				} catch (Exception e) {
					Log.e("LOLPics",
							"Error occured while dismissing the dialog.");
				}
			}

			switch (msg.what) {

			case FAIL_RESPONSE:
				isIoException = Common.showExceptionMessage(
						SignupStepOne.this, isIoException);
				finish();
				break;

			case TRUE_1:
				isUserExist = USER_ALREADY_EXIST;
				showAlert(SignupStepOne.this,
						getString(R.string.lol_pics),
						getString(R.string.sorry_cant_process));

				break;

			case TRUE_2:

				isUserExist = USER_NEW;

				Intent intent = new Intent(getApplicationContext(),
						SignupStepTwo.class);
				// The dob extra carries the button text in month/day/year form, not the
				// day/month/year text sent to the server.
				intent.putExtra("dob", date);
				intent.putExtra("email", email);
				intent.putExtra("usertype", isUserExist);
				startActivity(intent);

				break;

			case FALSE_1:
				showAlert(SignupStepOne.this,
						getString(R.string.lol_pics),
						getString(R.string.email_already_exist));
				// Hiding the next button blocks another attempt while the alert is up; OK then
				// finishes the screen.
				btnStepTwo.setVisibility(View.GONE);

				break;

			case FALSE_2:
				showAlert(SignupStepOne.this,
						getString(R.string.lol_pics),
						getString(R.string.sorry_cant_process));
				btnStepTwo.setVisibility(View.GONE);

				break;

			case FALSE_3:
				showAlert(SignupStepOne.this,
						getString(R.string.lol_pics),
						getString(R.string.email_exist_13));
				btnStepTwo.setVisibility(View.GONE);

				break;

			}
		}
	};

}
