/*
 * Holds one user row for a selection list: the three overridden methods satisfy SelectableItem, so
 * code that only knows that interface reads the name and reads or flips the checked flag through
 * them, while the other fields are plain state behind getters and setters.
 */
package com.ixtera.axis.vo;

import unnamed.SelectableItem;

/**
 * A user that content can be recommended to, picked through SelectableItem.
 * Strings default to "".
 */
public class UserListVO implements SelectableItem {

	private String name = "";
	/**
	 * Starts false, so a newly made user is unselected until setChecked(true) is called.
	 */
	private boolean checked;
	private String fuid = "";
	private String designation = "";
	private String lastActivityTime = "";
	/**
	 * Starts at 0, and as an int it cannot mark "not set", so an unset value reads the same as
	 * index 0.
	 */
	private int actualIndex;
	private boolean hide;
	/**
	 * Starts true; only the server's "0" turns it off.
	 */
	private boolean recommendongAllowed = true;
	/**
	 * Starts true; nothing sets it to false.
	 */
	private boolean exists = true;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getFuid() {
		return fuid;
	}

	public void setFuid(String fuid) {
		this.fuid = fuid;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getLastActivityTime() {
		return lastActivityTime;
	}

	public void setLastActivityTime(String lastActivityTime) {
		this.lastActivityTime = lastActivityTime;
	}

	public int getActualIndex() {
		return actualIndex;
	}

	public void setActualIndex(int actualIndex) {
		this.actualIndex = actualIndex;
	}

	public boolean isHide() {
		return hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}

	public boolean isRecommendongAllowed() {
		return recommendongAllowed;
	}

	public void setRecommendongAllowed(boolean recommendongAllowed) {
		this.recommendongAllowed = recommendongAllowed;
	}

	public boolean isExists() {
		return exists;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}
}
