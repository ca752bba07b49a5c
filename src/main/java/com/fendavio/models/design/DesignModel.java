/*
 * Root of a design document that holds tables, forms, custom items and a maximize flag. Jackson
 * writes and reads it under short keys. Lookup methods scan the lists in order and return the
 * first element whose id matches, or null. addForm gives each appended form an id equal to its
 * position, counting from one.
 */
package com.fendavio.models.design;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fendavio.models.form.FormItemModel;
import com.fendavio.models.form.FormModel;
import com.fendavio.models.struct.FieldModel;
import com.fendavio.models.struct.TableModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设计模型
 */
public class DesignModel implements Serializable {
	private List<TableModel> tables;
	private List<FormModel> forms;
	private List<CustomItemModel> customItems;// 自定义列表
	private boolean maximize;

	public DesignModel() {
		tables = new ArrayList<TableModel>();
		forms = new ArrayList<FormModel>();
		customItems = new ArrayList<>();
	}

	/**
	 * The short key "ts" pairs with the setter below, and "fs", "m" and "cs" follow the same
	 * pattern. JSON files must use these short names, not the property names.
	 */
	@JsonGetter(value = "ts")
	public List<TableModel> getTables() {
		return tables;
	}

	/**
	 * 寻找指定的表
	 */
	public TableModel findTable(int tableId) {
		// This is a linear scan. With duplicate ids the earlier table wins.
		for (TableModel tableModel : tables) {
			if (tableModel.getId() == tableId)
				return tableModel;
		}
		return null;
	}

	/**
	 * 寻找字段
	 */
	public FieldModel findField(int tableId, int fieldId) {
		// Returns null both when the table is absent and when the field is absent, so callers
		// cannot tell which lookup failed.
		TableModel tableModel = findTable(tableId);
		if (tableModel != null) {
			for (FieldModel fieldModel : tableModel.getFields()) {
				if (fieldModel.getId() == fieldId)
					return fieldModel;
			}
		}
		return null;
	}

	/**
	 * 寻找指定表单
	 */
	public FormModel findForm(int formId) {
		for (FormModel formModel : forms) {
			if (formModel.getId() == formId)
				return formModel;
		}
		return null;
	}

	/**
	 * Resolves the form first, then scans its items. A missing form or a missing item both give
	 * null.
	 */
	public FormItemModel findFormItem(int formId, int formItemId) {
		FormModel formModel = findForm(formId);
		if (formModel != null) {
			for (FormItemModel formItemModel : formModel.getFormItems()) {
				if (formItemModel.getId() == formItemId)
					return formItemModel;
			}
		}
		return null;
	}

	/**
	 * The id is taken after adding, so it equals the new list size. With two forms present, the
	 * added form gets id 3. Forms added through setForms or the list itself get no id.
	 */
	public void addForm(FormModel formModel) {
		getForms().add(formModel);
		formModel.setId(getForms().size());
	}

	@JsonSetter(value = "ts")
	public void setTables(List<TableModel> value) {
		tables = value;
	}

	@JsonGetter(value = "fs")
	public List<FormModel> getForms() {
		return forms;
	}

	@JsonSetter(value = "fs")
	public void setForms(List<FormModel> value) {
		forms = value;
	}

	@JsonGetter(value = "m")
	public boolean getMaximize() {
		return maximize;
	}

	@JsonSetter(value = "m")
	public void setMaximize(boolean value) {
		maximize = value;
	}

	@JsonGetter(value = "cs")
	public List<CustomItemModel> getCustomItems() {
		return customItems;
	}

	@JsonSetter(value = "cs")
	public void setCustomItems(List<CustomItemModel> value) {
		customItems = value;
	}
}
