package app.irm2;

/**
 * The IRM template id check IrmTemplatesDialog asks before it hands a clicked template on.
 */
final class FolderAdapter {

    private FolderAdapter() {
    }

    /**
     * Whether an IRM template id is valid: the templates come from the account's stored IRM
     * templates, so any id names one (IrmPolicy.isValidTemplateId).
     */
    static boolean isValidId(String templateId) {
        return IrmPolicy.isValidTemplateId(templateId);
    }
}
