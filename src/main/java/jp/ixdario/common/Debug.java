/*
 * Passes debug and error messages straight to Android's Log under the caller's own tag.
 */
package jp.ixdario.common;

import android.util.Log;

public class Debug {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
