package restrictions;

/**
 * The data-loss-prevention drop gate that the drop-refusing text views ask
 * (NonDropReceivableSecureEditTextView / NonDropReceivableAutoCompleteTextView).
 */
public final class DepTypeE {

    private DepTypeE() {
    }

    /** Whether a drag-and-drop into the app's text fields is allowed: stated nowhere in the tree; the closed answer. */
    public static boolean isDropAllowed() {
        return false;
    }
}
