/*
 * A node that has a second link besides its next pointer; NodeQueue uses this link to point at the
 * previous node.
 */
package com.garmerex.game.jewelsmania.util;

public interface ChainLink extends Linkable {
	public void setLink(ChainLink link);
}
