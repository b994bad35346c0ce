/*
 * Wraps a HashMap from string keys to AcessVO values. The map starts empty and is returned by
 * reference.
 */
package com.ixtera.axis.vo;

import java.util.HashMap;

public class PendingAccessVO {

	private HashMap<String, AcessVO> map = new HashMap<String, AcessVO>();
	public HashMap<String, AcessVO> getMap() {
		return map;
	}
	public void setMap(HashMap<String, AcessVO> map) {
		this.map = map;
	}

}
