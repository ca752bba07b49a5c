/*
 * Settings record that holds the last user code. It starts as an empty string.
 */
package com.fendavio.models.design;

/**
 * 配置文件
 */
public class ConfigModel {
	private String lastUserCode;

	public ConfigModel() {
		// Starts as an empty string rather than null, so callers can read it without a null check.
		lastUserCode = "";
	}

	public String getLastUserCode() {
		return lastUserCode;
	}

	public void setLastUserCode(String lastUserCode) {
		this.lastUserCode = lastUserCode;
	}
}
