/*
 * Runs a voting screen that shows pictures one at a time and sends each up- or down-vote to a
 * remote API. Each getImageForVote call posts the vote for the picture just shown, and when asked
 * it receives a batch of up to 25 pictures into imageListFromJson; downloadImages then caches
 * those files on disk. The imageCount cursor and setValues move through the batch, and subclasses
 * draw each picture through loadImage and getWebView. Before any vote, checkVotingRecord reads the
 * local vote history in DatabaseHelper and can refuse the vote. The same screen offers sharing by
 * email, SMS, Facebook and Twitter, saving to the gallery, an info popup and reporting.
 */
package com.zenredex.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.internal.SessionTracker;
import com.zenredex.com.BaseAsyncTask;
import com.zenredex.com.Image;
import com.zenredex.com.User;
import com.zenredex.com.Vote;
import com.zenredex.com.VoteWarning;
import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.zenredex.common.IoUtils;
import com.zenredex.common.Log;
import com.zenredex.common.TwitterUtils;
import com.zenredex.database.DatabaseHelper;
import com.zenredex.session.AsyncFileDownloader;
import com.zenredex.session.ConnectionToHttp;
import com.ralderio.lolgifs.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must inflate their display in inflateImageDissplayView, which runs before initViews
 * looks up the shared controls. They draw a picture in loadImage(image, count) and return the web
 * view that setValues hides once the batch is used up.
 */
public abstract class VotingBaseActivity extends BaseActivity implements OnClickListener {

	protected ImageLoader il;
	protected ProgressBar pb;
	/**
	 * Handed to Common.showExceptionMessage and replaced by its return value, so that helper can
	 * keep state between error reports.
	 */
	protected boolean isIoException;
	/**
	 * The picture the user is looking at; setValues sets it, and report, full screen, share,
	 * download and info all read it. While a batch is being parsed it briefly holds the last
	 * parsed entry.
	 */
	private Image imageParcel;

	public String id;
	/**
	 * The current batch in server order; onClick swaps in a new empty list when the cursor reaches
	 * 25.
	 */
	public ArrayList<Image> imageListFromJson;
	protected Image tempImage_p, tempImage_n;

	protected RelativeLayout rldown, rlup;
	protected ImageView ptzImageView;
	protected Button btnVoteUp, btnVoteDown;

	protected int Count;
	protected boolean isFavorite, isUnFavorite;

	protected String imageId;

	/**
	 * Set from the server status: isReached with its message when the vote limit is hit, isSuccess
	 * when the vote was accepted.
	 */
	public boolean isReached;
	public boolean isSuccess;
	public String message;
	protected LinearLayout ll;
	/**
	 * Cleared by setValues when the cursor falls outside the batch.
	 */
	public boolean hasImagesLeft = true;
	/**
	 * Filled once, on the first setValues call while it is still zero, with the starting index
	 * plus one.
	 */
	public int advanceCount = 0;
	public abstract void loadImage(Image image, int count);
	public abstract void inflateImageDissplayView();
	public abstract WebView getWebView();

	private String like, comments, downloads, description, uploaded;

	private Button btnBack, btnMore, btnInfo, downloadButton, btnFullScreen,btnAddToFavorite;
	private RelativeLayout layoutVoteDown, layoutVoteUp, layouFullScButton;

	private boolean isJellyBean = android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;

	ArrayList<AsyncFileDownloader> downloaders = null;

	/**
	 * Either -1 or 1, set in onClick before the task is built; doInBackground sends it and a
	 * successful response stores it in the local Vote record.
	 */
	private int vote;

	private ProgressDialog pd = null;

	private View v;
	private PopupWindow pw;
	private TextView txtComment, txtDownload, txtLikes, txtUplaoded, txtDescription, txtImageId, txtImageMessage;

	private User loggedInUser;
	private LinearLayout layoutVotebtn;

	private User user;
	private View btnReportImage;

	/** Twitter implementation **/

	private final Handler mTwitterHandler = new Handler();

	private SharedPreferences prefs;

	private ProgressDialog dialog;

