// Stand-in for the Google+ sign-in service: nothing signs in, so INSTANCE stays null.
package jp.ixdario.services.social.google;

import android.content.Intent;

public class GooglePlusNative {

    public static GooglePlusNative INSTANCE;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
