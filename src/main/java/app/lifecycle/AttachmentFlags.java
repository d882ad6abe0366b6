package app.lifecycle;

import android.content.ContentValues;
import android.content.Context;
import android.text.format.Formatter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Policy;

import app.di4.AppComponent;

/**
 * The flags and limits of attachments that come from the account's policy: an attachment the policy
 * does not let the device download (attachments not allowed, or larger than the policy's maximum) is
 * flagged {@link EmailContent.Attachment#FLAG_POLICY_DISALLOWS_DOWNLOAD}; and the maximum as text.
 */
public final class AttachmentFlags {

    /** The attachments column of the flags. */
    private static final String FLAGS = "flags";

    private AttachmentFlags() {
    }

    /** The type of an incoming attachment, from its name (an inline part is typed by its name too). */
    @NonNull
    public static String inferMimeType(@Nullable final String fileName, final boolean inline) {
        return MimeTypeUtils.inferMimeType(fileName, null);
    }

    /** Flags {@code att} when the account's policy disallows downloading it. */
    public static void applyAccountFlags(@NonNull final Account account,
                                         @NonNull final EmailContent.Attachment att) {
        if (isDisallowed(account, att.size)) {
            att.flags |= EmailContent.Attachment.FLAG_POLICY_DISALLOWS_DOWNLOAD;
        }
    }

    /** Puts the flags of an attachment of {@code size} bytes of the account into {@code cv}. */
    public static void applyFlags(@NonNull final Account account, final long size,
                                  @NonNull final ContentValues cv) {
        if (isDisallowed(account, size)) {
            final Integer flags = cv.getAsInteger(FLAGS);
            cv.put(FLAGS, (flags != null ? flags : 0)
                    | EmailContent.Attachment.FLAG_POLICY_DISALLOWS_DOWNLOAD);
        }
    }

    /** The account's maximum attachment size in bytes as text, e.g. "10 MB" (null counts as 0). */
    @NonNull
    public static String getFormattedLimit(@NonNull final Context context, @Nullable final Integer maxSize) {
        return formatSize(context, maxSize != null ? maxSize : 0);
    }

    /** {@code size} bytes in short form, e.g. "10 MB". */
    @NonNull
    public static String formatSize(@NonNull final Context context, final long size) {
        return Formatter.formatShortFileSize(context, size);
    }

    /**
     * The detail shown after an attachment's size in its row: the type of the file, its name's extension
     * in capitals (e.g. "PDF"); null when the name has none.
     */
    @Nullable
    public static String getDetailText(@NonNull final Context context,
                                       @NonNull final com.jalvidor.unified.providers.Attachment attachment) {
        final String name = attachment.getName();
        final int dot = name != null ? name.lastIndexOf('.') : -1;
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        return name.substring(dot + 1).toUpperCase(java.util.Locale.getDefault());
    }

    /**
     * Whether the app's own (inline) attachment viewer is turned off. No policy or setting of the
     * tree turns it off (the unmanaged accounts' EmailAttachmentHandler always offers it), so it is
     * never off.
     */
    public static boolean isInlineViewDisabled() {
        return false;
    }

    /**
     * Whether the calendar's {@code attachment} is restricted: the console (or, without a valid device
     * policy, the Exchange policy) does not allow attachments to be downloaded, the check the attachment
     * handlers and storage make. Run off the main thread by the event's attachment view.
     */
    public static boolean isRestricted(@NonNull final Context context,
                                       @NonNull final com.jalvidor.calendar.event.Attachment attachment) {
        return !SecureApplication.instance.getRestrictions().isAttachmentsAllowed();
    }

    /** Whether the mail's {@code attachment} is blocked: the same check as {@link #isRestricted}. */
    public static boolean isBlocked(@NonNull final Context context,
                                    @NonNull final com.jalvidor.unified.providers.Attachment attachment) {
        return !SecureApplication.instance.getRestrictions().isAttachmentsAllowed();
    }

    /**
     * Stops an action on an attachment that is not {@code allowed}: tells the user that the action is
     * not allowed and answers true (handled). An allowed attachment is left to the action (false).
     */
    public static boolean handleRestriction(@NonNull final Object attachment, @NonNull final Context context,
                                            final boolean allowed) {
        if (allowed) {
            return false;
        }
        Toast.makeText(context, R.string.restriction_action_not_allowed, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Whether the policy of the account forbids an attachment of {@code size} bytes: attachments not
     * allowed at all, or a maximum (0: none) that the size passes. An account without a policy allows it.
     */
    private static boolean isDisallowed(@NonNull final Account account, final long size) {
        Policy policy = account.policy;
        if (policy == null && account.policyKey > 0) {
            policy = Policy.restorePolicyWithId(AppComponent.get().getContext(), account.policyKey);
        }
        if (policy == null) {
            return false;
        }
        return policy.dontAllowAttachments
                || (policy.maxAttachmentSize > 0 && size > policy.maxAttachmentSize);
    }
}
