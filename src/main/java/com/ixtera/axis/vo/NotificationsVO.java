package com.ixtera.axis.vo;

/**
 * One in-app notification. Strings default to "", ints to 0 and flags to false.
 */
public class NotificationsVO {

	/**
	 * The notification code as a decimal string, e.g. "284".
	 */
	private String id = "";
	private String title = "";
	private String desc = "";
	private String timeStamp = "";
	private int type;
	/**
	 * Stays null when the notification has no image.
	 */
	private String image_url;
	/**
	 * The row id of the stored notification.
	 */
	private int uniqueId;
	private boolean read;
	private boolean updated;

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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public int getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}
}
