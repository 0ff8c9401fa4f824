/*
 * Command with an action string that may carry an associated device id after the last ":" (for
 * example "toggle:42"); the methods add, replace or read that trailing id.
 */
package com.cyverel.jbas.connect.connectElement.commands;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Command {

	public static String FIELD_SEPARATOR = ":";

	public String action;
	public String command;
	public String UIPosition;
	public String uiLabel;

	public Command(){
	}

	public Command(final String a, final String c, final String p, final String l){
		this.action = a;
		this.command = c;
		this.UIPosition = p;
		this.uiLabel = l;
	}

	private int getLastSeparatorIndex(){
		return this.action.lastIndexOf(FIELD_SEPARATOR);
	}

	public void associateWith(final int eId){
		// Appends rather than replaces, so calling it twice gives "a:1:2", and the readers below
		// then see only 2.
		this.action += (FIELD_SEPARATOR + eId);
	}

	public boolean hasAssociatedAppliance() {
		return this.action.contains(FIELD_SEPARATOR);
	}

	public void replaceAssociationWith(int deviceId) {
		// With "toggle:42" and deviceId 7 the action becomes "toggle:7"; it is left unchanged when
		// the id already matches or when the tail is not an integer, which is only logged.
		int idx = getLastSeparatorIndex() + 1;
		try {
			int parsedId = Integer.parseInt(this.action.substring(idx));
			if(parsedId != deviceId) {
				this.action = this.action.substring(0, idx) + deviceId;
			}
		} catch (NumberFormatException e) {
			LOG.error("replaceAssociationWith: parseInt failed on action={}", this.action);
		}
	}

	public int tryGetDeviceId() {
		int idx = getLastSeparatorIndex();
		int deviceId = 0;
		// Returns 0 when there is no separator (idx -1) or it sits at index 0 or 1; otherwise it
		// parses the tail, so "toggle:42" gives 42 and "toggle:x" gives 0.
		if(idx > 1) {
			String tail = this.action.substring(idx + 1);
			try {
				deviceId = Integer.parseInt(tail);
			} catch (NumberFormatException e) {
				LOG.error("tryGetDeviceId: parseInt failed on action={}, idx={}, tail={}", this.action, idx, tail);
				deviceId = 0;
			}
		}
		return deviceId;
	}

	private static final Logger LOG = LoggerFactory.getLogger(Command.class.getSimpleName());

}
