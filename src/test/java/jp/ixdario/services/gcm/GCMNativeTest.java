/*
 * Robolectric tests of registration and unregistration, whose started service intents the test
 * hands to GCMIntentService itself. They also cover a push arriving while no game activity is set,
 * and malformed pushes. Results are checked through the shadow NotificationManager and through
 * Unity.messages(), which holds every message sent to Unity in order.
 */
package jp.ixdario.services.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;

import jp.torverix.number.GCMIntentService;
import jp.torverix.number.R;
import jp.torverix.number.Unity;
import jp.torverix.number.UnityController;
import jp.torverix.number.UnityPlayerProxyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GCMNativeTest {

    private UnityPlayerProxyActivity activity;
    /**
     * JUnit builds a new test instance per method, so each test gets a freshly created service.
     */
    private final GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
    private final NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The push service hands the intent the app has started on to GCMIntentService. */
    private void deliverStartedIntent() {
        // Needs activity set first; only the registration test sets it.
        service.onHandleIntent(shadowOf(activity).getNextStartedService());
    }

    private Intent push(String json) throws Exception {
        // The payload travels as URL-encoded JSON in the message extra.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", URLEncoder.encode(json, "utf-8"));
    }

    @Test
    public void registrationIdReachesUnityOnceRegisteredAndUnregisterClearsIt() {
        activity = Robolectric.buildActivity(UnityPlayerProxyActivity.class).setup().get();
        assertEquals(2, GCMNative.RequestRegistrationId());
        deliverStartedIntent();
        // Pulls the id out of the message text: GCM.onRegisterCompleted(abc) gives abc.
        String id = Unity.messages().get(0).replaceAll("GCM.onRegisterCompleted\\((.+)\\)", "$1");

        // With an id already held, the call returns 1 and at once reports the same id to Unity
        // again, with no started service delivered.
        assertEquals(1, GCMNative.RequestRegistrationId());
        assertEquals(Arrays.asList("GCM.onRegisterCompleted(" + id + ")", "GCM.onRegisterCompleted(" + id + ")"), Unity.messages());

        GCMNative.DeleteRegistrationId();
        deliverStartedIntent();
        assertEquals("GCM.onUnregisterCompleted(" + id + ")", Unity.messages().get(2));
        // Back to 2, so unregistering cleared the held id.
        assertEquals(2, GCMNative.RequestRegistrationId());
    }

    @Test
    public void pushedMessageIsNotifiedAndSentToUnityWhileTheGameIsClosed() throws Exception {
        UnityController.activity = null; // the app's process was started only for the push
        service.onHandleIntent(push("{\"subject\":\"Event\",\"message\":\"Double coins today\",\"url\":\"http://example.com/e\"}"));

        // The notification id is the app_name resource id, so every push uses the same slot.
        Notification n = shadowOf(nm).getNotification(R.string.app_name);
        assertEquals("Event", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Double coins today", n.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens the game activity with the pushed url in the GCMString
        // extra.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerProxyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://example.com/e", open.getStringExtra("GCMString"));
        assertEquals(Arrays.asList("GCM.onReceiveMessageCompleted(Double coins today)"), Unity.messages());

        // A second push replaces the first notification.
        service.onHandleIntent(push("{\"message\":\"Second\"}"));
        assertEquals(1, shadowOf(nm).size());
        // A push without a subject gets an empty title, not a missing one.
        assertEquals("", shadowOf(nm).getNotification(R.string.app_name).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void badOrMissingMessageIsDropped() throws Exception {
        service.onHandleIntent(push("not json"));
        // Neither unparsable JSON nor an intent without a message extra yields a notification or a
        // Unity message.
        service.onHandleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE"));

        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals(Collections.emptyList(), Unity.messages());
    }
}
