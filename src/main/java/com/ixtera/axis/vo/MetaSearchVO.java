/*
 * Holds two lists of strings, categories and authors, each starting empty. The getters return the
 * lists themselves, so callers fill them in place.
 */
package com.ixtera.axis.vo;

import java.util.ArrayList;

public class MetaSearchVO {

	
	private ArrayList<String> categoryarray=new ArrayList<String>();
	private ArrayList<String> authorarray =new ArrayList<String>();
	
	public ArrayList<String> getCategoryarray() {
		return categoryarray;
	}
	public void setCategoryarray(ArrayList<String> categoryarray) {
		this.categoryarray = categoryarray;
	}
	public ArrayList<String> getAuthorarray() {
		return authorarray;
	}
	public void setAuthorarray(ArrayList<String> authorarray) {
		this.authorarray = authorarray;
	}



}
