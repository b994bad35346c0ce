/*
 * Holds the app-wide settings: channel, splash and stats objects, a banner image URL, visibility
 * flags, a launch screen, two title strings and a list of groups. Every member is a plain field
 * with a getter and a setter, and none of them checks its input. MetaVO creates one of these in
 * its constructor and hands it out through getApplicationVO.
 */
package com.ixtera.axis.vo;

import java.util.ArrayList;

public class AppVO {

	/**
	 * Null until setChannelVO is called. splashvo and statsVO are also null until set, so callers
	 * must check all three before use.
	 */
	private ChannelVO channelVO;
	private SplashVO splashvo;
	private MyStatsVO statsVO;

	/**
	 * Has no default, so getTimestamp returns null until a value is set. The other string fields
	 * here start non-null.
	 */
	private String timestamp;

	private String bannerImageUrl = "";

	private boolean switchChannelVisible = false;
	private boolean subscriptionVisible = false;
	private boolean recommendable = true;
	/**
	 * Defaults: the switch-channel and subscription controls are hidden, recommending is allowed,
	 * and the launch screen is "category".
	 */
	private String launchScreen = "category";

	private String cattitle = "Category";
	private String authtitle = "Author";

	private String id = "";
	/**
	 * getGrouplist returns this list itself, not a copy, so adding to the result changes this
	 * object. setGrouplist replaces the list and will store null if given null.
	 */
	private ArrayList<GroupsVO> grouplist = new ArrayList<GroupsVO>();

	public String getBannerImageUrl() {
		return bannerImageUrl;
	}

	public void setBannerImageUrl(String bannerImageUrl) {
		this.bannerImageUrl = bannerImageUrl;
	}

	public ChannelVO getChannelVO() {
		return channelVO;
	}

	public void setChannelVO(ChannelVO channelVO) {
		this.channelVO = channelVO;
	}

	public boolean isSwitchChannelVisible() {
		return switchChannelVisible;
	}

	public void setSwitchChannelVisible(boolean switchChannelVisible) {
		this.switchChannelVisible = switchChannelVisible;
	}

	public boolean isSubscriptionVisible() {
		return subscriptionVisible;
	}

	public void setSubscriptionVisible(boolean subscriptionVisible) {
		this.subscriptionVisible = subscriptionVisible;
	}

	public String getLaunchScreen() {
		return launchScreen;
	}

	public void setLaunchScreen(String launchScreen) {
		this.launchScreen = launchScreen;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getCattitle() {
		return cattitle;
	}

	public void setCattitle(String cattitle) {
		this.cattitle = cattitle;
	}

	public String getAuthtitle() {
		return authtitle;
	}

	public void setAuthtitle(String authtitle) {
		this.authtitle = authtitle;
	}

	public SplashVO getSplashvo() {
		return splashvo;
	}

	public void setSplashvo(SplashVO splashvo) {
		this.splashvo = splashvo;
	}

	public boolean isRecommendable() {
		return recommendable;
	}

	public void setRecommendable(boolean recommendable) {
		this.recommendable = recommendable;
	}

	public MyStatsVO getStatsVO() {
		return statsVO;
	}

	public void setStatsVO(MyStatsVO statsVO) {
		this.statsVO = statsVO;
	}


	public ArrayList<GroupsVO> getGrouplist() {
		return grouplist;
	}

	public void setGrouplist(ArrayList<GroupsVO> grouplist) {
		this.grouplist = grouplist;
	}


}
