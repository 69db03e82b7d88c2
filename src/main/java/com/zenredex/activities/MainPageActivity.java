/*
 * Shows a pull-to-refresh feed of images loaded from a server and lets the user switch sort mode
 * (recent, popular, random), feed (main or following) and category, then open, upload or vote on
 * images. GetLolPicsTask does all feed loading: each control that changes the feed cancels the
 * tracked task, resets imageList and imageIds, and starts a new one. The task posts the filters
 * and an exclude list of ids already shown, reuses or rewrites a cached images.json, parses the
 * result, appends it and restores the scroll position. Categories must already be in MyApplication
 * before a feed load, so onResume runs GetUserSubscribedCategoriesTask, which then starts the
 * feed. getNotification, CheckIfSuspendedTask and two dialogs handle server notices, account
 * suspension and the rate prompt, and they share the "LOLPics" preferences.
 */
package com.zenredex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.internal.SessionTracker;
import com.facebook.model.GraphUser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenredex.com.BaseAsyncTask;
import com.zenredex.com.Category;
import com.zenredex.com.Image;
import com.zenredex.com.LOlUpdateInfo;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.FacebookConnectionCallback;
import com.zenredex.common.FacebookConnectionClass;
import com.zenredex.common.ImageLoader;
import com.zenredex.common.ListViewPosition;
import com.zenredex.common.Log;
import com.zenredex.common.MyApplication;
import com.zenredex.database.DatabaseHelper;
import com.zenredex.session.ConnectionToHttp;
import com.ralderio.lolgifs.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lol.list_adapter.com.CustomeMainPageList;
import lol.list_adapter.com.CustomeSubcribeCategoryList;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch serves every toolbar button. The FacebookConnectionCallback interface is
 * needed because the activity passes itself to FacebookConnectionClass when it logs out a
 * suspended user.
 */
public class MainPageActivity extends BaseActivity implements View.OnClickListener, FacebookConnectionCallback	{

	private static final String TAG = "MainPageActivity";

	private CustomeMainPageList adapter;
	private static Handler scrollHandler = new Handler();

	/**
	 * Set by the mode buttons right after lvp.save(). The next GetLolPicsTask.onPostExecute calls
	 * lvp.restore() instead of scrolling, then clears the flag. It stays set even when the tapped
	 * mode was already active and no load started.
	 */
	private boolean retainPosition = false;
	private boolean isFirstTime = true;
	private boolean isOnCreateCalled = false;
	/**
	 * Set by the pull-to-refresh listener so that onPostExecute leaves the scroll position alone
	 * after a refresh. It is cleared in the same branch.
	 */
	private boolean pullToRefresh = false;
	/**
	 * Set to true by background I/O or JSON failures and then handed to
	 * Common.showExceptionMessage, whose return value replaces it.
	 */
	public boolean isIoExeption;
	public boolean isConnectTimeoutException;
	
	/**
	 * Set by the load-more footer. It keeps a pending pull-to-refresh from discarding the list,
	 * and makes onPostExecute return to the row saved in lastCount and yOffset. It is reset there.
	 */
	protected boolean isLoadMore;
	
	/**
	 * Consumed once in doInBackground, where it makes the task start from an empty imageList
	 * unless a load-more is also pending.
	 */
	protected boolean isPullToRefresh;

	/**
	 * Shared retry counter for both GetLolPicsTask and GetUserSubscribedCategoriesTask. A null
	 * response retries while it is below 3, so the count goes 0 to 1 to 2 to 3. That gives four
	 * attempts in all before the error message. Any non-null response resets it to 0.
	 */
	private int tryCount = 0;
	/**
	 * These keys record when images.json was last written, and for which mode and category, so
	 * that the cached feed can be reused with matching filters.
	 */
	private static  String LAST_SESSION_TIME="lastSessionTime";
	private static  String LAST_SESSION_MODE="lastSessionMode";
	private static  String LAST_SESSION_CATEGORY="lastSessionCategory";
	private static  String LAST_SESSION_CATEGORY_NAME="lastSessionCategoryName";
	

	private Button newestButton, popularButton, randomButton, btnMainFeed, btnFollowingFeed;
	private Button categoriesButton, settingsButton, btnVote, uploadPicButton, loadMoreButton;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	/**
	 * Both groups are sent to the server as decimal strings in the "mode" and "feedtype"
	 * parameters.
	 */
	private static final int MODE_RECENT = 0, MODE_POPULAR = 1, MODE_RANDOM = 2;
	private static final int FEED_TYPE_MAIN = 1, FEED_TYPE_MEMBER = 2, FEED_TYPE_FOLLOWING = 3;

	/**
	 * Overwritten in onCreate from the "feedtype" preference.
	 */
	private int feedType = FEED_TYPE_MAIN;
	private int feedTypeLastSeen;
	/**
	 * Set by the two feed buttons. The block at the end of onClick reads it to restart the feed
	 * and then clears it. The feed dialog's listener declares a local variable of the same name,
	 * so it never touches this field.
	 */
	private boolean feedTypeChanged;
	private int mode = MODE_RECENT;

	private User loggedInUser = null;
	private Category selectedCategory = null;

	private ImageLoader il;
	/**
	 * List row to scroll to after a load. Rows sit one above imageList indexes, so 1 is the first
	 * image. Mode buttons set it to -1, and onPreExecute clamps that to 0. A 0 that is already
	 * present when onPreExecute starts is first replaced by the last visible row plus one.
	 */
	private int lastKnownPosition = 1;

	private boolean firstTime = true;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private AlertDialog alert;
	private MyApplication ma = null;

	private ProgressDialog pd = null;

	/**
	 * lastCount1 and yOffset1 store the first visible row and its top offset at the last item
	 * click, and setSelection jumps back there before scrolling. yOffset pairs with the task's
	 * lastCount for restoring the position after load-more.
	 */
	private int yOffset,yOffset1 ,lastCount1;
	private View loadMoreView = null;
	/**
	 * Decided in onPostExecute from imagesCount. Only when it is true does the load-more footer
	 * get re-attached after a successful load.
	 */
	private boolean addFooterToUploadedImagesList;
	protected TextView feedTypeButton;
	private ImageButton imgInstruction;
	private boolean fromSettingsScreen;
	private boolean fromSplash = true;
	private boolean fromImageButton;
	private boolean isLoginRequested;
	private boolean isFirstVoteDone;
	/**
	 * The "total_count" of the last parsed response. It drives the load-more footer decision.
	 */
	private int imagesCount;
	/**
	 * Images bound to the adapter through setImageList. Most reset paths assign a new list instead
	 * of clearing it, and onPostExecute appends each loaded page to it.
	 */
	private ArrayList<Image> imageList = new ArrayList<Image>();
	private RelativeLayout pb;
	private String fromActivity;
	private ListViewPosition lvp;
	/**
	 * Comma-separated ids of images already shown, sent as "excludeimageids" so that later pages
	 * skip them. doInBackground rebuilds it from imageList, and getImagesListFromJson appends each
	 * newly parsed id.
	 */
	private StringBuilder imageIds ;
	/**
	 * Set when the detail screen is opened or returns. onResume uses it once to schedule
	 * timerDelayRemoveView and then clears it.
	 */
	private boolean hasPictureDetailsStartedActivity = false;
	/**
	 * Set when the following feed is picked while logged out. onResume loads the feed once a user
	 * exists and then clears the flag.
	 */
	protected boolean isLoginForFeedFollowing;
	/**
	 * The only feed task this activity keeps track of. Every starter cancels the previous instance
	 * first, and onPostExecute sets it back to null.
	 */
	private GetLolPicsTask getLolPicsTask = null;
	private boolean isOnlyUnSeenImages = false;
	private SharedPreferences prefs;
	private InternetConnectionListener receiver = new InternetConnectionListener();
	private int mScrollState;
	private boolean mFingerUp;
	/**
	 * Ids of images already seen, read from DatabaseHelper when only unseen images are wanted.
	 * They go into the exclude list and into the detail screen's "ssenids" extra.
	 */
	String seenIds = "";
	private boolean isBelowFroyo = Integer.valueOf(Build.VERSION.SDK) <Build.VERSION_CODES.FROYO;

	private Uri imageUri;
    private int sdkVers = Integer.valueOf(Build.VERSION.SDK);
	private String imagePath = null;

