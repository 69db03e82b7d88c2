/*
 * Keeps one lazily built HTTP client shared by every caller. It has connect and read timeouts,
 * plain and TLS schemes, and routing through the system proxy selector. getHttpClient and
 * closeHttpConnection are synchronized on the class, so a close followed by a get builds a fresh
 * client. get and getStream run simple GET requests on it, and copy moves bytes between two
 * streams.
 */
package com.zenredex.common;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProxySelector;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * The one shared HTTP client (platform proxy settings honoured) and small stream helpers.
 */
public class IoUtils {

	private static DefaultHttpClient httpClient;

	public static synchronized HttpClient getHttpClient(Context context) {
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();
			// 20 seconds to connect and 60 seconds of silence while reading before a timeout.
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 60000);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			// A thread-safe connection manager, so many threads can run requests on the single
			// client at once.
			ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
			httpClient = new DefaultHttpClient(manager, params);
			// Asks ProxySelector.getDefault() for each route, so the device's proxy settings
			// apply.
			httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(registry, ProxySelector.getDefault()));
		}
		return httpClient;
	}

	public static synchronized void closeHttpConnection() {
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
			// Cleared so that the next getHttpClient call builds a new client.
			httpClient = null;
		}
	}

	public static String get(Context context, String url) throws IOException {
		HttpResponse response = getHttpClient(context).execute(new HttpGet(url));
		// Reads the whole body as text, which also frees the connection. The status code is not
		// checked, so an error page comes back as ordinary text.
		return EntityUtils.toString(response.getEntity());
	}

	public static InputStream getStream(Context context, String url) throws IOException {
		HttpResponse response = getHttpClient(context).execute(new HttpGet(url));
		// The caller must read the stream to the end or close it to free the pooled connection.
		return response.getEntity().getContent();
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 4 KB chunks until the end of the stream. Neither stream is flushed or closed
		// here.
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}
}
