package jp.solveren.android.sdk.domain.comment;

/**
 * The size commands "big", "medium" and "small"; DEFAULT stands for no size command.
 */
public enum CommentSizeType {
    BIG("big"),
    MIDDLE("medium"),
    SMALL("small"),
    DEFAULT(null);

    private final String command;

    CommentSizeType(String command) {
        this.command = command;
    }

    /**
     * Returns null when the token is no size command.
     */
    public static CommentSizeType parse(String mail) {
        for (CommentSizeType size : values()) {
            if (size.command != null && size.command.equals(mail)) {
                return size;
            }
        }
        return null;
    }
}
