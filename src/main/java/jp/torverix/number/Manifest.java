/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package jp.torverix.number;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE="jp.torverix.number.permission.C2D_MESSAGE";
    }
}
