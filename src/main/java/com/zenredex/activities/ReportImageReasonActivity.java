/*
 * Collects a free-text reason and sends one of three reports on a background task. It sends a bury
 * request when the title extra is "Bury Image", a profile-image report when "from" is "profile",
 * and an image report otherwise. The title extra sets both the screen label and the request, so
 * callers must supply it. A successful bury opens the image view with the same extras, and a
 * successful image report closes this screen. A profile report closes both this screen and
 * ReportImage whatever the response.
 */
package com.zenredex.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenredex.com.BaseAsyncTask;
import com.zenredex.com.Image;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.zenredex.common.TrueFalseResponse;
import com.ralderio.lolgifs.R;

import java.util.ArrayList;

public class ReportImageReasonActivity extends BaseActivity {

	private TextView txtTitle;
	private Button btnBack;
	private Button btnSend;
	private EditText edtReason;
	private User user;
	private Image image;
	private String title;
	private String reason;
	private String imgUrl;
	/**
	 * Written in doInBackground and read in onPostExecute to choose the next step; stays false
	 * unless a request returns true.
	 */
	private boolean response = false;
	private User loggedInUser;
	private int temp;
	private ArrayList<Image> imageList = null;
	private String fromActivity;
	private boolean isReportProfileImage;
	private boolean isBelowFroyo = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
	private Button btnInapproContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.reason_report_image);

		Intent intent = getIntent();

		image = intent.getParcelableExtra("image");
		imgUrl = intent.getStringExtra("lol_image_path");
		user = intent.getParcelableExtra("user");
		fromActivity = intent.getStringExtra("from");

		if (loggedInUser == null) {
			loggedInUser = Common.getCurrentUser(getApplicationContext());
		}

		if (fromActivity != null) {
			if (fromActivity.equalsIgnoreCase("profile")) {
				isReportProfileImage = true;
			} else {
				isReportProfileImage = false;
			}
		}

		// When no user is stored, the main screen opens and finish is called, but onCreate still
		// goes on to set up the title bar and the text field.
		if ((loggedInUser == null) || (loggedInUser.getUserId().equalsIgnoreCase("0"))) {
			loggedInUser = Common.getCurrentUser(getApplicationContext());
			if (loggedInUser == null) {

				Intent i = new Intent(this, LOL_PicActivity.class);
				startActivity(i);
				finish();
			}
		}
		title = intent.getStringExtra("title");
		imageList = intent.getParcelableArrayListExtra("arraylist_of_images");

		LolTitleBar ltb = new LolTitleBar(this, getString(R.string.lol_back), getString(R.string.done));
		ltb.setTitle(title);
		ltb.setRightButtonText(getString(R.string.send));

		edtReason = (EditText) findViewById(R.id.edtReasonReportImage);
		ltb.setRightButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// A send starts only when the reason is non-blank after trimming.
				if (validateInputs()) {
					new SetList().execute();
				}

			}
		});
	}

	private boolean validateInputs() {

		boolean result = true;

		reason = edtReason.getText().toString();
		Log.v("RESION IS", reason);
		// Whitespace-only input counts as empty: "   " trims to length 0 and shows the alert.
		if (reason == null || reason.trim().length() == 0) {
			result = false;
			Common.showAlert(this, getString(R.string.lol_pics), "Please enter some reason");
		}
		return result;

	}

	@Override
	protected void onResume() {
		super.onResume();
		loggedInUser = Common.getCurrentUser(getApplicationContext());
	}

	private class SetList extends BaseAsyncTask<Void, Void, ArrayList<Image>> {
		private ProgressDialog dialog = new ProgressDialog(ReportImageReasonActivity.this);

		@Override
		public void internetNotConnected() {
			Common.showAlert(ReportImageReasonActivity.this, "LOL Gifs",
					getString(R.string.make_sure_you_are_connected_to_internet));
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is shown only if the task was not cancelled before it started.
			if (!isCancelled()) {
				dialog.setMessage(getString(R.string.please_wait));
				dialog.show();
			}
		}

		protected ArrayList<Image> doInBackground(Void... params) {
			// The comparison ignores case, so "bury image" also selects the bury request.
			if (title.equalsIgnoreCase("Bury Image")) {

				TrueFalseResponse trueFalseResponse = new TrueFalseResponse(ReportImageReasonActivity.this);

				// The bury request sends the id of the user from the "user" extra, whereas the
				// image report below sends the logged-in user's id. In both, the image id falls
				// back to the path string.
				response = trueFalseResponse.getResponse("blury_image", user.getUserId(), (image == null ? imgUrl : image.getId()),
						reason, 5);

				// Returns the list received from the intent; onPostExecute ignores its argument
				// and reads the fields instead.
				return imageList;
			} else {
				if (!isReportProfileImage) {
					TrueFalseResponse trueFalseResponse = new TrueFalseResponse(ReportImageReasonActivity.this);
					response = trueFalseResponse.getResponse("report_image", loggedInUser.getUserId(),
							(image == null ? imgUrl : image.getId()), reason, 4);

					return imageList;
				} else {
					TrueFalseResponse trueFalseResponse = new TrueFalseResponse(ReportImageReasonActivity.this);
					// Sends the profile owner's id, the reporter's id and the owner's image URL
					// along with the reason.
					response = trueFalseResponse.reportProfileImage("report_profile_image", user.getUserId(), loggedInUser.getUserId(), user.getImageUrl(), reason);
					return imageList;
				}

			}
		}

		public void onPostExecute(ArrayList<Image> list) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (title.equalsIgnoreCase("Bury Image")) {
				if (response) {
					Intent intent = new Intent(ReportImageReasonActivity.this, ShowImageWebviewActivity.class);
					intent.putExtra("user", user);
					intent.putExtra("image", image);
					intent.putExtra("lol_image_path", imgUrl);
					intent.putParcelableArrayListExtra("arraylist_of_images", imageList);
					startActivity(intent);
					finish();
				}
			} else {
				if (!isReportProfileImage) {
					if (response) {
						finish();
					}
				} else {
					// Also closes the open ReportImage screen; this branch finishes whether or not
					// the report succeeded.
					InternalActivityStack.finishActivities(new Class[] { ReportImage.class });
					finish();
				}
			}

		}
	}
}
