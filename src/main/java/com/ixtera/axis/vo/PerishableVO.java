package com.ixtera.axis.vo;

/**
 * The expiry rule of a content item: an expiry date, or a number of days after delivery.
 * Strings default to "", so a new DataVO's rule can be read at once; perished defaults to false.
 */
public class PerishableVO {

	private String type = "";
	private String value = "";
	private String expiry_date = "";
	private boolean perished;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getExpiry_date() {
		return expiry_date;
	}

	public void setExpiry_date(String expiry_date) {
		this.expiry_date = expiry_date;
	}

	public boolean isPerished() {
		return perished;
	}

	public void setPerished(boolean perished) {
		this.perished = perished;
	}
}
