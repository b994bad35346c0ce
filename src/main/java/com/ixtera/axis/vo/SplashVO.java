/*
 * Carries the four splash values as given: setters store their argument without checks and getters
 * return it unchanged, so an unset field reads as "", while passing null replaces that default
 * with null.
 */
package com.ixtera.axis.vo;

/**
 * The splash-screen assets. All strings default to "".
 */
public class SplashVO {

	private String splashbgUrl = "";
	private String splashLogoUrl = "";
	private String splashText = "";
	private String splashLOGOText = "";

	public String getSplashbgUrl() {
		return splashbgUrl;
	}

	public void setSplashbgUrl(String splashbgUrl) {
		this.splashbgUrl = splashbgUrl;
	}

	public String getSplashLogoUrl() {
		return splashLogoUrl;
	}

	public void setSplashLogoUrl(String splashLogoUrl) {
		this.splashLogoUrl = splashLogoUrl;
	}

	public String getSplashText() {
		return splashText;
	}

	public void setSplashText(String splashText) {
		this.splashText = splashText;
	}

	public String getSplashLOGOText() {
		return splashLOGOText;
	}

	public void setSplashLOGOText(String splashLOGOText) {
		this.splashLOGOText = splashLOGOText;
	}
}
