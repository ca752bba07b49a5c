/*
 * Holds one action group: a float ordering number, an expanded value, and a model whose id
 * setExpandedModel copies into that value, so the argument there must be non-null.
 */
package com.fendavio.models.sys;

import hoq.core.models.BaseModel;

@SuppressWarnings("serial")
public class ActionGroupModel extends BaseModel {

	private float no;
	public float getNo() {
		return no;
	}
	public void setNo(float no) {
		this.no = no;
	}
	
	private int expanded;
	public int getExpanded() {
		return expanded;
	}
	public void setExpanded(int expanded) {
		this.expanded = expanded;
	}
	
	private BaseModel expandedModel;
	public BaseModel getExpandedModel() {
		return expandedModel;
	}
	public void setExpandedModel(BaseModel expandedModel) {
		this.expandedModel = expandedModel;
		setExpanded(this.expandedModel.getId());
	}
	
}
