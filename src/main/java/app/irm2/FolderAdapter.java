package app.irm2;

/**
 * The IRM template id check IrmTemplatesDialog asks before it hands a clicked template on.
 */
final class FolderAdapter {

    private FolderAdapter() {
    }

    /** Whether an IRM template id is valid. Stated nowhere in the tree; the closed answer. */
    static boolean isValidId(String templateId) {
        return false;
    }
}
