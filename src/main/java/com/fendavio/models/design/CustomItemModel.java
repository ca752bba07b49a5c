/*
 * Named, coded custom operation whose toString returns its name, so lists built on it show the
 * name.
 */
package com.fendavio.models.design;

import hoq.core.models.CodifiedModel;

/**
 * 自定义操作模型
 */
public class CustomItemModel extends CodifiedModel {
	@Override
	public String toString() {
		return getName();
	}
}
