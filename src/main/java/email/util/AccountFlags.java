/*
 * Packs an account id and category bits into one int and turns such an int back into text. The low
 * 16 bits hold the account id, the mailbox kind is a three-bit field from bit 18, and the access
 * type a two-bit field from bit 20.
 */
package email.util;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;

public class AccountFlags
{
    public static final int CATEGORY_SHIFT = 18;
    public static final int TYPE_SHIFT = 20;
    public static final int ACCOUNT_ID_MASK = 0xffff;

    // which access type the account flags represent.
    public static final int TYPE_MASK = 3 << TYPE_SHIFT;
    public static final int TYPE_SYNC = 0;
    public static final int TYPE_ATTACHMENT = 1 << TYPE_SHIFT;
    public static final int TYPE_PRECACHE = 2 << TYPE_SHIFT;  // pre-cache attachments

    // which kind of mailbox.
    public static final int MAILBOX_TYPE_MASK = 7 << CATEGORY_SHIFT;
    public static final int MAILBOX_TYPE_NONE = 0;
    public static final int MAILBOX_TYPE_CONTACTS = 1 << CATEGORY_SHIFT;
    public static final int MAILBOX_TYPE_CALENDAR = 2 << CATEGORY_SHIFT;
    public static final int MAILBOX_TYPE_EWS_CALENDAR = 3 << CATEGORY_SHIFT;
    public static final int MAILBOX_TYPE_EWS_EMAIL = 4 << CATEGORY_SHIFT;

    public static final String[] TYPE_NAMES = new String[] { "sync", "attachment", "precache" };

    public static int getEmailFlags(Context context, Account account)
    {
        // The id is narrowed to int before the mailbox-kind bits are ORed in; for id 5 the result
        // is 5 | (4 << 18) = 1048581.
        int flags = (int) account.id | MAILBOX_TYPE_EWS_EMAIL;
        return flags;
    }

    public static int getAccountId(Context context, Account account)
    {
        return (int) account.id;
    }

    /**
     * Returns the same narrowed id as getAccountId, with no category bits added.
     */
    public static int getAccountFlags(Context context, Account account)
    {
        return (int) account.id;
    }

    public static String describeFlags(int flags)
    {
        StringBuilder str = new StringBuilder();
        str.append("account ").append(flags & ACCOUNT_ID_MASK);
        // The two type bits index TYPE_NAMES, so a field value of 3 has no entry and throws
        // ArrayIndexOutOfBoundsException.
        str.append(',').append(TYPE_NAMES[(flags & TYPE_MASK) >> TYPE_SHIFT]);
        // NONE, or a field value with no case here, appends nothing; for example 7 | TYPE_PRECACHE
        // | MAILBOX_TYPE_CONTACTS gives "account 7,precache,contacts".
        switch (flags & MAILBOX_TYPE_MASK)
        {
            case MAILBOX_TYPE_CONTACTS:
                str.append(",contacts");
                break;
            case MAILBOX_TYPE_CALENDAR:
                str.append(",calendar");
                break;
            case MAILBOX_TYPE_EWS_CALENDAR:
                str.append(",ewsCalendar");
                break;
            case MAILBOX_TYPE_EWS_EMAIL:
                str.append(",ewsEmail");
                break;
        }
        return str.toString();
    }
}
