package dialer;

/**
 * A phone number found in a text: the cleaned number, its tel: uri and where it stands in the
 * text (start inclusive, end exclusive, as the matcher reports them).
 */
public class NumberLink {
    public String number;
    public String telUri;
    public int start;
    public int end;
}
