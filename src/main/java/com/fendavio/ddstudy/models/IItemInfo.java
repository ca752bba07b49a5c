/*
 * Contract for a list item, with a speak string and favourite string that can be read and written,
 * and a name and grouping flag that can only be read.
 */
package com.fendavio.ddstudy.models;

public interface IItemInfo {
	String getSpeakString();

	void setSpeakString(String speakString);

	String getFavoriteString();

	void setFavoriteString(String favoriteString);

	String getName();

	boolean isGrouping();
}
