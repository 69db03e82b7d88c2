/*
 * Shows a member's profile: a header with photo, name, follower counts and follow/block buttons,
 * above a pull-to-refresh list. The list switches between the member's uploaded images, three
 * activity lists (liked, favourited, commented) and pic logs. onResume works out which user to
 * show from the intent, then starts a details task plus one fetch task per image list. Each fetch
 * task posts to the same endpoint, parses the reply with getImagesListFromJson, merges it into its
 * list field and, if its tab is visible, rebuilds the adapter through
 * tabsRadioGroupCheckedChanged. The tasks share the list fields, comma-separated id builders sent
 * back when paging, total counts that decide the load-more footer, the listShown index and one
 * ProgressDialog. A new photo goes from camera or gallery through RotateImageActivity, then a flag
 * that the next onResume turns into an UpdatePhotoTask.
 */
package com.zenredex.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenredex.com.BaseAsyncTask;
import com.zenredex.com.Category;
import com.zenredex.com.Image;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.zenredex.common.ImageLoader.OnImageLoadedListener;
import com.zenredex.common.ListViewPosition;
import com.zenredex.common.Log;
import com.zenredex.common.MyApplication;
import com.zenredex.session.ConnectionToHttp;
import com.ralderio.lolgifs.R;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lol.list_adapter.com.CustomeMainPageListMyProfile;
import lol.list_adapter.com.CustomeSubcribeCategoryList;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the header buttons (photo, change photo, follow, block, followers,
 * following) share the single onClick dispatcher below, keyed on view id.
 */
public class MyProfileActivity extends BaseActivity implements OnClickListener {

	
	private boolean isBelowFroyo = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;

	private static final String TAG = "MyProfileActivity";

	/**
	 * Total counts from the "total_count" field of each list reply. They stay null until that
	 * reply is parsed. Comparing a null count with adapter.getCount() throws during unboxing, and
	 * the surrounding try blocks swallow that, so no load-more footer appears before the first
	 * count arrives.
	 */
	private Integer imagesCountUploadedByUser;
	private Integer imagesCountLiked;
	private Integer imagesCountFavourite;
	private Integer imagesCountCommented;

	/**
	 * Values stored in listShown to say which list the list view shows. They pick the matching
	 * ListViewPosition and the branch in the refresh and load-more handlers; PIC_LOG_LIST has no
	 * scroll-position or paging branch.
	 */
	private static final int UPLOADED_BY_USER_IMAGES_LIST = 0;
	private static final int LIKED_IMAGES_LIST = 1;
	private static final int FAVOURITE_IMAGES_LIST = 2;
	private static final int COMMENTED_IMAGES_LIST = 3;
	private static final int PIC_LOG_LIST = 4;

	/*** views displayed in xml layout file ****/
	private RelativeLayout progressBarRelativeLayout;
	private Button followUnfollowButton;
	private Button blockUnblockButton;
	private Button followingListButton;
	private Button followersListButton;
	private Button changePhotoButton;
	private Button addPicLogButton;
	private TextView userNameTextView;
	private TextView memberSinceTextView;
	private TextView followingCountTextView;
	private TextView followersCountTextView;
	private TextView txtFollowersCount;

	private ImageButton userPhotoImageButton;

	private TextView emtyViewMessage;

	private RadioGroup tabsRadioGroup;
	private RadioGroup userActivitiesRadioGroup;

	/**
	 * user is the member whose profile is shown; loggedInUser is the session's current user, taken
	 * from Common.getCurrentUser and null for a guest.
	 */
	private User user = null;
	private User loggedInUser = null;
	

	/**
	 * Id of the member shown. It is read from the "user_id" extra or, when that is absent, from
	 * user. Every list request and the follow/block requests send it as "userid".
	 */
	public String userId;

	protected SharedPreferences pref;

	private ImageLoader il = null;
	private ImageLoader lil = null;
	/**
	 * Raw getuserdetails reply, written to the saved state so onResume can re-parse it instead of
	 * fetching again. GetUserDetailsAsyncTask.onPostExecute sets it and then clears it to null
	 * before returning.
	 */
	private String userDetailsJsonResponse = null;
	private GetUserDetailsAsyncTask getUserDetailsTask = null;

	/**
	 * Written from the background thread by GetUserDetailsAsyncTask and flipped on the UI thread
	 * when a follow or block request answers "true". updateListsRelatedInfo turns them into button
	 * labels and colours.
	 */
	private boolean following = false;
	private boolean blocked = false;

	/**
	 * Set by the startActivity override and the item click, saved across rotation, and reset to
	 * false on every onResume.
	 */
	private boolean hasStartedActivity = false;
	private boolean hasPictureDetailsStartedActivity = false;

	/**
	 * Makes onResume start the details fetch and the list fetches only on the first resume that
	 * has a connection; later resumes reuse the loaded lists.
	 */
	private boolean firstTime = true;
	
	private String title;
	
	/*** image selection************/
	private Button btnCancel;
	private  Button btnFromCamera;
	private Button btnFromGallery;
	/**
	 * For the camera, this URI is created before launch and read back in onActivityResult, because
	 * the camera result brings no data of its own. For the gallery, it is taken from the result
	 * intent.
	 */
	private Uri imageUri;
	private Bitmap bmp;
	/*********camera a gallery**************/
	
	private boolean isSelfUser;

	/**
	 * Request codes for startActivityForResult. The picture detail screen uses the literal 12,
	 * handled in its own branch of onActivityResult.
	 */
	private static final int REQ_PHOTO_CAMERA = 2;
	private static final int REQ_FROM_GALLERY = 1;

	private static final int REQ_CROP = 66;
	
	/**
	 * Local path of the cropped photo returned by RotateImageActivity. Once set, it is displayed
	 * in place of the server image URL and sent as "imageurl" by UpdatePhotoTask.
	 */
	private String imagePath = null;
	/**
	 * Raised when a crop result arrives. onActivityResult runs before onResume, so the upload
	 * starts once the screen is back in front, and onResume lowers the flag so it runs once.
	 */
	private boolean executePhotoUpdaterTask = false;

	/**
	 * Set when an uploaded-images page brings 10 or more images; it is only written to the log.
	 */
	private boolean addFooterToUploadedImagesList = false;

	/**
	 * Filled by GetUserPicLogTask in the background; that task replaces the whole list object
	 * rather than adding to it.
	 */
	private ArrayList<Category> userPicLogsList = new ArrayList<Category>();

	/**
	 * Each list below is paired with a StringBuilder of ids already loaded, joined with ", ", e.g.
	 * ids 8 and 12 give "8, 12". The next request for that list sends it as a parameter
	 * ("excludeimageids" for uploads; "likeids", "favoriteids" or "commentids" for the others).
	 */
	private ArrayList<Image> uploadedByUser = new ArrayList<Image>();
	private StringBuilder imageIds = new StringBuilder();

	private ArrayList<Image> favouriteImagesList = new ArrayList<Image>();
	private StringBuilder favouritesIds = new StringBuilder();

	private ArrayList<Image> likedImagesList = new ArrayList<Image>();
	private StringBuilder likedIds = new StringBuilder();

	private ArrayList<Image> commentedImagesList = new ArrayList<Image>();
	private StringBuilder commentedIds = new StringBuilder();

	private int uploadedByUserTopPosition = 1;
	private int likedImagesTopPosition = 1;
	private int favouriteImagesTopPosition = 1;
	private int commentedImagesTopPosition = 1;
	private int picLogTopPosition = 0;
	/**
	 * Checked tab id. It defaults to the images tab and is restored from the saved state, so
	 * onCreate can replay the tab after rotation.
	 */
	private int tabId = R.id.images_radiobutton;

	/**
	 * pullToRefreshListView wraps listView. Adapters, footers and empty views are set on the inner
	 * listView, while refresh callbacks and onRefreshComplete go to the wrapper.
	 */
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * One ListViewPosition per image list, all on the same listView under different keys, so each
	 * list remembers its own scroll position when tabs change.
	 */
	private ListViewPosition uploadedLvp;
	private ListViewPosition commentedLvp;
	private ListViewPosition likedLvp;
	private ListViewPosition favouritesLvp;

	/**
	 * adapter serves the four image lists and is rebuilt on every tab change; picLogAdapter serves
	 * only the pic-log tab.
	 */
	private CustomeMainPageListMyProfile adapter = null;
	private CustomeSubcribeCategoryList picLogAdapter = null;

	/**
	 * Index of the list now shown, one of the constants above. The refresh, load-more, scroll-save
	 * and item-click paths choose their branch by it.
	 */
	private int listShown = 0;
	/**
	 * Single progress dialog shared by every tab switch and fetch task. Each checks pd.isShowing()
	 * first, so at most one dialog is open; the task of the visible list dismisses it.
	 */
	private ProgressDialog pd;
	private TextView txtProfileName;
	private Button btnLeft, btnRight;

	/**
	 * "Load more" footer inflated once and added to or removed from listView. The remove-then-add
	 * pattern used everywhere keeps at most one copy attached.
	 */
	private View loadMoreView = null;

	public boolean isUpladedByUser;
	private boolean imagesUploadedByUser = false;

	public boolean isCommentTask;
	/**
	 * Set in doInBackground when the request times out and read, then cleared, in onPostExecute to
	 * choose between the timeout alert and the generic connection alert.
	 */
	public boolean isConnectTimeoutException;
	public boolean isFavrateTask;
	/**
	 * Set by IOExceptions in the details, follow and block tasks and passed to
	 * Common.showExceptionMessage, whose return value is stored back by the follow and block
	 * tasks.
	 */
	public boolean isIoException;
	public boolean isLikedTask;
	public boolean isLoadMoreLike;
	/**
	 * Raised by the pull-to-refresh listener and consumed by the matching task's doInBackground,
	 * which then starts the list over unless isLoadMore is also set.
	 */
	protected boolean isPullTorefreshLikedImage;
	protected boolean isPullTorefreshUplaodedImage;
	protected boolean isPullTorefreshcommenteImage;
	protected boolean isPullTorefreshfavouriteImage;
	protected boolean isUploadPicListClear;
	/**
	 * Size of the list before the latest page was appended, written by each fetch task.
	 */
	public int lastCount;

	/**
	 * Registered in onResume and unregistered in onPause, so connectivity broadcasts are handled
	 * only while the screen is in front.
	 */
	private InternetConnectionListener receiver = new InternetConnectionListener();

	/**
	 * One item-click listener shared by the list view and every adapter built here.
	 */
	private AdapterView.OnItemClickListener oicl = new MyOnItemClickListener();

	/**
	 * Shared by the top tab group and the activities subgroup; group.getId() tells them apart,
	 * while tabId records whichever button was checked last in either group.
	 */
	private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Saves the scroll position of the outgoing list before listShown changes, so the
			// restore posted at the end lands the list it belongs to.
			saveListViewPosition();
			tabId = checkedId;
			// Offline only shows a warning; the switch still runs so any lists already loaded are
			// displayed.
			if (!Common.isOnline(getApplicationContext())) {
				Common.showAlert(MyProfileActivity.this, "LOL Gifs",
						getString(R.string.make_sure_you_are_connected_to_internet));
			}
				switch (group.getId()) {

					case R.id.tabs_radiogroup:
						// make activity mode invisible
						userActivitiesRadioGroup.setVisibility(View.GONE);
						addPicLogButton.setVisibility(View.GONE);
						// this will enter tab specific code on the basis of tab
						// selected

						tabsRadioGroupCheckedChanged(checkedId);
						break;
					case R.id.user_activities_radiogroup:
						activityRadioGroupCheckedChanged(checkedId);
				
			    }


