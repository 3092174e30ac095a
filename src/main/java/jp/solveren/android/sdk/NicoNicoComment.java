/*
 * Declares read-only access to a broadcast comment: its number, text, colour, video position and
 * whether it is the viewer's own. Its placement and size each come as a three-value enum.
 */
package jp.solveren.android.sdk;

/**
 * A viewer's comment on a live broadcast.
 */
public interface NicoNicoComment {
    public int getColor();
    public int getNumber();
    public CommentPosition getPosition();
    public CommentSize getSize();
    public String getText();
    public int getVpos();
    public boolean isMine();

    public static enum CommentPosition {
        Top,
        Center,
        Bottom
    }

    public static enum CommentSize {
        Big,
        Medium,
        Small
    }
}
