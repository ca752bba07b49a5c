package com.fendavio.models.form;

/**
 * 表单项目类型
 */
public enum FormItemType {
	/**
	 * The type decides which FormItemInfo fields hold data: formItem for Single, the children
	 * array for Group.
	 */
	Single, // 单个表单元素
	Group, // 表单元素组
	Separator, // 分隔线
	Blank// 空白
}
