/*
 * Event that is checked by polling: a command, an action, a response and a match, plus a rate in
 * whole units. The constructor takes the rate first, then the action and then the command, which
 * differs from the field order.
 */
package com.cyverel.jbas.connect.connectElement.commands;

public class PolledEvent {

	public int pollRate;
	public String command;
	public String action;
	public String response;
	public String match;

	public PolledEvent(){
	}

	public PolledEvent(final String r, final String a, final String c, final String resp, final String m){
		try {
			// Any rate that is not an integer, including null or "abc", falls back to 3.
			this.pollRate = Integer.parseInt(r);
		} catch (NumberFormatException e) {
			this.pollRate = 3; // default poll rate
		}
		this.command = c;
		this.action = a;
		this.response = resp;
		this.match = m;
	}
}
