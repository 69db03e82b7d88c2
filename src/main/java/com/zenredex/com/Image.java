/*
 * Holds one image record as plain strings plus a boolean isDownloading flag, and lets it travel
 * between Android components as a Parcelable. writeToParcel writes twenty-one string fields in a
 * fixed order. The Parcel constructor, reached through CREATOR, reads them back in that same order
 * into the twenty-one-argument constructor, so both lists must always change together. The comment
 * field and the isDownloading flag are never parcelled, so they come back as "" and false. copy
 * refreshes an existing instance in place, and equality and hashing rest on id alone.
 */
package com.zenredex.com;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {

	/**
	 * Every string field starts as the empty string, so an Image built with the no-arg constructor
	 * returns "" rather than null from its getters. The other constructors, the setters and the
	 * parcel reads store whatever they are given, null included.
	 */
	private String id = "";
	private String description = "";
	private String categoryid = "";
	private String userid = "";
	private String imageurl = "";
	private String rate = "";
	private String numberofrate = "";
	private String numberofdownload = "";
	private String numberofcomment = "";
	private String createddate = "";
	private String attribution = "";
	private String status = "";
	private String publishtime = "";
	private String appearmainapp = "";
	private String username = "";
	private String timeago = "";
	private String categoryName = "";
	private String commentId = "" ;
	private String LikeId = "";
	private String favoriteId = "";
	/**
	 * Held only in memory: writeToParcel does not write it and copy does not carry it. It is "" on
	 * any Image rebuilt from a parcel, and it keeps this instance's own value after copy.
	 */
	private String comment = "";
	private String publishonprofile = "";
	/**
	 * Also left out of the parcel, so an unparcelled Image starts with false; copy does carry it
	 * across.
	 */
	private boolean isDownloading = false;

	public Image() {
	}

	/**
	 * Leaves LikeId, commentId, favoriteId, publishonprofile and comment at their "" initial
	 * values.
	 */
	public Image(String id, String description, String categoryid,
			String userid, String imageurl, String rate, String numberofrate,
			String numberofdownload, String numberofcomment,
			String createddate, String attribution, String status,
			String publishtime, String appearmainapp, String username,
			String timeago, String categoryName ) {
		super();
		this.id = id;
		this.description = description;
		this.categoryid = categoryid;
		this.userid = userid;
		this.imageurl = imageurl;
		this.rate = rate;
		this.numberofrate = numberofrate;
		this.numberofdownload = numberofdownload;
		this.numberofcomment = numberofcomment;
		this.createddate = createddate;
		this.attribution = attribution;
		this.status = status;
		this.publishtime = publishtime;
		this.appearmainapp = appearmainapp;
		this.username = username;
		this.timeago = timeago;
		this.categoryName = categoryName;
	}

	/**
	 * The Parcel constructor passes values to this constructor by position, so its parameter order
	 * must match the order writeToParcel writes, with likeId before commentId before favoriteId.
	 */
	public Image(String id, String description, String categoryid,
			String userid, String imageurl, String rate, String numberofrate,
			String numberofdownload, String numberofcomment,
			String createddate, String attribution, String status,
			String publishtime, String appearmainapp, String username,
			String timeago, String categoryName, String likeId,
			String commentId, String favoriteId, String publishonprofile) {
		super();
		this.id = id;
		this.description = description;
		this.categoryid = categoryid;
		this.userid = userid;
		this.imageurl = imageurl;
		this.rate = rate;
		this.numberofrate = numberofrate;
		this.numberofdownload = numberofdownload;
		this.numberofcomment = numberofcomment;
		this.createddate = createddate;
		this.attribution = attribution;
		this.status = status;
		this.publishtime = publishtime;
		this.appearmainapp = appearmainapp;
		this.username = username;
		this.timeago = timeago;
		this.categoryName = categoryName;
		this.LikeId = likeId;
		this.commentId = commentId;
		this.favoriteId = favoriteId;
		this.publishonprofile = publishonprofile;
	}
	
	

	public boolean isDownloading() {
		return isDownloading;
	}

	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public Image(Parcel parcel) {
		// Java evaluates these arguments left to right, so the reads line up with the writes in
		// writeToParcel. Adding a field means adding a write and a read at the same position;
		// otherwise every later value shifts into the wrong field.
		this(parcel.readString(), // id = 1;
				parcel.readString(), // description = 2;
				parcel.readString(), // categoryid = 3;
				parcel.readString(), // userid = 4;
				parcel.readString(), // imageurl = 5;
				parcel.readString(), // rate = 6;
				parcel.readString(), // numberofrate = 7;
				parcel.readString(), // numberofdownload = 8;
				parcel.readString(), // numberofcomment = 9;
				parcel.readString(), // createddate = 10;
				parcel.readString(), // attribution = 11;
				parcel.readString(), // status = 12;
				parcel.readString(), // publishtime = 13;
				parcel.readString(), // appearmainapp = 14;
				parcel.readString(), // username = 15;
				parcel.readString(), // timeago = 16;
				parcel.readString(), // categoryName = 17;
				parcel.readString(), // likeId = 18;
				parcel.readString(), // commentId = 19;
				parcel.readString(), // favoriteId = 20;
				parcel.readString() // publishonprofile = 21;

		);

	}

	/**
	 * Overwrites this instance's fields in place from img and shares its String references, which
	 * are immutable. img must not be null.
	 */
	public void copy(Image img) {
		this.id = img.id;
		this.description = img.description;
		this.categoryid = img.categoryid;
		this.userid = img.userid;
		this.imageurl = img.imageurl;
		this.rate = img.rate;
		this.numberofrate = img.numberofrate;
		this.numberofdownload = img.numberofdownload;
		this.numberofcomment = img.numberofcomment;
		this.createddate = img.createddate;
		this.attribution = img.attribution;
		this.status = img.status;
		this.publishtime = img.publishtime;
		this.appearmainapp = img.appearmainapp;
		this.username = img.username;
		this.timeago = img.timeago;
		this.categoryName = img.categoryName;
		this.LikeId = img.LikeId;
		this.commentId = img.commentId;
		this.favoriteId = img.favoriteId;
		this.publishonprofile = img.publishonprofile;
		this.isDownloading = img.isDownloading;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getNumberofrate() {
		return numberofrate;
	}

	public void setNumberofrate(String numberofrate) {
		this.numberofrate = numberofrate;
	}

	public String getNumberofdownload() {
		return numberofdownload;
	}

	public void setNumberofdownload(String numberofdownload) {
		this.numberofdownload = numberofdownload;
	}

	public String getNumberofcomment() {
		return numberofcomment;
	}

	public void setNumberofcomment(String numberofcomment) {
		this.numberofcomment = numberofcomment;
	}

	public String getCreateddate() {
		return createddate;
	}

	public void setCreateddate(String createddate) {
		this.createddate = createddate;
	}

	public String getAttribution() {
		return attribution;
	}

	public void setAttribution(String attribution) {
		this.attribution = attribution;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getAppearmainapp() {
		return appearmainapp;
	}

	public void setAppearmainapp(String appearmainapp) {
		this.appearmainapp = appearmainapp;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTimeago() {
		return timeago;
	}

	public void setTimeago(String timeago) {
		this.timeago = timeago;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	@Override
	public String toString() {
		// Lists every field except isDownloading, including comment even though the parcel omits
		// it.
		return "Image [id=" + id + ", description=" + description
				+ ", categoryid=" + categoryid + ", userid=" + userid
				+ ", imageurl=" + imageurl + ", rate=" + rate
				+ ", numberofrate=" + numberofrate + ", numberofdownload="
				+ numberofdownload + ", numberofcomment=" + numberofcomment
				+ ", createddate=" + createddate + ", attribution="
				+ attribution + ", status=" + status + ", publishtime="
				+ publishtime + ", appearmainapp=" + appearmainapp
				+ ", username=" + username + ", timeago=" + timeago
				+ ", categoryName=" + categoryName + ", commentId=" + commentId
				+ ", LikeId=" + LikeId + ", favoriteId=" + favoriteId
				+ ", comment=" + comment + ", publishonprofile="
				+ publishonprofile + "]";
	}

	/**
	 * Android unmarshals a Parcelable through a public static field that must be named CREATOR;
	 * createFromParcel hands the parcel to the Parcel constructor.
	 */
	public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
		@Override
		public Image createFromParcel(Parcel parcel) {
			return new Image(parcel);
		}

		@Override
		public Image[] newArray(int size) {
			// Returns an array of the requested size filled with nulls, as the platform expects.
			return new Image[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero means the flattened content holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes twenty-one strings that the Parcel constructor reads back in the same order, with
		// id first and publishonprofile last. The flags argument is not used.
		dest.writeString(id);
		dest.writeString(description);
		dest.writeString(categoryid);
		dest.writeString(userid);
		dest.writeString(imageurl);
		dest.writeString(rate);
		dest.writeString(numberofrate);
		dest.writeString(numberofdownload);
		dest.writeString(numberofcomment);
		dest.writeString(createddate);
		dest.writeString(attribution);
		dest.writeString(status);
		dest.writeString(publishtime);
		dest.writeString(appearmainapp);
		dest.writeString(username);
		dest.writeString(timeago);
		dest.writeString(categoryName);
		dest.writeString(LikeId);
		dest.writeString(commentId);
		dest.writeString(favoriteId);
		dest.writeString(publishonprofile);
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getLikeId() {
		return LikeId;
	}

	public void setLikeId(String likeId) {
		LikeId = likeId;
	}

	public String getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getPublishonprofile() {
		return publishonprofile;
	}

	public void setPublishonprofile(String publishonprofile) {
		this.publishonprofile = publishonprofile;
	}

	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		// Two Images are equal when both ids are non-null and equal. Every other field is ignored,
		// so two records with the same id but different counts or status compare equal.
		if (o instanceof Image) {
			Image imageObject = (Image) o;
			if (imageObject.getId() != null && this.getId() != null
					&& imageObject.getId().equals(this.getId())) {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public int hashCode() {
		// Uses only id, matching equals, so equal images produce the same hash in hash-based
		// collections.
		return getId().hashCode();
	}
	
	

}
