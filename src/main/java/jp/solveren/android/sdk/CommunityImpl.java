/*
 * Immutable value holder for a community's ID, name and thumbnail URL. The values are set once in
 * the constructor and returned unchanged by the getters, and null arguments are stored as given.
 */
package jp.solveren.android.sdk;

public final class CommunityImpl implements NicoNicoCommunity {
    private final String communityId;
    private final String name;
    private final String thumbnailURL;

    public CommunityImpl(String communityId, String name, String thumbnailURL) {
        this.communityId = communityId;
        this.name = name;
        this.thumbnailURL = thumbnailURL;
    }

    @Override
    public final String getCommunityId() {
        return this.communityId;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getThumbnailURL() {
        return this.thumbnailURL;
    }
}
