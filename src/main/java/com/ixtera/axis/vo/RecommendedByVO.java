package com.ixtera.axis.vo;

/**
 * A user who recommended a content item. All strings default to "".
 */
public class RecommendedByVO {

	private String fuid = "";
	private String name = "";
	private String message = "";

	public String getFuid() {
		return fuid;
	}

	public void setFuid(String fuid) {
		this.fuid = fuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
