/*
 * Lets the user choose between reporting a user and reporting an image. Reporting a user needs a
 * logged-in user. Without one, the main screen opens, and isLoginRequested makes onResume read the
 * current user again when this screen returns. Reporting an image opens the search screen in
 * report mode and passes the current user, which may be null.
 */
package com.zenredex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

public class ReportImageOrUSer extends BaseActivity {

	private Button btnReportImage;
	private Button btnReportUser;
	private Button btnBack;
	private boolean isLoginRequested = false;
	/**
	 * Static, so it is shared by all instances and outlives any one of them; each onCreate and
	 * each flagged onResume overwrites it.
	 */
	private static User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.report_image_or_user);

		Intent intent = getIntent();
		// Overwritten by the current user just below, so the passed "user" extra has no lasting
		// effect.
		user = intent.getParcelableExtra("user");

		btnReportUser = (Button) findViewById(R.id.btnReportUser);
		user = Common.getCurrentUser(getApplicationContext());
		if (user == null) {
			isLoginRequested = true;
		}
		btnReportUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.v("isLoginRequested is::", String.valueOf(isLoginRequested));
				// Reads the field when clicked, so a user picked up in onResume takes effect
				// without rebuilding the listener.
				if (user == null) {
					isLoginRequested = true;
					Intent intentLogin = new Intent(ReportImageOrUSer.this, LOL_PicActivity.class);
					startActivity(intentLogin);
				} else {
					Intent intent = new Intent(getApplicationContext(), ReportUSer.class);
					intent.putExtra("user", user);
					startActivity(intent);
				}
			}
		});

		btnReportImage = (Button) findViewById(R.id.btnReportImage);
		btnReportImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), SearchImageActivity.class);
				intent.putExtra("user", user);
				intent.putExtra("isFromReport", true);
				intent.putExtra("report_image", 1);
				intent.putExtra("title", "Search Gif ID");
				startActivity(intent);

			}
		});

		LolTitleBar ltb = new LolTitleBar(this, getString(R.string.lol_back), "");
		ltb.setTitle(getApplication().getResources().getString(R.string.report_image_or_user));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// pick up the user after returning from the login screen
		if (isLoginRequested) {
			user = Common.getCurrentUser(getApplicationContext());
			isLoginRequested = false;
		}
	}
}
