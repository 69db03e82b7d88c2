/*
 * Builds the form request for one page of pictures, posts it through ConnectionToHttp and turns
 * the JSON reply into Image objects. The instance keeps the outcome of the last call in response
 * and count, so callers read getRsponse and getCount after getImage returns. When a row lacks a
 * category name, it is filled in from the application's category list.
 */
package com.zenredex.common;

import android.app.Activity;
import android.text.TextUtils;

import com.zenredex.com.Category;
import com.zenredex.com.Image;
import com.zenredex.session.ConnectionToHttp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking fetch of one page of pictures. Sends action, isFromReport (Y/N), mainapp,
 * excludeimageids (ids already shown), userid when given, and for getFor 1 "search" (the
 * words) or for getFor 2 "categoryid". Reply: {total_count, data:[picture]}.
 */
public class ImageListResponse {

	private MyApplication ma;

	/**
	 * Sent as isFromReport. Only the three-argument constructor changes it.
	 */
	private String isReporting = "N";

	/**
	 * Set on every call: 0 after a network failure, 1 once any reply arrives, even one that fails
	 * to parse.
	 */
	private int response = 0;

	/**
	 * The server's total number of matches, not the size of this page. It keeps its previous value
	 * when the request fails.
	 */
	private int count = 0;

	public ImageListResponse(Activity activity) {
		this.ma = (MyApplication) activity.getApplication();
	}

	public ImageListResponse(Activity activity, MyApplication ma, String isReporting) {
		this.ma = ma;
		this.isReporting = isReporting;
	}

	/** 0 when the server could not be reached, 1 when it replied. */
	public int getRsponse() {
		return response;
	}

	public int getCount() {
		return count;
	}

	/** Null when the server could not be reached or the reply is not a picture list. */
	public ArrayList<Image> getImage(String action, StringBuilder shownIds, String value, String userId,
			int mainApp, int getFor) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("action", action));
		pairs.add(new BasicNameValuePair("isFromReport", isReporting));
		pairs.add(new BasicNameValuePair("mainapp", String.valueOf(mainApp)));
		// Passes the caller's list of ids as text so the server can leave those pictures out. It
		// is sent even when empty.
		pairs.add(new BasicNameValuePair("excludeimageids", shownIds.toString()));
		if (userId != null) {
			pairs.add(new BasicNameValuePair("userid", userId));
		}
		// getFor 1 sends value as the search words. Any other getFor, not only 2, sends it as the
		// category id.
		pairs.add(new BasicNameValuePair(getFor == 1 ? "search" : "categoryid", value));
		String reply;
		try {
			reply = ConnectionToHttp.executePostRquest(Common.API_URL, pairs);
		} catch (IOException e) {
			Log.e("LOLPics", "Picture list request failed", e);
			response = 0;
			return null;
		}
		// Reached only when the request returned, so a garbled reply still reports 1.
		response = 1;
		try {
			JSONObject main = new JSONObject(reply);
			// A non-numeric total_count throws NumberFormatException, which is caught below like
			// bad JSON.
			count = Integer.valueOf(main.getString("total_count"));
			JSONArray data = main.getJSONArray("data");
			ArrayList<Image> images = new ArrayList<Image>();
			for (int i = 0; i < data.length(); i++) {
				// A row that is not an object throws JSONException, and the whole page is dropped.
				images.add(toImage(data.getJSONObject(i)));
			}
			return images;
		} catch (JSONException | NumberFormatException e) {
			// Returns null. count may already hold the new total if only the data part failed.
			Log.e("LOLPics", "Unexpected picture list: " + reply);
			return null;
		}
	}

	/** Same key rules as the feed: id is pictureid, else imageid, else id; no description falls back to comment. */
	private Image toImage(JSONObject json) {
		// optString gives an empty string for a missing key, so the isEmpty checks pick the first
		// key that has a value.
		String id = json.optString("pictureid");
		if (TextUtils.isEmpty(id)) {
			id = json.optString("imageid");
		}
		if (TextUtils.isEmpty(id)) {
			id = json.optString("id");
		}
		String description = json.optString("description");
		if (TextUtils.isEmpty(description)) {
			description = json.optString("comment");
		}
		String categoryId = json.optString("categoryid");
		String categoryName = json.optString("categoryname");
		// Looks up the name only when the row has an id but no name. A Category with just the id
		// set matches by equals: a row with categoryid 7 finds the list entry whose id is 7. An id
		// not in the list leaves the name empty.
		if (!TextUtils.isEmpty(categoryId) && TextUtils.isEmpty(categoryName)) {
			Category c = new Category();
			c.setCategoryId(categoryId);
			int index = ma.getCategories().indexOf(c);
			if (index >= 0) {
				categoryName = ma.getCategories().get(index).getCategoryName();
			}
		}
		Image image = new Image(id, description, categoryId, json.optString("userid"), json.optString("imageurl"),
				json.optString("rate"), json.optString("numberofrate"), json.optString("numberofshare"),
				json.optString("numberofcomment"), json.optString("createddate"), json.optString("attribution"),
				json.optString("status"), json.optString("publishtime"), json.optString("appearmainapp"),
				json.optString("username"), json.optString("timeago"), categoryName, json.optString("likeid"),
				json.optString("commentid"), json.optString("favoriteid"), json.optString("publishonprofile"));
		// The raw comment is kept separately, even when it also served as the description.
		image.setComment(json.optString("comment"));
		return image;
	}
}
