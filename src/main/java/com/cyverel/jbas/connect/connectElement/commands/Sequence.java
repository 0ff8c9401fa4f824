/*
 * One step of an action sequence, holding an action and a delay, with delayOnly false unless it is
 * set directly.
 */
package com.cyverel.jbas.connect.connectElement.commands;

public class Sequence {

	public String action;
	public int delay;
	public boolean delayOnly = false;

	public Sequence(){
	}

	public Sequence(final String a, final int d){
		this.action = a;
		this.delay = d;
	}
}
