package jp.solveren.android.sdk.domain.comment;

/**
 * A comment as it arrives: its number, text, the commands in its mail field, its video position
 * and whether it is the user's own and from a premium member.
 */
public class CommentData {
    private final int number;
    private final String text;
    private final String mail;
    private final int vpos;
    private final boolean mine;
    private final boolean premium;

    public CommentData(int number, String text, String mail, int vpos, boolean mine, boolean premium) {
        this.number = number;
        this.text = text;
        this.mail = mail;
        this.vpos = vpos;
        this.mine = mine;
        this.premium = premium;
    }

    public int getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }

    public String getMail() {
        return mail;
    }

    public int getVpos() {
        return vpos;
    }

    public boolean isMine() {
        return mine;
    }

    public boolean isPremium() {
        return premium;
    }
}
