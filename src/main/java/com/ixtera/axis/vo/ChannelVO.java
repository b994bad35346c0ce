/*
 * A plain mutable holder with no logic: each getter returns its field as last set, and each setter
 * stores its argument unchecked, so a null passed in replaces the "" default and is later returned
 * as null.
 */
package com.ixtera.axis.vo;

/**
 * The channel the user belongs to. All strings default to ""; the counts are kept as text.
 */
public class ChannelVO {

	private String channelID = "";
	private String name = "";
	private String description = "";
	private String imageUrl = "";
	/**
	 * Both counts are held as text, so a caller who needs numbers must parse them, and the ""
	 * default does not parse as an integer.
	 */
	private String userCount = "";
	private String contentCount = "";

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUserCount() {
		return userCount;
	}

	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}

	public String getContentCount() {
		return contentCount;
	}

	public void setContentCount(String contentCount) {
		this.contentCount = contentCount;
	}
}
