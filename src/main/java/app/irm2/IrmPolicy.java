package app.irm2;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.jalvidor.email.R;

import app.archive.ProviderQueries;
import app.event.WbxmlRequestBuilder;

import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.exchange.adapter.Parser;

import java.io.IOException;

/**
 * The information-rights (IRM) policy of the application.
 */
public final class IrmPolicy {

    private IrmPolicy() {
    }

    /**
     * Called once at start (BoxerApplication, after the stale accounts are removed). Nothing in this
     * build says what it applies beyond the call's name (the per-account policy is another call
     * of EmailSyncAdapterService's, with the account's id and address), so it does nothing.
     */
    public static void apply(Context context) {
    }

    /**
     * Shows an IRM restriction's message (e.g. a reply or forward the template does not allow) in
     * the restriction error dialog.
     */
    public static void show(FragmentManager fragmentManager, String message) {
        IrmErrorDialog.newInstance(message).show(fragmentManager, IrmErrorDialog.TAG);
    }

    /**
     * Shows the error of an edit the protection does not allow (a restricted recipient field was
     * touched) in the restriction error dialog.
     */
    public static void showRestrictionError(FragmentManager fragmentManager, String message) {
        show(fragmentManager, message);
    }

    /**
     * Whether a message's content is withheld. The IRM engine of this build opens no protected
     * content, so a message that carries a protection template is restricted; so is one whose
     * content expiry date (the server's UTC date-time) has passed.
     */
    public static boolean isRestricted(String templateId, String contentExpiryDate) {
        return !TextUtils.isEmpty(templateId) || isExpired(contentExpiryDate);
    }

    /**
     * Whether a message's IRM template id names a template: any id at all (the same test
     * {@link #isRestricted} makes of a message's protection template), so a reply or forward
     * carries it over.
     */
    public static boolean isValidTemplateId(String templateId) {
        return !TextUtils.isEmpty(templateId);
    }

    /** Whether a message with this IRM template id is protected: it carries a template. */
    public static boolean isProtectedTemplate(String templateId) {
        return isValidTemplateId(templateId);
    }

    /** The HTML body shown in place of a restricted message's content. */
    public static String getRestrictedBody(Context context, String contentExpiryDate, String contentOwner) {
        if (isExpired(contentExpiryDate)) {
            return TextUtils.htmlEncode(context.getString(R.string.restriction_content_expired_error));
        }
        return TextUtils.htmlEncode(TextUtils.isEmpty(contentOwner)
                ? context.getString(R.string.irm_restricted_body)
                : context.getString(R.string.irm_restricted_body_owner, contentOwner));
    }

    /** The preview line shown in place of a restricted message's snippet. */
    public static String getRestrictedPreview(Context context, String contentExpiryDate) {
        return context.getString(isExpired(contentExpiryDate)
                ? R.string.restriction_content_expired_error : R.string.irm_restricted_preview);
    }

    /** The IRM engine of this build opens no protected content, so a fetch asks for no rights-managed form: nothing is written. */
    public static void appendFetchOptions(double protocolVersion, WbxmlRequestBuilder builder) {
    }

    /**
     * Reads an ItemOperations RightsManagementLicense element (1544) into a licence row. The
     * tags are the RightsManagement code page's (24): 1545-1553 the permissions (1 allows),
     * 1554 the owner flag, 1555 the content expiry date, 1556-1558 the template id, name and
     * description, 1559 the content owner. The caller sets the message the licence belongs to.
     */
    public static EmailContent.IRMRestrictions parseLicense(Parser parser) throws IOException {
        final EmailContent.IRMRestrictions license = new EmailContent.IRMRestrictions();
        while (parser.readUntilEndTag(1544) != 3) {
            switch (parser.tagToken) {
                case 1545: license.editAllowed = parser.readIntegerValue() == 1; break;
                case 1546: license.replyAllowed = parser.readIntegerValue() == 1; break;
                case 1547: license.replyAllAllowed = parser.readIntegerValue() == 1; break;
                case 1548: license.forwardAllowed = parser.readIntegerValue() == 1; break;
                case 1549: license.modifyRecipientsAllowed = parser.readIntegerValue() == 1; break;
                case 1550: license.extractAllowed = parser.readIntegerValue() == 1; break;
                case 1551: license.printAllowed = parser.readIntegerValue() == 1; break;
                case 1552: license.exportAllowed = parser.readIntegerValue() == 1; break;
                case 1553: license.programmaticAccessAllowed = parser.readIntegerValue() == 1; break;
                case 1554: license.rmOwner = parser.readIntegerValue() == 1; break;
                case 1555: license.contentExpiryDate = parser.readStringValue(); break;
                case 1556: license.templateId = parser.readStringValue(); break;
                case 1557: license.templateName = parser.readStringValue(); break;
                case 1558: license.templateDescription = parser.readStringValue(); break;
                case 1559: license.contentOwner = parser.readStringValue(); break;
                default: parser.skipTag();
            }
        }
        return license;
    }

    private static boolean isExpired(String contentExpiryDate) {
        final long expiry = ProviderQueries.parseDateTime(contentExpiryDate);
        return expiry > 0 && expiry < System.currentTimeMillis();
    }

    /**
     * EmailSyncAdapterService's per-account step (EAS 14.1 and later): the account's IRM templates
     * are fetched by IRMTemplatesSyncService, which syncs those of every account.
     */
    public static void applyIrmPolicy(Context context, long accountId, String email) {
        com.jalvidor.irm.IRMTemplatesSyncService.enqueueSync(context, new android.content.Intent());
    }
}
