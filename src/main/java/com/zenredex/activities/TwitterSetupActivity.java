/*
 * Posts an image's tweet text to Twitter. On creation it marks itself as the current activity in
 * the "LOLPics" preferences and reads the text from the "tweet_image" extra. If the stored
 * credentials pass TwitterUtils.isAuthenticated it sends the tweet at once; otherwise a
 * PrepareRequestTokenActivity helper runs the authorization first. The authorization callback
 * comes back through onNewIntent, which hands the intent to that same helper. Sending runs on a
 * worker thread: success shows an alert that closes the activity, and an exception shows a toast
 * and finishes it.
 */
package com.zenredex.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.zenredex.common.TwitterUtils;
import com.ralderio.lolgifs.R;

public class TwitterSetupActivity extends BaseActivity implements View.OnClickListener{
	private SharedPreferences prefs ;
	private SharedPreferences.Editor editor;
	
	private RelativeLayout layoutDialog;
	private Button btnBack;
	private Button btnConnectToTwitter;
	private Button btnShareOnTwitter;
	private TextView txtMessage;
	private boolean isConnectected;
	boolean isRetrived;
	private String userId;
	
	private ProgressDialog dialog;
	private TextView txtConnectedTo;
	private PrepareRequestTokenActivity prepareToken;
	private String from = "";
	private String message;
    
	private final Handler mTwitterHandler = new Handler();

