package com.fendavio.ddstudy.models;

import hoq.core.models.BaseModel;

import java.util.List;

/**
 * 分类：name is shown, remark may carry the raw kind key, items are the kind's raw item strings.
 */
@SuppressWarnings("serial")
public class KindModel extends BaseModel {
	private List<String> items;

	public List<String> getItems() {
		return items;
	}

	public void setItems(List<String> items) {
		this.items = items;
	}
}
