/*
 * Serializable record for one entry of a FunctionInfo's function list, and the value handed to
 * FloatFunctionHandler.tryOpenMenu and MenuFunctionListener.onMenuFunctionClick. It holds fifteen
 * String fields and one String-to-String map, each with a plain getter and setter and no
 * validation or conversion. Field names are kept exactly as written, upper case with underscores,
 * because the getters and setters are named after them. Nothing here derives one field from
 * another, so callers must parse numeric or flag-like values from the strings themselves.
 */
package com.lanrato.riversdk.core.floatview.model;

import java.io.Serializable;
import java.util.Map;

public class MenuFunctionInfo implements Serializable {

	/**
	 * The only constructor, taking no arguments, so a new instance starts with every field null
	 * until the setters fill it.
	 */
	public MenuFunctionInfo() {
	}

	/**
	 * Every field from here through HAS_RED_POINT is a String, including ones whose names suggest
	 * numbers or flags; no type conversion happens in this class.
	 */
	private String ID;
	private String ACTIVITY_ID;
	private String GAME_ID;
	private String FUNCTION_CONFIG_ID;
	private String FUNCTION_TYPE;
	private String FUNCTION_NAME;
	private String FORWARD_LINK;
	private String IOS_STATE;
	private String ANDROID_STATE;
	private String FUNCTION_ICON;
	private String FUNCTION_OPEN;
	private String ROLE_LEVEL_LIMIT;
	private String SHOW_RED_POINT;
	private String SHOW_RED_TIME;
	private String HAS_RED_POINT;
	/**
	 * The only non-String field; its getter returns the stored map itself, so changes made through
	 * that reference show up here.
	 */
	private Map<String, String> FUNCTION_LANG_NAME;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getACTIVITY_ID() {
		return ACTIVITY_ID;
	}

	public void setACTIVITY_ID(String ACTIVITY_ID) {
		this.ACTIVITY_ID = ACTIVITY_ID;
	}

	public String getGAME_ID() {
		return GAME_ID;
	}

	public void setGAME_ID(String GAME_ID) {
		this.GAME_ID = GAME_ID;
	}

	public String getFUNCTION_CONFIG_ID() {
		return FUNCTION_CONFIG_ID;
	}

	public void setFUNCTION_CONFIG_ID(String FUNCTION_CONFIG_ID) {
		this.FUNCTION_CONFIG_ID = FUNCTION_CONFIG_ID;
	}

	public String getFUNCTION_TYPE() {
		return FUNCTION_TYPE;
	}

	public void setFUNCTION_TYPE(String FUNCTION_TYPE) {
		this.FUNCTION_TYPE = FUNCTION_TYPE;
	}

	public String getFUNCTION_NAME() {
		return FUNCTION_NAME;
	}

	public void setFUNCTION_NAME(String FUNCTION_NAME) {
		this.FUNCTION_NAME = FUNCTION_NAME;
	}

	public String getFORWARD_LINK() {
		return FORWARD_LINK;
	}

	public void setFORWARD_LINK(String FORWARD_LINK) {
		this.FORWARD_LINK = FORWARD_LINK;
	}

	public String getIOS_STATE() {
		return IOS_STATE;
	}

	public void setIOS_STATE(String IOS_STATE) {
		this.IOS_STATE = IOS_STATE;
	}

	public String getANDROID_STATE() {
		return ANDROID_STATE;
	}

	public void setANDROID_STATE(String ANDROID_STATE) {
		this.ANDROID_STATE = ANDROID_STATE;
	}

	public String getFUNCTION_ICON() {
		return FUNCTION_ICON;
	}

	public void setFUNCTION_ICON(String FUNCTION_ICON) {
		this.FUNCTION_ICON = FUNCTION_ICON;
	}

	public String getFUNCTION_OPEN() {
		return FUNCTION_OPEN;
	}

	public void setFUNCTION_OPEN(String FUNCTION_OPEN) {
		this.FUNCTION_OPEN = FUNCTION_OPEN;
	}

	public String getROLE_LEVEL_LIMIT() {
		return ROLE_LEVEL_LIMIT;
	}

	public void setROLE_LEVEL_LIMIT(String ROLE_LEVEL_LIMIT) {
		this.ROLE_LEVEL_LIMIT = ROLE_LEVEL_LIMIT;
	}

	public String getSHOW_RED_POINT() {
		return SHOW_RED_POINT;
	}

	public void setSHOW_RED_POINT(String SHOW_RED_POINT) {
		this.SHOW_RED_POINT = SHOW_RED_POINT;
	}

	public String getSHOW_RED_TIME() {
		return SHOW_RED_TIME;
	}

	public void setSHOW_RED_TIME(String SHOW_RED_TIME) {
		this.SHOW_RED_TIME = SHOW_RED_TIME;
	}

	public String getHAS_RED_POINT() {
		return HAS_RED_POINT;
	}

	public void setHAS_RED_POINT(String HAS_RED_POINT) {
		this.HAS_RED_POINT = HAS_RED_POINT;
	}

	public Map<String, String> getFUNCTION_LANG_NAME() {
		return FUNCTION_LANG_NAME;
	}

	public void setFUNCTION_LANG_NAME(Map<String, String> FUNCTION_LANG_NAME) {
		this.FUNCTION_LANG_NAME = FUNCTION_LANG_NAME;
	}

	/**
	 * Lists all sixteen fields in declaration order; a null field prints as the text null, and the
	 * map prints through its own toString.
	 */
	@Override
	public String toString() {
		return "MenuFunctionInfo{" +
				"ID='" + ID + '\'' +
				", ACTIVITY_ID='" + ACTIVITY_ID + '\'' +
				", GAME_ID='" + GAME_ID + '\'' +
				", FUNCTION_CONFIG_ID='" + FUNCTION_CONFIG_ID + '\'' +
				", FUNCTION_TYPE='" + FUNCTION_TYPE + '\'' +
				", FUNCTION_NAME='" + FUNCTION_NAME + '\'' +
				", FORWARD_LINK='" + FORWARD_LINK + '\'' +
				", IOS_STATE='" + IOS_STATE + '\'' +
				", ANDROID_STATE='" + ANDROID_STATE + '\'' +
				", FUNCTION_ICON='" + FUNCTION_ICON + '\'' +
				", FUNCTION_OPEN='" + FUNCTION_OPEN + '\'' +
				", ROLE_LEVEL_LIMIT='" + ROLE_LEVEL_LIMIT + '\'' +
				", SHOW_RED_POINT='" + SHOW_RED_POINT + '\'' +
				", SHOW_RED_TIME='" + SHOW_RED_TIME + '\'' +
				", HAS_RED_POINT='" + HAS_RED_POINT + '\'' +
				", FUNCTION_LANG_NAME=" + FUNCTION_LANG_NAME +
				'}';
	}
}
