/*
 * Background thread started by trackAccountAction that reports an account-level error. It resolves
 * the account's type name from the accountType column at accountUri, and the mailbox type name
 * from actionType. It then calls trackError on this thread with these as Class and Order. Any
 * exception is logged under Analytics.logTag.
 */
package com.jalvidor.emailcommon;

import android.content.Context;
import android.net.Uri;

import com.jalvidor.common.logging.LogUtils;
import app.archive.ProviderQueries;
import com.jalvidor.unified.analytics.AnalyticsUtils;

final class Analytics$7 extends Thread {
    final Uri accountUri;
    final Context context;
    final int actionType;
    final String phylum;
    final String genus;

    Analytics$7(Uri accountUri, Context context, int actionType, String phylum, String genus) {
        this.accountUri = accountUri;
        this.context = context;
        this.actionType = actionType;
        this.phylum = phylum;
        this.genus = genus;
    }

    @Override
    public void run() {
        try {
            String classification;
            // A null URI and a null query result both give "Account Type Unknown", so the error is
            // still reported.
            if(accountUri != null) {
                Integer accountType = ProviderQueries.getFirstRowInt(context, accountUri,
                        new String[]{"accountType"}, null, null, null, 0);
                classification = accountType != null ? AnalyticsUtils.getAccountTypeName(accountType.intValue()) :
                        "Account Type Unknown";
            } else {
                classification = "Account Type Unknown";
            }

            String order = AnalyticsUtils.getMailboxTypeName(actionType);
            Analytics.trackError(context, phylum, classification, order, genus);
        } catch (Exception e) {
            LogUtils.logError(Analytics.logTag, e.getMessage());
        }

    }
}
