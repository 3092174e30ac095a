/*
 * Converts a raw CommentData record into an immutable comment value for SDK callers. The
 * constructor takes the vertical position from CommentPositionParser, then scans the mail field
 * for size and color commands. It then applies defaults and a premium rule, and stores the
 * resulting enums and the RGB int. The getters only return those fields.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.domain.comment.CommentColor;
import jp.solveren.android.sdk.domain.comment.CommentData;
import jp.solveren.android.sdk.domain.comment.CommentPositionParser;
import jp.solveren.android.sdk.domain.comment.CommentSizeType;

public final class CommentImpl implements NicoNicoComment {
    private final int number;
    private final String text;
    private final CommentPosition position;
    private final CommentSize size;
    private final int color;
    private final int vpos;
    private final boolean mine;

    public CommentImpl(CommentData commentData) {
        CommentColor parsedColor = null;
        this.number = commentData.getNumber();
        this.text = commentData.getText();
        // TOP, NORMAL and BOTTOM map to Top, Center and Bottom, and any other parser result also
        // becomes Center.
        switch (CommentPositionParser.parse(commentData)) {
            case TOP:
                this.position = CommentPosition.Top;
                break;
            case NORMAL:
                this.position = CommentPosition.Center;
                break;
            case BOTTOM:
                this.position = CommentPosition.Bottom;
                break;
            default:
                this.position = CommentPosition.Center;
                break;
        }

        // the mail field holds whitespace-separated size and color commands
        CommentSizeType parsedSize = null;
        if (commentData.getMail() != null) {
            // Tokens are split on single whitespace characters, and each token is tried first as a
            // size, then as a color. A token that parses as a size is never tried as a color. When
            // two tokens of the same kind match, the later one overwrites the earlier.
            for (String mail : commentData.getMail().split("\\s")) {
                CommentSizeType size = CommentSizeType.parse(mail);
                if (size == null) {
                    CommentColor color = CommentColor.parse(mail);
                    if (color != null) {
                        parsedColor = color;
                    }
                } else {
                    parsedSize = size;
                }
            }
        }

        if (parsedSize == null) {
            parsedSize = CommentSizeType.DEFAULT;
        }
        // A missing color falls back to WHITE, and so does a premium-only color on a non-premium
        // comment; a premium comment keeps its premium-only color.
        if (parsedColor == null || (parsedColor.isPremiumOnly() && !commentData.isPremium())) {
            parsedColor = CommentColor.WHITE;
        }

        // DEFAULT and MIDDLE both become Medium, so callers cannot tell an explicit middle command
        // from no size command at all.
        switch (parsedSize) {
            case BIG:
                this.size = CommentSize.Big;
                break;
            case DEFAULT:
                this.size = CommentSize.Medium;
                break;
            case MIDDLE:
                this.size = CommentSize.Medium;
                break;
            case SMALL:
                this.size = CommentSize.Small;
                break;
            default:
                this.size = CommentSize.Medium;
                break;
        }
        // Stored as the int from getRgb rather than as the CommentColor, so getColor returns the
        // value resolved after the WHITE fallback.
        this.color = parsedColor.getRgb();
        this.vpos = commentData.getVpos();
        this.mine = commentData.isMine();
    }

    @Override
    public final int getColor() {
        return this.color;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }

    @Override
    public final CommentPosition getPosition() {
        return this.position;
    }

    @Override
    public final CommentSize getSize() {
        return this.size;
    }

    @Override
    public final String getText() {
        return this.text;
    }

    @Override
    public final int getVpos() {
        return this.vpos;
    }

    @Override
    public final boolean isMine() {
        return this.mine;
    }
}
