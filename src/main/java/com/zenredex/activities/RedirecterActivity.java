/*
 * Forwards an incoming intent's data URI to one of two Twitter screens, chosen by the name stored
 * under "current_activity" in the "LOLPics" preferences, then finishes. onCreate and onNewIntent
 * branch the same way, and only the setup screen also gets a "from" extra naming this activity. If
 * the stored value matches neither name, including the empty default, nothing is started and the
 * activity just closes.
 */
package com.zenredex.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zenredex.common.Log;

public class RedirecterActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		SharedPreferences pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
		String curAct = pref.getString("current_activity", "");
		Log.w("LOLPics", "current_activity : " + curAct);
		if (curAct.equals("com.zenredex.activities.ShareToTwitterActivity"))
		{
			Log.w("in Redirect##############", "package com.zenredex.activities.ShareToTwitterActivity");
			Intent newIntent = new Intent(this, ShareToTwitterActivity.class);
			// With single-top, an instance already at the top of the stack gets the data through
			// its onNewIntent instead of a new copy being created.
			newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			newIntent.setData(intent.getData());
			startActivity(newIntent);
		}
		else if (curAct.equals("com.zenredex.activities.TwitterSetupActivity"))
		{
			Log.w("in Redirect##############", "package com.zenredex.activities.TwitterSetupActivity");
			Intent newIntent = new Intent(this, TwitterSetupActivity.class);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			newIntent.setData(intent.getData());
			newIntent.putExtra("from", "RedirecterActivity");
			startActivity(newIntent);
		}

		// Finishes on every path, so this activity never stays on screen.
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		Log.w("RedirecterActivity", "onNewIntent");
		SharedPreferences pref = getSharedPreferences("LOLPics", MODE_PRIVATE);
		String curAct = pref.getString("current_activity", "");
		Log.w("LOLPics", "current_activity : " + curAct);
		if (curAct.equals("com.zenredex.activities.ShareToTwitterActivity"))
		{
			Intent newIntent = new Intent(this, ShareToTwitterActivity.class);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Reads the data from the intent passed in, not from getIntent(), which still returns
			// the original launch intent.
			newIntent.setData(intent.getData());
			startActivity(newIntent);
		}
		else if (curAct.equals("com.zenredex.activities.TwitterSetupActivity"))
		{
			Intent newIntent = new Intent(this, TwitterSetupActivity.class);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			newIntent.setData(intent.getData());
			newIntent.putExtra("from", "RedirecterActivity");
			startActivity(newIntent);
		}
		finish();
	}

}
