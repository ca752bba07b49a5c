/*
 * Mutable set of user settings with defaults: a data level string, a font size delta and
 * text-to-speech options (speaker, volume, speed, pitch, play mode, loop and repeat counts,
 * interval). The setters store values as given with no range check, so callers must keep each
 * value within whatever range its readers expect.
 */
package com.fendavio.ddstudy.models;

public class SettingsModel {
	/**
	 * Held as a string, not a number, and starts as "0".
	 */
	private String dataLevel = "0";
	private int fontSizeDelta = 0;
	private int ttsSpeaker = 0;
	/**
	 * Volume, speed and pitch all start at 5.
	 */
	private int ttsVolume = 5;
	private int ttsSpeed = 5;
	private int ttsPitch = 5;

	/**
	 * Play mode starts at 2, and the loop and repeat counts both start at 1.
	 */
	private int ttsPlayMode = 2;
	private int ttsPlayLoopCount = 1;
	private int ttsPlayRepeatCount = 1;

	/**
	 * Starts at 2, and its unit is not fixed here.
	 */
	private int ttsInterval = 2;

	public String getDataLevel() {
		return dataLevel;
	}

	public void setDataLevel(String dataLevel) {
		this.dataLevel = dataLevel;
	}

	public int getFontSizeDelta() {
		return fontSizeDelta;
	}

	public void setFontSizeDelta(int fontSizeDelta) {
		this.fontSizeDelta = fontSizeDelta;
	}

	public int getTtsSpeaker() {
		return ttsSpeaker;
	}

	public void setTtsSpeaker(int ttsSpeaker) {
		this.ttsSpeaker = ttsSpeaker;
	}

	public int getTtsVolume() {
		return ttsVolume;
	}

	public void setTtsVolume(int ttsVolume) {
		this.ttsVolume = ttsVolume;
	}

	public int getTtsSpeed() {
		return ttsSpeed;
	}

	public void setTtsSpeed(int ttsSpeed) {
		this.ttsSpeed = ttsSpeed;
	}

	public int getTtsPitch() {
		return ttsPitch;
	}

	public void setTtsPitch(int ttsPitch) {
		this.ttsPitch = ttsPitch;
	}

	public int getTtsPlayMode() {
		return ttsPlayMode;
	}

	public void setTtsPlayMode(int ttsPlayMode) {
		this.ttsPlayMode = ttsPlayMode;
	}

	public int getTtsInterval() {
		return ttsInterval;
	}

	public void setTtsInterval(int ttsInterval) {
		this.ttsInterval = ttsInterval;
	}

	public int getTtsPlayLoopCount() {
		return ttsPlayLoopCount;
	}

	public void setTtsPlayLoopCount(int ttsPlayLoopCount) {
		this.ttsPlayLoopCount = ttsPlayLoopCount;
	}

	public int getTtsPlayRepeatCount() {
		return ttsPlayRepeatCount;
	}

	public void setTtsPlayRepeatCount(int ttsPlayRepeatCount) {
		this.ttsPlayRepeatCount = ttsPlayRepeatCount;
	}
}
