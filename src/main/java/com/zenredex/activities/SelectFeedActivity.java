/*
 * Lets the user choose between the main feed and the following feed and saves that choice. On
 * open, the "feedtype" value in the "LOLPics" preferences checks the matching radio button, with
 * FEED_TYPE_MAIN as the default. Checking a button only updates feedTypeSelected; OK writes it and
 * closes, while Back closes without saving.
 */
package com.zenredex.activities;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.ralderio.lolgifs.R;

public class SelectFeedActivity extends BaseActivity implements OnCheckedChangeListener {

	private Button btnOk;
	private RadioGroup mRadioGroup;
	private static final int FEED_TYPE_MAIN = 1;
	private int feedTypeSelected;
	private RadioButton rdbtnFollowingfeed, rdbtnMainfeed;
	private Button btnback, btnBack;
	private LolTitleBar ltb;
	private String td;
	protected String coefiY, materialForY = "ferritic_steels";
	protected Editor editor;
	protected SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_feed);
		initViews();
	}

	private void initViews() {
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGrpFeed);
		mRadioGroup.setOnCheckedChangeListener(this);
		btnOk = (Button) findViewById(R.id.btnOkFeed);
		rdbtnFollowingfeed = (RadioButton) findViewById(R.id.rbtnFollowings);
		rdbtnMainfeed = (RadioButton) findViewById(R.id.rbtnMainFeed);
		pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
		// Defaults to FEED_TYPE_MAIN when nothing is stored; a stored value other than 1 or 3
		// leaves both buttons unchecked.
		feedTypeSelected = pref.getInt("feedtype", FEED_TYPE_MAIN);
		if(feedTypeSelected == FEED_TYPE_MAIN){
			rdbtnMainfeed.setChecked(true);
		}else if(feedTypeSelected == 3){
			rdbtnFollowingfeed.setChecked(true);
		}
		btnback = (Button) findViewById(R.id.btnBack);
		btnback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectFeedActivity.this.finish();

			}
		});
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editor = pref.edit();
				editor.putInt("feedtype", feedTypeSelected);
				// commit writes synchronously, so the value is stored before the activity
				// finishes.
				editor.commit();
				SelectFeedActivity.this.finish();
			}
		});

	}

	/**
	 * Looks through the group's children for the checked button and maps its id to a feed type, 1
	 * for main and 3 for following. Each child is cast to RadioButton, so any other kind of child
	 * view would throw ClassCastException.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {

			RadioButton btn = (RadioButton) mRadioGroup.getChildAt(i);

			if (btn.getId() == mRadioGroup.getCheckedRadioButtonId()) {
				switch (btn.getId()) {
				case R.id.rbtnMainFeed:
					feedTypeSelected = FEED_TYPE_MAIN;

					break;

				case R.id.rbtnFollowings:
					feedTypeSelected = 3;
					break;
				}

			}
		}
	}

}
