package com.jalvidor.unified.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import lifecycle.AttendeeCPAPI;

import com.jalvidor.unified.providers.Account;

/**
 * A simple dispatching activity that will sort out whether to show a mailbox selection screen
 * or a folder selection screen upon receiving a
 * {@link android.content.Intent#ACTION_CREATE_SHORTCUT} intent.
 */
public class CreateShortcutActivity extends Activity {

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        final Account[] accounts = AttendeeCPAPI.getAccounts(this);

        final Intent intent = getIntent();
        // Zero accounts also take the mailbox selection path.
        if (accounts.length == 1) {
            // With a single account, go straight to folder selection.
            intent.setClass(this, FolderSelectionActivity.class);
            // FORWARD_RESULT hands the shortcut result back to the app that asked for it. setFlags
            // replaces any flags the incoming intent carried.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT |
                    Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            intent.putExtra("account-shortcut", accounts[0]);
        } else {
            intent.setClass(this, MailboxSelectionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }

        startActivity(intent);
        // Finished at once so this dispatcher never stays in the back stack.
        finish();
    }
}
