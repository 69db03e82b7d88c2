/*
 * Callback through which a Facebook login attempt reports the loaded user and whether it
 * succeeded.
 */
package com.zenredex.common;

import com.facebook.model.GraphUser;

public interface FacebookConnectionCallback {
	public void onConnectToFacebook(GraphUser user, boolean success);
}
