/*
 * Holds a user record as strings and lets it travel between Android components as a Parcelable.
 * Most constructors fill the gaps with blanks and delegate to the twelve-argument one. That
 * constructor turns empty follower and following counts into "0" and sets gender to "M". The
 * thirteen-argument constructor applies the same count defaults but keeps a non-empty gender.
 * writeToParcel writes thirteen strings that the Parcel constructor reads back in order into the
 * thirteen-argument form, and clone goes through it as well. likeId lives only in memory.
 */
package com.zenredex.com;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class User implements Parcelable 
{
	private String userId;
	private String userName;
	private String group;
	private String email;
	private String joinTime;
	private String activeKey ;
	private String imageUrl;
	private String followersCount;
	private String followingCount;
	private String superFan;
	private String followerId;
	private String superfanDate;
	private String gender;
	/**
	 * No constructor sets likeId, so it stays null until setLikeId; it is neither parcelled nor
	 * carried by clone.
	 */
	private String likeId;
	 
	 public User() {
		// All twelve blanks pass through the twelve-argument constructor, so the counts become "0"
		// and gender becomes "M".
		this("", "", "", "", "", "", "", "" , "" , "", "",""); // the values will be set on demand
	}
	 
	public User(String userId, String userName, String group,
			String email, String joinTime, String activeKey, String imageUrl) {
		this(userId, userName, group, email, joinTime, activeKey, imageUrl,"","","","","");
	}
	
	public User(String userId, String userName, String email,
			String imageUrl, String isActive) {
		// The fifth argument lands in activeKey; group and joinTime are left empty.
		this(userId, userName, "", email, "", isActive, imageUrl,"","","","","");
	}
	
	public User(String followerId, String userId, String userName,
			String imageUrl) {
		// The first parameter is followerId, not userId, so callers must pass it first; it is
		// forwarded to the eleventh slot of the twelve-argument constructor.
		this(userId, userName, "", "", "", "", imageUrl,"","","",followerId,"");
	}
	
	/**
	 * Does not delegate. group, email, joinTime, followersCount, followingCount and followerId
	 * stay null, so the counts here are null rather than "0".
	 */
	public User(String userId, String userName, String imageUrl,
			String superfan,String superfanDate,String active) {
		this.userId = userId;
		this.userName = userName;
		this.superFan = superfan;
		this.imageUrl = imageUrl;
		this.superfanDate = superfanDate;
		this.activeKey = active;
		// The field is still null when tested, so gender always ends up "M" from this constructor.
		gender = TextUtils.isEmpty(gender) ? "M":gender;
	}
	
	public User(String userId, String userName, String group,
			String email, String joinTime, String activeKey, String imageUrl,
			String followersCount, String followingCount, String superFan,
			String followerId,String superfanDate) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.group = group;
		this.email = email;
		this.joinTime = joinTime;
		this.activeKey = activeKey;
		this.imageUrl = imageUrl;
		// TextUtils.isEmpty is true for null or "", so a missing count becomes "0"; for example,
		// "" gives "0" while "12" is kept.
		this.followersCount = TextUtils.isEmpty(followersCount) ? "0" : followersCount ;
		this.followingCount =  TextUtils.isEmpty(followingCount) ? "0" : followingCount;
		this.superFan = superFan;
		this.followerId = followerId;
		this.superfanDate = superfanDate;
		// Tests the field rather than a parameter, and the field is still null here. Every User
		// built through this constructor, including every constructor that delegates to it,
		// therefore gets gender "M".
		this.gender = TextUtils.isEmpty(gender) ? "M":gender;
		
	}
	
	public User(String userId, String userName, String group,
			String email, String joinTime, String activeKey, String imageUrl,
			String followersCount, String followingCount, String superFan,
			String followerId,String superfanDate, String gender) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.group = group;
		this.email = email;
		this.joinTime = joinTime;
		this.activeKey = activeKey;
		this.imageUrl = imageUrl;
		this.followersCount = TextUtils.isEmpty(followersCount) ? "0" : followersCount ;
		this.followingCount =  TextUtils.isEmpty(followingCount) ? "0" : followingCount;
		this.superFan = superFan;
		this.followerId = followerId;
		this.superfanDate = superfanDate;
		// Here a non-empty gender argument is kept, while null or "" becomes "M"; for example, "F"
		// stays "F".
		this.gender = TextUtils.isEmpty(gender) ? "M":gender;
		
	}

	public User(Parcel parcel) {
		// Reads the thirteen strings in the order writeToParcel writes them. Java evaluates
		// arguments left to right, so a field added to one list must be added at the same position
		// in the other.
		this(parcel.readString(), // id
				parcel.readString(), // userName
				parcel.readString(), // group
				parcel.readString(), // email
				parcel.readString(), // joinTime
				parcel.readString(), // activeKey
				parcel.readString(), // imageUrl
				parcel.readString(), // followerCount
				parcel.readString(), // followingCount
				parcel.readString(), // superFan
				parcel.readString() , // followerId
				parcel.readString(), //superfanDate
				parcel.readString()  //gender
				);
	}

	public User(String userId, String userName, String imageUrl) {
		this(userId, userName, "", "", "", "", imageUrl,"","","","","");
    }

	/**
	 * Returns the raw activeKey string, not a boolean.
	 */
	public String isActive() {
		return activeKey;
	}

	public String getEmail() {
		return email;
	}

	public String getGroup() {
		return group;
	}

	public String getUserId() {
		return userId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	

	public String getJoinTime() {
		return joinTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setActive(String activeKey) {
		this.activeKey = activeKey;
    }

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setUserId(String id) {
		this.userId = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setJoinTime(String joinTime) {
		this.joinTime = joinTime;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFollowersCount() {
		return followersCount;
	}

	/**
	 * Unlike the constructors, the count setters store null or "" unchanged.
	 */
	public void setFollowersCount(String followersCount) {
		this.followersCount = followersCount;
	}

	public String getFollowingCount() {
		return followingCount;
	}

	public void setFollowingCount(String followingCount) {
		this.followingCount = followingCount;
	}

	public String getSuperFan() {
		return superFan;
	}

	public void setSuperFan(String superFan) {
		this.superFan = superFan;
	}

	public String getFollowerId() {
		return followerId;
	}

	public void setFollowerId(String followerId) {
		this.followerId = followerId;
	}
	
	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() 
	{
		@Override
		public User createFromParcel(Parcel parcel) 
		{
			return new User(parcel);
		}
 
		@Override
		public User[] newArray(int size) 
		{
			return new User[size];
		}
	};

	/**
	 * Returns the same shared CREATOR instance.
	 */
	public static Parcelable.Creator<User> getCreator() {
		return CREATOR;
	}
 
	@Override
	public int describeContents() 
	{
		return 0;
	}
 
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// Writes thirteen strings with gender last; likeId is left out, so it is null after
		// unparcelling.
		dest.writeString(userId) ;
		dest.writeString(userName) ;
		dest.writeString(group) ;
		dest.writeString(email) ;
		dest.writeString(joinTime) ;
		dest.writeString(activeKey) ;
		dest.writeString(imageUrl) ;
		dest.writeString(followersCount) ;
		dest.writeString(followingCount) ;
		dest.writeString(superFan) ;
		dest.writeString(followerId);
		dest.writeString(superfanDate);
		dest.writeString(gender);
	} 
	
	@Override
	public User clone() 
	{
		// Builds a new User through the thirteen-argument constructor rather than Object.clone.
		// Empty counts become "0", an empty gender becomes "M", and likeId is not carried over.
		return new User(this.userId, this.userName, this.group, this.email, this.joinTime, this.activeKey, this.imageUrl, this.followersCount, this.followingCount, this.superFan, this.followerId,this.superfanDate,this.gender);
	}

	
	@Override
	public String toString() {
		return "User [userId=" + userId + ", userName=" + userName + ", group="
				+ group + ", email=" + email + ", joinTime=" + joinTime
				+ ", activeKey=" + activeKey + ", imageUrl=" + imageUrl
				+ ", followersCount=" + followersCount + ", followingCount="
				+ followingCount + ", superFan=" + superFan + ", followerId="
				+ followerId + ", superfanDate=" + superfanDate + ", gender="
				+ gender + ", likeId=" + likeId + "]";
	}

	public String getSuperfanDate() {
		return superfanDate;
	}

	public void setSuperfanDate(String superfanDate) {
		this.superfanDate = superfanDate;
	}



	public String getLikeId() {
		return likeId;
	}

	public void setLikeId(String likeId) {
		this.likeId = likeId;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		// Applies the same default as the constructors; since every assignment to gender goes
		// through such a check, getGender never returns null or "".
		this.gender = TextUtils.isEmpty(gender) ? "M":gender;
	}

}
