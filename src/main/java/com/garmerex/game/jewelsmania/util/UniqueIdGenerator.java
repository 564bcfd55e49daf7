/*
 * Hands out int ids not currently in use, counting upward from a random seed, and tracks the ids
 * in use. Callers can also reserve ids with add and release them with remove. Zero is never
 * treated as free.
 */
package com.garmerex.game.jewelsmania.util;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntArray;

public class UniqueIdGenerator {

    private int seed = MathUtils.random.nextInt();
    private final IntArray usedIds;

    public UniqueIdGenerator() {
        this(8);
    }

    public UniqueIdGenerator(int capacity) {
        // The unordered IntArray lets removeValue fill gaps without shifting, but contains is a
        // linear scan.
        usedIds = new IntArray(false, capacity);
    }

    public void clear() {
        usedIds.clear();
    }

    public boolean remove(int id) {
        return usedIds.removeValue(id);
    }

    public boolean hasIds() {
        return (usedIds.size > 0);
    }

    public boolean isFree(int id) {
        return id != 0 && usedIds.contains(id) == false;
    }

    public int nextId() {
        while (true) {
            // Values that are zero or already used are skipped. seed wraps on int overflow and
            // keeps counting.
            if (add(seed++)) {
                // The post-increment has already advanced seed, so the id just added is seed - 1.
                return seed - 1;
            }
        }
    }

    public boolean add(int id) {
        boolean isFree = isFree(id);
        if (isFree) {
            usedIds.add(id);
        }
        return isFree;
    }

}
