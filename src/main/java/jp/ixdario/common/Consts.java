/*
 * Gives the purchase public key as one fixed string returned on every call.
 */
package jp.ixdario.common;

public class Consts {

	/** Google Playの公開鍵(Base64)。リリース前に開発者コンソールの値に置き換える。 */
	public static String getPurchaseKey() {
		return "YOUR_PURCHASE_PUBLIC_KEY";
	}
}
