/*
 * Hosts one server-settings screen for an existing account: incoming settings, outgoing settings,
 * or a password step after an authentication error. The static helpers build intents that carry
 * the setup data and a mode extra. onCreateActivity reads that mode, marks the setup data as not
 * new, and adds the matching fragment. Back and home presses go through onBackPressed, which asks
 * before discarding unsaved edits, and the save item hands off to the fragment's onSave. After a
 * successful auth check, onAuthCheckComplete closes the screen; in restart-sync mode it first
 * updates the stored sync status on a background task.
 */
package com.jalvidor.email.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;

import app.archive.ProviderQueries;

import annotation.Keep2;
import annotation.NonNull2;
import annotation.Nullable2;

import app.lifecycle.UiUtils;

import app.extensions.EdgeToEdgeExtKt;

import app.di4.AppComponent;

import app.task.FullCallback;

import app.logging11.Logger2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Proxy activity for handling Incoming/Outgoing account setup fragments
 */
public final class AccountSettingsProxy extends AbstractAccountSetupActivity
        implements AccountSetupPasswordFragment.Callback {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SettingsMode {}

    @Keep2
    public static final int INCOMING = 0;

    @Keep2
    public static final int OUTGOING = 1;

    public static final int RESTART_SYNC = 2;

    public static final int UNSUPPORTED_MODE = -1;

    /**
     * Prefixed through LogTags so entries from this screen share the app's common tag scheme; both
     * callbacks in onAuthCheckComplete log under it via getLogTag.
     */
    public static final String LOG_TAG = LogTags.prefixTag("SettingsProxy");

    @Keep2
    public static final String MODE_EXTRA = "mode";


    /**
     * Retrieves the general log tag.
     * @return The log tag for all logging done from within this class.
     */
    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Starts the screen in incoming mode; the setup data rides under a fixed extra key that the
     * base class presumably reads back as getSetupData.
     */
    public static void startIncomingSettings(@NonNull2 final Activity activity, final SetupDataFragment
            setupData) {
        Intent i = new Intent(activity, AccountSettingsProxy.class);
        i.putExtra("com.jalvidor.email.setupdata", setupData);
        i.putExtra(MODE_EXTRA, INCOMING);
        activity.startActivity(i);
    }

    public static void startOutgoingSettings(final Activity activity, final SetupDataFragment
            setupData) {
        Intent i = new Intent(activity, AccountSettingsProxy.class);
        i.putExtra("com.jalvidor.email.setupdata", setupData);
        i.putExtra(MODE_EXTRA, OUTGOING);
        activity.startActivity(i);
    }

    /**
     * Returns the intent rather than starting it, so the caller chooses how to launch it and can
     * receive the RESULT_OK set after a successful password check.
     */
    @NonNull2
    public static Intent getIncomingSettingsIntentDueToAuthError(@NonNull2 final Context context, @NonNull2 final SetupDataFragment setupData) {
        final Intent intent = new Intent(context, AccountSettingsProxy.class);
        intent.putExtra("com.jalvidor.email.setupdata", setupData);
        intent.putExtra(MODE_EXTRA, RESTART_SYNC);
        return intent;
    }

    /**
     * Calls the superclass back handling directly, skipping this class's unsaved-changes check; it
     * is the unsaved-changes dialog's listener, so confirming the dialog leaves without prompting
     * again.
     */
    public final void exitWithoutSaving() {
        super.onBackPressed();
    }

    public final int getSettingsMode(@NonNull2 final Intent intent) {
        // A missing extra falls back to UNSUPPORTED_MODE, and the switch maps any other unknown
        // int to it too, so an intent carrying 7 yields -1.
        @SettingsMode final int mode = intent.getIntExtra(MODE_EXTRA, UNSUPPORTED_MODE);

        switch (mode) {
            case INCOMING:
                return INCOMING;
            case OUTGOING:
                return OUTGOING;
            case RESTART_SYNC:
                return RESTART_SYNC;
            default:
                return UNSUPPORTED_MODE;
        }
    }

    /**
     * Runs on the task executor, off the UI thread; the returned count is only logged, as the
     * number of mailboxes whose last sync status was updated.
     */
    public final Integer updateMailboxSyncStatus() throws Exception {
        final long accountId = getSetupData().getAccount().getId();
        return ProviderQueries.updateLastSyncStatus(getApplicationContext(), accountId);
    }

    /**
     * Null means no server-settings fragment is attached (none yet, or the restart-sync password
     * step), which onCreateActivity uses to decide whether to add one.
     */
    @Nullable2
    @Override
    public MeetingService getCurrentFragment() {
        Fragment currentFragment = super.getCurrentFragment();
        return currentFragment instanceof MeetingService ? (MeetingService) currentFragment : null;
    }

    public final void showFragmentForMode(@SettingsMode int settingsMode) {
        switch (settingsMode) {
            // The password step reuses the incoming label as its title, so it looks like part of
            // the incoming settings.
            case RESTART_SYNC:
                switchViewMode(
                        4,
                        AccountSetupPasswordFragment.newInstance(true));
                setupActionBar(getString(R.string.account_settings_incoming_label));
                break;
            case INCOMING:
                switchViewMode(4, MeetingService.newInstance(true));
                setupActionBar(getString(R.string.account_settings_incoming_label));
                break;
            case OUTGOING:
                switchViewMode(5, MeetingService.newInstance(true));
                setupActionBar(getString(R.string.account_settings_outgoing_label));
                break;
        }
    }

    private void setupActionBar(final String title) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            // The Up arrow is hidden, although a home item that does arrive is still routed to
            // onBackPressed.
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public void onCreateActivity(final Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.account_settings_proxy);
        EdgeToEdgeExtKt.applyVerticalPadding(findViewById(R.id.tool_bar), true, true, false); // consumeInsets: the extension's default
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(findViewById(R.id.svAccountSettingsProxy), true, true);
        UiUtils.configureActivity(this);

        @SettingsMode int settingsMode = getSettingsMode(getIntent());

        if (settingsMode == UNSUPPORTED_MODE) {
            finish();
        }

        // Marks the setup data as editing an existing account rather than creating one; this is
        // set on every creation, including recreation.
        getSetupData().setNewAccount(false);

        // A fragment that survived recreation is kept, so the screen is not duplicated and its
        // edits are not reset.
        if (getCurrentFragment() == null) {
            showFragmentForMode(settingsMode);
        }
    }

    public boolean isSettingsFlow() {
        return true;
    }

    public boolean isOAuthAccount() {
        return getSetupData().getAccount().usesOAuth(this);
    }

    /*
     * This exists solely for the case where the auth check was successful and we need to ensure
     * that we exit the current fragment
     */
    public void onAuthCheckComplete(final boolean success) {
        // The mode is read from the launching intent each time rather than stored, so it always
        // matches what the activity was started with.
        int settingsMode = getSettingsMode(getIntent());

        if (!success) {
            return;
        }

        // Outgoing mode has no case here, so a successful check in that mode leaves the screen
        // open.
        switch (settingsMode) {
            case RESTART_SYNC:
                AppComponent
                        .get()
                        .getTaskExecutor()
                        .submitCallable(0, this::updateMailboxSyncStatus)
                        .addCallback(new FullCallback<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                // RESULT_OK is set only on this path; on failure the result is
                                // left unset, but the screen still closes.
                                setResult(Activity.RESULT_OK);
                                Logger2.info(getLogTag(), "Updated " + result + " mailboxes to last " +
                                        "sync status success.");
                                // onBackPressed runs the unsaved-changes check, so a fragment that
                                // still reports unsaved changes shows the dialog instead of
                                // closing.
                                onBackPressed();
                            }

                            @Override
                            public void onFailure(Exception e) {
                                Logger2.error(getLogTag(), "Error occurred while trying to update last " +
                                        "sync results for auth error.");
                                onBackPressed();
                            }
                        });
                break;
            case INCOMING:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        MeetingService fragment = getCurrentFragment();
        // Only a server-settings fragment can report unsaved changes; with none attached, back
        // proceeds immediately.
        if (fragment != null && fragment.hasUnsavedChanges()) {
            UnsavedChangesDialogFragment dialogFragment = new UnsavedChangesDialogFragment();
            dialogFragment.setListener(this::exitWithoutSaving);
            dialogFragment.show(getSupportFragmentManager(), "UnsavedChangesDialogFragment");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.account_settings_proxy_menu, menu);
        // Returning true makes the inflated menu, including the save item, visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.save: {
                MeetingService fragment = getCurrentFragment();
                if (fragment != null) {
                    // Saving is delegated entirely to the fragment; with no server-settings
                    // fragment, as in the password step, the press is consumed and nothing
                    // happens.
                    fragment.onSave();
                }
                return true;
            }
        }

        // Items other than home and save fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void applyTheme() {
        // The theme resource comes from the shared theme resolver, so this screen matches the
        // other account setup screens.
        int theme = AppComponent
                .get()
                .getThemeResolver()
                .getAccountSetupThemeRes();

        setTheme(theme);
    }

    /** Shows the policy's watermark over its content, as the other setup screens (AccountSetupActivity, AccountSecurity) does. */
    @Override
    public boolean requiresWatermark() {
        return true;
    }
}
