package app.archive;

/**
 * Small checks of the attachment screens (BaseAttachmentInfo).
 */
public final class Utility {

    private Utility() {
    }

    /**
     * Whether attachments can be saved now: saving writes to the external storage, so it must be
     * mounted (the check AttachmentUtils makes before saving).
     */
    public static boolean canSaveAttachments() {
        return ProviderQueries.isExternalStorageMounted();
    }

    /** Whether {@code value} is one of {@code array}'s entries (a null array holds nothing). */
    public static boolean arrayContains(String[] array, String value) {
        if (array != null) {
            for (final String entry : array) {
                if (entry == null ? value == null : entry.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
