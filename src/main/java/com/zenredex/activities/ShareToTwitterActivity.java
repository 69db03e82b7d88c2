/*
 * Lets the user send a tweet from one button, going through Twitter authentication first when the
 * stored preferences show none. onCreate records this class as the current activity in the
 * "LOLPics" preferences, and onDestroy clears that entry. A click either sends at once or hands
 * the message to PrepareRequestTokenActivity, whose flow comes back through onNewIntent. Sending
 * runs on a background thread and reports back on the UI thread. Success dismisses the dialog and
 * finishes the activity, while any failure shows a toast.
 */
package com.zenredex.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zenredex.common.TwitterUtils;
import com.ralderio.lolgifs.R;

public class ShareToTwitterActivity extends BaseActivity implements View.OnClickListener{
   
	private int INITIAL_COUNT = 0;
	private int FINAL_COUNT = 140;	
	/**
	 * Created when the activity is constructed on the main thread, so runnables posted to it run
	 * there and may touch views.
	 */
	private final Handler mTwitterHandler = new Handler();				
	
	
	// handle twitter 
    private SharedPreferences prefs;	
    private PrepareRequestTokenActivity prepareToken;	 
    private Button btnSend;
    ProgressDialog dialog;
    private String message;
    /**
     * Posted after a successful send; it closes the progress dialog opened by sendTweet and ends
     * the activity.
     */
    final Runnable mUpdateTwitterNotification = new Runnable() {
        public void run() {
        	
        	Toast.makeText(getBaseContext(), "Tweet sent !", Toast.LENGTH_LONG).show();        			
        	if (dialog.isShowing()){;
        		dialog.dismiss();
        		}
        	finish();
        }
    };		
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		getSharedPreferences("LOLPics", MODE_PRIVATE).edit().putString("current_activity", getClass().getName()).commit();
		prefs = getSharedPreferences("LOLPics", MODE_PRIVATE);
		setContentView(R.layout.share_on_twitter);
		initComponents();
			
		setListenersForComponents();	
		
		if (!TwitterUtils.isAuthenticated(prefs)){
		  prepareToken = new PrepareRequestTokenActivity(this);
		  prepareToken.onCreate("SendTweet",message);
		}
			
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getSharedPreferences("LOLPics", MODE_PRIVATE).edit().putString("current_activity", "").commit();
	}
	
	private void initComponents(){		
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null){
			// The helper may still hold an older context, so it is pointed at this instance before
			// the intent is passed on, which lets its flow finish here.
			prepareToken.updateContext(this);
			prepareToken.onNewIntent(intent);
		}
	}	
	
	private void setListenersForComponents(){	
		btnSend = (Button)findViewById(R.id.btnSendTweet);
		btnSend.setOnClickListener(this);
				
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnSendTweet:
						
			message = "hii";
			if (message != null && message.length()>0){
			
			// Sends only when the preferences show an authenticated session; otherwise the same
			// token flow as in onCreate starts again, tagged "SendTweet".
			if(TwitterUtils.isAuthenticated(prefs)){
			 sendTweet(message);
			}else{
			//login to Twitter
			  prepareToken = new PrepareRequestTokenActivity(this);
			  prepareToken.onCreate("SendTweet",message);
			}
		
			}				
			break;		
		}		
	}	
	
    public void sendTweet(final String message) {
        // The dialog is kept in a field so that both the success runnable and the failure path can
        // dismiss it.
        dialog= ProgressDialog.show(this, "Twitter", "Sending Tweet...", false);
        final Thread t = new Thread() {
            public void run() {
                try {
                    TwitterUtils.sendTweet(prefs, message);
                    mTwitterHandler.post(mUpdateTwitterNotification);
                } catch (final Exception ex) {      
                	
                	// Every exception from the send, whatever its cause, ends up here and shows
                	// the duplicate-status toast.
                	runOnUiThread(new Runnable() {
                        public void run() {  
                        	showToast();
		                	if (dialog.isShowing()){;
	        		        dialog.dismiss();
                            }
                        }    
                    });	
                	
                    ex.printStackTrace();
                }
            }
        };
        t.start();
    }	
    
    private void showToast(){
 	   Toast.makeText(ShareToTwitterActivity.this, "Duplicate Status cannot be send", Toast.LENGTH_SHORT).show();
     }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// A cancelled result from a started activity closes this screen as well.
    	if(resultCode == RESULT_CANCELED){
    		finish();
    	}
    }
}
