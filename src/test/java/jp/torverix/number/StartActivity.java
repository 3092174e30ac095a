package jp.torverix.number;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import jp.ixdario.services.gcm.GCMNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the game's activity as Android would, prints its view
 * tree and the messages sent to Unity, and saves its screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivity {

    @Test
    public void start() throws Exception {
        ActivityController<UnityPlayerProxyActivity> controller =
                Robolectric.buildActivity(UnityPlayerProxyActivity.class).setup();
        UnityPlayerProxyActivity activity = controller.get();
        // As the game does at its start, Unity asks for a push registration; the push service's
        // registration intent is then delivered to the app's service.
        GCMNative.RequestRegistrationId();
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        service.onHandleIntent(shadowOf(activity).getNextStartedService());
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("== View tree");
        print(root, "");
        System.out.println("== Messages to Unity");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println(item.msg);
        }
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screen saved as target/start.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " @" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id + " [" + view.getLeft() + "," + view.getTop()
                + " " + view.getWidth() + "x" + view.getHeight() + "]" + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
