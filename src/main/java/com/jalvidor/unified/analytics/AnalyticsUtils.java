package com.jalvidor.unified.analytics;

import com.jalvidor.emailcommon.provider.Account;

/**
 * Maps raw account, mailbox and address values to readable labels for analytics.
 */
public class AnalyticsUtils {
     final private static String[][] PROVIDER_DOMAINS = {
            { "@gmail.com",  "gmail" },
            { "@googlemail.com", "gmail" },
            { "@google.com", "google-corp" },
            { "@hotmail.com", "hotmail" },
            { "@outlook.com", "outlook" },
            { "@yahoo.com", "yahoo" }
    };

    /**
     * Returns "other" for a non-null address with no listed domain and "unknown" for null.
     */
    public static String getProviderForEmail(String email) {
        if (email != null) {
            for (int i = 0; i < PROVIDER_DOMAINS.length; i++) {
                String[] entry = PROVIDER_DOMAINS[i];

                if (email.endsWith(entry[0])) {
                    return entry[1];
                }
            }

            return "other";
        }

        return "unknown";
    }

    /**
     * Return the name of the account type based on the integer constant identifying it.
     * @param type The integer account type.
     * @return The human readable account type.
     */
    public static String getAccountTypeName(int type) {
        String typeName = "Account Type Unknown";
        Account.Type[] types = Account.Type.values();

        // The integer is treated as an ordinal of Account.Type, so reordering that enum changes
        // the reported names. Negative or too-large values keep the default label instead of
        // throwing.
        if (type >= 0 && type < types.length) {
            typeName = Account.getTypeName(types[type]);
        }

        return typeName;
    }

    /**
     * Returns the name for an integer constant representing a mailbox type.
     * @param mailboxType An integer constant identifying a mailbox type.
     * @return A String label for the mailbox type.
     */
    public static String getMailboxTypeName(int mailboxType) {
        String typeName = "Unknown Type";

        // Each case is a single bit value. A combination such as 2|4 = 6 matches no case and
        // yields "Unknown Type". Both 1 and 2048 map to "Unread".
        switch(mailboxType) {
            case 1: {
                typeName = "Unread";
                break;
            }
            case 128: {
                typeName = "Starred";
                break;
            }
            case 2:
                typeName = "Inbox";
                break;
            case 2048:
                typeName = "Unread";
                break;
            case 32768:
                typeName = "Todo";
                break;
            case 4:
                typeName = "Draft";
                break;
            case 8:
                typeName = "Outbox";
                break;
            case 16:
                typeName = "Sent";
                break;
            case 32:
                typeName = "Trash";
                break;
            case 64:
                typeName = "Spam";
                break;
            case 512:
                typeName = "All Mail";
                break;
            case 65536:
                typeName = "Custom Mailbox";
                break;
        }

        return typeName;
    }
}
