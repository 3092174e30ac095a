/*
 * onCreate builds the Unity player and places it at index 0 of the unityview FrameLayout, so it is
 * drawn beneath that layout's other children. It then hands the activity and the player to
 * UnityController. Each later lifecycle callback forwards to UnityController after super runs.
 */
package jp.torverix.number;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

/**
 * ゲームのActivity。Unityのビューを画面に置き、UnityControllerを初期化して
 * ライフサイクルを渡す。
 */
public class UnityPlayerProxyActivity extends Activity {

	private UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(R.layout.main);
		((FrameLayout) findViewById(R.id.unityview)).addView(mUnityPlayer, 0);
		UnityController.initialize(this, mUnityPlayer);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UnityController.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UnityController.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UnityController.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		UnityController.onStop();
	}

	@Override
	protected void onDestroy() {
		// Here UnityController is told before super.onDestroy, the reverse of the other callbacks.
		UnityController.onDestroy();
		super.onDestroy();
	}
}
