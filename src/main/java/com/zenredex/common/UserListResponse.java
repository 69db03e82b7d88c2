/*
 * Sends a form-encoded POST request and turns the JSON reply into a list of User objects. The
 * getFor code decides which parameters are sent and which endpoint is called. The reply's "data"
 * array is appended to a list held by the instance. Its "total_count" is kept for getCount, and
 * any failure flag is passed to a message shown on the UI thread. Because the list is never
 * cleared, users from repeated getUser calls on one instance pile up in the same list.
 */
package com.zenredex.common;

import android.app.Activity;
import android.content.Context;

import com.zenredex.activities.SearchPeopleActivity;
import com.zenredex.activities.ShowLikesActivity;
import com.zenredex.com.User;
import com.zenredex.session.ConnectionToHttp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListResponse {

	/**
	 * Created once in each constructor and only appended to, so every getUser call returns this
	 * same instance.
	 */
	private ArrayList<User> usersListFromJson = null;

	/**
	 * These flags are never reset inside getUser, so an error from an earlier call can still be
	 * set on a later one.
	 */
	private boolean isSuccess = false, isException, isIoException;

	/**
	 * Sent as isFromReport on every request; it stays "N" unless the SearchPeopleActivity
	 * constructor sets it.
	 */
	private String isReporting = "N";

	/**
	 * Keeps its last parsed value, and is 0 until a reply parses; a failed call leaves the
	 * previous count in place.
	 */
	private int usersCount;

	private Context context;

	public UserListResponse(SearchPeopleActivity context, String isReporting) {
		this.isReporting = isReporting;
		this.context = context;
		usersListFromJson = new ArrayList<User>();
	}

	public UserListResponse(Context context) {
		this.context = context;
		usersListFromJson = new ArrayList<User>();
	}


	public int getCount() {
		return usersCount;
	}

	/**
	 * What searchVal and userIds mean depends on getFor. For example, 4 sends userid=searchVal and
	 * followerids=userIds, while 3 sends userids and blocker_userid. A getFor outside 1–5 and 104
	 * sends only action and isFromReport.
	 */
	public ArrayList<User> getUser(String searchType, String searchVal,
			StringBuilder userIds, int getFor) {

		JSONArray jArray = null;
		JSONObject json_data = null;
		JSONObject jObject;

		List<NameValuePair> listOfNameValuePair = new ArrayList<NameValuePair>();
		// Only 104 leaves out the action parameter; every other code sends searchType as action.
		if (getFor != 104) {
			listOfNameValuePair.add(new BasicNameValuePair("action",
					searchType));
		}
		listOfNameValuePair.add(new BasicNameValuePair("isFromReport",
				isReporting));

		if (getFor == 1) {
			listOfNameValuePair.add(new BasicNameValuePair("userids", userIds
					.toString()));
			listOfNameValuePair
					.add(new BasicNameValuePair("search", searchVal + ""));

		} else if (getFor == 2 || getFor == 104) {
			listOfNameValuePair
					.add(new BasicNameValuePair("pictureid", searchVal));
			listOfNameValuePair.add(new BasicNameValuePair("likeids", userIds.toString()));
		} else if (getFor == 3) {
			listOfNameValuePair.add(new BasicNameValuePair("userids", userIds
					.toString()));
			listOfNameValuePair.add(new BasicNameValuePair(
					"blocker_userid", searchVal));

		} else if (getFor == 4) {
			listOfNameValuePair.add(new BasicNameValuePair("userid", searchVal));
			listOfNameValuePair.add(new BasicNameValuePair("followerids",
					userIds.toString()));

		} else if (getFor == 5) {
			listOfNameValuePair.add(new BasicNameValuePair("userid", searchVal));
			listOfNameValuePair.add(new BasicNameValuePair("followingids",
					userIds.toString()));

		}
		String string = "";
		// Codes 2 and 104 send the same pictureid/likeids pair, but 104 posts to
		// ShowLikesActivity.URL instead of the fixed endpoint.
		if (getFor == 2 || getFor == 104) {
			try {
				string = ConnectionToHttp
						.executePostRquest(
								getFor == 2 ? "http://service.example/app/api/getDataV5.php?"
										: ShowLikesActivity.URL,
								listOfNameValuePair);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				isIoException = true;
				isException = true;
			}
		} else {
			try {
				string = ConnectionToHttp.executePostRquest(
						"http://service.example/app/api/getDataV5.php?",
						listOfNameValuePair);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				isException = true;
			} catch (Exception e) {
				e.printStackTrace();
				isException = true;
			}
		}

		try {
			Log.v("Name value pair", listOfNameValuePair.toString());
			// If the request threw, string is still "", which is not "fail", so new JSONObject("")
			// throws and the inner catch leaves the list unchanged.
			if (!string.equalsIgnoreCase("fail")) {

				try {

					jObject = new JSONObject(string);
					// A non-numeric total_count throws NumberFormatException, which the outer
					// catch turns into isException = true.
					usersCount = Integer.valueOf(jObject
							.getString("total_count"));
					jArray = jObject.getJSONArray("data");

					for (int i = 0; i < jArray.length(); i++) {

						json_data = jArray.getJSONObject(i);

						String userId = null, userName = null, imageUrl = null;

						try {
							// One try covers all three reads, so a missing user_name also leaves
							// imageUrl null even when image_url is present.
							userId = json_data.getString("userid");
							userName = json_data.getString("user_name");
							imageUrl = json_data.getString("image_url");
						} catch (JSONException e) {
							Log.v("LOLPics", "VALUE NOT FOUND");
						}

						User user = new User(userId, userName, imageUrl);

						// optional fields, present only for some lists
						try {
							user.setLikeId(json_data.getString("like_id"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							user.setFollowerId(json_data
									.getString("followerid"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							user.setGender(json_data.getString("gender"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.v("LOLPics User is", user.toString());

						usersListFromJson.add(user);
					}

					Log.v("LOLPics List from Jeson oject obtained is", jArray.toString());
					Log.v("LOLPics List from Jeson oject obtained is", usersListFromJson.toString());

					setAdapter(usersListFromJson);

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isException = true;
		}

		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (isException) {
					isException = Common.showExceptionMessage(context,
							isException);
				}
			}
		});
		return usersListFromJson;

	}

	// setAdapter
	private ArrayList<User> setAdapter(ArrayList<User> arrayUsers) {
		usersListFromJson = arrayUsers;
		return arrayUsers;

	}
}
