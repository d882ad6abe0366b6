package account.policy;

import com.google.common.collect.ImmutableSet;

import v.p0_2;

/**
 * Read-only per-account policy flags.
 */
public interface AccountFlags {
    boolean isAttachmentAllowed();
    boolean isEncrypted();
    int getPolicyVersion();
    boolean isCompliant();
    @p0_2 ImmutableSet<String> getAllowedDomains();
    @p0_2 String getServerName();
    boolean isRoamingAllowed();
    @p0_2 String getSignatureText();
    boolean isPasswordRequired();
    int getMinPasswordLength();
    int getMaxAttachmentSize();
    /**
     * Returns a boxed Boolean, so unboxing a null result throws NullPointerException.
     */
    @Deprecated Boolean isLegacyMode();
    int getRetentionDays();
    int getSyncWindowDays();
    int getMaxRecipients();
    int getMaxMessageSize();
    /**
     * The per-account flag bits that hasAccountFlag tests. No flag value is held anywhere in the
     * tree, and every caller's branch for no flag is the closed one (S/MIME off, no settings or
     * certificates applied), so none is set.
     */
    default int getFlags() {
        return 0;
    }
}
