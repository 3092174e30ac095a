// Stand-in for the Facebook SDK's session (a sign-in service): there is no sign-in here. A
// session opens at once with a made-up access token. New permissions are granted as asked once the
// sign-in screen answers, that is when onActivityResult gets RESULT_OK; then the callbacks run.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {

    private static Session activeSession;

    private SessionState state = SessionState.OPENED;
    private String accessToken = UUID.randomUUID().toString();
    private final List<String> permissions = new ArrayList<String>();
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private NewPermissionsRequest pending;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class NewPermissionsRequest {
        final List<String> permissions;
        StatusCallback callback;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }

        public NewPermissionsRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        if (activeSession == null || !activeSession.isOpened()) {
            // Opens at once without sign-in, while the SDK opens asynchronously from a cached
            // token or its login screen.
            activeSession = new Session();
        }
        callback.call(activeSession, activeSession.state, null);
        return activeSession;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        // Only stores the request, while the SDK starts its login screen to ask for the
        // permissions.
        pending = request;
        if (request.callback != null) {
            callbacks.add(request.callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
        accessToken = "";
        permissions.clear();
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (pending == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            for (String permission : pending.permissions) {
                if (!permissions.contains(permission)) {
                    permissions.add(permission);
                }
            }
        }
        pending = null;
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            callback.call(this, state, null);
        }
        return true;
    }
}
