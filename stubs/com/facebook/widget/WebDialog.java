// Stand-in for the Facebook SDK's web dialog: a plain dialog whose buttons complete (with a
// made-up post or request id) or cancel.
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.UUID;

public class WebDialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, com.facebook.FacebookException error);
    }

    private final AlertDialog dialog;

    WebDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final String action;
        private final String resultKey;
        private final Bundle parameters;
        private OnCompleteListener listener;

        Builder(Context context, String action, String resultKey, Bundle parameters) {
            this.context = context;
            this.action = action;
            this.resultKey = resultKey;
            this.parameters = parameters;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            String message = parameters.getString("message", parameters.getString("description", ""));
            // A local alert dialog, while the SDK's WebDialog loads the dialog page in a web view
            // and returns the values the server sends.
            return new WebDialog(new AlertDialog.Builder(context).setTitle(action).setMessage(message)
                    .setPositiveButton(action, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle values = new Bundle();
                            // The id is random, not one that a server gave.
                            values.putString(resultKey, UUID.randomUUID().toString());
                            listener.onComplete(values, null);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onComplete(null, new FacebookOperationCanceledException("User canceled"));
                        }
                    }).create());
        }
    }

    public static class FeedDialogBuilder extends Builder {
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, "Post", "post_id", parameters);
        }
    }

    public static class RequestsDialogBuilder extends Builder {
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, "Send", "request", parameters);
        }
    }
}
