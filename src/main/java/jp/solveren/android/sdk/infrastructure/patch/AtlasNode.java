/*
 * Packs patches into one horizontal band of an atlas space. The band spans the space's full width
 * and covers rect's rows, measured from the space's top. It keeps two candidate slots, one to the
 * right and one below. patch tries the right slot first, then the bottom one, records the slice
 * and rebuilds both slots from the extent used so far. State moves from INITIAL to PATCHING
 * through finish and to DONE when the last patch is removed, and canPatch refuses in both of the
 * later states.
 */
package jp.solveren.android.sdk.infrastructure.patch;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.infrastructure.Logger;

public class AtlasNode extends PackRegion {

    private static final String TAG = AtlasNode.class.getSimpleName();

    /**
     * Vertical range of the band within the space's allocator, and one of the two fields equality
     * uses.
     */
    private final Range rect;
    private final int depth;

    private final Listener listener;
    /**
     * Free areas offered to the next patch. Both are replaced after every successful placement.
     */
    private AtlasSlot rightRegion;
    private AtlasSlot bottomRegion;

    /**
     * Largest right and bottom edges reached by placed parts. Each is reset to 0 when the current
     * column or row fills up.
     */
    private int usedWidth = 0;
    private int usedHeight = 0;
    private int offsetY = 0;
    private int offsetX = 0;
    private final List<PatchSlice> patches = new ArrayList<>();
    private State state = State.INITIAL;

    /**
     * rect is relative to the space's top. For example, space top 100 and rect 20..50 give a node
     * covering rows 120 to 150.
     */
    public AtlasNode(int depth, AtlasSpace space, Range rect, Listener listener) {
        super(space, space.getTexture(), space.getLeft(), space.getTop() + rect.getStart(), space.getRight(),
                space.getTop() + rect.getEnd());

        // Both slots start with one margin that covers the whole node, so the first patch always
        // lands in the right slot, which is tried first.
        final Margin allocatorMargin =
                RectFactory.createMargin(0, 0, getWidth(), getHeight(), this);
        bottomRegion = new AtlasSlot(this, allocatorMargin);
        rightRegion = new AtlasSlot(this, allocatorMargin);

        this.depth = depth;
        this.listener = listener;
        this.rect = rect;
    }

    private void updateLayout(PatchPart part) {
        usedWidth = Math.max(usedWidth, part.getRight());
        usedHeight = Math.max(usedHeight, part.getBottom());

        rightRegion = new AtlasSlot(this,
                offsetX + getLeft(),
                usedHeight,
                getRight(), getBottom());
        bottomRegion = new AtlasSlot(this,
                usedWidth,
                getTop() + offsetY,
                getRight(), getBottom());

        // With no height left on the right, the next column starts at usedWidth and usedHeight
        // restarts at 0.
        if (rightRegion.getHeight() <= 0) {
            offsetX = usedWidth - getLeft();
            usedHeight = 0;
        }
        // With no width left at the bottom, the next row starts at usedHeight and usedWidth
        // restarts at 0.
        if (bottomRegion.getWidth() <= 0) {
            offsetY = usedHeight - getTop();
            usedWidth = 0;
        }
    }

    final Range getRect() {
        return rect;
    }

    public final void finish() {
        // State is set before the listener runs, so canPatch already returns false inside onPatch
        // and afterwards.
        state = State.PATCHING;
        listener.onPatch(this);
    }

    /**
     * onReset fires on every removal. onEmptied fires only once, when the last patch goes and the
     * state is not yet DONE.
     */
    public final void removePatch(PatchSlice patch) {
        // List.remove(Object) drops only the first equal element.
        patches.remove(patch);

        listener.onReset();

        // The DONE check makes onEmptied fire at most once, while onReset fires on every removal,
        // including ones that find no match.
        if (patches.isEmpty() && state != State.DONE) {
            state = State.DONE;
            listener.onEmptied(this);
        }
    }

    /**
     * State is not checked here, so callers are expected to ask canPatch first. If neither slot
     * fits, only a warning is logged and the result is left unchanged.
     */
    public final void patch(PatchSliceResult result) {
        final PatchSlice patch = result.getSlice();
        if (rightRegion.canPatch(patch)) {
            patches.add(result.getSlice());
            rightRegion.patch(result);
            updateLayout(rightRegion.getPatchedRect());
        } else if (bottomRegion.canPatch(patch)) {
            patches.add(result.getSlice());
            bottomRegion.patch(result);
            updateLayout(bottomRegion.getPatchedRect());
        } else {
            Logger.postReleaseWarn("could not patch");
        }
    }

    /**
     * True only while the node is INITIAL and at least one slot can take the slice.
     */
    public final boolean canPatch(PatchSlice patch) {
        return (state != State.DONE) && (state != State.PATCHING)
                && (bottomRegion.canPatch(patch) || rightRegion.canPatch(patch));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof AtlasNode)) {
            return false;
        }

        AtlasNode compared = (AtlasNode) o;

        // Only depth and range are compared. The space, the patches and the state are ignored, and
        // hashCode below uses the same two fields.
        return (depth == compared.depth) && rect.equals(compared.rect);
    }

    @Override
    public int hashCode() {
        return depth * 31 + rect.hashCode();
    }

    public interface Listener {

        void onReset();

        void onEmptied(AtlasNode atlas);

        void onPatch(AtlasNode atlas);
    }

    private enum State {
        INITIAL,
        PATCHING,
        DONE
    }
}
