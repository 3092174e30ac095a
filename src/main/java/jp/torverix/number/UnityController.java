/*
 * Static bridge between the Unity player and the app's native services. initialize stores the
 * activity and player and builds a Config. It then brings up, in order, the native layer,
 * analytics, Facebook, the HTTP helper, billing, the answer-view click handler, the ad banner and
 * the cloud service. The remaining methods forward activity results and lifecycle events to the
 * banner, Google+, the Facebook session and in-app purchase, skipping any whose instance is null.
 * onPause and onResume share startTime to time how long the game stayed away, for the review
 * check.
 */
package jp.torverix.number;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.facebook.Session;
import com.unity3d.player.UnityPlayer;

import java.util.Random;

import jp.ixdario.common.UnityRoutes;
import jp.ixdario.services.analytics.GoogleAnalytics2;
import jp.ixdario.services.appccloud.AppCCloudService;
import jp.ixdario.services.purchase.Banner;
import jp.ixdario.services.purchase.CheckOutV3;
import jp.ixdario.services.purchase.InAppPurchase;
import jp.ixdario.services.social.facebook.FacebookNative;
import jp.ixdario.services.social.google.GooglePlusNative;
import jp.ixdario.util.Config;
import jp.ixdario.util.HttpHelper;
import jp.ixdario.util.Native;

/**
 * Unityから呼び出すクラス
 *
 */
public class UnityController {

	private static UnityPlayer unityPlayer;
	private static Config config;

	private static long startTime;
	/**
	 * Set outside this class; onResume reads it once and then always clears it.
	 */
	public static boolean isCheckReviewing;

	public static Activity activity;

	public static Config getConfig() {
		return config;
	}

	/**
	 * 初期化処理。
	 */
	public static void initialize(final Activity activity, UnityPlayer unityPlayer) {

		UnityController.activity = activity;
		UnityController.unityPlayer = unityPlayer;
		// Built from the application context; HttpHelper below receives this same Config.
		config =new Config(activity.getApplicationContext());

		// ネイティブ側の初期化
		Native.initialize();
                GoogleAnalytics2.initialize();
		// Facebookの初期化
		FacebookNative.initialize();
		HttpHelper.initialize(activity,config);
		// 課金の初期化
		CheckOutV3.initialize();


		// The activity's layout must already contain R.id.anserview; otherwise findViewById
		// returns null and setOnClickListener throws.
		ImageView imageView = (ImageView) activity.findViewById(R.id.anserview);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each tap builds a market URI with a fresh random long as its fragment.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.game#"+new Random().nextLong()));
				activity.startActivity(intent);
			}
		});

		//admob初期化.
		Banner.createBanner(activity,"admob");

		//バナー登録処理.
		AppCCloudService.initialize(activity,33);
	}

	/**
	 * Activityを取得する
	 * @return 現在のActivity
	 */
	public static Activity getActivity() {
		return activity;
	}

	/**
	 * UnityPlayerを取得する
	 */
	public static UnityPlayer getUnityPlayer() {
		return unityPlayer;
	}

	/**
	 * {@link Activity#onActivityResult(int, int, Intent)}の結果を各サービスに渡す
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (GooglePlusNative.INSTANCE != null) {
			GooglePlusNative.INSTANCE.onActivityResult(requestCode, resultCode,
					data);
		}

		if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
        }
		if (InAppPurchase.INSTANCE != null) {
			InAppPurchase.INSTANCE.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * 広告の表示状態を変更する
	 * @param visibility 表示状態
	 */
	public static void setAdmobVisibility(final boolean visibility) {
		// Posted to the UI thread so this method can be called from any thread; the parameter is
		// final so the Runnable can capture it.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Banner.setVisibility(visibility);
			}
		});    

	}

	public static boolean performClickAdmob() {
		return Banner.performClickAdmob();
	}


	public static View getPurchaseStatusText() {
		return null;
	}

	public static View getAdmobView() {
		return Banner.getAdView();
	}

	public static void onDestroy() {
		Banner.onDestroy();
		if (InAppPurchase.INSTANCE != null) {
			InAppPurchase.INSTANCE.onDestroy();
		}
	}

	public static void onPause() {
		// The review check counts from the moment the game leaves the screen.
		startTime = System.currentTimeMillis();
		Banner.onPause();
		if (InAppPurchase.INSTANCE != null) {
			InAppPurchase.INSTANCE.onPause();
		}
	}

	public static void onStop() {
		if (InAppPurchase.INSTANCE != null) {
			InAppPurchase.INSTANCE.onStop();
		}
	}

	public static void onResume() {
		Banner.onResume();
		// Elapsed time is truncated to whole seconds. A pause at 0 ms and a resume at 10,999 ms
		// gives 10, which fires ReviewCompleted, while 9,999 ms gives 9 and does not. If onPause
		// never ran, startTime is 0 and the check passes.
		if (isCheckReviewing 
				&& ((System.currentTimeMillis() - startTime) / 1000) >= 10) {      
			UnityRoutes.PURCHASE
			.ReviewCompleted();
		}

		// Cleared whether or not the review fired, so each time the flag is set it is checked at
		// most once.
		isCheckReviewing = false;

		if (InAppPurchase.INSTANCE != null) {
			InAppPurchase.INSTANCE.onResume();
		}
	}
}
