/*
 * Allows or blocks compose attachments by URI according to managed-device restrictions. Outside
 * managed mode, or when no restrictions are set, every attachment is allowed. When
 * getMinPasscodeLength returns 2, only URIs whose authority contains an allowed domain pass; when
 * it returns 1 all pass; any other value blocks all.
 */
package com.jalvidor.unified.compose;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.common.device.ManagedMode;
import restrictions.AccountSettings;

import java.util.Set;

public class RestrictionBasedAttachmentFilter implements ComposeAttachmentFilter {

    @Override
    public boolean isAttachmentAllowed(final Uri attachmentUri) {
        boolean result = true;

        if (ManagedMode.isManaged()) {
            final AccountSettings restrictions = SecureApplication.instance.getRestrictions();
            if (restrictions != null &&
                restrictions.getMinPasscodeLength() == 2) {
                final String authority = attachmentUri.getAuthority();
                result = authority != null
                        && matchesAllowedAuthority(authority, restrictions.getAllowedDomains());
            } else if (restrictions != null &&
                    restrictions.getMinPasscodeLength() != 1) {
                result = false;
            }
        }

        return result;
    }

    /**
     * A plain substring test: authority com.files.provider matches domain entry files, and an
     * empty allowed set matches nothing.
     */
    private boolean matchesAllowedAuthority(@NonNull final String authority, @NonNull final Set<String> allowedDomains) {
        boolean result = false;
        for (String domain : allowedDomains) {
            if (authority.contains(domain)) {
                result = true;
                break;
            }
        }

        return result;
    }
}
