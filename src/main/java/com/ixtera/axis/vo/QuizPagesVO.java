/*
 * One question's data as a mutable bean with no checks: the list getters hand out the very list
 * objects held here, so adding to or clearing a returned list changes this question directly, and
 * the list setters store the caller's list object itself rather than a copy.
 */
package com.ixtera.axis.vo;

import java.util.ArrayList;

/**
 * One question of a quiz, survey or form, with its options and the chosen answers.
 * Strings default to "" and the three lists start empty.
 */
public class QuizPagesVO {

	private String id = "";
	private String qType = "";
	private String qnurl = "";
	private String question = "";
	/**
	 * Passing null to any list setter removes the empty-list default, and the matching getter then
	 * returns null instead of an empty list.
	 */
	private ArrayList<OptionsVO> optionList = new ArrayList<OptionsVO>();
	private ArrayList<OptionsVO> correctOptionList = new ArrayList<OptionsVO>();
	/**
	 * Zero-based indexes of the chosen options.
	 */
	private ArrayList<Integer> anslist = new ArrayList<Integer>();
	private String subAns = "";
	/**
	 * As an int it starts at 0 until setIndex is called, so an unset index reads the same as index
	 * 0.
	 */
	private int index;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getqType() {
		return qType;
	}

	public void setqType(String qType) {
		this.qType = qType;
	}

	public String getQnurl() {
		return qnurl;
	}

	public void setQnurl(String qnurl) {
		this.qnurl = qnurl;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public ArrayList<OptionsVO> getOptionList() {
		return optionList;
	}

	public void setOptionList(ArrayList<OptionsVO> optionList) {
		this.optionList = optionList;
	}

	public ArrayList<OptionsVO> getCorrectOptionList() {
		return correctOptionList;
	}

	public void setCorrectOptionList(ArrayList<OptionsVO> correctOptionList) {
		this.correctOptionList = correctOptionList;
	}

	public ArrayList<Integer> getAnslist() {
		return anslist;
	}

	public void setAnslist(ArrayList<Integer> anslist) {
		this.anslist = anslist;
	}

	public String getSubAns() {
		return subAns;
	}

	public void setSubAns(String subAns) {
		this.subAns = subAns;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
