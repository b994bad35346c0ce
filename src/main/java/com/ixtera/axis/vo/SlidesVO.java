/*
 * One slide's fields with no checks or derived values: each getter returns exactly what its setter
 * last received, and every field is set on its own, so filling one never fills another.
 */
package com.ixtera.axis.vo;

/**
 * One slide of a presentation. Every string defaults to "", because callers call equals on
 * the getters' results; index defaults to 0.
 */
public class SlidesVO {

	/**
	 * The setters accept null, which would break the guarantee that equals can be called on a
	 * getter's result, so "" is the value to pass when a field is absent.
	 */
	private String id = "";
	private int index;
	private String slideTitle = "";
	private String slideText = "";
	private String slideImageUrl = "";
	private String shorturl = "";
	private String shortimage = "";
	private String shorttext = "";
	private String shorttitle = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getSlideTitle() {
		return slideTitle;
	}

	public void setSlideTitle(String slideTitle) {
		this.slideTitle = slideTitle;
	}

	public String getSlideText() {
		return slideText;
	}

	public void setSlideText(String slideText) {
		this.slideText = slideText;
	}

	public String getSlideImageUrl() {
		return slideImageUrl;
	}

	public void setSlideImageUrl(String slideImageUrl) {
		this.slideImageUrl = slideImageUrl;
	}

	public String getShorturl() {
		return shorturl;
	}

	public void setShorturl(String shorturl) {
		this.shorturl = shorturl;
	}

	public String getShortimage() {
		return shortimage;
	}

	public void setShortimage(String shortimage) {
		this.shortimage = shortimage;
	}

	public String getShorttext() {
		return shorttext;
	}

	public void setShorttext(String shorttext) {
		this.shorttext = shorttext;
	}

	public String getShorttitle() {
		return shorttitle;
	}

	public void setShorttitle(String shorttitle) {
		this.shorttitle = shorttitle;
	}
}
