/*
 * Shows a web page, taken from an intent extra, in a WebView. When the title is "Comments", it
 * turns the page's androidurl links into native actions: signed reloads after posting, login
 * prompts, logout on suspension, likes lists and profiles. The title bar's right button opens the
 * profile when a current user exists and the login screen otherwise. onResume re-reads the current
 * user and, at most once per onCreate through the static reload flag, reloads the comments with a
 * signed URL. That URL is built the same way in three places: the current time in milliseconds,
 * then Common.getMd5For over timestamp, app key, image ids and user id, all appended as query
 * parameters.
 */
package com.zenredex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.internal.SessionTracker;
import com.facebook.model.GraphUser;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.FacebookConnectionCallback;
import com.zenredex.common.FacebookConnectionClass;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

import java.util.Date;

public class ShowCommentActivity extends BaseActivity implements FacebookConnectionCallback {
	
	/**
	 * Static, so every instance shares it; onCreate sets it and the first logged-in onResume on a
	 * Comments page clears it, which limits that signed reload to one per creation.
	 */
	public static boolean reload = true;
	private WebView mWebView; 
	private String url = null;
	private String title;
	private ProgressBar pb;
	/**
	 * Set by onPageFinished when no redirect was seen, and cleared by onPageStarted and by each
	 * intercepted URL; the delayed progress-bar hide checks it.
	 */
	private boolean loadingFinished = false;
	private Button btnBack; 
	private User user;
	private boolean isLoggedIn;
	private LolTitleBar ltb;
	
