package tracking;

import android.content.ContentValues;
import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;

import java.util.List;

import logging.LogUtils;

/**
 * Notes the calendar changes a sync brings from the server (CalendarSyncParser's only use): 1 an
 * added event, 2 a changed one, 3 a deleted one, in the order of the EAS Sync commands (the parser
 * passes 3 for a Delete). Nothing in the tree reads the notes back, so a change is only logged.
 */
public class ChangeTracker {

    private static final String LOG_TAG = "ChangeTracker";

    public int getChangeType(final ContentValues eventValues, final boolean isUpdate) {
        return isUpdate ? 2 : 1;
    }

    public void recordChange(final Context context, final Account account, final ContentValues eventValues,
            final List<ContentValues> attachments, final List<ContentValues> attendees,
            final String serverId, final int changeType) {
        LogUtils.d(LOG_TAG, "Account %d: calendar change %d of %s", account.getId(), changeType, serverId);
    }
}
