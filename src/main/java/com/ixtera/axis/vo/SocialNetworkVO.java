/*
 * A plain bean of four independent link strings: getters return what the setters last stored, with
 * no validation or trimming, so a null passed to a setter comes back as null.
 */
package com.ixtera.axis.vo;

/**
 * An author's social links. All strings default to "".
 */
public class SocialNetworkVO {

	private String facebook = "";
	private String twitter = "";
	private String website = "";
	private String blog = "";

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getBlog() {
		return blog;
	}

	public void setBlog(String blog) {
		this.blog = blog;
	}
}