	/**
	 * Runs on every return to the screen, so the reload logic below is gated by flags rather than
	 * running each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.v("", "onResume checkpoint 1");
		// Paired with unregisterReceiver in onPause, so the listener is only active while the
		// screen is in the foreground.
		registerReceiver(receiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		if (!Common.isOnline(this)) {
			pb.setVisibility(View.GONE);
			((TextView) findViewById(R.id.emptytext)).setText(R.string.connection_problem_msg);

		}else{
			// Notification and base-URL data is fetched again on every resume while online.
			new getNotification().execute();
		}
		Log.v("", "onResume checkpoint 2");
		try {
			// The adapter call sits in a try block, so any exception it raises is ignored.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
		Log.v("", "onResume checkpoint 3");
		if (hasPictureDetailsStartedActivity) {
			timerDelayRemoveView(250, listView);
			hasPictureDetailsStartedActivity = false;
		}
		Log.v("", "onResume checkpoint 4");
			// The user is read again because login or logout may have happened on another screen.
			loggedInUser = Common.getCurrentUser(getApplicationContext());
			if (loggedInUser != null) {
				// A suspended user gets an alert and is logged out
				isLoginRequested = false;
				new CheckIfSuspendedTask().execute();
			}
		Log.v("", "onResume checkpoint 5");
		// Reloads on the first resume after creation, or when another screen set "refresh_list".
		// The flag is cleared before loading so that a later resume does not reload again.
		if(Common.isOnline(this) && (firstTime || getSharedPreferences("LOLPics", MODE_PRIVATE).getBoolean("refresh_list",false))){
			getSharedPreferences("LOLPics", MODE_PRIVATE).edit().putBoolean("refresh_list", false).commit();
			if(!firstTime){
				// Later reloads empty the visible list first. The first load skips this because
				// the list is still empty.
				imageList.clear();
				adapter.notifyDataSetChanged();
			}else{
				firstTime = false;
			}
			try {
				pb.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
			// The exclude list is emptied so the reload starts from the newest results instead of
			// skipping ids that were shown before.
			imageIds.setLength(0);
			// Categories are loaded first. Passing true makes that task's onPostExecute start
			// GetLolPicsTask once they are in MyApplication.
			new GetUserSubscribedCategoriesTask(true).execute();
			feedTypeLastSeen = feedType;
		}
		Log.v("", "onResume checkpoint 6");
		// Completes a following-feed switch that needed a login: once the login screen returns
		// with a user, the feed is loaded and the request flag is cleared.
		if(isLoginForFeedFollowing && Common.isOnline(this) && loggedInUser != null){
			if (getLolPicsTask != null) {
				getLolPicsTask.cancel(true);
			}
			getLolPicsTask = new GetLolPicsTask();
			getLolPicsTask.execute();
			isLoginForFeedFollowing = false;
		}
		Log.v("", "onResume checkpoint 7");
		// Read again because the only-unseen setting may have changed on another screen while this
		// one was paused.
		isOnlyUnSeenImages = prefs.getBoolean("only_unseen_img", isOnlyUnSeenImages);
		
		Log.v("", "onResume checkpoint finished");
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
		Log.v("LOLPics", "oN pAUSE****");
		// Clamps a -1 left by a mode button, so the stored position is never negative.
		if (lastKnownPosition<0) {
			lastKnownPosition = 0;
		}
		
		try {
			// Frees the in-memory image cache while the screen is hidden. The ImageLoader itself
			// stays for reuse on resume.
			il.clearInMemoryCache();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lol_pic_list);
		isOnCreateCalled = true;
		Log.v("LOLPics", "oN cREATE****:");
		
		// Images are cached under Common's cache path and decoded for a 120 dp target size, which
		// matches the list thumbnails.
		il = new ImageLoader(getApplicationContext(), Common.getCacheImagesPath(getApplicationContext()));
		il.setRequiredImageSize((int) Common.dipToPixel(getApplicationContext(), 120));

		ma = (MyApplication) getApplication();
		

		loggedInUser = Common.getCurrentUser(getApplicationContext());

		imgInstruction = (ImageButton) findViewById(R.id.imgbtnInstruction);
		imgInstruction.setOnClickListener(this);
		
		feedTypeButton = (Button) findViewById(R.id.switch_view_button);
		feedTypeButton.setOnClickListener(this);
		pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
		// Restores the last chosen feed type from preferences, falling back to the main feed.
		feedType = pref.getInt("feedtype", FEED_TYPE_MAIN);
		
		imageIds = new StringBuilder();
		fromActivity = getIntent().getStringExtra("from");
		if (fromActivity != null && fromActivity.equalsIgnoreCase("SPASH_ACTIVITY")) {
			fromSplash = true;
		}

		// Views must be looked up before listeners are set and before the adapter is attached,
		// because both use the fields this call fills.
		inflateViewsFromXml();
		setListenersOnViews();

		prefs = getApplicationContext().getSharedPreferences("prefs", MODE_PRIVATE);
	    // The only-unseen setting lives in a separate "prefs" file, not in "LOLPics".
	    isOnlyUnSeenImages = prefs.getBoolean("only_unseen_img",isOnlyUnSeenImages);
	    
		try {
			il.clearInMemoryCache();
		} catch (Exception e) {
		}
		// The adapter starts empty. Data arrives later through setImageList in the loading tasks.
		adapter = new CustomeMainPageList(this, R.layout.custome_main_page_list, new ArrayList<Image>(),il);
		listView.setAdapter(adapter);

		// A pull resets the exclude ids, the list and the position to the first image, and marks
		// the load as a refresh so the scroll position is left where it is.
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				imageIds = new StringBuilder();
				imageList =  new ArrayList<Image>();
				lastKnownPosition = 1;
				isPullToRefresh = true;
				if (getLolPicsTask != null) {
					getLolPicsTask.cancel(true);
				}
				pullToRefresh = true;
				getLolPicsTask = new GetLolPicsTask();
				getLolPicsTask.execute();
			}
		});
		
		// The instruction overlay stays visible until it is tapped once, because that tap stores
		// "show_instrution_img" as true.
		if (fromSplash) {
			boolean showFirstTimeLaunch = pref.getBoolean("show_instrution_img",false);

			if(showFirstTimeLaunch) {

				pref = getSharedPreferences("LOLPics",MODE_PRIVATE);
				String lastDate = pref.getString("last_shown_date",null);

				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				String currentDateand = sdf.format(new Date());

				Log.v("LOLPics","last updated date::"+lastDate);
				Log.v("LOLPics","last currentDate date::"+currentDateand);

			} else {
				imgInstruction.setVisibility(View.VISIBLE);
			}
		}	
		// With no stored user, isLoginRequested is set here.
		if(loggedInUser == null){
			loggedInUser = Common.getCurrentUser(getApplicationContext());
			if(loggedInUser == null){
				isLoginRequested = true;
			}
		}
		// The rate prompt is only considered when online, since its OK button opens a store page.
		if (Common.isOnline(getApplicationContext())) {
			showRateMe();
		}
	}			

	/**
	 * Counts the app runs and, from the second run on, shows the rate dialog until the user
	 * has rated the app or asked not to be asked again.
	 */
	private void showRateMe() {
		pref = getSharedPreferences("LOLPics",MODE_PRIVATE);
		// -1 is the default when the key is missing and is never stored. 0 is stored by RateDialog
		// after OK or Never, and it stops all counting.
		int runCount = pref.getInt("RATE_ME_SHOWN_COUNT",-1);
		
		// Example: first run, -1 becomes 0 and then 1 is stored. Second run, 1 becomes 2 and the
		// dialog may show. After the user answers with OK or Never, 0 is stored and stays, so 0 >=
		// 2 never holds again.
		if (runCount != 0) {
			if (runCount == -1) 
				runCount = 0;
			runCount += 1;
			pref.edit().putInt("RATE_ME_SHOWN_COUNT",runCount).commit();
		}
		// It also needs the instruction overlay dismissed, and isFirstTime limits it to once per
		// activity instance.
		if(pref.getBoolean("show_instrution_img",false) && runCount >= 2 && isFirstTime){
			isFirstTime = false;
			View v = getLayoutInflater().inflate(R.layout.popup_notification,null);
			RateDialog d = new RateDialog(this, v, (int) Common.dipToPixel(getApplicationContext(), 300), (int) Common.dipToPixel(getApplicationContext(), 300), 0, 0);
			d.show();
		}
	}
	/**
	 * Asks the server for the user's status and reports a suspension. Any exception gives false,
	 * so a network failure never logs the user out.
	 */
	private class CheckIfSuspendedTask extends BaseAsyncTask<Void,Void,Boolean>{

		@Override
		protected Boolean doInBackground(Void... params) {
			ArrayList<NameValuePair> arrayNameValuePair= new ArrayList<NameValuePair>();
			
			arrayNameValuePair.add(new BasicNameValuePair("action","checkActiveStatus"));
			arrayNameValuePair.add(new BasicNameValuePair("userid", loggedInUser.getUserId()));
			try {
				String response = ConnectionToHttp.executePostRquest("http://feed-server.example/api/getDataV5.php?",arrayNameValuePair);
				Log.v("LOLPics","response is::"+response);
				if (!TextUtils.isEmpty(response)) {
					// Case-insensitive substring check: any response text containing "suspend" or
					// "blocked" counts as a suspension.
					if (response.toLowerCase().contains("suspend") || response.toLowerCase().contains("blocked")) {
						return true;
					}
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException ec) {
				ec.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		public void onPostExecute(Boolean result) {
			if (result) {
				// The logout only happens when the alert is dismissed, so the user always sees the
				// message first.
				Common.showAlert(MainPageActivity.this, "LOL Gifs", "Sorry, you have been suspended from LOL Gifs.",new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Clears the stored user, closes and clears any open Facebook session, and
						// disconnects through FacebookConnectionClass.
						Common.setCurrentUser(MainPageActivity.this, null);
						isLoginRequested = false;
						loggedInUser = null;
						SessionTracker sessionTracker = new SessionTracker(MainPageActivity.this, new Session.StatusCallback() {
							
							@Override
							public void call(Session session, SessionState state, Exception exception) {
							}
						}, null,false);
						Session openSession = sessionTracker.getOpenSession();
						if(openSession != null) {
							openSession.closeAndClearTokenInformation();
							Session.setActiveSession(null);
						}
						new FacebookConnectionClass(MainPageActivity.this, MainPageActivity.this).disconnectFromFacebook();
					}
				});
			}
		}

		@Override
		public void internetNotConnected() {
		}
		  
	  }

