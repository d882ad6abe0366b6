/*
 * Lets the user pick a mail account when the activity is launched to create a shortcut or
 * configure a widget, then passes the choice on to a folder selection screen. The mode comes from
 * the launching intent or from saved state. On each resume, unless it is waiting for an
 * add-account result, the activity queries the account provider directly. A feature flag then
 * decides whether it binds a cursor adapter or builds Account lists for MailboxSelectionAdapter.
 * If no account exists, it starts the add-account flow; after a successful result, a CursorLoader
 * with id 0 drives a wait fragment until an initialized account appears. Both automatic choices
 * and list clicks end in returnAccountResult, which launches folder selection and finishes.
 */
package com.jalvidor.unified.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import annotation2.Keep;
import annotation2.NonNull;
import annotation2.Nullable;

import app.di4.AppComponent;
import app.extensions.EdgeToEdgeExtKt;
import app.lifecycle.AccountLists;
import app.lifecycle.UiUtils;
import androidx.loader.app.LoaderManager;
import restrictions.AccountSettings;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.providers.MailAppProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity chooses an account and returns it to FolderSelectionActivity
 */
public class MailboxSelectionActivity extends NonSearchableActivity implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    /**
     * Column bound by the cursor adapter; NAME_PROJECTION and mailboxNameIds are paired by index,
     * so the name column fills R.id.mailbox_name.
     */
    public static final String NAME_COLUMN = "name";

    public static final String[] NAME_PROJECTION = new String[] {NAME_COLUMN};

    /**
     * Set when the intent carries a nonzero widget id; createShortcut is set when the action is
     * ACTION_CREATE_SHORTCUT. Both flags are saved and restored across recreation.
     */
    @Keep public boolean createWidget = false;
    public boolean createShortcut = false;
    /**
     * Set as soon as the add-account flow is requested; while it is true, onResumeActivity skips
     * loadAccounts so the list is not rebuilt under the pending flow. onBackPressed clears it.
     */
    public boolean waitingForAddAccountResult = false;

    /**
     * Zero is the "no widget" value: it is the intent extra default, and onSaveInstanceState
     * stores the id only when it is nonzero.
     */
    public int widgetId = 0;
    public static final String KEY_CREATE_SHORTCUT = "createShortcut";
    public static final String KEY_CREATE_WIDGET = "createWidget";
    public static final String KEY_WIDGET_ID = "widgetId";
    public static final String KEY_WAITING_FOR_ADD_ACCOUNT = "waitingForAddAccountResult";
    /**
     * Request code used by both add-account launch paths and matched in onActivityResult.
     */
    @Keep
    public static final int REQUEST_ADD_ACCOUNT = 2;
    /**
     * Same value as Activity.RESULT_CANCELED; it is set in onCreateActivity so that leaving
     * without a choice reports cancellation.
     */
    public final static int RESULT_CANCELED_CODE = 0;

    public final static String EMAIL_DIRECTORY = LogTag.getLogTag() + "/Email";

    @Keep public ListView listView;
    public BaseAdapter adapter;

    // What we want to bind
    public final int[] mailboxNameIds = { R.id.mailbox_name };
    /**
     * Holds the account list; it is hidden while the wait fragment is shown and made visible once
     * accounts are ready.
     */
    @Keep public View contentView;
    public View waitView;

    public static final String WAIT_FRAGMENT_TAG = "wait-fragment";

    /**
     * True between onResumeActivity and onPause; showMailboxCursor reveals the window only while
     * this is true.
     */
    public boolean resumed = false;

    @Override
    public boolean isNonSearchable() {
        return true;
    }

    @Override
    public boolean isNavigationEnabled() {
        return false;
    }

    /**
     * Returns the class that should be instantiated when a widget is created.
     *
     * @return The {@link Class} of subclass of {@link FolderSelectionActivity} that should be
     * instantiated.
     */
    public Class<?> getFolderSelectionClass() {
        return FolderSelectionActivity.class;
    }

    /**
     * Wires the list, the cancel button and the window padding, then settles the mode before any
     * account loading happens in onResumeActivity.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.mailbox_selection_activity);
        if(UiUtils.useTitleOnlyActionBar(this)) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.Y(ActionBar.DISPLAY_SHOW_TITLE);
            }
        }

        listView = (ListView) findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);

        contentView = findViewById(com.ws1.wha.R.id.content);
        waitView = findViewById(R.id.wait);

        // Saved state takes precedence over the intent, so a recreated activity keeps its mode and
        // pending add-account flag.
        if (savedInstanceState != null) {
            restoreSavedState(savedInstanceState);
        } else {
            final String action = getIntent().getAction();
            if (Intent.ACTION_CREATE_SHORTCUT.equals(action)) {
                createShortcut = true;
            }
            // A missing extra yields 0, which leaves createWidget false.
            widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            if (widgetId != 0) {
                createWidget = true;
            }
        }

        if (createShortcut || createWidget) {
            setTitle(getResources().getString(R.string.activity_mailbox_selection));
        }

        findViewById(R.id.first_button).setOnClickListener(this);

        // The window stays hidden until showMailboxCursor reveals it. Setting the canceled result
        // here means any exit before a selection reports cancellation to the caller.
        setVisible(false);
        setResult(RESULT_CANCELED_CODE);
        EdgeToEdgeExtKt.applyVerticalPadding(findViewById(R.id.tool_bar), true, true, false); // consumeInsets: the extension's default
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(findViewById(R.id.mailbox_selection_content), true, true);
    }

    /**
     * Every resume reloads accounts on the calling thread, so returning from other screens
     * refreshes the list.
     */
    @Override
    public void onResumeActivity() {
        super.onResumeActivity();
        resumed = true;
        if (!waitingForAddAccountResult) {
            loadAccounts();
        }
    }

    /**
     * Looked up by tag, so a fragment added before recreation is still found; returns null when no
     * wait fragment is attached.
     */
    private WaitFragment getWaitFragment() {
        return (WaitFragment) getSupportFragmentManager().findFragmentByTag(WAIT_FRAGMENT_TAG);
    }

    private int commitWaitFragment(Fragment f, int transition, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().w();
        transaction.O(transition);
        transaction.z(R.id.wait, f, tag);
        return transaction.n();
    }

    /**
     * Reuses an existing wait fragment through updateAccount rather than adding a second one. In
     * both cases it hides the content view; for example, two loader results with no initialized
     * account first add the fragment and then update it.
     */
    private void showWaitFragment(Account addedAccount) {
        WaitFragment waitFragment = getWaitFragment();
        if (waitFragment != null) {
            waitFragment.updateAccount(addedAccount);
        } else {
            // Show wait view
            waitView.setVisibility(View.VISIBLE);
            commitWaitFragment(WaitFragment.newInstance(addedAccount, false),
                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN, WAIT_FRAGMENT_TAG);
        }
        contentView.setVisibility(View.GONE);
    }

    /**
     * Static wrapper used both by the anonymous adapter and by onItemClick to decide whether
     * restriction labels apply.
     */
    public static boolean checkDefaultAccount(MailboxSelectionActivity context) {
        return context.hasDefaultAccount();
    }

    /**
     * True only when the settings repository returns non-null, non-empty account settings.
     */
    private boolean hasDefaultAccount() {
        final AccountSettings accountSettings = AppComponent.get().settingsRepository().getAccountSettings();
        return accountSettings != null && !accountSettings.isEmpty();
    }

    /**
     * Walks the cursor from its first row and appends every row to allAccounts, and initialized
     * rows also to allInitializedAccounts, keeping cursor order. A null or empty cursor leaves
     * both lists unchanged, and the lists are appended to, not cleared. For example, three rows
     * with the second uninitialized give lists of sizes 3 and 2.
     */
    @Keep
    public static void collectAccounts(@Nullable final Cursor cursor,
                                       @NonNull final List<Account> allAccounts,
                                       @NonNull final List<Account> allInitializedAccounts) {
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final Account account = new Account(cursor);
                if (account.isInitialized()) {
                    allInitializedAccounts.add(account);
                }
                allAccounts.add(account);
            } while (cursor.moveToNext());
        }
    }

    public final void loadAccounts() {
        Cursor cursor = getContentResolver().query(
                MailAppProvider.getBaseUri(),
                UIProvider.ACCOUNTS_PROJECTION,
                null, null, null);
        // The finally block closes the cursor whichever branch runs, including when display
        // throws.
        try {
            // This flag selects list-based or cursor-based display. onLoadFinished and onItemClick
            // check the same flag, so adapter items are Account objects in one mode and cursor
            // rows in the other.
            if (AppComponent.get().featureFlags().isEnabled("multiple_managed_account_support")) {
                final List<Account> allAccounts = new ArrayList<>();
                final List<Account> allInitializedAccounts = new ArrayList<>();
                collectAccounts(cursor, allAccounts, allInitializedAccounts);
                showInitializedAccounts(allAccounts, allInitializedAccounts);
            }
            else {
                showMailboxCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Starts the add account flow and marks this screen as waiting for its result.
     */
    public final void startAddAccount() {
        final Intent addAccountIntent = MailAppProvider.getSettingsIntent(this);
        if (addAccountIntent != null) {
            startActivityForResult(addAccountIntent, REQUEST_ADD_ACCOUNT);
        }
        // The flag is set whether or not an intent was returned and started.
        waitingForAddAccountResult = true;
    }

    /**
     * Reached from showInitializedAccounts only in widget mode, when the two initialized accounts
     * satisfy AccountLists.isMixed.
     */
    public final void handleSingleAccount(@NonNull final List<Account> allInitializedAccounts) {
        // Called with exactly two initialized accounts; take the second one.
        waitView.setVisibility(View.GONE);
        returnAccountResult(allInitializedAccounts.get(1));
    }

    /**
     * In widget or shortcut mode, a null or empty cursor starts the add-account flow. In widget
     * mode, one row with no default account is returned directly. Everything else is bound as a
     * list; for example, shortcut mode with one account still shows the list.
     */
    public final void showMailboxCursor(@Nullable final Cursor cursor) {
        final Account defaultAccount = MailAppProvider.getInstance().getDefaultAccount();

        if (createWidget || createShortcut) {
            if (cursor == null || cursor.getCount() == 0) {
                final Intent intent = MailAppProvider.getSettingsIntent(this);
                if (intent != null) {
                    startActivityForResult(intent, REQUEST_ADD_ACCOUNT);
                }
                waitingForAddAccountResult = true;
                return;
            }
            else if (createWidget && cursor.getCount() == 1 && defaultAccount == null) {
                waitView.setVisibility(View.GONE);
                // Account reads the cursor's current row, so the cursor must be positioned on that
                // single row first.
                cursor.moveToFirst();

                returnAccountResult(new Account(cursor));
                return;
            }
        }

        contentView.setVisibility(View.VISIBLE);
        if (resumed) {
            setVisible(true);
        }

        // Flag 0 registers no content observer, so the list reflects the cursor as queried.
        SimpleCursorAdapter cursorAdapter = new SimpleCursorAdapter(this, R.layout.mailbox_item, cursor,
                NAME_PROJECTION, mailboxNameIds, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView title = view.findViewById(R.id.mailbox_name);
                TextView subtitle = view.findViewById(R.id.mailbox_subtitle);

                // getItem returns the adapter's cursor moved to this position, so Account reads
                // the row being drawn.
                final Account account = new Account((Cursor) getItem(position));
                title.setText(account.getDisplayName());
                // Disabled and restricted labels apply only when configuring a widget and default
                // account settings exist.
                if (createWidget && checkDefaultAccount(MailboxSelectionActivity.this)) {
                    if (account.isWidgetDisabled()) {
                        subtitle.setText(getString(R.string.widget_disabled_message));

                        title.setEnabled(false);
                        subtitle.setEnabled(false);
                    } else if (account.isWidgetRestricted() && defaultAccount != null) {
                        subtitle.setText(getString(R.string.widget_restricted_message_legacy,
                                defaultAccount.getDisplayName()));

                        // With exactly two rows, a restricted account is greyed out; with any
                        // other count it stays enabled. onItemClick ignores clicks using the same
                        // count test.
                        if (getCount() == 2) {
                            title.setEnabled(false);
                            subtitle.setEnabled(false);
                        } else {
                            // Enabled state is reset on every branch because recycled views may
                            // still carry the disabled state of an earlier row.
                            title.setEnabled(true);
                            subtitle.setEnabled(true);
                        }
                    } else {
                        title.setEnabled(true);
                        subtitle.setEnabled(true);
                    }
                } else {
                    title.setEnabled(true);
                    subtitle.setEnabled(true);
                }
                return view;
            }
        };
        this.adapter = cursorAdapter;
        listView.setAdapter(cursorAdapter);
    }

    /**
     * Only initialized accounts are listed; allAccounts only decides whether any account exists.
     * For example, an empty allAccounts starts add-account, and two mixed initialized accounts in
     * widget mode return the second without showing a list.
     */
    public final void showInitializedAccounts(@NonNull final List<Account> allAccounts,
                                         @NonNull final List<Account> allInitializedAccounts) {
        if (createWidget || createShortcut) {
            if (allAccounts.isEmpty()) {
                startAddAccount();
                return;
            } else if (createWidget) {
                final int numInitialzed = allInitializedAccounts.size();
                if (numInitialzed == 2) {
                    if (AccountLists.isMixed(allInitializedAccounts)) {
                        handleSingleAccount(allInitializedAccounts);
                        return;
                    }
                }
            }
        }
        contentView.setVisibility(View.VISIBLE);
        showAccountList(allInitializedAccounts);
    }

    public final void showAccountList(@NonNull final List<Account> allInitializedAccounts) {
        final MailboxSelectionAdapter accountAdapter =
                new MailboxSelectionAdapter(this, R.layout.mailbox_item, R.id.mailbox_name,
                        allInitializedAccounts, createWidget);
        adapter = accountAdapter;
        listView.setAdapter(accountAdapter);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case 0:
                return new CursorLoader(this, MailAppProvider.getBaseUri(),
                        UIProvider.ACCOUNTS_PROJECTION, null, null, null);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or empty result does nothing, leaving the loader running and the wait fragment
        // shown until a later load brings rows.
        if (data != null && data.moveToFirst()) {
            final List<Account> allAccounts = new ArrayList<>();
            final List<Account> allInitializedAccounts = new ArrayList<>();
            collectAccounts(data, allAccounts, allInitializedAccounts);
            if (allInitializedAccounts.size() > 0) {
                // At least one initialized account: stop waiting and stop the loader.
                waitView.setVisibility(View.GONE);
                // Destroying loader 0 stops further loads once an initialized account has arrived.
                getSupportLoaderManager().destroyLoader(0);
            } else {
                // No initialized account yet, so keep showing the wait fragment.
                showWaitFragment(allAccounts.size() > 0 ? allAccounts.get(0) : null);
                return;
            }

            contentView.setVisibility(View.VISIBLE);

            if (AppComponent.get().featureFlags().isEnabled("multiple_managed_account_support")) {
                showInitializedAccounts(allAccounts, allInitializedAccounts);
            }
            else {
                showMailboxCursor(data);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * A non-OK result finishes with the canceled result set in onCreateActivity. An OK result
     * starts loader 0 and shows the wait fragment. waitingForAddAccountResult stays true, so
     * resumes keep skipping the direct query while the loader drives the screen.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_ADD_ACCOUNT:
                if (resultCode != Activity.RESULT_OK) {
                    // Leave this screen if no account was added
                    finish();
                } else {
                    getSupportLoaderManager().initLoader(0, null, this);
                    showWaitFragment(null);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        waitingForAddAccountResult = false;
        // While the wait fragment is shown, leave the activity directly
        if (getWaitFragment() != null) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancel button reaffirms the canceled result before leaving.
            case R.id.first_button:
                setResult(RESULT_CANCELED_CODE);
                finish();
                break;
        }
    }

    /**
     * Under the flag the item is an Account; otherwise it is the cursor row, and clicks on rows
     * greyed out in getView are ignored by the same conditions.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Account account;
        if (AppComponent.get().featureFlags().isEnabled("multiple_managed_account_support")) {
            account = (Account) adapter.getItem(position);
        }
        else {
            final Cursor cursor = (Cursor) adapter.getItem(position);
            account = new Account(cursor);
            if (createWidget && checkDefaultAccount(this) && (account.isWidgetDisabled()
                    || (account.isWidgetRestricted() && adapter.getCount() == 2))) {
                return;
            }
        }

        returnAccountResult(account);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so later getIntent calls return the newest one.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(KEY_CREATE_SHORTCUT, createShortcut);
        outState.putBoolean(KEY_CREATE_WIDGET, createWidget);
        if (widgetId != 0) {
            outState.putInt(KEY_WIDGET_ID, widgetId);
        }
        outState.putBoolean(KEY_WAITING_FOR_ADD_ACCOUNT, waitingForAddAccountResult);
    }

    public final void restoreSavedState(Bundle savedState) {
        if (savedState.containsKey(KEY_CREATE_SHORTCUT)) {
            createShortcut = savedState.getBoolean(KEY_CREATE_SHORTCUT);
        }
        if (savedState.containsKey(KEY_CREATE_WIDGET)) {
            createWidget = savedState.getBoolean(KEY_CREATE_WIDGET);
        }
        if (savedState.containsKey(KEY_WIDGET_ID)) {
            widgetId = savedState.getInt(KEY_WIDGET_ID);
        }
        if (savedState.containsKey(KEY_WAITING_FOR_ADD_ACCOUNT)) {
            waitingForAddAccountResult = savedState.getBoolean(KEY_WAITING_FOR_ADD_ACCOUNT);
        }
    }

    /**
     * Outside shortcut and widget mode it just finishes with the result already set. Otherwise it
     * starts the folder screen and finishes this one.
     */
    public final void returnAccountResult(final Account account) {
        if (!createShortcut && !createWidget) {
            finish();
        } else {
            final Intent selectIntent = new Intent(this, getFolderSelectionClass());

            // Hand the chosen account on to the folder selection screen.
            int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_FORWARD_RESULT;
            selectIntent.setFlags(flags);

            // When both modes are set, the shortcut action takes precedence; the widget id extra
            // is still added whenever createWidget is true.
            final String action = createShortcut ?
                    Intent.ACTION_CREATE_SHORTCUT : AppWidgetManager.ACTION_APPWIDGET_CONFIGURE;

            selectIntent.setAction(action);
            if (createWidget) {
                selectIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            }
            selectIntent.putExtra("account-shortcut", account);
            startActivity(selectIntent);
            finish();
        }
    }
}
