/*
 * Searches images for a typed word, lists the results in a pull-to-refresh list with a "load more"
 * footer, and opens a detail or report screen for a tapped row. The keyboard action, the search
 * button, pull-to-refresh and the footer each start a SetList task. The task clears state for a
 * new search, saves the scroll position, fetches a page while sending the ids in tempIds, then
 * rebuilds the adapter and footer. tempIds, imageListObtained and loadMore are shared by the
 * listeners, the task and onActivityResult, which replaces the list with one passed back by the
 * detail screen.
 */
package com.zenredex.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenredex.com.BaseAsyncTask;
import com.zenredex.com.Image;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.ImageListResponse;
import com.zenredex.common.ImageLoader;
import com.zenredex.common.Log;
import com.zenredex.common.MyApplication;
import com.ralderio.lolgifs.R;

import java.util.ArrayList;

import lol.list_adapter.com.CustomeMainPageList;

public class SearchImageActivity extends BaseActivity {

	/**
	 * Set by onPostExecute when the server's total count is larger than the number of rows the
	 * adapter holds.
	 */
	public boolean addFooter;

	private String imageToSearch;

	private EditText edtSearcImage;
	private Button btnCancel;
	private Button btnLoadMore;

	private Button btnBack;
	private boolean isBelowFroyo = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;

	private ArrayList<String> array = new ArrayList<String>();
	private ListView imageList;

	private ProgressDialog pd = null;
	private boolean isOnActivity;

	private ImageLoader il;
	private CustomeMainPageList adapter = null;
	private ArrayList<Image> imageListObtained = new ArrayList<Image>();

	private PullToRefreshListView pullToRefreshListView;

	private boolean isOnResume = false;
	private static boolean isSuccess = false;

	/**
	 * Ids of the images already shown, sent with every search request; a new search clears it, the
	 * footer appends to it, and onActivityResult rebuilds it.
	 */
	private StringBuilder tempIds = new StringBuilder();

	private User user;

	private View loadMoreView = null;

	protected SharedPreferences pref;
	/**
	 * Once true it stays true, so every later onResume scrolls to the position saved in
	 * preferences.
	 */
	private boolean hasPictureDetailsStartedActivity;
	private MyApplication ma = null;

	/**
	 * When 1, tapping a row opens the report screen instead of the image viewer.
	 */
	private int reoprt_image = 0;

	private ArrayList<Image> imageListObtainedTemp = null;

	protected int lastKnownPosition = -1;
	/**
	 * True while a task is adding a page; onPreExecute treats false as a new search, and
	 * onPostExecute sets it back to false.
	 */
	private boolean loadMore = false;

	/**
	 * Registered in onResume and unregistered in onPause, so it only listens while the screen is
	 * in the foreground.
	 */
	private InternetConnectionListener receiver = new InternetConnectionListener();

	@Override
	protected void onPause() {
		super.onPause();
		// Must pair with the registerReceiver call in onResume; unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		unregisterReceiver(receiver);

		try {
			// Any exception here is ignored, so onPause always completes.
			il.clearInMemoryCache();
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_image);

		/** Reading the cached images memory */

		il = new ImageLoader(this.getApplicationContext(), Common.getCacheImagesPath(this.getApplicationContext()));
		il.setRequiredImageSize((int) Common.dipToPixel(this.getApplicationContext(), 120));

		ma = (MyApplication) this.getApplication();

		Intent intent = getIntent();
		user = intent.getParcelableExtra("user");
		// Defaults to 0, so without this extra, taps open the image viewer.
		reoprt_image = intent.getIntExtra("report_image", 0);
		Log.v("reoprt Image", String.valueOf(reoprt_image));

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listSearchImage);
		imageList = pullToRefreshListView.getRefreshableView();

		LolTitleBar ltb = new LolTitleBar(this, getString(R.string.lol_back), "");

		String title = intent.getStringExtra("title");
		// Falls back to a fixed title when the caller passes none.
		if (title == null)
			title = "Search Gifs";

		ltb.setTitle(title);

		edtSearcImage = (EditText) findViewById(R.id.edtSearchImage);

