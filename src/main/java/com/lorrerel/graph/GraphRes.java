/*
 * Groups actions and resources under the "graph" key.
 */
package com.lorrerel.graph;

import unnamed.ActionGroup;

public class GraphRes extends ActionGroup {
	public static GraphRes INSTANCE = new GraphRes(); 
	
	private GraphRes() {
		super("graph");
	}
}
