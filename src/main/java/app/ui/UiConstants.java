package app.ui;

/**
 * Transfer priority values of the content service's upload options, matched ignoring case against
 * the names of TransferPriority (Critical, High, Normal; anything else is Low).
 */
public final class UiConstants {
    public static final String PRIORITY_CRITICAL = "Critical";
    public static final String PRIORITY_HIGH = "High";
    public static final String PRIORITY_NORMAL = "Normal";

    private UiConstants() {
    }
}
