/*
 * Robolectric tests of the NicoNico shared instance, its camera settings, the composition layout
 * and the sound pool. Before each test a plain Activity is built, NicoNico is initialized with a
 * client id and secret, and the shared instance is kept. The camera test shows that settings made
 * on the instance's camera are read back by a separately built CameraImpl. The sound pool test
 * reaches the Android SoundPool inside NicoNicoSoundPool through reflection to fire load events.
 */
package jp.solveren.android.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.SoundPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NicoNicoTest {

    private Activity activity;
    private NicoNico nico;

    @Before
    public void initialize() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NicoNico.initialize(activity, "client", "secret", null);
        nico = NicoNico.getSharedInstance();
    }

    @Test
    public void instanceKeepsItsStateSignsInAndShowsThePublishView() {
        assertTrue(NicoNico.isEnabled());
        assertEquals("1.0.0", NicoNico.getVersion());
        assertEquals(Arrays.asList("client", "secret"), Arrays.asList(nico.getClientId(), nico.getClientSecret()));
        nico.setConfigurationMode(NicoNico.ConfigurationMode.Debug);
        assertEquals(NicoNico.ConfigurationMode.Debug, nico.getConfigurationMode());
        NicoNicoEventListener listener = new NicoNicoEventListener() {
        };
        nico.setEventListener(listener);
        assertSame(listener, nico.getEventListener());

        final List<NicoNicoUser> users = new ArrayList<NicoNicoUser>();
        nico.authenticateWithCompletionHandler(new NicoNico.AuthenticationListener() {
            public void onAuthenticationFinished(NicoNicoUser user) {
                users.add(user);
            }
        });
        // Authentication hands its user to the listener before returning, and that same user
        // becomes the current user.
        assertSame(users.get(0), nico.getCurrentUser());
        // destroySession returns true when a session existed and false when none is left.
        assertTrue(nico.destroySession());
        assertNull(nico.getCurrentUser());
        assertFalse(nico.destroySession());

        assertFalse(nico.isViewVisible() || nico.isChildViewVisible());
        // Showing the publish view makes the view visible; the publish menu then makes a child
        // view visible.
        assertTrue(nico.showPublishViewWithTitle("title", "description", Arrays.asList("game")));
        assertTrue(nico.isViewVisible());
        assertTrue(nico.showPublishMenu());
        assertTrue(nico.isChildViewVisible());
    }

    @Test
    public void cameraSettingsAreSharedThroughTheCameraManager() {
        NicoNicoCamera camera = nico.getCamera();
        NicoNicoCamera other = new CameraImpl();
        for (NicoNicoCamera.OverlapPreviewGravity gravity : NicoNicoCamera.OverlapPreviewGravity.values()) {
            camera.setPreviewGravity(gravity);
            // A separately built CameraImpl reads the same value, so the settings are held outside
            // each camera object.
            assertEquals(gravity, other.getPreviewGravity());
        }
        camera.setPreviewBorderColor(0, 10, 20, 30);
        // Expected is the opaque Color.rgb(10, 20, 30), although the first argument is 0.
        assertEquals(Color.rgb(10, 20, 30), other.getPreviewBorderColor());
        camera.setPreviewBorderWidth(3);
        camera.setPreviewPositionX(4);
        camera.setPreviewPositionY(5);
        camera.setMicrophoneGain(0.5f);
        camera.setFramesPerSecond(15);
        assertEquals(Arrays.asList(3f, 4f, 5f, 0.5f), Arrays.asList(other.getPreviewBorderWidth(),
                other.getPreviewPositionX(), other.getPreviewPositionY(), other.getMicrophoneGain()));
        assertEquals(15, other.getFramesPerSecond());

        camera.setPreviewVisible(true);
        assertTrue(other.isPreviewVisible());
        camera.setPreviewVisible(false);
        assertFalse(other.isPreviewVisible());

        assertFalse(camera.isRunning());
        // With no camera info registered, recording is reported unsupported; adding one camera
        // makes it supported.
        ShadowCamera.clearCameraInfo();
        assertFalse(camera.isVideoRecordingSupported());
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        assertTrue(camera.isVideoRecordingSupported());
    }

    @Test
    public void compositionLayoutPlacesThePreviewInItsCorner() {
        NicoNicoCamera camera = nico.getCamera();
        camera.setPreviewWidth(100);
        camera.setPreviewHeight(50);
        camera.setPreviewMargin(10);
        camera.setPreviewPositionX(5);
        camera.setPreviewPositionY(0);
        NicoSolveRenCompositionLayout layout = new NicoSolveRenCompositionLayout(null, 3);
        Rect capture = layout.getCaptureImageRect();
        // The recording buffer has the capture rect's size.
        assertEquals(new Point(capture.width(), capture.height()), layout.getRecordingBufferSize());

        camera.setPreviewGravity(NicoNicoCamera.OverlapPreviewGravity.TopLeft);
        // Example: left 10 + 5 = 15, top 10 + 0 = 10, right 15 + 100 = 115, bottom 10 + 50 = 60.
        assertEquals(new Rect(15, 10, 115, 60), layout.getCameraPreviewRect());
        camera.setPreviewGravity(NicoNicoCamera.OverlapPreviewGravity.BottomRight);
        // BottomRight mirrors that from the capture rect's right and bottom edges.
        assertEquals(new Rect(capture.right - 115, capture.bottom - 60, capture.right - 15, capture.bottom - 10),
                layout.getCameraPreviewRect());
    }

    @Test
    public void soundPoolReportsLoadsWithItself() throws Exception {
        final NicoNicoSoundPool pool = new NicoNicoSoundPool(activity, 4);
        final List<Integer> loaded = new ArrayList<Integer>();
        pool.setOnLoadCompleteListener(new NicoNicoSoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(NicoNicoSoundPool soundPool, int sampleId, int status) {
                assertSame(pool, soundPool);
                loaded.add(sampleId);
                loaded.add(status);
            }
        });
        // load returns a positive sample id before the file has loaded. The listener is fired when
        // the Android pool reports the path loaded, and gets the wrapper pool, the sample id and
        // status 0.
        int id = pool.load("/sdcard/coin.ogg");
        assertTrue(id > 0);
        SoundPool android = androidPool(pool);
        shadowOf(android).notifyPathLoaded("/sdcard/coin.ogg", true);
        assertEquals(Arrays.asList(id, 0), loaded);

        assertNotNull(pool.play(id, 1f, 1f, 1, 0, 1f));
        // play goes through to the Android pool for that path.
        assertTrue(shadowOf(android).wasPathPlayed("/sdcard/coin.ogg"));
        pool.release();
    }

    /** Android's SoundPool inside the NicoNicoSoundPool. */
    private static SoundPool androidPool(NicoNicoSoundPool pool) throws Exception {
        // Reads the private soundPool field, then the first field of type SoundPool inside the
        // object it holds; fails if there is none.
        Field itf = NicoNicoSoundPool.class.getDeclaredField("soundPool");
        itf.setAccessible(true);
        Object binding = itf.get(pool);
        for (Field field : binding.getClass().getDeclaredFields()) {
            if (field.getType() == SoundPool.class) {
                field.setAccessible(true);
                return (SoundPool) field.get(binding);
            }
        }
        throw new AssertionError("no SoundPool");
    }
}
