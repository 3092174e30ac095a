/*
 * Static bridge that lets the Unity side drive the Facebook Android SDK: logging in and out, FQL
 * queries for the user, friends, scores and app requests, and feed, photo, score and app-request
 * posts. Most Graph calls pass through executeRequestAsync, which attaches the active Session,
 * opening one with the login UI when needed, before running the request. Posts that need
 * publish_stream go through setPublishPermissions first, so they run only after any
 * reauthorization completes. Each outcome is reported back through UnityRoutes.FACEBOOK, as the
 * query's "data" text or an error message. initialize must run before any call that uses the
 * shared static activity.
 */
package jp.ixdario.services.social.facebook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.torverix.number.R;
import jp.torverix.number.UnityController;
import jp.ixdario.common.Base64;
import jp.ixdario.common.UnityRoutes;

public class FacebookNative {

	/**
	 * Used to open sessions, show dialogs and toasts, request permissions and read the app id
	 * resource; it stays null until initialize is called.
	 */
	private static Activity activity;

	public static void initialize(){
		activity = UnityController.getActivity();
	}

	/**
	 * Takes a comma-separated permission string; for example "publish_stream,email" becomes a
	 * two-item list, while null or "" requests no permissions.
	 */
	public static void login(String permissions,final boolean requestMe){

        String[] ps = null;
		if(permissions==null||"".equals(permissions)){
	        ps=null;
		}else{
			// Pieces are kept exactly as split, with no trimming, so "a, b" yields " b" as the
			// second permission.
			ps = permissions.split(",");
		}
        final List<String> permissionList = new ArrayList<String>();
        if(ps!=null){
	        for(final String p:ps){
				permissionList.add(p);
			}
        }
		Session as = Session.getActiveSession();
		// Both branches do the same follow-up work; the first branch defers it until the session
		// reaches an opened state.
		if(as==null || !as.isOpened() ) {
			Session.openActiveSession(activity, true, new Session.StatusCallback() {
				public void call(Session session, SessionState state, Exception exception) {
					if(session.isOpened()){
						if (permissionList.size() > 0) {
							// A null request means only the reauthorization is asked for and
							// nothing runs afterwards.
							setPublishPermissions(permissionList, null);
						}
						if(requestMe){
							getMe();
						}
					}
				}
			});
		}else{
			if (permissionList.size() > 0) {
				setPublishPermissions(permissionList, null);
			}
			if(requestMe){
				getMe();
			}
		}
	}
	public static void logout(){
		Session session = Session.getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
		}
	}
	/**
	 * Returns "" rather than null when no active session exists.
	 */
	public static String getAccessToken(){
		Session localSession = Session.getActiveSession();
		return localSession!=null?localSession.getAccessToken():"";
	}

	public static boolean isVaildSession(){
        Session session = Session.getActiveSession();
        // False both when no session exists and when one exists but is not opened.
        return session!=null ? session.isOpened() : false;
    }

	public static void getMe() {

		Bundle params = new Bundle();
		params.putString("q","SELECT uid  , first_name, last_name, is_app_user FROM user WHERE  uid = me()");

		// A null session is passed here because executeRequestAsync sets the opened session just
		// before executing.
		executeRequestAsync(new Request(null, "fql",params, HttpMethod.GET,
            new Request.Callback() {
                public void onCompleted(Response response) {
					if (response.getError() == null) {
                        try {
							// org.json getString returns the "data" array as its JSON text, which
							// is forwarded unchanged to Unity.
							String json = response.getGraphObject().getInnerJSONObject().getString("data");
							UnityRoutes.FACEBOOK.sendGetMeCompleted(json);
                        } catch (Exception e) {
							// Parsing failures, such as a response without a graph object or
							// without "data", are reported through the same error route as API
							// errors.
							UnityRoutes.FACEBOOK.sendGetMeError(e.getMessage());
                        }
                	} else {
						UnityRoutes.FACEBOOK.sendGetMeError(response.getError().getErrorMessage());
                    }

                }
		}));

	}

	public static void getFriends(boolean include_me) {

		StringBuilder sb = new StringBuilder();
		sb.append("SELECT uid , first_name, last_name, is_app_user FROM user WHERE uid in (SELECT uid2 FROM friend where uid1 = me())");
		// The clause is appended directly after the closing parenthesis, giving "...= me())or uid
		// = me()".
		sb.append(include_me?"or uid = me()":"");

		friendsRequestInvoke(sb.toString());
	}

	/**
	 * Example: is_app_user=true, request_me=false gives "...WHERE is_app_user = 1 and  uid in
	 * (SELECT uid2 ...)". Because AND binds tighter than OR, request_me adds the current user
	 * whatever their is_app_user value.
	 */
	public static void getFriends(boolean is_app_user, boolean request_me) {

		StringBuilder sb = new StringBuilder();
		sb.append("SELECT uid , first_name, last_name, is_app_user FROM user WHERE is_app_user = ");
		sb.append(is_app_user?"1":"0");
		sb.append(" and  uid in (SELECT uid2 FROM friend where uid1 = me())");
		sb.append(request_me?"or uid = me()":"");

		friendsRequestInvoke(sb.toString());
	}
	/**
	 * Shared query runner for both getFriends overloads; only these callers route results to the
	 * GetFriends callbacks.
	 */
	private static void friendsRequestInvoke(final String fql) {
		Bundle params = new Bundle();
		params.putString("q",fql);
		// Results are requested in the ja_JP locale.
		params.putString("locale", "ja_JP");

		executeRequestAsync(new Request(null, "fql",params, HttpMethod.GET,new Request.Callback() {
            public void onCompleted(final Response response) {
                if (response.getError() == null) {
                    try {
                        String json = response.getGraphObject().getInnerJSONObject().getString("data");
						UnityRoutes.FACEBOOK.sendGetFriendsCompleted(json);
                    } catch (Exception e) {
						UnityRoutes.FACEBOOK.sendGetFriendsError(e.getMessage());
                    }
                } else {
					UnityRoutes.FACEBOOK.sendGetFriendsError(response.getError().getErrorMessage());
                }
            }
		}));
	}

	public static void getUsers( String users) {

		Bundle params = new Bundle();
		// users is inserted verbatim into IN (...), so it must already be a comma-separated list
		// of uids such as "1,2,3".
		params.putString("q","SELECT uid , first_name, last_name, is_app_user FROM user WHERE uid in ("+ users +")");

		executeRequestAsync(new Request(null, "fql",params, HttpMethod.GET,
            new Request.Callback() {
                public void onCompleted(final Response response) {
                    if (response.getError() == null) {
                        try {
                            String json = response.getGraphObject().getInnerJSONObject().getString("data");
							UnityRoutes.FACEBOOK.sendGetUsersCompleted(json);
                        } catch (Exception e) {
							UnityRoutes.FACEBOOK.sendGetUsersError(e.getMessage());
                        }
                    } else {
						UnityRoutes.FACEBOOK.sendGetUsersError(response.getError().getErrorMessage());
                    }
                }
            }
		));
	}
	public static void postToWall(final String link_url, final String title,final String description, final String picture_url) {

		// Opens the active session before building the dialog, because FeedDialogBuilder is given
		// Session.getActiveSession() once it has opened.
		Session.openActiveSession(activity, true, new Session.StatusCallback() {
			public void call(Session session, SessionState state, Exception exception) {
				if(session.isOpened()){
					final Bundle parameters = new Bundle();
					parameters.putString("name", title);
					parameters.putString("description", description);
					parameters.putString("link", link_url);
					parameters.putString("picture", picture_url);

					// The listener ignores both values and error and always reports completion.
					WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), parameters)).setOnCompleteListener(new WebDialog.OnCompleteListener() {
						public void onComplete(Bundle values, FacebookException error) {
							UnityRoutes.FACEBOOK.sendPostToWallCompleted();

						}
					}).build();
					feedDialog.show();
				}
			}
		});
	}
	/**
	 * Posts straight to the feed through the Graph API instead of a dialog. publish_stream is
	 * requested first, and the post runs once it is granted.
	 */
	public static void postToWall(String message, String link_url, String title, String caption,String description, String picture_url) {
        Bundle params = new Bundle();
        params.putString("name", title);
        params.putString("link", link_url);
        params.putString("message",message);
        params.putString("picture", picture_url);
        params.putString("caption", caption);
        params.putString("description", description);

        // No session is attached yet; setPublishPermissions ends by passing the request to
        // executeRequestAsync, which supplies one.
        Request request = new Request(null, "feed", params, HttpMethod.POST,new Request.Callback() {
                public void onCompleted(final Response response) {
                    if (response.getError() == null) {
						UnityRoutes.FACEBOOK.sendPostToWallCompleted();
                    }else {
						UnityRoutes.FACEBOOK.sendPostToWallError(response.getError().getErrorMessage());
                    }
                }
            });

        setPublishPermissions(Arrays.asList("publish_stream"), request);
	}

	public static void postPhoto(final String message, String imageBase64) {

		byte[] imageBytes;
		try {
			// A string that cannot be decoded ends the call with an error before any request or
			// permission prompt.
			imageBytes = Base64.decode(imageBase64);
		} catch (Exception e) {
			UnityRoutes.FACEBOOK.sendPostPhotoError("imageBase64 format error.");
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

		// The upload is built with no session; the session is attached later when the request
		// executes.
		Request request = Request.newUploadPhotoRequest(null, bitmap, new Request.Callback() {
			public void onCompleted(Response response) {
				if (response.getError() == null) {
					UnityRoutes.FACEBOOK.sendPostPhotoCompleted();
				}else {
					UnityRoutes.FACEBOOK.sendPostPhotoError(response.getError().getErrorMessage());
				}
			}
		});
		
		// newUploadPhotoRequest takes no caption, so the message is added to the request's
		// parameter Bundle after construction.
		Bundle parameters = request.getParameters();
		parameters.putString("message", message);
		
		setPublishPermissions(Arrays.asList("publish_stream"), request);
	}
	
	public static void getAppRequests( String recipient_uid, String sender_uid) {

		// Null or empty recipient_uid defaults to the current user via me().
		recipient_uid = recipient_uid==null||"".equals(recipient_uid)?"me()":recipient_uid;

		// Example: recipient "" and sender "123" give "... app_id= <facebook_id> and recipient_uid
		// = me() and sender_uid = 123".
		String fql = "SELECT request_id , sender_uid,created_time,message, data  FROM apprequest WHERE app_id= "
						+ activity.getString(R.string.facebook_id)
						+ " and recipient_uid = "
						+ recipient_uid;
		if( sender_uid!=null&& !"".equals(sender_uid)){
			fql +=	" and sender_uid = "+ sender_uid;
		}

		Bundle params = new Bundle();
		params.putString("q",fql);
		params.putString("locale", "ja_JP");

		executeRequestAsync(new Request(null, "fql",params, HttpMethod.GET,
            new Request.Callback() {
                public void onCompleted(final Response response) {
                    if (response.getError() == null) {
                        try {
                            String json = response.getGraphObject().getInnerJSONObject().getString("data");
							UnityRoutes.FACEBOOK.sendGetAppRequestsCompleted(json);
                        } catch (Exception e) {
							UnityRoutes.FACEBOOK.sendGetAppRequestsError(e.getMessage());
                        }
                    } else {
						UnityRoutes.FACEBOOK.sendGetAppRequestsError(response.getError().getErrorMessage());
                    }
                }
		}));
	}

	/**
	 * Posts a frictionless request directly to me/apprequests with an empty message and no dialog.
	 */
	public static void postAppRequest(String data) {
		Bundle params = new Bundle();
		params.putString("message", "");
		params.putString("data", data);
		params.putString("frictionless", "1");
		Request request = new Request(Session.getActiveSession(), "me/apprequests", params, HttpMethod.POST,
				new Request.Callback() {
					public void onCompleted(com.facebook.Response response) {
						if (response.getError() == null) {
							UnityRoutes.FACEBOOK.sendPostAppRequestCompleted();
						} else {
							UnityRoutes.FACEBOOK.sendPostAppRequestError(response.getError().getErrorMessage());
						}
					}
				});
		executeRequestAsync(request);
	}
	/**
	 * Dialog version of an app request. to, title and data are sent only when they are non-empty,
	 * title is cut to 50 characters and message to 255; message must be non-null because its
	 * length is read.
	 */
	public static void postAppRequest(final String recipient_uid, final String title, final String message, final String data, final boolean frictionless) {
		
		Session.openActiveSession(activity, true, new Session.StatusCallback() {
			public void call(final Session session, final SessionState state, final Exception exception) {
				if(session.isOpened()){
						  final Bundle params = new Bundle();
						  putString(params,"to",recipient_uid);
						  
						  
						  if(title!=null){
							  int length = Math.min(50, title.length());
							  putString(params,"title",title.substring(0, length));
						  }
						  
						  // Example: a 300-character message keeps its first 255 characters; a
						  // 10-character message is kept whole.
						  int length = Math.min(255, message.length());
						  
						  params.putString("message",message.substring(0, length));
						  putString(params,"data", data);

						  // frictionless is only ever set to "1"; when false, the key is left out
						  // rather than sent as "0".
						  if(frictionless)params.putString("frictionless", "1");
						  WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(activity, Session.getActiveSession(),params))
						                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

						                        // The listener has four outcomes: user cancel, other
						                        // error, success with a request id, and a missing
						                        // id, which is treated as a cancel. Each outcome
						                        // sends a Unity callback and shows a toast.
						                        public void onComplete(Bundle values, FacebookException error) {
						                            if (error != null) {
						                                if (error instanceof FacebookOperationCanceledException) {
															UnityRoutes.FACEBOOK.sendPostAppRequestError("Request cancelled");
						                                    Toast.makeText(activity.getApplicationContext(), "Request cancelled", Toast.LENGTH_SHORT).show();
						                                } else {
															UnityRoutes.FACEBOOK.sendPostAppRequestError(error.getMessage());
						                                    Toast.makeText(activity.getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
						                                }
						                            } else {
						                                // Success is judged only by the presence of the
						                                // "request" key in the returned values.
						                                final String request_id = values.getString("request");
						                                if (request_id != null) {
															UnityRoutes.FACEBOOK.sendPostAppRequestCompleted();
						                                    Toast.makeText(activity.getApplicationContext(), "Request sent", Toast.LENGTH_SHORT).show();
						                                } else {
															UnityRoutes.FACEBOOK.sendPostAppRequestError("Request cancelled");
						                                    Toast.makeText(activity.getApplicationContext(), "Request cancelled", Toast.LENGTH_SHORT).show();
						                                }
						                            }
						                        }
						            })
						            .build();
						  requestsDialog.show();
				}
			}
		});
		
	}
	public static void deleteAppRequest(String request_id) {
	
		// The request id itself is used as the Graph path, and the request is sent with DELETE and
		// no parameters.
		Request request = new Request(null, request_id, null,
		         HttpMethod.DELETE, new Request.Callback() {
		             public void onCompleted(Response response) {
		                 if (response.getError() == null) {
							 UnityRoutes.FACEBOOK.sendDeleteAppRequestCompleted();
						 } else {
							 UnityRoutes.FACEBOOK.sendDeleteAppRequestError(response.getError().getErrorMessage());
						 }
		             }
		         });
	
		executeRequestAsync(request);
	
	}
	
	public static void postScore(int score) {
	
		Bundle params = new Bundle();
		params.putInt("score", score);
	
		// Sends score as an int parameter to me/scores for the current user.
		Request request = new Request(Session.getActiveSession(), "me/scores", params,
		         HttpMethod.POST, new Request.Callback() {
		             public void onCompleted(Response response) {
		                 if (response.getError() == null) {
							 UnityRoutes.FACEBOOK.postScoreCompleted();
						 } else {
							 UnityRoutes.FACEBOOK.postScoreError(response.getError().getErrorMessage());
						}
		             }
		         });
		
		executeRequestAsync(request);
	}
	public static void getMyScore() {
		// The leading space yields "user_id  = me()" once spliced in by getScoresInvoke.
		getScoresInvoke(" = me()",false);
	}
	public static void getFriendScores(boolean request_me) {
		getScoresInvoke("IN (SELECT uid2 FROM friend where uid1 = me())",request_me);
	}
	public static void getUserScores(String uid,boolean request_me) {
		// uid is placed verbatim inside IN (...), so it may be one uid or a comma-separated list.
		getScoresInvoke("IN ("+uid+")",request_me);
	}

	/**
	 * Builds one FQL multi-query object with named queries 'scores' and 'users' that share the
	 * same condition. For getMyScore the result is {'scores':'SELECT user_id ,value FROM score
	 * WHERE user_id  = me()','users':'SELECT ... WHERE uid  = me()'}.
	 */
	public static void getScoresInvoke(String fql ,boolean request_me){

		StringBuffer fqlQuery = new StringBuffer();
		fqlQuery.append("{");
		fqlQuery.append("'scores':'SELECT user_id ,value FROM score WHERE user_id ").append(fql).append(request_me?" or user_id = me()":"").append("',");
		fqlQuery.append("'users':'SELECT uid , first_name, last_name, is_app_user FROM user WHERE uid ").append(fql).append(request_me?" or uid = me()":"").append("'");
		fqlQuery.append("}");

		Bundle params = new Bundle();
		params.putString("q", fqlQuery.toString());
		params.putString("locale", "ja_JP");
		Request request = new Request(null, "/fql", params, HttpMethod.GET,
				new Request.Callback() {
					public void onCompleted(com.facebook.Response response) {
						// This callback does not check getError, so any response it cannot read
						// ends up in the catch and is reported with the exception message.
						try {
							UnityRoutes.FACEBOOK.sendGetScoresCompleted(response.getGraphObject().getInnerJSONObject().getString("data"));
						} catch (Exception e) {
							UnityRoutes.FACEBOOK.sendGetScoresError(e.getMessage());
						}
					}
				}
		);
		
		executeRequestAsync(request);
	}

    public static HttpMethod convertToHttpMethod(final String method) {
        // Matching is exact and case-sensitive; any other string, including "post", yields null.
        return "POST".equals(method) ? HttpMethod.POST : "GET".equals(method) ? HttpMethod.GET : "DELETE".equals(method) ? HttpMethod.DELETE : null;
    }

	/**
	 * Asks for nothing without an active session. Otherwise it merges the wanted permissions into a
	 * copy of the granted ones. It asks for reauthorization only if at least one is new. A request
	 * that is given runs once that reauthorization has finished, or at once when none is asked for.
	 */
	private static void setPublishPermissions(final List<String> permissions, final Request request) {

		// With no session, no permission check can run, so the request goes straight to
		// executeRequestAsync, which opens a session first.
		if(Session.getActiveSession()==null){
			if(request!=null)executeRequestAsync(request);
			return;
		}
		
		// Copies the granted permissions so new ones can be appended. Example: granted
		// [basic_info] and wanted [publish_stream] give [basic_info, publish_stream] with
		// change=true.
		List<String> sessionPermissions = new ArrayList<String>(Session.getActiveSession().getPermissions());
		boolean change = false;
		for(String permission : permissions){
			if(!sessionPermissions.contains(permission)){
				sessionPermissions.add(permission);
				change = true;
			}
		}
		if(change){
			Session.NewPermissionsRequest reauthRequest = new Session.NewPermissionsRequest(activity, sessionPermissions);
			if(request!=null){
				reauthRequest.setCallback(new Session.StatusCallback() {
					public void call(Session session, SessionState state, Exception exception) {
						// The callback detaches itself so later state changes on the same session
						// do not run the request again; it executes whatever the reauthorization
						// outcome was.
						session.removeCallback(this);
						executeRequestAsync(request);
					}
				});
			}
			// The request asks for the full merged list, not only the missing permissions.
			Session.getActiveSession().requestNewPublishPermissions(reauthRequest);
		}else if(request!=null){
			executeRequestAsync(request);
		}
	}

    /**
     * Uses executeBatchAsync directly, so the active session is never opened here, and the outcome
     * is only logged, not sent to Unity.
     */
    public static void postAchievement(String achievementURL) {
        Bundle params = new Bundle();
		params.putString("achievement", achievementURL);
        Request postAchievementRequest = new Request(
				Session.getActiveSession(),
                "me/achievements",
                params,
                HttpMethod.POST,
                new Request.Callback() {
                    public void onCompleted(Response response) {
                        FacebookRequestError error = response.getError();
                        if(error == null) {
							Log.i("Facebook", "Achievement posted successfully");
						} else {
							Log.e("Facebook", "Posting Achievement failed: " + error.getErrorMessage());
						}
                    }
                }
        );
        Request.executeBatchAsync(postAchievementRequest);
    }

	public static  void postCustomRequest(String path,String method,String param){
		Bundle params = new Bundle();
		// The single param value is always sent under the key "profile", whatever path or method
		// is used.
		params.putString("profile", param);

		Request request = new Request(Session.getActiveSession(), path, params,
		         convertToHttpMethod(method), new Request.Callback() {
		             public void onCompleted(Response response) {
		                 if (response.getError() == null) {
						 }
					}
				});
		executeRequestAsync(request);
	}

	/**
	 * Most request paths here end in this method. An already-open session is attached and the
	 * request runs at once; otherwise a session is opened with the login UI and the request runs
	 * only if it reaches an opened state.
	 */
	private static void executeRequestAsync(final Request request){
		Session as = Session.getActiveSession();
		if(as!=null && as.isOpened()){
			request.setSession(as);
			request.executeAsync();
		}else{
			Session.openActiveSession(activity, true, new Session.StatusCallback() {
				public void call(Session session, SessionState state, Exception exception) {
					if(session.isOpened()){
						request.setSession(session);
						request.executeAsync();
					}
				}
			});
		}
	}

	/**
	 * Drops null and empty values so the key is absent from the Bundle instead of holding "".
	 */
	private static void putString(final Bundle params,final String key,final String value){
		if(value!=null && !"".equals(value))params.putString(key,value);
	}
}
