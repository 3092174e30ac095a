// Stand-in for the Facebook SDK's Graph request. There is no Graph server here: executeAsync
// hands the request to Request.server, which a test or run may replace; the default one answers
// every request with an error. The callback runs on the main thread.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

public class Request {

    /** Answers Graph requests. */
    public interface Server {
        Response answer(Request request);
    }

    public static Server server = new Server() {
        public Response answer(Request request) {
            return new Response(null, new FacebookRequestError("No Graph server: " + request.getGraphPath()));
        }
    };

    public interface Callback {
        void onCompleted(Response response);
    }

    private Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bitmap picture;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
        Request request = new Request(session, "me/photos", null, HttpMethod.POST, callback);
        request.picture = image;
        return request;
    }

    public static void executeBatchAsync(Request... requests) {
        for (Request request : requests) {
            // Each request is sent on its own here, while the SDK sends them as one batch call.
            request.executeAsync();
        }
    }

    public void executeAsync() {
        final Server target = server;
        // There is no network call: server gives the answer on the main looper, while the SDK
        // sends the request over HTTP from a background task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Response response = target.answer(Request.this);
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public String getGraphPath() {
        return graphPath;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public Bitmap getPicture() {
        return picture;
    }
}
