/*
 * Parses a delete-climate-element message, with token 0 as the type code and token 1 as the
 * element id, and prints them joined by "|"; missing or non-numeric tokens throw.
 */
package com.cyverel.jbas.packet.appdata.delete;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;

/**
 * 删除气候元素
 * 
 */
public class BASDeleteClimateElement extends BASApplicationData {
	private int mMessageType;
	private int mElementID;

	public BASDeleteClimateElement(String[] msgTokens) {
		super(BASApplicationMessageType.valueOf(Integer
				.valueOf(msgTokens[0])));

		mMessageType = Integer.valueOf(msgTokens[0]);
		mElementID = Integer.valueOf(msgTokens[1]);
	}

	public int getMessageType() {
		return mMessageType;
	}

	public int getElementID() {
		return mElementID;
	}

	public void setMessageType(int messageType) {
		mMessageType = messageType;
	}

	public void setElementID(int elementID) {
		mElementID = elementID;
	}

	@Override
	public String toString() {
		// For tokens {"3","5"} this gives "3|5", using the fields as last set.
		return String.valueOf(mMessageType) + "|" + String.valueOf(mElementID);
	}
}
