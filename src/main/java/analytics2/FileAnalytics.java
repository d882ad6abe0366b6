/*
 * Logs two impression events for the files screens, counting an account's files with a
 * content-provider query. Each log method captures the application context and hands its work to
 * the task executor, so the queries and logging run after the method returns. Both counts come
 * from queryFiles and take the row count of the returned cursor, which is closed at once. The
 * finished event goes to the analytics manager from the app component.
 */
package analytics2;

import android.content.Context;
import android.database.Cursor;

import com.jalvidor.analytics.AnalyticsUtils;
import com.jalvidor.emailcommon.provider.Account;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import java.util.List;
import java.util.Locale;

import analytics.AnalyticsEvent;
import v.n0_2;
import v.p0_2;

public class FileAnalytics {
    public static void logAccountFilesView(@n0_2 final Context context, @n0_2 final Account account) {
        final Context appContext = context.getApplicationContext();
        // Everything below runs later on the executor, so the account's fields are read when the
        // task runs, not when this method is called.
        app.di4.AppComponent.get().taskExecutor().execute(1, () -> {
            // accountType is used as an index into Account.Type.values(), so it must be a valid
            // ordinal; any other value throws inside the task and no event is logged.
            String accountType = Account.typeToString(Account.Type.values()[account.accountType])
                    .toUpperCase(Locale.US);
            int numberOfFiles = 0;

            // try-with-resources closes the cursor after counting and allows a null cursor, which
            // it simply does not close.
            try (final Cursor filesCursor = queryFiles(appContext, account.getId())) {
                // A null or empty cursor leaves the count at 0, so the event is still logged with
                // "Number Of Files" 0.
                if (null != filesCursor && filesCursor.getCount() > 0) {
                    numberOfFiles = filesCursor.getCount();
                }
            }

            final AnalyticsEvent event =
                    new AnalyticsEvent.AnalyticsEventBuilder("Impression", "Files Account View")
                            .putString("Account Type", accountType)
                            .putValue("Number Of Files", numberOfFiles)
                            .putValue("Managed Account", account.isManaged())
                            .build();
            app.di4.AppComponent.get().analyticsManager().logEvent(event);
        });
    }

    public static void logMainFilesView(@n0_2 final Context context, @p0_2 final List<Account> accounts) {
        final Context appContext = context.getApplicationContext();

        app.di4.AppComponent.get().taskExecutor().execute(1, () -> {
            final AnalyticsEvent.AnalyticsEventBuilder builder
                    = new AnalyticsEvent.AnalyticsEventBuilder("Impression", "Files Main View")
                    .putString("Account Types", AnalyticsUtils.getAccountTypeNames(appContext));

            int numberOfFiles = 0;
            int numberOfFilesAccounts = 0;

            // A null or empty list logs the event with both counts 0; null entries in the list are
            // skipped.
            if (null != accounts && !accounts.isEmpty()) {
                for (final Account account : accounts) {
                    if (null == account) {
                        continue;
                    }
                    try (final Cursor filesCursor = queryFiles(appContext, account.getId())) {
                        if (null != filesCursor) {
                            // Only accounts with at least one matching file are counted as files
                            // accounts; for example, three accounts holding 5, 0 and 2 files give
                            // 7 files and 2 files accounts.
                            if (filesCursor.getCount() > 0) {
                                ++numberOfFilesAccounts;
                                numberOfFiles += filesCursor.getCount();
                            }
                        }
                    }
                }
            }

            final AnalyticsEvent event = builder
                    .putValue("Number Of Files", numberOfFiles)
                    .putValue("Number of Files Accounts", numberOfFilesAccounts)
                    .build();

            app.di4.AppComponent.get().analyticsManager().logEvent(event);
        });
    }

    /**
     * Queries the ids of an account's files, leaving out image thumbnails and files
     * flagged 4096 or 8192.
     */
    @p0_2
    public static Cursor queryFiles(@n0_2 final Context appContext, final long accountId) {
        // Only the _id column is fetched because callers use just the row count; the account id is
        // bound as a string argument and no sort order is given.
        return appContext.getContentResolver().query(AWDbFile.CONTENT_URI,
                new String[] {"_id"},
                "accountKey = ? AND (((flags&2048) == 0) OR (mimeType NOT LIKE 'image/%') ) AND ((flags&4096) == 0) AND ((flags&8192) == 0)",
                new String[] {String.valueOf(accountId)},
                null);
    }
}