	/**
	 * Index of the next picture to show in imageListFromJson. setValues increments it after every
	 * call, onClick resets it to 0 at 25, and a "reached" status sets it to -1 so the next
	 * setValues shows the end message.
	 */
	private int imageCount = 0;
	/**
	 * Posted to mTwitterHandler after a tweet goes out, so it runs on the thread that built the
	 * activity; it needs the dialog that sendTweet created and finishes the activity.
	 */
	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {
			Toast.makeText(getBaseContext(), "Tweet sent !", Toast.LENGTH_LONG).show();
			if (dialog.isShowing())
				dialog.dismiss();
			finish();
		}
	};

	private String token;

	/**
	 * Requested from the Facebook session when it is open but cannot yet publish.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");

	private String access_token;

	/**
	 * "YES" asks the server for a fresh batch with the next request and "NO" only records the
	 * vote. It starts as "YES" so the request from onCreate loads the first batch.
	 */
	public String loadPicture = "YES";

	private String shortUrl;

	private String userId;

	private DatabaseHelper dbHelper;

	private boolean isBelowFroyo = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;

	@Override
	protected void onCreate(Bundle arg0) {
		// Order matters: the subclass view must exist before initViews looks up controls, and
		// initViews creates imageListFromJson, which the first task's onPostExecute appends to.
		// That first task runs with no picture, so it sends an empty pictureid.
		super.onCreate(arg0);
		setContentView(R.layout.vote_webview);
		inflateImageDissplayView();

		downloaders = new ArrayList<AsyncFileDownloader>();
		initViews();
		new getImageForVote().execute();
	}

	/**
	 * A single request that carries the vote for the picture passed to execute and, depending on
	 * loadPicture, returns either a status object or a JSON array of the next batch.
	 */
	class getImageForVote extends BaseAsyncTask<Image, Void, Void> {

		private String respone;
		private WebView WEBVIEW;
		private Image votedImage;
		// whether this request loads a new batch; the screen's flag changes with the next vote
		private final String loadPictures = loadPicture;

		@Override
		public void internetNotConnected() {
			Common.showAlert(VotingBaseActivity.this, "LOL Gifs",
					getString(R.string.make_sure_you_are_connected_to_internet));

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!isCancelled()) {
				pd = new ProgressDialog(VotingBaseActivity.this);
				pd.setMessage(getString(R.string.please_wait));
				// The blocking dialog appears only while a batch loads; votes inside a batch go
				// out without it because setValues has already shown the next picture.
				if (loadPicture.equalsIgnoreCase("yes")) {
					pd.show();
				}

				// The token is read again on each run so a token stored since the last request is
				// used.
				pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
				token = pref.getString("token", "TLMV29D");
			}
		}

		@Override
		protected Void doInBackground(Image... params) {
			// execute() with no arguments, as in onCreate, gives an empty params array, so the
			// picture id is sent empty.
			Image parcelImage = params.length > 0 ? params[0] : null;
			votedImage = parcelImage;
			ArrayList<NameValuePair> arrayNameValue = new ArrayList<NameValuePair>();

			arrayNameValue.add(new BasicNameValuePair("action", "makeVoteNew"));
			if (parcelImage != null)
				arrayNameValue.add(new BasicNameValuePair("pictureid", parcelImage.getId()));
			else
				arrayNameValue.add(new BasicNameValuePair("pictureid", ""));

			if (loggedInUser != null)
				arrayNameValue.add(new BasicNameValuePair("user_id", user.getUserId()));
			else
				arrayNameValue.add(new BasicNameValuePair("user_id", ""));

			arrayNameValue.add(new BasicNameValuePair("vote", String.valueOf(vote)));
			arrayNameValue.add(new BasicNameValuePair("token", token));
			arrayNameValue.add(new BasicNameValuePair("loadPictures", loadPictures));
			// Matches the cursor limit of 25 in onClick, after which the next request asks for a
			// new batch.
			arrayNameValue.add(new BasicNameValuePair("limit", "25"));

			try {
				// If the request throws, respone stays null and onPostExecute shows the network
				// error.
				respone = ConnectionToHttp.executePostRquest("http://gifsite.example/lolgifs/api/getDataV5.php?", arrayNameValue);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@SuppressLint("ParserError")
		@Override
		public void onPostExecute(Void result) {
			JSONObject json = null;
			JSONArray jsonArray;
			pd.dismiss();
			if (respone != null) {
				try {
					// The response is tried as an object first; an array body makes this
					// constructor throw JSONException, and the catch below then parses it as the
					// batch.
					json = new JSONObject(respone);
					if (json != null) {

						String statusMessage = json.getString("status");
						if (statusMessage.equalsIgnoreCase("success")) {
							isSuccess = true;
						} else {

							try {
								String status1 = json.getString("status");
								if (status1.equalsIgnoreCase("reached")) {
									message = json.getString("message");
									isReached = true;
									// A cursor of -1 sends the following setValues call into its
									// end-of-list branch.
									imageCount = -1;

								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();

					// not a status object, so the response is the list of images to vote on
					try {
						jsonArray = new JSONArray(respone);
						// Each array element becomes an Image and is appended in server order, so
						// list index equals display order.
						for (int i = 0; i < jsonArray.length(); i++) {
							try {
								json = jsonArray.getJSONObject(i);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}

							try {
								id = json.getString("id");
								String imageDescription = json.getString("description");
								String categoryId = json.getString("categoryid");
								String userId = json.getString("userid");
								String imageUrl = json.getString("imageurl");
								String rate = json.getString("rate");
								String numOfRate = json.getString("numberofrate");
								String numOfDownload = json.getString("numberofshare");
								String numOfComment = json.getString("numberofcomment");
								String createdDate = json.getString("createddate");
								String attribution = json.getString("attribution");
								String status = json.getString("status");
								String publishTime = json.getString("publishtime");
								String appearmainapp = json.getString("appearmainapp");
								String username = json.getString("username");
								String emailId = "";
								String catagoryname = null;

								imageParcel = new Image(id, imageDescription, categoryId, userId, imageUrl, rate, numOfRate, numOfDownload,
										numOfComment, createdDate, attribution, status, publishTime, appearmainapp, username, emailId, catagoryname);
								Log.v("LOLPics", "image for vote is" + imageParcel.toString());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}

							imageListFromJson.add(imageParcel);

						}
						// Caching starts only after the whole batch is in the list, because the
						// download thread walks that list.
						downloadImages();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				// The first picture of a batch is shown here only when this request asked for a
				// batch (snapshot "yes") and the cursor is at 0, -1 or the vote succeeded.
				// Example: the onCreate load has cursor 0, so setValues(0) shows index 0 and the
				// cursor becomes 1. For "NO" requests onClick has already advanced the view.
				if ((imageCount == 0 || imageCount == -1 || isSuccess) && loadPictures.equalsIgnoreCase("yes"))
					setValues(imageCount);

				// A successful vote is stored locally so checkVotingRecord can later count it;
				// votedImage is the picture handed to execute, the one voted on.
				if (isSuccess) {
					// make entery of vote in database
					Vote voteObj = new Vote();
					voteObj.setPictureId(Integer.parseInt(votedImage.getId()));
					voteObj.setToken(token);
					if (userId == null)
						userId = "";
					voteObj.setUserId(userId);
					voteObj.setVote(vote);
					dbHelper.addVote(voteObj);
				}
			} else
				isIoException = Common.showExceptionMessage(VotingBaseActivity.this, isIoException);
		}

	}

	/**
	 * Shows the picture at count and saves its statistics for the info popup, then advances the
	 * cursor. Example: count 3 in a batch of 25 loads index 3 and leaves imageCount at 4. A count
	 * of -1, or one at or past the list size, hides the web view and controls and shows the end
	 * message instead. The cursor still increments in that case, so -1 becomes 0.
	 */
	void setValues(int count) {

		Count = count;

		if (advanceCount == 0)
			advanceCount = Count + 1;

		Log.v("LOLPics", "value of count::" + count);
		if (count != -1 && imageListFromJson.size() > 0 && count < imageListFromJson.size()) {
			Log.v("ERROR CHECK IN", "ERROR CHECK IN " + String.valueOf(imageListFromJson.size()));
			Image tempImage = imageListFromJson.get(count);

			imageParcel = imageListFromJson.get(count);
			Log.v("ERROR CHECK OUT", "ERROR CHECK OUT");
			if (tempImage != null) {
				loadImage(tempImage, count);

				comments = tempImage.getNumberofcomment();
				downloads = tempImage.getNumberofdownload();
				like = tempImage.getNumberofrate();

				uploaded = tempImage.getCreateddate();
				// Converted now so the info popup shows the already formatted text.
				uploaded = dateFormate(uploaded);

				Log.v("UPLADES DATE ::", uploaded);

				description = tempImage.getDescription();

				imageId = tempImage.getId();

				Log.v("LOLPics", "images are::" + tempImage.toString());

			}
		} else {
			hasImagesLeft = false;
			getWebView().setVisibility(View.GONE);
			txtImageMessage.setText("You have reached the end of the vote page. As LOL Gifs continues to grow and more people submit gifs, you will have many more gifs to vote on. Please keep coming back!");
			txtImageMessage.setVisibility(View.VISIBLE);
			layoutVotebtn.setVisibility(View.GONE);
			layouFullScButton.setVisibility(View.GONE);
			btnInfo.setVisibility(View.GONE);
			pb.setVisibility(View.GONE);
		}
		imageCount++;

	}

	/**
	 * Reparses the server timestamp ("yyyy-MM-dd hh:mm:ss") into "MM/dd/yyyy hh:mm:ss a". The
	 * first 10 characters are the date and character 10 is the space, so the result reads
	 * "MM/dd/yyyy at hh:mm:ss AM". On a ParseException the input comes back unchanged.
	 */
	private String dateFormate(String uploaded) {

		try {
			SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			Date date = sdfSource.parse(uploaded);
			SimpleDateFormat sdfDestination = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
			uploaded = sdfDestination.format(date);

			uploaded = uploaded.substring(0, 10) + " at " + uploaded.substring(11, uploaded.length());

			Log.v("LOLPics", "Date is converted from dd/MM/yy format to MM-dd-yyyy HH:mm:ss a");
			Log.v("LOLPics", "Converted date is : " + uploaded);
			Log.v("LOLPics", "Converted date is Seperated: ***" + String.valueOf(date.getDate()));
			Log.v("LOLPics", "Converted time is Seperated:: *****" + String.valueOf(date.getTime()));

		} catch (ParseException pe) {
			Log.v("LOLPics", "Parse Exception : " + pe);
		}
		return uploaded;
	}

	/**
	 * position must be within the current batch; ArrayList throws IndexOutOfBoundsException
	 * otherwise.
	 */
	Image getImageinImageList(int position) {
		return imageListFromJson.get(position);
	}

	void updateImageinImageList(int position, Image image) {
		imageListFromJson.set(position, image);
	}

	private void initViews() {
		ll = (LinearLayout) findViewById(R.id.layoutVoteButtons);

		rlup = (RelativeLayout) findViewById(R.id.layoutVoteUp);
		rldown = (RelativeLayout) findViewById(R.id.layoutVoteDown);

		// Cached images are sized to the screen width in pixels.
		il = new ImageLoader(VotingBaseActivity.this, Common.getCacheImagesPath(getApplicationContext()));
		il.setRequiredImageSize(getResources().getDisplayMetrics().widthPixels);

		user = getIntent().getParcelableExtra("user");

		pb = (ProgressBar) findViewById(R.id.progressBar);

		// The clip drawable is anchored on the left and clips horizontally, so the bar's level
		// fills from the left edge.
		ClipDrawable progress = new ClipDrawable(getResources().getDrawable(R.drawable.progressbar), Gravity.LEFT, ClipDrawable.HORIZONTAL);

		pb.setProgressDrawable(progress);
		pb.setBackgroundDrawable(getResources().getDrawable(R.drawable.progressbarbackground));

		pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
		// Falls back to a fixed default token when none is stored.
		token = pref.getString("token", "TLMV29D");

		btnFullScreen = (Button) findViewById(R.id.btnFullSCreen_showImage);
		btnFullScreen.setOnClickListener(this);

		downloadButton = (Button) findViewById(R.id.btnDownload);
		downloadButton.setOnClickListener(this);

		btnMore = (Button) findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);

		btnInfo = (Button) findViewById(R.id.btnInformation);
		btnInfo.setOnClickListener(this);

		btnBack = (Button) findViewById(R.id.btnBackShowImage);
		btnBack.setOnClickListener(this);

		layoutVoteDown = (RelativeLayout) findViewById(R.id.layoutVoteDown);
		layoutVoteUp = (RelativeLayout) findViewById(R.id.layoutVoteUp);
		layoutVoteDown.setOnClickListener(this);
		layoutVoteUp.setOnClickListener(this);
		txtImageMessage = (TextView) findViewById(R.id.txtMessage);
		layoutVotebtn = (LinearLayout) findViewById(R.id.layoutVoteButtons);
		layouFullScButton = (RelativeLayout) findViewById(R.id.layouFullScButton);
		btnVoteUp = (Button) findViewById(R.id.btnUpVoteArrow);
		btnVoteDown = (Button) findViewById(R.id.btnDownVoteArrow);

		btnVoteUp.setOnClickListener(this);
		btnVoteDown.setOnClickListener(this);

		// prefs keeps the same preferences for TwitterUtils.sendTweet. current_activity is written
		// here and cleared again in onDestroy.
		pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
		prefs = pref;
		editor = pref.edit();
		editor.putBoolean("firstVoteDone", true);
		editor.putString("current_activity", this.getClass().getName());

		editor.commit();

		// An intent extra wins for user, while loggedInUser always comes from the stored current
		// user; the request code and the vote record use them separately.
		if (user == null)
			user = Common.getCurrentUser(getApplicationContext());
		loggedInUser = Common.getCurrentUser(getApplicationContext());

		imageListFromJson = new ArrayList<Image>();

		btnReportImage = (View) findViewById(R.id.btnReport_showImage);
		btnReportImage.setOnClickListener(this);

		dbHelper = new DatabaseHelper(VotingBaseActivity.this);

		// userId is never left null, so database lookups and stored votes use "" for anonymous
		// voters.
		if (user != null)
			userId = user.getUserId();
		else
			userId = "";
	}

	/**
	 * Turns each channel into lowercase hex and pads single digits to two. Example: (255, 8, 0)
	 * gives "ff", "08", "00", so the result is "#ff0800". Values above 255 or below 0 give longer
	 * strings, because Integer.toHexString writes the full value (for -1, "ffffffff").
	 */
	static public String colorDecToHex(int redValue, int greenValue, int blueValue) {
		String red = Integer.toHexString(redValue);
		String green = Integer.toHexString(greenValue);
		String blue = Integer.toHexString(blueValue);

		if (red.length() == 1)
			red = "0" + red;

		if (green.length() == 1) {
			green = "0" + green;
		}

		if (blue.length() == 1) {
			blue = "0" + blue;
		}

		String colorHex = "#" + red + green + blue;

		return colorHex;
	}

	/**
	 * Copies every picture in the batch into the ImageLoader cache directory on a background
	 * thread. Each file is named by the decimal hashCode of its final URL. A failure on one
	 * picture is logged and the loop goes on with the next.
	 */
	public void downloadImages() {
		new Thread(new Runnable() {

			public void run() {
				InputStream is;
				OutputStream os;
				URL url1, url;
				File f1 = il.getCacheDir();

				if (!f1.exists()) {
					f1.mkdirs();
				}

				String filename;

				for (int a = 0; a < imageListFromJson.size(); a++) {
					try {

						url1 = new URL(Common.FULL_IMAGE_BASE_URL + URLEncoder.encode(imageListFromJson.get(a).getImageurl()));
						// URLEncoder turns spaces into '+', which are switched to %20 here, and
						// the scheme is forced to http.
						url = new URL(url1.toString().replace("+", "%20").replace("https://", "http://"));

						Log.v("LOLPics", "Downloading >>" + url.toString() + "<<");

						is = IoUtils.getStream(getApplicationContext(), url.toString());
						filename = String.valueOf(url.hashCode());
						File f = new File(il.getCacheDir(), filename);
						os = new FileOutputStream(f);
						copyStream(is, os);

						Log.v("LOLPics", "file getting downloade at::" + f.getAbsolutePath());
						os.close();
					} catch (MalformedURLException e) {
						Log.e("LOLPics", "Bad ad URL", e);
					} catch (IOException e) {
						Log.e("LOLPics", "Could not get remote ad image", e);
					} catch (Exception e) {
						Log.e("LOLPics", "Unknown exception", e);
					}

				}
			}
		}).start();
	}

	private void copyStream(InputStream is, OutputStream os) {
		try {
			byte[] buffer = new byte[2048];
			// Reads 2048-byte chunks until read returns -1 at end of stream; any exception is
			// swallowed, so the caller only learns of failure through the file's contents.
			for (int bytesRead = is.read(buffer, 0, 2048); bytesRead > 0; bytesRead = is.read(buffer, 0, 2048)) {
				os.write(buffer, 0, bytesRead);
			}
			os.flush();
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnDownload: {

				downloadButton.setEnabled(false);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Download");
				// Add the buttons
				builder.setPositiveButton("Save to library", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User clicked OK button
						downloadToGallery();
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				// Get the AlertDialog from create()
				AlertDialog alert = builder.create();
				alert.show();
				downloadButton.setEnabled(true);

			}

				break;

			case R.id.btnBackShowImage:
				finish();
				break;

			case R.id.btnInformation:
				showImageInfo(comments, downloads, like, imageId, uploaded, description);
				break;
			case R.id.btnReport_showImage: {

				Intent intent = new Intent(VotingBaseActivity.this, ReportImage.class);
				intent.putExtra("user", user);
				intent.putExtra("image", imageParcel);
				intent.putExtra("title", "Report Image");
				startActivity(intent);
			}
				break;
			case R.id.btnFullSCreen_showImage:
				showFullScreen(imageParcel);
				break;

			case R.id.btnMore:
				showPopUp();

				break;
			case R.id.layoutVoteDown:
			case R.id.btnDownVoteArrow:
				// When checkVotingRecord refuses, its alert is already up and no vote is sent;
				// that alert's OK button finishes the activity.
				if (!checkVotingRecord(userId, token))
					break;
				vote = -1;
				// A cursor of 25 means indices 0 to 24 have all been shown, so the request asks
				// for a new batch and the list and cursor are reset. Otherwise only the vote is
				// sent.
				if (imageCount == 25) {
					loadPicture = "YES";
					imageCount = 0;
					imageListFromJson = new ArrayList<Image>();
				} else
					loadPicture = "NO";

				vote = -1;
				if (Common.isOnline(this)) {
					// imageParcel is read for execute before setValues moves it on, so the vote
					// goes to the picture the user just saw; the task also takes its snapshot of
					// loadPicture when it is built here.
					new getImageForVote().execute(imageParcel);
					// a new batch shows its first picture when it arrives
					if (loadPicture.equalsIgnoreCase("NO"))
						setValues(imageCount);
				} else
					Common.showAlert(this, "Network Error", getString(R.string.make_sure_you_are_connected_to_internet));

				break;
			case R.id.layoutVoteUp:
			case R.id.btnUpVoteArrow:
				if (!checkVotingRecord(userId, token))
					break;

				if (imageCount == 25) {
					loadPicture = "YES";
					imageCount = 0;
					imageListFromJson = new ArrayList<Image>();
				} else
					loadPicture = "NO";

				vote = 1;
				if (Common.isOnline(this)) {
					new getImageForVote().execute(imageParcel);
					// a new batch shows its first picture when it arrives
					if (loadPicture.equalsIgnoreCase("NO"))
						setValues(imageCount);
				} else
					Common.showAlert(this, "Network Error",
							getString(R.string.make_sure_you_are_connected_to_internet));
				break;
		}
	}

	private void showFullScreen(Image image) {
		// gifs are shown in a web view, other images in an image view
		Intent intent;
		if (image.getImageurl().endsWith(".gif"))
			intent = new Intent(VotingBaseActivity.this, FullImageWebViewActivity.class);
		else
			intent = new Intent(VotingBaseActivity.this, FullImageActivity.class);
		intent.putExtra("image", image);
		startActivity(intent);

	}

	/**
	 * Opens a popup the full screen width and 390dp tall at the bottom. Report and bury are hidden
	 * but keep their listeners. Each share choice dismisses the popup except SMS, which leaves it
	 * open behind the messaging app.
	 */
	public void showPopUp() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final PopupWindow pw = new PopupWindow(inflater.inflate(R.layout.popup_more, null, false), getWindowManager()
				.getDefaultDisplay().getWidth(), (int) (Common.dipToPixel(getApplicationContext(), 390)), true);
		pw.setAnimationStyle(R.style.Animation_Popup);
		pw.showAtLocation(findViewById(R.id.show_image), Gravity.BOTTOM, 0, -1);

		View v = pw.getContentView();

		Button btnReportImage = (Button) v.findViewById(R.id.btnReportImageShowImage);
		Button btnBurry = (Button) v.findViewById(R.id.btnBuryImage);

		btnBurry.setVisibility(View.GONE);
		btnReportImage.setVisibility(View.GONE);

		btnReportImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VotingBaseActivity.this, ReportImage.class);
				intent.putExtra("user", user);
				intent.putExtra("image", imageParcel);
				intent.putExtra("title", "Report Image");
				startActivity(intent);
				pw.dismiss();
			}
		});
		btnBurry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(VotingBaseActivity.this, ReportImageReasonActivity.class);
				intent.putExtra("user", user);
				intent.putExtra("image", imageParcel);
				intent.putExtra("title", "Bury Image");
				startActivity(intent);
				pw.dismiss();
			}
		});

		Button btnEmail = (Button) v.findViewById(R.id.btnEmail);
		btnEmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				email(imageParcel);
				pw.dismiss();
			}
		});

		Button btnFacebook = (Button) v.findViewById(R.id.btnFacebok);
		btnFacebook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				connectToFacebook();
				pw.dismiss();

			}

		});

		Button btnTwitter = (Button) v.findViewById(R.id.btnTwiter);
		btnTwitter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				connectToTwitter();
				pw.dismiss();

			}

		});

		Button btnCancel = (Button) v.findViewById(R.id.btnCancelPopupMore);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				pw.dismiss();

			}
		});

		Button btnSms = (Button) v.findViewById(R.id.btnSMS);

		btnSms.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The "sms:" URI with no number lets the messaging app pick the recipient while
				// sms_body prefills the text.
				Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));

				sendIntent.putExtra("sms_body", "Hey, checkout the lolgif: " + Common.FULL_IMAGE_BASE_URL 
						+ imageParcel.getImageurl());

				startActivity(sendIntent);

			}
		});

	}

	/**
	 * The short link is fetched on a worker thread because it is a network call. The result is
	 * posted through a Handler built on the calling UI thread, so the chooser and alerts run
	 * there.
	 */
	public void email(final Image image) {
		final Handler handle = new Handler();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					final String url_tolink = getShortUrl();
					handle.post(new Runnable() {

						public void run() {
							try {
								// fails when no short url was returned
								new URL(url_tolink);

								Intent intent = new Intent(Intent.ACTION_SEND);
								intent.putExtra(Intent.EXTRA_SUBJECT, "Funny gif from LOL Gifs");
								intent.setType("text/html");
								intent.putExtra(Intent.EXTRA_TEXT,
										"Hello! Your friend shared a gif with you from the LOL Gifs app for Android: " + url_tolink
												+ "\n\nTo download LOL Gifs, please visit one of the links below:"
												+ "\n\nAndroid:\nhttp://apps.example/lolgifs-for-android" +
												"\n\niPhone:\nhttp://apps.example/lolgifs-for-iphone");
								Log.v("LOLPics",
										"url to send::"
												+ "Hello! Your friend shared an image with you from the LOL Pics app for Android: " + url_tolink);
								startActivity(Intent.createChooser(intent, ""));
							} catch (MalformedURLException e) {
								Common.showAlert(VotingBaseActivity.this, "LOL Gifs",
										"Sorry, it appears you are having issues with your network connections. Please try again in a few moments.");
							} catch (Exception e){
								Common.showAlert(VotingBaseActivity.this, "LOL Gifs",
										"Sorry, it appears you are having issues with your network connections. Please try again in a few moments.");
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Asks the shortening service for a link to the current picture's page and returns the raw
	 * response body, or null when the request throws.
	 */
	private String getShortUrl() {
		String result = null;

		ArrayList<NameValuePair> namevalue = new ArrayList<NameValuePair>();
		namevalue.add(new BasicNameValuePair("longurl", "http://gifsite.example/search-id-" + imageParcel.getId() + "-.html"));

		try {
			result = ConnectionToHttp.executePostRquest("http://gifsite.example/url/shorten.php?", namevalue);

		} catch (IllegalStateException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Facebook implementation methods
	 * **/
	private void connectToFacebook() {
		// Opening with allowLoginUI true can show the login screen. When the session lacks
		// publish_actions, the callback asks for it, and the callback runs again once the grant
		// arrives; the post happens on that second call.
		Session.openActiveSession(VotingBaseActivity.this, true, new Session.StatusCallback() {

			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (session.isOpened() && (session.getPermissions().contains("publish_actions"))) {
					access_token = session.getAccessToken();
					postOnWall("LOl");
				} else if (session.isOpened() && !(session.getPermissions().contains("publish_actions"))) {
					Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(VotingBaseActivity.this, PERMISSIONS);
					access_token = session.getAccessToken();

					session.requestNewPublishPermissions(newPermissionsRequest);
				}
			}
		});
	}

	/**
	 * Posts the current picture's source URL, page link and a description to the Graph API feed
	 * with the session token. A response containing "AuthException" sets error, which closes the
	 * stored session and starts login again.
	 */
	private void postOnWall(String msg) {

		new AsyncTask<Void, Void, Void>() {
			boolean error = false;

			@Override
			protected void onPreExecute() {
				dialog = ProgressDialog.show(VotingBaseActivity.this, "Facebook", "Saving to Facebook..", false);
			}

			@Override
			protected Void doInBackground(Void... params) {

				Log.v("postOnWall doInBackground@@@@@@@", "onComplete");

				List<NameValuePair> nvp = new ArrayList<NameValuePair>();
				nvp.add(new BasicNameValuePair("access_token", access_token));
				nvp.add(new BasicNameValuePair("description", "This image was shared via the LOL Gifs app for Android. To download LOL Gifs, please visit:"
						+ Uri.parse("http://gifsite.example/apps")));
				nvp.add(new BasicNameValuePair("source", Common.FULL_IMAGE_BASE_URL + URLEncoder.encode(imageParcel.getImageurl())));
				nvp.add(new BasicNameValuePair("link", "http://gifsite.example/search-id-" + imageParcel.getId() + "-.html"));

				String resp;
				try {
					resp = ConnectionToHttp.executePostWithImage("https://graph.facebook.com/me/feed?access_token=" + access_token, nvp);
					error = resp.contains("AuthException");
					Log.i("Response: ", "----------------" + resp);

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				if (dialog != null && dialog.isShowing())
					dialog.dismiss();

				if (error) {
					// drop the rejected session and log in again
					SessionTracker sessionTracker = new SessionTracker(VotingBaseActivity.this, new Session.StatusCallback() {
						public void call(Session session, SessionState state, Exception exception) {
						}
					}, null, false);

					Session openSession = sessionTracker.getOpenSession();
					if (openSession != null) {
						openSession.closeAndClearTokenInformation();
						Session.setActiveSession(null);
					}
					connectToFacebook();
				}
			}
		}.execute((Void) null, null);
	}

	/**
	 * Checks for a created and showing dialog and catches failures, for example when the window is
	 * already gone.
	 */
	public void dismissDialog() {
		if (pd != null && pd.isShowing()) {
			try {
				pd.dismiss();
			} catch (Exception e) {
				Log.e("LOLPics", "Error while dismissing dialog.");
			}
		}
	}

	/**
	 * Twitter implementation methods
	 * **/
	private void connectToTwitter() {

		// The Twitter setup activity receives the encoded image URL as tweet text; a parent
		// activity, when there is one, is used as the launching context, and SINGLE_TOP reuses an
		// instance already on top.
		String message = Common.FULL_IMAGE_BASE_URL + URLEncoder.encode(imageParcel.getImageurl());

		Intent i = new Intent(getParent() != null ? getParent() : this, TwitterSetupActivity.class);
		i.putExtra("tweet_image", message);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}

	/**
	 * The dialog goes into the shared field because mUpdateTwitterNotification dismisses it on
	 * success. Any exception from sending shows the duplicate-status toast on the UI thread and
	 * leaves the activity open.
	 */
	public void sendTweet(final String message) {
		dialog = ProgressDialog.show(this, "Twitter", "Sending Tweet...", false);
		Thread t = new Thread() {
			public void run() {

				try {

					TwitterUtils.sendTweet(prefs, message);
					mTwitterHandler.post(mUpdateTwitterNotification);
				} catch (final Exception ex) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showToast();
							if (dialog.isShowing())
								dialog.dismiss();

						}
					});

					ex.printStackTrace();
				}
			}
		};
		t.start();
	}

	private void showToast() {
		Toast.makeText(this, "Duplicate Status cannot be send", Toast.LENGTH_SHORT).show();
	}

	/** For Downloading dialog pop up **/

	public void showDownloadPopUp() {

		downloadButton.setEnabled(false);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pw = new PopupWindow(inflater.inflate(R.layout.popupdownload, null, false), getWindowManager()
				.getDefaultDisplay().getWidth(), (int) (Common.dipToPixel(getApplicationContext(), 250)), true);
		pw.setOutsideTouchable(true);
		pw.setAnimationStyle(R.style.Animation_Popup);
		pw.showAtLocation(findViewById(R.id.show_image), Gravity.BOTTOM, 0, -1);

		v = pw.getContentView();

		Button btnDownload = (Button) v.findViewById(R.id.btnDownloadPop);
		btnDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(VotingBaseActivity.this);
				builder.setTitle("Download");
				// Add the buttons
				builder.setPositiveButton("Save to library", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User clicked OK button
						downloadToGallery();
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				// Get the AlertDialog from create()
				AlertDialog alert = builder.create();
				alert.show();
				downloadButton.setEnabled(true);
				downloadButton.setBackgroundResource(R.drawable.button_bothround);
				pw.dismiss();
			}
		});

		btnAddToFavorite = (Button) v.findViewById(R.id.btnAddTofav);
		btnAddToFavorite.setVisibility(View.GONE);

		Button btnCancel = (Button) v.findViewById(R.id.btnCancelDownloadPopup);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				pw.dismiss();
				downloadButton.setEnabled(true);
				downloadButton.setBackgroundResource(R.drawable.button_bothround);
			}
		});

	}

	/**
	 * Downloads the current picture on a worker thread into Common.DOWNLOADED_IMAGES_PATH, then
	 * adds it to MediaStore and asks the media scanner to index it. The result is reported on the
	 * UI thread. A failure to connect leaves is null, so the copy loop throws and success stays
	 * false.
	 */
	private void downloadToGallery() {
		final ProgressDialog pd = ProgressDialog.show(this, "", getString(R.string.please_wait), true, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream is = null;
				URLConnection connection;
				boolean success = false;
				File downloadedFile = null;

				try {

					String urls = Common.FULL_IMAGE_BASE_URL
							+ URLEncoder.encode(imageParcel.getImageurl(), "UTF-8");

					// Spaces encoded as '+' are turned into %20; unlike downloadImages the scheme
					// is left as it is.
					connection = new URL(urls.toString().replace("+", "%20")).openConnection();
					connection.connect();
					is = new BufferedInputStream(connection.getInputStream());

				} catch (Exception ex) {
				}

				FileOutputStream out = null;
				try {
					downloadedFile = new File(Common.DOWNLOADED_IMAGES_PATH, imageParcel.getImageurl());
					// The file name comes from the server, so the resolved file must stay inside
					// the download folder. Example: a name of "../x.gif" resolves above the folder
					// and throws, so nothing is written and success stays false.
					if (!isInsideFolder(new File(Common.DOWNLOADED_IMAGES_PATH, "."), downloadedFile))
						throw new IOException("Invalid file name: " + imageParcel.getImageurl());
					out = new FileOutputStream(downloadedFile);
					byte[] buf = new byte[1024];
					long downloaded = 0;
					for (;;) {
						int len = is.read(buf);
						if (len <= 0) {
							break;
						}
						downloaded += len;

						out.write(buf, 0, len);
					}

					success = true;
				} catch (Exception ex) {
				} finally {
					try {
						// If the name check or opening the file failed, out is null, flush throws,
						// and success is forced to false.
						out.flush();
					} catch (Exception ex) {
						success = false;
					}
					try {
						if (out != null)
							out.close();
					} catch (Exception ex) {
						success = false;
					}
				}

				if (success) {
					try {
						// Retrieve a ContentResolver instance
						ContentResolver contentResolver = VotingBaseActivity.this.getContentResolver();

						// Insert the content data into the MediaStore
						MediaStore.Images.Media.insertImage(contentResolver, downloadedFile.getAbsolutePath(),
								imageParcel.getDescription(), downloadedFile.getName());

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

				// The scan starts even when the download failed; the client needs setScanner
				// before connect because onMediaScannerConnected uses the stored scanner.
				MyMediaConnectorClient client = new MyMediaConnectorClient(downloadedFile);
				MediaScannerConnection scanner = new MediaScannerConnection(VotingBaseActivity.this, client);
				client.setScanner(scanner);
				scanner.connect();

				final boolean succeeded = success;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							pd.dismiss();
						} catch (Exception ignore) {
							Log.e("LOLPics", "Error while dismissing dialog.");
						}

						if (!succeeded) {
							Common.showExceptionMessage(VotingBaseActivity.this, isIoException);
						} else {
							try {
								// show the dialog
								final AlertDialog.Builder builder = new AlertDialog.Builder(VotingBaseActivity.this);
								builder.setTitle(getString(R.string.lol_pics));
								builder.setMessage(getString(R.string.image_saved));
								builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.create().show();
							} catch (Exception ignore) {
								// failure in displaying the dialog -- but the image was saved successfully
							}
						}
					}
				});
			}

		}).start();

	}

	/**
	 * Canonical paths resolve "." and ".." segments and symbolic links before the comparison. The
	 * separator is added so a sibling with the same prefix does not match. Example: folder "/a/b"
	 * gives prefix "/a/b/", so "/a/bc/x" is rejected and "/a/b/x" is accepted.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String folderPath = folder.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
		return filePath.startsWith(prefix);
	}

	/**
	 * Write the bitmap to the file as JPEG
	 */
	private void writeFile(Bitmap bmp, File f) {
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception ignore) {
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any Exception, such as a null ptzImageView, and any Error, such as running out of
		// memory, is ignored so that the image cache below is still cleared.
		try {
			ptzImageView.setImageBitmap(null);
		} catch (Exception e) {
		} catch (Error e) {
		}
		il.clearAllInMemoryImages();

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("LOLPics", "onDestroy@@@@@@@@@@@@()ShowImage");

		// Clears the marker that initViews set to this class's name.
		getSharedPreferences("LOLPics", MODE_PRIVATE).edit().putString("current_activity", "").commit();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Forwards the callback intent to prepareToken when it is set, after giving it this
		// activity as its context.
		if (prepareToken != null)
			Log.v("LOLPics", "isRetrived TwitterSerupActivity.onNewIntent()");
		else
			Log.v("LOLPics", "NotisRetrived TwitterSerupActivity.onNewIntent()");

		Log.v("LOLPics", "TwitterSerupActivity.onNewIntent()");
		super.onNewIntent(intent);
		if (prepareToken != null) {
			prepareToken.updateContext(this);
			prepareToken.onNewIntent(intent);
		}

	}

	private PrepareRequestTokenActivity prepareToken;
	private SharedPreferences pref;
	private Editor editor;

	/**
	 * Shows a popup 320dp wide with the saved statistics appended to the labels from the layout.
	 * The attribution line is hidden when it is empty or "anonymous". Tapping it fetches the
	 * uploader's profile and opens MyProfileActivity, or shows the network error when no user
	 * comes back.
	 */
	public void showImageInfo(String comments, String downloads, String likes, String id, String uploaded, String description) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		PopupWindow pw = new PopupWindow(inflater.inflate(R.layout.popup_pictures_info, null, false),
				(int) Common.dipToPixel(getApplicationContext(), 320), getResources()
						.getDimensionPixelSize(R.dimen.info_dialog_height), true);
		pw.showAtLocation(findViewById(R.id.show_image), Gravity.CENTER_HORIZONTAL, 0, 0);

		View v = pw.getContentView();

		final PopupWindow tempPw = pw;
		Button btnOk = (Button) v.findViewById(R.id.btnOK);
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tempPw.dismiss();
			}
		});

		txtComment = (TextView) v.findViewById(R.id.txtImageComments);
		txtDownload = (TextView) v.findViewById(R.id.txtImageDownloads);
		txtLikes = (TextView) v.findViewById(R.id.txtImageLikes);
		txtUplaoded = (TextView) v.findViewById(R.id.txtImageUploaded);
		txtDescription = (TextView) v.findViewById(R.id.txtImageDescription);
		txtImageId = (TextView) v.findViewById(R.id.txtImageId);
		TextView txtAttribution = (TextView) v.findViewById(R.id.txtImageAttribution);

		if (TextUtils.isEmpty(imageParcel.getAttribution())) {
			txtAttribution.setVisibility(View.GONE);
		} else {
			if (!imageParcel.getAttribution().equalsIgnoreCase("anonymous")) {
				txtAttribution.setVisibility(View.VISIBLE);
				txtAttribution.append(imageParcel.getAttribution());
			} else {
				txtAttribution.setVisibility(View.GONE);
			}

		}

		txtAttribution.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				new BaseAsyncTask<Void, Void, User>() {

					private ProgressDialog pd = null;

					public void internetNotConnected() {
						Common.showAlert(VotingBaseActivity.this, "LOL Gifs", getString(R.string.make_sure_you_are_connected_to_internet));
					}

					protected void onPreExecute() {
						super.onPreExecute();
						if (!isCancelled()) {
							try {
								pd = ProgressDialog.show(VotingBaseActivity.this, "", getString(R.string.please_wait));
							} catch (Exception ignore) {
							}
						}
					}

					@Override
					protected User doInBackground(Void... params) {
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("action", "getuserdetails"));
						nameValuePairs.add(new BasicNameValuePair("userid", imageParcel.getUserid()));
						// "0" is sent as the blocker id when nobody is logged in.
						nameValuePairs.add(new BasicNameValuePair("blocker_userid", loggedInUser == null ? "0" : loggedInUser.getUserId()));

						String userDetails;
						User temp = null;
						try {
							userDetails = ConnectionToHttp.executePostRquest("http://gifsite.example/lolgifs/api/getDataV5.php?", nameValuePairs);
							temp = parseUserFromJson(userDetails);

						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return temp;
					}

					@Override
					public void onPostExecute(User u) {
						try {
							pd.dismiss();
						} catch (Exception ignore) {
						}

						tempPw.dismiss();
						if (u == null) {
							isIoException = Common.showExceptionMessage(VotingBaseActivity.this, isIoException);
						} else {
							Intent i = new Intent(VotingBaseActivity.this, MyProfileActivity.class);
							i.putExtra("user", u);
							startActivity(i);
						}
					}

					/**
					 * parse user object from json object received as a response to getuserdetail
					 */
					private User parseUserFromJson(String jsonString) throws JSONException {

						// The response is a JSON array and only its first element is read; an
						// empty array or missing key throws JSONException, which doInBackground
						// catches and turns into a null user.
						JSONObject json = (JSONObject) new JSONArray(jsonString).get(0);

						String userId = json.getString("id");
						String userName = json.getString("username");
						String group = "";
						String email = json.getString("email");
						String joinTime = json.getString("since_member");
						String activeKey = "";
						String imageUrl = json.getString("image_url");
						String followersCount = json.getString("follower_count");
						String followingCount = json.getString("following_count");
						String superFan = json.getString("superfan");
						User u = new User(userId, userName, group, email, joinTime, activeKey, imageUrl, followersCount, followingCount, superFan, "","");

						return u;
					}
				}.execute((Void) null, null);
			}
		});
		txtComment.append(comments);
		txtDownload.append(downloads);
		txtLikes.append(likes);
		txtUplaoded.append(uploaded);
		txtDescription.append(description);
		txtImageId.append(id);

	}

	/** MediaScanner implementation **/

	public class MyMediaConnectorClient implements MediaScannerConnection.MediaScannerConnectionClient {

		/**
		 * Must be set through setScanner before connect, because onMediaScannerConnected scans
		 * through it and onScanCompleted disconnects it.
		 */
		private MediaScannerConnection _scanner = null;
		private final File _file;

		public MyMediaConnectorClient(File file) {
			_file = file;
		}

		@Override
		public void onMediaScannerConnected() {
			_scanner.scanFile(_file.getAbsolutePath(), null);
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			Log.i("LOLPics", "Finished scanning!");
			_scanner.disconnect();
		}

		public void setScanner(MediaScannerConnection scanner) {
			this._scanner = scanner;
		}

	}

	/**
	 * A one-argument overload with an empty body; pictures are drawn through the abstract
	 * two-argument loadImage.
	 */
	public void loadImage(Image ci) {
	}

	/**
	 * Checks local vote history for this user and token before a vote and returns false to refuse
	 * it. Warning level 2 blocks voting until more than 24 hours have passed, then clears both
	 * records. Level 1 clears after 24 hours or more; before that, more than 15 down-votes raises
	 * the level to 2 and blocks. With no warning, leading down-votes are counted and exactly 10
	 * sets level 1. The alert shown on refusal finishes the activity when dismissed.
	 */
	public boolean checkVotingRecord(String userId, String token) {

		int downVotes = 0;
		int noOfDownvoteInFirstCase = 0;
		VoteWarning voteWarning = dbHelper.getWarnType(userId, token);
		if (userId == null)
			userId = "";
		int warnType = voteWarning.getWarnType();
		int hrs = voteWarning.getHr();

		Log.v("LOLPics", "warnType is::**" + String.valueOf(warnType));

		if (warnType == 2) {
			if (hrs > 24) {
				dbHelper.deleteVotesRecord(userId, token);
				dbHelper.deleteWarningRecord(userId, token);

				return true;
			} else {
				showAlert(VotingBaseActivity.this, getString(R.string.lol_pics), "It appears that you are down-vote trolling by simply clicking the down-vote button on every gif. This is strictly prohibited. LOL Gifs relies on real votes from users to determine which images to feature on the main page. Please come back in 24 hours and try again. If you down-vote troll multiple times, you may be permanently suspended from using LOL Gifs.");
				return false;
			}
		}
		else if (warnType == 1) {
			if (hrs >= 24) {
				dbHelper.deleteVotesRecord(userId, token);
				dbHelper.deleteWarningRecord(userId, token);
				return true;
			} else {
				downVotes = dbHelper.getNoOfDownVotesFifteenCount(userId, token);
				Log.v("LOLPics", "*****downVotes is getNoOfDownVotesFifteenCount::" + String.valueOf(downVotes));
				if (downVotes > 15) {
					dbHelper.deleteVotesRecord(userId, token);
					dbHelper.addVoteWarning(userId, token, 2);
					showAlert(VotingBaseActivity.this, getString(R.string.lol_pics), "It appears that you are down-vote trolling by simply clicking the down-vote button on every gif. This is strictly prohibited. LOL Gifs relies on real votes from users to determine which images to feature on the main page. Please come back in 24 hours and try again. If you down-vote troll multiple times, you may be permanently suspended from using LOLGifs.");
					return false;
				} else {
					return true;
				}
			}
		}

		else {
			ArrayList<Integer> arrayVotes = dbHelper.getVoteArray(userId, token);

			// count the down-votes before the first up-vote
			for (int i = 0; i < arrayVotes.size(); i++) {
				if (arrayVotes.get(i) == 1)
					break;
				else
					noOfDownvoteInFirstCase++;
			}

			Log.v("LOLPics", "downVotes is::" + String.valueOf(noOfDownvoteInFirstCase));

			if (noOfDownvoteInFirstCase == 10) {
				dbHelper.deleteVotesRecord(userId, token);
				dbHelper.addVoteWarning(userId, token, 1);

				showAlert(VotingBaseActivity.this, "Warning",
						"Down-vote trolling is not allowed on LOL Gifs. Please fairly rate the images.");
				return false;
			} else {
				return true;
			}
		}

	}

	/**
	 * Whatever activity is passed in builds the dialog, but OK always finishes this activity.
	 */
	void showAlert(Activity a, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(a);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.lol_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
