/*
 * Parses a delete-music-service message, with token 0 as the type code and token 1 as the account
 * id, and prints them as "type|account"; short or non-numeric input throws.
 */
package com.cyverel.jbas.packet.appdata.delete;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;

/**
 * 删除音乐服务
 * 
 */
public class BASDeleteMusicService extends BASApplicationData {
	private int mMessageType;
	private int mAccountID;

	public BASDeleteMusicService(String[] msgTokens) {
		super(BASApplicationMessageType.valueOf(Integer
				.valueOf(msgTokens[0])));

		// Kept apart from the parent's type, so setMessageType alters only the printed code and
		// getMessageType.
		mMessageType = Integer.valueOf(msgTokens[0]);
		mAccountID = Integer.valueOf(msgTokens[1]);
	}

	public int getAccountID() {
		return mAccountID;
	}

	public int getMessageType() {
		return mMessageType;
	}

	public void setAccountID(int accountID) {
		mAccountID = accountID;
	}

	public void setMessageType(int messageType) {
		mMessageType = messageType;
	}

	@Override
	public String toString() {
		return String.valueOf(mMessageType) + "|" + String.valueOf(mAccountID);
	}
}
