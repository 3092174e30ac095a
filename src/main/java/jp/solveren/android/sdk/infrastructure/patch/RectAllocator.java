/*
 * Allocates vertical ranges within 0..capacity on a first-fit basis. freeRanges holds the free
 * ranges ordered by start. allocate takes the first range long enough and keeps its remainder in
 * place. free merges the returned range with touching neighbours, reinserts it and calls the
 * listener when the whole capacity is free again. reset restores the full range without notifying.
 */
package jp.solveren.android.sdk.infrastructure.patch;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class RectAllocator {

    private static final String TAG = RectAllocator.class.getSimpleName();

    /**
     * Starts as a single range covering the whole capacity.
     */
    private List<Range> freeRanges = new LinkedList<>();
    private final Listener listener;
    private final int capacity;

    public RectAllocator(int capacity, Listener listener) {
        this.capacity = capacity;
        freeRanges.add(new Range(0, capacity));
        this.listener = listener;
    }

    /**
     * Returns null when no free range is long enough. For example, with free [0,100), allocating
     * 30 returns [0,30) and leaves [30,100). An exact fit removes the range entirely.
     */
    public final Range allocate(int slotHeight) {
        int offsetY = -1;
        int endY = -1;
        int freeRangeIndex = 0;
        for (Range range : freeRanges) {
            if (range.getLength() >= slotHeight) {
                offsetY = range.getStart();
                endY = range.getEnd();
                // The loop breaks right after the removal, so the for-each iterator is never
                // advanced after the list changes.
                freeRanges.remove(freeRangeIndex);
                break;
            }
            freeRangeIndex++;
        }

        final Range allocatedRect;
        if (offsetY >= 0) {
            if (offsetY + slotHeight < endY) {
                // The remainder goes back at the same index, which keeps the list ordered by
                // start.
                freeRanges.add(freeRangeIndex, new Range(
                        offsetY + slotHeight, endY));
            }
            allocatedRect = new Range(offsetY, offsetY + slotHeight);
        } else {
            allocatedRect = null;
        }
        return allocatedRect;
    }

    public final void reset() {
        freeRanges.clear();
        freeRanges.add(new Range(0, capacity));
    }

    /**
     * Expects a range that is currently allocated. For example, with free [0,30) and [50,100),
     * freeing [30,50) absorbs both neighbours into [0,100), and if capacity is 100 onEmpty fires.
     */
    public final void free(Range allocated) {
        Iterator<Range> rangeIter = freeRanges.iterator();
        int freeRectIndex = 0;
        int startY = allocated.getStart();
        int endY = allocated.getEnd();

        while (rangeIter.hasNext()) {
            Range next = rangeIter.next();

            // A free range that starts where this one ends is merged after it.
            if (next.getStart() == allocated.getEnd()) {
                endY = next.getEnd();
                allocated = new Range(startY, endY);
                rangeIter.remove();
                continue;
            }

            // A free range that ends where this one starts is merged before it.
            if (next.getEnd() == allocated.getStart()) {
                startY = next.getStart();
                allocated = new Range(startY, endY);
                rangeIter.remove();
                continue;
            }

            // The list is ordered, so no range beyond this point can touch the freed one.
            if (next.getStart() > allocated.getEnd()) {
                break;
            }
        }

        rangeIter = freeRanges.iterator();
        freeRectIndex = 0;
        // find the insertion index
        while (rangeIter.hasNext() && rangeIter.next().getStart() <= allocated.getEnd()) {
            freeRectIndex++;
        }

        freeRanges.add(freeRectIndex, allocated);

        // A single range spanning 0..capacity means nothing is allocated any more.
        final boolean isEmpty = (freeRanges.size() == 1)
                && (freeRanges.get(0).getStart() == 0)
                && (freeRanges.get(0).getEnd() == capacity);

        if (isEmpty) {
            listener.onEmpty(this);
        }
    }

    /**
     * Reports whether some free range could satisfy a request of height h.
     */
    public final boolean hasRangeAtLeast(float h) {
        for (Range range : freeRanges) {
            if (range.getLength() >= h) {
                return true;
            }
        }

        return false;
    }

    public interface Listener {

        void onEmpty(RectAllocator allocator);
    }
}
