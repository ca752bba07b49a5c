package com.fendavio.models.form;

/**
 * 表单项目显示级别
 */
public enum FormItemLevel {
	/**
	 * Declared from least to most detail, so ordinal() follows that order.
	 */
	SUMMARY,// 概述
	BRIEF,// 简介
	DETAIL// 详细
}
