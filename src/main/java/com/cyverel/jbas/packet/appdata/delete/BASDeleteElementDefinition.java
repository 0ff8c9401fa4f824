/*
 * Carries the element id of a delete-element-definition message, given directly or as token 1 of
 * parsed tokens; toString joins the parent's message id and the element id with "|".
 */
package com.cyverel.jbas.packet.appdata.delete;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

/**
 * 删除元素定义
 * 
 */
public class BASDeleteElementDefinition extends BASApplicationData {
	private final int elementId;

	public BASDeleteElementDefinition(int elementId) {
		super(BASApplicationMessageType.DELETE_ELEMENT_DEFINITION);
		this.elementId = elementId;
	}

	public BASDeleteElementDefinition(String[] msgTokens) {
		// Token 0 is not read; the type is always this constant.
		super(BASApplicationMessageType.DELETE_ELEMENT_DEFINITION);
		this.elementId = Integer.valueOf(msgTokens[1]);
	}

	private String[] toStringArray() {
		return new String[] { super.getMessageId(), String.valueOf(elementId) };
	}

	@Override
	public String toString() {
		return BASUtils.joinArray(toStringArray(), "|");
	}

}
