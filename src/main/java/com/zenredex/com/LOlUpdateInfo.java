/*
 * Plain holder for the update notice fields filled from a server reply. Besides the notice's id,
 * title, text, link and version, it carries an image host and a token that callers read back
 * through the getters. No field is validated or given a default, so any field never set stays
 * null.
 */
package com.zenredex.com;

/**
 * The update notice the server sends: its text, link and version, plus the image host and token.
 */
public class LOlUpdateInfo {

	private String id;
	private String title;
	private String desc;
	private String url;
	private String version;
	private String base_url;
	private String token;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getdesc() {
		return desc;
	}

	public void setdesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getBase_url() {
		return base_url;
	}

	public void setBase_url(String base_url) {
		this.base_url = base_url;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
