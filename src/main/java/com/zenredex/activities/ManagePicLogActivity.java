/*
 * Lists the current user's pic log categories in a pull-to-refresh list and lets the user add,
 * edit, view or delete one. onCreate resolves the user from the intent or the stored session,
 * redirects to LOL_PicActivity when neither yields one, builds the title bar and starts the first
 * load. getCategoryList posts the user id to the server on a worker thread and parses the JSON
 * array reply into Category objects. The worker reports back through two handlers: handler for
 * status messages and handlerForAdapter for rebuilding the list. Tapping a row opens a popup whose
 * buttons open other activities or confirm a delete.
 */
package com.zenredex.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenredex.com.Category;
import com.zenredex.com.Image;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.zenredex.common.TrueFalseResponse;
import com.zenredex.session.ConnectionToHttp;
import com.ralderio.lolgifs.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lol.list_adapter.com.CustomeSubcribeCategoryList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagePicLogActivity extends BaseActivity {

	private Button btnBack, btnAddPic;
	private Button btnLoadMore;
	private ListView categoryList;
	/**
	 * The worker thread fills a new list and assigns it here, and the adapter handler reads it on
	 * the main thread.
	 */
	private ArrayList<Category> categoryListFromJson = null;
	private ArrayList<Image> imageList, imageListObtained;
	private String categoryId;
	private User user;
	private Category category;
	private String categoryName;
	private String edtSearchName;
	private EditText edtSearchPeople;
	private Intent intent;
	private CustomeSubcribeCategoryList adapter;
	private ProgressDialog pd = null;
	/**
	 * Static, so these flags are shared by every instance of this activity rather than belonging
	 * to one screen.
	 */
	private static boolean isSuccess = false, isDeleted = false,
			isImageList = false, isLoginRequested = false, isCheckBox = false;
	private StringBuilder imageids = null;
	/**
	 * Passed into and overwritten by Common.showExceptionMessage; the worker also sets it when the
	 * request throws IOException.
	 */
	protected boolean isIoException;
	private Boolean isOnResume = false, isFirst = false;
	private StringBuilder tempIds = new StringBuilder();
	private PullToRefreshListView pullToRefreshListView;
	private View loadMoreView = null;

	/**
	 * Receives the worker's status message: what 1 once the reply parsed as a JSON array, 2 by
	 * default (IO or state errors, or an unparsable reply), and 3 for a "fail" reply, which falls
	 * through to default.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// Both handlers dismiss the dialog because every load sends one message to each; a
			// dismiss failure is only logged.
			if (pd != null && pd.isShowing()) {
				try {
					pd.dismiss();
				} catch (Exception e) {
					Log.e("LOLPics", "Error occured while dismissing the dialog.");
				}
			}

			switch (msg.what) {
			case 1:// Init

				// Only a caller that set show_login_toast in the intent gets the toast and sets
				// isSuccess.
				if (getIntent().getBooleanExtra("show_login_toast", false)) {
					Toast.makeText(ManagePicLogActivity.this,
							"login Successfull", Toast.LENGTH_LONG).show();
					isSuccess = true;
				}

				break;
			
			case 2: // IOException
				isIoException = Common.showExceptionMessage(
						ManagePicLogActivity.this, isIoException);
				break;
			
			default:
				break;
			}
		}
	};

	/**
	 * Only what 11, sent after a full parse, rebuilds the adapter. Failed loads send what 0 here
	 * and leave the previous list on screen. Either way a refresh is complete.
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

			// Ends the pull-to-refresh indicator for every outcome, including the first load
			// started from onCreate.
			pullToRefreshListView.onRefreshComplete();
			switch (msg.what) {
			case 11:

				// The empty view is attached on the first successful load, so the empty text never
				// shows before data has been fetched at least once.
				if (categoryList.getEmptyView() == null) {
					categoryList.setEmptyView(findViewById(R.id.emptytext));
				}
				// Each successful load builds a new adapter over the loaded list instead of
				// notifying the old one.
				adapter = new CustomeSubcribeCategoryList(
						ManagePicLogActivity.this,
						R.layout.customelist_subscribe_category,
						categoryListFromJson, isCheckBox);
				categoryList.setAdapter(adapter);

				break;
			
			case 2: // IO Exception
				isIoException = Common.showExceptionMessage(
						ManagePicLogActivity.this, isIoException);
				break;
			
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_pic_log);

		// Reset on every creation because these are instance fields that the session check below
		// may skip past.
		isFirst = false;
		isOnResume = false;

		intent = this.getIntent();
		user = intent.getParcelableExtra("user");
		isLoginRequested = false;

		imageids = new StringBuilder();

		// Resolution order: user extra first, then the stored current user, then a redirect to the
		// login activity.
		if (user == null) {
			user = Common.getCurrentUser(getApplicationContext());
			if (user == null) {
				isLoginRequested = true;
				Intent loginIntent = new Intent(ManagePicLogActivity.this,
						LOL_PicActivity.class);
				startActivity(loginIntent);
				finish();
				// Returning here skips all view binding and loading, since this instance is
				// already finishing.
				return;
			}
		}

		// Created here without being shown, so getCategoryList takes its pd.show() branch.
		pd = new ProgressDialog(this);
		pd.setMessage(this.getString(R.string.please_wait));

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listManagePicLog);
		categoryList = pullToRefreshListView.getRefreshableView();
		categoryListFromJson = new ArrayList<Category>();
		imageList = new ArrayList<Image>();

		// Must come after setContentView, since LolTitleBar finds its views in this layout; its
		// back button finishes this activity.
		final LolTitleBar titleBar = new LolTitleBar(ManagePicLogActivity.this,
				getString(R.string.lol_back), getString(R.string.add));
		titleBar.setTitle("Manage Pic Logs");

		titleBar.setRightButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(getApplicationContext(),
						AddPicLogActivity.class);
				// Unlike the popup's edit action, no categoryid is sent and category_name is
				// empty.
				intent.putExtra("user", user);
				intent.putExtra("title", "Add Pic Log");
				intent.putExtra("category_name", "");
				startActivity(intent);

			}
		});

		categoryList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> a, View v, int i,
							long id) {

						// Subtracts one from the list position before asking the adapter, so the
						// first adapter item is expected at list position 1.
						category = (Category) adapter.getItem(i - 1);
						categoryName = category.getCategoryName();
						categoryId = category.getCategoryId();

						showPopUp(category, user);
					}
				});

		// Always true here, because the null case either found a stored user or returned above.
		if (user != null) {
			getCategoryList(user);
		}

		loadMoreView = getLayoutInflater()
				.inflate(R.layout.load_more_footer, null);
		btnLoadMore = (Button) loadMoreView.findViewById(R.id.load_more_button);

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Empties the shown list while the worker loads a new one.
						categoryListFromJson.clear();
						// The clear above runs before this load, so notifyDataSetChanged shows an
						// empty list until handlerForAdapter installs the new one.
						getCategoryList(user);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	private void getCategoryList(final User user) {

		// if dialog is already open and trying to open it again
		// this will sort out this problem.
		try {
			// Reuses the existing dialog when there is one; show errors are only logged so the
			// load still starts.
			if (pd == null) {
				pd = ProgressDialog.show(this, "", this.getString(R.string.please_wait));
			}
			else {
				pd.show();
			}
		} 
		catch (Exception exception) {
			Log.e("LOLPics", "Error occured while showing the dialog.");
		}

		Thread thread = new Thread(new Runnable() {
			public void run() {
				String response = null;
				// Starts at 2 so any path that never reaches a later assignment is reported as an
				// IO error.
				Message msg = new Message();
				msg.what = 2;
				// what stays 0 unless parsing completes, which handlerForAdapter ignores apart
				// from ending the refresh.
				Message msgForAdapter = new Message();
				ArrayList<Category> categories = new ArrayList<Category>();

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action",
						"getuser_categorylist"));
				nameValuePairs.add(new BasicNameValuePair("userid", user
						.getUserId()));

				try {
					response = ConnectionToHttp
							.executePostRquest("http://picshare.example/gifs/api/getDataV5.php?",
									nameValuePairs);
					// A literal "fail" reply is checked before JSON parsing and skips it.
					if (response.equalsIgnoreCase("fail")) {
						msg.what = 3; // server answered "fail"
					}

					else {
						try {
							JSONArray jsonArray = new JSONArray(
									response);
							// Set only after the reply parsed as an array; an error on a later
							// element still leaves it at 1.
							msg.what = 1;
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);
								String catId = null, userId = null, catName = null, catWeight = null, catStatus = null, imageUr = null;

								// Keys are read in order, so the first missing key leaves it and
								// every later field null; a record without "weight" keeps id,
								// userid and name, gets null weight, image url and upload flag,
								// and is still added.
								try {
									catId = json.getString("id"); // category id
									userId = json.getString("userid"); // user id
									catName = json.getString("name"); // category name
									catWeight = json.getString("weight"); // category weight
									imageUr = json.getString("imageurl"); // image url
									catStatus = json.getString("enable_upload"); // enable upload flag

								} catch (JSONException e) {
									Log.v("LOLPicsField Not Found", "NOT FOUND");
								}

								Category category = new Category(catId, userId,
										catName, catWeight, imageUr, catStatus);
								Log.v("LOLPics User is", category.toString());
								categories.add(category);
							}

							Log.v("LOLPics List from Jeson oject obtained is",
									jsonArray.toString());
							Log.v("LOLPics List from Jeson oject obtained is",
									categories.toString());

							// Stored before what becomes 11, so the adapter handler always finds
							// the fully built list.
							setAdapterList(categories);
							msgForAdapter.what = 11;

						} catch (JSONException e) {
							// A malformed reply leaves msgForAdapter at 0, so the previous list
							// stays on screen.
							e.printStackTrace();
						}
					}
				} catch (IllegalStateException e1) {

					e1.printStackTrace();
				} catch (IOException e1) {

					e1.printStackTrace();
					// Consumed by the status handler, which receives what 2 for this case.
					isIoException = true;
				}

				// Status goes to handler first, then the adapter message; both dismiss the dialog,
				// whichever runs first.
				handler.sendMessage(msg);
				handlerForAdapter.sendMessage(msgForAdapter);
			}

		});
		thread.start();
	}

	/**
	 * Reassigns the field to the list it was called with and returns that same list.
	 */
	private ArrayList<Category> setAdapterList(
			ArrayList<Category> arrayCategory) {
		categoryListFromJson = arrayCategory;
		return arrayCategory;
	}

	public void showPopUp(final Category cat, final User user) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Fixed 470 by 440 pixel size; the true flag makes the popup focusable so it takes touch
		// and key input.
		final PopupWindow popupWindow = new PopupWindow(
				inflater.inflate(R.layout.popup_select_option, null, false),
				470, 440, true);

		popupWindow.showAtLocation(findViewById(R.id.layout_managePicLog),
				Gravity.CENTER_HORIZONTAL, 0, 0);
		
		// The popup's buttons are looked up in its own inflated view, not in the activity's
		// layout.
		View contentView = popupWindow.getContentView();

		Button btnEdit = (Button) contentView.findViewById(R.id.btnEditPicLog);
		btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						AddPicLogActivity.class);
				intent.putExtra("user", user);
				intent.putExtra("title", "Edit Pic Log");
				intent.putExtra("categoryid", cat.getCategoryId());
				intent.putExtra("category_name", cat.getCategoryName());
				startActivity(intent);
				popupWindow.dismiss();
			}
		});

		Button btnViewImages = (Button) contentView
				.findViewById(R.id.btnViewImages);
		btnViewImages.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(ManagePicLogActivity.this,
						ShowImageListByCategory.class);
				intent.putExtra("user", user);
				// The whole Category goes as an extra here, whereas the edit action sends only its
				// id and name.
				intent.putExtra("category", cat);
				startActivity(intent);
				popupWindow.dismiss();

			}
		});

		Button btnDelete = (Button) contentView
				.findViewById(R.id.btnDeletePicLog);
		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				AlertDialog.Builder b = new AlertDialog.Builder(
						ManagePicLogActivity.this);
				b.setTitle("Delete");
				b.setMessage("Do you want to delete this pic log?");

				b.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								TrueFalseResponse trueFalseResponse = new TrueFalseResponse(
										ManagePicLogActivity.this);
								Log.v("userid", user.getUserId());
								Log.v("catNAme", cat.getCategoryName());
								Log.v("cateid", cat.getCategoryId());
								// The server call runs inside the dialog's click callback; only
								// its true or false result decides what follows.
								isDeleted = trueFalseResponse.getResponse(
										"delete_piclog_category",
										user.getUserId(), cat.getCategoryName(),
										cat.getCategoryId(), 2);
								if (isDeleted) {

									// On success a new instance of this activity is started with
									// the same user, and its onCreate loads the list again; this
									// instance is not finished here.
									Intent a = new Intent(
											getApplicationContext(),
											ManagePicLogActivity.class);
									a.putExtra("user", user);
									startActivity(a);
									popupWindow.dismiss();

								}

								// The confirmation dialog closes whether or not the delete
								// succeeded, while the popup stays open after a failure.
								arg0.dismiss();
							}
						});

				b.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

				b.create().show();
			}
		});

		Button btnCancel = (Button) contentView
				.findViewById(R.id.btnCancelPopupSelectOption);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes the popup without any other action.
				popupWindow.dismiss();
			}
		});

	}

}
