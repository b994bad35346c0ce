/*
 * Holds two strings that default to "" and an int index that defaults to 0, each with a plain
 * getter and setter.
 */
package com.ixtera.axis.vo;

public class OptionsVO {
	
	private String _O = "";
	private String _R = "";
	private int index;
	
	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public String get_O() {
		return _O;
	}
	
	public void set_O(String _o) {
		this._O = _o;
	}
	
	public String get_R() {
		return _R;
	}
	
	public void set_R(String _r) {
		this._R = _r;
	}



}
