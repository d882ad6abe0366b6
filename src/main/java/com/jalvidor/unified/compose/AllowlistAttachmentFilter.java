/*
 * Decides whether an attachment URI may be used. Outside managed mode every URI passes. In managed
 * mode with copy-to-app mode 2, the URI's authority must match an allowed-app entry, and otherwise
 * only mode 1 or missing settings pass.
 */
package com.jalvidor.unified.compose;

import android.net.Uri;

import java.util.Collection;

import javax.inject.Inject;

import app.di4.AppComponent;

import managed.ManagedMode;

import restrictions.AccountSettings;

import v.n0_2;

public class AllowlistAttachmentFilter implements AttachmentFilter {

    @Inject
    public AllowlistAttachmentFilter() {
    }

    @Override
    public boolean isAttachmentAllowed(Uri attachmentUri) {
        if (!ManagedMode.isEnabled()) {
            return true;
        }
        final AccountSettings accountSettings = AppComponent.get().getAppSettings().getAccountSettings();
        // Mode 2 only allows the listed apps, mode 1 allows all of them
        if (accountSettings != null && accountSettings.getCopyToAppMode() == 2) {
            return isAuthorityAllowed(attachmentUri.getAuthority(), accountSettings.getAllowedApps());
        }
        // Reached for any mode other than 2, so modes such as 0 or 3 deny every attachment.
        return accountSettings == null || accountSettings.getCopyToAppMode() == 1;
    }

    public final boolean isAuthorityAllowed(@n0_2 final String attachmentsProviderAuthority,
                                            @n0_2 final Collection<String> appsFromWhichAttachmentsAreAllowed) {
        // Content URIs may carry a user id prefix ("userId@authority")
        final String authority = attachmentsProviderAuthority.substring(
                attachmentsProviderAuthority.lastIndexOf('@') + 1);
        for (String appAlias : appsFromWhichAttachmentsAreAllowed) {
            // A blank entry is skipped so that it never matches anything.
            if (appAlias == null || appAlias.isEmpty()) {
                continue;
            }
            // Entry "com.example" matches "com.example" and "com.example.files", but not
            // "com.examplefiles", because the prefix test requires a dot.
            if (authority.equals(appAlias) || authority.startsWith(appAlias + ".")) {
                return true;
            }
        }
        return false;
    }
}
