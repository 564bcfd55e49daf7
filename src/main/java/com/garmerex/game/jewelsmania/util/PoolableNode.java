/*
 * Base node for libGDX pools that stores the next pointer. reset clears it so a node taken from
 * the pool starts unlinked.
 */
package com.garmerex.game.jewelsmania.util;

import com.badlogic.gdx.utils.Pool.Poolable;

public abstract class PoolableNode implements Poolable, Linkable{
	private Linkable next;
	
	@Override
	public void setNext(Linkable next) {
		this.next = next;
	}
	
	@Override
	public Linkable getNext() {
		return next;
	}

	@Override
	public void reset() {
		next = null;
	}
}
