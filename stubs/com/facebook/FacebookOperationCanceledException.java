// Stand-in for the Facebook SDK's exception for a cancelled dialog.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
