/*
 * Decodes a Base64 string to bytes through Android's Base64 with its default flags.
 */
package jp.ixdario.common;

public class Base64 {

	/**
	 * @throws IllegalArgumentException 不正なBase64文字列の場合
	 */
	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
