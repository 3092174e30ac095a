// Stand-in for the push service's intent service base: it dispatches registration,
// unregistration, error and message intents to the app's callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String... senderIds) {
        // Sender ids are ignored here, while the library's service keeps them for registering.
        super("GCMIntentService");
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onMessage(Context context, Intent intent);

    @Override
    public final void onHandleIntent(Intent intent) {
        // No wake lock is released and no retry is scheduled here, while the library's service
        // does both.
        Context context = getApplicationContext();
        if (GCMRegistrar.ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent);
        } else if (intent.getStringExtra(GCMRegistrar.EXTRA_ERROR) != null) {
            onError(context, intent.getStringExtra(GCMRegistrar.EXTRA_ERROR));
        } else if (intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED) != null) {
            String registrationId = GCMRegistrar.getRegistrationId(context);
            GCMRegistrar.setRegistrationId(context, "");
            onUnregistered(context, registrationId);
        } else if (intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID) != null) {
            String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
            GCMRegistrar.setRegistrationId(context, registrationId);
            onRegistered(context, registrationId);
        }
    }
}
