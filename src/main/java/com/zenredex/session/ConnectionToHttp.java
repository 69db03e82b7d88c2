/*
 * Sends POST requests to a URL and returns the reply body as UTF-8 text with surrounding
 * whitespace trimmed, whatever the HTTP status. Both public entry points only build an entity,
 * either a url-encoded form or a multipart body, and hand it to post. post runs it on the client
 * from IoUtils.getHttpClient for the application instance, so MyApplication must already have been
 * created. Network failures reach the caller as IOException.
 */
package com.zenredex.session;

import com.zenredex.common.IoUtils;
import com.zenredex.common.MyApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;

/**
 * Form and multipart POSTs over the shared HTTP client; both return the trimmed reply text.
 */
public class ConnectionToHttp {

	public static String executePostRquest(String url, List<NameValuePair> nameValuePairs) throws IOException {
		return post(url, new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	}

	/** The "image" or "imageurl" pair holds a local file path, sent as a file part. */
	public static String executePostWithImage(String url, List<NameValuePair> nameValuePairs) throws IOException {
		MultipartEntity entity = new MultipartEntity();
		for (NameValuePair pair : nameValuePairs) {
			// Pairs with a null value are dropped, so optional fields may be passed as null.
			if (pair.getValue() == null) {
				continue;
			}
			// Only these two names are read from disk. For example, ("image", "/sdcard/a.jpg")
			// uploads that file's bytes, while ("userid", "5") goes as a UTF-8 text part.
			if (pair.getName().equals("image") || pair.getName().equals("imageurl")) {
				entity.addPart(pair.getName(), new FileBody(new File(pair.getValue())));
			} else {
				entity.addPart(pair.getName(), new StringBody(pair.getValue(), Charset.forName("UTF-8")));
			}
		}
		return post(url, entity);
	}

	private static String post(String url, HttpEntity entity) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		HttpResponse response = IoUtils.getHttpClient(MyApplication.getInstance()).execute(post);
		// trim removes whitespace such as a trailing newline, so callers can compare the reply
		// with literals like "true".
		return EntityUtils.toString(response.getEntity(), "UTF-8").trim();
	}
}
