/*
 * Searches users by name on a background task and lists them in a pull-to-refresh list, where
 * tapping a row opens that user's profile. The search field's editor action, the cancel button, a
 * pull gesture and the load-more footer each start a SetList task. SetList reads the isLoadMore
 * and isPullTorefresh flags to decide whether to start over or append a further page. Paging sends
 * tempIds, the ids already shown, with each request, and the response's count decides whether the
 * footer appears. A connectivity receiver, registered in onResume and unregistered in onPause,
 * redraws the list when the device is online again.
 */
package com.zenredex.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenredex.com.BaseAsyncTask;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.zenredex.common.Log;
import com.zenredex.common.UserListResponse;
import com.ralderio.lolgifs.R;

import java.util.ArrayList;
import java.util.Iterator;

import lol.list_adapter.com.CustomBlockListAdapter;

public class SearchPeopleActivity extends BaseActivity {
	private ArrayList<User> array = new ArrayList<User>();
	private CustomBlockListAdapter adapter;
	/**
	 * Static, so every instance of the activity shares it; onCreate and each fresh search replace
	 * it with an empty list.
	 */
	private static ArrayList<User>usersListFromJson;
	private static ArrayList<User>usersListFromJsonTemp;
	private PullToRefreshListView pullToRefreshListView;
	private ProgressDialog pd = null;
	private Button btnCancel;
	private EditText edtSearchPeople;
	private ImageLoader il;
	private ListView peoplesList;
	private String edtSearchName;
	/**
	 * Holds the ids of users already shown. Every request sends it; a new search or refresh clears
	 * it.
	 */
	private StringBuilder tempIds = new StringBuilder();
	/**
	 * True when the response's count exceeds the rows bound to the adapter; it decides whether the
	 * load-more footer is attached.
	 */
	public boolean addFooter;
	private View loadMoreView = null;
	private Button btnLoadMore;
	/**
	 * Set by the pull-to-refresh listener and read and cleared by SetList.doInBackground.
	 */
	public boolean isPullTorefresh;
	/**
	 * Set by the load-more button; SetList keeps the accumulated rows while it is true and clears
	 * it after restoring the scroll position.
	 */
	public boolean isLoadMore = false;
	private User user;
	private InternetConnectionListener receiver = new InternetConnectionListener();
	private static boolean isSuccess = false;

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		try {
			// adapter stays null until the first search finishes, so the empty catch absorbs the
			// exception on an early resume.
			adapter.notifyDataSetChanged();
		} catch (Exception k) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Balances the registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException, so the two calls must stay paired.
		unregisterReceiver(receiver);
		try {
			il.clearInMemoryCache();
		}catch (Exception e) {
		}
	}

	public class InternetConnectionListener extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("", "Broadcast recieved....");
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				// Only a change to the online state redraws the list; losing the connection leaves
				// the current rows in place.
				if (Common.isOnline(context)) {
					try {
						adapter.notifyDataSetInvalidated();
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_people);
		
		il = new ImageLoader(this, Common.getCacheImagesPath(getApplicationContext()));
		user = getIntent().getParcelableExtra("user");
		usersListFromJsonTemp= new ArrayList<>();
		usersListFromJson= new ArrayList<>();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listSearchPeople);
		peoplesList = pullToRefreshListView.getRefreshableView();
		
		peoplesList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh header occupies position 0
				Log.v("LOLPics", "User: " + adapter.getItem(position-1));

				Intent i = new Intent(SearchPeopleActivity.this, MyProfileActivity.class);
				// Subtracting one maps a list position to an adapter index, so the first user row
				// at position 1 opens adapter item 0.
				i.putExtra("user", (User) adapter.getItem(position-1));
				startActivity(i);
			}
		});
		
		LolTitleBar ltb = new LolTitleBar(this, getString(R.string.lol_back), "");
		ltb.setTitle("Search People");
		edtSearchPeople= (EditText) findViewById(R.id.edtSearchPeople);
		
		edtSearchPeople.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Runs the search for any editor action; returning false leaves the default
				// handling of the action in place.
				new SetList().execute();
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edtSearchPeople.getWindowToken(), 0);
				return false;
			}
		});
		
		btnCancel= (Button) findViewById(R.id.btnCancelSearchPeople);
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edtSearchName = edtSearchPeople.getText().toString();
				new SetList().execute();
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edtSearchPeople.getWindowToken(), 0);
			}
		});
		
		// Inflated once and reused; onPostExecute removes it and adds it again only when more
		// results remain.
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more_footer, null);
		btnLoadMore = (Button) loadMoreView.findViewById(R.id.load_more_button);
		
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Set before the task starts so that doInBackground clears the accumulated lists.
				isPullTorefresh = true;
				new SetList().execute();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Appends the non-empty id of each user to the shared tempIds builder, separated by ", ", and
	 * returns that same builder. For example, starting empty with ids 7, "" and 9 gives "7, 9"; a
	 * later call with id 11 gives "7, 9, 11".
	 */
	public StringBuilder getIdsOfDisplayedImages(ArrayList<User> userList) {
		if(userList != null){
		      for (Iterator<User> i = userList.iterator(); i.hasNext();) {
		          User shownUser = i.next();
		          if (!TextUtils.isEmpty(shownUser.getUserId())) {
		            if (tempIds.length() > 0) {
		                tempIds.append(", ");
		            }
		              tempIds.append(shownUser.getUserId());
		          }
		      }
		}
      return tempIds;
  }
	
	public void loadMore(final ArrayList<User> userList) {
        // Replaces the button's listener on each call, so a click uses the list from the latest
        // result.
        btnLoadMore.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                    isLoadMore = true;
                    tempIds = getIdsOfDisplayedImages(userList);
                    new SetList().execute();
            }
        });
    }

	/**
	 * Performs one search round trip: it shows a progress dialog, fetches a page on the background
	 * thread, then rebinds the adapter and footer on the UI thread.
	 */
	private class SetList extends BaseAsyncTask<Void, Void, ArrayList<User>> {
		private ProgressDialog dialog = new ProgressDialog(SearchPeopleActivity.this);
		int lastCount1;
		int yOffset1;
		UserListResponse userListResponse = new UserListResponse(SearchPeopleActivity.this);

		@Override
		public void internetNotConnected() {
			Common.showAlert(SearchPeopleActivity.this, "LOL Gifs", getString(R.string.make_sure_you_are_connected_to_internet));
		}

		protected void onPreExecute() {
			super.onPreExecute();
			if (!isCancelled()) {
				dialog.setMessage(getString(R.string.please_wait));
				dialog.show();
			}
		}

		protected ArrayList<User> doInBackground(Void... params) {
			// Records the scroll position so it can be restored after the adapter is replaced. A
			// first visible position past the list, such as 12 with 10 users, falls back to 0;
			// yOffset1 is the pixel top of the first child, 0 when there is none.
			if (isLoadMore) {
				lastCount1 = peoplesList.getFirstVisiblePosition();
				if (lastCount1 >= (usersListFromJson != null ? usersListFromJson.size() : 0) || lastCount1 == 0) {
					lastCount1 = 0;
				}

				View v1 = peoplesList.getChildAt(0);

				yOffset1 = (v1 == null) ? 0 : (v1.getTop());
			}
			// A pull without load-more starts from empty lists; the flag is cleared here whether
			// or not load-more is set.
			if (isPullTorefresh) {
				if (!isLoadMore) {
					usersListFromJsonTemp = new  ArrayList<>();
					usersListFromJson = new  ArrayList<>();
				}
				isPullTorefresh = false;
			}
			// A new search drops the accumulated rows and empties tempIds, so the request asks for
			// the first page.
			if (!isLoadMore) {
				usersListFromJsonTemp = new  ArrayList<>();
				usersListFromJson = new  ArrayList<>();
				tempIds.setLength(0);
			}
			// The "isFromReport" intent extra is sent as "Y" or "N"; it defaults to "N" when
			// absent.
			userListResponse = new UserListResponse(SearchPeopleActivity.this, getIntent().getBooleanExtra("isFromReport", false) ? "Y" : "N");
			// The request carries the current field text and the ids already shown in tempIds.
			usersListFromJsonTemp = userListResponse.getUser( "searchuser_by_username",	edtSearchPeople.getText().toString(),tempIds, 1);
			// A further page extends a copy, so the list the adapter shows changes only on the UI
			// thread; the adapter then holds the accumulated rows.
			usersListFromJson = new ArrayList<>(usersListFromJson);
			usersListFromJson.addAll(usersListFromJsonTemp);
			return usersListFromJson ;
		}

		public void onPostExecute(ArrayList<User> result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
				
				// The empty view is attached only once, on the first result.
				if (peoplesList.getEmptyView() == null){
					peoplesList.setEmptyView(findViewById(R.id.emptytext));
					}
					
				
					if (result != null) {
					try {
						il.clearInMemoryCache();
					} catch (Exception e) {
					}
					adapter = new CustomBlockListAdapter(SearchPeopleActivity.this, R.layout.custome_block_list, result, il);
					peoplesList.setAdapter(adapter);

					// For example, a count of 45 with 20 rows bound sets addFooter, while a count
					// of 20 clears it.
					if (userListResponse.getCount() > adapter.getCount())
						addFooter = true;
					else
						addFooter = false;

					try {
						// Removing the footer before adding it keeps it from being attached twice;
						// the catch covers the case where it is absent.
						peoplesList.removeFooterView(loadMoreView);
					} catch (Exception e) {
					}
					if (addFooter) {
						peoplesList.addFooterView(loadMoreView);
						loadMore(result);
					}
				}
				// Ends the pull animation whether or not a result arrived.
				pullToRefreshListView.onRefreshComplete();

				try {
					il.clearInMemoryCache();
				} catch (Exception e) {
				}
				adapter = new CustomBlockListAdapter(SearchPeopleActivity.this, R.layout.custome_block_list, result, il);
				peoplesList.setAdapter(adapter);

				try {
					// Restores the position captured in doInBackground, then clears isLoadMore so
					// the next search starts fresh.
					if (isLoadMore) {
						peoplesList.setSelectionFromTop(lastCount1, yOffset1);
						isLoadMore = false;
					}

				} catch (Exception e) {
				}
		}
	}
}
