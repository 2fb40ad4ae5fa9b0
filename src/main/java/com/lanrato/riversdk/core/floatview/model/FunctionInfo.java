/*
 * Serializable container of five String fields and a list of MenuFunctionInfo entries: the object
 * FloatFunctionHandler.loadFunctions delivers and its tryOpen, tryOpenMenu and isAvailable methods
 * take. Setters store what they receive with no checks, so any field, the list included, may be
 * null.
 */
package com.lanrato.riversdk.core.floatview.model;

import java.io.Serializable;
import java.util.List;

public class FunctionInfo implements Serializable {
	private String device;
	private String sdk_url;
	private String sdk_state;
	private String sdk_icon;
	private String sdk_bg_url;
	private List<MenuFunctionInfo> function_lists;

	public String getSdk_url() {
		return sdk_url;
	}

	public void setSdk_url(String sdk_url) {
		this.sdk_url = sdk_url;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getSdk_state() {
		return sdk_state;
	}

	public void setSdk_state(String sdk_state) {
		this.sdk_state = sdk_state;
	}

	public String getSdk_icon() {
		return sdk_icon;
	}

	public void setSdk_icon(String sdk_icon) {
		this.sdk_icon = sdk_icon;
	}

	public String getSdk_bg_url() {
		return sdk_bg_url;
	}

	/**
	 * The parameter is named sdk_url, but the value is written to sdk_bg_url; sdk_url is left
	 * unchanged.
	 */
	public void setSdk_bg_url(String sdk_url) {
		this.sdk_bg_url = sdk_url;
	}

	public List<MenuFunctionInfo> getFunction_lists() {
		return function_lists;
	}

	public void setFunction_lists(List<MenuFunctionInfo> function_lists) {
		this.function_lists = function_lists;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("FunctionInfo{");
		sb.append("device='").append(device).append('\'');
		sb.append(", sdk_url='").append(sdk_url).append('\'');
		sb.append(", sdk_state='").append(sdk_state).append('\'');
		sb.append(", sdk_icon='").append(sdk_icon).append('\'');
		sb.append(", sdk_bg_url='").append(sdk_bg_url).append('\'');
		// Only the list's size is printed, or null when the list is missing, so log lines stay
		// short for long lists.
		sb.append(", function_lists=").append(function_lists == null ? "null" : function_lists.size());
		sb.append('}');
		return sb.toString();
	}
}
