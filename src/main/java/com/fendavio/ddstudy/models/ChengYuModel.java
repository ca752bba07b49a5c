package com.fendavio.ddstudy.models;

/**
 * Adds pinYin and jieShi. The idiom is spoken and kept in favourites by its name.
 */
public class ChengYuModel extends BaseItemInfoModel {
	private String pinYin;
	private String jieShi;

	@Override
	public String getSpeakString() {
		return getName();
	}

	@Override
	public String getFavoriteString() {
		return getName();
	}

	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	public String getJieShi() {
		return jieShi;
	}

	public void setJieShi(String jieShi) {
		this.jieShi = jieShi;
	}
}
