/*
 * Lets the signed-in user report another user with a typed reason. onCreate reads the "user" and
 * "from" extras: coming from a profile fixes the target, while otherwise the select button flips
 * to a search page. There getUser posts the search on a worker thread, and handlerForAdapter
 * rebuilds the list on the UI thread, adding a load-more footer that pages by sending the ids
 * already shown. Tapping a row records the chosen id, and the title bar's send button validates
 * the input, then reportUser posts the report and handlerForResponse finishes or shows a toast.
 * The progress dialog pd, tempIds, usersListFromJson and isIoException are shared between the UI
 * thread and these workers.
 */
package com.zenredex.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.zenredex.common.Log;
import com.zenredex.session.ConnectionToHttp;
import com.ralderio.lolgifs.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lol.list_adapter.com.CustomBlockListAdapter;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportUSer extends BaseActivity{
	
	private ArrayList<User> array = new ArrayList<User>();
	private PullToRefreshListView pullToRefreshListView;
	private ListView usersList;
	private ViewFlipper viewFlipper;
	/**
	 * Built only in handlerForAdapter, so it is null until the first search completes; the empty
	 * catch blocks in onResume and the receiver absorb the resulting NullPointerException.
	 */
	private static CustomBlockListAdapter adapter;
	private Button btnSelectUser,btnSend,btnBackReportUser,btnBack;
	private EditText edtSelectUser,edtReason;
	private String edtSearchName;
	/**
	 * Message codes read by handlerForResponse; 11 is also the list-ready code of
	 * handlerForAdapter, but the two handlers never share messages.
	 */
	protected static final int TRUE = 11;
	protected static final int FALSE = 12;
	private User loggedInUser;
	protected static final int FAIL_RESPONSE = 0;
	private ProgressDialog pd = null;
	/**
	 * Report target from the "user" extra, read by reportUser's worker thread when isFromFrofile
	 * is true.
	 */
	private static User user; 
	private String fromActivity;
	private boolean isFromFrofile;
	private String reason = null;
	/**
	 * Set only by a row click; validateInputs rejects the send while it is still null.
	 */
	private String idOfSelectedUser = null;
	private boolean userReported = false;
	private static boolean isSuccess = false;
	/**
	 * Accumulates every page of search results; a new search or a pull refresh starts it empty
	 * again.
	 */
	private static ArrayList<User> usersListFromJson = null;
	/**
	 * Comma-separated ids of users already listed, sent as "userids"; an empty builder asks for
	 * the first page.
	 */
	private StringBuilder tempIds = new StringBuilder();
	private View loadMoreView = null;
	private Button btnLoadMore;
	/**
	 * Set by worker threads on IOException and passed to Common.showExceptionMessage when an error
	 * is shown.
	 */
	protected boolean isIoException;
	private InternetConnectionListener receiver = new InternetConnectionListener();
	private ImageLoader il;
	private boolean isBelowFroyo = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
	/**
	 * The server's "total_count", compared with the adapter's row count to decide whether more
	 * pages exist.
	 */
	private int usersCount;
	
	@Override
	protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the two calls stay paired across every
        // resume and pause.
        registerReceiver(receiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        
        try {
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
    }
	
	@Override
    protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
		
		try {
			// Drops cached bitmaps while the screen is hidden; rows fetch them again through il
			// when redrawn.
			il.clearInMemoryCache();
		} catch (Exception e) {}
    }
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.report_user);
		    
		    il = new ImageLoader(ReportUSer.this, Common.getCacheImagesPath(getApplicationContext()));
		    
		    Intent intent = getIntent();
		    User userObj = intent.getParcelableExtra("user");
		    // Kept in the static field so the report thread can read the target id later.
		    user = userObj;
		    fromActivity = intent.getStringExtra("from");
		    
		    if(loggedInUser == null)
		    	loggedInUser = Common.getCurrentUser(getApplicationContext());
		    
		    viewFlipper = (ViewFlipper) findViewById(R.id.selectuser_viewflipper);
		    btnSelectUser = (Button) findViewById(R.id.btnSelectUSer);
		    pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listSelectUser);
		    usersList = pullToRefreshListView.getRefreshableView();
		    
		    // With no "from" extra neither branch runs, so isFromFrofile stays false and a user
		    // must be picked from the search page.
		    if (fromActivity != null) {
		    	if (fromActivity.equalsIgnoreCase("profile")) {
					// From a profile the target is fixed: the button shows the name and is
					// disabled, and send skips validateInputs.
					btnSelectUser.setText(userObj.getUserName());
					btnSelectUser.setEnabled(false);
					isFromFrofile = true;
				} else {
					btnSelectUser.setEnabled(true);
					isFromFrofile = false;
				}
		    }
		    
		    btnSelectUser.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Flips to the search page, then wires its listeners; each click rebinds them
					// and replaces usersListFromJson with an empty list.
					viewFlipper.showNext();
					selectUser();
				}
			});
		    
		    LolTitleBar ltb = new LolTitleBar(ReportUSer.this, getString(R.string.lol_back), getString(R.string.done));
		    ltb.setTitle("Report User");
		    ltb.setRightButtonText(getString(R.string.send));
		    ltb.setRightButtonOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!isFromFrofile) {
						if (validateInputs()) {
							reportUser(reason);
						}
					} else {
						// The profile path never calls validateInputs; reportUser reads edtReason
						// inside its thread, so whatever is typed, even nothing, is posted.
						reportUser(reason);
					}
				}
			});
		    
		    edtReason = (EditText) findViewById(R.id.edtReason);
		    // Inflated once and reused; handlerForAdapter removes and re-adds it as the row count
		    // changes.
		    loadMoreView = getLayoutInflater().inflate(R.layout.load_more_footer, null);		
		    btnLoadMore = (Button) loadMoreView.findViewById(R.id.load_more_button);
		    
		  }
	 
	/**
	 * Wires the search page: pull-to-refresh, the keyboard action, and the back and cancel
	 * buttons.
	 */
	void selectUser(){
		
		usersListFromJson = new ArrayList<User>();
		edtSelectUser = (EditText) findViewById(R.id.edtSelectUser);
		
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clears the list in place, and the adapter holds that same list, so it shows
				// empty rows until new results arrive; the last search term is then repeated, null
				// if none was entered yet.
				usersListFromJson.clear();
				tempIds.setLength(0);
				getUser(edtSearchName);
				
				if(adapter != null)	
					adapter.notifyDataSetChanged();
			}
		});
		
		edtSelectUser.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// A new search starts from a fresh list and an empty tempIds, so the server
				// returns the first page; returning false leaves the default editor handling in
				// place.
				edtSearchName = edtSelectUser.getText().toString();
				usersListFromJson = new ArrayList<User>();
				tempIds.setLength(0);
				
				getUser(edtSearchName);
			    
				InputMethodManager ime =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			    ime.hideSoftInputFromWindow(edtSelectUser.getWindowToken(), 0);
				            
				return false;
			}
		});
		
		Button back = (Button) findViewById(R.id.btnBackSelectUser);
		back.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
					
				viewFlipper.showPrevious();
			}
		});
		
		Button cancel = (Button) findViewById(R.id.btnCancelSelectUser);
		cancel.setOnClickListener(new View.OnClickListener() {
				
			// Does the same as the keyboard action: reruns the search with the current text and
			// hides the keyboard.
			public void onClick(View v) {
				edtSearchName = edtSelectUser.getText().toString();
				usersListFromJson = new ArrayList<User>();
				tempIds.setLength(0);
				    
				getUser(edtSearchName);
						    
				InputMethodManager ime =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				ime.hideSoftInputFromWindow(edtSelectUser.getWindowToken(), 0);
			}
		});
	}
	
	/**
	 * Gets getUser's status: 1 when the data array was read, 2 kept when the request throws or
	 * parsing fails earlier, and 3 for a "fail" reply, which no case handles, so only the dialog
	 * and refresh spinner are closed.
	 */
	Handler handler = new Handler() {

       public void handleMessage(Message msg) {

    	   // Both handlers that getUser messages dismiss the dialog; whichever runs second finds
    	   // it already hidden.
    	   if (pd != null && pd.isShowing()) {
				try {
					pd.dismiss();
				} catch (Exception e) {
					Log.e("LOLPics", "Error occured while dismissing the dialog.");
				}
    		}
    	   
    	   pullToRefreshListView.onRefreshComplete();
    	    
           switch (msg.what) {

           case 1:
        	   
        	   // The success toast appears only when the activity was started with
        	   // "show_login_toast" set.
        	   boolean isLogin = getIntent().getBooleanExtra("show_login_toast", false);
        	   
        	   if (isLogin) {
	   					Toast.makeText(ReportUSer.this, "login Successfull", Toast.LENGTH_LONG).show();
	   					isSuccess = true;
        	   }
        	   break;

           case 2:
        	   
        	   // The flag is passed in and the returned value stored back.
        	   isIoException = Common.showExceptionMessage(ReportUSer.this, isIoException);
        	   break;
        	   
           }

       }

	};
	
	/**
	 * Shows the shared dialog and posts the search on a new thread. It sends two messages: the
	 * status to handler, and to handlerForAdapter a message whose code is 11 only when parsing
	 * reached the end, else 0, which matches no case.
	 */
	private void getUser(final String serchName){
		
		 try {

				// pd is created once and reused; ProgressDialog.show already displays it, and the
				// extra show leaves it showing.
				if (pd == null) {
					pd = ProgressDialog.show(ReportUSer.this, "", getString(R.string.please_wait));
					pd.show();
				} else {
					pd.show();
				}
			} catch (Exception e1) {
				Log.e("LOLPics", "Error occured while showing the dialog.");
			}

		new Thread(new Runnable() {
			public void run() {

				Message msg = new Message();
			    msg.what = 2;
			    
			    Message msgForAdapter = new Message();

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action",  "searchuser_by_username"));
				nameValuePairs.add(new BasicNameValuePair("isFromReport",  "Y"));
				// Excludes rows already listed: after a page with ids 4 and 9 the next request
				// carries "4, 9".
				nameValuePairs.add(new BasicNameValuePair("userids", tempIds.toString()));
				nameValuePairs.add(new BasicNameValuePair("search",  serchName));
				
				String response;
				
				try {
					response = ConnectionToHttp.executePostRquest("http://app.example/gifs/api/getDataV5.php?", nameValuePairs);
				
				// Compared ignoring case, so "FAIL" also counts as failure.
				if (response.equalsIgnoreCase("fail")) {
					msg.what = 3;
				} else {
					try {
						JSONObject mainJson = new JSONObject(response);
						
						usersCount = Integer.valueOf(mainJson.getString("total_count"));
						
						JSONArray jsonArray = mainJson.getJSONArray("data");
						msg.what = 1;
						// A copy is extended, so the list the adapter shows changes only on the UI thread.
						usersListFromJson = new ArrayList<User>(usersListFromJson);
						
						// Each entry needs "userid", "user_name" and "image_url"; a missing key
						// throws JSONException and leaves the codes as they were.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							String id = json.getString("userid");
							String userName = json.getString("user_name");
							String imageUrl = json.getString("image_url");
							
							User user = new User(id, userName, imageUrl);
							Log.v("LOLPics User is", user.toString());
							usersListFromJson.add(user);
						}
						Log.v("LOLPics List from Jeson oject obtained is", jsonArray.toString());
						Log.v("LOLPics List from Jeson oject obtained is", usersListFromJson.toString());
						
						// Assigns the field to the same list it already holds.
						setAdapter(usersListFromJson);
						
						msgForAdapter.what = 11;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				} catch (IllegalStateException e) {
				e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					isIoException = true;
				}

				// Both handlers run on the main looper, so the status message is handled before
				// the list rebuild.
				handler.sendMessage(msg);
				handlerForAdapter.sendMessage(msgForAdapter);
			}
		}).start();
	}
	
	/**
	 * On 11, rebuilds the adapter from the whole accumulated list, so a load-more shows the old
	 * rows followed by the new ones.
	 */
	Handler handlerForAdapter = new Handler() {

	       public void handleMessage(Message msg) {

	    	   if (pd != null && pd.isShowing()) {
					try {
						pd.dismiss();
					} catch (Exception e) {
						Log.e("LOLPics", "Error occured while dismissing the dialog.");
					}
	    		}
	    	   
	    	   pullToRefreshListView.onRefreshComplete();
	    	    
	           switch (msg.what) {

	           case 11:
	        	   
       		   	try {
					il.clearInMemoryCache();
				} catch (Exception e) {
					e.printStackTrace();
				}
       		   	
		       	adapter = new CustomBlockListAdapter(ReportUSer.this,  R.layout.custome_block_list, usersListFromJson, il);
		       	usersList.setAdapter(adapter);
		       	// The footer is always removed, then re-added only if rows remain: with
		       	// total_count 25 and 10 rows shown, 25 > 10 adds it; once 25 rows are shown, 25 >
		       	// 25 is false and it stays off.
		       	usersList.removeFooterView(loadMoreView);
		       	
		       	if(usersCount > adapter.getCount()){
			       	usersList.addFooterView(loadMoreView);
					// Binds the footer button to this list, whose ids become the exclusions for
					// the next page.
					loadMore(usersListFromJson);
		       	}
		       	
		       
		    usersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						
			    Log.v("Slected iem from list", "In OnITEM CLICK");
				// Reading through the parent lets ListView take header and footer rows into
				// account when mapping the position.
				User selectedUser = (User) parent.getItemAtPosition(position);
				idOfSelectedUser = selectedUser.getUserId();
				btnSelectUser.setText(selectedUser.getUserName());
				Log.v("Id of selected user", idOfSelectedUser);
				Log.v("Slected iem from list", parent.getItemAtPosition(position).toString());
				Log.v("Slected iem from list@@", selectedUser.toString());
				// Returns to the form, where the button now shows the chosen name.
				viewFlipper.showPrevious();
			}
		});
		
	    		   break;
	    	   case 2:
		          Toast.makeText(ReportUSer.this, getString(R.string.make_sure_you_are_connected_to_internet), Toast.LENGTH_LONG).show();
		          break;

	           }

	       }

		};
		
	private ArrayList<User> setAdapter(ArrayList<User> arrayUsers){
		
		usersListFromJson = arrayUsers;
		
	 	return arrayUsers;
	}
	
	/**
	 * Handles the report result: TRUE closes the screen; FALSE shows a toast and stays;
	 * FAIL_RESPONSE, kept when the request throws or the reply is neither "true" nor "false",
	 * shows the exception message and closes.
	 */
	Handler handlerForResponse = new Handler() {

	       public void handleMessage(Message msg) {

	    	   if (pd != null && pd.isShowing()) {
					try {
						pd.dismiss();
					} catch (Exception e) {
						Log.e("LOLPics", "Error occured while dismissing the dialog.");
					}
	    		}
	    	   
	    	   pullToRefreshListView.onRefreshComplete();
	    	   
	           switch (msg.what) {

	           case TRUE:
	        	   finish();
	        	   break;
	           case FALSE:
	        	   Toast.makeText(ReportUSer.this, " Error in Reporting User ", Toast.LENGTH_LONG).show();
	        	   break;
	           case FAIL_RESPONSE:
	        	   Common.showExceptionMessage(ReportUSer.this, isIoException);
	        	   finish();
	        	   break;

	           }

	       }

		};
		
	/**
	 * Posts the report on a new thread: the target is the profile user or the picked row, and the
	 * sender is the signed-in user. The outcome reaches the UI through handlerForResponse.
	 */
	private boolean reportUser(final String reason){
		 try {
				if (pd == null) {
					pd = ProgressDialog.show(ReportUSer.this, "", getString(R.string.please_wait));
					pd.show();
				} else {
					pd.show();
				}
			} catch (Exception e1) {
				Log.e("LOLPics", "Error occured while showing the dialog.");
			}

			new Thread(new Runnable() {
				public void run() {

				    Message msgResponce = new Message();
				    msgResponce.what = FAIL_RESPONSE;
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("action",  "report_user"));
					
					if (!isFromFrofile) {
						nameValuePairs.add(new BasicNameValuePair("to_userid",  idOfSelectedUser));
					} else {
						nameValuePairs.add(new BasicNameValuePair("to_userid",  user.getUserId()));
					}
					
					nameValuePairs.add(new BasicNameValuePair("from_userid",  loggedInUser.getUserId()));
					nameValuePairs.add(new BasicNameValuePair("reason",  edtReason.getText().toString()));
					
					String isUserReported;
					try {
						isUserReported = ConnectionToHttp.executePostRquest("http://app.example/gifs/api/getDataV5.php?", nameValuePairs);
					
					// Exact, case-sensitive matches; any other reply leaves the code at
					// FAIL_RESPONSE.
					if (isUserReported.equals("false")) {
						msgResponce.what = FALSE;
						userReported = false;
					} else if (isUserReported.equals("true")) {
						msgResponce.what = TRUE;
						userReported = true;
					}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						isIoException = true;
					}

					handlerForResponse.sendMessage(msgResponce);
				}
			}).start();
			return userReported;
	}
	
	/**
	 * Checks the selection first, then the reason, so only one alert shows; "  " trims to length 0
	 * and is rejected, while the untrimmed text is stored in reason.
	 */
	private boolean validateInputs(){
		
		if (idOfSelectedUser == null) {
			Common.showAlert(ReportUSer.this, getString(R.string.lol_pics), "Please Select a user");
		} else {
			reason = edtReason.getText().toString();
			Log.v("RESION IS", reason);
			if (reason == null || reason.trim().length() == 0) {
				Common.showAlert(ReportUSer.this, getString(R.string.lol_pics), "Please enter some reason");
			} else {
				return true;
			}
			
		}
		
		return false;
	}
	
	/**
	 * Sets the footer to add the listed ids to tempIds and fetch the next page with the same
	 * search term.
	 */
	public void loadMore(final ArrayList<User> userList) {
		
		btnLoadMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				tempIds = getIdsOfDisplayedImages(userList);
				getUser(edtSearchName);
			}
		});
	}
	
/**
 * Appends the non-empty ids to the shared tempIds, separated by ", ": users 4, "" and 9 add "4,
 * 9". It returns that same builder, so the assignment at the caller keeps the same object.
 */
public StringBuilder getIdsOfDisplayedImages(ArrayList<User> userList) {
		
		if(userList != null){
			for(User i : userList){
				if(!TextUtils.isEmpty(i.getUserId())){
					if(tempIds.length() > 0)
						tempIds.append(", ");
					tempIds.append(i.getUserId());
				}
			}
		}
		return tempIds;
	}
	
	 
	 /**
	  * On a connectivity change, when Common.isOnline reports a connection, tells the adapter to
	  * redraw its rows; a null adapter is absorbed by the catch.
	  */
	 public class InternetConnectionListener extends BroadcastReceiver {		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			Log.e("", "Broadcast recieved....");
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) // filter
																		// action
																		// name.
						&& Common.isOnline(context)) { // Check Internet
														// connection.

				try {
					adapter.notifyDataSetInvalidated();
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		 }
	 }
}
