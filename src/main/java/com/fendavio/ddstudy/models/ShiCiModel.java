/*
 * Item extending BaseItemInfoModel with an int id and six text fields (nianDai, zuoZhe, neiRong,
 * mingJu, zhuShi, yiWen), whose speak string is built from those fields instead of being stored.
 */
package com.fendavio.ddstudy.models;

public class ShiCiModel extends BaseItemInfoModel {
	/**
	 * Separate from any id in the base class, and starts at 0.
	 */
	private int id = 0;
	private String nianDai;
	private String zuoZhe;
	private String neiRong;
	private String mingJu;
	private String zhuShi;
	private String yiWen;

	/**
	 * Overrides the base getter, so setSpeakString has no effect here. With mingJu null it joins
	 * name, nianDai, zuoZhe and neiRong with spaces; otherwise mingJu comes first, followed by
	 * name, nianDai and zuoZhe, and neiRong is left out. Any other null field prints as "null".
	 */
	public String getSpeakString() {
		if (mingJu == null) {
			return String.format("%s %s %s %s", getName(), nianDai, zuoZhe,
					neiRong);
		} else {
			return String.format("%s %s %s %s", mingJu, getName(), nianDai,
					zuoZhe);
		}

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNianDai() {
		return nianDai;
	}

	public void setNianDai(String nianDai) {
		this.nianDai = nianDai;
	}

	public String getZuoZhe() {
		return zuoZhe;
	}

	public void setZuoZhe(String zuoZhe) {
		this.zuoZhe = zuoZhe;
	}

	public String getNeiRong() {
		return neiRong;
	}

	public void setNeiRong(String neiRong) {
		this.neiRong = neiRong;
	}

	public String getMingJu() {
		return mingJu;
	}

	public void setMingJu(String mingJu) {
		this.mingJu = mingJu;
	}

	public String getZhuShi() {
		return zhuShi;
	}

	public void setZhuShi(String zhuShi) {
		this.zhuShi = zhuShi;
	}

	public String getYiWen() {
		return yiWen;
	}

	public void setYiWen(String yiWen) {
		this.yiWen = yiWen;
	}
}
