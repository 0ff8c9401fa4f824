/*
 * Carries the element id of a delete-lighting-element-setting message, given directly or as token
 * 1 of parsed tokens.
 */
package com.cyverel.jbas.packet.appdata.delete;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;

/**
 * 删除照明元素设置
 * 
 */
public class BASDeleteLightingElementSetting extends BASApplicationData {
	private int mElementID;

	public BASDeleteLightingElementSetting(int elementID) {
		super(BASApplicationMessageType.DELETE_LIGHTING_ELEMENT_SETTING);
		mElementID = elementID;
	}

	public BASDeleteLightingElementSetting(String[] msgTokens) {
		super(BASApplicationMessageType.valueOf(Integer
				.valueOf(msgTokens[0])));

		mElementID = Integer.valueOf(msgTokens[1]);
	}

	@Override
	public String toString() {
		// Uses the fixed constant rather than token 0, so token-built instances print this type's
		// code, then "|" and the id.
		return String.valueOf(BASApplicationMessageType.DELETE_LIGHTING_ELEMENT_SETTING
				.getValue()) + "|" + String.valueOf(mElementID);
	}
}
