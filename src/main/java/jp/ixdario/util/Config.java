/*
 * Keeps the Context passed to its constructor and exposes nothing else.
 */
package jp.ixdario.util;

import android.content.Context;

/** アプリ全体の設定。 */
public class Config {

	private final Context context;

	public Config(Context context) {
		this.context = context;
	}
}
