// Stand-in for the SDK's implementation of NicoNico, whose login screens and live publishing
// would outgrow all of its callers. It keeps the state the API reads back, gives CameraImpl as
// the camera, signs a user in at once and tracks whether the publish view and menu are shown.
package jp.solveren.android.sdk;

import android.app.Activity;

import java.util.List;

public class NicoNicoImpl extends NicoNico {

    private static final String SDK_VERSION = "1.0.0";
    private static NicoNicoImpl instance;

    private final Activity activity;
    private final String clientId;
    private final String clientSecret;
    private final NicoNicoFeatures features;
    private final NicoNicoCamera camera = new CameraImpl();
    private ConfigurationMode configurationMode = ConfigurationMode.Release;
    private NicoNicoEventListener eventListener;
    private NicoNicoUser currentUser;
    private boolean viewVisible;
    private boolean childViewVisible;

    private NicoNicoImpl(Activity activity, String clientId, String clientSecret, NicoNicoFeatures features) {
        this.activity = activity;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.features = features;
    }

    static void initializeSdk(Activity activity, String clientId, String clientSecret, NicoNicoFeatures features) {
        instance = new NicoNicoImpl(activity, clientId, clientSecret, features);
    }

    static NicoNicoImpl getInstance() {
        return instance;
    }

    static boolean isSdkEnabled() {
        return instance != null;
    }

    static String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public NicoNicoCamera getCamera() {
        return camera;
    }

    @Override
    public ConfigurationMode getConfigurationMode() {
        return configurationMode;
    }

    @Override
    public void setConfigurationMode(ConfigurationMode configurationMode) {
        this.configurationMode = configurationMode;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public String getClientSecret() {
        return clientSecret;
    }

    @Override
    public NicoNicoEventListener getEventListener() {
        return eventListener;
    }

    @Override
    public void setEventListener(NicoNicoEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** Nothing is published here. */
    @Override
    public NicoNicoPublisher getPublisher() {
        return null;
    }

    @Override
    public NicoNicoUser getCurrentUser() {
        return currentUser;
    }

    @Override
    public void authenticateWithCompletionHandler(AuthenticationListener authenticationListener) {
        currentUser = new NicoNicoUser() {
        };
        authenticationListener.onAuthenticationFinished(currentUser);
    }

    @Override
    public boolean destroySession() {
        boolean signedIn = currentUser != null;
        currentUser = null;
        return signedIn;
    }

    @Override
    public boolean showPublishView() {
        viewVisible = true;
        return true;
    }

    @Override
    public boolean showPublishViewWithTitle(String title, String description, List<String> tagList) {
        return showPublishView();
    }

    @Override
    public boolean showPublishMenu() {
        childViewVisible = true;
        return true;
    }

    @Override
    public boolean isViewVisible() {
        return viewVisible;
    }

    @Override
    public boolean isChildViewVisible() {
        return childViewVisible;
    }
}
