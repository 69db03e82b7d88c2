/*
 * Shows the users who liked one image, fetched a page at a time from the server. onCreate reads
 * the image from the intent and starts a SetList task; each task fetches users, merges them into
 * likeList and rebuilds the adapter. Pull to refresh clears tempIds and sets isPullTorefresh so
 * the next result replaces the list. The load-more footer instead fills tempIds with the shown
 * like ids and sets isLoadMore so the result is appended. A connectivity receiver, registered only
 * between onResume and onPause, redraws the list when the network returns.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenredex.com.BaseAsyncTask;
import com.zenredex.com.Image;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.zenredex.common.Log;
import com.zenredex.common.UserListResponse;
import com.ralderio.lolgifs.R;

import java.util.ArrayList;

import lol.list_adapter.com.CustomBlockListAdapter;

public class ShowLikesActivity extends BaseActivity {

	public static String URL = "http://api-host.example/lolgifs/api/getDataV5.php?";

	private CustomBlockListAdapter adapter;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listLike;
	/**
	 * Set in the background by comparing the server's total with the merged list, then read in
	 * onPostExecute to decide whether the load-more footer is shown.
	 */
	public boolean addFooterToLikeList;
	/**
	 * Holds only the page returned by the last request, before it is merged into likeList.
	 */
	public ArrayList<User> templikeList;
	private View loadMoreView;
	private Button btnLoadMore, btnBack;
	private ArrayList<Integer> likeIds;
	private ArrayList<User> likeList = null;
	private ImageLoader il;
	private Image image;
	/**
	 * Comma-separated like ids sent with each request; emptied on pull to refresh and filled by
	 * getIdsOfDisplayedImages before loading more.
	 */
	private StringBuilder tempIds = null;
	public boolean isLoadMore = false;
	public boolean isPullTorefresh;
	private String imageId;
	private InternetConnectionListener receiver = new InternetConnectionListener();

	@Override
	protected void onResume() {
		super.onResume();

		/**
		 * To observer any internet connection changes..
		 */
		registerReceiver(receiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));

		// adapter stays null until the first SetList finishes, so this call can throw; the
		// exception is ignored.
		try {
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		// Registration in onResume is paired with unregistration here; unregistering a receiver
		// that was never registered throws, so the two must stay balanced.
		super.onPause();

		/**
		 * To unregister the broadcast receiver.
		 */
		unregisterReceiver(receiver);

		try {
			il.clearInMemoryCache();
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_like);

		il = new ImageLoader(this, Common.getCacheImagesPath(getApplicationContext()));
		tempIds = new StringBuilder();
		likeList = new ArrayList<User>();

		image = this.getIntent().getParcelableExtra("image");
		// The image extra must be present; its id is the key every like request uses.
		imageId = image.getId();

		LolTitleBar titleBar = new LolTitleBar(ShowLikesActivity.this,
				getString(R.string.lol_back), "");
		titleBar.setTitle("Likes");

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listLike);
		listLike = pullToRefreshListView.getRefreshableView();

		// The first request goes out with empty tempIds and both flags false, so its result
		// becomes the whole list.
		new SetList().execute();

		loadMoreView = getLayoutInflater().inflate(R.layout.load_more_footer,
				null);
		btnLoadMore = (Button) loadMoreView
				.findViewById(R.id.load_more_button);

		// Refreshing selected image to update likes.
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// If doing pull to refresh then make this flag value
						// to true.
						isPullTorefresh = true;

						// Emptying tempIds means the next request lists no already-shown ids.
						tempIds.setLength(0);

						new SetList().execute();

						if (adapter != null)
							adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Appends to whatever tempIds already holds the like id of every entry whose user id is
	 * non-empty, separated by ", ". For example, empty tempIds and entries with like ids 4 and 9
	 * give "4, 9"; entries with an empty user id are skipped, and a null list returns tempIds
	 * unchanged.
	 */
	public StringBuilder getIdsOfDisplayedImages(ArrayList<User> list) {

		if (list != null) {
			for (User u : list) {
				if (!TextUtils.isEmpty(u.getUserId())) {
					if (tempIds.length() > 0) {
						tempIds.append(", ");
					}
					tempIds.append(u.getLikeId());
				}
			}
		}

		return tempIds;
	}

	/**
	 * Rebinds the footer button to the latest list each time a page arrives, so a click sends the
	 * ids of the rows currently shown.
	 */
	public void loadMore(final ArrayList<User> list) {

		btnLoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isLoadMore = true;
				tempIds = getIdsOfDisplayedImages(list);
				new SetList().execute();
			}
		});
	}

	private class SetList extends BaseAsyncTask<Void, Void, ArrayList<User>> {

		private ProgressDialog dialog;
		/**
		 * Size of likeList before this page is added; after a load more it is the index of the
		 * first new row.
		 */
		int lastCount;

		protected SetList() {
			dialog = new ProgressDialog(ShowLikesActivity.this);
		}

		@Override
		public void internetNotConnected() {
			Common.showAlert(ShowLikesActivity.this, "LOL Gifs",
					getString(R.string.make_sure_you_are_connected_to_internet));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!isCancelled()) {
				this.dialog.setMessage("Please wait...");
				this.dialog.show();
			}
		}

		@Override
		protected ArrayList<User> doInBackground(Void... arg0) {

			UserListResponse response = new UserListResponse(ShowLikesActivity.this);

			// list_type defaults to 2 when the intent carries none.
			templikeList = response.getUser(
					"getlikelistByPictureId", imageId, tempIds,
					getIntent().getIntExtra("list_type",2));

			// The list the adapter shows is left alone here: a refresh starts a new list and a
			// further page extends a copy, handed to a new adapter on the UI thread.
			if (isLoadMore && isPullTorefresh)

			{
				// When both flags are set, the refresh takes precedence and the new page replaces
				// everything.
				likeList = new ArrayList<User>();
				isPullTorefresh = false;
			}

			if (isPullTorefresh) {
				likeList = new ArrayList<User>();
				isPullTorefresh = false;
			}

			lastCount = likeList.size();
			likeList = new ArrayList<User>(likeList);
			likeList.addAll(templikeList);

			// For example, a server count of 45 with 30 rows merged keeps the footer; a count of
			// 30 removes it.
			if (response.getCount() > likeList.size())
				addFooterToLikeList = true;
			else
				addFooterToLikeList = false;

			// Entries whose user id is the text "null" are shown as Anonymous; the same objects
			// sit in likeList, so the rename reaches the adapter, and onItemClick ignores taps on
			// them.
			for (User u : templikeList) {
				if (u.getUserId().equalsIgnoreCase("null"))
					u.setUserName("Anonymous");
			}

			return likeList;
		}

		@Override
		public void onPostExecute(final ArrayList<User> list) {

			if (addFooterToLikeList) {
				Log.v("LOLPics",
						"uplaoded by user"
								+ String.valueOf(addFooterToLikeList));
			} else {
				Log.v("LOLPics",
						"Clear uplaoded by user"
								+ String.valueOf(addFooterToLikeList));
			}

			if (dialog.isShowing())
				dialog.dismiss();
			if (listLike.getEmptyView() == null) {
				listLike.setEmptyView(findViewById(R.id.emptytext));
			}

			if (likeList != null) {

				try {
					il.clearInMemoryCache();
				} catch (Exception e) {
				}

				adapter = new CustomBlockListAdapter(ShowLikesActivity.this,
						R.layout.custome_block_list, likeList, il);

				try {
					// Removing before the conditional add keeps at most one footer on the list.
					listLike.removeFooterView(loadMoreView);
				} catch (Exception e) {
				}

				if (addFooterToLikeList) {
					listLike.addFooterView(loadMoreView);
					loadMore(likeList);
				} else
					listLike.removeFooterView(loadMoreView);
			}

			// Call onRefreshComplete when the list has been refreshed.
			pullToRefreshListView.onRefreshComplete();

			try {
				il.clearInMemoryCache();
			} catch (Exception e) {
			}

			// The adapter actually shown is this one, built over the merged list and marked as a
			// like list.
			adapter = new CustomBlockListAdapter(ShowLikesActivity.this,
					R.layout.custome_block_list, likeList, il);
			adapter.setIsLikelist(true);
			listLike.setAdapter(adapter);

			if (isLoadMore) {
				// With 20 rows before this page, row 20 (the first new one) is selected, so the
				// view does not jump back to the top.
				listLike.setSelection(lastCount);
				isLoadMore = false; // reset flag value
			}

			listLike.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Subtracting one maps the list position onto the adapter index, because the
					// list counts one row ahead of the adapter.
					User u = (User) adapter.getItem(position - 1);
					if (!u.getUserName().equals("Anonymous")) {

						Intent intent = new Intent(ShowLikesActivity.this,
								MyProfileActivity.class);
						intent.putExtra("user", u);
						intent.putExtra("from", "Likes");
						startActivity(intent);

					}

				}
			});

		}
	}

	/**
	 * Redraws the rows when a connectivity change arrives and Common.isOnline reports a
	 * connection; no data is requested again.
	 */
	public class InternetConnectionListener extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log
					.e("", "Broadcast recieved....");

			String action = intent.getAction();

			/**
			 * Refresh the list once the connection is back.
			 */
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				if (Common.isOnline(context)) {
					try {
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
				}
			}

		}
	}

}
