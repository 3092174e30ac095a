/*
 * Receives push messages through the GCM base service and forwards registration events and message
 * text to Unity via UnityRoutes.GCM. A message arrives as a URL-encoded JSON string in the
 * "message" extra. onMessage decodes it, reads subject, message and url, shows a status-bar
 * notification, and then reports the text to Unity. The registration callbacks catch
 * UnsatisfiedLinkError, so an unlinked native method only prints a stack trace instead of ending
 * the callback with an error.
 */
package jp.torverix.number;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import jp.ixdario.common.UnityRoutes;

import org.json.JSONObject;

/**
 * GCM Receiverクラス
 *
 */
public class GCMIntentService extends GCMBaseIntentService {

    public static final int NOTIFICATION_REQUEST_CODE = 100;

    @SuppressWarnings("deprecation")
    public GCMIntentService() {
        // コンソールに表示されているプロジェクト(Sender)ID
        super("YOUR_GCM_SENDER_ID");
    }

    // GoogleサーバにAndroidデバイス登録後の処理

    @Override
    public void onRegistered(Context context, String registrationId) {
        // The registration ID goes straight to Unity; nothing is stored locally.
        try {
            UnityRoutes.GCM.onRegisterCompleted(registrationId);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        try {
            UnityRoutes.GCM.onUnregisterCompleted(registrationId);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /** エラーが発生した場合に呼び出される */
    @Override
    public void onError(Context context, String errorId) {
    }


    @Override
    protected void onMessage(Context context, Intent intent) {

        try {
            String message = null;

            try {

                message = URLDecoder.decode(intent.getStringExtra("message"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (message != null) {

                String title, text, url;

                JSONObject json = new JSONObject(message);

                // Title and text default to empty strings when their keys are absent, and
                // optString likewise yields an empty string for a missing url.
                title = "";

                if (json.has("subject")) {
                    title = json.optString("subject");
                }

                text = "";

                if (json.has("message")) {
                    text = json.optString("message");
                }

                url = json.optString("url");

                // 通知をステータスバーに表示します。
                sendNotification(title, text, url);
                // Called after the notification is posted, so a failure here still leaves the
                // notification on screen.
                UnityRoutes.GCM.onReceiveMessageCompleted(text);
            }

        } catch (Exception e) {
            // Bad JSON, a missing extra or a failed Unity call all end here: the exception is
            // logged under a null tag and the message dropped.
            Log.w(null, e);

        }
    }

    /** 取得したデータを通知バーに表示 */
    private void sendNotification(String title, String message, String url) {
        long currentTime = System.currentTimeMillis();
        // ステータスバーの通知時に表示するアクティビティを設定します。
        Intent i = new Intent();
        i.setClassName(getPackageName(), UnityPlayerProxyActivity.class.getName());
        // The app_name resource ID serves as the notification ID both here and in the cancel and
        // notify calls below.
        i.putExtra("notification_id", R.string.app_name);
        i.putExtra("GCMString",  url);
        // GCMString carries the url, which may be empty, and GCMSceneString carries the int 1.
        i.putExtra("GCMSceneString", 1);
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);
        Notification n = new Notification.Builder(this).setSmallIcon(R.drawable.icon).setTicker(title).setWhen(currentTime)
                .setContentTitle(title).setContentText(message).setContentIntent(pi).build();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Auto-cancel makes a tap on the notification dismiss it.
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // Cancelling and re-posting under the same ID keeps at most one such notification on
        // screen, with the newest replacing the previous one.
        nm.cancel(R.string.app_name);
        nm.notify(R.string.app_name, n);
    }
}
