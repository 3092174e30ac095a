/*
 * Runs the SDK from start to end under Robolectric and prints what each step gives back. An
 * activity built by Robolectric is passed to initialize, and then the shared instance's camera
 * settings are set and read back. A comment is built from raw comment data, and an error message
 * is looked up from the activity's resources. Last, the comment's text goes through PatchManager:
 * the listener is set, the manager is sized and switched on, the request is submitted, and update
 * is polled until a patch comes back.
 */
package jp.solveren.android.sdk;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.solveren.android.sdk.core.common.SdkError;
import jp.solveren.android.sdk.domain.comment.CommentData;
import jp.solveren.android.sdk.domain.error.ErrorMessages;
import jp.solveren.android.sdk.infrastructure.patch.BasicTextStyle;
import jp.solveren.android.sdk.infrastructure.patch.Gpu;
import jp.solveren.android.sdk.infrastructure.patch.Patch;
import jp.solveren.android.sdk.infrastructure.patch.PatchManager;
import jp.solveren.android.sdk.infrastructure.patch.PatchRenderData;
import jp.solveren.android.sdk.infrastructure.patch.PatchSliceResult;
import jp.solveren.android.sdk.infrastructure.patch.TextRenderer2;
import jp.solveren.android.sdk.infrastructure.patch.TextRequest;

/**
 * The live SDK's example (see README): initializes NicoNico, sets and reads camera settings,
 * builds a comment from comment data, prints an error message, and renders the comment's text
 * into the text atlas through PatchManager (Gpu plays the GPU's part).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Gpu.Gles20.class, Gpu.GlUtils.class })
public class SdkExample {

    @Test
    public void run() throws Exception {
        // setup() takes the activity through its lifecycle, so its context and resources are ready
        // before the SDK is initialized.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NicoNico.initialize(activity, "example-client", "example-secret", null);
        NicoNico nico = NicoNico.getSharedInstance();
        System.out.println("SDK " + NicoNico.getVersion() + ", enabled: " + NicoNico.isEnabled() + ", client: " + nico.getClientId());

        NicoNicoCamera camera = nico.getCamera();
        camera.setPreviewGravity(NicoNicoCamera.OverlapPreviewGravity.BottomRight);
        camera.setPreviewWidth(200);
        camera.setPreviewHeight(150);
        camera.setPreviewMargin(16);
        camera.setFramesPerSecond(24);
        System.out.println("camera: gravity " + camera.getPreviewGravity() + ", " + camera.getPreviewWidth() + "x"
                + camera.getPreviewHeight() + ", margin " + camera.getPreviewMargin() + ", " + camera.getFramesPerSecond() + " fps");
        NicoSolveRenCompositionLayout layout = new NicoSolveRenCompositionLayout(null, 0);
        System.out.println("preview at " + layout.getCameraPreviewRect().toShortString() + " in capture "
                + layout.getCaptureImageRect().toShortString());

        // CommentImplTest reads these fields back in this order: number 7, text, command string,
        // vpos 1200, then the mine and premium flags.
        NicoNicoComment comment = new CommentImpl(new CommentData(7, "hello", "shita big red", 1200, false, false));
        // %06X pads the colour to six hex digits, so green 0x00FF00 prints as 00FF00 rather than
        // FF00.
        System.out.println("comment #" + comment.getNumber() + " \"" + comment.getText() + "\": " + comment.getPosition() + ", "
                + comment.getSize() + ", color " + String.format("%06X", comment.getColor()));

        System.out.println("error: " + ErrorMessages.getErrorMessage(activity.getResources(), SdkError.Code.MAINTENANCE));

        // A one-element array lets the anonymous listener hand its patch back, since a captured
        // local variable cannot be reassigned.
        final Patch[] rendered = new Patch[1];
        PatchManager.setWorkerListener(new TextRenderer2.Listener() {
            public void onFailed(TextRequest request) {
                System.out.println("text atlas: failed to render " + request.getText());
            }

            public void onCompleted(TextRequest request, Patch patch) {
                rendered[0] = patch;
            }
        });
        PatchManager.initialize(800, 600);
        PatchManager.toggleActive();
        // OR-ing in 0xFF000000 makes the comment's RGB colour fully opaque, so 0x00FF00 becomes
        // 0xFF00FF00.
        PatchManager.submitRequest(new TextRequest(comment.getText() + ", a comment drawn from the text atlas",
                new BasicTextStyle(0xFF000000 | comment.getColor(), 32, true)));
        // Rendered text waits for update to take it, so update is polled up to 500 times about 10
        // ms apart, roughly five seconds, and the loop stops once the listener has stored a patch.
        for (int i = 0; i < 500 && rendered[0] == null; i++) {
            PatchManager.update();
            Thread.sleep(10);
        }
        for (PatchSliceResult result : rendered[0].getResults()) {
            System.out.println(result);
        }
        System.out.println("render data: " + PatchRenderData.build(rendered[0]).getTextureIds().size() + " texture(s)");
        // Switches the static manager back off, as the PatchManager tests do at their end.
        PatchManager.toggleActive();
    }
}