	@Override 
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_app);
		
		
		Intent intent = getIntent();		
		reload = true;
		// The URL to show comes from an extra whose key is itself a URL string.
		url = intent.getStringExtra("http://ralderio.com/lolgifs/api/getDataV5.php?");
		title = intent.getStringExtra("title");		
		
		user =  Common.getCurrentUser(getApplicationContext());
		// True exactly when a current user is stored, so the else branch below always runs when
		// user is null.
		isLoggedIn = user == null ? false: true;
		
		ltb = new LolTitleBar(this, getString(R.string.lol_back), "");
		ltb.setTitle(title);
		
		if(user != null){
			ltb.setRightButtonText("My Profile");
			ltb.setRightButtonOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent i = new Intent(ShowCommentActivity.this, MyProfileActivity.class);
					i.putExtra("user", user);
					startActivity(i);					
				}
			});
			ltb.setRightButtonWidthToWrapContent();
		}else if(!isLoggedIn){
			ltb.setRightButtonText("Login");
			ltb.setRightButtonOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent i = new Intent(ShowCommentActivity.this, LOL_PicActivity.class);
					startActivity(i);					
				}
			});
			ltb.setRightButtonDefaultWidth();
		}
		
		inflateViewsFromXml();
		setListenersOnViews();
	}	
		
	protected void inflateViewsFromXml(){
		mWebView = (WebView)findViewById(R.id.webview);		
		pb = (ProgressBar)findViewById(R.id.progressBar);		 
		
		//Javascript
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Exposes JSInterface to page scripts under the name "Android".
		mWebView.addJavascriptInterface(new JSInterface(), "Android");
	}
	
	protected void setListenersOnViews(){	 
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(false);	 
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setUseWideViewPort(false);		
		
		// Loading starts before the clients below are set; this method runs again from onResume
		// and from the OK dialog, and loads url again each time.
		if (url != null)  mWebView.loadUrl(url);	  
		
		final Activity activity = this;		
		mWebView.setWebChromeClient(new WebChromeClient() {		 
			public void onProgressChanged(WebView view, int progress) {				
				activity.setTitle("Loading...");
				// WebView progress runs from 0 to 100 while the window progress scale runs to
				// 10000, so 50 percent becomes 5000.
				activity.setProgress(progress * 100);
				if(progress == 100){
					activity.setTitle(R.string.app_name);
				}
			}
		});	 
		
		mWebView.setWebViewClient(new WebViewClient(){
			// Set when a new URL is intercepted before the current page finished, so the next
			// onPageFinished is treated as part of a redirect chain.
			boolean redirect = false;
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {		
				Log.v("LOLPics", "shouldOverrideUrlLoading urlNewString is::"+ urlNewString);
				if (!loadingFinished) redirect = true;
				loadingFinished = false;	
				
				// Only a Comments page handles androidurl links; for any other title the method
				// still returns true, so the WebView never follows a link by itself.
				if(title.equalsIgnoreCase("Comments")){
					if (urlNewString.startsWith("androidurl://www.comments.example/gifs/facebookwall/alert.php?id=1")){
								
						Common.showAlert(ShowCommentActivity.this, "Alert", "Comment posted successfully.");
						
						// After a posted comment, the page is reloaded with a signed URL. The part
						// after "?" of the intercepted link is appended, so a link ending
						// "?id=1&x=y" adds "id=1&x=y" after imageid, userid, timestamp and key.
						// This reads user.getUserId(), so it expects a stored user.
						Date date = new Date();
						String timestamp = Long.toString(date.getTime());	
						String mykey = "YOUR_APP_KEY";
						String md5 = Common.getMd5For(timestamp+mykey+getIntent().getStringExtra("imageids")+user.getUserId());
						String url = Common.COMMENTS_URL;
						
						url = url+"imageid="+getIntent().getStringExtra("imageids")+"&userid="+user.getUserId()+"&timestamp="+timestamp+"&key="+md5+"&"+urlNewString.substring(urlNewString.indexOf("?")+1);
						
						Log.v("Key: ", ""+urlNewString.substring(urlNewString.indexOf("?")+1));
						Log.v("Appending keys: ", url);
						
						mWebView.loadUrl(url);
						
					}else if(urlNewString.startsWith("androidurl://www.comments.example/gifs/facebookwall/alert.php?id=0")){							
							
						// Codes id=0, id=4 and id=5 prompt a logged-out user to log in for
						// posting, rating or liking; for a logged-in user they only hide the
						// progress bar.
						if(!isLoggedIn) showDialogWithMessage("Alert", "You must be logged in to post comments.");
						
						pb.setVisibility(View.GONE);
					}else if(urlNewString.startsWith("androidurl://www.comments.example/gifs/facebookwall/alert.php?id=4")){							
						
						if(!isLoggedIn) showDialogWithMessage("Alert", "You must be logged in to rate comments.");
						
						pb.setVisibility(View.GONE);
					}else if(urlNewString.startsWith("androidurl://www.comments.example/gifs/facebookwall/alert.php?id=5")){							
						
						if(!isLoggedIn) showDialogWithMessage("Alert", "You must be logged in to like comments.");
						
						pb.setVisibility(View.GONE);
					}else if(urlNewString.startsWith("androidurl://www.comments.example/gifs/facebookwall/alert.php?id=2")){					
					   
						// On suspension, the stored user is cleared and any open Facebook session
						// is closed with its token. The connection class then disconnects, and
						// onResume is called so the title bar and login state are re-read with no
						// user.
						showDialogWithMessage("Alert", "Sorry, you have been suspended from LOL Gifs.");
						
						//facebook logout
						Common.setCurrentUser(ShowCommentActivity.this, null);		
						// The tracker is only used to reach the open session; its status callback
						// does nothing.
						final SessionTracker sessionTracker = new SessionTracker(ShowCommentActivity.this, new Session.StatusCallback() {
							@Override
							public void call(Session session, SessionState state, Exception exception) {
								
							}
						}, null, false);

						Session openSession = sessionTracker.getOpenSession();
						
						if(openSession != null){
							openSession.closeAndClearTokenInformation();
							Session.setActiveSession(null);
						}

						new FacebookConnectionClass(ShowCommentActivity.this, ShowCommentActivity.this).disconnectFromFacebook();	
						user = null;
						onResume();
						
						pb.setVisibility(View.GONE);
					
					}else if(urlNewString.startsWith("androidurl://www.comments.example/gifs/facebookwall/alert.php?id=3")){							
							
						showDialogWithMessage("Alert", "Sorry, We are unable to post comment. Please try again.");
						pb.setVisibility(View.GONE);
						
					}else if(urlNewString.startsWith("androidurl://www.comments.example/gifs/facebookwall/comment.php?commentid=")){
						
						// The comment id is the text after the last "=". ShowLikesActivity reads
						// its static URL, so the URL must be set before the start below.
						ShowLikesActivity.URL = "http://api.comments.example/gifs/api/getDataV5.php?action=getCommentsLikeList&commentid="+urlNewString.substring((urlNewString.lastIndexOf("=")+1));
						Intent intent = new Intent(ShowCommentActivity.this, ShowLikesActivity.class);
						intent.putExtra("image", (Parcelable)getIntent().getParcelableExtra("image"));
						intent.putExtra("list_type", 104);
						startActivity(intent);
					}else if(urlNewString.startsWith("androidurl://www.comments.example/gifs/facebookwall/subcomment.php?commentid=")){
						
						// Same as the branch above, for the likes of a sub-comment.
						ShowLikesActivity.URL = "http://api.comments.example/gifs/api/getDataV5.php?action=getSubCommentsLikeList&commentid="+urlNewString.substring((urlNewString.lastIndexOf("=")+1));
						
						Intent intent = new Intent(ShowCommentActivity.this, ShowLikesActivity.class);
						intent.putExtra("image", (Parcelable)getIntent().getParcelableExtra("image"));
						intent.putExtra("list_type", 104);
						startActivity(intent);
					}else{
						try{
						    // Any other androidurl is treated as a profile link whose "id" query
						    // parameter names the user; if parsing fails, the error is printed and
						    // nothing opens.
						    String UserId = Uri.parse(urlNewString).getQueryParameter("id");	
						    
						    Log.v("LOLPics", "User id from webview is::"+UserId);
						    
			    			Intent i = new Intent(ShowCommentActivity.this, MyProfileActivity.class);
			    			i.putExtra("user_id", UserId);			    			
			    			startActivity(i);
						}catch(Exception e){
							e.printStackTrace();
						}						
						
					}						
			  }
			  return true;
			}			
			
			public void onPageStarted(WebView view, String url, Bitmap favicon){					
				loadingFinished = false;
				pb.setVisibility(View.VISIBLE);
			  	Log.v("LOLPics", "onPageStarted url is::"+ url);
			}
			
			public void onPageFinished(WebView view, String url) {
				Log.v("LOLPics", "onPageFinished url is::"+ ShowCommentActivity.this.url);
				Log.v("LOLPics", "redirect is"+ String.valueOf(redirect));
				
				// A finished page counts as loaded only when no redirect was flagged; otherwise
				// the flag is cleared so that the next finish, of the target page, counts.
				if (!redirect){
					loadingFinished = true;
					Log.v("LOLPics", "loadingFinished is"+ String.valueOf(loadingFinished));
				}
				   
				if (loadingFinished && !redirect){
					// hide the progress bar after a short delay if loading is still finished
					new Thread(new Runnable() {
				        // Waits 1.5 s off the UI thread, then hides the bar only if no new load
				        // has reset loadingFinished in the meantime.
				        public void run() {
				        	try{
				        		Thread.sleep(1500);
				        		runOnUiThread(new Runnable() {
				        		    public void run() {
				        		    	if(loadingFinished) 	pb.setVisibility(View.GONE);
				        		    }
				        		});				        		  
				        	}catch(Exception e){
				        		e.printStackTrace();
				        	}
				        }
				     }).start();
				}else
					redirect = false;
			}
		});
	}        
 
	@Override
	protected void onResume() {		
		super.onResume();		
		
		user = Common.getCurrentUser(ShowCommentActivity.this);
		isLoggedIn = user == null ? false: true;
		
		// Runs only for a logged-in user on a Comments page, and only while reload is still set,
		// for example right after returning from the login screen.
		if(isLoggedIn && title.equalsIgnoreCase("Comments")&& reload){
			reload = false;
			
			ltb.setRightButtonText("My Profile");
			ltb.setRightButtonOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent i = new Intent(ShowCommentActivity.this, MyProfileActivity.class);
					i.putExtra("user", user);
					startActivity(i);					
				}
			});
			
			Date date = new Date();
			String timestamp = Long.toString(date.getTime());	
			String mykey = "YOUR_APP_KEY";
			String md5 = Common.getMd5For(timestamp+mykey+getIntent().getStringExtra("imageids")+user.getUserId());
			url = Common.COMMENTS_URL;				
			// Same signed URL as after posting, without the appended tail. The page is loaded,
			// reloaded, and then loaded again through setListenersOnViews, which also reinstalls
			// both clients.
			url = url+"imageid="+getIntent().getStringExtra("imageids")+"&userid="+user.getUserId()+"&timestamp="+timestamp+"&key="+md5;
			mWebView.loadUrl(url);
			mWebView.removeAllViews();
			mWebView.reload();
			setListenersOnViews();
		}
	}
	
	public void showDialogWithMessage(String title, String message){		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(title);
		dialog.setMessage(message);		
		// The positive button only dismisses; the neutral button opens the login screen.
		dialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int whichButton) {
				dlg.dismiss();
			}
		});
		
		dialog.setNeutralButton("Login", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int whichButton) { 	
				Intent intent = new Intent(ShowCommentActivity.this, LOL_PicActivity.class);							
				ShowCommentActivity.this.startActivity(intent);
			}
		});		
		dialog.create().show();		
	}
	
	/**
	 * Unlike showDialogWithMessage, OK here rebuilds the signed url field, reloads the current
	 * page by script, and then loads url through setListenersOnViews.
	 */
	public void showDialogWithMessage1(String title, String message){
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(title);
		dialog.setMessage(message);			
		dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int whichButton) { 	
				dlg.dismiss();
				
				Date date = new Date();
				String timestamp = Long.toString(date.getTime());	
				String mykey = "YOUR_APP_KEY";
				String md5 = Common.getMd5For(timestamp+mykey+getIntent().getStringExtra("imageids")+user.getUserId());
				url = Common.COMMENTS_URL;				
				url = url+"imageid="+getIntent().getStringExtra("imageids")+"&userid="+user.getUserId()+"&timestamp="+timestamp+"&key="+md5;
				mWebView.removeAllViews();
				mWebView.reload();
				mWebView.loadUrl("javascript:window.location.reload( true )");
				setListenersOnViews();
			}
		});		
		dialog.create().show();
	}
	
   //---------------JAVASCRIPT--------	
  
	public class JSInterface{
		/**
		 * Called from page script through the "Android" name; opens the profile for the given
		 * user.
		 */
		public void profileClick(User user){
			Intent i = new Intent(ShowCommentActivity.this, MyProfileActivity.class);
			i.putExtra("user", user);
			startActivity(i);
		}
	}
	/**
	 * Required because this activity is passed as the callback to FacebookConnectionClass on
	 * suspension; connection results are ignored here.
	 */
	@Override
	public void onConnectToFacebook(GraphUser user, boolean connected) {
		
	}
}
