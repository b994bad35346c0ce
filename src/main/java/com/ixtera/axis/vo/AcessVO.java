package com.ixtera.axis.vo;

/**
 * An access request queued to be sent later, kept in PendingAccessVO's map until then.
 * All three strings default to "".
 */
public class AcessVO {

	/**
	 * The request JSON as text.
	 */
	private String data = "";
	/**
	 * Formatted with R.string.standard_date_format.
	 */
	private String timeStamp = "";
	/**
	 * The page to post to, e.g. "SurveyAccessed.aspx".
	 */
	private String aspx = "";

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getAspx() {
		return aspx;
	}

	public void setAspx(String aspx) {
		this.aspx = aspx;
	}
}
