/*
 * Base class for the app's screens. Every instance is added to InternalActivityStack in onCreate
 * and removed in onDestroy, so finishActivities can reach all live screens. onActivityResult also
 * forwards every result to the active Facebook session, so a login started from any screen
 * completes there.
 */
package com.zenredex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.Session;

/**
 * Base of the app's screens: registers each live instance with InternalActivityStack and hands
 * activity results to the active Facebook session.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After this, InternalActivityStack.finishActivities can close this screen by class.
		InternalActivityStack.add(this);
	}

	/**
	 * Non-generic, as on the Android versions this code was written for: with the generic one,
	 * calls such as popupWindow.showAtLocation(findViewById(id), ...) are ambiguous.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		InternalActivityStack.remove(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded only when a session is active; the superclass handling above
		// runs first either way.
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(this, requestCode, resultCode, data);
		}
	}
}
