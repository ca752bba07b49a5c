/*
 * Holder for the IItemInfo fields: name, favourite string and speak string are stored and returned
 * unchanged, and there is a grouping flag that setName and setGrouping can set.
 */
package com.fendavio.ddstudy.models;

public class BaseItemInfoModel implements IItemInfo {
	private String name;
	private String favoriteString;
	private String speakString;
	/**
	 * Defaults to false, and only setGrouping changes it because IItemInfo declares a getter only.
	 */
	private boolean grouping = false;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getFavoriteString() {
		return favoriteString;
	}

	@Override
	public void setSpeakString(String speakString) {
		this.speakString = speakString;

	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setFavoriteString(String favoriteString) {
		this.favoriteString = favoriteString;
	}

	@Override
	public String getSpeakString() {
		return speakString;
	}

	@Override
	public boolean isGrouping() {
		return grouping;
	}

	public void setGrouping(boolean grouping) {
		this.grouping = grouping;
	}

}
