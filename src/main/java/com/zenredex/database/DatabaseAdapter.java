/*
 * Wraps the app's local SQLite file, which is shipped as the raw resource R.raw.data and copied
 * into the app's databases directory. createDataBase must run first: it tests whether the file
 * opens and copies it in if not. After that, the query methods reach the same file through the
 * helper's getReadableDatabase and getWritableDatabase. Four tables are used: rated, seenimages,
 * tbl_votes and tbl_vote_warning. applyPatch1 drops and recreates them, and their column order and
 * defaults are what the insert and query methods rely on. Methods that return a Cursor leave
 * closing it to the caller.
 */
package com.zenredex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.zenredex.com.Vote;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseAdapter extends SQLiteOpenHelper {

	/**
	 * Static, so it is overwritten by every constructor and shared by all instances; it is built
	 * from the package name.
	 */
	private static String DB_PATH = "";

	private static final String DB_NAME = "data.sqlite";

	private SQLiteDatabase myDataBase;

	private final Context myContext;

	public static int RECIPEAPP_DATABASE = 0;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 */
	public DatabaseAdapter(Context context) {

		// Version 1 with empty onCreate and onUpgrade means the helper never builds or migrates
		// the schema itself; tables come only from the copied file or from applyPatch1.
		super(context, DB_NAME, null, 1);

		DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";

		this.myContext = context;

	}

	/**
	 * Copies the bundled database onto the device unless it already exists.
	 * */
	public void createDataBase() throws IOException {

		Log.i("LOLPics", "Create database checkpoint - 1");

		boolean dbExist = checkDataBase();

		Log.i("LOLPics", "Create database checkpoint - 2");

		// Most failures inside copyDataBase are caught and logged there, so only an IOException
		// from closing a stream reaches the catch below and becomes an Error.
		if (dbExist) {

			Log.i("LOLPics", "Create database checkpoint - 3 - database already exists");

		} else {

			Log.i("LOLPics", "Create database checkpoint - 3 - database needs to be copied");

			Log.i("LOLPics", "Create database checkpoint - 4");

			try {

				copyDataBase();

				Log.i("LOLPics", "Create database checkpoint - 5 - database cpoied");

			} catch (IOException e) {

				e.printStackTrace();

				throw new Error("Error copying database");

			}

		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		Log.i("LOLPics", "Check database checkpoint - 1");

		SQLiteDatabase checkDB = null;

		// Opening read-write is the existence test: if the file is missing, openDatabase throws,
		// checkDB stays null and the method returns false. After a successful open, the reference
		// is still non-null after close, so it returns true.
		try {

			String myPath = DB_PATH + DB_NAME;

			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

			Log.i("LOLPics", "Check database checkpoint - 2 - got database file on device");

			checkDB.close();

			Log.i("LOLPics", "Check database checkpoint - 3");

		} catch (SQLiteException e) {

			Log.i("LOLPics", "Check database checkpoint - 4 - database does not exists on device");

			if (checkDB != null) {

				checkDB.close();

			}

			Log.i("LOLPics", "Check database checkpoint - 5");

		}

		return checkDB != null;

	}

	/**
	 * Copies the database from the raw resources into the database folder,
	 * from where it can be accessed and handled. This is done by transferring
	 * bytestream.
	 * */
	private void copyDataBase() throws IOException {

		Log.i("LOLPics", "Copy database checkpoint - 1");

		 // Open your local db as the input stream
		 InputStream myInput = null;

		 // Open the empty db as the output stream
		 FileOutputStream myOutput = null;

		 // creates the database if it does not exist yet
		 SQLiteDatabase database = myContext.openOrCreateDatabase("data.sqlite",
		 Context.MODE_PRIVATE, null);
		 // Opening and closing the database here creates the file and its directory before the
		 // stream below overwrites it with the bundled copy.
		 if (database != null) {
		 database.close();
		 }

		try {
			 File f = new File(DB_PATH, "data.sqlite");
			 f.mkdirs();
			 f.createNewFile();
			 myOutput = new FileOutputStream(DB_PATH + "data.sqlite");

			 // Only length bytes are written per read, so a last chunk shorter than 1024 bytes is
			 // copied exactly.
			 byte[] buffer = new byte[1024];
			 int length;

			 myInput = myContext.getResources().openRawResource(R.raw.data);
			 int i = 0;
			 // transfer bytes from the inputfile to the outputfile
			 while ((length = myInput.read(buffer)) != -1) {
			 i++;
			 myOutput.write(buffer, 0, length);
			 }
			 Log.i("LOLPics", "Finished copying database");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("LOLPics", "Error in copying database" + DB_NAME);
		} finally {
			 // Runs even when the copy fails midway, so both streams are closed on every path.
			 if (myInput != null)
			 myInput.close();
			 if (myOutput != null) {
			 myOutput.close();
			 myOutput.close();
			 }
		}
	}

	/**
	 * A failed open is only logged, leaving myDataBase as it was; close() checks it for null.
	 */
	public void openDataBase() throws SQLException {

		Log.i("LOLPics", "Open database checkpoint - 1");

		// Open the database
		String myPath = DB_PATH + DB_NAME;

		try {

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

			Log.i("LOLPics", "Open database checkpoint - 2 - database opened");

		} catch (SQLException e) {

			Log.i("LOLPics", "Open database checkpoint - 2 - database cannot be opened");

			e.printStackTrace();

		}

	}

	/**
	 * Closes the handle opened by openDataBase as well as any handle the helper opened.
	 */
	@Override
	public synchronized void close() {

		if (myDataBase != null) {

			myDataBase.close();

		}

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Tries deletion twice, first by bare name and then by full path, logging each success
	 * separately.
	 */
	public void deleteDataBase() {

		boolean databaseDeleted = myContext.deleteDatabase(DB_NAME);

		if (databaseDeleted) {

			Log.v("LOLPics", "Database deleted...1");

		}

		databaseDeleted = myContext.deleteDatabase(DB_PATH + DB_NAME);

		if (databaseDeleted) {

			Log.v("LOLPics", "Database deleted...2");

		}

	}

	/**
	 * No column bound for user_id, so it takes the DEFAULT 0 from applyPatch1. Nothing stops
	 * duplicates: two calls add two rows, and alreadyRated is true after either one.
	 */
	public void setRated(String pictureId) {

		String query = "INSERT INTO rated (pictureid) VALUES(?)";

		Log.i("LOLPics", query);

		SQLiteDatabase db = this.getWritableDatabase();

		SQLiteStatement stmt = db.compileStatement(query);

		stmt.bindString(1, pictureId);

		stmt.execute();

		stmt.close();

	}

	public boolean alreadyRated(String pictureId) {

		boolean exists = false;

		String query = "SELECT * FROM rated WHERE pictureid=?";

		SQLiteDatabase db = this.getReadableDatabase();

		Log.i("LOLPics", query);

		// String.valueOf(null) gives the text "null", so a null id matches only a stored "null".
		Cursor cur = db.rawQuery(query, new String[] { String.valueOf(pictureId) });

		if (cur.moveToFirst()) {

			exists = true;

		}

		cur.close();

		return exists;

	}

	
	public boolean alreadySeen(String pictureId, String userId) {

		boolean exists = false;

		String query = "SELECT * FROM seenimages WHERE user_id=? AND seen_imge_id=?";

		SQLiteDatabase db = this.getReadableDatabase();

		Log.i("LOLPics", query);

		Cursor cur = db.rawQuery(query, new String[] { String.valueOf(userId), String.valueOf(pictureId) });

		if (cur.moveToFirst()) {

			exists = true;

		}

		cur.close();

		return exists;

	}

	public synchronized void setSeen(String pictureId, String userId) {

		// No column list is given, so values go in table order (user_id, seen_imge_id); that is
		// why userId is bound first.
		String query = "INSERT INTO seenimages VALUES(?, ?)";

		Log.i("LOLPics", query);

		SQLiteDatabase db = this.getWritableDatabase();

		SQLiteStatement stmt = db.compileStatement(query);

		stmt.bindString(1, userId);
		stmt.bindString(2, pictureId);

		stmt.execute();

		stmt.close();

	}

	/**
	 * Reads every seenimages row; the caller must close the returned Cursor.
	 */
	public Cursor getSeenImageIds(String userId) {

		String query = "SELECT * FROM seenimages";

		SQLiteDatabase db = this.getReadableDatabase();

		Log.i("LOLPics", query);

		return db.rawQuery(query, new String[0]);
	}

	/**
	 * Deletes every seenimages row.
	 */
	public void deleteSeenImageIds(String userId) {

		String query = "Delete from seenimages";

		SQLiteDatabase db = this.getReadableDatabase();

		SQLiteStatement stmt = db.compileStatement(query);

		stmt.execute();

	}


	public Cursor getWarningType(String userId, String token) {

		// hrs is the age of the row in hours: a warning created 90 minutes ago gives 5400 s / 60 /
		// 60 = 1.5. "order by 1" sorts on warntype, so the row with the highest warntype is
		// returned.
		String query = "select warntype, "
				+ "  cast( "
				+ " ( strftime('%s', datetime('now') )-strftime('%s',createdon) ) "
				+ "AS real )/60/60 AS hrs "
				+ " from tbl_vote_warning where (userid=?"
				+ " or token=?) order by 1 desc "
				+ " limit 1";

		Log.v("LOLPics", "query is::" + query);
		SQLiteDatabase db = this.getReadableDatabase();

		return db.rawQuery(query, new String[] { String.valueOf(userId), String.valueOf(token) });

	}

	public void deleteVotesRecord(String userId, String token) {
		String query = "delete from tbl_votes where userid=?"
				+ " or token=?";

		SQLiteDatabase db = this.getReadableDatabase();

		SQLiteStatement stmt = db.compileStatement(query);

		stmt.bindString(1, String.valueOf(userId));
		stmt.bindString(2, String.valueOf(token));

		stmt.execute();
		stmt.close();
		db.close();
	}

	public void deleteWarningRecord(String userId, String token) {
		String query = "delete from tbl_vote_warning where userid=?"
				+ " or token=?";

		SQLiteDatabase db = this.getReadableDatabase();

		SQLiteStatement stmt = db.compileStatement(query);

		stmt.bindString(1, String.valueOf(userId));
		stmt.bindString(2, String.valueOf(token));

		stmt.execute();
		stmt.close();
		db.close();
	}

	/**
	 * An empty userId becomes 0; a non-numeric one throws NumberFormatException, and a null
	 * warntype throws on intValue(). The values are bound as doubles, and the INTEGER column
	 * affinity stores a whole value such as 2.0 as 2.
	 */
	public void insertWarnings(String userId, String token, Integer warntype) {
		if (TextUtils.isEmpty(userId)) {
			userId = "0";
		}
		int userid = Integer.parseInt(userId);

		String query = "insert into tbl_vote_warning (userid,token,warntype) values (?,?,?)";

		SQLiteDatabase db = this.getWritableDatabase();

		SQLiteStatement stmt = db.compileStatement(query);

		stmt.bindDouble(1, userid);
		stmt.bindString(2, token);
		stmt.bindDouble(3, warntype.intValue());

		stmt.execute();
		stmt.close();
		db.close();

	}

	/**
	 * Same userId rule as insertWarnings; pictureid and vote are also bound as doubles into
	 * INTEGER columns.
	 */
	public void insertVote(Vote vote) {
		String userId = vote.getUserId();
		if (TextUtils.isEmpty(userId)) {
			userId = "0";
		}
		String token = vote.getToken();

		String query = "insert into tbl_votes (userid,token,pictureid,vote)  values  (?,?,?,?)";

		SQLiteDatabase db = this.getWritableDatabase();

		SQLiteStatement stmt = db.compileStatement(query);

		stmt.bindDouble(1, Integer.parseInt(userId));
		stmt.bindString(2, token);
		stmt.bindDouble(3, vote.getPictureId());
		stmt.bindDouble(4, vote.getVote());

		stmt.execute();
		stmt.close();
		db.close();

	}

	public Cursor getNoOfDownVotes(String userId, String token) {

		// Counts vote = -1 among at most 10 rows that match userid or token. Rows voting -1, 1, -1
		// give 2. With no matching rows, sum returns NULL rather than 0.
		String query = "SELECT  sum((case when(vote=-1) then 1 else 0 end))as downVotes FROM (select * from tbl_votes where (userid=?"
				+ " or token=?) limit 10) as z";
		Log.v("LOLPics", "query is::" + query);
		SQLiteDatabase db = this.getReadableDatabase();

		return db.rawQuery(query, new String[] { String.valueOf(userId), String.valueOf(token) });

	}

	public Cursor getNoOfDownVoteArray(String userId, String token) {

		// Returns the 10 newest votes by voteid. Only userId is bound; the token condition
		// compares against the empty string.
		String query = "select vote from tbl_votes where (userid=?"
				+ " or token='') order by  voteid desc  limit 10";

		Log.v("LOLPics", "query is::" + query);
		SQLiteDatabase db = this.getReadableDatabase();

		return db.rawQuery(query, new String[] { String.valueOf(userId) });

	}

	public Cursor getNoOfDownVotesFifteenCount(String userId, String token) {

		// Counts down votes over all matching rows, with no row limit.
		String query = "SELECT  sum((case when(vote=-1) then 1 else 0 end)) as downVotes FROM  tbl_votes where (userid=?"
				+ " or token='')";
		Log.v("LOLPics", "query is::" + query);
		SQLiteDatabase db = this.getReadableDatabase();

		return db.rawQuery(query, new String[] { String.valueOf(userId) });
	}

	/**
	 * Erases all data in the four tables and recreates them. This sets the schema the other
	 * methods depend on: the seenimages column order, the user_id default of 0 in rated, and the
	 * createdon defaults that getWarningType subtracts.
	 */
	public void applyPatch1() {

		SQLiteDatabase myDatabase = this.getWritableDatabase();

		myDatabase.execSQL("DROP TABLE IF EXISTS seenimages");
		myDatabase.execSQL("CREATE TABLE seenimages (user_id VARCHAR , seen_imge_id VARCHAR)");

		myDatabase.execSQL("DROP TABLE IF EXISTS tbl_vote_warning");
		myDatabase
				.execSQL("CREATE TABLE tbl_vote_warning (warnid INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , createdon DATETIME DEFAULT CURRENT_TIMESTAMP, userid INTEGER, token TEXT, warntype INTEGER)");

		myDatabase.execSQL("DROP TABLE IF EXISTS tbl_votes");
		myDatabase
				.execSQL("CREATE TABLE tbl_votes (voteid INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , userid INTEGER, token TEXT, pictureid INTEGER, vote INTEGER, createdon DATETIME DEFAULT CURRENT_TIMESTAMP)");

		//create a table for the already rated pictures..
		myDatabase.execSQL("DROP TABLE IF EXISTS rated");
		myDatabase.execSQL("CREATE TABLE rated (pictureid TEXT,user_id VARCHAR NOT NULL  DEFAULT (0) )");
	}

}
