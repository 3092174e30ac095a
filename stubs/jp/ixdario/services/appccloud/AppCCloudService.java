// Stand-in for the appC Cloud ad service: no ads are registered or shown.
package jp.ixdario.services.appccloud;

import android.app.Activity;

public class AppCCloudService {

    public static void initialize(Activity activity, int bannerId) {
    }
}
