/*
 * Goods-name record linked to a goods kind, kept both as an object and as its integer id.
 */
package com.fendavio.models.basedata;

import hoq.core.models.BaseModel;

/**
 * 货物名称
 */
public class GoodsNameModel extends BaseModel {
	private int goodsKind;
	private GoodsKindModel goodsKindModel;

	public int getGoodsKind() {
		return goodsKind;
	}

	public void setGoodsKind(int value) {
		goodsKind = value;
	}

	public GoodsKindModel getGoodsKindModel() {
		return goodsKindModel;
	}

	public void setGoodsKindModel(GoodsKindModel value) {
		goodsKindModel = value;
		// Copies the kind's id through setGoodsKind, so a null argument throws a
		// NullPointerException.
		setGoodsKind(goodsKindModel.getId());
	}
}
