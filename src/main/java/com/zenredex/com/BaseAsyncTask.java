/*
 * Base for background tasks that refuse to run offline: onPreExecute checks connectivity through
 * the application instance and, with no connection, cancels the task and calls the subclass's
 * offline hook.
 */
package com.zenredex.com;

import android.os.AsyncTask;

import com.zenredex.common.Common;
import com.zenredex.common.MyApplication;

/**
 * AsyncTask that cancels itself before starting when the device is offline and then lets the
 * subclass tell the user. Subclasses call super.onPreExecute() and then check isCancelled().
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	public abstract void internetNotConnected();

	@Override
	protected void onPreExecute() {
		if (!Common.isOnline(MyApplication.getInstance())) {
			// Cancels before the hook runs, so isCancelled() is already true inside
			// internetNotConnected() and after super.onPreExecute().
			cancel(true);
			internetNotConnected();
		}
	}
}
