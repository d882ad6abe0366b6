/*
 * Background thread started by trackDailyActive that sends a "DAU" Mixpanel event describing the
 * user's setup. It loads all accounts and passes account properties to mixpanel.a. It then derives
 * summaries: the first account's type, labeling style and archive label, a push-interval list,
 * whether every account syncs immediately, and whether every signature differs from the default.
 * It adds MDM fields when managed, inbox counts, preferences and fixed values. When more than one
 * whole day has passed since the stored last day used, it passes 1.0 to the Days Used App People
 * counter. Exceptions are logged.
 */
package com.jalvidor.emailcommon;

import android.content.Context;

import com.jalvidor.common.device.ManagedMode;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import app.archive.ProviderQueries;
import com.jalvidor.unified.preferences.MailPrefs;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

final class Analytics$9 extends Thread {
    final Context context;

    Analytics$9(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Analytics instance = Analytics.getInstance(context);
            if(instance != null && instance.mixpanel != null) {
                JSONObject properties = new JSONObject();
                // Store Only distinct account types
                Account.Type[] accountTypes = Account.Type.values();
                StringBuilder pushInfo = new StringBuilder();
                final List<Account> accounts = Analytics.getAccounts(context);
                boolean immediate = false;
                // Zero for both a null and an empty list.
                final int accountCount = accounts != null && !accounts.isEmpty() ? accounts.size() : 0;
                String inboxLabelingType = null;
                String archiveStgy = null;
                String accountType = null;
                boolean signatureCustomized = false;
                // buildAccountProperties also sends its own Google Analytics account events, and
                // returns null if tracking was just disabled.
                instance.mixpanel.a(Analytics.buildAccountProperties(context, accounts));
                boolean isMThenable = ManagedMode.isManaged();
                if(accounts != null && !accounts.isEmpty()) {
                    boolean firstAccount = true;

                    // signatureCustomized starts true at the first account and is ANDed for every
                    // account, that one included. It stays true only if every signature is
                    // non-empty and differs from the default, ignoring case.
                    for(Account account : accounts) {
                        if(firstAccount) {
                            firstAccount = false;
                            // Indexes the enum by the stored number; a value outside the range
                            // throws, the outer catch logs it, and no DAU event is sent.
                            Account.Type type = accountTypes[account.accountType];
                            accountType = Account.getTypeName(type);
                            // Labeling style and archive label come from the first account only.
                            inboxLabelingType = type.equals(Account.Type.GMAIL) ? "Label" : "Move";
                            archiveStgy = "Archive";
                            immediate = true;
                            // First account is considered default account
                            signatureCustomized = true;
                        }

                        // Signature customization status across accounts
                        signatureCustomized = signatureCustomized && Analytics.isOtherAccount(context, account.signature);

                        if(pushInfo.length() > 0) {
                            pushInfo.append(", ");
                        }

                        // immediate starts true at the first account, and any interval other than
                        // -2 clears it for good. E.g. intervals -2 and 15 give "Immediately, 15
                        // Minutes" with Push Notifications Allowed false.
                        switch(account.getSyncInterval()) {
                            case -2:
                                pushInfo.append("Immediately");
                                break;
                            case -1:
                                pushInfo.append("Never");
                                if(immediate) {
                                    immediate = false;
                                }
                                break;
                            default:
                                pushInfo.append(String.valueOf(account.getSyncInterval()));
                                pushInfo.append(" Minutes");
                                if(immediate) {
                                    immediate = false;
                                }
                                break;
                        }
                    }

                    // MDM keys need both a managed device and at least one account, while
                    // MDM_Managed below is always set.
                    if(isMThenable) {
                        Analytics.addMdmProperties(context, properties);
                    }
                }

                properties.put("MDM_Managed", isMThenable);
                // Counts messages in mailboxes whose type is 0: unread ones here, all of them in
                // the next query.
                final int unreadCount = ProviderQueries.getFirstRowInt(context, EmailContent.Message.CONTENT_URI,
                        new String[]{"COUNT (*)"},
                        "mailboxKey IN (SELECT _id FROM Mailbox WHERE type=0) AND flagRead=0",
                        null, null, 0, Integer.valueOf(0));
                final int totalCount = ProviderQueries.getFirstRowInt(context, EmailContent.Message.CONTENT_URI,
                        new String[]{"COUNT (*)"},
                        "mailboxKey IN (SELECT _id FROM Mailbox WHERE type=0)",
                        null, null, 0, Integer.valueOf(0));
                properties.put("Always Reply All", MailPrefs.get(context).isAlwaysReplyAll());
                properties.put("Push Notifications Configured", pushInfo);
                properties.put("Push Notifications Allowed", immediate);
                properties.put("Default Account", accountType);
                properties.put("Label Messages", inboxLabelingType);
                properties.put("Archive Messages", archiveStgy);
                // Never passcode for time being
                properties.put("Passcode", "Off");
                properties.put("Signature Customized", signatureCustomized);
                properties.put("Number of Accounts", accountCount);
                properties.put("Total Inbox Count", totalCount);
                properties.put("Total Unread Count", unreadCount);
                properties.put("Language Preference", Analytics.getLanguage());
                properties.put("Total Todo Count", EmailContent.count(context, EmailContent.Todo.CONTENT_URI));
                // Always false for now
                properties.put("Facebook Enabled", false);
                properties.put("LinkedIn Enabled", false);
                properties.put("Forward Attachments", false);
                properties.put("Request Assignee Count", 0);
                properties.put("Request Duedate Count", 0);
                properties.put("Request Priority Count", 0);
                properties.put("Todo Assignee Count", 0);
                properties.put("Todo Duedate Count", 0);
                properties.put("Todo Priority Count", 0);
                properties.put("Total Request Count", 0);
                properties.put("Initial View", "Inbox");
                Analytics$AnalyticsPreferences preferences = Analytics$AnalyticsPreferences.getInstance(context);
                long lastDayUsed = preferences.getLastDayUsed();
                long now = System.currentTimeMillis();
                // The truncated day count must exceed one. E.g. 1.9 elapsed days gives 1 and no
                // change, while 2.5 gives 2 and stores now. A missing stored value reads as now,
                // giving 0.
                if(TimeUnit.MILLISECONDS.toDays(now - lastDayUsed) > 1L) {
                    preferences.setLastDayUsed(now);
                    // Increment the day used for account
                    MixpanelAPI.People people = instance.mixpanel.getPeople();
                    people.a("Days Used App", 1.0D);
                }

                instance.mixpanel.track("DAU", properties);
            }
        } catch (Exception e) {
            LogUtils.logError(Analytics.logTag, e.getMessage());
        }

    }
}
