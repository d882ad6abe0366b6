package app.lifecycle;

import androidx.compose.runtime.internal.StabilityInferred;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A helper class used for checking the download restrictions associated with a given account
 * and its attachments
 */
@StabilityInferred(parameters = 1)
public final class DownloadRestrictions {

    public static final int VERSION = 0;

    public final boolean doesAllowAttachments;

    public final boolean isAttachmentOverMaxSize;

    /**
     * Constructs a new instance
     * @param doesAllowAttachments Indicates whether this account allows downloading attachments
     * @param isAttachmentOverMaxSize Indicates whether this attachment is over the maximum allowed
     *                                size to download and open.
     */
    public DownloadRestrictions(boolean doesAllowAttachments,
            boolean isAttachmentOverMaxSize) {
        // Both flags are fixed at construction; copy is the way to vary one.
        this.doesAllowAttachments = doesAllowAttachments;
        this.isAttachmentOverMaxSize = isAttachmentOverMaxSize;
    }

    /**
     * Does this account allow this attachment to be downloaded and opened.
     *
     * @return {@code true} if attachments are allowed, {@code false} otherwise.
     */
    public final boolean isAllowingAttachments() {
        return doesAllowAttachments;
    }

    /**
     * Does the attachment exceed the maximum size allowed for this account
     *
     * @return {@code true} if the download restrictions consider this message over the max size for
     * a download, {@code false} otherwise.
     */
    public final boolean isOverMaxSize() {
        return isAttachmentOverMaxSize;
    }

    /**
     * component1 and component2 return the fields in constructor order, for positional
     * destructuring.
     */
    public final boolean component1() {
        return doesAllowAttachments;
    }

    public final boolean component2() {
        return isAttachmentOverMaxSize;
    }

    @NotNull
    public final DownloadRestrictions copy(boolean doesAllowAttachments, boolean isAttachmentOverMaxSize) {
        // Built from the arguments only; nothing from this instance is carried over.
        return new DownloadRestrictions(doesAllowAttachments, isAttachmentOverMaxSize);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadRestrictions)) {
            return false;
        }
        DownloadRestrictions that = (DownloadRestrictions) other;
        // Equality compares both flags, the same fields hashCode combines.
        if (doesAllowAttachments != that.doesAllowAttachments) {
            return false;
        }
        return isAttachmentOverMaxSize == that.isAttachmentOverMaxSize;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false; (true, false) gives 1231 * 31 +
        // 1237 = 39398.
        return Boolean.hashCode(doesAllowAttachments) * 31 + Boolean.hashCode(isAttachmentOverMaxSize);
    }

    @Override
    @NotNull
    public String toString() {
        return "DownloadRestrictions(doesAllowAttachments=" + doesAllowAttachments
                + ", isAttachmentOverMaxSize=" + isAttachmentOverMaxSize + ")";
    }
}
