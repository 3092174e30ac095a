/*
 * A single-use rectangle inside an AtlasNode that accepts at most one patch. patch clips the patch
 * to the slot's width and computes its source bounds from the patch and its bitmap's position. It
 * then uploads those pixels into the node's texture at this slot, adds the placed part to the
 * result, and stores a part of the same size that AtlasNode reads through getPatchedRect to grow
 * its used area.
 */
package jp.solveren.android.sdk.infrastructure.patch;

import jp.solveren.android.sdk.infrastructure.Logger;

public class AtlasSlot extends PackRegion {

    private static final String TAG = AtlasSlot.class.getSimpleName();

    /**
     * Set once on the first successful patch and never cleared, after which canPatch always
     * returns false.
     */
    private boolean patched;
    private PatchPart patchedRect;

    public AtlasSlot(AtlasNode atlasNode, Margin margin) {
        super(atlasNode, atlasNode.getTexture(), margin);
    }

    public AtlasSlot(AtlasNode atlasNode, int left, int top, int right, int bottom) {
        super(atlasNode, atlasNode.getTexture(), left, top, right, bottom);
    }

    public final PatchPart getPatchedRect() {
        // Throws when no successful patch has happened yet, including after a patch call that
        // failed its fit check.
        if (!patched) {
            throw new IllegalStateException("getPatchedRect called before patch.");
        }
        return patchedRect;
    }

    public final void patch(PatchSliceResult result) {
        final PatchSlice patch = result.getSlice();
        // A failed fit only logs an error and returns, leaving patched false so the slot stays
        // available.
        if (!canPatch(patch)) {
            Logger.postReleaseError("could not patch");
            return;
        }

        patched = true;

        // Clip the patch width to the width of this slot
        final int clippedWidth = getWidth() > patch.getWidth()
                ? patch.getWidth() : getWidth();

        // Bounds of the patch, offset by the position of its bitmap
        final LabeledBitmap labeled = patch.getSprite();
        // The bitmap's top shifts the bounds into the shared backing bitmap. For example, patch
        // top 0, height 20 and bitmap top 32 give rows 32 to 52.
        final int trimmedL = patch.getLeft() + labeled.getLeft();
        final int trimmedT = patch.getTop() + labeled.getTop();
        final int trimmedR = patch.getLeft() + clippedWidth + labeled.getLeft();
        final int trimmedB = patch.getBottom() + labeled.getTop();

        final PatchBounds frame =
                new PatchBounds(patch, trimmedL, trimmedT, trimmedR, trimmedB);

        final PatchPart part = new PatchPart((AtlasNode) getParent(), frame, getTexture(),
                RectFactory.createMargin(0, 0, clippedWidth, patch.getHeight(),
                        this));

        // Draw onto texture
        TextureUploader.uploadSubImage(getTexture(), patch.getSprite().getBitmap(), this, frame);

        final Margin margin = RectFactory.createMargin(0, 0, part.getWidth(),
                part.getHeight(), this);

        result.addResult((AtlasNode) getParent(), part);

        // Carries no frame, only this slot's position and the part's size. AtlasNode reads its
        // right and bottom edges.
        patchedRect = new PatchPart((AtlasNode) getParent(), null, getTexture(), margin);
    }

    public final boolean canPatch(PatchSlice patch) {
        return !patched
                && patch.getWidth() <= getWidth() && patch.getHeight() <= getHeight();
    }
}
