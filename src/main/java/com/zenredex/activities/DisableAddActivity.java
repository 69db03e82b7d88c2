/*
 * Shows the ad-removal layout under a title bar that has a Back label and an empty right label.
 */
package com.zenredex.activities;

import android.os.Bundle;

import com.ralderio.lolgifs.R;

/**
 * The ad-removal screen. Billing is a stand-in that always answers "not paid", so this screen only
 * says so: it grants nothing and writes no preference.
 */
public class DisableAddActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disable_add);
		// An empty string is given for the right button label.
		new LolTitleBar(this, getString(R.string.lol_back), "").setTitle("Remove Ads");
	}
}
