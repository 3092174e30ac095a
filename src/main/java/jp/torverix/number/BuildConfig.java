package jp.torverix.number;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
