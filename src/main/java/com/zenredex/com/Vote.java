/*
 * Plain value holder for one vote on a picture: who voted (user id and token), which picture, and
 * the vote value as an int. No field is validated, and the numbers start at 0.
 */
package com.zenredex.com;

/**
 * One vote cast on a picture, as stored in the local votes table.
 */
public class Vote {

	private String userId;
	private String token;
	private int pictureId;
	private int vote;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getPictureId() {
		return pictureId;
	}

	public void setPictureId(int pictureId) {
		this.pictureId = pictureId;
	}

	public int getVote() {
		return vote;
	}

	public void setVote(int vote) {
		this.vote = vote;
	}
}
