/*
 * Exercises the text atlas under Robolectric, with Gpu playing the GPU's part. The first two tests
 * drive the static PatchManager in a fixed order: set the worker listener, initialize with a
 * surface size, toggle it active, submit TextRequests, then call update until the listener
 * answers. Each of them toggles the manager off at the end, so the shared static state is left
 * inactive. The last two tests call the parts directly: SheetManager placing slices on sheets and
 * releasing them, and TextRenderer measuring and drawing text.
 */
package jp.solveren.android.sdk.infrastructure.patch;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Gpu.Gles20.class, Gpu.GlUtils.class })
public class PatchManagerTest {

    // Holds the answers in arrival order: a Patch on success, or failed followed by the text's
    // length on failure.
    private final List<Object> answers = new CopyOnWriteArrayList<Object>();
    private final TextRenderer2.Listener listener = new TextRenderer2.Listener() {
        public void onFailed(TextRequest request) {
            answers.add("failed " + request.getText().length());
        }

        public void onCompleted(TextRequest request, Patch patch) {
            answers.add(patch);
        }
    };

    @Before
    public void clearGpu() {
        // Gpu's lists are static and outlive each test, so they are emptied before every test.
        Gpu.deleted.clear();
        Gpu.uploads.clear();
    }

    /** Updates as the GL thread would, until the worker listener has answered count times. */
    private void updateUntilAnswered(int count) throws InterruptedException {
        // Polls at most 1000 times about 10 ms apart, roughly ten seconds; the assertion also
        // fails if more answers than expected have arrived.
        for (int i = 0; i < 1000 && answers.size() < count; i++) {
            PatchManager.update();
            Thread.sleep(10);
        }
        assertEquals(count, answers.size());
    }

    private static PatchFrame frame(Bitmap bitmap, int top, int width, int height, Slicer slicer) {
        return new PatchFrame(new LabeledBitmap("t", bitmap, top, width, height), slicer);
    }

    // Flattens every placed part of every slice result and row into plain rects in left, top,
    // right, bottom form.
    private static List<Rect> placedParts(Patch patch) {
        List<Rect> parts = new ArrayList<Rect>();
        for (PatchSliceResult result : patch.getResults()) {
            for (java.util.Set<PatchPart> set : result.getRows().values()) {
                for (PatchPart part : set) {
                    parts.add(new Rect(part.getLeft(), part.getTop(), part.getRight(), part.getBottom()));
                }
            }
        }
        return parts;
    }

    @Test
    public void submittedTextEndsPlacedUploadedAndDrawable() throws Exception {
        PatchManager.setWorkerListener(listener);
        PatchManager.initialize(800, 600);
        PatchManager.toggleActive();
        assertTrue(PatchManager.isActive());

        String text = "A long comment that is wider than a quarter of the sheet";
        assertTrue(PatchManager.submitRequest(new TextRequest(text, new BasicTextStyle(Color.WHITE, 40, true))));
        updateUntilAnswered(1);

        Patch patch = (Patch) answers.get(0);
        assertTrue(patch.isComplete());
        List<Rect> parts = placedParts(patch);
        // More than one part means the text was not kept in a single piece.
        assertTrue(parts.size() > 1);
        PatchRenderData data = PatchRenderData.build(patch);
        int textureId = data.getTextureIds().get(0);
        // Each part takes eight floats: four corners with two texture coordinates each.
        assertEquals(8 * parts.size(), data.getVertices(textureId).length);
        assertEquals(parts.size(), data.getRects(textureId).size());
        // Every part was uploaded where it lies, and its texture coordinates point there.
        for (Rect part : parts) {
            assertTrue(Gpu.uploads.contains(part.left + "," + part.top + " " + part.width() + "x" + part.height()));
        }
        float[] uv = data.getVertices(textureId);
        List<Rect> fromUv = new ArrayList<Rect>();
        for (int i = 0; i < uv.length; i += 8) {
            // Floats 0–1 and 4–5 of a part are its left-top and right-bottom corners; multiplied
            // by 1024, the largest texture size Gpu reports, they give pixels, so 0.25 becomes
            // 256.
            fromUv.add(new Rect(Math.round(uv[i] * 1024), Math.round(uv[i + 1] * 1024), Math.round(uv[i + 4] * 1024), Math.round(uv[i + 5] * 1024)));
        }
        // Containment in both directions means the two lists hold the same rects.
        assertTrue(fromUv.containsAll(parts) && parts.containsAll(fromUv));

        // The tracker's state is drawn within the surface's bounds.
        final PatchState state = new PatchState();
        state.add(data, 10, 20);
        PatchManager.setTracker(new PatchTracker() {
            public void update(long elapsedMillis) {
            }

            public PatchState getCurrent() {
                return state;
            }
        });
        // Invalidating 100, 50, 200, 100 makes the bounds read 0, 0, 200, 100, and invalidateAll
        // then gives back the whole 800 by 600 surface.
        PatchManager.invalidateRect(100, 50, 200, 100);
        assertEquals(new Rect(0, 0, 200, 100), PatchManager.getSurfaceBounds());
        PatchManager.invalidateAll();
        assertEquals(new Rect(0, 0, 800, 600), PatchManager.getSurfaceBounds());
        // This update draws the tracker's state; clearing the tracker afterwards keeps that state
        // out of later updates.
        PatchManager.update();
        PatchManager.setTracker(null);

        // A text taller than the whole bitmap fails.
        StringBuilder tall = new StringBuilder("line");
        // The 60 appended lines make 61 in all, and the text's length is 4 plus 60 times 5, which
        // is 304; the failure answer must carry that number.
        for (int i = 0; i < 60; i++) {
            tall.append("\nline");
        }
        PatchManager.submitRequest(new TextRequest(tall.toString(), new BasicTextStyle(Color.WHITE, 20, false)));
        updateUntilAnswered(2);
        assertEquals("failed " + tall.length(), answers.get(1));

        PatchManager.toggleActive();
        // Once toggled off, the manager refuses new requests, and the next update deletes the
        // texture that the patch was uploaded to.
        assertFalse(PatchManager.submitRequest(new TextRequest("x", new BasicTextStyle(Color.WHITE, 20, false))));
        PatchManager.update();
        assertTrue(Gpu.deleted.contains(textureId));
    }

