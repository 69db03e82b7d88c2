package com.zenredex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenredex.com.Image;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

import java.util.ArrayList;

public class ReportImage extends BaseActivity {

	private TextView txtTitle;
	private Button btnBack;
	private Button btnCopyRight;
	private Button btnInapproContent;

	private User user;
	private Image image;
	private String fromActivity;
	private ArrayList<Image> imageList = null;
	private String title;
	private String imgUrl;
	private User loggedInUser;
	private boolean isReportProfileImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.report_image);

		Intent intent = getIntent();
		image = intent.getParcelableExtra("image");
		imgUrl = intent.getStringExtra("lol_image_path");
		user = intent.getParcelableExtra("user");
		fromActivity = intent.getStringExtra("from");
		// loggedInUser is still null when onCreate runs, so the current user is always fetched
		// here.
		if (loggedInUser == null) {
			loggedInUser = Common.getCurrentUser(getApplicationContext());
			if (loggedInUser == null) {
				loggedInUser = new User();
				// With no stored user, a placeholder with id "0" is used, so later reads of the id
				// have an object to call.
				loggedInUser.setUserId("0");
			}
		}

		// When "from" is missing, isReportProfileImage keeps its default of false and the
		// image-report path is taken.
		if (fromActivity != null) {
			if (fromActivity.equalsIgnoreCase("profile")) {
				isReportProfileImage = true;
			} else {
				isReportProfileImage = false;
			}
		}

		btnCopyRight = (Button) findViewById(R.id.btnReportImageCopyRight);
		btnCopyRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isReportProfileImage) {

					// onResume sets loggedInUser from getCurrentUser without the "0" fallback, so
					// it can be null here. In that case the main screen opens instead and this
					// screen finishes.
					if (loggedInUser != null) {
						Intent intent = new Intent(getApplicationContext(), OtherAppsActivity.class);

						Log.v("LOLPics",
								"prof img report url::" + "http://www.gagsite.example/dmcato_userid" + user.getUserId() + "from_userid"
										+ loggedInUser.getUserId() + "image_name" + user.getImageUrl());
						// The query carries the profile owner's id, the reporting user's id, the
						// owner's image URL and a device tag.
						intent.putExtra("http://ralderio.com/lolgifs/api/getDataV5.php?",
								"http://www.gagsite.example/dmcato_userid=" + user.getUserId() + "&from_userid=" + loggedInUser.getUserId()
										+ "&image_name=" + user.getImageUrl() + "&device=android");
						intent.putExtra("title", "Copyright Infring...");
						startActivity(intent);
					} else {

						Intent i = new Intent(ReportImage.this, LOL_PicActivity.class);
						startActivity(i);
						finish();
					}
				} else {
					Intent intent = new Intent(getApplicationContext(), OtherAppsActivity.class);

					// Uses the image id when an Image was passed; otherwise the "lol_image_path"
					// string fills the imageid parameter.
					intent.putExtra("http://ralderio.com/lolgifs/api/getDataV5.php?", "http://lolsite.example/lolgifs/report.php?imageid="
							+ (image == null ? imgUrl : image.getId()));
					intent.putExtra("title", "Copyright Infring...");
					startActivity(intent);
				}
			}
		});

		btnInapproContent = (Button) findViewById(R.id.btnReportImageReasion);
		btnInapproContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ReportImage.this, ReportImageReasonActivity.class);
				intent.putExtra("user", user);
				intent.putExtra("image", image);
				intent.putExtra("lol_image_path", imgUrl);

				// imageList is never assigned in this class, so this always passes null under
				// "arraylist_of_images".
				intent.putParcelableArrayListExtra("arraylist_of_images", imageList);
				intent.putExtra("title", "Inappropriate Con...");
				// The reason screen repeats the "profile" check on this tag to choose between a
				// profile-image report and an image report.
				intent.putExtra("from", fromActivity);
				startActivity(intent);

			}
		});

		LolTitleBar ltb = new LolTitleBar(this, getString(R.string.lol_back), "");
		ltb.setTitle(getApplication().getResources().getString(R.string.report_image));
		ltb.setLeftButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the user after returning from another screen such as login; unlike onCreate,
		// it applies no "0" fallback.
		loggedInUser = Common.getCurrentUser(getApplicationContext());
	}

}
