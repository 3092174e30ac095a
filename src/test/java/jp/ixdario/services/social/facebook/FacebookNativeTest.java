/*
 * Tests FacebookNative calls end to end, with the Graph server swapped for an answer function that
 * records every request. Each test sets answer and calls FacebookNative. It then checks the
 * messages sent to Unity and the path, method and parameters of the recorded requests. Sign-in
 * screens are answered by passing RESULT_OK with request code 1 to
 * UnityController.onActivityResult.
 */
package jp.ixdario.services.social.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.torverix.number.Unity;
import jp.torverix.number.UnityController;
import jp.torverix.number.UnityPlayerProxyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacebookNativeTest {

    /**
     * Request.server is static, so the server in place is saved here and restored after each test.
     */
    private final Request.Server defaultServer = Request.server;
    /**
     * Every request the server answers, in order.
     */
    private final List<Request> received = new ArrayList<Request>();
    private String answer;

    @Before
    public void start() {
        Robolectric.buildActivity(UnityPlayerProxyActivity.class).setup();
        // Logging out first keeps a session opened by an earlier test from carrying over.
        FacebookNative.logout();
        // The Graph server answers every request with the JSON in answer, or with an error when it is null.
        // A post to the feed needs publish_stream.
        Request.server = new Request.Server() {
            public Response answer(Request request) {
                received.add(request);
                try {
                    // The feed check comes first, so even with an answer set a feed post fails
                    // until publish_stream is granted.
                    return "feed".equals(request.getGraphPath()) && !request.getSession().getPermissions().contains("publish_stream")
                            ? new Response(null, new FacebookRequestError("publish_stream not granted"))
                            : answer == null ? new Response(null, new FacebookRequestError("Graph down"))
                            : new Response(new GraphObject(new JSONObject(answer)), null);
                } catch (Exception e) {
                    // Wraps a JSON parse failure, since this answer method declares no checked
                    // exceptions.
                    throw new RuntimeException(e);
                }
            }
        };
    }

    @After
    public void restoreServer() {
        Request.server = defaultServer;
    }

    @Test
    public void getMeSendsTheDataToUnity() {
        answer = "{\"data\":[{\"uid\":1,\"first_name\":\"Aki\"}]}";
        FacebookNative.getMe();

        // The data array is passed on to Unity as JSON text, unchanged.
        assertEquals(Arrays.asList("FACEBOOK.sendGetMeCompleted([{\"uid\":1,\"first_name\":\"Aki\"}])"), Unity.messages());
        assertEquals("fql", received.get(0).getGraphPath());
        // getMe sends an FQL query through the fql path, in the q parameter.
        assertEquals("SELECT uid  , first_name, last_name, is_app_user FROM user WHERE  uid = me()", received.get(0).getParameters().getString("q"));
        assertTrue(received.get(0).getSession().isOpened());
    }

    @Test
    public void queryErrorsAndMissingDataReachUnityAsErrors() {
        // answer is still null here, so the server fails with Graph down.
        FacebookNative.getFriends(true);
        Unity.messages();
        answer = "{}";
        FacebookNative.getUsers("1,2");
        // With answer {} the reply lacks data; the error text is the JSON library's message for a
        // missing key.
        FacebookNative.getMyScore();

        assertEquals(Arrays.asList("FACEBOOK.sendGetFriendsError(Graph down)",
                "FACEBOOK.sendGetUsersError(No value for data)",
                "FACEBOOK.sendGetScoresError(No value for data)"), Unity.messages());
        // With true, the friends query ends by also matching uid = me().
        assertTrue(received.get(0).getParameters().getString("q").endsWith("me())or uid = me()"));
        // getMyScore sends a multi-query naming scores and users, and its error is reported as
        // sendGetScoresError.
        assertEquals("{'scores':'SELECT user_id ,value FROM score WHERE user_id  = me()','users':'SELECT uid , first_name, last_name, is_app_user FROM user WHERE uid  = me()'}",
                received.get(2).getParameters().getString("q"));
    }

    @Test
    public void loginOpensASessionWithThePermissionsAndLogoutClosesIt() {
        answer = "{\"data\":[]}";
        FacebookNative.login("publish_actions,user_friends", true);
        UnityController.onActivityResult(1, Activity.RESULT_OK, null); // the sign-in screen grants them

        assertTrue(FacebookNative.isVaildSession());
        assertFalse(FacebookNative.getAccessToken().isEmpty());
        // The comma-separated list becomes the granted permissions, in order.
        assertEquals(Arrays.asList("publish_actions", "user_friends"), Session.getActiveSession().getPermissions());
        // The only message is a getMe result with the empty data, so a getMe query followed
        // sign-in.
        assertEquals(Arrays.asList("FACEBOOK.sendGetMeCompleted([])"), Unity.messages());

        FacebookNative.logout();
        assertFalse(FacebookNative.isVaildSession());
    }

    @Test
    public void postsReachTheGraphWithTheirPathAndMethod() {
        answer = "{\"id\":\"1\"}";
        FacebookNative.postCustomRequest("me/game:smash", "DELETE", "http://example.com/p");
        FacebookNative.postScore(120);
        FacebookNative.deleteAppRequest("12345");
        FacebookNative.postToWall("Hi", "http://example.com", "Title", "Caption", "About", "http://example.com/p.png");
        FacebookNative.postPhoto("Look", "not base64!");
        shadowOf(Looper.getMainLooper()).idle(); // while the sign-in screen asks for publish_stream
        UnityController.onActivityResult(1, Activity.RESULT_OK, null); // it is granted

        // postPhoto rejects text that is not base64 with an error, and no request of its own is
        // among the first four. The wall post completes only after publish_stream is granted, so
        // it comes last.
        assertEquals(Arrays.asList("FACEBOOK.sendPostPhotoError(imageBase64 format error.)", "FACEBOOK.postScoreCompleted()",
                "FACEBOOK.sendDeleteAppRequestCompleted()", "FACEBOOK.sendPostToWallCompleted()"), Unity.messages());
        // Paths used: the custom path as given, me/scores for a score, the bare id to delete an
        // app request, and feed for a wall post.
        assertEquals(Arrays.asList("me/game:smash", "me/scores", "12345", "feed"),
                Arrays.asList(received.get(0).getGraphPath(), received.get(1).getGraphPath(), received.get(2).getGraphPath(), received.get(3).getGraphPath()));
        assertEquals(HttpMethod.DELETE, received.get(0).getHttpMethod());
        // The third postCustomRequest argument is sent as the profile parameter.
        assertEquals("http://example.com/p", received.get(0).getParameters().getString("profile"));
        assertTrue(Session.getActiveSession().getPermissions().contains("publish_stream"));
    }

    @Test
    public void appRequestDialogCompletesOrCancels() {
        StringBuilder longMessage = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            longMessage.append('m');
        }
        FacebookNative.postAppRequest("", "Title", longMessage.toString(), null, false);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The 300-character message is cut to 255 characters in the dialog.
        assertEquals(255, shadowOf(dialog).getMessage().length());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        FacebookNative.postAppRequest("1", "Title", "Play with me", null, true);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs queued work from the cancel so its error has reached Unity before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("FACEBOOK.sendPostAppRequestCompleted()", "FACEBOOK.sendPostAppRequestError(Request cancelled)"), Unity.messages());
    }
}