	/**
	 * After the switch, a shared block restarts the feed whenever a branch set the feedTypeChanged
	 * field.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.upload_pic_button:
					// The user is re-read before falling back to the login screen. The extra tells
					// the login screen not to launch this screen again afterwards.
					if (loggedInUser == null) {
						loggedInUser =  Common.getCurrentUser(getApplicationContext());
						Log.v("CheckPointLogginUser1", "CheckPointLogginUser1");
					}
					if (loggedInUser == null) {
						Intent logInIntent = new Intent(this, LOL_PicActivity.class);
						logInIntent.putExtra("launch_main_page_activity", false);
						startActivity(logInIntent);
					} else {
						Log.v("CheckPointShowPopUp", "CheckPointShowPopUp");
						Common.showPopUp(this);
					}
				break;
			case R.id.btnVote:
				if (Common.isOnline(getApplicationContext()) == false) {
					Common.showAlert(MainPageActivity.this, "LOL Gifs",getString(R.string.make_sure_you_are_connected_to_internet));
					return;
				}else{
					// "firstVoteDone" is only read here. Until it is true, every vote tap shows an
					// explanation dialog before the voting screen opens.
					pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
					isFirstVoteDone = pref.getBoolean("firstVoteDone",false);

					if (isFirstVoteDone) {
						Log.v("CheckPointMainPageActivity", "first vote done body");
						Intent i = new Intent(MainPageActivity.this, VotingWebViewActivity.class);
						i.putExtra("user", loggedInUser);
						startActivity(i);
					} else {
						Log.v("CheckPointMainPageActivity", "felse body");
						AlertDialog.Builder builder = new AlertDialog.Builder(MainPageActivity.this);
						builder.setTitle("LOL Gifs");
						builder.setMessage(getString(R.string.vote_message));
						builder.setPositiveButton(R.string.lol_ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
								Intent i = new Intent(MainPageActivity.this, VotingWebViewActivity.class);
								i.putExtra("user", loggedInUser);
								startActivity(i);

								dialog.dismiss();
							}
						});
						android.app.AlertDialog dialogs = builder.create();
						dialogs.show();
					}
				}
				break;
			// The three mode buttons share one pattern: save the scroll position, reload only if
			// the mode really changes, and highlight the button. A reload resets ids, list and
			// position, and the -1 becomes 0 in onPreExecute.
			case R.id.newest_button:
				((TextView) findViewById(R.id.emptytext)).setText("");
				lvp.save();
				retainPosition = true;
				if (mode != MODE_RECENT) {
					mode = MODE_RECENT;
					imageIds = new StringBuilder();
					imageList =  new ArrayList<Image>();
					lastKnownPosition = -1;
					if(getLolPicsTask != null){
						getLolPicsTask.cancel(true);
					}
					getLolPicsTask = new GetLolPicsTask();
					getLolPicsTask.execute();
				}
				setDrawables(v.getId());
				break;
			case R.id.popular_button:
				((TextView) findViewById(R.id.emptytext)).setText("");
				lvp.save();
				retainPosition = true;
				if (mode != MODE_POPULAR) {
					mode = MODE_POPULAR;
					imageIds = new StringBuilder();
					imageList =  new ArrayList<Image>();
					lastKnownPosition = -1;
					if (getLolPicsTask != null) {
						getLolPicsTask.cancel(true);
					}
					getLolPicsTask = new GetLolPicsTask();
					getLolPicsTask.execute();
				}
				setDrawables(v.getId());
				break;
			case R.id.random_button:
				((TextView) findViewById(R.id.emptytext)).setText("");
				lvp.save(); 
				retainPosition = true;
				if (mode != MODE_RANDOM) {
					mode = MODE_RANDOM;
					imageIds = new StringBuilder();
					imageList =  new ArrayList<Image>();
					lastKnownPosition = -1;
					if (getLolPicsTask != null) {
						getLolPicsTask.cancel(true);
					}
					getLolPicsTask = new GetLolPicsTask();
					getLolPicsTask.execute();
				}
				setDrawables(v.getId());
				break;

			case R.id.settings_button:
				Intent intent1 = new Intent(this, SettingsOne.class);
				intent1.putExtra("user", loggedInUser);
				startActivity(intent1);
				break;

			// Feed picker: row 0 selects the main feed and row 1 the following feed. Both rows
			// reset the list and ids. The following feed needs a logged-in user; without one, the
			// login screen opens and onResume finishes the switch.
			case R.id.switch_view_button:
				final String[] array = new String[] { getString(R.string.lol_main_feed),
							getString (R.string.lol_following_feed) };
				AlertDialog.Builder builder = new AlertDialog.Builder(MainPageActivity.this);
				ListView feedListView = new ListView(this);
				feedListView.setBackgroundColor(Color.WHITE);
				feedListView.setCacheColorHint(Color.TRANSPARENT);
				feedListView.setFadingEdgeLength(0);

				feedListView.setAdapter(new ArrayAdapter<String>(MainPageActivity.this, android.R.layout.simple_list_item_1,array));
				feedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,View clickedView, int position, long rowId) {
						boolean feedTypeChanged = false;
						switch (position) {
							case 0:
								feedTypeChanged = true;
								feedType = FEED_TYPE_MAIN;							
								break;
							case 1:
								feedTypeChanged = true;
								feedType = FEED_TYPE_FOLLOWING;
								break;

							case 2:
								feedTypeChanged = true;
								feedType = FEED_TYPE_FOLLOWING;
								break;								
						}

						if (feedTypeChanged) {
							if (feedType == FEED_TYPE_MAIN) {
								feedTypeButton.setText("Main");									
							} else if (feedType == FEED_TYPE_FOLLOWING) {
								feedTypeButton.setText(getString(R.string.follow));
							}
							
							imageIds = new StringBuilder();
							imageList = new ArrayList<Image>();
							
							if (feedType == FEED_TYPE_FOLLOWING) {
								if (loggedInUser == null) {
									isLoginForFeedFollowing = true;
									isLoginRequested = true;
									Intent intent = new Intent(MainPageActivity.this, LOL_PicActivity.class);
									startActivity(intent);
								}else{
									if (getLolPicsTask != null) {
										getLolPicsTask.cancel(true);
									}
									getLolPicsTask = new GetLolPicsTask();
									getLolPicsTask.execute();
								}

							}else{
								if (getLolPicsTask != null) {
									getLolPicsTask.cancel(true);
								}
								getLolPicsTask = new GetLolPicsTask();
								getLolPicsTask.execute();
							}
						}
						// The alert field is shared with the category picker, so this dismisses
						// whichever dialog was created last.
						alert.dismiss();
					}
				});
				builder.setTitle(R.string.lol_select_feed);
				builder.setView(feedListView);
				builder.setNegativeButton(getString(R.string.lol_cancel),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				alert = builder.create();
				alert.show();
				break;

			case R.id.categories_button:
				// The picker needs real categories. When the list is empty or holds only the "0"
				// placeholder, they are fetched with getPics false, which hides the spinner but
				// does not open the picker, so a second tap is needed.
				if (ma.getSubscribedCategories().size() == 0 || (ma.getSubscribedCategories().size() == 1 && ma.getSubscribedCategories().get(0).getCategoryId().equals("0"))) {
					try {
						pb.setVisibility(View.VISIBLE);
					} catch (Exception e) {
					}
					new GetUserSubscribedCategoriesTask(false).execute();

				} else
					showCategoriesListViewPopupWindow(v,ma.getSubscribedCategories());
				break;

			// Only the field and the highlight change here. The block after the switch does the
			// reload.
			case R.id.btnMainFeed:
				feedTypeChanged = true;
				feedType = FEED_TYPE_MAIN;
				setDrawables(v.getId());
				break;
			case R.id.btnFollowingFeed:
				feedTypeChanged = true;
				feedType = FEED_TYPE_FOLLOWING;

				setDrawables(v.getId());
				break;
			// Storing true hides the overlay for good and lets showRateMe consider its prompt.
			case R.id.imgbtnInstruction:
				pref = getSharedPreferences("LOLPics",MODE_PRIVATE);
				editor = pref.edit();
				editor.putBoolean("show_instrution_img",true);
				editor.commit();
				imgInstruction.setVisibility(View.GONE);
				fromImageButton = true;
				break;
		}

		// Uses the field, not the dialog's local variable of the same name, so only the two feed
		// buttons reach this restart.
		if (feedTypeChanged) {
			feedTypeChanged = false;
			imageIds = new StringBuilder();
			imageList = new ArrayList<Image>();
			if(getLolPicsTask != null){
				getLolPicsTask.cancel(true);
			}

			getLolPicsTask = new GetLolPicsTask();
			getLolPicsTask.execute();
		}
	}

	/**
	 * Falls back to internal media when external storage is not mounted. Request code 1 is handled
	 * in onActivityResult.
	 */
	protected void getPhotoFromGallery() {
			if (!"mounted".equals(Environment.getExternalStorageState())) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI), 1);
			} else {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			}
	}

	protected void getPhotoFromCamera() {
		ContentValues values = new ContentValues();
		// A MediaStore row is created first so the camera has a URI to write into. The title is
		// the current time with colons and spaces removed, plus ".jpg".
		values.put(MediaStore.Images.Media.TITLE,Calendar.getInstance().getTime().toString().replace(":", "").replace(" ", "") + ".jpg");
		values.put(MediaStore.Images.Media.DESCRIPTION, "LOL");
		try {
			// If inserting into external media throws, internal media is tried. If that also
			// fails, an alert is shown and the camera still starts.
			imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
		} catch (Exception e) {
			try {
				imageUri = getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI,values);
			} catch (Exception e2) {
				Common.showAlert(this,"","Please insert the memory card before using the camera.");
			}
		}
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);

		// Request code 2. The result intent is not read, because the photo is located through the
		// imageUri field kept from the insert.
		startActivityForResult(intent, 2);
	}

	/**
	 * Request codes: 1 gallery, 2 camera, 11 detail screen opened from a list click. Codes 1 and 2
	 * open the upload screen with the image's file path, while 11 takes back the detail screen's
	 * image list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean imageSelected = false;
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			Log.v("CheckPointOnActivityResultCode",
					String.valueOf(resultCode));
			switch (requestCode) {

			case 1:
				if (data != null) {
					// For the gallery, the picked URI comes from the result. When data is null,
					// the imageUri left from an earlier pick or capture is still used for the
					// path, but no upload screen opens because imageSelected stays false.
					imageUri = data.getData();
					Log.v("CheckPointMainPageActivity->GalleryReq MainPageActivity", "Images selected: " + imageUri);
					imageSelected = true;
				} else {
					Log.i("MainPageActivity", "DATA IS NULL");
				}
				if (imageUri != null) {
					imagePath = Common.getRealPathFromURI(this, imageUri);
					if(imageSelected){
						Intent uploadPicIntent = new Intent(MainPageActivity.this,UploadPicActivity.class);
						uploadPicIntent.putExtra("user", loggedInUser);
						uploadPicIntent.putExtra("lol_image_path", imagePath);
						startActivity(uploadPicIntent);
					}
				}
				break;

			case 2:
				Log.v("CheckPointMainPageActivity->CameraReq MainPageActivity", "Images selected: " + imageUri);
				imageSelected = true;
				if (imageUri != null) {
					imagePath = Common.getRealPathFromURI(this, imageUri);
					if(imageSelected){
						Intent uploadPicIntent = new Intent(MainPageActivity.this,UploadPicActivity.class);
						uploadPicIntent.putExtra("user", loggedInUser);
						uploadPicIntent.putExtra("lol_image_path", imagePath);
						startActivity(uploadPicIntent);
					}
				}
				break;

			case 11:
				if (data != null) {
					// The detail screen may have loaded more images, so its list replaces
					// imageList and the exclude ids are rebuilt from it.
					imageList = data.getParcelableArrayListExtra("arraylist_of_images");

					if (imageList == null) {
						imageList = new ArrayList<Image>();
					} 
					imageIds.setLength(0);
					for(Image image : imageList){
						if(imageIds.length() > 0){
							imageIds.append(",");
						}
						imageIds.append(image.getId());
					}
					adapter.notifyDataSetChanged();
					hasPictureDetailsStartedActivity = true;
					pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
					lastKnownPosition = pref.getInt("positionMainPageActivity", 0);
					try {
						il.clearInMemoryCache();
					} catch (Exception e) {
					}
					// A fresh, empty adapter is attached here. The code below replaces it with one
					// bound to the returned list.
					adapter = new CustomeMainPageList(MainPageActivity.this, R.layout.custome_main_page_list, new ArrayList<Image>(),il);
					listView.setAdapter(adapter);

					Log.v("LOLPics", "Image list obtained is****" + imageList);
					Log.v("LOLPics", "Image list size is****" + imageList.size());
				}
				// The returned list is applied to the adapter below as well
			case 12:
				// Both result codes reach this code: the returned list is read again and the
				// adapter is rebuilt on it. The scroll position is read from the "position"
				// preference.
				imageList = data.getParcelableArrayListExtra("arraylist_of_images");

				if (imageList == null) {
					imageList = new ArrayList<Image>();
				} 
				imageIds.setLength(0);
				for(Image image : imageList){
					if(imageIds.length() > 0){
						imageIds.append(",");
					}
					imageIds.append(image.getId());
				}
				pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
				lastKnownPosition = pref.getInt("position", 0);
				adapter.notifyDataSetChanged();
				try {
					il.clearInMemoryCache();
				} catch (Exception e) {
				}
				hasPictureDetailsStartedActivity = true;
				adapter = new CustomeMainPageList(MainPageActivity.this, R.layout.custome_main_page_list, imageList,il);
				listView.setAdapter(adapter);

				Log.v("LOLPics", "Image list obtained is****" + imageList);
				Log.v("LOLPics", "Image list size is****" + imageList.size());
				break;
			}
			// In recent mode the returned list is sorted newest first after it has been bound to
			// the adapter.
			if ((requestCode == 12 || requestCode == 11) && (imageList != null) && mode == MODE_RECENT) {
				Collections.sort(imageList, new Comparator<Image>() {
					@Override
					public int compare(Image image1, Image image2) {
						try {
							long time1 = 0;
							long time2 = 0;

							try {
								// If either time fails to parse, both stay 0 and the pair compares
								// as equal. The same happens when both images have no publish
								// time.
								time1 = Common.df_yyyy_MM_dd_HH_mm_ss.parse(image1.getPublishtime()).getTime();
								time2 = Common.df_yyyy_MM_dd_HH_mm_ss.parse(image2.getPublishtime()).getTime();
							} catch (Exception e) {
							}

							// Returns 1 when image1 is older, so the order is descending. Example:
							// 10:00 against 09:00 gives -1, and the 10:00 image comes first.
							return time1 == time2 ? 0 : time1 < time2 ? (1) : (-1);
						} catch (Exception e) {
							return 0;
						}
					}
				});
			}
		} else {
			Log.i("MainPageActivity", "Failure code returned");
		}
	}
	
	

	private void showCategoriesListViewPopupWindow(View v, ArrayList<Category> categories) {	
		// Sorts the caller's list in place. That list is MyApplication's subscribed list, so it
		// stays sorted afterwards.
		Collections.sort(categories,new CustomComparator());		

		CustomeSubcribeCategoryList categoriesAdapter =new CustomeSubcribeCategoryList(MainPageActivity.this, R.layout.customelist_subscribe_category, categories, false);		

		int position= 0;
		if (selectedCategory != null) {
			// indexOf relies on Category.equals to find the current choice. If it is not found,
			// the picker opens at the top.
			position = categories.indexOf(selectedCategory);
			if (position < 0) {
				position = 0;
			}
		}		

		AlertDialog.Builder builder = new AlertDialog.Builder(MainPageActivity.this);
		ListView categoriesListView = new ListView(this);
		categoriesListView.setBackgroundColor(Color.WHITE);
		categoriesListView.setCacheColorHint(Color.TRANSPARENT);
		categoriesListView.setFadingEdgeLength(0);

		categoriesListView.setAdapter(categoriesAdapter);
		categoriesListView.setSelection(position);
		categoriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View clickedView, int position, long arg3) {
				((TextView) findViewById(R.id.emptytext)).setText(" ");
				// Picking a category resets the list, the ids and the position to the first image
				// before reloading, and shows the name on the button.
				imageIds = new StringBuilder();
				imageList = new ArrayList<Image>();
				lastKnownPosition = 1;
				selectedCategory = categories.get(position);

				categoriesButton.setText(selectedCategory.getCategoryName());
				
				if (getLolPicsTask != null) {
					getLolPicsTask.cancel(true);
				}
				getLolPicsTask = new GetLolPicsTask();
				getLolPicsTask.execute();
				alert.dismiss();
			}
		});

		builder.setTitle(R.string.lol_select_category);
		builder.setView(categoriesListView);
		builder.setNegativeButton(getString(R.string.lol_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alert = builder.create();
		alert.show();
	}

	/**
	 * Orders categories by name with String.compareTo, which is case-sensitive: "Zoo" sorts before
	 * "apple". The "0" placeholder is sorted with the others.
	 */
	public class CustomComparator implements Comparator<Category> {
		@Override
		public int compare(Category object1, Category object2) {
			return object1.getCategoryName().compareTo(object2.getCategoryName());
		}
	}

	private void setListenersOnViews() {
		newestButton.setOnClickListener(this);
		popularButton.setOnClickListener(this);
		randomButton.setOnClickListener(this);		
		categoriesButton.setOnClickListener(this);
		btnVote.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		uploadPicButton.setOnClickListener(this);

		// List positions are one higher than imageList indexes: position 1 opens image 0. The
		// range check ignores rows with no image, such as the load-more footer at position size +
		// 1.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView,
					int listPosition, long rowId) {

				if (!Common.isOnline(getApplicationContext())) {
					Common.showAlert(MainPageActivity.this, "LOL Gifs",getString(R.string.make_sure_you_are_connected_to_internet));
				}else{
					android.util.Log.v("CheckPointMainPageActivity->itemclicklistener", String.valueOf(listPosition));
			
					// Saves the first visible row and its offset so that setSelection can jump
					// back there first when the feed reloads.
					lastKnownPosition = listPosition;
					lastCount1= listView.getFirstVisiblePosition();
					if(lastCount1 >= imageList.size() || lastCount1 == 0){
						lastCount1 = 0;
					}
					View v = listView.getChildAt(0);
					yOffset1 = (v == null) ? 0 : v.getTop();
					
					Log.v("LOLPics","Version is::"+String.valueOf(isBelowFroyo));
					hasPictureDetailsStartedActivity = true;

					Intent showPictureDetailIntent = new Intent(MainPageActivity.this, ShowImageWebviewActivity.class);
					if (((listPosition-1) >= 0) && ((listPosition-1) < imageList.size())) {
						Image objectImage = imageList.get(listPosition-1);
						showPictureDetailIntent.putExtra("image", objectImage);

						Log.v("IMAge TO SEND IN sHOWiMAGE", objectImage.toString());

						showPictureDetailIntent.putExtra("positionMainPageActivity", listPosition-1);
						showPictureDetailIntent.putExtra("arraylist_of_images", imageList);
						showPictureDetailIntent.putExtra("feedtype", feedType);
						// The detail screen receives both the loaded ids and the seen ids, so it
						// can exclude them when it fetches more.
						showPictureDetailIntent.putExtra("ssenids",new StringBuilder(imageIds.toString()).append(seenIds).toString());
						showPictureDetailIntent.putExtra("selected_cat", selectedCategory);
						showPictureDetailIntent.putExtra("mode", mode);
						showPictureDetailIntent.putExtra("from_activity","MainPageActivity");
						// Code 11 sends the detail screen's image list back to onActivityResult.
						startActivityForResult(showPictureDetailIntent,11);
					}
				}				
			}
		});
	}

	/**
	 * All five buttons are reset to their light background and then the pressed one is darkened.
	 * The reset covers both groups, so a feed button also clears the mode highlight.
	 */
	private void setDrawables(int id) {
		newestButton.setBackgroundResource(R.drawable.lol_blue_left_rounded_button); 
		popularButton.setBackgroundResource(R.drawable.lol_blue_both_corner_button); 
		randomButton.setBackgroundResource(R.drawable.lol_blue_right_rounded_button);
		btnMainFeed.setBackgroundResource(R.drawable.lol_blue_left_rounded_button);
		btnFollowingFeed.setBackgroundResource(R.drawable.lol_blue_right_rounded_button);

		switch (id) {
		case R.id.newest_button:
			newestButton.setBackgroundResource(R.drawable.lol_blue_left_rounded_button_dark);
			break;
		case R.id.popular_button:
			popularButton.setBackgroundResource(R.drawable.lol_blue_both_corner_button_dark);
			break;
		case R.id.random_button:
			randomButton.setBackgroundResource(R.drawable.lol_blue_right_rounded_button_dark);
			break;
		case R.id.btnMainFeed:
			btnMainFeed.setBackgroundResource(R.drawable.lol_blue_left_rounded_button_dark);
			break;
		case R.id.btnFollowingFeed:
			btnFollowingFeed.setBackgroundResource(R.drawable.lol_blue_right_rounded_button_dark);
			break;
		}
	}

	private void inflateViewsFromXml() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		// The wrapper owns the real ListView. All adapter, footer and scroll calls go to this
		// inner view, and lvp saves and restores its position.
		listView = pullToRefreshListView.getRefreshableView();
		lvp = new ListViewPosition(listView);

		initFooterView();

		newestButton = (Button) findViewById(R.id.newest_button);
		popularButton = (Button) findViewById(R.id.popular_button);
		randomButton = (Button) findViewById(R.id.random_button);
		categoriesButton = (Button) findViewById(R.id.categories_button);
		btnVote = (Button) findViewById(R.id.btnVote);
		settingsButton = (Button) findViewById(R.id.settings_button);
		uploadPicButton = (Button) findViewById(R.id.upload_pic_button);
		btnMainFeed = (Button) findViewById(R.id.btnMainFeed);
		btnFollowingFeed = (Button) findViewById(R.id.btnFollowingFeed);
		btnMainFeed.setOnClickListener(this);
		btnFollowingFeed.setOnClickListener(this);
		pb = (RelativeLayout) findViewById(R.id.progressBarLayout);
	}

	private void initFooterView() {
		// The footer is inflated once and kept. onPostExecute removes it and adds it back on each
		// successful load.
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more_footer, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.load_more_button);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.v("MainPageActivity", "Tap to load more clicked...");
				// Load-more keeps the current list and ids, so the next request excludes
				// everything already shown and appends a new page.
				isLoadMore = true;
				if(getLolPicsTask != null){
					getLolPicsTask.cancel(true);
				}
				getLolPicsTask = new GetLolPicsTask();
				getLolPicsTask.execute();
			}
		});
	}
	
	/**
	 * Loads one page of the feed for the current mode, feed type and category. The task-level
	 * lastCount and loadedImages carry data from the background step to onPostExecute.
	 */
	private class GetLolPicsTask extends BaseAsyncTask<String, Void, String> {

		int lastCount;
		ArrayList<Image> loadedImages = new ArrayList<Image>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!isCancelled()) {								
				// If categories are still missing, a category fetch is started but not waited for.
				// This load continues with whatever category is selected.
				if (ma.getSubscribedCategories().size() == 0 || (ma.getSubscribedCategories().size() == 1 && ma.getSubscribedCategories().get(0).getCategoryId().equals("0"))) {				
					new GetUserSubscribedCategoriesTask(false).execute();
				} else {
					if (selectedCategory == null) {
						categoriesButton.setText(R.string.lol_all_pics);
					}
					else {
						categoriesButton.setText(selectedCategory.getCategoryName());
					}
				}
				addFooterToUploadedImagesList = true; 
				((TextView) findViewById(R.id.emptytext)).setText("");
				try {
					pb.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}
				// The list and the category button stay disabled until onPostExecute enables them
				// again, so no other choice can be made during the load.
				listView.setEnabled(false);
				categoriesButton.setEnabled(false);
				// Order matters: a 0 left from an earlier load is replaced by the last visible row
				// plus one before the clamp below turns -1 into 0.
				if (lastKnownPosition == 0)	{
					lastKnownPosition = listView.getLastVisiblePosition()+1;
				}
				if (lastKnownPosition < 0) {
					lastKnownPosition = 0;
				}
			}

		}
		
		@Override
		public void internetNotConnected() {
			try {
				pullToRefreshListView.onRefreshComplete();
			} catch (Exception e) {
			}
			((TextView) findViewById(R.id.emptytext)).setText(R.string.connection_problem_msg);
			Common.showAlert(MainPageActivity.this, "LOL Gifs",getString(R.string.make_sure_you_are_connected_to_internet));
		}

		@Override
		protected String doInBackground(String... param) {

			String response = null;
			
			// Records the first visible row and its offset for the load-more restore. If that row
			// is beyond the list, 0 is used instead.
			lastCount = listView.getFirstVisiblePosition();
			if (lastCount >= imageList.size() || lastCount == 0) {
				lastCount = 0;
			}
			View v = listView.getChildAt(0);

			yOffset = (v == null) ? 0 : v.getTop();
			// A pull-to-refresh starts from an empty list unless load-more is also pending, and
			// the flag is consumed here.
			if (isPullToRefresh) {
				if (!isLoadMore)
				imageList = new ArrayList<Image>();
				isPullToRefresh = false;
			}
			try {				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action", "feed"));
				nameValuePairs.add(new BasicNameValuePair("mainapp","1"));
 
					// A missing category or an empty category id is sent as "0". The same "0" is
					// used as the category id of the placeholder entry in the picker.
					nameValuePairs.add(new BasicNameValuePair("categoryid", (selectedCategory == null) ? "0" : 
					new StringBuilder().append(selectedCategory.getCategoryId()).toString().length()> 0 ? new StringBuilder().append(selectedCategory.getCategoryId()).toString() : "0"));

					// A logged-out user is sent as user id "0".
					nameValuePairs.add(new BasicNameValuePair("userid", (loggedInUser == null) ? "0" : "" + loggedInUser.getUserId()));

				seenIds = new String();
				
				if(isOnlyUnSeenImages){
					// Seen ids come from the local database and are kept per user. An empty user
					// id is used when nobody is logged in.
					DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
					seenIds = databaseHelper.getSeenImageIds((loggedInUser == null) ? "" : loggedInUser.getUserId());
					Log.d("hi", seenIds);
					if(seenIds.length()>0 && imageIds.length()>0) {
						seenIds = "," + seenIds; 
					}
				}	 
				// The exclude list is rebuilt from imageList, so images already on screen are
				// never requested again. Seen ids follow after a comma.
				imageIds = new StringBuilder();
				for(Image i : imageList){
					if(imageIds.length() > 0) imageIds.append(",");
					imageIds.append(i.getId());
				}
				if(seenIds.length()>0){
					imageIds.append(",");
					imageIds.append(seenIds);
				}
				nameValuePairs.add(new BasicNameValuePair("excludeimageids", imageIds.toString()));
				nameValuePairs.add(new BasicNameValuePair("feedtype", "" + feedType ));
				nameValuePairs.add(new BasicNameValuePair("mode", "" + mode ));


				
				// The cached images.json is reused only on the first load after onCreate, when the
				// file exists and was saved less than 3,600,000 ms (one hour) ago. Example: saved
				// at 12:00 and opened at 12:40, the cache is read; opened at 13:05, the network is
				// used. A missing time key defaults to now, which counts as fresh. A reused cache
				// also restores the mode and category it was saved with.
				File f = new File(getCacheDir(),"images.json");
				SharedPreferences preferences = getSharedPreferences("LOLPics", MODE_PRIVATE);
				
				// On first load, reuse the cached feed if it is less than an hour old
				if(isOnCreateCalled && f.exists() && preferences.getLong(LAST_SESSION_TIME,System.currentTimeMillis())>System.currentTimeMillis()-1*60*60*1000 )
				{
					try {
						
						FileInputStream in = new FileInputStream(f);
						InputStreamReader inputStreamReader = new InputStreamReader(
								in);
						BufferedReader bufferedReader = new BufferedReader(
								inputStreamReader);
						StringBuilder sb = new StringBuilder();
						String line;
						while ((line = bufferedReader.readLine()) != null) {
							sb.append(line);
						}
						response = sb.toString();
						mode = preferences.getInt(LAST_SESSION_MODE,MODE_RECENT); 
						selectedCategory = new Category();
						selectedCategory
						.setCategoryId(preferences.getString(LAST_SESSION_CATEGORY,"0"));
						selectedCategory
						.setCategoryName(preferences.getString(LAST_SESSION_CATEGORY_NAME,getResources().getString(R.string.lol_all_pics)));
					} catch (Exception e) {
						e.printStackTrace();
						
					}
					
					
				}
				else {	
					try {
						// A network result replaces the cache file and records the time, mode and
						// category. A ConnectTimeoutException leaves response null, which triggers
						// the retry in onPostExecute.
						response = ConnectionToHttp.executePostRquest("http://feed-server.example/api/getDataV5.php?",nameValuePairs);
						
						if(f.exists()){
							f.delete();
						}
						f.createNewFile();
						BufferedWriter buf = new BufferedWriter(new FileWriter(f, true)); 
					    buf.write(response);
					    buf.close();
					    Log.d("hi", System.currentTimeMillis()+"");
						SharedPreferences.Editor edit = getSharedPreferences("LOLPics", MODE_PRIVATE).edit();
						edit.putLong(LAST_SESSION_TIME, System.currentTimeMillis());
						edit.putInt(LAST_SESSION_MODE, mode);
						edit.putString(LAST_SESSION_CATEGORY, selectedCategory==null?"0":selectedCategory.getCategoryId());
						edit.putString(LAST_SESSION_CATEGORY_NAME, selectedCategory==null?getResources().getString(R.string.lol_all_pics):selectedCategory.getCategoryName());
						edit.commit();
					} 
					catch (ConnectTimeoutException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						isIoExeption = true;
					}
				}
					
				// Cleared after the first attempt, so every later load skips the cache and goes to
				// the network.
				isOnCreateCalled = false;

				// Parsing also updates imagesCount and appends the new ids to imageIds.
				loadedImages = getImagesListFromJson(response);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}


			return response;
		}

		@Override
		public void onPostExecute(String response) {
			if (selectedCategory == null) {
				categoriesButton.setText(R.string.lol_all_pics);
			} else {
				categoriesButton.setText(selectedCategory.getCategoryName());
			}
			// The new page is appended to imageList, and in recent mode the whole list is sorted
			// again, newest first.
			imageList.addAll(loadedImages);
			if (mode == MODE_RECENT) {
				Collections.sort(imageList, new Comparator<Image>() {
					@Override
					public int compare(Image image1, Image image2) {
						try {
							long time1 = 0;
							long time2 = 0;

							try {
								time1 = Common.df_yyyy_MM_dd_HH_mm_ss.parse(image1.getPublishtime()).getTime();
								time2 = Common.df_yyyy_MM_dd_HH_mm_ss.parse(image2.getPublishtime()).getTime();
							} catch (Exception e) {
							}

							return time1 == time2 ? 0 : time1 < time2 ? (1) : (-1);
						} catch (Exception e) {
							return 0;
						}
					}
				});
			}

			// The footer shows only when the server reports more than 10 images and at least 10
			// are not loaded yet. Example: total 50 with 30 loaded leaves 20, so the footer shows.
			// With 45 loaded, 5 remain and it is hidden. A total of 10 never shows it.
			if (imagesCount > 10 &&  ( (imagesCount - imageList.size()) >= 10)) {
				addFooterToUploadedImagesList = true;
			}
			else {
				addFooterToUploadedImagesList = false;
			}

			if (response == null) {

				((TextView) findViewById(R.id.emptytext)).setText(R.string.connection_problem_msg);

				// A null response is retried up to three times through the shared tryCount. After
				// that, an error message is shown and the list is emptied.
				if(tryCount<3){
					tryCount++;
					if(getLolPicsTask != null){
						getLolPicsTask.cancel(true);
					}
					getLolPicsTask = new GetLolPicsTask();
					getLolPicsTask.execute();

				} else{
					isIoExeption = Common.showExceptionMessage(MainPageActivity.this,isIoExeption);
					imageList.clear();
					adapter.setImageList(imageList);

				}
			}
			else {
				((TextView) findViewById(R.id.emptytext)).setText(R.string.lol_no_images_loaded);

				tryCount = 0;

				try {
					// The footer is removed before it may be added again, so the list never holds
					// it twice.
					listView.removeFooterView(loadMoreView);
				} catch (Exception e) {
				}
				
				try {
					if (addFooterToUploadedImagesList) {
						listView.addFooterView(loadMoreView);
					}
				} catch (Exception e) {
				}
				// On older Android versions a footer added after setAdapter is not shown, so the
				// adapter is set again after the footer change.
				listView.setAdapter(adapter);
				if (listView.getEmptyView()== null ) {
				listView.setEmptyView(findViewById(R.id.emptytext));
				}
				adapter.setImageList(imageList);
				
				Log.v("LOLPics", "lastKnownPosition: " + lastKnownPosition);
			}
			// Scroll order: a saved mode-switch position wins. Otherwise a refresh leaves the list
			// as it is, a load-more returns to the row saved in doInBackground, and any other load
			// scrolls to lastKnownPosition.
			if (retainPosition) {
					retainPosition = false;
					lvp.restore();
			} else {
				if (!pullToRefresh) {
					if (isLoadMore) {
						listView.setSelectionFromTop(lastCount, yOffset);					
						isLoadMore = false;
					} else {
						setSelection(listView, lastKnownPosition);
					}
				}
				pullToRefresh = false;
			}
			listView.setEnabled(true);
			categoriesButton.setEnabled(true);
			newestButton.setEnabled(true);
			popularButton.setEnabled(true);
			randomButton.setEnabled(true);
			try {
				pd.dismiss();
				pd = null;
			} catch (Exception e) {
			}
			pullToRefreshListView.onRefreshComplete();
			pb.setVisibility(View.GONE);
			// Clearing the reference marks that no feed load is running for the cancel-and-restart
			// logic.
			getLolPicsTask = null;
		}
		
	}

	/**
	 * Jumps back to the row saved at the last item click, then scrolls to selection using the best
	 * scroll call the Android version supports: smooth scrolling to the top on Honeycomb and
	 * later, direction-aware smooth scrolling on Froyo, and an instant jump below that.
	 */
	public void setSelection(final ListView listView,final int selection) {
		listView.setSelectionFromTop(lastCount1, yOffset1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			 listView.smoothScrollToPositionFromTop(selection, 0,
			 500);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			final int firstVisiblePosition =listView.getFirstVisiblePosition();
			final int lastVisibleposition =listView.getLastVisiblePosition();

			if (selection < firstVisiblePosition) {
				listView.smoothScrollToPosition(selection);
			} else if (selection > lastVisibleposition) {
				// Scrolling down only brings a row into view at the bottom edge, so the target is
				// pushed further down by the number of visible rows minus 2. Example: visible rows
				// 10 to 14 and selection 20 give 20 + 14 - 10 - 2 = 22, so row 20 ends up above
				// the bottom.
				listView.smoothScrollToPosition(selection
						+lastVisibleposition
						- firstVisiblePosition - 2);
			} else {
				listView.setSelectionFromTop(selection, 0);
			}
		} else {
			listView.setSelectionFromTop(selection, 0);
		}
	}

	/**
	 * Expects an object with "total_count" and a "data" array. A missing field leaves that value
	 * "" and the image is kept. A JSONException on the outer object or an entry stops parsing and
	 * returns the images read so far.
	 */
	private ArrayList<Image> getImagesListFromJson(String response) {
		ArrayList<Image> temp = new ArrayList<Image>();

	
			Image image;
			try {
				JSONObject mainJson = new JSONObject(response);
				// Written to the imagesCount field as a side effect. onPostExecute uses it for the
				// footer decision.
				imagesCount = Integer.valueOf(mainJson.getString("total_count"));
				JSONArray jsonArray = mainJson.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				String imageid = "", id = "", pictureid = "", description = "", comment = "", categoryid = "", userid = "", imageurl = "", rate = "", numberofrate = "", numberofshare = "", numberofcomment = "", createddate = "", attribution = "", status = "" , publishtime ="" , appearmainapp = "" , username = "", timeago = "", categoryname = "" ;
				JSONObject json = jsonArray.getJSONObject(i);

				try {
					imageid = json.getString("imageid");
				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"imageid\")");
					e.printStackTrace();
				}
				try {
					id = json.getString("id");
				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"id\")");
					e.printStackTrace();
				}
				try {
					pictureid = json.getString("pictureid");
				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"pictureid\")");					
				}
				try {
					description = json.getString("description");
				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"description\")");	
				}
						

				// Fall back to the comment when there is no description
				if (TextUtils.isEmpty(description)) {
					try {
						comment = json.getString("comment");
					} catch (JSONException e) {
						Log.d("MainPageActivity", "json.getString(\"comment\")");	
					}

					description = comment;

				}
				

				try {
					categoryid = json.getString("categoryid");
				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"categoryid\")");	
				}

				try {
					userid = json.getString("userid");

				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"userid\")");	
				}

				try {
					imageurl = json.getString("imageurl");

				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"imageurl\")");	
				}

				try {
					rate = json.getString("rate");

				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"rate\")");	
				}

				try {
					numberofrate = json.getString("numberofrate");

				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"numberofrate\")");	
				}

				try {
					numberofshare = json.getString("numberofshare");

				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"numberofshare\")");	
				}

				try {
					numberofcomment = json.getString("numberofcomment");

				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"numberofcomment\")");	
				}

				try {
					createddate = json.getString("createddate");

				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"createddate\")");	
				}

				try {
					attribution = json.getString("attribution");

				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"attribution\")");	
				}

				try {
					status = json.getString("status");
				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"status\")");	
				}

				try {
					publishtime = json.getString("publishtime");
				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"publishtime\")");	
				}

				try {
					appearmainapp = json.getString("appearmainapp");
				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"publishtime\")");	
				}

				try {
					username = json.getString("username");
				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"username\")");	
				}

				try {
					timeago = json.getString("timeago");
				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"timeago\")");	
				}

				try {
					categoryname = json.getString("categoryname");
				} catch (JSONException e) {
					Log.d("MainPageActivity", "json.getString(\"categoryname\")");	
				}

				 // The image id is taken from "pictureid" first, then "imageid", then "id".
				 // Example: empty pictureid, imageid "42" and id "7" give id "42".
				 image = new Image(TextUtils.isEmpty(pictureid) ? (TextUtils.isEmpty(imageid) ? id : imageid) : pictureid,
							description,categoryid, userid, imageurl, rate, numberofrate, numberofshare, numberofcomment, createddate
							,attribution ,status ,publishtime, appearmainapp,username,timeago,categoryname,"","","","");
				image.setCategoryName(categoryname);
				temp.add(image);
				
				// Each parsed id is appended to the shared exclude list right away, so the ids of
				// this page are excluded from the next request.
				if(imageIds.length() > 0){
					imageIds.append(",");
				}
				imageIds.append(image.getId());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return temp;
	}




	/**
	 * Loads all categories, then the user's subscribed ones, into MyApplication. With getPics
	 * true, onPostExecute then starts a feed load, which is how onResume chains the two tasks.
	 */
	private class GetUserSubscribedCategoriesTask extends BaseAsyncTask<String, Void, String> {

		private boolean getPics = false;
		
		public GetUserSubscribedCategoriesTask(boolean getPics) {
			this.getPics = getPics;
		}
		
		@Override
		public void internetNotConnected() {
			try {
				pullToRefreshListView.onRefreshComplete();
			} catch (Exception e) {
			}
			Common.showAlert(MainPageActivity.this, "LOL Gifs",getString(R.string.make_sure_you_are_connected_to_internet));

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			categoriesButton.setEnabled(false);
			listView.setEnabled(false);
		}

		@Override
		protected String doInBackground(String... param) {

			String response = null;
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action", "getcategorylist"));           
				nameValuePairs.add(new BasicNameValuePair("userid", (loggedInUser == null) ? "0" : loggedInUser.getUserId()));

				response = ConnectionToHttp.executePostRquest("http://feed-server.example/api/getDataV5.php?",nameValuePairs);	

				// The full category list is stored first, because the subscribed-list parser below
				// looks entries up in it.
				ma.setCategories(getCategoriesListFromJson(response));	

				if (loggedInUser != null) {
					List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
					nameValuePairs1.add(new BasicNameValuePair("action", "getsubscribe_categorylist"));           
					nameValuePairs1.add(new BasicNameValuePair("userid", (loggedInUser == null) ? "0" : loggedInUser.getUserId()));

					response = ConnectionToHttp.executePostRquest("http://feed-server.example/api/getDataV5.php?",nameValuePairs1);

					ArrayList<Category> subscribed = getSubscribedCategoriesListFromJson(response);

					// A list with one entry or fewer holds at most the "0" placeholder, so the
					// user is treated as subscribed to every category. Logged-out users get the
					// same result.
					if (subscribed.size() <= 1)
						ma.setSubscribedCategories(ma.getCategories());
					else
						ma.setSubscribedCategories(subscribed);					
				} else {
					ma.setSubscribedCategories(ma.getCategories());
				}

			} 
			catch (IllegalStateException e) {
				e.printStackTrace();
			}
			catch (ConnectTimeoutException ec) {
				ec.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
				isIoExeption = true;
			}
			return response;
		}

		/**
		 * Maps subscribed ids to the full Category objects in MyApplication, starting with the "0"
		 * placeholder. An id missing from the full list is dropped. Any parse error keeps what was
		 * built so far.
		 */
		private ArrayList<Category> getSubscribedCategoriesListFromJson(String response) {

			ArrayList<Category> temp = new ArrayList<Category>();
			Category category;
			temp.add(new Category("0", "", getString(R.string.lol_all_pics), "", "", ""));
			try {
				JSONArray jsonArray = new JSONArray(response);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < jsonArray.length(); i++) {
					String catId = "";

					JSONObject json = jsonArray.getJSONObject(i);
					if (sb.length() > 0) {
						sb.append(",");
					}
					
						try {
							catId = json.getString("categoryid");
							sb.append(catId);
						} catch (JSONException e1) {
							Log.v("LOLPicsField Not Found", "NOT FOUND");
						}
						
						category = new Category();
						category.setCategoryId(catId);
						// A Category with only its id set is used as the search key for indexOf,
						// so the lookup depends on Category.equals.
						int index = ma.getCategories().indexOf(category);
						if(index >= 0){
							temp.add(ma.getCategories().get(index));
						}
				}
			} catch (Exception e) {
			}
			Log.v("LOLPics", "subscribed cat are" + temp.toString());
			// The subscribed list is also stored here. doInBackground then stores either this list
			// or the full one.
			ma.setSubscribedCategories(temp);
			return temp;
		}

		/**
		 * The "0" placeholder is only added when the response parses as an array, so a bad
		 * response returns an empty list.
		 */
		private ArrayList<Category> getCategoriesListFromJson(String response) {
			ArrayList<Category> temp = new ArrayList<Category>();
			Category category;
			try {
				JSONArray jsonArray = new JSONArray(response);
				temp.add(new Category("0", "", getString(R.string.lol_all_pics), "", "", ""));

				for (int i = 0; i < jsonArray.length(); i++) {
					String catId = null, userId = null, catName = null, catWeight = null, catStatus = null, imageUr = null;
					JSONObject json = jsonArray.getJSONObject(i);

					// The fields share one try block. A missing field leaves it and every later
					// field null, but the category is still added. Example: without "weight", the
					// weight, image URL and upload flag are all null.
					try {
						catId = json.getString("id");
						userId = json.getString("userid");
						catName = json.getString("name");
						catWeight = json.getString("weight");
						imageUr = json.getString("imageurl");
						catStatus = json.getString("enable_upload");
					} catch (JSONException e1) {
						Log.v("LOLPicsField Not Found", "NOT FOUND");
					}
					category = new Category(catId, userId, catName, catWeight, imageUr, catStatus);

					temp.add(category);
				}
			} catch (Exception e) {

			}
			return temp;
		}

		@Override
		public void onPostExecute(String response) {

			// Retries use the same tryCount as the feed task, and each retry passes on getPics.
			// After the last attempt the spinner is hidden, an error is shown and any loaded
			// images are cleared.
			if (response == null) {
				if (tryCount < 3) {
					tryCount++;
					new GetUserSubscribedCategoriesTask(getPics).execute();
				} else {
					try {
						pb.setVisibility(View.GONE);
					} catch (Exception e) {
					}
					isIoExeption = Common.showExceptionMessage(MainPageActivity.this,isIoExeption);
					if (imageList.size() != 0) {
						imageList.clear();
						adapter.setImageList(imageList);
					}
				}
			} else {
				tryCount = 0;
				// Success puts the button back to the all-pictures label; a feed load started here
				// shows the selected category when it finishes.
				categoriesButton.setText(R.string.lol_all_pics);
				if(getPics){
					getLolPicsTask = new GetLolPicsTask();
					getLolPicsTask.execute();
				}else{
					pb.setVisibility(View.GONE);
				}
					 
			}

			// Re-enables what onPreExecute disabled, on both the success path and the failure
			// path.
			categoriesButton.setEnabled(true);		
			listView.setEnabled(true);				
		}		
	}

	protected void showGraphPopup() {
		Intent i = new Intent(getApplicationContext(),BarGraphDirectionActivity.class);
		i.putExtra("graph_type", "graph_type_pie");
		startActivity(i);
	}


	/**
	 * Runs after a delay so the list has been laid out again after returning from the detail
	 * screen. onResume passes 250 ms. The saved index is one lower than the list row, hence the
	 * +1.
	 */
	public void timerDelayRemoveView(long time, final ListView v) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				Log.v("", "timerDelayRemoveView checkpoint 1");
				pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
				lastKnownPosition = pref.getInt("positionMainPageActivity", 0);
                listView.requestFocusFromTouch();
                listView.setSelection(lastKnownPosition + 1);
                Log.v("", "timerDelayRemoveView checkpoint 2");
			}
		}, time);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("LOLPics", "oN dESTROY****:");
		// "subscribe_categoryids" is emptied when the activity is destroyed.
		SharedPreferences preferences = getSharedPreferences("LOLPics", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("subscribe_categoryids", "");
		editor.commit();
	}

	/**
	 * Rate prompt built on the shared notification layout with fixed texts. The constructor
	 * inflates its own layout, so the view passed in is not used for content.
	 */
	public class RateDialog extends Dialog implements View.OnClickListener {
		
		public RateDialog(Context context, View ancorView, int width, int height, int xOffset, int yOffset) {
			super(context, R.style.dialog_style);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View v = ((Activity) context).getLayoutInflater().inflate(
					R.layout.popup_notification, null);
			this.setContentView(v);

			TextView txtDis = (TextView) v.findViewById(R.id.txtDiscription);
			
			txtDis.setText("Please rate LOL Gifs! The higher you rate LOL Gifs, the higher the number of gifs that appear on the Main Feed.");
			
			TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
			txtTitle.setText("Notice");

			btnDownloade = (Button) v.findViewById(R.id.btnDownload);
			btnDownloade.setText("OK");
			btnDownloade.setOnClickListener(this);

			btnRemindMeLatter = (Button) v.findViewById(R.id.btnRemindLater);
			btnRemindMeLatter.setText("Not now");
			btnRemindMeLatter.setOnClickListener(this);

			btnIgnore = (Button) v.findViewById(R.id.btnIgnore);
			btnIgnore.setText("Never ask me again");
			btnIgnore.setOnClickListener(this);

			WindowManager.LayoutParams params = this.getWindow().getAttributes();

			params.width = width;
			v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

			final LinearLayout layout = (LinearLayout) v.findViewById(R.id.controls);

		}

		private Button btnDownloade;
		private Button btnRemindMeLatter;
		private Button btnIgnore;

		/**
		 * OK opens this app's page in the app store and stores 0 as the run count. Never also
		 * stores 0. Not now stores nothing, so the prompt can return on a later launch. The edit
		 * is committed after the dialog is dismissed.
		 */
		@Override
		public void onClick(View v) {
			pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
			editor = pref.edit();
			
			switch (v.getId()) {
			case R.id.btnDownload:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
				
				// A count of 0 stops the rate dialog from showing again
				editor.putInt("RATE_ME_SHOWN_COUNT", 0);
				break;

			case R.id.btnIgnore:
				editor.putInt("RATE_ME_SHOWN_COUNT", 0);
				break;
			}
			dismiss();
			editor.commit();
		}
	}
	
	/**
	 * Shows the server notification held in lolInfo, with its description rendered from HTML. When
	 * the notification has no URL, only the third button remains, labelled Ok.
	 */
	public class GetStringDialog extends Dialog implements View.OnClickListener {
		public GetStringDialog(Context context, View ancorView, int width, int height, int xOffset, int yOffset) {
			super(context, R.style.dialog_style);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View v = ((Activity) context).getLayoutInflater().inflate(
					R.layout.popup_notification, null);
			this.setContentView(v);

			TextView txtDis = (TextView) v.findViewById(R.id.txtDiscription);
			txtDis.setText(Html.fromHtml(lolInfo.getdesc()));

			TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
			txtTitle.setText(lolInfo.getTitle());

			btnDownloade = (Button) v.findViewById(R.id.btnDownload);
			btnDownloade.setOnClickListener(this);

			btnRemindMeLatter = (Button) v.findViewById(R.id.btnRemindLater);
			btnRemindMeLatter.setOnClickListener(this);

			btnIgnore = (Button) v.findViewById(R.id.btnIgnore);
			btnIgnore.setOnClickListener(this);

			WindowManager.LayoutParams params = this.getWindow().getAttributes();

			params.width = width;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;

			this.getWindow().setAttributes(params);
			
			if (TextUtils.isEmpty(lolInfo.getUrl())) {
				btnDownloade.setVisibility(View.GONE);
				btnRemindMeLatter.setVisibility(View.GONE);
				btnIgnore.setText("Ok");
			}

		}

		private Button btnCancel;
		private Button btnDownloade;
		private Button btnRemindMeLatter;
		private Button btnIgnore;

		/**
		 * This handler uses the pref field, which showNotificationPopup sets before the dialog can
		 * open.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnDownload:
				// http and https URLs open in OtherAppsActivity. Any other URL goes to the system
				// through ACTION_VIEW.
				if (lolInfo.getUrl().startsWith("http://") || lolInfo.getUrl().startsWith("https://")) {
					Intent intent1 = new Intent(MainPageActivity.this,OtherAppsActivity.class);
					intent1.putExtra("http://ralderio.com/lolgifs/api/getDataV5.php?", lolInfo.getUrl());
					intent1.putExtra("title", "Download App");
					startActivity(intent1);
				} else  {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(lolInfo.getUrl()));
					startActivity(intent);
				}

				
				// Storing "key_" plus the id marks this notification as handled, so
				// getNotification will not show it again.
				editor = pref.edit();
				editor.putString("notificationId",
						"key_" + lolInfo.getId());
				editor.commit();
				dismiss();
				break;

			case R.id.btnRemindLater:
				pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
				editor = pref.edit();
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				// Storing today's date as MM/dd/yyyy hides the notification until the date string
				// changes, which is the next calendar day.
				editor.putString("notification_remind_me_later_date", sdf.format(new Date()));
				editor.commit();
				dismiss();
				break;

			case R.id.btnIgnore:
				editor = pref.edit();
				editor.putString("notificationId",
						"key_" + lolInfo.getId());
				editor.commit();
				dismiss();
				break;
			}

		}
	}

	//This method is responsible to show the notification when there is a new notification present
	private void showNotificationPopup() {
		// The notification dialog only opens when the rate count is 0, that is, after the rate
		// prompt has been answered with OK or Never.
		pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
		int runCount = pref.getInt("RATE_ME_SHOWN_COUNT",-1);

		if(runCount == 0) {
			View v = getLayoutInflater().inflate(R.layout.popup_notification,
					null);
			GetStringDialog d = new GetStringDialog(this, v,
					(int) Common.dipToPixel(getApplicationContext(), 300),
					(int) Common.dipToPixel(getApplicationContext(), 300), 0, 0);
			d.show();
		}
	}

	/**
	 * Fetches server settings and any pending notification. onPostExecute saves the image base URL
	 * and token before it decides whether to show the popup.
	 */
	class getNotification extends BaseAsyncTask<Void, Void, Void> {
		String vrsonName;
		int vrsonNo;
		private String response ;
		private String notificationIdFromPref;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!isCancelled()) {
				PackageInfo pInfo;

				try {
					// The app's version code is read on the main thread and sent to the server in
					// doInBackground. If the package lookup fails, it stays 0.
					pInfo = getPackageManager().getPackageInfo(getPackageName(),0);
					vrsonNo = pInfo.versionCode;
					vrsonName = pInfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<NameValuePair> arrayNameValuePair= new ArrayList<NameValuePair>();
			arrayNameValuePair.add(new BasicNameValuePair("action","getbaseurl"));
			arrayNameValuePair.add(new BasicNameValuePair("version",String.valueOf(vrsonNo)));
			arrayNameValuePair.add(new BasicNameValuePair("deviceType","android"));
			arrayNameValuePair.add(new BasicNameValuePair("osVersion", String.valueOf(sdkVers)));
			// Sends the token saved by an earlier call, or an empty string the first time.
			arrayNameValuePair.add(new BasicNameValuePair("token", pref.getString("token","")));
			try {
				response = ConnectionToHttp.executePostRquest("http://feed-server.example/api/getDataV5.php?",arrayNameValuePair);
				Log.v("LOLPics","update url's response is::"+response);
				
				lolInfo = new LOlUpdateInfo();


				JSONObject jObject = new JSONObject(response);
				Log.v("LOLPics","jObject info is::"+jObject.toString());
				JSONArray jnotification = jObject.getJSONArray("notification");
				Log.v("LOLPics","jnotification info is::"+jnotification.toString());
				// Each entry overwrites the same lolInfo, so only the last notification in the
				// array is kept. The same applies to "cdn_url" below.
				for (int i = 0; i < jnotification.length(); i++) {	
					JSONObject jObject2 = jnotification.getJSONObject(i);
					lolInfo.setId(jObject2.getString("id"));
					lolInfo.setTitle(jObject2.getString("title"));
					lolInfo.setdesc(jObject2.getString("desc"));
					lolInfo.setUrl(jObject2.getString("url"));
					lolInfo.setVersion(jObject2.getString("version"));
				}
				JSONArray jsonBaseUrl = jObject.getJSONArray("base_url");
				for (int i = 0; i < jsonBaseUrl.length(); i++) {
					JSONObject jUrlObject = jsonBaseUrl.getJSONObject(i);
					lolInfo.setBase_url(jUrlObject.getString("cdn_url"));
				}
				lolInfo.setToken(jObject.getString("token"));
					Log.v("LOLPics","LOLUPdate info is::"+lolInfo.toString());
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException ec) {
				ec.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				// Only a JSON error sets isIoExeption in this task. The other caught exceptions
				// leave it unchanged.
				isIoExeption = true;
			}
			return null;
		}
		
		@Override
		public void onPostExecute(Void result) {
			fromImageButton = false;	
			
			// A non-null response saves the base URL and token even if parsing stopped early. The
			// popup then needs a non-empty id that differs from the last handled id, and no
			// remind-later date equal to today.
			if (response != null) {
				saveBaseUrlandToken();
				
				notificationId = "key_" + lolInfo.getId();

				notificationIdFromPref = pref.getString("notificationId", "");

				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				if (!notificationId.equalsIgnoreCase(notificationIdFromPref)
						&& !pref.getString("notification_remind_me_later_date",
								"").equals(sdf.format(new Date())) && !TextUtils.isEmpty(lolInfo.getId())) {
					showNotificationPopup();
				}
			} else {
				isIoExeption = Common.showExceptionMessage(MainPageActivity.this,isIoExeption);
			}
		}
		
		public void internetNotConnected() {
			Common.showAlert(MainPageActivity.this, "LOL Gifs",getString(R.string.make_sure_you_are_connected_to_internet));
		}
		
	}
	
	/**
	 * Filled in getNotification's background step and read on the main thread by the dialog and by
	 * saveBaseUrlandToken.
	 */
	public LOlUpdateInfo lolInfo;
	public String notificationId;
	
	/**
	 * Registered only between onResume and onPause. When connectivity returns, the adapter is
	 * invalidated so that every row is rebound.
	 */
	public class InternetConnectionListener extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("","Broadcast recieved....");
			String action = intent.getAction();
			if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				boolean isOnline = Common.isOnline(context);
				if (isOnline) {
					try {
						adapter.notifyDataSetInvalidated();
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Required by FacebookConnectionCallback. The connection result is not used on this screen.
	 */
	@Override
	public void onConnectToFacebook(GraphUser user, boolean isSuccess) {
	}
	
	/**
	 * Passes the server's image base URL to Common and stores it. It also records today's date as
	 * "last_shown_date".
	 */
	private void saveBaseUrlandToken() {
		pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
		editor = pref.edit();

		String imageHostUrl = lolInfo.getBase_url();
		//Set new image host url and its domain url
		Common.updateBaseUrls(imageHostUrl);
		
		editor.putString("base_url_for_all_images",	imageHostUrl);
	
		// An empty token from the server leaves the stored one in place.
		if (!TextUtils.isEmpty(lolInfo.getToken())) {
			editor.putString("token", lolInfo.getToken());
		}
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

		String currentDateand = sdf.format(new Date());
		Log.v("LOLPics", "date issss:::" + currentDateand);
		editor.putString("last_shown_date", currentDateand);
		editor.commit();
	}
}
