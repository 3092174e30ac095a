/*
 * Robolectric tests that run UnityPlayerProxyActivity through its lifecycle and check what it
 * shows and reports. One test checks that the bottom layout holds the AdView that UnityController
 * hands out, and that a click on anserview starts a market VIEW intent. Another test switches the
 * ad and anserview through Banner and UnityController. The review test reads Unity.messages()
 * after each resume. It does not wait in real time; it moves UnityController's private static
 * startTime back by reflection.
 */
package jp.torverix.number;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import jp.ixdario.services.purchase.Banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerProxyActivityTest {

    @Test
    public void startShowsTheBannerAndAnserviewOpensTheStorePage() {
        // setup() takes the activity through create, start and resume, so the banner is already in
        // place.
        UnityPlayerProxyActivity activity = Robolectric.buildActivity(UnityPlayerProxyActivity.class).setup().get();

        LinearLayout bottom = activity.findViewById(R.id.bottom);
        assertTrue(bottom.getChildAt(0) instanceof AdView);
        // The check is for the same object, not just the same type, so visibility changes made
        // through UnityController must reach the view on screen.
        assertSame(bottom.getChildAt(0), UnityController.getAdmobView());

        activity.findViewById(R.id.anserview).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the prefix is checked; whatever follows the # is left open.
        assertTrue(intent.getDataString().startsWith("market://details?id=com.example.game#"));
    }

    @Test
    public void bannerSwapsWithAnserviewAndHides() {
        UnityPlayerProxyActivity activity = Robolectric.buildActivity(UnityPlayerProxyActivity.class).setup().get();
        View ad = UnityController.getAdmobView();
        View anser = activity.findViewById(R.id.anserview);

        Banner.changeAdmob(true);
        // true shows anserview and hides the ad; false does the reverse.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(anser.getVisibility(), ad.getVisibility()));
        Banner.changeAdmob(false);
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(anser.getVisibility(), ad.getVisibility()));

        UnityController.setAdmobVisibility(false);
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void reviewIsReportedOnlyAfterTenSecondsAway() throws Exception {
        ActivityController<UnityPlayerProxyActivity> controller = Robolectric.buildActivity(UnityPlayerProxyActivity.class).setup();

        UnityController.isCheckReviewing = true;
        controller.pause();
        // 9000 ms is under ten seconds, so nothing is reported even with the flag set.
        awayFor(9000);
        controller.resume();
        assertEquals(Collections.emptyList(), Unity.messages());

        // The pending flag was cleared by that resume: coming back late again reports nothing.
        controller.pause();
        awayFor(10000);
        controller.resume();
        assertEquals(Collections.emptyList(), Unity.messages());

        UnityController.isCheckReviewing = true;
        controller.pause();
        // Exactly 10000 ms counts as ten seconds, so this resume reports one message.
        awayFor(10000);
        controller.resume();
        assertEquals(Arrays.asList("PURCHASE.ReviewCompleted()"), Unity.messages());
    }

    /** Moves the moment the game left the screen back by the given time. */
    private static void awayFor(long millis) throws Exception {
        Field startTime = UnityController.class.getDeclaredField("startTime");
        startTime.setAccessible(true);
        // The field is static, so the target is null; subtracting makes the time away look longer
        // by millis.
        startTime.setLong(null, startTime.getLong(null) - millis);
    }
}
