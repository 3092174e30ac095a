/*
 * Stores one Activity and one Config in static fields set by initialize, and each later call
 * replaces both.
 */
package jp.ixdario.util;

import android.app.Activity;

/** 通信で使うActivityと設定を保持する。 */
public class HttpHelper {

	private static Activity activity;
	private static Config config;

	public static void initialize(Activity activity, Config config) {
		HttpHelper.activity = activity;
		HttpHelper.config = config;
	}
}
