/*
 * Runs a three-step Facebook sign-up for the user passed in the "fbUser" extra, after the user
 * picks a gender and types a username. Pressing sign up calls signup(), which checks email and
 * birth date. Its reply can lead to signup2(), which checks the username, then to signup3(), which
 * uploads the profile picture, and finally to CheckRegFbId, which fetches and stores the account.
 * Each step posts from a worker thread and sends a Message to its own Handler, which dismisses the
 * shared progress dialog and picks the next step or alert.
 */
package com.zenredex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import com.zenredex.com.BaseAsyncTask;
import com.zenredex.com.FacebookUser;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.zenredex.session.ConnectionToHttp;
import com.ralderio.lolgifs.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSignupActivity extends Activity implements View.OnClickListener{

	private Button btnSignUp;
	private Button btnCancel;
	private ProgressDialog pd = null;
	private EditText edtUsername;
	private String username;
	/**
	 * Reply codes carried in Message.what. TRUE and TRUE_1 share 11, and FALSE and TRUE_2 share
	 * 12, so each handler gives the codes its own meaning per step.
	 */
	protected static final int FAIL_RESPONSE = 0;
	protected static final int TRUE = 11;
	protected static final int FALSE = 12;
	protected static final int TRUE_1 = 11;
	protected static final int TRUE_2 = 12;
	protected static final int FALSE_1 = 13;
	protected static final int FALSE_2 = 14;
	protected static final int FALSE_3 = 15;
	private FacebookUser fbUser;
	/**
	 * Static, so the flag is shared by every instance of this activity and survives a restart of
	 * it.
	 */
	private static boolean isGenderSelected=false;
	/**
	 * Stays null until the spinner reports a selection; signup2 maps it to the "f" or "m" gender
	 * parameter.
	 */
	private String selectedGender;
	private int userExist=0;
	/**
	 * Set by handlerForResponse before signup2 runs: 2 after a "true-1" reply, 1 after "true-2",
	 * and 0 until then; sent as the "usertype" parameter.
	 */
	private int isUserExist=0;
	/**
	 * Stays false unless CheckRegFbId gets a "TRUE" reply or a reply that parses as JSON; it
	 * decides whether onPostExecute finishes or restarts the activity.
	 */
	public boolean isSuccessFb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_login_signup);
		
		initViews();
	}
	
	private void initViews(){
		
		btnSignUp=(Button)findViewById(R.id.btnStepThree);
		btnSignUp.setOnClickListener(this);
		btnCancel=(Button)findViewById(R.id.btnCancelStepTwo);
		btnCancel.setOnClickListener(this);
		
		// Every request and the restart in CheckRegFbId read this user, so the extra must be
		// present when the activity starts.
		fbUser = getIntent().getParcelableExtra("fbUser");
		
		edtUsername=(EditText)findViewById(R.id.edtUserNameSignUp);
		Spinner genderSpinner = (Spinner) findViewById(R.id.spinner1);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		        this, R.array.gender, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		genderSpinner.setAdapter(adapter); 
		
		genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The item's text, for example "Female", is later compared case-insensitively.
				selectedGender = parent.getItemAtPosition(position).toString();
				isGenderSelected=true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				showToast("Spinner1: unselected");
			}
			
		});
	}
	
	// Shows a short toast message
	void showToast(CharSequence msg) {
	    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * First step: shows the progress dialog and checks the Facebook email and birth date on a
	 * worker thread. The reply is routed through handlerForResponse.
	 */
	protected boolean signup() {
		
			
			
			try {
				// One ProgressDialog is created lazily and reused by all three steps; each handler
				// dismisses it before acting.
				if (pd == null) {
					pd = ProgressDialog.show(this, "", getString(R.string.please_wait));
				} else {
					pd.show();	
				}
			} catch (Exception e1) {
				Common.showAlert(FacebookSignupActivity.this, "LOL Gifs", "Error while showing dialog");
			}
			
			Thread signupThread=new Thread(new Runnable() {

				@Override
				public void run() {
					Log.v("LOLPics", "'''''signup1");
					// Starts as FAIL_RESPONSE so that a caught IllegalStateException or
					// IOException, like a reply that is none of the four known ones, still
					// reaches the handler as a failure.
					Message msgResponce=new Message();
					msgResponce.what=FAIL_RESPONSE;
					
									List<NameValuePair> nameValuePairs1=new ArrayList<NameValuePair>();
									nameValuePairs1.add(new BasicNameValuePair("action", "checkemail_and_dob"));
									nameValuePairs1.add(new BasicNameValuePair("email", fbUser.getFbEmail()));
									nameValuePairs1.add(new BasicNameValuePair("dob",fbUser.getFbBirthdate()));
									try{
									
										String signupStatus = ConnectionToHttp.executePostRquest("https://api.example/gifapp/api/getDataV5.php?",nameValuePairs1);
										// Exact, case-sensitive matches: "true-2" becomes TRUE_2
										// (12), while "True-2" or an empty reply falls to
										// FAIL_RESPONSE.
										if(signupStatus.equals("true-1")){
											msgResponce.what=TRUE_1;
										}
										else if(signupStatus.equals("true-2")){
											msgResponce.what=TRUE_2;
										}
										else if(signupStatus.equals("false-2")){
											msgResponce.what=FALSE_2;
										}
										else if(signupStatus.equals("false-1")){
											msgResponce.what=FALSE_1;
										}
										else{
											msgResponce.what=FAIL_RESPONSE;
										}

									}
									catch (IllegalStateException e) {
										
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}

									// Sent on every path, so the dialog is dismissed even after a
									// caught exception.
									handlerForResponse.sendMessage(msgResponce);

				}
			});
			signupThread.start();
		
		// Returns before the request finishes; the outcome only arrives through the handler.
		return true;
	}
	
	/**
	 * Second step: checks the typed username together with the Facebook data and the usertype
	 * decided by the first step. The reply goes to handlerForResponse2.
	 */
	protected boolean signup2() {
		
		try {
			if (pd == null) {
				pd = ProgressDialog.show(this, "", getString(R.string.please_wait));
			} else {
				pd.show();	
			}
		} catch (Exception e1) {
			Log.e("LOLPics", "Error while showing dialog.");
		}

		Thread thread=new Thread(new Runnable() {

			@Override
			public void run() {
				Log.v("LOLPics", "'''''signup2");
				Message msgResponce=new Message();
				msgResponce.what=FAIL_RESPONSE;

				List<NameValuePair> nameValuePairs1=new ArrayList<NameValuePair>();

				nameValuePairs1.add(new BasicNameValuePair("action", "checkusername"));
				nameValuePairs1.add(new BasicNameValuePair("facebook_userid",fbUser.getFbId() ));
				nameValuePairs1.add(new BasicNameValuePair("username",edtUsername.getText().toString() ));
				nameValuePairs1.add(new BasicNameValuePair("dob",fbUser.getFbBirthdate() ));
				nameValuePairs1.add(new BasicNameValuePair("usertype",String.valueOf(isUserExist) ));
				nameValuePairs1.add(new BasicNameValuePair("email",fbUser.getFbEmail() ));
				// Only "Female" in any case gives "f"; any other item and a null selection give
				// "m".
				nameValuePairs1.add(new BasicNameValuePair("gender","Female".equalsIgnoreCase(selectedGender) ? "f" : "m" ));
				nameValuePairs1.add(new BasicNameValuePair("mykey","YOUR_API_KEY" ));
				
				try{
					
					String signupStatus = ConnectionToHttp.executePostRquest("https://api.example/gifapp/api/getDataV5.php?",nameValuePairs1);
					// "false:facebook" (any case) maps to TRUE_2, which leads on to signup3, and
					// an exact "true" maps to TRUE_1. Any other reply stays FAIL_RESPONSE.
					if(signupStatus.equalsIgnoreCase("false:facebook")) {
						msgResponce.what=TRUE_2;
					}else if(signupStatus.equals("true")){
						msgResponce.what=TRUE_1;
					}
				}
				catch (IllegalStateException e) {

					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				handlerForResponse2.sendMessage(msgResponce);

			}
		});
		thread.start();
	
	return true;
}
	
	/**
	 * Third step: sends the Facebook profile picture URL for the typed username through the image
	 * post helper. The reply goes to handlerForResponse3.
	 */
	protected boolean signup3() {
		
		try {
			if (pd == null) {
				pd = ProgressDialog.show(this, "", getString(R.string.please_wait));
			} else {
				pd.show();	
			}
		} catch (Exception e1) {
			Log.e("LOLPics", "Error while showing dialog.");
		}

		Thread thread=new Thread(new Runnable() {

			@Override
			public void run() {
				Log.v("LOLPics", "'''''signup3");
				Message msgResponce=new Message();
				msgResponce.what=FAIL_RESPONSE;
				Log.v("USer Name is:: in runn", edtUsername.getText().toString());
				List<NameValuePair> nameValuePairs1=new ArrayList<NameValuePair>();

				nameValuePairs1.add(new BasicNameValuePair("action", "uploadavatar_byusername"));
				nameValuePairs1.add(new BasicNameValuePair("username",edtUsername.getText().toString()));
				nameValuePairs1.add(new BasicNameValuePair("imageurl",fbUser.getFbProfilePic()));
				
				try{
					
					String signupStatus = ConnectionToHttp.executePostWithImage("https://api.example/gifapp/api/getDataV5.php?",nameValuePairs1);
					
					// "false" maps to TRUE_2 and "true" to TRUE_1; any other reply or a caught
					// exception leaves FAIL_RESPONSE.
					if(signupStatus.equals("false")) {
						msgResponce.what=TRUE_2;
					}else if(signupStatus.equals("true")){
						msgResponce.what=TRUE_1;
					}
				}
				catch (IllegalStateException e) {

					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				handlerForResponse3.sendMessage(msgResponce);
			
			}
		});
		thread.start();
	
	return true;
}
	
	/**
	 * Created during field initialisation on the activity's thread, so this handler uses that
	 * thread's Looper and can touch dialogs and views.
	 */
	private Handler handlerForResponse = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (pd != null) {
				if (pd.isShowing()) {
					try {
						pd.dismiss();
					} catch (Exception e) {
						Log.e("LOLPics", "Error occured while dismissing the dialog.");
					}
				}
			}
			switch (msg.what) {
			// Both success codes move on to signup2 and differ only in the usertype sent, for
			// example "true-1" sends usertype "2".
			case TRUE_1:
				isUserExist=2;
				signup2();
				break;
			case TRUE_2:
				isUserExist=1;
				signup2();
				break;
			case FALSE_1:
				// This activity's showAlert, which finishes the activity when OK is pressed.
				showAlert(FacebookSignupActivity.this, getString(R.string.lol_pics), getString(R.string.facebook_email_already_present));
				
				break;
			case FALSE_2:
				Common.showAlert(FacebookSignupActivity.this, "LOL Gifs", "Age is less than 13");
			
				break;
			case FALSE_3: //age less than 13.
				Common.showAlert(FacebookSignupActivity.this, "LOL Gifs", " Sorry, you previously stated your birthday was " + fbUser.getFbBirthdate() + ". Please come back when you turn 13 years old.");
				break;
				
				
			// Also uses the local showAlert, so a failed first step ends the screen after OK.
			case FAIL_RESPONSE:
				showAlert(FacebookSignupActivity.this, "LOL Gifs", "Sign Up Error2131296304");
				break;
			}
		}

	};
	
	private Handler handlerForResponse2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (pd != null) {
				if (pd.isShowing()) {
					try {
						pd.dismiss();
					} catch (Exception e) {
						Log.e("LOLPics", "Error occured while dismissing the dialog.");
					}
				}
			}
			switch (msg.what) {
			// Here TRUE_1 means the server reported the username as taken. showAlert1 keeps the
			// screen open, so the user can edit the name and press sign up again, which restarts
			// at signup().
			case TRUE_1:
				showAlert1(FacebookSignupActivity.this, getString(R.string.lol_pics), "This username is already in our system. Please enter another desired username."); 
				break;
				
				
			case TRUE_2:
				signup3();
				
				break;
			case FAIL_RESPONSE:
				showAlert(FacebookSignupActivity.this, "LOL Gifs", "Sign Up Error2131296304");
				break;
			}
		}

	};
	
	/**
	 * TRUE_1 moves on to CheckRegFbId and FAIL_RESPONSE finishes the activity without an alert. A
	 * TRUE_2 reply matches no case, so only the dialog is dismissed.
	 */
	private Handler handlerForResponse3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (pd != null) {
				if (pd.isShowing()) {
					try {
						pd.dismiss();
					} catch (Exception e) {
						Log.e("LOLPics", "Error occured while dismissing the dialog.");
					}
				}
			}
			switch (msg.what) {
			case TRUE_1:
				new CheckRegFbId().execute();
				break;
				
			
			
			case FAIL_RESPONSE:
				finish();
				break;
			}
		}

	};    
	
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnCancelStepTwo:
			finish();
			break;
		// Only this button starts the chain; later steps are started by the handlers.
		case R.id.btnStepThree:
			signup();
			break;
			
		default:
			break;
		}
		
	}
	/**
	 * OK dismisses the dialog and also finishes this activity.
	 */
	public void showAlert(Activity a, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(a);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.lol_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});

		builder.create().show();

	}
	/**
	 * OK only dismisses the dialog and leaves the activity running.
	 */
	public void showAlert1(Activity a, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(a);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.lol_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();

	}
	/**
	 * Final step: looks up the account linked to the Facebook id and stores it as the current
	 * user. It then finishes on success or restarts this activity.
	 */
	class CheckRegFbId extends BaseAsyncTask<Void, Void, Void>{
		String response = "";
		@Override
		public void internetNotConnected() {
			Common.showAlert(FacebookSignupActivity.this, "LOL Gifs", getString(R.string.make_sure_you_are_connected_to_internet));
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			
			
			List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
			nameValuePairs1.add(new BasicNameValuePair("action", "checkfacebookid"));
			nameValuePairs1.add(new BasicNameValuePair("facebook_userid", fbUser.getFbId()));
			
			try {
				response = ConnectionToHttp.executePostRquest("https://api.example/gifapp/api/getDataV5.php?", nameValuePairs1);
				// A plain "TRUE" reply in any case counts as success without storing a user. Any
				// other reply is parsed as a JSON account.
				if(response.equalsIgnoreCase("TRUE")){
					isSuccessFb = true;
				}else{
					try {
						JSONObject json = new JSONObject(response);
						// Set before the fields are read, so JSON missing one of them still counts
						// as success, but no user is stored. A reply that is not JSON leaves the
						// flag false.
						isSuccessFb = true;
						String id = json.getString("id");
						String userName = json.getString("username");
						String email = json.getString("email");
						String activeKey = json.getString("active");
						String imageUrl = json.getString("imageurl");
						User user = new User(id, userName, email, imageUrl, activeKey);
						Log.v("USer in Login activity is::", user.toString());
						Common.setCurrentUser(getApplicationContext(), user);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		public void onPostExecute(Void result){
			pd.dismiss();
			if(isSuccessFb){
				finish();
			}else{
				Intent intent = new Intent(FacebookSignupActivity.this, FacebookSignupActivity.class);
				intent.putExtra("fbUser", fbUser);
				startActivity(intent);
				finish();
			}
		}
	}
}
