/*
 * Declares read access to a community's id, its name and its thumbnail URL.
 */
package jp.solveren.android.sdk;

public interface NicoNicoCommunity {
    public String getCommunityId();
    public String getName();
    public String getThumbnailURL();
}