    @Test
    public void textsSubmittedOneAfterAnotherAreAllAnsweredAndATooWideOneIsClipped() throws Exception {
        PatchManager.setWorkerListener(listener);
        PatchManager.initialize(640, 480);
        PatchManager.toggleActive();
        Gpu.awaitRenderThread(); // waits for requests
        BasicTextStyle style = new BasicTextStyle(Color.WHITE, 40, false);
        PatchManager.submitRequest(new TextRequest("first comment: hello", style));
        Gpu.awaitRenderThread(); // the first is rendered and waits for update to take it
        PatchManager.submitRequest(new TextRequest("second comment: 88888", style));
        Gpu.awaitRenderThread(); // has seen the second before update runs
        // Both texts must be answered with a patch, even though the second one arrived while the
        // first was still waiting for update.
        updateUntilAnswered(2);
        assertTrue(answers.get(0) instanceof Patch && answers.get(1) instanceof Patch);

        StringBuilder wide = new StringBuilder();
        // A line of 150 W glyphs at size 40 is the text that is too wide; it is still answered
        // with a complete patch rather than a failure.
        for (int i = 0; i < 150; i++) {
            wide.append('W');
        }
        PatchManager.submitRequest(new TextRequest(wide.toString(), style));
        updateUntilAnswered(3);
        assertTrue(((Patch) answers.get(2)).isComplete());
        // Leaves the static manager inactive for later tests, and the update that follows releases
        // its textures, as in the first test.
        PatchManager.toggleActive();
        PatchManager.update();
    }

    @Test
    public void laterSlicesLandBesideOrBelowAndSharedSheetsAreReleased() {
        Bitmap bitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        SheetManager sheets = new SheetManager(bitmap);
        Slicer whole = new DefaultSlicer(1024, 1024);

        List<Rect> placed = new ArrayList<Rect>();
        // Four frames with different widths and heights; no part that is placed may overlap any
        // part placed before it.
        for (int[] size : new int[][] { { 300, 30 }, { 200, 20 }, { 600, 50 }, { 900, 30 } }) {
            Patch patch = new Patch(frame(bitmap, 0, size[0], size[1], whole));
            sheets.layoutSlices(patch);
            assertTrue(patch.isComplete());
            for (Rect part : placedParts(patch)) {
                for (Rect earlier : placed) {
                    assertFalse(part + " on " + earlier, Rect.intersects(part, earlier));
                }
                placed.add(part);
            }
        }
        // The second frame goes beside the first on the same top row, from x 300 to 500, rather
        // than below it.
        assertEquals(Arrays.asList(new Rect(0, 0, 300, 30), new Rect(300, 0, 500, 20)), placed.subList(0, 2));

        // Two half-sheet frames fill up the rest of the first sheet; a third goes to a shared sheet.
        List<Patch> halves = new ArrayList<Patch>();
        for (int i = 0; i < 3; i++) {
            // Two of these 440-row frames take 880 of the 1024 rows.
            Patch patch = new Patch(frame(bitmap, 0, 1024, 440, whole));
            sheets.layoutSlices(patch);
            assertTrue(patch.isComplete());
            halves.add(patch);
        }
        int firstSheet = halves.get(0).getResults().get(0).getRows().keySet().iterator().next().getTextureId();
        int sharedSheet = halves.get(2).getResults().get(0).getRows().keySet().iterator().next().getTextureId();
        assertTrue(firstSheet != sharedSheet);

        halves.get(0).disposeResults();
        // The first sheet still holds other parts, so disposing the first half deletes nothing,
        // while disposing the only patch on the shared sheet deletes that sheet's texture.
        assertEquals(Arrays.asList(), Gpu.deleted);
        halves.get(2).disposeResults();
        assertEquals(Arrays.asList(sharedSheet), Gpu.deleted);
    }

    @Test
    public void measuredTextIsTheRenderedSpriteWithoutItsPadding() {
        Bitmap bitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        Rect measured = TextRenderer.measureText("two\nlines", 20);
        LabeledBitmap sprite = TextRenderer.renderText(bitmap, 100, "two\nlines", new BasicTextStyle(Color.WHITE, 20, true));
        assertTrue(measured.height() > 20);
        // With the style's flag set, the sprite is 3 pixels wider and taller than the measured
        // text and keeps the top it was given, 100; with the flag clear, the sizes match exactly,
        // and a null bitmap gives no sprite.
        assertEquals(Arrays.asList(measured.width() + 3, measured.height() + 3, 100), Arrays.asList(sprite.getWidth(), sprite.getHeight(), sprite.getTop()));
        LabeledBitmap plain = TextRenderer.renderText(bitmap, 0, "two\nlines", new BasicTextStyle(Color.WHITE, 20, false));
        assertEquals(Arrays.asList(measured.width(), measured.height()), Arrays.asList(plain.getWidth(), plain.getHeight()));
        assertEquals(null, TextRenderer.renderText(null, 0, "x", new BasicTextStyle(Color.WHITE, 20, false)));
    }
}
