/*
 * Shows a paged list of users (following, followers or blocked members, chosen from the "title"
 * extra) for a user passed in or for the logged-in one, and opens a profile when a row is tapped.
 * Each load runs SetList in the background. It sends the action, the user id and a comma-separated
 * string of ids already shown, then appends the returned page to a fresh copy of the list and
 * rebinds a new adapter. Pull-to-refresh empties the id string and the list. The "load more"
 * footer is added only while the server's total count is above the number of rows shown. A
 * connectivity receiver, registered in onResume and unregistered in onPause, refreshes the adapter
 * when the network comes back.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenredex.com.BaseAsyncTask;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.zenredex.common.Log;
import com.zenredex.common.UserListResponse;
import com.ralderio.lolgifs.R;

import java.util.ArrayList;

import lol.list_adapter.com.CustomBlockListAdapter;

/**
 * Shows one of three user lists, chosen by the "title" extra: following, followers or blocked
 * members. Rows come from the server in pages and are appended to a copy of the shown list.
 */
public class BlockListActivity extends BaseActivity {

	private ListView blockList;
	private PullToRefreshListView pullToRefreshListView;
	private User user;
	private String title;
	private CustomBlockListAdapter adapter;
	private ImageLoader il;
	private String action;
	/**
	 * Ids sent with every request: the load-more click fills it from the shown rows, and
	 * pull-to-refresh empties it so the first page is fetched again.
	 */
	private StringBuilder tempIds = new StringBuilder();
	/**
	 * onCreate swaps in an empty list before the first load.
	 */
	private ArrayList<User> usersListFromJson = null;
	public ArrayList<User> usersListFromJsonTemp;

	private View loadMoreView = null;
	private Button btnLoadMore;
	public boolean addFooterToLikeList;
	/**
	 * List-kind code passed with the action to getUser; onCreate sets it from the title.
	 */
	private int forListOf=0;
	/**
	 * Set when no user was available and the login screen was opened, so onResume can load the
	 * blocked list once a user exists.
	 */
	private boolean isLoginRequested = false;
	
	protected boolean isLoadMore = false;
	protected boolean isPullToRefresh;
	private static boolean isSuccess = false ;

