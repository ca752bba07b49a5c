/*
 * Holds an associated field's display name, its SQL alias and its SQL expression. The alias and
 * SQL text are stored lower-cased.
 */
package com.fendavio.models.design;

/**
 * 关联字段
 */
public class AssociatedModel {
	private String fieldAlias;// 字段别名
	private String fieldSQL;// SQL语句中字段
	private String name;// 名称

	public String getFieldSQL() {
		return fieldSQL;
	}

	public void setFieldSQL(String value) {
		// Lower-cases on store, so "Name" is saved as "name". A null value throws instead of being
		// stored.
		fieldSQL = value.toLowerCase();
	}

	public String getFieldAlias() {
		return fieldAlias;
	}

	public void setFieldAlias(String value) {
		fieldAlias = value.toLowerCase();
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}
}
