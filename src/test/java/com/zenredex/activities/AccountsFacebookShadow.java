package com.zenredex.activities;

import com.facebook.Request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host shim for the Facebook SDK under Robolectric: its requests turn on chunked streaming for
 * every connection. Android's HttpURLConnection ignores that for a GET; the JVM's then insists on
 * writing a body and fails, so here the connection is opened without it.
 */
@Implements(Request.class)
public class AccountsFacebookShadow {

	@Implementation
	protected static HttpURLConnection createConnection(URL url) throws IOException {
		return (HttpURLConnection) url.openConnection();
	}
}
