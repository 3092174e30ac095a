/*
 * Checks how CommentImpl turns a comment's space-separated command string into a position, a size
 * and a colour, while the other fields pass straight through. Each case builds its comment through
 * one helper, which fixes every field except the command string and the premium flag.
 */
package jp.solveren.android.sdk.domain.comment;

import org.junit.Test;

import jp.solveren.android.sdk.CommentImpl;
import jp.solveren.android.sdk.NicoNicoComment;
import jp.solveren.android.sdk.NicoNicoComment.CommentPosition;
import jp.solveren.android.sdk.NicoNicoComment.CommentSize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommentImplTest {

    /**
     * The first test reads back the fixed values: number 12, vpos 340 and the mine flag set to
     * true.
     */
    private static NicoNicoComment comment(String mail, boolean premium) {
        return new CommentImpl(new CommentData(12, "text", mail, 340, true, premium));
    }

    @Test
    public void commandsSetPositionSizeAndColour() {
        NicoNicoComment c = comment("ue small green", false);
        assertEquals(CommentPosition.Top, c.getPosition());
        assertEquals(CommentSize.Small, c.getSize());
        assertEquals(0x00FF00, c.getColor());
        assertEquals(12, c.getNumber());
        assertEquals(340, c.getVpos());
        assertTrue(c.isMine());
    }

    @Test
    public void withoutCommandsItIsCentredMediumWhite() {
        // A null string, an empty string and unrecognised tokens all leave the defaults: centre,
        // medium and white.
        for (String mail : new String[] { null, "", "184 unknown" }) {
            NicoNicoComment c = comment(mail, false);
            assertEquals(CommentPosition.Center, c.getPosition());
            assertEquals(CommentSize.Medium, c.getSize());
            assertEquals(0xFFFFFF, c.getColor());
        }
    }

    @Test
    public void laterCommandsWin() {
        // Each later token of a kind overrides an earlier one, so ue, small and blue win here.
        NicoNicoComment c = comment("shita big red ue small blue", false);
        assertEquals(CommentPosition.Top, c.getPosition());
        assertEquals(CommentSize.Small, c.getSize());
        assertEquals(0x0000FF, c.getColor());
        assertEquals(CommentPosition.Center, comment("shita naka", false).getPosition());
        assertEquals(CommentSize.Medium, comment("big medium", false).getSize());
    }

    @Test
    public void premiumColoursNeedAPremiumComment() {
        assertEquals(0xFFFFFF, comment("red2", false).getColor());
        // On a non-premium comment, a plain red placed before red2 does not survive, and the
        // colour stays white.
        assertEquals(0xFFFFFF, comment("red red2", false).getColor());
        assertEquals(0xCC0033, comment("red2", true).getColor());
    }
}
