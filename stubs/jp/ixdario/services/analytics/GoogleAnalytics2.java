// Stand-in for the analytics service: nothing is sent anywhere.
package jp.ixdario.services.analytics;

public class GoogleAnalytics2 {

    public static void initialize() {
    }
}
