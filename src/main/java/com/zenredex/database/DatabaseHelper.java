/*
 * Wraps DatabaseAdapter so each public method opens a fresh adapter, does one query or write, and
 * closes it before returning, so no caller holds a connection. Cursor results are turned into
 * plain values here: a comma-joined id string, an int count, a list of vote values or a
 * VoteWarning. The vote count and vote list lookups replace an empty userId with "0" before
 * querying. copyDatabaseIfNotCopied applies a one-time patch, marked by a file in the app's files
 * directory, and then calls createDataBase.
 */
package com.zenredex.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenredex.com.Vote;
import com.zenredex.com.VoteWarning;
import com.zenredex.common.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DatabaseHelper {
	private Context context;
	public DatabaseHelper(Context context) {
		this.context = context;
	}
	
	public void copyDatabaseIfNotCopied() {
		DatabaseAdapter db = new DatabaseAdapter(context);
		// The marker file is created only after applyPatch1 returns without throwing, so a failed
		// patch is tried again on the next call; its exceptions are swallowed.
		File patchFile = new File(context.getFilesDir(), "patchFile1");
		if(!patchFile.exists()) {
			try {
				db.applyPatch1();
				patchFile.createNewFile();
			} catch (Exception e) {
			}
		}
		// createDataBase runs on every call, patched or not; an IOException is logged and the
		// adapter is still closed.
		try {
			db.createDataBase();
		} catch (IOException e) {
			Log.e("LOLPics", "Error while copying database!");
			e.printStackTrace();
		}
		db.close();
	}
	
	public void deleteDataBase() {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.deleteDataBase();
		db.close();
	}
	
	//return true if already rated
	public boolean alreadyRated(String id) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		boolean alreadyRated = db.alreadyRated(id);
		db.close();
		return alreadyRated;
		
	}
	
	public void setRated(String id) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.setRated(id);
		db.close();
	}
	
	public void setSeen(String id, String userId) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		// Checks first and inserts only when the row is absent, so repeated calls for the same id
		// and user add one row; the check and the insert each use their own adapter.
		boolean alreadySeen = db.alreadySeen(id, userId);
		db.close();
		if(!alreadySeen) {
			db = new DatabaseAdapter(context);
			db.setSeen(id, userId);
			db.close();
		}
		db.close();
	}
	
	public String getSeenImageIds(String userId) {
		StringBuilder seenImages = new StringBuilder();
		DatabaseAdapter db = new DatabaseAdapter(context);
		Cursor cur = db.getSeenImageIds(userId);
		// Joins ids with commas and no trailing separator: rows 4, 9, 12 give "4,9,12", and no
		// rows give an empty string.
		while (cur.moveToNext()) {
            if (seenImages.length()>0) {
            	seenImages.append(",");
            }            
            seenImages.append(cur.getString(cur.getColumnIndexOrThrow("seen_imge_id")));
        }
        db.close();
		return seenImages.toString();
	}
	
	public String deleteSeenImageIds(String userId) {
		StringBuilder seenImages = new StringBuilder();
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.deleteSeenImageIds(userId);
        db.close();
		return seenImages.toString();
	}
	
	public int getNoOfDownVotes(String userId,String deviceId) {
		if(TextUtils.isEmpty(userId)) {
			userId = "0";
		}
		int downVotes = 0;
		DatabaseAdapter db = new DatabaseAdapter(context);
		Cursor cur = db.getNoOfDownVotes(userId,deviceId);
		
		// If several rows come back the last one wins, and with no rows the result stays 0; the
		// column is read as a double and truncated, so 2.0 becomes 2.
		while (cur.moveToNext()) {
            downVotes = (int)cur.getDouble(cur.getColumnIndexOrThrow("downVotes"));
        }
		cur.close();
		db.close();
		return downVotes;
	}	
	
	public ArrayList<Integer> getVoteArray(String userId,String deviceId) {
		ArrayList<Integer> arrVotes = new ArrayList<Integer>();
		if(TextUtils.isEmpty(userId)) {
			userId = "0";
		}
		DatabaseAdapter db = new DatabaseAdapter(context);
		Cursor cur = db.getNoOfDownVoteArray(userId,deviceId);
		
		while (cur.moveToNext()) {
			// One list entry per row, in the order the cursor returns them.
			arrVotes.add((int)cur.getDouble(cur.getColumnIndexOrThrow("vote")));
        }
		cur.close();
		db.close();
		return arrVotes;
	}	
	
	public int getNoOfDownVotesFifteenCount(String userId,String deviceId) {
		if(TextUtils.isEmpty(userId)) {
			userId = "0";
		}
		int downVotes = 0;
		DatabaseAdapter db = new DatabaseAdapter(context);
		Cursor cur = db.getNoOfDownVotesFifteenCount(userId,deviceId);
		
		while (cur.moveToNext()) {
            downVotes = (int)cur.getDouble(cur.getColumnIndexOrThrow("downVotes"));
        }
		cur.close();
		db.close();
		return downVotes;
	}
	
	public VoteWarning getWarnType(String userId,String deviceId) {
		VoteWarning vote_info = new VoteWarning();
		DatabaseAdapter db = new DatabaseAdapter(context);
		// The last row's warntype and hrs win, and with no rows the VoteWarning keeps its
		// defaults; unlike the vote lookups, an empty userId is passed on unchanged.
		Cursor cur = db.getWarningType(userId,deviceId);
		while (cur.moveToNext()) {
			vote_info.setWarnType((int)cur.getDouble(cur.getColumnIndexOrThrow("warntype")));
			vote_info.setHr((int) cur.getDouble(cur.getColumnIndexOrThrow("hrs")));
        }
		cur.close();
		db.close();
		return vote_info;
	}
	
	public void deleteWarningRecord(String userId,String deviceId) {
		DatabaseAdapter db = new DatabaseAdapter(context);
        db.deleteWarningRecord(userId,deviceId);
        db.close();
	}
	
	public void deleteVotesRecord(String userId,String deviceId) {
		DatabaseAdapter db = new DatabaseAdapter(context);
        db.deleteVotesRecord(userId,deviceId);
        db.close();
	}
	
	public void addVoteWarning(String userId,String deviceId,Integer warntype) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.insertWarnings(userId, deviceId, warntype);
		db.close();
		
	}
	
	public void addVote(Vote vote) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.insertVote(vote);
		db.close();
	}
	
}
