/*
 * Checks RectAllocator on a span of 100: first-fit allocation, refusal when nothing fits, merging
 * of freed ranges, and one onEmpty call once everything is free again.
 */
package jp.solveren.android.sdk.infrastructure.patch;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RectAllocatorTest {

    private final List<RectAllocator> emptied = new ArrayList<RectAllocator>();
    private final RectAllocator allocator = new RectAllocator(100, new RectAllocator.Listener() {
        public void onEmpty(RectAllocator allocator) {
            emptied.add(allocator);
        }
    });

    @Test
    public void allocatesFirstFitAndRefusesWhatDoesNotFit() {
        assertEquals(new Range(0, 30), allocator.allocate(30));
        // The second request takes the rest, 30 to 100, so even a size of 1 no longer fits and
        // allocate returns null.
        assertEquals(new Range(30, 100), allocator.allocate(70));
        assertNull(allocator.allocate(1));
        assertFalse(allocator.hasRangeAtLeast(1));
    }

    @Test
    public void freedRangesMergeAndTheEmptyAllocatorSaysSo() {
        Range a = allocator.allocate(30);
        Range b = allocator.allocate(30);
        Range c = allocator.allocate(30);

        allocator.free(a);
        allocator.free(c);
        // Freeing 0 to 30 and 60 to 90 leaves 0 to 30 and 60 to 100 free, so the largest gap is
        // 40.
        assertTrue(allocator.hasRangeAtLeast(40));
        assertFalse(allocator.hasRangeAtLeast(41));
        // First fit takes the lowest gap that fits, 0 to 25, rather than 60 to 85.
        assertEquals(new Range(0, 25), allocator.allocate(25));
        allocator.free(new Range(0, 25));
        assertTrue(emptied.isEmpty());

        // Freeing b merges everything back into 0 to 100, and onEmpty fires only at this point.
        allocator.free(b);
        assertTrue(allocator.hasRangeAtLeast(100));
        assertEquals(Arrays.asList(allocator), emptied);
    }
}
