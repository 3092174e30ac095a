package jp.solveren.android.sdk.infrastructure.patch;

import java.util.List;

/**
 * Cuts a frame into the slices that are placed into texture sheets one by one.
 */
public interface Slicer
{
    List<PatchSlice> slice( PatchFrame frame );
}
