/*
 * Holds a set of user statistics, all stored as strings: time spent, recommendations by and to the
 * user, deliveries, inbox, synchronised, views, interactions and a saved date. No field has an
 * initial value, but every getter returns "" in place of null. A reader therefore gets an empty
 * string for any value that was never set or was set to null. Values are stored as given and never
 * parsed.
 */
package com.ixtera.axis.vo;

public class MyStatsVO {

	private String timespent ;
	private String recommended_by_me;
	private String recommended_to_me;
	private String deliveries;
	private String inbox;
	private String synchronised;
	
	private String views ;
	private String interactions ;
	
	private String savedDate ;
	
	

	public String getTimespent() {
		// The null check is in the getter, not the setter, so the field itself can still hold null
		// for code inside this class.
		return timespent == null ? "" : timespent ;
	}


	public void setTimespent(String timespent) {
		this.timespent = timespent;
	}


	public String getRecommended_by_me() {
		return recommended_by_me == null ? "" :recommended_by_me;
	}


	public void setRecommended_by_me(String recommended_by_me) {
		this.recommended_by_me = recommended_by_me;
	}


	public String getRecommended_to_me() {
		return recommended_to_me == null ? "" :recommended_to_me;
	}


	public void setRecommended_to_me(String recommended_to_me) {
		this.recommended_to_me = recommended_to_me;
	}

	public String getDeliveries() {
		return deliveries == null ? "" :deliveries;
	}


	public void setDeliveries(String deliveries) {
		this.deliveries = deliveries;
	}

	public String getInbox() {
		return inbox == null ? "" : inbox;
	}


	public void setInbox(String inbox) {
		this.inbox = inbox;
	}
	public String getSynchronised() {
		return synchronised == null ? "":synchronised;
	}


	public void setSynchronised(String synchronised) {
		this.synchronised = synchronised;
	}


	public String getViews() {
		return views == null ? "" : views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getInteractions() {
		return interactions == null ? "" : interactions;
	}

	public void setInteractions(String interactions) {
		this.interactions = interactions;
	}



	public String getSavedDate() {
		return savedDate == null ? "" : savedDate;
	}

	public void setSavedDate(String savedDate) {
		this.savedDate = savedDate;
	}


}
