/*
 * Named, ordered list of Sequence steps; the no-argument constructor gives a null name and an
 * empty list, and the list field cannot be reassigned.
 */
package com.cyverel.jbas.connect.connectElement.commands;

import java.util.ArrayList;
import java.util.List;

public class ActionSequence {

	public final List<Sequence> mSequences;
	public String name;

	public ActionSequence(){
		this (null, new ArrayList<Sequence>());
	}

	public ActionSequence(final String n, List<Sequence> sequences){
		this.name = n;
		this.mSequences = sequences;
	}

}
