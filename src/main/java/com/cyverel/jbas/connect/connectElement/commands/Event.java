/*
 * Plain holder that pairs an action with a response and a match string; the no-argument
 * constructor leaves all three null.
 */
package com.cyverel.jbas.connect.connectElement.commands;

public class Event {

	public String action;
	public String response;
	public String match;

	public Event(){
	}

	public Event(final String a, final String r, final String m){
		this.action = a;
		this.response = r;
		this.match = m;
	}
}
