/*
 * Minimal singly linked node contract: a pointer to the next node that can be set and read.
 */
package com.garmerex.game.jewelsmania.util;

public interface Linkable {
	public void setNext(Linkable nextObj);
	public Linkable getNext();
}
