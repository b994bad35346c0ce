/*
 * A named group of users that can appear in a selectable list through SelectableItem, which
 * supplies isChecked, setChecked and getName. The constructor gives the group an empty user list.
 * The checked flag, hide flag and actualIndex start at false, false and 0.
 */
package com.ixtera.axis.vo;

import java.util.ArrayList;

import unnamed.SelectableItem;

public class GroupsVO implements SelectableItem {

	private ArrayList<UserListVO> usersOfGroup ;
	private String groupName = "";
	
	private boolean isChecked;

	private int actualIndex;

	private boolean hide;
	
	public GroupsVO() {
		setUsersOfGroup(new ArrayList<UserListVO>());
	}
	/**
	 * Returns the stored list itself, so additions made through it change this group.
	 */
	public ArrayList<UserListVO> getUsersOfGroup() {
		return usersOfGroup;
	}

	public void setUsersOfGroup(ArrayList<UserListVO> usersOfGroup) {
		this.usersOfGroup = usersOfGroup;
	}

	@Override
	public boolean isChecked() {
		return isChecked;
	}

	@Override
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	@Override
	public String getName() {
		return groupName;
	}
	
	public void setName(String groupName) {
		this.groupName = groupName;
	}
	public boolean isHide() {
		return hide;
	}
	public void setHide(boolean hide) {
		this.hide = hide;
	}
	public int getActualIndex() {
		return actualIndex;
	}
	public void setActualIndex(int actualIndex) {
		this.actualIndex = actualIndex;
	}


}
