/*
 * Holds the profile details from a social sign-in so they can be passed between screens as a
 * Parcelable. The Parcel constructor reads the seven strings back in exactly the order
 * writeToParcel writes them. A field added to one must be added at the same position in the other,
 * or every later value shifts. The first and last names have setters but no getters here, so code
 * outside this class can only pass them on through the parcel.
 */
package com.zenredex.com;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable Facebook profile used to sign a member up: id, names, email, gender, birthday and
 * the local path of the downloaded profile picture.
 */
public class FacebookUser implements Parcelable {

	private String fbId;
	private String fbFirstName;
	private String fbLastName;
	private String fbEmail;
	private String fbGender;
	private String fbBirthdate;
	private String fbProfilePic;

	public FacebookUser() {
	}

	/**
	 * Order: id, first name, last name, email, gender, birthday, picture path. This must stay the
	 * same as in writeToParcel.
	 */
	public FacebookUser(Parcel parcel) {
		fbId = parcel.readString();
		fbFirstName = parcel.readString();
		fbLastName = parcel.readString();
		fbEmail = parcel.readString();
		fbGender = parcel.readString();
		fbBirthdate = parcel.readString();
		fbProfilePic = parcel.readString();
	}

	public String getFbId() {
		return fbId;
	}

	public void setFbId(String fbId) {
		this.fbId = fbId;
	}

	public void setFbFirstName(String fbFirstName) {
		this.fbFirstName = fbFirstName;
	}

	public void setFbLastName(String fbLastName) {
		this.fbLastName = fbLastName;
	}

	public String getFbEmail() {
		return fbEmail;
	}

	public void setFbEmail(String fbEmail) {
		this.fbEmail = fbEmail;
	}

	public String getFbGender() {
		return fbGender;
	}

	public void setFbGender(String fbGender) {
		this.fbGender = fbGender;
	}

	public String getFbBirthdate() {
		return fbBirthdate;
	}

	public void setFbBirthdate(String fbBirthdate) {
		this.fbBirthdate = fbBirthdate;
	}

	public String getFbProfilePic() {
		return fbProfilePic;
	}

	public void setFbProfilePic(String fbProfilePic) {
		this.fbProfilePic = fbProfilePic;
	}

	public static final Parcelable.Creator<FacebookUser> CREATOR = new Parcelable.Creator<FacebookUser>() {
		@Override
		public FacebookUser createFromParcel(Parcel parcel) {
			return new FacebookUser(parcel);
		}

		@Override
		public FacebookUser[] newArray(int size) {
			return new FacebookUser[size];
		}
	};

	@Override
	public int describeContents() {
		// None of the fields is a file descriptor, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fbId);
		dest.writeString(fbFirstName);
		dest.writeString(fbLastName);
		dest.writeString(fbEmail);
		dest.writeString(fbGender);
		dest.writeString(fbBirthdate);
		dest.writeString(fbProfilePic);
	}
}
