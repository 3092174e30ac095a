/*
 * Holds one process-wide purchase service in INSTANCE, which initialize fills with a CheckOutV3.
 * Subclasses supply price lookup, market requests and activity results, and the lifecycle hooks do
 * nothing unless overridden.
 */
package jp.ixdario.services.purchase;

import android.content.Intent;

/**
 * 課金サービスの基底クラス。UnityとUnityControllerはINSTANCEを通して呼び出す。
 */
public abstract class InAppPurchase {

	/**
	 * Null until initialize runs, so calls through it before then fail.
	 */
	public static InAppPurchase INSTANCE;

	/** 課金の初期化。CheckOutV3を作成してINSTANCEにする。 */
	public static void initialize() {
		INSTANCE = new CheckOutV3();
	}

	public abstract String getProductPrice(String product);

	public abstract void requestMarket(String item_id);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
