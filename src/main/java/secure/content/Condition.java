package secure.content;

/**
 * One term of a selection: its SQL text with "?" placeholders, and the values for them.
 */
public interface Condition {

    String getSelection();

    String[] getSelectionArgs();
}
