/*
 * Decides on each resume whether to go straight to the main page or to hold the splash and then
 * show the terms-of-service dialog. It bases this on two values in the "LOLPics" preferences: the
 * terms-agreement flag, and the stored version code compared with the installed package's version
 * code. startNextActivity writes the current version code, so later launches of the same version
 * skip the delay. Tapping the layout skips the remaining wait, and onPause cancels the pending
 * timer.
 */
package com.zenredex.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

public class SplashActivity extends BaseActivity {
	private CountDownTimer timer;

	@Override
	protected void onPause() {
		super.onPause();
		
		try {
			// timer stays null when onResume took a direct path, so the catch also absorbs that
			// case.
			timer.cancel();
		}catch (Exception e) {}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);		
			int versionCode = packageInfo.versionCode;
		
			SharedPreferences pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
			
			// The agreement flag is checked first, so a user who agreed never waits on the splash,
			// whatever the version.
			if (pref.getBoolean("agreed_to_terms_of_service", false)) {
				startNextActivity();
			} else if (pref.getInt("versionCode", 0) != versionCode) {
				// New install or update: keep the splash shown for a while before the terms of service
				timer = new CountDownTimer(3000, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {}

					@Override
					public void onFinish() {
						startMainTabsActivity();
					}
				};
				
				timer.start();
			} else {
				startNextActivity();
			}			
		}catch (Exception e) {}		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.splash);
       
		SharedPreferences prefz = getSharedPreferences("LOLPics", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefz.edit();			
		// Each creation of the splash resets the stored "position" value to 0.
		editor.putInt("position", 0);
		editor.commit();		
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.splash_layout);		
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				timer.cancel();
				startMainTabsActivity();
			}			
		});
	}
		
	private void startMainTabsActivity() {
		SharedPreferences pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
		
		// AdMobActivity is started only while its static field is null, so a launch that already
		// set it is not repeated.
		if (AdMobActivity.AdMobMemoryLeakWorkAroundActivity == null) {
			com.zenredex.common.Log.i("CHAT", "starting the AdMobActivity");
			AdMobActivity.startAdMobActivity(SplashActivity.this);	
			Log.d("123", "123");
		}
		
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);		
			int versionCode = packageInfo.versionCode;
		
			// Equal codes mean startNextActivity already ran for this version, so the terms dialog
			// is skipped.
			if (pref.getInt("versionCode", 0) == versionCode) {
				startNextActivity();
			} else {
				WebViewDialog.showAlert(SplashActivity.this, "Terms of Service", "http://app-site.example/terms.php", new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						// The flag is read again when the dialog closes; if it is still unset, the
						// activity closes instead of moving on.
						if (getSharedPreferences("LOLPics", MODE_PRIVATE).getBoolean("agreed_to_terms_of_service", false)) {
							 startNextActivity();
						} else {
							finish();																
						}						
					}								
				});								
			}
		}catch (Exception e) {}		
	}
	
	private void startNextActivity() {
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);		
			int versionCode = packageInfo.versionCode;
		
			SharedPreferences prefs = getSharedPreferences("LOLPics", MODE_PRIVATE);
		
			// Saving the version code here makes the next resume of the same version take the
			// direct path.
			prefs.edit().putInt("versionCode", versionCode).commit();
		}catch (Exception e) {}
		
		Intent i = new Intent(SplashActivity.this, MainPageActivity.class);
		i.putExtra("from", "SPASH_ACTIVITY");
		startActivity(i);		
		finish();		
	}
}