	public TextView txtBlockListEmpty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.block_list);
		 il=new ImageLoader(this,Common.getCacheImagesPath(getApplicationContext()));

		final Intent intent = getIntent();
		// A user passed in by the caller takes precedence; the logged-in user is the fallback.
		user = intent.getParcelableExtra("user");
		if (user == null) {
			user = Common.getCurrentUser(getApplicationContext());
			if (user == null) {
				isLoginRequested = true;
				Intent i = new Intent(this, LOL_PicActivity.class);
				startActivity(i);
				finish();
				return;
			}
		}
		title = intent.getStringExtra("title");
		LolTitleBar ltb = new LolTitleBar(this, getString(R.string.lol_back),"");
		ltb.setTitle(title);
		// The title picks both the server action and the list-kind code, so the three branches
		// must stay in step with the action checks in getIdsOfDisplayedImages and onPostExecute.
		if (title.equalsIgnoreCase("Following")) {
			forListOf=5;
			action = "getFollowingList";
		}
		else if (title.equalsIgnoreCase("Followers")) {
			forListOf=4;
			action = "getFollowerList";
		}
		else if (title.equalsIgnoreCase("Blocked Users")) {
			forListOf=3;
			action = "blockuserlist";
			ltb.setTitle("Blocked Members");
		}
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listBloclkedUsers);
		blockList =pullToRefreshListView.getRefreshableView();
		

		usersListFromJson = new ArrayList<User>();
		
		
		if (user != null)
		new SetList().execute();

		blockList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Log.v("Slected user list", "In OnITEM CLICK");
						// position is offset by one for the pull-to-refresh header
						User objectUser = (User) adapter.getItem(position-1);

						Intent intent = new Intent(BlockListActivity.this,MyProfileActivity.class);

						intent.putExtra("user", objectUser);
						intent.putExtra("from", title);
						startActivity(intent);
					}
				});
		
		// The footer is inflated once and reused; onPostExecute adds or removes this same view.
		loadMoreView=this.getLayoutInflater().inflate(R.layout.load_more_footer, null);
       btnLoadMore = (Button) loadMoreView.findViewById(R.id.load_more_button);
       pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				tempIds.setLength(0);
				isPullToRefresh=true;
				new SetList().execute();
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				}
				
				
			}
		});
       
       txtBlockListEmpty=(TextView)findViewById(R.id.emptytext); 
       
       
	}

	

	/**
	 * Appends to the shared tempIds rather than a new builder, putting ", " before each id after
	 * the first. For example, blocked users with ids 7 and 9 give "7, 9". Users with an empty user
	 * id are skipped. For follower and following lists the follower id is sent in place of the
	 * user id.
	 */
	public StringBuilder getIdsOfDisplayedImages(ArrayList<User> usersListFromJson){
		if (usersListFromJson != null) {
			for (User i : usersListFromJson) 
			if (!TextUtils.isEmpty(i.getUserId())) {
				if (tempIds.length() > 0)
					tempIds.append(", ");
				
				if(action.equalsIgnoreCase("blockuserlist")){
					tempIds.append(i.getUserId());
				}
				else if(action.equalsIgnoreCase("getFollowerList")){
					tempIds.append(i.getFollowerId());
				}
				else if(action.equalsIgnoreCase("getFollowingList")){
					tempIds.append(i.getFollowerId());
				}
			}
		}
		return tempIds;
		
	}
	
	/**
	 * Only rebinds the footer button's click handler to the given list; the load itself starts
	 * when the button is pressed.
	 */
	public void loadMore(final ArrayList<User> usersListFromJson){
		btnLoadMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		       isLoadMore=true;
		        tempIds = getIdsOfDisplayedImages(usersListFromJson);
				new SetList().execute();
			}
		});
	}
	
	public class InternetConnectionListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("", "Broadcast recieved....");
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				if (Common.isOnline(context)) {
					try {
						// The catch also absorbs the NullPointerException thrown when no adapter
						// has been built yet.
						adapter.notifyDataSetInvalidated();
						adapter.notifyDataSetChanged();
					} catch (Exception e) {

					}
				}
			}
		}
	}

	private class SetList extends BaseAsyncTask<Void, Void, ArrayList<User>> {

		int lastCount;
		
		UserListResponse userListResponse;

		private ProgressDialog dialog = new ProgressDialog(BlockListActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!this.isCancelled()) {
				dialog.setMessage(getApplication().getResources().getString(
						R.string.please_wait));
				dialog.show();
			}
		}

		@Override
		protected ArrayList<User> doInBackground(Void... params) {
			
			      userListResponse=new UserListResponse(BlockListActivity.this);
				   // The fetched page is kept in usersListFromJsonTemp, and onPostExecute reads
				   // its size to judge whether more pages may exist.
				   usersListFromJsonTemp = userListResponse.getUser(action, user.getUserId(),tempIds,forListOf);
					
					// a copy, as the adapter shows the old list until onPostExecute hands it this one
					usersListFromJson = new ArrayList<User>(usersListFromJson);
					// Either branch empties the list on a pull-to-refresh and clears the flag, so
					// the next load appends again.
					if (isLoadMore && isPullToRefresh) {
						usersListFromJson.clear();
						isPullToRefresh=false;
					}
					if (isPullToRefresh) {
						usersListFromJson.clear();
						isPullToRefresh=false;
					}
					
					// Row count before appending, used after a load more to scroll to where the
					// new rows begin.
					lastCount=usersListFromJson.size();
					usersListFromJson.addAll(usersListFromJsonTemp);
					return usersListFromJson;

			
		}

		@Override
		public void onPostExecute(ArrayList<User> bFriendsList) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// The empty-state text is set only on the first completed load, because afterwards the
			// list already has an empty view.
			if (blockList.getEmptyView()==null) {
				if(action.equalsIgnoreCase("blockuserlist")){
					blockList.setEmptyView(txtBlockListEmpty);
					txtBlockListEmpty.setText(getString(R.string.block_list_empty));
				}
				else if(action.equalsIgnoreCase("getFollowerList")){
					blockList.setEmptyView(txtBlockListEmpty);
					txtBlockListEmpty.setText("No one is following "+user.getUserName()+" yet.");
				}
				else if(action.equalsIgnoreCase("getFollowingList")){
					blockList.setEmptyView(txtBlockListEmpty);
					txtBlockListEmpty.setText(user.getUserName()+" is not following anyone yet.");
				}
			}
			if (usersListFromJson != null) {
				try {
					il.clearInMemoryCache();
				} catch (Exception e) {
					e.printStackTrace();
				}
				adapter = new CustomBlockListAdapter(
						BlockListActivity.this, R.layout.custome_block_list,
						usersListFromJson,il);
				blockList.setAdapter(adapter);
				
				// A full page of 10 or more hints at more rows. For followers, a count string such
				// as "25" gives a parsed value above 10, which sets the flag. A count that is not
				// numeric makes parseInt throw NumberFormatException.
				if (usersListFromJsonTemp.size() >= 10) {
					if (action.equalsIgnoreCase("getFollowerList")) {
						if (Integer.parseInt(user.getFollowersCount()) > 10) {
							addFooterToLikeList = true;
						}
					} else if (action.equalsIgnoreCase("getFollowingList")) {
						if (Integer.parseInt(user.getFollowingCount()) > 10) {
							addFooterToLikeList = true;
						}
					}
					else if (action.equalsIgnoreCase("blockuserlist")) {
						
						   addFooterToLikeList = true;
						  
					}
				} 
				else {

					addFooterToLikeList = false;
					blockList.removeFooterView(loadMoreView);
				}
				
				try {
					// The footer is removed before it might be added again below, so it is never
					// attached twice.
					blockList.removeFooterView(loadMoreView);
				} catch (Exception e) {
				}
				int totalJsonCount=userListResponse.getCount();
				int displayedImageCount=adapter.getCount();
				
				// For example, a server total of 25 with 20 rows shown adds the footer, and the
				// button is re-wired to the new list so its ids go with the next request.
				if (totalJsonCount > displayedImageCount) {
					blockList.addFooterView(loadMoreView);
					loadMore(usersListFromJson);
				}
				
			}
			else {
				Common.showAlert(BlockListActivity.this, "",
						getString(R.string.make_sure_you_are_connected_to_internet));
			}
			pullToRefreshListView.onRefreshComplete();
			try {
				il.clearInMemoryCache();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The adapter is rebuilt and bound again here, after the branches, so every load ends
			// with the latest list on screen.
			adapter = new CustomBlockListAdapter(BlockListActivity.this,
					R.layout.custome_block_list,usersListFromJson,il);
			blockList.setAdapter(adapter);
			// After a load more, the list jumps to the first appended row, for example position 10
			// when 10 rows were shown before.
			if (isLoadMore) {
				blockList.setSelection(lastCount);
				isLoadMore=false;
			}
		}

		

		@Override
		public void internetNotConnected() {
			Common.showAlert(BlockListActivity.this, "LOL Gifs",
					getString(R.string.make_sure_you_are_connected_to_internet));

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(receiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		try {
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			
		}
		// Only the blocked list re-reads the current user here, so a return from the login screen
		// with a user now logged in starts the first load.
		if (action.equalsIgnoreCase("blockuserlist")) {
			user = Common.getCurrentUser(getApplicationContext());
			if (isLoginRequested && user!=null) {
				new SetList().execute();	
				isLoginRequested = false;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
		try {
			il.clearInMemoryCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created with the activity so that onResume and onPause register and unregister the same
	 * instance.
	 */
	private InternetConnectionListener receiver = new InternetConnectionListener();
}