		edtSearcImage.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// The text is read when the key is pressed, so the task searches for what is in
				// the field at that moment.
				imageToSearch = edtSearcImage.getText().toString();

				/** Getting the images */
				new SetList().execute();

				InputMethodManager ime = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				ime.hideSoftInputFromWindow(edtSearcImage.getWindowToken(), 0);

				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});

		btnCancel = (Button) findViewById(R.id.btnCancelSearchImage);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imageToSearch = edtSearcImage.getText().toString();

				/** Getting the images */
				new SetList().execute();

				/** Hiding keyboard */
				InputMethodManager ime = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				ime.hideSoftInputFromWindow(edtSearcImage.getWindowToken(), 0);

				// Replaces the listener set below: this one also passes the search word and source
				// screen, and starts the viewer for result code 11 so onActivityResult can restore
				// the list.
				imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

						/** Getting the position */
						Image objectImage = (Image) adapter.getItem(position - 1);

						if (reoprt_image == 1) {
							/** Starting report Image activity */
							Intent intent = new Intent(SearchImageActivity.this, ReportImage.class);

							/** Passing the image and user object */
							intent.putExtra("user", user);
							intent.putExtra("image", objectImage);
							intent.putExtra("title", "Report Image");
							intent.putExtra("arraylist_of_images", imageListObtained);
							startActivity(intent);

						} else {
							/** Starting show image web view activity */

							hasPictureDetailsStartedActivity = true;
							Intent intent = new Intent(SearchImageActivity.this, ShowImageWebviewActivity.class);

							/** Passing the image object */
							intent.putExtra("image", objectImage);

							Log.v("IMAGE PARCEBLE IS::", objectImage.toString());
							intent.putExtra("arraylist_of_images", imageListObtained);
							intent.putExtra("user", user);
							intent.putExtra("from_activity", "SearchImageActivity");
							intent.putExtra("search_by_word", imageToSearch);
							intent.putExtra("positionSearchImageActivity", position - 1);
							startActivityForResult(intent, 11);
						}

					}
				});

			}
		});

		// Inflated once, then removed and re-added by onPostExecute as the server count requires.
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more_footer, null);

		btnLoadMore = (Button) loadMoreView.findViewById(R.id.load_more_button);

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				/** Refreshing the images */
				new SetList().execute();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}

		});

		imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				/** Getting the position */
				Image objectImage = (Image) adapter.getItem(position - 1);

				if (reoprt_image == 1) {
					/** Starting report Image activity */
					Intent intent = new Intent(SearchImageActivity.this, ReportImage.class);

					/** Passing the image and user object */
					intent.putExtra("user", user);
					intent.putExtra("image", objectImage);
					intent.putExtra("title", "Report Image");
					intent.putExtra("arraylist_of_images", imageListObtained);

					startActivity(intent);

				} else {
					/** Starting show image web view activity */

					hasPictureDetailsStartedActivity = true;
					Intent intent = new Intent(SearchImageActivity.this, ShowImageWebviewActivity.class);

					/** Passing the image object */
					intent.putExtra("image", objectImage);

					Log.v("IMAGE PARCEBLE IS::", objectImage.toString());
					intent.putExtra("arraylist_of_images", imageListObtained);
					intent.putExtra("user", user);
					intent.putExtra("positionSearchImageActivity", position - 1);
					// Started without a result, so onActivityResult is not called for this path.
					startActivity(intent);
				}

			}
		});

		btnLoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before the task runs so onPreExecute keeps the current list and tempIds
				// instead of starting over.
				loadMore = true;
				if (imageListObtained != null) {
					// The method returns the same builder it appends to, so tempIds keeps its
					// identity and gains the shown ids.
					tempIds = getIdsOfDisplayedImages(imageListObtained);
				}
				new SetList().execute();

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		try {
			// The adapter is null until the first search finishes; the exception is ignored.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}

		if (hasPictureDetailsStartedActivity) {
			// The 250 ms delay lets the list lay out again before it is scrolled.
			timerDelayRemoveView(250, imageList);
		}
	}

	/**
	 * Appends the ids of the given images to the ids already collected.
	 */
	public StringBuilder getIdsOfDisplayedImages(final ArrayList<Image> arr) {
		// Example: with tempIds empty and images with ids "a", "" and "b", the result is "a, b";
		// empty ids are skipped.
		if (arr != null) {
			for (Image image : arr) {
				if (!TextUtils.isEmpty(image.getId())) {
					if (tempIds.length() > 0)
						tempIds.append(", ");
					tempIds.append(image.getId());
				}
			}
		}
		return tempIds;
	}

	/**
	 * Method for Load more list
	 */
	public void loadMore(ArrayList<Image> arr) {
	}

	/**
	 * AsyncTask for showing the images
	 * 
	 */
	private class SetList extends BaseAsyncTask<Void, Void, ArrayList<Image>> {

		/**
		 * Each task owns its own dialog, so a dialog shown by one task is dismissed only by that
		 * task.
		 */
		private ProgressDialog dialog = new ProgressDialog(SearchImageActivity.this);

		/**
		 * First visible row and its pixel offset, saved before a fetch and restored after it.
		 */
		private int lastCount1;

		private int yOffset1;

		ImageListResponse imageListResponse;

		@Override
		public void internetNotConnected() {
			Common.showAlert(SearchImageActivity.this, "LOL Gifs", getString(R.string.make_sure_you_are_connected_to_internet));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!isCancelled()) {
				dialog.setMessage(getString(R.string.please_wait));
				dialog.show();

				// A new search starts an empty list, excluding no ids, but still sets loadMore, so the scroll
				// position is recorded in doInBackground and restored in onPostExecute. With an
				// empty list the saved position always clamps to 0, so a new search scrolls back
				// to the top.
				if (!loadMore) {
					loadMore = true;
					tempIds.setLength(0);
					imageListObtained = new ArrayList<Image>();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}

			}

		}

		@Override
		protected ArrayList<Image> doInBackground(Void... params) {
			if (loadMore) {
				// The index is reset to 0 when it is 0 or not below the list size; with 20 images,
				// a first visible row of 25 becomes 0.
				lastCount1 = imageList.getFirstVisiblePosition();
				if (lastCount1 >= ((imageListObtained != null) ? imageListObtained.size() : 0) || lastCount1 == 0) {
					lastCount1 = 0;
				}
				View firstChild = imageList.getChildAt(0);
				// getTop is negative when the first row is partly scrolled off, so the row is
				// restored to the same pixel position.
				yOffset1 = (firstChild == null) ? 0 : firstChild.getTop();
			}
			/** Getting the response from server */
			imageListResponse = new ImageListResponse(SearchImageActivity.this, ma, getIntent().getBooleanExtra("isFromReport", false) ? "Y" : "N");

			imageListObtainedTemp = imageListResponse.getImage("search", tempIds, imageToSearch, null, 1, 1);
			// A further page extends a copy, so the list the adapter shows changes only on the UI thread.
			if (imageListObtainedTemp != null) {
				imageListObtained = new ArrayList<Image>(imageListObtained);
				imageListObtained.addAll(imageListObtainedTemp);
			}

			Log.v("Image list obtained is::", imageListObtained.toString());

			// A null page means nothing was added; the response code chooses a toast, and code 1
			// shows one only when show_login_toast is set.
			if (imageListObtainedTemp == null) {
				// Toasts are shown on the UI thread because this method runs in the background.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int response = imageListResponse.getRsponse();

						switch (response) {
						case 0:
							Toast.makeText(SearchImageActivity.this, "connection fail", Toast.LENGTH_LONG).show();
							break;

						case 1:
							if(getIntent().getBooleanExtra("show_login_toast", false))
								Toast.makeText(SearchImageActivity.this, "connection successfull", Toast.LENGTH_LONG).show();
							break;

						default:
							break;
						}
					}
				});
			}

			// Returns the whole gathered list, not only the new page.
			return imageListObtained;
		}

		@Override
		public void onPostExecute(ArrayList<Image> result) {

			if (dialog.isShowing())
				dialog.dismiss();
			
			
			
			// The empty view is attached once, the first time a task finishes.
			if(imageList.getEmptyView() == null)
				imageList.setEmptyView(findViewById(R.id.emptytext));

			if (imageListObtained != null) {
				adapter = new CustomeMainPageList(SearchImageActivity.this, R.layout.custome_main_page_list, imageListObtained, il);

				// Example: a server count of 50 with 20 rows shown adds the footer; 20 of 20
				// leaves it off.
				if (imageListResponse.getCount() > adapter.getCount()) {
					addFooter = true;
				} else {
					addFooter = false;
				}
				try {
					// Removing first keeps the footer from being added twice; an exception from
					// removing it is ignored.
					imageList.removeFooterView(loadMoreView);
				} catch (Exception e) {
				}
				if (addFooter) {
					imageList.addFooterView(loadMoreView);
					loadMore(imageListObtained);
				}
				// The adapter is set after the footer is added, since on older Android versions a
				// footer added after setAdapter is not shown.
				imageList.setAdapter(adapter);
			}
			pullToRefreshListView.onRefreshComplete();
			try {
				if (loadMore) {
					// Restores the saved row and offset, then clears loadMore so the next refresh
					// or search starts over.
					imageList.setSelectionFromTop(lastCount1, yOffset1);
					loadMore = false;
				}
			} catch (Exception e) {

			}

		}

	}

	/**
	 * After the delay, reads the position stored under "positionSearchImageActivity" in the
	 * "LOLPics" preferences, 0 when absent, and scrolls the list there.
	 */
	public void timerDelayRemoveView(long time, final ListView listView) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
				lastKnownPosition = pref.getInt("positionSearchImageActivity", 0);
				listView.setSelection(lastKnownPosition);
			}
		}, time);
	}

	/**
	 * Callback when an activity returns a results back to this activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK only logs, leaving the list as it is.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 11:

				if (data != null) {
					// Replaces the shown list with the one the viewer passed back.
					imageListObtained = data.getParcelableArrayListExtra("arraylist_of_images");
					isOnActivity = true;

					/** Getting the ids */
					tempIds.setLength(0);
					// Ids are joined with "," without a space; example: ids 5 and 9 give "5,9".
					for (Image image : imageListObtained) {
						if (tempIds.length() > 0)
							tempIds.append(",");
						tempIds.append(image.getId());
					}

					adapter.notifyDataSetChanged();
					imageList.setSelection(lastKnownPosition);

					/** Setting the adapter here */
					adapter = new CustomeMainPageList(this, R.layout.custome_main_page_list, new ArrayList<Image>(), il);
					// Shows an empty adapter before the code below builds one over the returned
					// list.
					imageList.setAdapter(adapter);

					Log.v("LOLPics", "Image list obtained is****" + imageList);
					Log.v("LOLPics", "Image list size is****" + imageListObtained.size());
				}
				// falls through to the list rebuild below
			case 12:
				// Case 12 reads the returned list again and rebuilds tempIds from it the same way.
				imageListObtained = data.getParcelableArrayListExtra("arraylist_of_images");

				/** Getting the ids */
				tempIds.setLength(0);
				for (Image image : imageListObtained) {
					if (tempIds.length() > 0)
						tempIds.append(",");
					tempIds.append(image.getId());
				}

				adapter.notifyDataSetChanged();

				/** Setting the adapter here */
				adapter = new CustomeMainPageList(this, R.layout.custome_main_page_list, imageListObtained, il);
				imageList.setAdapter(adapter);

				Log.v("LOLPics", "Image list obtained is****" + imageList);
				Log.v("LOLPics", "Image list size is****" + imageListObtained.size());

			}

		} else {
			Log.i("LOLPics", "Failure code returned");
		}
	}
	
	/**
	 * When connectivity changes and the device is online, tells the adapter its data changed so
	 * the rows are drawn again.
	 */
	public class InternetConnectionListener extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("", "Broadcast recieved....");
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && Common.isOnline(context)) {
				// The adapter is null before the first search; the exception is ignored.
				try {
					adapter.notifyDataSetInvalidated();
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		}

	}
}
