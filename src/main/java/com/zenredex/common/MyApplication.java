/*
 * Android creates this object once per process, before any activity, and onCreate stores it in the
 * static instance so that code without a Context can reach it through getInstance. The category
 * lists start empty and the setters replace them whole. The getters return the live list objects,
 * so every caller shares, and may change, the same list.
 */
package com.zenredex.common;

import android.app.Application;

import com.zenredex.com.Category;
import com.zenredex.database.DatabaseHelper;

import java.util.ArrayList;

/**
 * The application object: prepares the local database at start and holds the category lists
 * shared by the screens.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	private ArrayList<Category> categories = new ArrayList<Category>();

	private ArrayList<Category> subscribedCategories = new ArrayList<Category>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		new DatabaseHelper(this).copyDatabaseIfNotCopied();
		// Settles CACHE_IMAGES_PATH before the downloaders use it directly.
		Common.getCacheImagesPath(this);
	}

	public ArrayList<Category> getCategories() {
		return categories;
	}

	public void setCategories(ArrayList<Category> categories) {
		this.categories = categories;
	}

	public ArrayList<Category> getSubscribedCategories() {
		return subscribedCategories;
	}

	public void setSubscribedCategories(ArrayList<Category> subscribedCategories) {
		this.subscribedCategories = subscribedCategories;
	}
}
