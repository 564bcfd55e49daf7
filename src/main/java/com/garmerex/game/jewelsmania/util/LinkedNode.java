/*
 * Pooled node that carries both the inherited next pointer and an extra chain link. reset clears
 * both, so a recycled node holds no stale references.
 */
package com.garmerex.game.jewelsmania.util;

public abstract class LinkedNode extends PoolableNode implements ChainLink {
    private ChainLink link;

    @Override
    public void setLink(ChainLink link) {
        this.link = link;
    }

    public ChainLink getLink() {
        return link;
    }

    @Override
    public void reset() {
        super.reset();
        link = null;
    }
}
