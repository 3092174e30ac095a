package jp.solveren.android.sdk;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.core.common.SdkError;
import jp.solveren.android.sdk.domain.comment.CommentData;
import jp.solveren.android.sdk.domain.error.ErrorMessages;

/**
 * The live SDK's example (see README): initializes NicoNico, sets and reads camera settings,
 * builds a comment from comment data and prints an error message.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() {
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

        NicoNicoComment comment = new CommentImpl(new CommentData(7, "hello", "shita big red", 1200, false, false));
        System.out.println("comment #" + comment.getNumber() + " \"" + comment.getText() + "\": " + comment.getPosition() + ", "
                + comment.getSize() + ", color " + String.format("%06X", comment.getColor()));

        System.out.println("error: " + ErrorMessages.getErrorMessage(activity.getResources(), SdkError.Code.MAINTENANCE));
    }
}
