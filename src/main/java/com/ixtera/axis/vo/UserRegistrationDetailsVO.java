/*
 * A plain mutable bean: each setter stores its argument unchecked and each getter returns it
 * unchanged, so an unset field reads as "" and a null passed in is returned as null.
 */
package com.ixtera.axis.vo;

/**
 * The signed-in user's details. Strings default to ""; logout defaults to false.
 */
public class UserRegistrationDetailsVO {

	private String emailID = "";
	private String name = "";
	private String designation = "";
	private String password = "";
	private String channel = "";
	/**
	 * A primitive boolean that starts false, so reading it needs no null check, and only setLogout
	 * changes it.
	 */
	private boolean logout;

	public String getEmailID() {
		return emailID;
	}

	public void setEmailID(String emailID) {
		this.emailID = emailID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public boolean isLogout() {
		return logout;
	}

	public void setLogout(boolean logout) {
		this.logout = logout;
	}
}
