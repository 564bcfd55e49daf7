/*
 * First-in, first-out queue over ChainLink nodes. enqueue appends at the tail and points the new
 * node's link back to the old tail; dequeue takes from the head.
 */
package com.garmerex.game.jewelsmania.util;

public class NodeQueue extends NodeHolder {
	protected ChainLink tail;
	
	@Override
	public void clear() {
		head = null;
		tail = null;
	}
	
	public void enqueue(ChainLink link) {
		ChainLink oldTail = tail;
		
		link.setNext(null);
		link.setLink(oldTail);
		
		tail = link;
		if (oldTail == null) {
			head = link;
		} else {
			oldTail.setNext(link);
		}
	}
	
	public ChainLink dequeue() {
		ChainLink link = (ChainLink) head;
		if (link != null) {
			head = link.getNext();
			// The new head's back link is cleared so it no longer points at the removed node. An
			// emptied queue also resets tail.
			if (head != null) {
				((ChainLink)head).setLink(null);
			} else {
				tail = null;
			}
		}
		return link;
	}
}
