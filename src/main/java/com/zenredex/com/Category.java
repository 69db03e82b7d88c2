/*
 * Carries one picture category between screens as a Parcelable. The six string fields are written
 * and read back in one fixed order. Identity in lists and hash sets rests on the id alone, so a
 * bare instance with only the id set can stand in to look up the full entry.
 */
package com.zenredex.com;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable picture category. Two categories are equal when their ids are equal.
 */
public class Category implements Parcelable {

	private String categoryId;
	private String userId;
	private String categoryName;
	private String weight;
	private String imageUrl;
	private String enableUpload;

	public Category() {
	}

	public Category(String categoryId, String userId, String categoryName, String weight, String imageUrl, String enableUpload) {
		this.categoryId = categoryId;
		this.userId = userId;
		this.categoryName = categoryName;
		this.weight = weight;
		this.imageUrl = imageUrl;
		this.enableUpload = enableUpload;
	}

	/**
	 * Reads id, user, name, weight, image URL and upload flag in the order writeToParcel writes
	 * them. Reordering either side swaps values without any error.
	 */
	public Category(Parcel parcel) {
		this(parcel.readString(), parcel.readString(), parcel.readString(),
				parcel.readString(), parcel.readString(), parcel.readString());
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
		@Override
		public Category createFromParcel(Parcel parcel) {
			return new Category(parcel);
		}

		@Override
		public Category[] newArray(int size) {
			return new Category[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(categoryId);
		dest.writeString(userId);
		dest.writeString(categoryName);
		dest.writeString(weight);
		dest.writeString(imageUrl);
		dest.writeString(enableUpload);
	}

	@Override
	public boolean equals(Object o) {
		// Also rejects null, because instanceof is false for it.
		if (!(o instanceof Category)) {
			return false;
		}
		String otherId = ((Category) o).getCategoryId();
		// Two categories with null ids are equal. Names and the other fields play no part.
		return categoryId == null ? otherId == null : categoryId.equals(otherId);
	}

	@Override
	public int hashCode() {
		// Matches equals: a null id hashes to 0, and equal ids give equal hashes.
		return categoryId == null ? 0 : categoryId.hashCode();
	}

	@Override
	public String toString() {
		// Views that display objects through toString show the name. A null name gives null here.
		return categoryName;
	}
}
