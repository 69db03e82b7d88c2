/*
 * Builds form parameter lists for account and picture actions and posts them to Common.API_URL
 * through ConnectionToHttp.executePostRquest. The reply becomes a boolean, true only for the text
 * "true" in any case, except in forgetPassword, which returns the text itself. All three public
 * calls go through post, which records in requestSucceeded whether the last exchange reached the
 * server. A caller can therefore tell a "false" answer from a network failure by checking
 * hasRequestSucceeded right after the call. The object keeps no other state between calls.
 */
package com.zenredex.common;

import android.content.Context;

import com.zenredex.session.ConnectionToHttp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Blocking server calls whose reply is "true" or something else. Each POST sends action, plus
 * userid when a user id is given, plus per action (code: parameters):
 * <pre>
 * remove_picture_by_imageid             99: imageid
 * remove_comments_by_commentid          11: imageid, commentid
 * remove_likepicture_by_likeid          55: likeid
 * remove_favoritepicture_by_favoriteid  44: favoriteid
 * addpiclog / delete_piclog_category  3 / 2: name, categoryid
 * change_password                       88: oldpassword, newpassword
 * send_activation_email_again           90: email
 * report_image / blury_image         4 / 5: imageid (picture id, or its file name), reason
 * insertsubscribe_categorylist           6: categoryids (":"-joined)
 * forget_password                       77: email (reply text returned as is)
 * report_profile_image                    : to_userid, from_userid, imageurl, reason
 * </pre>
 */
public class TrueFalseResponse {

	/**
	 * Reflects only the most recent post; it is false before any call.
	 */
	private boolean requestSucceeded = false;

	public TrueFalseResponse(Context context) {
	}

	public boolean hasRequestSucceeded() {
		return requestSucceeded;
	}

	/**
	 * The code picks the parameter names that id and id2 are sent under. The one-id codes ignore
	 * id2, and an unlisted code sends only action and userid. For example, code 11 with id "7" and
	 * id2 "42" sends imageid=7 and commentid=42.
	 */
	public boolean getResponse(String action, String userId, String id, String id2, int code) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("action", action));
		// A null user id leaves the userid pair out entirely rather than sending an empty value.
		if (userId != null) {
			pairs.add(new BasicNameValuePair("userid", userId));
		}
		switch (code) {
		case 99:
			pairs.add(new BasicNameValuePair("imageid", id));
			break;
		case 11:
			pairs.add(new BasicNameValuePair("imageid", id));
			pairs.add(new BasicNameValuePair("commentid", id2));
			break;
		case 55:
			pairs.add(new BasicNameValuePair("likeid", id));
			break;
		case 44:
			pairs.add(new BasicNameValuePair("favoriteid", id));
			break;
		case 2:
		case 3:
			pairs.add(new BasicNameValuePair("name", id));
			pairs.add(new BasicNameValuePair("categoryid", id2));
			break;
		case 88:
			pairs.add(new BasicNameValuePair("oldpassword", id));
			pairs.add(new BasicNameValuePair("newpassword", id2));
			break;
		case 90:
			pairs.add(new BasicNameValuePair("email", id));
			break;
		case 4:
		case 5:
			pairs.add(new BasicNameValuePair("imageid", id));
			pairs.add(new BasicNameValuePair("reason", id2));
			break;
		case 6:
			pairs.add(new BasicNameValuePair("categoryids", id));
			break;
		default:
			break;
		}
		// A failed post returns "", which is not "true", so network failures also yield false. A
		// reply such as "true\n" still matches because ConnectionToHttp trims the body.
		return "true".equalsIgnoreCase(post(pairs));
	}

	public String forgetPassword(String action, String email, int code) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("action", action));
		pairs.add(new BasicNameValuePair("email", email));
		// Returned unchanged, so the caller gets "" on a network failure and must interpret any
		// other server text itself.
		return post(pairs);
	}

	public boolean reportProfileImage(String action, String toUserId, String fromUserId, String imageUrl, String reason) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("action", action));
		pairs.add(new BasicNameValuePair("to_userid", toUserId));
		pairs.add(new BasicNameValuePair("from_userid", fromUserId));
		pairs.add(new BasicNameValuePair("imageurl", imageUrl));
		pairs.add(new BasicNameValuePair("reason", reason));
		return "true".equalsIgnoreCase(post(pairs));
	}

	/** The reply text, or "" when the server could not be reached. */
	private String post(List<NameValuePair> pairs) {
		try {
			String reply = ConnectionToHttp.executePostRquest(Common.API_URL, pairs);
			// Reached whenever the server answered, whatever the HTTP status; the reply body is
			// returned whatever it says.
			requestSucceeded = true;
			return reply;
		} catch (IOException e) {
			Log.e("LOLPics", "Request " + pairs + " failed", e);
			requestSucceeded = false;
			return "";
		}
	}
}
