/*
 * Records in a static flag that initialize has run, and does nothing else.
 */
package jp.ixdario.util;

/** ネイティブ側の初期化。このプラグインには読み込むネイティブライブラリがない。 */
public class Native {

	private static boolean initialized;

	public static void initialize() {
		initialized = true;
	}
}