    final Runnable mUpdateTwitterNotification = new Runnable() {
        public void run() {
            runOnUiThread(new Runnable() {
  			  
			@Override
			public void run() {
				Common.showAlert(TwitterSetupActivity.this, "Notice", "You have successfully shared this pic on Twitter.", new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						TwitterSetupActivity.this.finish();
					}
				});
				}
		});
        }
    };
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onDestroy writes an empty string back to this key, so it holds this class name only
		// while the activity exists.
		getSharedPreferences("LOLPics", MODE_PRIVATE).edit().putString("current_activity", this.getClass().getName()).commit();
		setContentView(R.layout.dialog);		
		layoutDialog = (RelativeLayout) findViewById(R.id.layoutDialog);
		// initComponents assigns prefs, so it must run before prefs is read on the next lines or
		// they throw a NullPointerException.
		initComponents();
		setListenersForComponents();
		userId = prefs.getString("user_id", "");
		Log.v("TwitterId_________________", userId);

		// from is still "" here, so neither layout method finishes the activity at this point;
		// they only set isConnectected.
		if(TwitterUtils.isAuthenticated(prefs)){
			setConnectedLayout();
		}else{
			setDisconnectedLayout();
		}
		
		message = getIntent().getStringExtra("tweet_image");
		String myhtml =  "This image was shared via the LOL Gifs app for the Android. To download LOL Gifs, please visit: <A> href" +
		"=http://gifapp.example/apps </A>"; 
		Log.v("LOLPics", "Ih html form::"+Html.fromHtml(myhtml));
    	// if twitter credentials already present in shared preference then direct send Tweet by passing tweetMessage
    	if(TwitterUtils.isAuthenticated(prefs)){
    		Log.v("LOLPics", "Tweet: " + message + "\n" + Html.fromHtml(getString(R.string.twitter_message)));
    		// The tweet is the extra's text, a newline, then the twitter_message resource, with
    		// its markup turned into plain text by Html.fromHtml.
    		sendTweet(message+"\n"+Html.fromHtml(getString(R.string.twitter_message)));
    	}else{
			// In "SendTweet" mode the helper keeps the full tweet text, and the send happens after
			// the callback reaches onNewIntent.
			prepareToken = new PrepareRequestTokenActivity(TwitterSetupActivity.this);
			prepareToken.onCreate("SendTweet", message+"\n"+Html.fromHtml(getString(R.string.twitter_message)));
    	}    	
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("TwitterSetupActivity*********", "onResume");
		// Credentials are checked again because returning from the authorization step may have
		// stored tokens since onCreate.
		if(TwitterUtils.isAuthenticated(prefs)){
			Log.v("onResume*****","TwitterUtils.isAuthenticated(prefs");
			setConnectedLayout();
			this.setResult(RESULT_OK);
		}
		else {
			Log.v("onResume*****","TwitterUtils.isNotAuthenticated(prefs");
			setDisconnectedLayout();
		}
		
	}
	
	private void setDisconnectedLayout(){
		isConnectected = false;
		// Finishes with RESULT_OK only when from matches "TwitterSerupActivity", ignoring case;
		// otherwise only the flag changes.
		if(from != null && from.equalsIgnoreCase("TwitterSerupActivity")){
			this.setResult(RESULT_OK);
			this.finish();
		}
	}
	
	
	public void setConnectedLayout(){
		isConnectected = true;
        prefs.getString("twitter_username", "");
		if(from != null && from.equalsIgnoreCase("TwitterSerupActivity")){
			
			this.setResult(RESULT_OK);
			this.finish();
		}	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("LOLPics", "onDestroy@@@@@@@@@@@@()TwitterSetupActivity");
		getSharedPreferences("LOLPics", MODE_PRIVATE).edit().putString("current_activity", "").commit();
	}

	private void initComponents() {
		prefs = getSharedPreferences("LOLPics", MODE_PRIVATE);
		editor = prefs.edit();
		txtMessage = (TextView) findViewById(R.id.message);
		txtMessage.setText("Please wait...");
	}

	private void setListenersForComponents() {
	}
	
	/**
	 * The share button sends message without the appended resource text, and does nothing when
	 * message is null or empty.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConnectToTwitter:
			if(!isConnectected)
				connectToTwitter();
			else 
				disconnectTwitter();
			break;
		case R.id.btnShareOnTwitter:
			if(message!=null && message.length() > 0){
	    		if(TwitterUtils.isAuthenticated(prefs)){
	    			sendTweet(message);
	    		}else{
					prepareToken = new PrepareRequestTokenActivity(TwitterSetupActivity.this);
					prepareToken.onCreate("SendTweet", message);
	    		}
			}
			break;
		default:
			break;
		}
	}
	
	private void connectToTwitter(){		
		prepareToken = new PrepareRequestTokenActivity(TwitterSetupActivity.this);
		prepareToken.onCreate("UserDetail","");
		// The flag is set before the "UserDetail" flow completes, so a second click on the connect
		// button disconnects.
		isConnectected = true;
		Log.v("prepareToken...@@@@", prepareToken.toString());
	}
	
	private void disconnectTwitter(){
		// Each key is blanked and then removed in a single commit, so afterwards the three keys
		// are absent from "LOLPics".
		final SharedPreferences prefs = this.getSharedPreferences("LOLPics", MODE_PRIVATE);
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putString("oauth_token", "");
		edit.putString("oauth_token_secret","");
		edit.putString("twitter_username", "");	
		edit.remove("oauth_token");
		edit.remove("oauth_token_secret");
		edit.remove("twitter_username");	
		edit.commit();
		setDisconnectedLayout();
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if (prepareToken != null) {
			txtMessage.setText("Sending Tweet...");
			// updateContext must come before onNewIntent so the helper works against this live
			// instance when it completes the flow.
			prepareToken.updateContext(TwitterSetupActivity.this);
			prepareToken.onNewIntent(intent);
			this.setResult(RESULT_OK);
		}
		
		if(isRetrived){
			setConnectedLayout();
		}
		// from is read from getIntent(), the launching intent, not from the intent passed in,
		// because super.onNewIntent does not replace it.
		from = this.getIntent().getStringExtra("from");
		Log.v("LOLPics", "from is" + from);
	}
	
	public void setuserName(String userName){
		// A null or empty name leaves the state unchanged.
		if(userName != null &&  !userName.equalsIgnoreCase("")) {
			setConnectedLayout();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for any key, not only back: the result reflects whether credentials exist, and the
		// activity closes.
		if(TwitterUtils.isAuthenticated(prefs))
			setResult(RESULT_OK);
		else
			setResult(RESULT_CANCELED);
		
		this.finish();
		return super.onKeyDown(keyCode, event);
	}
	
	public void sendTweet(final String message){
		txtMessage.setText("Sending Tweet...");
		// The network call runs off the main thread. Success posts mUpdateTwitterNotification
		// through mTwitterHandler. Any exception shows the duplicate-status toast, dismisses
		// dialog if it is showing, and finishes.
		Thread t = new Thread() {
			public void run() {
				try {
					TwitterUtils.sendTweet(prefs, message);
					  mTwitterHandler.post(mUpdateTwitterNotification);
				}catch(Exception ex) {
					ex.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							showToast();
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
					ex.printStackTrace();
					TwitterSetupActivity.this.finish();
				}
			}
		};
		t.start();
	}
	
	private void showToast()
	{
		Toast.makeText(this,"Duplicate Status cannot be sent",Toast.LENGTH_SHORT).show();
	}
	
}
