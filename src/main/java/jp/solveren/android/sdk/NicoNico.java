/*
 * Public entry point of the SDK: an abstract API for camera, publisher, user, authentication and
 * publish-view operations, plus static methods that reach the concrete NicoNicoImpl. initialize
 * runs SdkInitializer first, then hands the activity, client credentials and features to
 * NicoNicoImpl.initializeSdk. getSharedInstance, isEnabled and getVersion each delegate to a
 * static member of NicoNicoImpl.
 */
package jp.solveren.android.sdk;

import android.app.Activity;

import java.util.List;

import jp.solveren.android.sdk.infrastructure.SdkInitializer;

public abstract class NicoNico {

    public abstract NicoNicoCamera getCamera();
    public abstract ConfigurationMode getConfigurationMode();
    public abstract String getClientId();
    public abstract String getClientSecret();
    public abstract NicoNicoEventListener getEventListener();
    public abstract NicoNicoPublisher getPublisher();
    public abstract NicoNicoUser getCurrentUser();

    public abstract void setConfigurationMode(ConfigurationMode configurationMode);

    public abstract boolean isChildViewVisible();
    public abstract boolean isViewVisible();
    public abstract void setEventListener(NicoNicoEventListener eventListener);

    public abstract boolean destroySession();
    public abstract void authenticateWithCompletionHandler(
            AuthenticationListener authenticationListener);
    public abstract boolean showPublishView();
    public abstract boolean showPublishViewWithTitle(String title, String description,
            List<String> tagList);
    public abstract boolean showPublishMenu();

    public static enum ConfigurationMode {
        Debug,
        Release
    }

    /**
     * Callback passed to authenticateWithCompletionHandler; it receives the user once
     * authentication finishes.
     */
    public static interface AuthenticationListener {
        public void onAuthenticationFinished(NicoNicoUser user);
    }

    public static NicoNico getSharedInstance() {
        return NicoNicoImpl.getInstance();
    }

    public static void initialize(Activity activity, String clientId, String clientSecret,
            NicoNicoFeatures features) {
        SdkInitializer.initialize();
        NicoNicoImpl.initializeSdk(activity, clientId, clientSecret, features);
    }

    public static boolean isEnabled() {
        return NicoNicoImpl.isSdkEnabled();
    }

    public static String getVersion() {
        // The instance is requested and its result discarded before the version is read.
        NicoNicoImpl.getInstance();
        return NicoNicoImpl.getSdkVersion();
    }
}
