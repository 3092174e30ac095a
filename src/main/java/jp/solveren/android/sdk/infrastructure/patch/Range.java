/*
 * Immutable value compared by both ends, so equal spans work as keys in hash-based maps and sets.
 */
package jp.solveren.android.sdk.infrastructure.patch;

/**
 * The span from start up to, not including, end.
 */
public final class Range
{
    private final int start;
    private final int end;

    public Range( int start, int end )
    {
        this.start = start;
        this.end = end;
    }

    public final int getStart()
    {
        return start;
    }

    public final int getEnd()
    {
        return end;
    }

    public final int getLength()
    {
        // Nothing checks start against end, so a reversed range gives a negative length.
        return end - start;
    }

    @Override
    public boolean equals( Object o )
    {
        return o instanceof Range && ( ( Range ) o ).start == start && ( ( Range ) o ).end == end;
    }

    @Override
    public int hashCode()
    {
        // Example: start 2 and end 5 give 2 * 31 + 5 = 67.
        return start * 31 + end;
    }

    @Override
    public String toString()
    {
        return "[" + start + "," + end + ")";
    }
}
