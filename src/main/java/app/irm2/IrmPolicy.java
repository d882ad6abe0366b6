package app.irm2;

import android.content.Context;
import android.text.TextUtils;

import com.jalvidor.email.R;

import app.archive.ProviderQueries;
import app.event.WbxmlRequestBuilder;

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

    private static boolean isExpired(String contentExpiryDate) {
        final long expiry = ProviderQueries.parseDateTime(contentExpiryDate);
        return expiry > 0 && expiry < System.currentTimeMillis();
    }
}
