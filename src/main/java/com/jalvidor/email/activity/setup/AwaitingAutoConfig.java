/*
 * Keeps a waiting screen up until the account store holds a row whose flags mark it managed and
 * not incomplete, then replaces the task with the mail screen. While resumed, an observer on the
 * account URI runs a check on each change, and resume runs one more. Each check reads the flags on
 * a single background thread and posts the answer to the main thread, which opens mail unless the
 * activity is finishing. Destroy shuts the worker down, after which checks are skipped.
 */
package com.jalvidor.email.activity.setup;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.ui.binding.AwaitingAutoConfigBinding;

import com.jalvidor.common.activity.SecureActivity;
import com.jalvidor.email.activity.MailActivityEmail;
import com.jalvidor.emailcommon.provider.Account;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shown while a managed account waits for the configuration its administrator sends (the account
 * is there, flagged managed, but still incomplete). It watches the accounts; as soon as a managed
 * account is complete, the mail screen opens in its place.
 */
public class AwaitingAutoConfig extends SecureActivity {

    /** An account the device management set up. */
    private static final int FLAG_MANAGED = 0x200000;
    /** An account whose setup is not finished. */
    private static final int FLAG_INCOMPLETE = 0x10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so checks run one at a time in the order asked.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private final ContentObserver accountObserver = new ContentObserver(handler) {
        @Override
        public void onChange(final boolean selfChange) {
            checkAccounts();
        }
    };

    @Override
    public void onCreateSecure(@Nullable final Bundle savedInstanceState) {
        super.onCreateSecure(savedInstanceState);
        final AwaitingAutoConfigBinding binding = AwaitingAutoConfigBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onResumeSecure() {
        super.onResumeSecure();
        getContentResolver().registerContentObserver(Account.CONTENT_URI, true, accountObserver);
        // Changes made while paused were not observed, so check once now.
        checkAccounts();
    }

    @Override
    public void onPause() {
        getContentResolver().unregisterContentObserver(accountObserver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean requiresWatermark() {
        return true;
    }

    private void checkAccounts() {
        // After onDestroy the executor rejects new tasks, so stop here instead.
        if (worker.isShutdown()) {
            return;
        }
        worker.execute(() -> {
            final boolean ready = hasCompleteManagedAccount();
            handler.post(() -> {
                // A later check that also finds an account sees isFinishing and does not open mail
                // twice.
                if (ready && !isFinishing()) {
                    openMail();
                }
            });
        });
    }

    @WorkerThread
    private boolean hasCompleteManagedAccount() {
        try (Cursor cursor = getContentResolver().query(Account.CONTENT_URI,
                new String[]{"flags"}, null, null, null)) {
            if (cursor == null) {
                // A null cursor counts as no ready account; the screen keeps waiting.
                return false;
            }
            while (cursor.moveToNext()) {
                final int flags = cursor.getInt(0);
                // Flags 0x200010 are managed but incomplete and fail, while 0x200000 passes.
                if ((flags & FLAG_MANAGED) != 0 && (flags & FLAG_INCOMPLETE) == 0) {
                    return true;
                }
            }
            return false;
        }
    }

    private void openMail() {
        final Intent intent = new Intent(this, MailActivityEmail.class);
        // Clearing the task removes this screen, so back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
