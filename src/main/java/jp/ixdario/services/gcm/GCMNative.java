/*
 * Gets this device's GCM registration id for the Unity side, starting registration when none is
 * stored, and can unregister the device.
 */
package jp.ixdario.services.gcm;

import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import jp.torverix.number.UnityController;
import jp.ixdario.common.UnityRoutes;

public class GCMNative {

	public final static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Returns 1 when a stored id was forwarded to Unity at once, and 2 when registration was
	 * started and its result will arrive later.
	 */
	public static int RequestRegistrationId() {
		int retValue = 0;

		GCMRegistrar.checkDevice(UnityController.getActivity());
		GCMRegistrar.checkManifest(UnityController.getActivity());

		final String regId = GCMRegistrar.getRegistrationId(UnityController.getActivity());
		if (regId.equals("")) {
			// Not registered yet: the result arrives asynchronously
			GCMRegistrar.register(UnityController.getActivity(), GCM_SENDER_ID);

			retValue = 2;
		} else {
			UnityRoutes.GCM.onRegisterCompleted(regId);
			retValue = 1;
		}

		Log.w("Helper registration id:", regId);

		return retValue;
	}

	public static void DeleteRegistrationId() {
		GCMRegistrar.unregister(UnityController.getActivity());
	}
}
