package com.ixtera.axis.vo;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.DownloadListener;
import unnamed.LocalDataStore;

/**
 * A category entry that is also its own download listener. Its hide flag is set while a download
 * runs and cleared when it completes.
 */
public class CategoryVO implements DownloadListener {

	private String categoryId = "";
	private String name = "";
	private String imageUrl = "";
	private String description = "";
	private ArrayList<String> cidArray = new ArrayList<String>();
	private SocialNetworkVO socialNetwork;
	private String designation = "";
	private String moduleCount;

	private boolean hide;

	/**
	 * The display index is stored as a string with a default of "1000". Any numeric use has to
	 * parse it.
	 */
	private String displayIndex = "1000";

	/**
	 * Creates a SocialNetworkVO so getSocialNetwork is non-null until it is set to something else.
	 */
	public CategoryVO() {
		setSocialNetwork(new SocialNetworkVO());
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<String> getCidArray() {
		return cidArray;
	}

	public void setCidArray(ArrayList<String> cidArray) {
		this.cidArray = cidArray;
	}

	public SocialNetworkVO getSocialNetwork() {
		return socialNetwork;
	}

	public void setSocialNetwork(SocialNetworkVO socialNetwork) {
		this.socialNetwork = socialNetwork;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getModuleCount() {
		return moduleCount;
	}

	public void setModuleCount(String moduleCount) {
		this.moduleCount = moduleCount;
	}

	public boolean isHide() {
		return hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}

	public String getDisplayIndex() {
		return displayIndex;
	}

	public void setDisplayIndex(String displayIndex) {
		this.displayIndex = displayIndex;
	}

	@Override
	public void onFileDownloadCancel() {

	}

	@Override
	public void onFileDownloadStarted() {
		setHide(true);
	}

	@Override
	public void onFileDownloadComplete(Integer id, Context context) {
		setHide(false);
		// The shared meta keeps its own entry for this category, found by name in the action list.
		// Its flag is cleared separately because it is the copy that gets saved. A refresh running
		// at the same time may have reloaded the meta from a copy saved before this category came,
		// which leaves no entry to clear; the next refresh adds it again.
		CategoryVO shared = AppUtils.findCategoryByName(AppState.getInstance().meta.getActionarray(), getName());
		if (shared != null)
			shared.setHide(false);
		// Saves the meta only after the flag is cleared, so stored state records the category as
		// visible.
		LocalDataStore.getInstance().saveMeta(AppState.getInstance().meta);
		// Broadcasts last, so the grid refresh reads the updated and saved state.
		AppUtils.sendLocalBroadcast("action_update_Grid", context, (Bundle) null);
	}

}
