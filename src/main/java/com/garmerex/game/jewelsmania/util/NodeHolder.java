/*
 * Base holder for a list known only by its head node; clear drops the head without unlinking any
 * nodes.
 */
package com.garmerex.game.jewelsmania.util;

public class NodeHolder {
	protected Linkable head;
	
	public void clear() {
		head = null;
	}
	
	public Linkable getHead() {
		return head;
	}
}
