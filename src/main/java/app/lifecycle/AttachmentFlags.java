package app.lifecycle;

import android.content.ContentValues;
import android.content.Context;
import android.text.format.Formatter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
     * Whether the app's own (inline) attachment viewer is turned off. No policy or setting of the
     * tree turns it off (the unmanaged accounts' EmailAttachmentHandler always offers it), so it is
     * never off.
     */
    public static boolean isInlineViewDisabled() {
        return false;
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