			// wait listView to load images or finish populating new data,
			// if executing Runnable immediately the data will not load
			// correctly
			listView.postDelayed(new Runnable() {

				@Override
				public void run() {

					restoreListViewPosition();

				}

			}, 250);
	}
	};

	/**
	 * Registers the connectivity receiver, resolves the member to show, starts the first fetches,
	 * and restores the remembered scroll position 250 ms later.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		
		// onStop swaps in an empty ArrayAdapter, so the real adapter is put back here before
		// anything else touches the list.
		listView.setAdapter(adapter);
	
		registerReceiver(receiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		// Everything that resolves the user or touches the network is skipped while offline; the
		// scroll restore below still runs.
		if (Common.isOnline(getApplicationContext())) {
			
			loggedInUser = Common.getCurrentUser(getApplicationContext());

			// Resolution order: the "user_id" extra wins. Otherwise the "user" parcelable extra is
			// used, and failing that a clone of the logged-in user, which shows one's own profile.
			// userId is then taken from the chosen user.
			userId = getIntent().getStringExtra("user_id");
			if (userId == null) {
				if (user == null) {
					user = getIntent().getParcelableExtra("user");
					if (user == null && loggedInUser != null) {
						user = loggedInUser.clone();
					}
				}
				userId = user.getUserId();
			}

			// After a rotation the saved details reply is re-parsed here, with no network request.
			if (userDetailsJsonResponse != null) {
				try {
					user = parseUserFromJson(userDetailsJsonResponse);
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			} else if (firstTime) {

				// Cleared before the fetches start, so a later resume never repeats this batch.
				firstTime = false;

				// get User Details
				if (getUserDetailsTask != null) {
					// Any details task still running is cancelled so only one reply can write user
					// and the following/blocked flags.
					getUserDetailsTask.cancel(true);
					getUserDetailsTask = null;
				}
				// The list stays hidden until the details reply arrives;
				// GetUserDetailsAsyncTask.onPostExecute makes it visible again or keeps it hidden
				// on a "Sorry" reply.
				pullToRefreshListView.setVisibility(View.INVISIBLE);

				// get user profile task
				getUserDetailsTask = new GetUserDetailsAsyncTask();
				getUserDetailsTask.execute(null, null);

				// get user images

				if (uploadedByUser.size() == 0) {
					// Each list is fetched only while empty, so lists restored from the saved
					// state are not loaded again. The id builders are reset for the activity lists
					// so their first request starts from nothing.
					giubut = new GetImagesUploadedByUserTask();
					giubut.execute();
				}

				if (favouriteImagesList.size() == 0) {
					favouritesIds.setLength(0);
					gfit = new GetFavouriteImagesTask();
					gfit.execute(null, null);
				}

				if (likedImagesList.size() == 0) {
					likedIds.setLength(0);
					glit = new GetLikedImagesTask();
					glit.execute(null, null);
				}

				if (commentedImagesList.size() == 0) {
					commentedIds.setLength(0);
					gcit = new GetCommentedImagesTask();
					gcit.execute(null, null);
				}

			}

			// UpdatePhotoTask calls setValuesToViews when it finishes, so the header is filled
			// directly only when no upload is pending.
			if (executePhotoUpdaterTask) {
				executePhotoUpdaterTask = false;
				// update user with new photo
				new UpdatePhotoTask().execute(null, null);
			} else {
				setValuesToViews();
			}
			// Raised when the followers or following list was opened; on return the details are
			// fetched again so changed counts and flags show.
			if (isFollAction){
				if (getUserDetailsTask != null) {
					getUserDetailsTask.cancel(true);
					getUserDetailsTask = null;
				}
				getUserDetailsTask = new GetUserDetailsAsyncTask();
				getUserDetailsTask.execute(null, null);
				isFollAction = false;
			}
			hasPictureDetailsStartedActivity = false;
			hasStartedActivity = false;
			// The server photo is requested first and a pending cropped photo then overrides it,
			// so a just-cropped image is never replaced by the old server one.
			if (user != null) {
				lil.displayImage((Common.URL_IMAGE_LIST + user.getImageUrl()), this,
					userPhotoImageButton);
			}
			if (!TextUtils.isEmpty(imagePath)){
				lil.displayImage(imagePath, this, userPhotoImageButton);
			}
		}
		
		// Runs whether online or not, after the same 250 ms delay used for tab switches so the
		// list has items to scroll to.
		listView.postDelayed(new Runnable() {

			@Override
			public void run() {
				pref = getSharedPreferences ("LOLPics", MODE_PRIVATE);
				int lastKnownPosition = pref.getInt("positionMyProfileActivity", 0);
				// Item clicks pass position - 1 under this same key name; adding 1 here mirrors
				// that offset, e.g. a stored 4 scrolls to row 5. onDestroy resets the stored value
				// to 0.
				smoothScrollTo(lastKnownPosition + 1);
				
			}
		}, 250);		
		
	}
	
	/**
	 * Forwards to the ListViewPosition of the visible image list; nothing happens on the pic-log
	 * tab.
	 */
	protected void smoothScrollTo(int position) {

		switch (listShown) {
			case UPLOADED_BY_USER_IMAGES_LIST:
				uploadedLvp.smoothScrollToIfPossible(position);
				break;
			case LIKED_IMAGES_LIST:
				likedLvp.smoothScrollToIfPossible(position);
				break;
			case FAVOURITE_IMAGES_LIST:
				favouritesLvp.smoothScrollToIfPossible(position);
				break;
			case COMMENTED_IMAGES_LIST:
				commentedLvp.smoothScrollToIfPossible(position);
				break;

			default:
				break;
		}
	}

	/**
	 * Same dispatch as smoothScrollTo, but jumps back to the position saved by
	 * saveListViewPosition.
	 */
	private void restoreListViewPosition() {

		switch (listShown) {
			case UPLOADED_BY_USER_IMAGES_LIST:
				uploadedLvp.restore();
				break;
			case LIKED_IMAGES_LIST:
				likedLvp.restore();
				break;
			case FAVOURITE_IMAGES_LIST:
				favouritesLvp.restore();
				break;
			case COMMENTED_IMAGES_LIST:
				commentedLvp.restore();
				break;

			default:
				break;
		}
	}

	/**
	 * Marks that another screen was opened. Only calls through this one-argument overload set the
	 * flag; startActivityForResult calls in this class do not pass through here.
	 */
	@Override
	public void startActivity(Intent intent) {
		hasStartedActivity = true;
		super.startActivity(intent);
	}

	/**
	 * Accepts either an object whose "data" array holds the user or a bare array, and reads
	 * element 0. Each field is tried under its snake_case key and then its camelCase key. A field
	 * missing under both throws JSONException to the caller, except gender, which defaults to "".
	 * Password and active key are always empty strings.
	 */
	private User parseUserFromJson(String jsonString) throws JSONException {

		JSONObject json;

		// Any failure here, such as a reply that is an array or an object without "data", falls
		// through to the bare-array parse.
		try {
			JSONObject mainJson = new JSONObject(jsonString);

			JSONArray jsonArray = mainJson.getJSONArray("data");
			json = (JSONObject) jsonArray.get(0);
		} catch (Exception e) {
			JSONArray jsonArray = new JSONArray(jsonString);
			json = jsonArray.getJSONObject(0);
		}

			String userId;
			try {
				userId = json.getString("id");
			} catch (Exception e) {
				userId = json.getString("userId");
			}

			String userName;
			try {
				userName = json.getString("username");
			} catch (Exception e) {
				userName = json.getString("userName");
			}

			// The password is not part of the reply; the User is built with an empty one.
			String password = "";

			String email = json.getString("email");

			String joinTime;
			try {
				joinTime = json.getString("since_member");
			} catch (Exception e) {
				joinTime = json.getString("joinTime");
			}

			String activeKey = "";

			String imageUrl;
			try {
				imageUrl = json.getString("image_url");
			} catch (Exception e) {
				imageUrl = json.getString("imageUrl");
			}

			String followersCount;
			try {
				followersCount = json.getString("follower_count");
			} catch (Exception e) {
				followersCount = json.getString("followerCount");
			}

			String followingCount;
			try {
				followingCount = json.getString("following_count");
			} catch (Exception e) {
				followingCount = json.getString("followingCount");
			}

			String superFan;
			try {
				superFan = json.getString("superfan");
			} catch (Exception e) {
				superFan = json.getString("superFan");
			}

			String superDate;
			try {
				superDate = json.getString("superfan_date");
			} catch (Exception e) {
				superDate = json.getString("superfanDate");
			}

			String gender = "";
			try {
				gender = json.getString("gender");
			} catch (Exception e) {
			}

			// The empty string fills the constructor slot between superFan and superDate; no reply
			// field is read for it.
			User u = new User(userId, userName, password, email, joinTime, activeKey, imageUrl, followersCount,
					followingCount, superFan, "", superDate);
			u.setGender(gender);
			return u;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);

		// Runs before any view work so tabId and the restored lists are in place when the tab is
		// replayed below.
		restoreFromBundle(savedInstanceState);

		
		// Two loaders on the same cache path. Only lil displays the profile photo and has the
		// failure listener; il is only cleared in onStop and onDestroy.
		il = new ImageLoader(this, Common.getCacheImagesPath(getApplicationContext()));
		lil = new ImageLoader(this, Common.getCacheImagesPath(getApplicationContext()));
		lil.setOnImageLoadedListener(new OnImageLoadedListener() {
			
			@Override
			public void onImageLoaded(ImageView imageView, String url, boolean dowloadWasSuccessful,
									  Bitmap bitmap) {

				// On a failed photo download the gender placeholder is shown: "F" (any case) gets
				// the female image, and every other value, including an empty gender, gets the
				// default.
				if (!dowloadWasSuccessful) {
					userPhotoImageButton.setBackgroundColor(Color.TRANSPARENT);
					if (user != null && user.getGender().equalsIgnoreCase("F")){
						userPhotoImageButton.setImageResource(R.drawable.adduser_female);
					}else{
						userPhotoImageButton.setImageResource(R.drawable.adduse);
					}

				}				
			}
		});
		inflateViewsFromXml();
		setListenersOnViews();
		emtyViewMessage = (TextView) findViewById(R.id.emptytext);

		// if orientation changed restore from bundle
		if (savedInstanceState != null) {
			// With a saved state the lists are already in memory, so the saved tab is rebuilt at
			// once and the loading overlay is hidden.
			tabsRadioGroupCheckedChanged(tabId);
			progressBarRelativeLayout.setVisibility(View.GONE);
		}

		// call chk connection method
		if (!Common.isOnline(getApplicationContext())) {
			// Offline at first launch, the screen closes once the alert is dismissed.
			Common.showAlert(this, "LOL Gifs", getString(R.string.make_sure_you_are_connected_to_internet), new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
		}
	}

	/**
	 * onSaveInstanceState writes nothing for a guest, so the presence of "current_user" tells
	 * whether anything was saved at all.
	 */
	private void restoreFromBundle(Bundle savedInstanceState) {

		// nothing is saved for a guest
		if (savedInstanceState != null && savedInstanceState.containsKey("current_user")) {
			loggedInUser = savedInstanceState.getParcelable("current_user");
			userDetailsJsonResponse = savedInstanceState.getString("user_details_json_response");
			following = savedInstanceState.getBoolean("following");
			blocked = savedInstanceState.getBoolean("blocked");
			hasStartedActivity = savedInstanceState.getBoolean("has_started_activity");
			hasPictureDetailsStartedActivity = savedInstanceState
					.getBoolean("has_picture_details_activity_started_activity");
			// The uploads list is replaced with an empty one when missing, so the size checks in
			// onResume work on it.
			uploadedByUser = savedInstanceState
					.getParcelableArrayList("uploaded_by_user_images_list");
			if (uploadedByUser == null) {
				uploadedByUser = new ArrayList<Image>();
			}
			likedImagesList = savedInstanceState
					.getParcelableArrayList("liked_images_list");
			favouriteImagesList = savedInstanceState
					.getParcelableArrayList("favourite_images_list");
			commentedImagesList = savedInstanceState
					.getParcelableArrayList("commented_images_list");
			userPicLogsList = savedInstanceState.getParcelableArrayList("pic_log_list");
			tabId = savedInstanceState.getInt("tab_id");

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a logged-in session's state is saved; a guest starts from scratch after rotation.
		if (loggedInUser != null) {
			outState.putParcelable("current_user", loggedInUser);
			outState.putParcelable("user", user);
			outState.putString("user_details_json_response", userDetailsJsonResponse);
			outState.putBoolean("following", following);
			outState.putBoolean("blocked", blocked);
			outState.putBoolean("has_started_activity", hasStartedActivity);
			outState.putBoolean("has_picture_details_activity_started_activity",
					hasPictureDetailsStartedActivity);
			outState.putParcelableArrayList("uploaded_by_user_images_list", uploadedByUser);
			outState.putParcelableArrayList("liked_images_list", likedImagesList);
			outState.putParcelableArrayList("favourite_images_list", favouriteImagesList);
			outState.putParcelableArrayList("commented_images_list", commentedImagesList);
			outState.putParcelableArrayList("pic_log_list", userPicLogsList);
			// The tab id comes from the radio group itself, not from tabId, which may hold a
			// subgroup button id.
			outState.putInt("tab_id", tabsRadioGroup.getCheckedRadioButtonId());
		}
	}

	
	
	/**
	 * Fills the header from user. The title bar buttons and title view are looked up again on
	 * every call. When user or loggedInUser is null, the only effect after the title-bar setup is
	 * hiding the change-photo button.
	 */
	private void setValuesToViews(){
		btnRight = (Button)findViewById(R.id.right_button);
		btnLeft = (Button)findViewById(R.id.left_button);
		txtProfileName = (TextView)findViewById(R.id.txtTitleProfile);

		// The report button starts hidden and is shown only when viewing another member.
		btnRight.setVisibility(View.INVISIBLE);
		btnRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopUp();

			}
		});

		btnLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The "from" extra names the screen that opened this one.
		Intent intent = getIntent();
		title = intent.getStringExtra("from");
		
		
		if (title != null) {
			if (title.equalsIgnoreCase("Following")) 
				btnLeft.setText("Followings");	
			else if (title.equalsIgnoreCase("Followers")) 
					btnLeft.setText("Followers");
			else if (title.equalsIgnoreCase("Blocked Users"))
					btnLeft.setText("Blocked");
			
			btnLeft.setText("Back");
			
		}
		if (loggedInUser != null && user != null){
		
		txtProfileName.setText(user.getUserName() + "'s profile");
		
		
		if (loggedInUser != null) {
			// isSelfUser compares ids ignoring case and is passed into every adapter built
			// afterwards; an adapter built earlier keeps the old value.
			if (!loggedInUser.getUserId().equalsIgnoreCase(userId)) {
				btnRight.setVisibility(View.VISIBLE);
				isSelfUser = false;
			} else {
				btnRight.setVisibility(View.INVISIBLE);
				isSelfUser = true;
			}

		}

		// The server URL is used unless a cropped local photo is waiting; with no URL at all, a
		// gender placeholder is chosen instead.
		if (!TextUtils.isEmpty(user.getImageUrl())) {
			if (imagePath == null) {
				lil.displayImage((Common.URL_IMAGE_LIST + user.getImageUrl()), this,
						userPhotoImageButton);
			} else {
				// load image from cache
				lil.displayImage(imagePath, this, userPhotoImageButton);
			}
		} else {
			
			// Here only "F" and "M" choose a placeholder; any other gender leaves the button's
			// current image.
			if (user.getGender() != null) {
				if (user.getGender().equalsIgnoreCase("F")) {
					userPhotoImageButton.setImageResource(R.drawable.adduser_female);
				} else if (user.getGender().equalsIgnoreCase("M")) {
					userPhotoImageButton.setImageResource(R.drawable.adduse);
				}
			}
		}

	
		userNameTextView.setText(user.getUserName());

	
		// The days counter is shown only for superfans, flagged "Y" in the reply.
		if (user.getSuperFan().equalsIgnoreCase("Y")) {

			memberSinceTextView.setVisibility(View.VISIBLE);

			/**************** dt format *************************/
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

			// Both dates go through the same dd/MM/yyyy pattern, so today is cut to midnight just
			// like the stored date and the difference is a whole number of days.
			Date d = null;
			try {
				d = formatter.parse(user.getSuperfanDate());
				Log.v("Diff betn days are", String.valueOf(d));

				/******************current date *******************/
				String currentDateTimeString = formatter.format(new Date());

				Date d1 = formatter.parse(currentDateTimeString);
				Log.v("Diff betn days are", String.valueOf(d1));

				// The millisecond gap is divided by 86,400,000 and rounded, which absorbs a
				// daylight-saving hour. Example: a date 10 days back gives 864,000,000 /
				// 86,400,000 = 10, and a 23-hour day gives 0.958, which rounds to 1.
				int days = Math.round((d1.getTime() - d.getTime()) / (24 * 60 * 60 * 1000f));
				memberSinceTextView.setText(String.valueOf(days));
				Log.v("Diff betn days are", String.valueOf(days));
			} catch (ParseException e) {
				e.printStackTrace();
			}

		
		}
		updateListsRelatedInfo();

		// Changing the photo is allowed only on one's own profile and not for id "0", which the
		// code elsewhere marks as not a real account.
		if (userId != null) {
			if (loggedInUser.getUserId().equals(userId) && !userId.equals("0"))
				changePhotoButton.setVisibility(View.VISIBLE);
			else {
				changePhotoButton.setVisibility(View.INVISIBLE);
			}
		} else {
			changePhotoButton.setVisibility(View.INVISIBLE);
		}

		// show activities radio group if tab is activity
		
	
		if (tabsRadioGroup.getCheckedRadioButtonId() == R.id.activity_radiobutton) {
			// The activities subgroup is visible only while the activity tab is checked.
			userActivitiesRadioGroup.setVisibility(View.VISIBLE);
		} else {
			userActivitiesRadioGroup.setVisibility(View.GONE);
		}
		// The add-pic-log button appears only on one's own pic-log tab.
		if (tabsRadioGroup.getCheckedRadioButtonId() == R.id.pic_logs_radiobutton) {
			if (loggedInUser.getUserId().equals(userId)){
				addPicLogButton.setVisibility(View.VISIBLE);
			}else{
				addPicLogButton.setVisibility(View.GONE);
			}
		} else {
			addPicLogButton.setVisibility(View.GONE);
		}
		}else {
			changePhotoButton.setVisibility(View.INVISIBLE);
		}
	}
	

	/**
	 * Sets the follow/block buttons from the following and blocked flags. A guest counts as id
	 * "0". On one's own profile both buttons are hidden. Example: following true gives the
	 * unfollow text on the blue background; blocked false gives the block text on red.
	 */
	private void updateListsRelatedInfo() {

		String currentUserId = (loggedInUser == null ? "0" : loggedInUser.getUserId());
		if (currentUserId.equals(userId)) {

			followUnfollowButton.setVisibility(View.INVISIBLE);
			blockUnblockButton.setVisibility(View.INVISIBLE);
			changePhotoButton.setVisibility(View.VISIBLE);
		} else {
			followUnfollowButton.setVisibility(View.VISIBLE);
			blockUnblockButton.setVisibility(View.VISIBLE);

			changePhotoButton.setVisibility(View.INVISIBLE);
			followUnfollowButton.setText(following ? R.string.unfollow : R.string.follow);
			followUnfollowButton.setBackgroundResource(following ? R.drawable.lol_blue_button
					: R.drawable.lol_green_button);
			blockUnblockButton.setBackgroundResource(blocked ? R.drawable.lol_green_button
					: R.drawable.lol_red_button);
			blockUnblockButton.setText(blocked ? R.string.unblock : R.string.block);
		}
	}

	private void setListenersOnViews() {

		// Both groups use the same listener, which routes by group id.
		tabsRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		userActivitiesRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);

		followingListButton.setOnClickListener(this);
		followersListButton.setOnClickListener(this);

		followUnfollowButton.setOnClickListener(this);
		blockUnblockButton.setOnClickListener(this);

		userPhotoImageButton.setOnClickListener(this);
		changePhotoButton.setOnClickListener(this);

		// This listener replaces the Activity-wide onClick for this button; it also passes the
		// shown member's user name.
		addPicLogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent addPicIntent = new Intent(MyProfileActivity.this,
						AddPicLogActivity.class);
				addPicIntent.putExtra("userName", user.getUserName());
				addPicIntent.putExtra("user", loggedInUser);
				startActivity(addPicIntent);

			}
		});
		
		listView.setOnItemClickListener(oicl);

		// Refresh resets the id builder of the visible list to a new empty one and raises its
		// refresh flag, so the task requests from scratch and starts a new list object. The
		// pic-log tab has no refresh branch.
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
	        @Override
	        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	        	switch (listShown) {
	        	case UPLOADED_BY_USER_IMAGES_LIST:
	        		// A new builder is assigned rather than emptied in place; the task reads the
	        		// field when its background work starts.
	        		imageIds = new StringBuilder();
	    			isPullTorefreshUplaodedImage = true;
	    			giubut = new GetImagesUploadedByUserTask();
	    			giubut.execute(null, null);
	    			
					break;
					
	        	case LIKED_IMAGES_LIST:
	        		likedIds = new StringBuilder();
	    			isPullTorefreshLikedImage = true;
	    			glit = new GetLikedImagesTask();
	    			glit.execute(null, null);
					break;
					
	        	case FAVOURITE_IMAGES_LIST:
	        		favouritesIds = new StringBuilder();
	    			isPullTorefreshfavouriteImage = true;
	    			gfit = new GetFavouriteImagesTask();
	    			gfit.execute(null, null);
					break;
					
	        	case COMMENTED_IMAGES_LIST:
	        		commentedIds = new StringBuilder();
	    			isPullTorefreshcommenteImage = true;
	    			gcit = new GetCommentedImagesTask();
	    			gcit.execute(null, null);
					break;

				default:
					break;

				}	
	        	if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
	        }
	    });

	}

	/**
	 * Builds the adapter for the top tab. Image lists are wrapped as they are, so later additions
	 * to the same list object show after notifyDataSetChanged. A list replaced by a new object
	 * needs this method to run again.
	 */
	public void tabsRadioGroupCheckedChanged(int checkedId) {
		switch (checkedId) {
			case R.id.images_radiobutton: {
				// The adapter is given the list object itself, not a copy.
				adapter = new CustomeMainPageListMyProfile(MyProfileActivity.this,
						R.layout.custome_main_page_list, uploadedByUser,
						"uploadedImages", oicl,
						isSelfUser);
				Log.v("LOLPics", "uploadedByUser::" + uploadedByUser.toString());
				// The footer is removed first and added back only if more images exist, e.g. a
				// total of 25 with 10 loaded adds it, while 10 of 10 does not.
				try {
					listView.removeFooterView(loadMoreView);
				} catch (Exception e1) {
				}
				try {
					if (imagesCountUploadedByUser > adapter.getCount()) {
						listView.addFooterView(loadMoreView);
					}
				} catch (Exception e) {
				}
				
				if (uploadedByUser.size() == 0) {
					emtyViewMessage.setText("");
					
					
				}

				listView.setAdapter(adapter);

				listShown = UPLOADED_BY_USER_IMAGES_LIST;
				pullToRefreshListView.onRefreshComplete();
				break;
			}
			// The activity tab has no list of its own; it shows whichever activity list the
			// subgroup has checked.
			case R.id.activity_radiobutton: {
				userActivitiesRadioGroup.setVisibility(View.VISIBLE);
				activityRadioGroupCheckedChanged(userActivitiesRadioGroup
						.getCheckedRadioButtonId());
				
				
				break;
			}
			case R.id.pic_logs_radiobutton: {
				// The add-pic-log button uses isSelfUser here, not the id check in
				// setValuesToViews.
				addPicLogButton.setVisibility(isSelfUser ? View.VISIBLE : View.GONE);
				try {
					listView.removeFooterView(loadMoreView);
				} catch (Exception e1) {
				}
				// guplt is set here and never cleared in this class, so pic logs are fetched at
				// most once per screen instance; later visits reuse userPicLogsList.
				if (guplt == null) {
					guplt = new GetUserPicLogTask();
					guplt.execute();
				}
				// The adapter is built on the current, possibly empty, list. GetUserPicLogTask
				// replaces the list object, and its onPostExecute replays the tab to wrap the new
				// one.
				picLogAdapter = new CustomeSubcribeCategoryList(MyProfileActivity.this,
						R.layout.customelist_subscribe_category, userPicLogsList, false);
				listView.setAdapter(picLogAdapter);
				listShown = PIC_LOG_LIST;
				pullToRefreshListView.onRefreshComplete();
				break;
			}
			

			default:
				break;
		}
	}

	/**
	 * Builds the adapter for the checked activity list, with the same footer rule as the uploads
	 * tab. A fetch task for that list is still running while its field (glit, gfit, gcit) is
	 * non-null, because each task nulls it in onPostExecute.
	 */
	public void activityRadioGroupCheckedChanged(int checkedId) {
		switch (checkedId) {

			case R.id.likes_radiobutton: {
				adapter = new CustomeMainPageListMyProfile(MyProfileActivity.this,
						R.layout.custome_main_page_list, likedImagesList,
						"liked", oicl, isSelfUser);

				try {
					listView.removeFooterView(loadMoreView);
				} catch (Exception e1) {
				}
				Log.v("", "imagesCountLiked: " + imagesCountLiked);
				try {
					if (imagesCountLiked > adapter.getCount()) {
						listView.addFooterView(loadMoreView);
					}
				} catch (Exception e) {
				}	
				
				// Setting the empty view makes the list show emtyViewMessage whenever the adapter
				// has no rows; its text is chosen below.
				if (likedImagesList.size() == 0) {
						 try{
							 emtyViewMessage.setText("");
							 listView.setEmptyView(emtyViewMessage);
						 }catch (Exception e) {}							 							
					}				
				listView.setAdapter(adapter);			
				listShown = LIKED_IMAGES_LIST;
				// A running fetch opens the shared dialog and blanks the empty text. A finished
				// fetch shows the "no likes" text, which is visible only when the list is empty.
				if (glit != null) {
					// break leaves only the switch, so onRefreshComplete at the end still runs.
					if (pd != null && pd.isShowing()){
						break;
					}
					pd = ProgressDialog.show(MyProfileActivity.this, "", "Please wait...", true,true);
					emtyViewMessage.setText("");
				}else {
					emtyViewMessage.setText(getString(R.string.no_likes));
				}
				break;
			}
			case R.id.favourites_radiobutton: {
				adapter = new CustomeMainPageListMyProfile(MyProfileActivity.this,
						R.layout.custome_main_page_list, favouriteImagesList,
						"favorite", oicl,
						isSelfUser);
				try {
					listView.removeFooterView(loadMoreView);
				} catch (Exception e1) {				
				}
				try {
					if (imagesCountFavourite > adapter.getCount()) {
						listView.addFooterView(loadMoreView);
					}
				} catch (Exception ex) {				
				}

				
				if (favouriteImagesList.size() == 0) {
					emtyViewMessage.setText("");
					listView.setEmptyView(emtyViewMessage);
					
				}
				listView.setAdapter(adapter);

				listShown = FAVOURITE_IMAGES_LIST;
				if (gfit != null) {
					if (pd != null && pd.isShowing()){
						break;
					}
					pd = ProgressDialog.show(MyProfileActivity.this, "", "Please wait...", true,true);
					emtyViewMessage.setText("");
				}else {
					emtyViewMessage.setText(getString(R.string.no_favorites));
				}
				break;
			}
			case R.id.comments_radiobutton: {
				adapter = new CustomeMainPageListMyProfile(MyProfileActivity.this,
						R.layout.custome_main_page_list, commentedImagesList,
						"comment", oicl, isSelfUser);

				try {
					listView.removeFooterView(loadMoreView);
				} catch (Exception e1) {
				}
				try {
					if (imagesCountCommented > adapter.getCount()) {
						listView.addFooterView(loadMoreView);
					}
				} catch (Exception ex) {
				}
				
				
				if (commentedImagesList.size() == 0) {
					emtyViewMessage.setText("");
					listView.setEmptyView(emtyViewMessage);
					
				}
				listView.setAdapter(adapter);

				listShown = COMMENTED_IMAGES_LIST;
				if (gcit != null) {
					if (pd != null && pd.isShowing()){
						break;
					}
					pd = ProgressDialog.show(MyProfileActivity.this, "", "Please wait...", true,true);
					emtyViewMessage.setText("");
				}else {
					emtyViewMessage.setText(getString(R.string.no_comments));
				}
				break;
			}
			default:
				break;
		}
		// Always runs, so a pull gesture that led to a tab rebuild stops its spinner.
		pullToRefreshListView.onRefreshComplete();
	}

	/**
	 * Looks up every header view and the list, and wires the load-more footer. It must run before
	 * setListenersOnViews, which uses these fields.
	 */
	private void inflateViewsFromXml() {

		 // load_more_footer.xml
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more_footer, null);
		Button loadMoreButton = (Button)loadMoreView.findViewById(R.id.load_more_button);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// isLoadMore stops a pending refresh flag from clearing the list in
				// doInBackground, so the new page is appended. The fetch tasks clear it again.
				isLoadMore = true;

				// The dialog opens before the task starts, so the task's onPreExecute sees it
				// showing and does not open a second one.
				try {
					pd = ProgressDialog.show(MyProfileActivity.this, "",
							getString(R.string.please_wait), true,	true);
				} catch (Exception e) {
				}
				// Each branch starts the next page for the visible list; the task sends that
				// list's id builder with the request.
				switch (listShown) {
					case UPLOADED_BY_USER_IMAGES_LIST:
						isUploadPicListClear = false;
						giubut = new GetImagesUploadedByUserTask();
						giubut.execute(null, null);
						break;
					case LIKED_IMAGES_LIST:
						islikeToListClear = false;
						glit = new GetLikedImagesTask();
						glit.execute(null, null);
						break;

					case FAVOURITE_IMAGES_LIST:
						islikeToListClear = false;
						gfit = new GetFavouriteImagesTask();
						gfit.execute(null, null);
						break;
					case COMMENTED_IMAGES_LIST: {
						gcit = new GetCommentedImagesTask();
						gcit.execute(null, null);
						break;
					}

					default:
						break;
				}

			}
		});

		progressBarRelativeLayout = (RelativeLayout) findViewById(R.id.progress_bar_relativelayout);

		userPhotoImageButton = (ImageButton) findViewById(R.id.user_photo_imagebutton);
		changePhotoButton = (Button) findViewById(R.id.change_photo_button);

		followUnfollowButton = (Button) findViewById(R.id.follow_unfollow_button);
		blockUnblockButton = (Button) findViewById(R.id.block_unblock_button);
		followersListButton = (Button) findViewById(R.id.followers_button);
		followingListButton = (Button) findViewById(R.id.following_button);
		addPicLogButton = (Button)findViewById(R.id.add_pic_log_button);

		userNameTextView = (TextView) findViewById(R.id.user_name_textview);
		memberSinceTextView = (TextView) findViewById(R.id.member_since_textview);

		followersCountTextView = (TextView) findViewById(R.id.followers_count_textview);
		followingCountTextView = (TextView) findViewById(R.id.following_count_textview);
		txtFollowersCount = (TextView) findViewById(R.id.txtFollowersCount);

		tabsRadioGroup = (RadioGroup) findViewById(R.id.tabs_radiogroup);
		userActivitiesRadioGroup = (RadioGroup) findViewById(R.id.user_activities_radiogroup);
		userActivitiesRadioGroup.setVisibility(View.GONE);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		// The inner ListView; every adapter, footer and empty-view call in this class goes to it.
		listView = pullToRefreshListView.getRefreshableView();

		// Four position keepers share one list view; each saves and restores under its own key.
		uploadedLvp = new ListViewPosition(listView, "uploaded");
		uploadedLvp.setAdjustOffset(false);
		commentedLvp = new ListViewPosition(listView, "commented");
		commentedLvp.setAdjustOffset(false);
		likedLvp = new ListViewPosition(listView, "liked");
		likedLvp.setAdjustOffset(false);
		favouritesLvp = new ListViewPosition(listView, "favourited");
		favouritesLvp.setAdjustOffset(false);
	}

	/**
	 * Shared click handler for the header buttons. Offline it only warns, and no screen opens or
	 * request starts.
	 */
	@Override
	public void onClick(View v) {

		// check internet connection
		if (!Common.isOnline(getApplicationContext())) {
			Common.showAlert(this, "LOL Gifs",
					getString(R.string.make_sure_you_are_connected_to_internet));
		} else {

			switch (v.getId()) {

				case R.id.add_pic_log_button:{

					Intent addPicLogIntent = new Intent(this, AddPicLogActivity.class);
					addPicLogIntent.putExtra("user", loggedInUser);
					startActivity(addPicLogIntent);
					break;
				}

				// Opens the photo viewer with the shown member, whether or not it is one's own
				// profile.
				case R.id.user_photo_imagebutton: {

					Intent photoViewerIntent = new Intent(this, UserPhotoViewerActivity.class);
					photoViewerIntent.putExtra("user", user);
					startActivity(photoViewerIntent);
					break;
				}
				case R.id.change_photo_button: {
					showPopUpChangePic();
					break;
				}

				case R.id.follow_unfollow_button: {
					// A guest is sent to LOL_PicActivity instead of the follow request. The action
					// string follows the current flag: "removefollower" when following, else
					// "makefollower".
					if (loggedInUser != null) {

						// user id "0" is not a real account
						if (!loggedInUser.getUserId().equalsIgnoreCase("0"))
							new FollowUnFollowTask().execute((following ? "removefollower" : "makefollower"));
					} else {
						// Same guest handling as the follow button; a logged-in user with id "0"
						// gets no action at all.
						Intent logInIntent = new Intent(MyProfileActivity.this,
								LOL_PicActivity.class);
						startActivity(logInIntent);
					}
					break;
				}

				case R.id.block_unblock_button: {
					if (loggedInUser != null) {

						// user id "0" is not a real account
						if (!loggedInUser.getUserId().equalsIgnoreCase("0"))
							new BlockUnblockTask()
									.execute((blocked ? "removeblockuser" : "blockuser"));
					} else {
						Intent logInIntent = new Intent(MyProfileActivity.this,
								LOL_PicActivity.class);
						startActivity(logInIntent);
					}
					break;
				}

				case R.id.followers_button: {
					// isFollAction makes the next onResume reload the details, so counts changed
					// on the list screen show here.
					isFollAction = true;
					Intent followersIntent = new Intent(this, BlockListActivity.class);
					followersIntent.putExtra("user", user);
					followersIntent.putExtra("title", "Followers");
					startActivity(followersIntent);
					break;
				}

				case R.id.following_button: {
					isFollAction = true;
					Intent followingIntent = new Intent(this, BlockListActivity.class);
					followingIntent.putExtra("user", user);
					followingIntent.putExtra("title", "Following");
					startActivity(followingIntent);
					break;
				}
			}
		}
	}

	
	/**
	 * Handles the gallery, camera, crop and picture-detail results. Nothing happens unless the
	 * result is RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This local path is separate from the imagePath field; only the crop branch writes the
		// field.
		String imagePath=null;
		super.onActivityResult(requestCode, resultCode, data);
		boolean imageSelected = false;
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			
			// A gallery pick returns a content URI in data. It is turned into a file path and sent
			// to RotateImageActivity, whose result comes back as REQ_CROP.
			case REQ_FROM_GALLERY:
					if(data != null){
						imageUri = data.getData();
						Log.i(TAG, "Images selected: "+imageUri);
						imageSelected = true;
					}else{
						Log.i(TAG, "DATA IS NULL");
					}
				
					// imageUri keeps its old value when data is null, but imageSelected stays
					// false, so no crop starts.
					if(imageUri != null) {
						imagePath =Common.getRealPathFromURI(this, imageUri);
						if(imageSelected){
							
							Log.v("in on Activity Result","Image is selected");
							try {
								Intent intent = new Intent(this,RotateImageActivity.class);
								intent.putExtra("image-path", imagePath);
								intent.putExtra("scale", true);		// set true for scaling
								startActivityForResult(intent, REQ_CROP);
								
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
						
				
				break;
			// The camera wrote to the URI made in getPhotoFromCamera, so that stored imageUri is
			// read here instead of the result intent.
			case REQ_PHOTO_CAMERA:
					
					Log.i(TAG, "Images selected: "+imageUri);
					imageSelected = true;
					
					if(imageUri != null) {
						imagePath =Common.getRealPathFromURI(this, imageUri);
						if(imageSelected){
							Log.v("in on Activity Result","Image is selected");
							try {
								Intent intent = new Intent(this, RotateImageActivity.class);
								intent.putExtra("image-path", imagePath);
								intent.putExtra("scale", true);		// set true for scaling
								startActivityForResult(intent, REQ_CROP);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
				
				break;
			
			// The field is set here so onResume and UpdatePhotoTask see the cropped path. The
			// photo preview is shown at once, and the flag makes the next onResume start the
			// upload.
			case REQ_CROP:
				
				this.imagePath = data.getStringExtra("image-path");
				imagePath = this.imagePath;
				
				try {
					// The bitmap is scaled to at most 600 x 600 using the parent activity's
					// context when this screen is embedded in one.
					bmp = Common.getScaledBitmap(getParent() != null ? getParent() : this, imagePath, 600, 600);
				 BitmapDrawable	bmd = new BitmapDrawable(bmp);		
				 userPhotoImageButton.setImageDrawable(bmd);
				executePhotoUpdaterTask = true;
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
				
			// Result of the picture detail screen started by the item click. The adapter's list
			// type picks which list to replace with the returned one. That list's id builder is
			// rebuilt from the per-type id and the footer is re-checked.
			case 12:			
				
				try {
					// Removed up front so each branch below can add it back once at most.
					listView.removeFooterView(loadMoreView);
				} catch (Exception e1) {
				}
				Log.v("LOLPics", "type of list::" + adapter.getImageListType());
				if (adapter.getImageListType().equalsIgnoreCase("liked")) {
					
					likedImagesList = data
							.getParcelableArrayListExtra("arraylist_of_images");

					adapter = new CustomeMainPageListMyProfile(MyProfileActivity.this,
							R.layout.custome_main_page_list, likedImagesList,
							"liked", oicl, isSelfUser);
					
					listView.setAdapter(adapter);
					// Rebuilt from each image's like id, joined with ", ", e.g. like ids 3 and 7
					// give "3, 7", so the next page request matches the returned list.
					likedIds.setLength(0);
					for (Image i : likedImagesList) {
						if (likedIds.length() > 0){
							likedIds.append(", ");
						}
						likedIds.append(i.getLikeId());
					}
					try {
						if (imagesCountLiked > adapter.getCount()) {
							listView.addFooterView(loadMoreView);
						}
					} catch (Exception e) {
					}
					
				} else if (adapter.getImageListType().equalsIgnoreCase(
						"comment")) {
					
					commentedImagesList = data
							.getParcelableArrayListExtra("arraylist_of_images");

					adapter = new CustomeMainPageListMyProfile(MyProfileActivity.this,
							R.layout.custome_main_page_list, commentedImagesList,
							"comment", oicl, isSelfUser);
					
					listView.setAdapter(adapter);
					commentedIds.setLength(0);
					for (Image i : commentedImagesList) {
						if (commentedIds.length() > 0){
							commentedIds.append(", ");
						}
						commentedIds.append(i.getCommentId());
					}
					try {
						if (imagesCountCommented > adapter.getCount()) {
							listView.addFooterView(loadMoreView);
						}
					} catch (Exception e) {
					}
					
				} else if (adapter.getImageListType().equalsIgnoreCase(
						"uploadedImages")) {					
					
					uploadedByUser = data.getParcelableArrayListExtra("arraylist_of_images");
					// Unlike the other three branches, the uploads branch falls back to an empty
					// list when the extra is missing.
					if (uploadedByUser == null) {
						uploadedByUser = new ArrayList<Image>();
					}

					adapter = new CustomeMainPageListMyProfile(MyProfileActivity.this,
							R.layout.custome_main_page_list, uploadedByUser,
							"uploadedImages", oicl, isSelfUser);
					
					listView.setAdapter(adapter);
					imageIds.setLength(0);
					for (Image i : uploadedByUser) {
						if (imageIds.length() > 0){
							imageIds.append(", ");
						}
						imageIds.append(i.getId());
					}
					try {
						if (imagesCountUploadedByUser > adapter.getCount()) {
							listView.addFooterView(loadMoreView);
						}
					} catch (Exception e) {
					}
					
				} else if (adapter.getImageListType().equalsIgnoreCase(
						"favorite")) {					
					
					favouriteImagesList = data
							.getParcelableArrayListExtra("arraylist_of_images");

					adapter = new CustomeMainPageListMyProfile(MyProfileActivity.this,
							R.layout.custome_main_page_list, favouriteImagesList,
							"favorite", oicl, isSelfUser);
					
					listView.setAdapter(adapter);
					favouritesIds.setLength(0);
					for (Image i : favouriteImagesList) {
						if (favouritesIds.length() > 0){
							favouritesIds.append(", ");
						}
						favouritesIds.append(i.getFavoriteId());
					}
					try {
						if (imagesCountFavourite > adapter.getCount()) {
							listView.addFooterView(loadMoreView);
						}
					} catch (Exception e) {
					}
					
				}
				
				// Sets the adapter chosen above again; with an unknown list type this keeps the
				// existing adapter.
				listView.setAdapter(adapter);
				Log.v("LOLPics", "Image list obtained is****" + likedImagesList);
				Log.v("LOLPics", "Image list size is****" + likedImagesList.size());
				break;

			default:
				break;
			}
			
		}
		
	}
	
	
	/**
	 * Opens a full-width popup, 283 dp tall, at the bottom of the profile layout to pick the new
	 * photo's source.
	 */
	public void showPopUpChangePic() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final PopupWindow pw = new PopupWindow(inflater.inflate(
				R.layout.get_image, null, false), getWindowManager()
				.getDefaultDisplay().getWidth(), (int) Common.dipToPixel(
				getApplicationContext(), 283), true);
		pw.setAnimationStyle(R.style.Animation_Popup);

		pw.showAtLocation(findViewById(R.id.layoutProfile), Gravity.BOTTOM, 0, -1);
		View v = pw.getContentView();

		 btnFromCamera = (Button) v.findViewById(R.id.btnCameraGetImage);
		 btnFromCamera.setOnClickListener(new OnClickListener() {

			private boolean succes;
			
			@Override
			public void onClick(View v) {
				// Both source buttons close the popup only after the launch method reports
				// success; those methods always return true.
				succes = getPhotoFromCamera();
				if(succes){
					pw.dismiss();
				}
				
			}
		});

		btnFromGallery = (Button) v.findViewById(R.id.btnGallery);
		 btnFromGallery.setOnClickListener(new OnClickListener() {

				private boolean succes;
				
				@Override
				public void onClick(View v) {
					succes = getPhotoFromGallery();
					if(succes){
						pw.dismiss();
					}
					
				}
			});

		btnCancel = (Button) v.findViewById(R.id.btnCancelImagePopup);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();

			}
		});

	}
	/**
	 * Opens the system picker on internal storage when external storage is not mounted; the result
	 * comes back as REQ_FROM_GALLERY.
	 */
	protected boolean getPhotoFromGallery() {
		
		 if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			 startActivityForResult(new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.INTERNAL_CONTENT_URI), REQ_FROM_GALLERY);
		 } else {
			 startActivityForResult(new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_FROM_GALLERY);
		 }

		return true;
	}

	/**
	 * Creates a MediaStore entry first and hands its URI to the camera as EXTRA_OUTPUT, so the
	 * photo is written there. The URI is kept in imageUri for onActivityResult.
	 */
	protected boolean getPhotoFromCamera() {
		
		ContentValues values = new ContentValues();
		// The title is the current time's text with colons and spaces removed, plus ".jpg".
		String fileName = Calendar.getInstance().getTime().toString()
				.replace(":", "").replace(" ", "")
				+ ".jpg";
		values.put(MediaStore.Images.Media.TITLE, fileName);
		values.put(MediaStore.Images.Media.DESCRIPTION, "LOL");
		try {
			imageUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				} catch (Exception e) {
						// If the external entry cannot be created, the internal store is tried. If
						// that fails too, an alert asks for a memory card.
						try{
						imageUri = getContentResolver().insert(
								MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
						}catch (Exception e1) {
							Common.showAlert(this, "", "Please insert the memory card before using the camera.");
						}
			
			
		}
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, REQ_PHOTO_CAMERA);
		
		return true;
		
	}

	/**
	 * Picks the empty-list text for the visible list, and sets the empty view, only when that list
	 * has no items. The pic-log list is left untouched.
	 */
	private void setEmptyViewMessage() {

		emtyViewMessage = (TextView) findViewById(R.id.emptytext);
		if (commentedImagesList.size() == 0 && listShown == COMMENTED_IMAGES_LIST) {
			emtyViewMessage.setText(getString(R.string.no_comments));
			listView.setEmptyView(emtyViewMessage);
		} else if (likedImagesList.size() == 0 && listShown == LIKED_IMAGES_LIST) {
			emtyViewMessage.setText(getString(R.string.no_likes));
			listView.setEmptyView(emtyViewMessage);
		} else if (favouriteImagesList.size() == 0 && listShown == FAVOURITE_IMAGES_LIST) {
			emtyViewMessage.setText(getString(R.string.no_favorites));
			listView.setEmptyView(emtyViewMessage);
		} else if (uploadedByUser.size() == 0 && listShown == UPLOADED_BY_USER_IMAGES_LIST) {
			emtyViewMessage.setText(getString(R.string.no_images));
			listView.setEmptyView(emtyViewMessage);
		}

	}

	/**
	 * Joins every image id with ", " and drops the trailing separator, e.g. ids 4 and 9 give "4,
	 * 9, " trimmed to "4, 9"; an empty list gives an empty builder.
	 */
	private StringBuilder getCommaSeparatedListOfIds(ArrayList<Image> images) {

		StringBuilder ids = new StringBuilder();
		for (Image i : images) {
			ids.append(i.getId() + ", ");
		}

		if (ids.length() > 0) {
			ids = new StringBuilder(ids.substring(0, ids.length() - 2));
		}
		return ids;
	}

	/**
	 * Parses one page of images. The type string chooses which total-count field is written. Every
	 * per-item field is optional and defaults to "". Any JSONException at the top level returns
	 * the items gathered so far, possibly none.
	 */
	private ArrayList<Image> getImagesListFromJson(String response, String type) {

		ArrayList<Image> temp = new ArrayList<Image>();
		try {
			JSONObject mainJson = new JSONObject(response);

			// get the total number of images of this list type
			if (type.equalsIgnoreCase("images_uploadedbyuser")) {
				// total_count arrives as a string and is turned into an Integer; the footer checks
				// compare it with the adapter's row count.
				imagesCountUploadedByUser = Integer.valueOf(mainJson.getString("total_count"));
			} else if (type.equalsIgnoreCase("getLikeList")) {
				imagesCountLiked = Integer.valueOf(mainJson.getString("total_count"));
			} else if (type.equalsIgnoreCase("getFavoritesList")) {
				imagesCountFavourite = Integer.valueOf(mainJson.getString("total_count"));
			} else if (type.equalsIgnoreCase("getCommentsList")) {
				imagesCountCommented = Integer.valueOf(mainJson.getString("total_count"));
			}
			JSONArray jsonArray = mainJson.getJSONArray("data");

			// The loop only reads each item; the list is merged into the screen's lists by the
			// calling task.
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject json = jsonArray.getJSONObject(i);
				String imageId = "";
				try {
					imageId = json.getString("imageid");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"imageid\")");
					e.printStackTrace();
				}
				String id = "";
				try {
					id = json.getString("id");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"id\")");
					e.printStackTrace();
				}
				String pictureId = "";
				try {
					pictureId = json.getString("pictureid");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"pictureid\")");
					e.printStackTrace();
				}

				String description = "";
				try {
					description = json.getString("description");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"description\")");
					e.printStackTrace();
				}

				String comment = "";
				try {
					comment = json.getString("comment");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"comment\")");
					e.printStackTrace();
				}

				String categoryId1 = "";
				try {
					categoryId1 = json.getString("categoryid");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"categoryid\")");
					e.printStackTrace();
				}

				String userId1 = "";
				try {
					userId1 = json.getString("userid");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"userid\")");
					e.printStackTrace();
				}

				String imageUrl = "";
				try {
					imageUrl = json.getString("imageurl");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"imageurl\")");
					e.printStackTrace();
				}

				String rate = "";
				try {
					rate = json.getString("rate");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"rate\")");
					e.printStackTrace();
				}

				String numOfRate = "";
				try {
					numOfRate = json.getString("numberofrate");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"numberofrate\")");
					e.printStackTrace();
				}

				String numOfDownload = "";
				try {
					numOfDownload = json.getString("numberofshare");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"numberofshare\")");
					e.printStackTrace();
				}

				String numOfComment = "";
				try {
					numOfComment = json.getString("numberofcomment");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"numberofcomment\")");
					e.printStackTrace();
				}

				String createdDate = "";
				try {
					createdDate = json.getString("createddate");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"createddate\")");
					e.printStackTrace();
				}

				String attribution = "";
				try {
					attribution = json.getString("attribution");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"attribution\")");
					e.printStackTrace();
				}

				String status = "";
				try {
					status = json.getString("status");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"status\")");
					e.printStackTrace();
				}

				String publishTime = "";
				try {
					publishTime = json.getString("publishtime");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"publishtime\")");
					e.printStackTrace();
				}
				
				String appearmainapp = "";
				try {
					appearmainapp = json.getString("appearmainapp");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"publishtime\")");
					e.printStackTrace();
				}

				String username = "";
				try {
					username = json.getString("username");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"username\")");
					e.printStackTrace();
				}

				String timeago = "";

				try {
					timeago = json.getString("timeago");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"timeago\")");
					e.printStackTrace();
				}

				String categoryName = "";

				try {
					categoryName = json.getString("categoryname");
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"categoryname\")");
					e.printStackTrace();
				}
				// As a side effect, every non-empty like, favourite and comment id is appended to
				// the shared builders, whatever list type is being parsed.
				try {
					String likedId = json.getString("likeid");
					if (!TextUtils.isEmpty(likedId)) {
						if (likedIds.length() > 0){
							likedIds.append(", ");
						}
						likedIds.append(likedId);
					}
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"likeid\")");
					e.printStackTrace();
				}
				
				try {
					String favouriteId = json.getString("favoriteid");
					if (!TextUtils.isEmpty(favouriteId)) {
						if (favouritesIds.length() > 0){
							favouritesIds.append(", ");
						}
						favouritesIds.append(favouriteId);
					}
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"favoriteid\")");
					e.printStackTrace();
				}

				String commentId = "";
				try {
					commentId = json.getString("commentid");
					if (!TextUtils.isEmpty(commentId)) {
						if (commentedIds.length() > 0){
							commentedIds.append(", ");
						}
						commentedIds.append(commentId);
					}
				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"commentid\")");
					e.printStackTrace();
				}

				// The per-image copies of these ids are read again here, so the Image carries them
				// even when the builders above skipped an empty value.
				String likeId = "";
				try {
					likeId = json.getString("likeid");

				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"likeid\")");
					e.printStackTrace();
				}

				String favoriteId = "";
				try {
					favoriteId = json.getString("favoriteid");

				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"favoriteid\")");
					e.printStackTrace();
				}

				String publishonprofile = "";
				try {
					publishonprofile = json.getString("publishonprofile");

				} catch (JSONException e) {
					Log.d(TAG, "json.getString(\"favoriteid\")");
					e.printStackTrace();
				}

				// When a category id comes without a name, the name is looked up in the app-wide
				// category list. indexOf depends on Category.equals matching an object that has
				// only its id set; no match leaves the name empty.
				if (!TextUtils.isEmpty(categoryId1) && TextUtils.isEmpty(categoryName)) {
					MyApplication ma = (MyApplication) getApplication();
					Category c = new Category();
					c.setCategoryId(categoryId1);
					int index = ma.getCategories().indexOf(c);
					if (index >= 0) {
						categoryName = ma.getCategories().get(index).getCategoryName();
					}
				}

				// The image id is the first non-empty of pictureid, imageid and id, e.g. pictureid
				// "" and imageid "51" give "51".
				Image image = new Image(TextUtils.isEmpty(pictureId) ? (TextUtils
						.isEmpty(imageId) ? id : imageId) : pictureId, description, categoryId1,
						userId1, imageUrl, rate, numOfRate, numOfDownload, numOfComment,
						createdDate, attribution, status, publishTime,appearmainapp, username, timeago, categoryName);
				image.setCommentId(commentId);
				image.setLikeId(likeId);
				image.setFavoriteId(favoriteId);
				image.setComment(comment);
				image.setPublishonprofile(publishonprofile);
				Log.v("LOLPics", "image favoriteId is::******" + favoriteId);
				if (image != null)
					temp.add(image);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return temp;
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Opens a 270 dp bottom popup reusing the popupcancel layout: its two buttons are relabelled
	 * to report the profile photo or the member.
	 */
	public void showPopUp() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final PopupWindow pw = new PopupWindow(inflater.inflate(
				R.layout.popupcancel, null, false), getWindowManager()
				.getDefaultDisplay().getWidth(), (int) Common.dipToPixel(
				getApplicationContext(), 270), true);
		pw.setAnimationStyle(R.style.Animation_Popup);

		pw.showAtLocation(findViewById(R.id.layoutProfile), Gravity.BOTTOM, 0, -1);
		View v = pw.getContentView();

		Button btnBackPrev = (Button) v.findViewById(R.id.btnbackToPrev);
		// Reporting the photo passes the member and the photo's relative URL; it does not check
		// login.
		btnBackPrev.setText("Report Profile Picture");
		btnBackPrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyProfileActivity.this,ReportImage.class);
				intent.putExtra("user",user);
				intent.putExtra("from", "profile");
				intent.putExtra("lol_image_path", user.getImageUrl());
				startActivity(intent);
				pw.dismiss();

			}
		});

		Button btnBackToMain = (Button) v.findViewById(R.id.btnBackToMain);
		btnBackToMain.setText("Report Member");
		btnBackToMain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reporting the member requires a real logged-in user; a guest or id "0" is sent
				// to LOL_PicActivity, and the popup stays open.
				if (loggedInUser != null) {
					// user id "0" is not a real account
					if (!loggedInUser.getUserId().equalsIgnoreCase("0")) {
						Intent intent = new Intent(MyProfileActivity.this, ReportUSer.class);
						intent.putExtra("user", user);
						intent.putExtra("from", "profile");
						startActivity(intent);
						pw.dismiss();
					} else {
						Intent intent = new Intent(MyProfileActivity.this, LOL_PicActivity.class);
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent(MyProfileActivity.this, LOL_PicActivity.class);
					startActivity(intent);
				}

			}
		});

		Button btnCancel = (Button) v.findViewById(R.id.btnCancelPopupCAncel);
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pw.dismiss();

			}
		});

	}

	/**
	 * Detaches the real adapter by setting an empty ArrayAdapter, and clears the in-memory image
	 * cache; onResume sets the adapter back.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		listView.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				android.R.layout.simple_list_item_1));
		try {
			il.clearAllInMemoryImages();
		} catch (Exception e) {}
		try {
			il.clearAllInMemoryImages();
		} catch (Exception e) {}


	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; the scroll position is saved as the screen
		// leaves the front.
		unregisterReceiver(receiver); 
		saveListViewPosition();
		
	}
	
	
	/**
	 * Saves the scroll position of the visible image list; nothing is saved on the pic-log tab.
	 */
	private void saveListViewPosition(){
		switch (listShown) {
		case UPLOADED_BY_USER_IMAGES_LIST:
			uploadedLvp.save();
			break;
		case LIKED_IMAGES_LIST:
			likedLvp.save();
			break;
		case FAVOURITE_IMAGES_LIST:
			favouritesLvp.save();
			break;
		case COMMENTED_IMAGES_LIST:
			commentedLvp.save();
			break;

		default:
			break;
		}
		
	}
	

	/**
	 * Clears both loaders' memory caches and resets the stored list position to 0, so the next
	 * open starts at the top. commit writes synchronously.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("LOLPics", "On destroy of myProfile::");
		try {
			lil.clearAllInMemoryImages();
		} catch (Exception e) {
		}
		try {
			il.clearAllInMemoryImages();
		} catch (Exception e) {
		}

		pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("positionMyProfileActivity", 0);
		editor.commit();						
	}

	/**
	 * islikeToListClear is set false by the load-more handler and not read elsewhere in this
	 * class.
	 */
	protected boolean islikeToListClear = true;
	protected boolean isLoadMore = false;
	/**
	 * Raised when the followers or following list is opened, and lowered by onResume after it
	 * restarts the details task.
	 */
	private boolean isFollAction = false;
	/**
	 * Sends "blockuser" or "removeblockuser" for the shown member, with the current user (or "0")
	 * as "blocker_userid". A reply of "true" flips blocked and refreshes the buttons.
	 */
	private class BlockUnblockTask extends BaseAsyncTask<String, Void, String> {

		@Override
		public void internetNotConnected() {
			Common.showAlert(MyProfileActivity.this, "LOL Gifs", 
					getString(R.string.make_sure_you_are_connected_to_internet));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The overlay is shown only if the task was not cancelled before starting.
			if (!isCancelled()) {
				progressBarRelativeLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected String doInBackground(String... action) {
			
			String response = null;
			// A timeout or other failure leaves response null, and onPostExecute then shows the
			// connection message.
			try {
				response = ConnectionToHttp.executePostRquest("http://api.example/app/api/getDataV5.php?",
						getNameValuePairsForAction(action[0]));
				
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException ec) {
				ec.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				isIoException = true;
			}
			return response;
		}

		private List<NameValuePair> getNameValuePairsForAction(String action) {
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("action", action));
			
			// id of user who is to be blocked
			if (userId != null) {
				// userId is used when set, otherwise the id of the user object.
				nameValuePairs.add(new BasicNameValuePair("userid", userId));
			} else {
				nameValuePairs.add(new BasicNameValuePair("userid", user.getUserId()));
			}
			// id of logged in user who blocks another user
			nameValuePairs.add(new BasicNameValuePair("blocker_userid", (loggedInUser == null ? "0"
					: loggedInUser.getUserId())));
			return nameValuePairs;
		}

		@Override
		public void onPostExecute(String response) {
			// The helper receives the current flag and returns its new value, which is stored back
			// for the next failure.
			if (response == null) {
				isIoException = Common.showExceptionMessage(MyProfileActivity.this, isIoException);
				pullToRefreshListView.onRefreshComplete();
			} else {
				
				boolean error = true;
				try {
					// Boolean.parseBoolean never throws; only "true" in any case counts as
					// success, so a reply like "1" or an error text shows the unexpected-response
					// alert.
					if (Boolean.parseBoolean(response))
						error = false;
					else
						error = true;
				} catch (Exception e) {
				}
				if (error) {
					Common.showAlert(MyProfileActivity.this, "", getString(R.string.server_returned_unexpected_response));
				} else {
					// toggle blocked
					blocked = !blocked;
					// An alert is shown only when a block was added; unblocking changes the
					// buttons silently.
					if (blocked){
						Common.showAlert(MyProfileActivity.this, getString(R.string.lol_pics), user.getUserName() + " has been added to your block list.");
					}
				}
				
				updateListsRelatedInfo();
			}
			progressBarRelativeLayout.setVisibility(View.GONE);
			// Attaches the empty text view once; later calls find it already set and leave it.
			if (listView.getEmptyView() == null) {
				listView.setEmptyView(findViewById(R.id.emptytext));
			}
		}
	}


	/**
	 * Sends "makefollower" or "removefollower" with the shown member's userId and the current user
	 * (or "0") as "follower_userid". On "true" it flips following and updates the follower count
	 * locally, with no second request.
	 */
	private class FollowUnFollowTask extends BaseAsyncTask<String, Void, String> {

		@Override
		public void internetNotConnected() {
			Common.showAlert(MyProfileActivity.this, "LOL Gifs", 
					getString(R.string.make_sure_you_are_connected_to_internet));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!isCancelled()) {
				progressBarRelativeLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected String doInBackground(String... action) {

			String response = null;
			try {
				response = ConnectionToHttp.executePostRquest("http://api.example/app/api/getDataV5.php?",
						getNameValuePairsForAction(action[0]));

			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException ec) {
				ec.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				isIoException = true;
			}
			return response;
		}

		private List<NameValuePair> getNameValuePairsForAction(String action) {
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("action", action));
			// id of user who is to be followed
			nameValuePairs.add(new BasicNameValuePair("userid", userId));
			// id of logged in user who follows
			nameValuePairs.add(new BasicNameValuePair("follower_userid",
					(loggedInUser == null ? "0" : loggedInUser.getUserId())));
			return nameValuePairs;
		}

		@Override
		public void onPostExecute(String response) {
			if (response == null) {
				isIoException = Common.showExceptionMessage(MyProfileActivity.this, isIoException);
				pullToRefreshListView.onRefreshComplete();
			} else {
				boolean error = true;
				try {
					if (Boolean.parseBoolean(response))
						error = false;
					else
						error = true;
				} catch (Exception e) {
				}
				if (error) {
					Common.showAlert(MyProfileActivity.this, "", getString(R.string.server_returned_unexpected_response));
				} else {
					// toggle follow
					following = !following;
					// update count of followers
					int noOffollowes = Integer.parseInt(user.getFollowersCount()); 
					// The new count is the stored count plus or minus one. Example: "4" and a
					// follow give 5 with the label "Followers". "1" and an unfollow give 0 with
					// "Follower", because the singular label covers every count up to 1.
					if (following){
		
						Common.showAlert(MyProfileActivity.this, getString(R.string.lol_pics),
								"You are now following " + user.getUserName() + ".");	
						
						
							++noOffollowes;							
							if (noOffollowes <= 1) {
								txtFollowersCount.setText("Follower");
							}else {
								txtFollowersCount.setText("Followers");
							}
							followersCountTextView.setText(String.valueOf(noOffollowes));
						
						
					} else {
						--noOffollowes;
						if (noOffollowes <= 1) {
							txtFollowersCount.setText("Follower");
						}else {
							txtFollowersCount.setText("Followers");
						}
						followersCountTextView.setText(String.valueOf(noOffollowes));
					}
					// Written back to user so later redraws of the header show the adjusted count.
					user.setFollowersCount(String.valueOf(noOffollowes));
					
				}
				
				// Runs on success or error, so the button labels always match the flags.
				updateListsRelatedInfo();
			}
			progressBarRelativeLayout.setVisibility(View.GONE);
			if (listView.getEmptyView() == null) {
				listView.setEmptyView(findViewById(R.id.emptytext));
			}
		}
	}

	/**
	 * Non-null only while a comments fetch is running; activityRadioGroupCheckedChanged reads it
	 * to decide whether to show the dialog.
	 */
	private GetCommentedImagesTask gcit;
	
	/**
	 * Fetches a page of the member's commented images. The page is parsed into temp in the
	 * background and appended to commentedImagesList on the UI thread in onPostExecute.
	 */
	private class GetCommentedImagesTask extends BaseAsyncTask<String, Void, String> {
		

		ArrayList<Image> temp = new ArrayList<Image>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Saves the scroll position before the list grows, so the restore posted at the end
			// returns to it.
			commentedLvp.save();
			// An open dialog, e.g. from the load-more button, is reused. Otherwise one opens only
			// if the comments subtab is visible.
			if (pd != null && pd.isShowing()) {				
					}else {
				if (tabsRadioGroup.getCheckedRadioButtonId() == R.id.activity_radiobutton
						&& userActivitiesRadioGroup.getCheckedRadioButtonId() == R.id.comments_radiobutton) {

					try {
						pd = ProgressDialog.show(MyProfileActivity.this, "", getString(R.string.please_wait),
								true, true);
					} catch (Exception e) {}

				}
			}

		}

		@Override
		public void internetNotConnected() {
			Common.showAlert(MyProfileActivity.this, "LOL Gifs",
					getString(R.string.make_sure_you_are_connected_to_internet));
			if (pd != null && pd.isShowing()) {
				if (tabsRadioGroup.getCheckedRadioButtonId() == R.id.activity_radiobutton
						&& userActivitiesRadioGroup.getCheckedRadioButtonId() == R.id.comments_radiobutton) {
					pd.dismiss();
				}
			}

		}
		
		@Override
		protected String doInBackground(String... action) {
			
			String response = null;

			// A pull-to-refresh starts a new list object here, before the request; a load-more
			// keeps the list and appends.
			if (isPullTorefreshcommenteImage) {
				if (!isLoadMore) {
					commentedImagesList = new ArrayList<Image>();
				}
				isPullTorefreshcommenteImage = false;
			}
			
			try {
			
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action", "getCommentsList"));
				nameValuePairs.add(new BasicNameValuePair("userid",(userId)));
				nameValuePairs.add(new BasicNameValuePair("mainapp", "1"));
				// The ids gathered so far go with the request; getImagesListFromJson keeps
				// extending the same builder as this page is parsed.
				nameValuePairs.add(new BasicNameValuePair("commentids", commentedIds.toString()));
				response = ConnectionToHttp.executePostRquest("http://api.example/app/api/getDataV5.php?", nameValuePairs );
				temp = getImagesListFromJson(response, "getCommentsList");
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException ec) {
				ec.printStackTrace();
				isConnectTimeoutException = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return response;
		}

		
		public void onPostExecute(String response) {
						
			// Cleared first, so the tab rebuild below finds no pending fetch and sets the "no
			// comments" text.
			gcit = null;
			lastCount = commentedImagesList.size();
			// The page is merged on the UI thread whether or not the tab is visible, so switching
			// to it later shows the data.
			commentedImagesList.addAll(temp);
			pullToRefreshListView.onRefreshComplete();			
			
			// Alerts, adapter rebuild and dialog handling happen only while the comments subtab is
			// the one on screen.
			if (tabsRadioGroup.getCheckedRadioButtonId() == R.id.activity_radiobutton
					&& userActivitiesRadioGroup.getCheckedRadioButtonId() == R.id.comments_radiobutton) {

				
				if (response == null) {	
					if (isConnectTimeoutException) {
						Common.showAlert(MyProfileActivity.this, getString(R.string.lol_pics),
								getString(R.string.Unable_to_connect));

						isConnectTimeoutException = false;
					} else {
						
						Common.showAlert(MyProfileActivity.this, "",
								getString(R.string.make_sure_you_are_connected_to_internet));
					}

				} else {
					// Replaying the checked tab rebuilds the adapter around the grown list and
					// re-checks the footer.
					tabsRadioGroupCheckedChanged(tabsRadioGroup.getCheckedRadioButtonId());
				}
				if (pd != null && pd.isShowing()) {
					if (tabsRadioGroup.getCheckedRadioButtonId() == R.id.activity_radiobutton
							&& userActivitiesRadioGroup.getCheckedRadioButtonId() == R.id.comments_radiobutton) {
						pd.dismiss();
					}
				}
				
				if (adapter != null) {
					
					adapter.notifyDataSetChanged();
					// Posted so the restore runs after the list has laid out its new rows;
					// isLoadMore is cleared at the same time.
					listView.post(new Runnable() {
						@Override
						public void run() {
							if (isLoadMore) {
								isLoadMore = false;
							}
							if (listShown == COMMENTED_IMAGES_LIST) {
								commentedLvp.restore();
							}
						}
					});
				}		
			}
			
		}
	}

	/**
	 * Non-null only while a favourites fetch is running.
	 */
	private GetFavouriteImagesTask gfit;
	
	/**
	 * Same flow as the comments task for favourites. A null reply always shows the connection
	 * alert here, even after a timeout.
	 */
	private class GetFavouriteImagesTask extends BaseAsyncTask<String, Void, String> {

		ArrayList<Image> temp = new ArrayList<Image>();

		@Override
		public void internetNotConnected() {
			// Also stops the pull-to-refresh spinner, which would otherwise keep turning without a
			// reply.
			try {
				pullToRefreshListView.onRefreshComplete();
			} catch (Exception e) {}
			Common.showAlert(MyProfileActivity.this, "LOL Gifs",
					getString(R.string.make_sure_you_are_connected_to_internet));
			if (pd != null && pd.isShowing()) {
				if (tabsRadioGroup.getCheckedRadioButtonId() == R.id.activity_radiobutton
						&& userActivitiesRadioGroup.getCheckedRadioButtonId() == R.id.favourites_radiobutton) {
					pd.dismiss();
				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Position is saved before the page arrives, for the restore posted in onPostExecute.
			favouritesLvp.save();
			if (pd != null && pd.isShowing()) {				
					}else {
				if (tabsRadioGroup.getCheckedRadioButtonId() == R.id.activity_radiobutton
						&& userActivitiesRadioGroup.getCheckedRadioButtonId() == R.id.favourites_radiobutton) {

						try {
							pd = ProgressDialog.show(MyProfileActivity.this, "", getString(R.string.please_wait),
									true, true);
						} catch (Exception e) {}

				}
			}
			
		}
		
		@Override
		protected String doInBackground(String... action) {
			String response = null;

			// A refresh starts a new list object unless a load-more is in progress.
			if (isPullTorefreshfavouriteImage) {
				if (!isLoadMore) {
					favouriteImagesList = new ArrayList<Image>();
				}
				isPullTorefreshfavouriteImage = false;
			}

			try {
			
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action", "getFavoritesList"));
				nameValuePairs.add(new BasicNameValuePair("userid",(userId)));
				nameValuePairs.add(new BasicNameValuePair("mainapp", "1"));
				// The ids gathered so far go with the request as "favoriteids".
				nameValuePairs.add(new BasicNameValuePair("favoriteids", favouritesIds.toString()));
				response = ConnectionToHttp.executePostRquest("http://api.example/app/api/getDataV5.php?", nameValuePairs);
				temp = getImagesListFromJson(response, "getFavoritesList");
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException ec) {
				ec.printStackTrace();
				isConnectTimeoutException = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
						
			return response;
		}
		

		
		public void onPostExecute(String response) {

			// Cleared before the tab rebuild so the "no favorites" text is used instead of the
			// dialog.
			gfit = null;
			lastCount = favouriteImagesList.size();
			favouriteImagesList.addAll(temp);
			pullToRefreshListView.onRefreshComplete();
					
			// UI work happens only while the favourites subtab is visible; otherwise the merged
			// list waits for the next tab switch.
			if (tabsRadioGroup.getCheckedRadioButtonId() == R.id.activity_radiobutton
					&& userActivitiesRadioGroup.getCheckedRadioButtonId() == R.id.favourites_radiobutton) {

				if (response == null) {
					Common.showAlert(MyProfileActivity.this, "",
							getString(R.string.make_sure_you_are_connected_to_internet));
				} else {
					tabsRadioGroupCheckedChanged(tabsRadioGroup.getCheckedRadioButtonId());
				}
				if (pd != null && pd.isShowing()) {
					if (tabsRadioGroup.getCheckedRadioButtonId() == R.id.activity_radiobutton
							&& userActivitiesRadioGroup.getCheckedRadioButtonId() == R.id.favourites_radiobutton) {
						pd.dismiss();
					}
				}
				
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					listView.post(new Runnable() {
						@Override
						public void run() {
							if (isLoadMore) {
								isLoadMore = false;
							}
							if (listShown == FAVOURITE_IMAGES_LIST) {
								favouritesLvp.restore();
							}
						}
					});
				}		
			}
			
		}
	}

	/**
	 * Non-null only while an uploads fetch is running; onResume and the refresh and load-more
	 * handlers assign it.
	 */
	private GetImagesUploadedByUserTask giubut;

	/**
	 * Fetches a page of the member's uploads. Unlike the other list tasks, it builds the merged
	 * list in the background, and onPostExecute rebuilds the adapter and the id builder directly
	 * when the images tab is shown.
	 */
	private class GetImagesUploadedByUserTask extends BaseAsyncTask<String, Void, String> {

		ArrayList<Image> temp = new ArrayList<Image>();
		/**
		 * Stores the last request failure; it is only written in this class.
		 */
		Exception e;

		@Override
		public void internetNotConnected() {
			try {
				pullToRefreshListView.onRefreshComplete();
			} catch (Exception e) {}
			Common.showAlert(MyProfileActivity.this, "LOL Gifs",
					getString(R.string.make_sure_you_are_connected_to_internet));
			if (pd != null && pd.isShowing()) {
				if (tabsRadioGroup.getCheckedRadioButtonId() == R.id.images_radiobutton) {
					try {
						pd.dismiss();
					} catch (Exception e) {
					}

				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			uploadedLvp.save();
			if (pd != null && pd.isShowing()) {				
			}else {
				// The dialog is opened only when the images tab is visible and none is open yet.
				if (tabsRadioGroup.getCheckedRadioButtonId() == R.id.images_radiobutton) {

					try {
						pd = ProgressDialog.show(MyProfileActivity.this, "", getString(R.string.please_wait),
								true, true);
					} catch (Exception e) {}

				}
			}

		}

		@Override
		protected String doInBackground(String... action) {

			String response = null;

			// A refresh replaces the list with a new empty one unless a load-more is running.
			if (isPullTorefreshUplaodedImage) {
				if (!isLoadMore) {
					uploadedByUser = new ArrayList<Image>();
				}
				isPullTorefreshUplaodedImage = false;
			}

			try {
			
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action", "images_uploadedbyuser"));
				nameValuePairs.add(new BasicNameValuePair("userid",(userId)));
				nameValuePairs.add(new BasicNameValuePair("mainapp", "-1"));
				// exclude image ids already loaded
				nameValuePairs.add(new BasicNameValuePair("excludeimageids",imageIds.toString()));
				// "excludeimageids" carries the ids already shown; onPostExecute rebuilds that
				// builder from the full list.
				response = ConnectionToHttp.executePostRquest("http://api.example/app/api/getDataV5.php?", nameValuePairs);
				
				temp = getImagesListFromJson(response, "images_uploadedbyuser");

				// lastCount is the size before this page is appended, e.g. 10 before a second page
				// of 10.
				lastCount = uploadedByUser.size();
				// a copy, as the adapter shows the old list until onPostExecute hands it this one
				uploadedByUser = new ArrayList<Image>(uploadedByUser);
				uploadedByUser.addAll(temp);
				// Ten images count as a full page; the flag is only logged.
				addFooterToUploadedImagesList = (temp.size() >= 10) ? true
					: false;
				
			} catch (IllegalStateException e) {
				this.e = e;				
				e.printStackTrace();
			} catch (ConnectTimeoutException ec) {
				this.e = ec;
				ec.printStackTrace();
				isConnectTimeoutException = true;
			} catch (IOException e) {
				this.e = e;
				e.printStackTrace();
				
			}
			return response;
		}

		
		public void onPostExecute(String response) {

			// isLoadMore is cleared here at once, unlike the other list tasks, which clear it in
			// their posted runnable.
			giubut = null;
			isLoadMore = false;
				
			Log.v("LOLPics", "uplaoded by user" + String.valueOf(addFooterToUploadedImagesList));
			pullToRefreshListView.onRefreshComplete();
			
			// While the activity tab is shown, only setEmptyViewMessage runs; the data waits for
			// the images tab.
			if (tabsRadioGroup.getCheckedRadioButtonId() == R.id.activity_radiobutton) {
				// do not execute this for activities fragment.

			} else {

				if (uploadedByUser.size() == 0) {
					listView.setEmptyView(emtyViewMessage);

				}

				Log.v("LOLPics", "uploadedByUser::" + uploadedByUser.toString());
				// Rebuilt from every loaded image's id, skipping empty ones, e.g. ids "8", "" and
				// "12" give "8, 12".
				imageIds = new StringBuilder();
				for (Image i : uploadedByUser) {
					String id = i.getId();
					if (!TextUtils.isEmpty(id)) {

						if (imageIds.length() > 0) {
							imageIds.append(", ");
						}

						imageIds.append(id);
					}
				}
				if (response == null) {					
					Common.showAlert(MyProfileActivity.this, "",
							getString(R.string.make_sure_you_are_connected_to_internet));
				} else {
					// On the pic-log tab, replaying that tab rebuilds its own adapter; only the
					// images tab gets the new uploads adapter here.
					if (tabsRadioGroup.getCheckedRadioButtonId() != R.id.images_radiobutton) {
						tabsRadioGroupCheckedChanged(tabsRadioGroup.getCheckedRadioButtonId());
					} else {

						adapter = new CustomeMainPageListMyProfile(MyProfileActivity.this,
								R.layout.custome_main_page_list, uploadedByUser,
								"uploadedImages", oicl, isSelfUser);
						Log.v("LOLPics", "uploadedByUser::" + uploadedByUser.toString());
						try {
							listView.removeFooterView(loadMoreView);
						} catch (Exception e1) {
						}
						try {
							// The footer appears while the server total exceeds the rows loaded.
							if (imagesCountUploadedByUser > adapter.getCount()) {
								listView.addFooterView(loadMoreView);
							}
						} catch (Exception e) {
						}

						listView.setAdapter(adapter);
						if (uploadedByUser.size() == 0) {
							emtyViewMessage.setText(getString(R.string.no_images));
						}
						listShown = UPLOADED_BY_USER_IMAGES_LIST;
					}
					

				}
				if (pd != null && pd.isShowing()) {
					if (tabsRadioGroup.getCheckedRadioButtonId() == R.id.images_radiobutton) {
						try {
							pd.dismiss();
						} catch (Exception e) {
						}

					}
				}
				
				// Posted so the scroll restore runs after the new rows are laid out, and only if
				// the uploads list is still the one shown.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					listView.post(new Runnable() {
						@Override
						public void run() {
							if (listShown == UPLOADED_BY_USER_IMAGES_LIST) {
								uploadedLvp.restore();				
									
							}

						}
					});
				}
			
			}
			// Runs for every tab, so an empty uploads list still gets its "no images" text once it
			// is shown.
			setEmptyViewMessage();
		}
	}

	/**
	 * Non-null only while a likes fetch is running.
	 */
	private GetLikedImagesTask glit;
	
	/**
	 * Same flow as the comments task, for liked images, with the request sent as "getLikeList" and
	 * a "Network Error" alert title.
	 */
	private class GetLikedImagesTask extends BaseAsyncTask<String, Void, String> {

		ArrayList<Image> temp = new ArrayList<Image>();
		Exception e;

		@Override
		public void internetNotConnected() {
			Common.showAlert(MyProfileActivity.this, "LOL Gifs",
					getString(R.string.make_sure_you_are_connected_to_internet));
			if (pd != null && pd.isShowing()) {
				if (tabsRadioGroup.getCheckedRadioButtonId() == R.id.activity_radiobutton
						&& userActivitiesRadioGroup.getCheckedRadioButtonId() == R.id.likes_radiobutton) {
					try {
						pd.dismiss();
					} catch (Exception e) {
					}

				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			likedLvp.save();
			if (pd != null && pd.isShowing()) {				
					}else {
				if (tabsRadioGroup.getCheckedRadioButtonId() == R.id.activity_radiobutton
						&& userActivitiesRadioGroup.getCheckedRadioButtonId() == R.id.likes_radiobutton) {

						try {
							pd = ProgressDialog.show(MyProfileActivity.this, "", getString(R.string.please_wait),
									true, true);
						} catch (Exception e) {}

				}
			}

		}

		/**
		 * The refresh flag is read and cleared here, so a second fetch started later does not
		 * clear the list again.
		 */
		@Override
		protected String doInBackground(String... action) {

			String response = null;

			if (isPullTorefreshLikedImage) {
				if (!isLoadMore) {
					likedImagesList = new ArrayList<Image>();
				}
				isPullTorefreshLikedImage = false;
			}

			try {
			
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action", "getLikeList"));
				nameValuePairs.add(new BasicNameValuePair("userid",(userId)));
				nameValuePairs.add(new BasicNameValuePair("mainapp", "1"));
				// The ids gathered so far go with the request as "likeids".
				nameValuePairs.add(new BasicNameValuePair("likeids", likedIds.toString()));
				response = ConnectionToHttp.executePostRquest("http://api.example/app/api/getDataV5.php?", nameValuePairs);
				temp = getImagesListFromJson(response, "getLikeList");

			} catch (IllegalStateException e) {
				this.e = e;				
				e.printStackTrace();
			} catch (ConnectTimeoutException ec) {
				this.e = ec;
				ec.printStackTrace();
				isConnectTimeoutException = true;
			} catch (IOException e) {
				this.e = e;
				e.printStackTrace();
			}			
			return response;
		}
		
		public void onPostExecute(String response) {
			

			// Cleared before the tab rebuild so the "no likes" text is set instead of the dialog.
			glit = null;
			lastCount = likedImagesList.size();
			likedImagesList.addAll(temp);
			pullToRefreshListView.onRefreshComplete();			
						
			if (tabsRadioGroup.getCheckedRadioButtonId() == R.id.activity_radiobutton
					&& userActivitiesRadioGroup.getCheckedRadioButtonId() == R.id.likes_radiobutton) {

				
				if (response == null) {
					Common.showAlert(MyProfileActivity.this, "Network Error",
							getString(R.string.make_sure_you_are_connected_to_internet));
				} else {
					// Replays the tab, which rebuilds the likes adapter, re-checks the footer and
					// sets listShown.
					tabsRadioGroupCheckedChanged(tabsRadioGroup.getCheckedRadioButtonId());
				}
				
				if (pd != null && pd.isShowing()) {
					if (tabsRadioGroup.getCheckedRadioButtonId() == R.id.activity_radiobutton
							&& userActivitiesRadioGroup.getCheckedRadioButtonId() == R.id.likes_radiobutton) {
						try {
							pd.dismiss();
						} catch (Exception e) {
						}

					}
				}
				
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					listView.post(new Runnable() {
						@Override
						public void run() {
							if (isLoadMore) {
								isLoadMore = false;
							}
							if (listShown == LIKED_IMAGES_LIST) {
								likedLvp.restore();
							}
						}
					});
				}
			}
			
		}
		}

	/**
	 * Loads the shown member's details and checks block and follow status in three posts in a row.
	 * blocked and following are written straight from the background thread. A failure in the
	 * first post skips the other two, and both flags keep their old values.
	 */
	private class GetUserDetailsAsyncTask extends BaseAsyncTask<Void, Void, String> {

		Exception e;

			@Override
		public void internetNotConnected() {
			Common.showAlert(MyProfileActivity.this, "LOL Gifs", 
					getString(R.string.make_sure_you_are_connected_to_internet));
		}

		/**
		 * Shows the overlay that hides the header until the details are in.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBarRelativeLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... params) {

			String userDetails = null;
			try {
			
				// get details of user
				userDetails = ConnectionToHttp.executePostRquest("http://api.example/app/api/getDataV5.php?",
						getNameValuePairsForAction("getuserdetails"));

				// check if user being viewed is blocked by current user
				blocked = Boolean.parseBoolean(ConnectionToHttp.executePostRquest(
						"http://api.example/app/api/getDataV5.php?", getNameValuePairsForAction("checkblockuser")));

				// check if current user follows user being viewed
				List<NameValuePair> temp = getNameValuePairsForAction("checkfollower");
				// The follow check carries a "follower_userid" pair in addition to the three pairs
				// from the helper.
				temp.add(new BasicNameValuePair("follower_userid", (loggedInUser == null ? "0"
						: loggedInUser.getUserId())));
				// Any reply other than "true" counts as not following.
				following = Boolean.parseBoolean(ConnectionToHttp.executePostRquest(
						"http://api.example/app/api/getDataV5.php?", temp));

			} catch (IllegalStateException e) {
				this.e = e;
								
				e.printStackTrace();
			} catch (ConnectTimeoutException ec) {
				this.e = ec;
				ec.printStackTrace();
			} catch (IOException e) {
				this.e = e;				
				e.printStackTrace();
				isIoException = true;
			}
			return userDetails;
		}

		/**
		 * Builds the action, the shown userId, and the current user (or "0") as "blocker_userid"
		 * for each of the three posts.
		 */
		private List<NameValuePair> getNameValuePairsForAction(String action) {			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("action", action));
			nameValuePairs.add(new BasicNameValuePair("userid", userId));
			nameValuePairs.add(new BasicNameValuePair("blocker_userid", (loggedInUser == null ? "0"
					: loggedInUser.getUserId())));
			return nameValuePairs;
		}

		@Override
		public void onPostExecute(String userDetails) {
			
			userDetailsJsonResponse = userDetails;
			// Three outcomes: no reply shows the exception message and reveals the list; a reply
			// starting with "Sorry" is shown as an alert that closes the screen on dismiss, with
			// the list kept hidden; any other reply is parsed into user and the header is filled.
			if (userDetails == null) {
				Common.showExceptionMessage(MyProfileActivity.this, isIoException);
				pullToRefreshListView.onRefreshComplete();
				pullToRefreshListView.setVisibility(View.VISIBLE);
				progressBarRelativeLayout.setVisibility(View.GONE);
			} else if (userDetails.startsWith("Sorry")){
				Common.showAlert(MyProfileActivity.this, "LOL Gifs", userDetails, 
						new OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								finish();
							}
						});
				pullToRefreshListView.onRefreshComplete();
				progressBarRelativeLayout.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.INVISIBLE);
				
				
			} else {
				progressBarRelativeLayout.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				
				try {
					user = parseUserFromJson(userDetails);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setValuesToViews();
			}
			// Cleared after use, so the saved state carries it only between the assignment above
			// and this line.
			userDetailsJsonResponse = null;
			if (listView.getEmptyView() == null) {
				listView.setEmptyView(findViewById(R.id.emptytext));
			}
			// opened with only a "user_id", there is no member to show until the details arrive
			if (user == null) {
				// With no user there is nothing to draw; setValuesToViews has already hidden the
				// change-photo button.
				return;
			}
			
			// Sets the title, name and photo again after setValuesToViews, this time without the
			// loggedInUser check, so a guest also sees them.
			txtProfileName.setText(user.getUserName() + "'s profile");	
			userNameTextView.setText(user.getUserName());
			
			if (!TextUtils.isEmpty(user.getImageUrl())) {
				if (imagePath == null) {
					lil.displayImage((Common.URL_IMAGE_LIST + user.getImageUrl()), MyProfileActivity.this,
							userPhotoImageButton);
				} else {
					// load image from cache
					lil.displayImage(imagePath, MyProfileActivity.this, userPhotoImageButton);
				}
			} else {
				// Any gender other than "F", including an empty one, gets the default placeholder.
				if (user.getGender().equalsIgnoreCase("F")) {
					userPhotoImageButton.setImageResource(R.drawable.adduser_female);
				} else {
					userPhotoImageButton.setImageResource(R.drawable.adduse);
				}
			}	
			
			
			// Counts "0" and "1" use the singular label; every other value, taken as text, uses
			// the plural.
			if (user.getFollowersCount().equalsIgnoreCase("1") ||user.getFollowersCount().equalsIgnoreCase("0")) {
				txtFollowersCount.setText("Follower");
			}else {
				txtFollowersCount.setText("Followers");
			}
			
		followersCountTextView.setText(user.getFollowersCount());
		followingCountTextView.setText(user.getFollowingCount());
		
		}
	}

	/**
	 * Assigned once on the first visit to the pic-log tab and never cleared in this class.
	 */
	private GetUserPicLogTask guplt;

	/**
	 * Fetches the shown member's pic logs with "getuser_categorylist". The reply is a bare JSON
	 * array, and each item becomes one Category.
	 */
	private class GetUserPicLogTask extends BaseAsyncTask<String, Void, String> {

		@Override
		public void internetNotConnected() {
			Common.showAlert(MyProfileActivity.this, "LOL Gifs", 
					getString(R.string.make_sure_you_are_connected_to_internet));
		}
		@Override
		protected String doInBackground(String... action) {
			
			String response = null;
			try {
			
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action", "getuser_categorylist"));
				// Uses user.getUserId(), not the userId field, so it needs user to be set.
				nameValuePairs.add(new BasicNameValuePair("userid",(user.getUserId())));
				response = ConnectionToHttp.executePostRquest("http://api.example/app/api/getDataV5.php?", nameValuePairs);
				// Replaces the whole list object in the background; onPostExecute replays the tab
				// so a new adapter wraps it.
				userPicLogsList = getCategoriesListFromJson(response);

			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return response;
		}

		/**
		 * Returns every item parsed before any failure; a reply that is not a JSON array gives an
		 * empty list.
		 */
		private ArrayList<Category> getCategoriesListFromJson(String response) {
			
			ArrayList<Category> temp = new ArrayList<Category>();
			try {

				JSONArray jsonArray = new JSONArray(response);

				for (int i = 0; i < jsonArray.length(); i++) {

					String catId = null;
					String userId = null;
					String catName = null;
					String catWeight = null;
					String catStatus = null;
					String imageUr = null;
					JSONObject json = jsonArray.getJSONObject(i);
					// The fields are read in one try, so the first missing key stops the rest.
					// Example: a missing "weight" leaves weight, imageurl and enable_upload null,
					// but the category is still added.
					try {
						catId = json.getString("id");
						userId = json.getString("userid");
						catName = json.getString("name");
						catWeight = json.getString("weight");
						imageUr = json.getString("imageurl");
						catStatus = json.getString("enable_upload");
					} catch (JSONException e) {
						Log.v("LOLPicsField Not Found", "NOT FOUND");
					}
					Category category = new Category(catId, userId, catName, catWeight,
							imageUr, catStatus);

					temp.add(category);
				}

			} catch (Exception e) {
			}
			return temp;
		}

		
		public void onPostExecute(String response) {			
			// Refreshes the image adapter, which is not the one shown on the pic-log tab.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			// Chooses the timeout text by the shared flag and clears it.
			if (response == null) {
				if (isConnectTimeoutException) {
					Common.showAlert(MyProfileActivity.this, getString(R.string.lol_pics),
							getString(R.string.Unable_to_connect));

					isConnectTimeoutException = false;
				} else {
					Common.showAlert(MyProfileActivity.this, "",
							getString(R.string.make_sure_you_are_connected_to_internet));
				}
				pullToRefreshListView.onRefreshComplete();
			} else {				
				// A reply was received, so the checked tab is rebuilt, and on the pic-log tab a
				// new adapter wraps the fetched list.
				tabsRadioGroupCheckedChanged(tabsRadioGroup.getCheckedRadioButtonId());
			}
			
			if (listView.getEmptyView() == null) {
				listView.setEmptyView(findViewById(R.id.emptytext));
			}
		}
			
	}

	/**
	 * Uploads the cropped photo for the current user. On a "true" reply it fetches the user's
	 * details again to learn the new server image URL and copies it into the stored current user,
	 * loggedInUser and the shown user.
	 */
	private class UpdatePhotoTask extends BaseAsyncTask<String, Void, String> {

		@Override
		public void internetNotConnected() {
			Common.showAlert(MyProfileActivity.this, "LOL Gifs", 
					getString(R.string.make_sure_you_are_connected_to_internet));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!isCancelled()) {
				progressBarRelativeLayout.setVisibility(View.VISIBLE);
			}
			// The back button is disabled until onPostExecute so the screen cannot close
			// mid-upload.
			btnLeft.setEnabled(false);
		}

		@Override
		protected String doInBackground(String... action) {
			
			String response = null;
			try {
				// The upload always targets the stored current user, identified by user name, not
				// the shown member.
				User u = Common.getCurrentUser(getApplicationContext());
			
				List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
				nameValuePairs1.add(new BasicNameValuePair("action", "uploadavatar_byusername"));
				nameValuePairs1.add(new BasicNameValuePair("username",(u.getUserName())));
				nameValuePairs1.add(new BasicNameValuePair("imageurl", imagePath));
				// The cropped path goes as "imageurl" through executePostWithImage, on a different
				// host from the other requests.
				response = ConnectionToHttp.executePostWithImage("http://upload.example/app/api/getDataV5.php?", nameValuePairs1);

				if (response != null) {

					try {
						// Any failure in the follow-up fetch or parse is swallowed; the upload's
						// own reply still goes to onPostExecute.
						if (Boolean.parseBoolean(response)) {
							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
							nameValuePairs.add(new BasicNameValuePair("action", "getuserdetails"));
							nameValuePairs.add(new BasicNameValuePair("userid",(Common.getCurrentUser(getApplicationContext())).getUserId()));
							nameValuePairs.add(new BasicNameValuePair("blocker_userid", (u == null ? "0"
									: u.getUserId())));
							String userDetails = ConnectionToHttp.executePostRquest("http://api.example/app/api/getDataV5.php?",
									nameValuePairs);
							User temp = parseUserFromJson(userDetails);
							if (temp != null) {
								u.setImageUrl(temp.getImageUrl());
								// Saving the updated user lets later Common.getCurrentUser calls
								// return the new image URL.
								Common.setCurrentUser(getApplicationContext(), u);
								if (loggedInUser != null) {
									loggedInUser.setImageUrl(u.getImageUrl());
								}
								user.setImageUrl(u.getImageUrl());
							}
						}

					} catch (Exception e) {
					}
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException ec) {
				ec.printStackTrace();
				isConnectTimeoutException = true;
			} catch (IOException e) {
				e.printStackTrace();
			}

			return response;
		}

		private List<NameValuePair> getNameValuePairsForAction(String action) {
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("action", action));
			nameValuePairs.add(new BasicNameValuePair("username",(user.getUserName())));
			nameValuePairs.add(new BasicNameValuePair("imageurl", imagePath));
			return nameValuePairs;
		}

		
		public void onPostExecute(String response) {
			// Re-enabled first, so the back button works whatever the outcome.
			btnLeft.setEnabled(true);
			if (response == null) {
				Common.showAlert(MyProfileActivity.this, "", 
						getString(R.string.make_sure_you_are_connected_to_internet));
				pullToRefreshListView.onRefreshComplete();			
			} else {
							
				// Only "true" counts as success; any other text shows the unexpected-response
				// alert, and the header is still redrawn.
				boolean error = true;
				try {
					if (Boolean.parseBoolean(response))
						error = false;
					else
						error = true;
				} catch (Exception e) {
				}
				if (error) {
					try {
						Common.showAlert(MyProfileActivity.this, "", 
								getString(R.string.server_returned_unexpected_response));
					} catch (Exception e) {
					}
				}
				// The redraw still prefers the local imagePath, so the cropped image stays shown
				// instead of being downloaded again.
				setValuesToViews();
			}
			progressBarRelativeLayout.setVisibility(View.GONE);
			
		}
	}

	

	/**
	 * This BroadcastReceiver listens to network change and, once the network is
	 * available, reloads the user details if they are missing and refreshes the list
	 */
	public class InternetConnectionListener extends BroadcastReceiver {

		/**
		 * Acts only on a connectivity change that leaves the device online.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			Log.e("", "Broadcast recieved....");
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && Common.isOnline(context)) {
				try {
					// The details are fetched again only if no user was resolved yet, e.g. when
					// the screen opened offline.
					if (user == null) {
						if (getUserDetailsTask != null) {
							getUserDetailsTask.cancel(true);
							getUserDetailsTask = null;
						}
						new GetUserDetailsAsyncTask().execute();
					}

					// adapter may still be null before any tab was built; the surrounding catch
					// absorbs that.
					adapter.notifyDataSetInvalidated();
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		}
	}


	/**
	 * Opens the picture detail screen for an image row and the category screen for a pic-log row.
	 * Rows whose item is neither type, such as the load-more footer, are ignored.
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Log.v(TAG, "Position: " + position);
			// The item is read from listView's own adapter, which also counts footer and header
			// rows, so its position matches the one passed to this method.
			if (listView.getAdapter().getItem(position) instanceof Image) {

				hasPictureDetailsStartedActivity = true;
				// The whole list behind the adapter is sent along, and the detail screen returns
				// it under the same key for request code 12.
				ArrayList<Image> temp = adapter.getArraylistAttachedToAdapter();
				Log.v("LOLPics", "imageList" + temp.toString());
				Intent showPictureDetailIntent = new Intent(MyProfileActivity.this,
						ShowImageWebviewActivity.class);
				showPictureDetailIntent.putExtra("image",
						(Image) listView.getAdapter().getItem(position));
				// One less than the clicked position is sent; onResume adds 1 back when it reads
				// the stored position.
				showPictureDetailIntent.putExtra("positionMyProfileActivity", position - 1);
				showPictureDetailIntent.putExtra("arraylist_of_images", temp);
				showPictureDetailIntent.putExtra("Image_list_of",
						adapter.getImageListType());
				showPictureDetailIntent.putExtra("user", user);
				showPictureDetailIntent.putExtra("from_activity", "MyProfileActivity");

				// Request code 12 selects the branch of onActivityResult that replaces the list
				// named by the adapter's list type.
				startActivityForResult(showPictureDetailIntent, 12);
			} else if (listView.getAdapter().getItem(position) instanceof Category) {
				// A pic-log row opens that category's images with the shown member's user name.
				Category category = (Category) listView.getAdapter().getItem(position);

				Intent intent = new Intent(getApplicationContext(),
						ShowImageListByCategory.class);
				intent.putExtra("userName", user.getUserName());
				intent.putExtra("category", category);
				startActivity(intent);
			}
		}
	}
		
}
