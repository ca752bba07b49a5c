/*
 * Module record built on CodifiedModel that adds a nianJiList string to the id, code and name,
 * with each value set through its setter by the full constructor.
 */
package com.fendavio.ddstudy.models;

import hoq.core.models.CodifiedModel;

public class ModuleInfoModel extends CodifiedModel {

	private String nianJiList;

	public ModuleInfoModel() {
		super();
	}

	public ModuleInfoModel(int id, String code, String name) {
		// When no list is given, nianJiList defaults to the literal string ",0,".
		this(id, code, name, ",0,");
	}

	public ModuleInfoModel(int id, String code, String name, String nianJiList) {
		// Runs the no-argument constructor first, so the base class is built before the four
		// setters run.
		this();
		setId(id);
		setCode(code);
		setName(name);
		setNianJiList(nianJiList);
	}

	public String getNianJiList() {
		return nianJiList;
	}

	public void setNianJiList(String nianJiList) {
		this.nianJiList = nianJiList;
	}
}
