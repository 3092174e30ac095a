/*
 * Sends results from the Android side back to Unity, each call naming a Unity object and method
 * and carrying one string. The nested classes group the routes by service: push notifications,
 * purchase and review, and Facebook. Each nested class holds the object name that all its calls
 * share. Every public method funnels into send, so message handling is the same on every route.
 */
package jp.ixdario.common;

import com.unity3d.player.UnityPlayer;

/**
 * Unityへの返信経路。経路ごとにUnity側のGameObjectが一つあり、
 * メソッド名がそのままUnity側で呼ばれるメソッド名になる。
 */
public final class UnityRoutes {

	/**
	 * All routes pass through here, so a change to how messages are sent affects every service at
	 * once.
	 */
	private static void send(String gameObject, String method, String message) {
		// A null message becomes an empty string, so Unity always receives a non-null string, even
		// when a caller passes null for an id or JSON.
		UnityPlayer.UnitySendMessage(gameObject, method, message == null ? "" : message);
	}

	/** プッシュ通知 */
	public static final class GCM {
		/**
		 * Every GCM route sends to this one object name, so renaming it here moves all three
		 * routes at once.
		 */
		private static final String OBJECT = "GCM";

		/**
		 * The string literal, not the Java method name, is what Unity calls, so renaming the Java
		 * method alone leaves the Unity side unchanged.
		 */
		public static void onRegisterCompleted(String registrationId) { send(OBJECT, "onRegisterCompleted", registrationId); }
		public static void onUnregisterCompleted(String registrationId) { send(OBJECT, "onUnregisterCompleted", registrationId); }
		public static void onReceiveMessageCompleted(String message) { send(OBJECT, "onReceiveMessageCompleted", message); }
	}

	/** 課金・レビュー */
	public static final class PURCHASE {
		private static final String OBJECT = "PURCHASE";

		public static void purchaseCompleted(String itemId) { send(OBJECT, "purchaseCompleted", itemId); }
		/**
		 * A failure carries no item id or reason; Unity only learns that the purchase did not
		 * complete.
		 */
		public static void purchaseFailed() { send(OBJECT, "purchaseFailed", ""); }
		/**
		 * The capital R is part of the method name Unity must define, so it has to match exactly.
		 */
		public static void ReviewCompleted() { send(OBJECT, "ReviewCompleted", ""); }
	}

	/** Facebook */
	public static final class FACEBOOK {
		private static final String OBJECT = "FACEBOOK";

		/**
		 * The JSON is forwarded as text without any parsing or checks here; Unity must parse it.
		 */
		public static void sendGetMeCompleted(String json) { send(OBJECT, "sendGetMeCompleted", json); }
		public static void sendGetMeError(String error) { send(OBJECT, "sendGetMeError", error); }
		public static void sendGetFriendsCompleted(String json) { send(OBJECT, "sendGetFriendsCompleted", json); }
		public static void sendGetFriendsError(String error) { send(OBJECT, "sendGetFriendsError", error); }
		public static void sendGetUsersCompleted(String json) { send(OBJECT, "sendGetUsersCompleted", json); }
		public static void sendGetUsersError(String error) { send(OBJECT, "sendGetUsersError", error); }
		public static void sendGetAppRequestsCompleted(String json) { send(OBJECT, "sendGetAppRequestsCompleted", json); }
		public static void sendGetAppRequestsError(String error) { send(OBJECT, "sendGetAppRequestsError", error); }
		public static void sendGetScoresCompleted(String json) { send(OBJECT, "sendGetScoresCompleted", json); }
		public static void sendGetScoresError(String error) { send(OBJECT, "sendGetScoresError", error); }
		/**
		 * Routes with nothing to report send an empty string, so their Unity methods receive ""
		 * rather than a payload.
		 */
		public static void sendPostToWallCompleted() { send(OBJECT, "sendPostToWallCompleted", ""); }
		public static void sendPostToWallError(String error) { send(OBJECT, "sendPostToWallError", error); }
		public static void sendPostPhotoCompleted() { send(OBJECT, "sendPostPhotoCompleted", ""); }
		public static void sendPostPhotoError(String error) { send(OBJECT, "sendPostPhotoError", error); }
		public static void sendPostAppRequestCompleted() { send(OBJECT, "sendPostAppRequestCompleted", ""); }
		public static void sendPostAppRequestError(String error) { send(OBJECT, "sendPostAppRequestError", error); }
		public static void sendDeleteAppRequestCompleted() { send(OBJECT, "sendDeleteAppRequestCompleted", ""); }
		public static void sendDeleteAppRequestError(String error) { send(OBJECT, "sendDeleteAppRequestError", error); }
		public static void postScoreCompleted() { send(OBJECT, "postScoreCompleted", ""); }
		public static void postScoreError(String error) { send(OBJECT, "postScoreError", error); }
	}
}
