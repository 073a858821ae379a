/*
 * Iterates over the keys of a LongSparseArray by position, from index 0 upward, and yields
 * primitive longs without boxing.
 */
package util.sparse;

import android.util.LongSparseArray;

import kotlin.collections.LongIterator;

public final class LongSparseArrayKeyIterator extends LongIterator {
    public final LongSparseArray array;
    public int index;

    public LongSparseArrayKeyIterator(LongSparseArray longSparseArray) {
        this.array = longSparseArray;
    }

    @Override
    public final boolean hasNext() {
        // The size is read on each call, so removals during iteration shift which keys get
        // visited.
        return this.index < this.array.size();
    }

    @Override
    public final long nextLong() {
        int i = this.index;
        this.index = i + 1;
        return this.array.keyAt(i);
    }
}
