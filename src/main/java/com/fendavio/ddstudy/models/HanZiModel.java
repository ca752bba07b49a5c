/*
 * Item extending BaseItemInfoModel with three extra text fields, spell, explain and meaning, each
 * reached through a plain getter and setter pair.
 */
package com.fendavio.ddstudy.models;

public class HanZiModel extends BaseItemInfoModel {
	private String spell;
	private String explain;
	private String meaning;

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getMeaning() {
		return meaning;
	}

	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}
}
