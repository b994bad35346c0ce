/*
 * Groups the category, author and action lists with an AppVO, a user registration object and an
 * action position string that defaults to "below". The constructor creates the AppVO and the user
 * object, and the three lists start empty. As a result every getter returns non-null until a
 * setter stores null.
 */
package com.ixtera.axis.vo;

import java.util.ArrayList;

public class MetaVO {

	private String actionPosition = "below";
	private ArrayList<CategoryVO> categoryarray=new ArrayList<CategoryVO>();
	private ArrayList<CategoryVO> authorarray =new ArrayList<CategoryVO>();
	/**
	 * When a download finishes, CategoryVO's handler searches this list by name and clears the
	 * hide flag on the shared copy before saving.
	 */
	private ArrayList<CategoryVO> actionarray =new ArrayList<CategoryVO>();

	private AppVO applicationVO;
	private UserRegistrationDetailsVO userVO;

	public MetaVO(){
		applicationVO = new AppVO();
		setUserVO(new UserRegistrationDetailsVO());
	}
	
	public ArrayList<CategoryVO> getCategoryarray() {
		return categoryarray;
	}
	public void setCategoryarray(ArrayList<CategoryVO> categoryarray) {
		this.categoryarray = categoryarray;
	}
	public ArrayList<CategoryVO> getAuthorarray() {
		return authorarray;
	}
	public void setAuthorarray(ArrayList<CategoryVO> authorarray) {
		this.authorarray = authorarray;
	}

	public AppVO getApplicationVO() {
		return applicationVO;
	}

	public void setApplicationVO(AppVO appVO) {
		this.applicationVO = appVO;
	}

	public UserRegistrationDetailsVO getUserVO() {
		return userVO;
	}

	public void setUserVO(UserRegistrationDetailsVO userVO) {
		this.userVO = userVO;
	}

	public ArrayList<CategoryVO> getActionarray() {
		return actionarray;
	}

	public void setActionarray(ArrayList<CategoryVO> actionarray) {
		this.actionarray = actionarray;
	}

	public String getActionPosition() {
		return actionPosition;
	}

	public void setActionPosition(String actionPosition) {
		this.actionPosition = actionPosition;
	}



}
