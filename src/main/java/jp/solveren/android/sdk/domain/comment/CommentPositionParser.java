package jp.solveren.android.sdk.domain.comment;

/**
 * Reads the position command from a comment's mail field: "ue" (top), "shita" (bottom) or
 * "naka" (the normal, flowing position). A later command wins; without one it is NORMAL.
 */
public final class CommentPositionParser {

    public static enum Position {
        TOP,
        NORMAL,
        BOTTOM
    }

    public static Position parse(CommentData commentData) {
        Position position = Position.NORMAL;
        if (commentData.getMail() != null) {
            for (String mail : commentData.getMail().split("\\s")) {
                if ("ue".equals(mail)) {
                    position = Position.TOP;
                } else if ("shita".equals(mail)) {
                    position = Position.BOTTOM;
                } else if ("naka".equals(mail)) {
                    position = Position.NORMAL;
                }
            }
        }
        return position;
    }
}
