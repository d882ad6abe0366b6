/*
 * Hosts the mailbox settings screens in one fragment container. It switches between a placeholder
 * menu, a visible-mailboxes editor, a custom mailbox list and an add/edit form. On creation it
 * reads the account from the intent extras and the folder list URI from the intent data, and
 * finishes if either is missing. Otherwise it starts two loaders: one counts the primary account's
 * custom mailboxes to set up the placeholder, and the other builds a map from folder URI to name
 * across all accounts. Fragment callbacks set the activity result to RESULT_CHANGED once anything
 * changes and keep the mailbox count in step. Back presses pop the fragment back stack before they
 * leave the activity.
 */
package com.jalvidor.unified.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import annotation2.Keep2;
import annotation2.NonNull2;

import androidx.activity.OnBackPressedCallback;
import app.di4.AppComponent;
import app.extensions.EdgeToEdgeExtKt;
import app.lifecycle.AccountLists;
import androidx.loader.app.LoaderManager;
import logging.LogUtils;
import com.jalvidor.unified.providers.CustomMailbox;
import app.archive.Pair2;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.unified.browse.AddEditCustomMailboxView;
import com.jalvidor.unified.browse.CustomMailboxListEditView;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.UIProvider;

import java.util.HashMap;

import workspace.intelligence.ExceptionRecorder;

public class EditMailboxesActivity extends AnalyticsActivity implements EditMailboxesFragment.MailboxSelectionListener,
        AddDeleteCustomMailboxesFragment.CustomMailboxListener, AccountProvider {
    public static final int REQUEST_CODE_EDIT = 153;
    /**
     * Result code that is set as soon as any edit happens; isChanged keeps a later RESULT_OK from
     * replacing it.
     */
    public static final int RESULT_CHANGED = 1001;
    public static final String EXTRA_ACCOUNT = "Account";
    public static final String LOG_TAG23 = LogTags.prefixTag("EditMailboxes");
    /**
     * Built once by showPlaceholder and reused after that; updatePlaceholderVisibility calls it
     * directly, so it expects this field to be set.
     */
    public EditMailboxesFragment placeholderFragment;
    public Account account;
    public Uri folderListUri;
    /**
     * Empty until FolderMapLoader delivers, then replaced as a whole, so getNameFromUri returns
     * null for every URI before the load finishes.
     */
    public HashMap<Uri, String> folderNames = new HashMap<>();
    /**
     * Null until the folder map loader delivers its result.
     */
    public Account[] accounts;
    /**
     * Becomes true on the first change and is never reset here; onStayOpen and onCancelled check
     * it so that RESULT_CHANGED survives later RESULT_OK calls.
     */
    public boolean isChanged;
    /**
     * Set from the cursor row count when the count loader finishes, then adjusted by the create
     * and update callbacks.
     */
    public int mailboxCount = 0;
    @Keep2
    public ExceptionRecorder analytics = AppComponent.get().exceptionRecorder();

    @Keep2
    public MailboxListEditFragment visibleMailboxesFragment;
    @Keep2
    public Toolbar toolbar;
    @Keep2
    public MenuItem doneMenuItem;
    @Keep2
    public AddDeleteCustomMailboxesFragment customMailboxListFragment;
    @Keep2
    public AddEditCustomMailboxFragment customMailboxFragment;

    /**
     * Callback for the visible-mailboxes editor: closing it or clicking a folder counts as a
     * change, while staying open only reports RESULT_OK if nothing has changed yet.
     */
    public CustomMailboxListEditView.EditCallback visibleMailboxesListener = new CustomMailboxListEditView.EditCallback() {
        @Override
        public void onStayOpen() {
            if (!isChanged) {
                setResult(Activity.RESULT_OK);
            }
        }

        @Override
        public void onClose() {
            setResult(RESULT_CHANGED);
            isChanged = true;
        }

        @Override
        public void onFolderClicked(Uri folderUri) {
            setResult(RESULT_CHANGED);
            isChanged = true;
        }
    };

    @Keep2
    public AddEditCustomMailboxView.Callback customMailboxListener = new AddEditCustomMailboxView.Callback() {
        @Override
        public void onCancelled() {
            if (!isChanged) {
                setResult(Activity.RESULT_OK);
            }
            // Pops only while the form is showing, so a cancel while the list fragment is on top
            // does not navigate back.
            if (customMailboxFragment != null && customMailboxFragment.isVisible()) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        }

        @Override
        public void onMailboxCreated(Uri uri) {
            setResult(RESULT_CHANGED);
            isChanged = true;

            if (customMailboxFragment != null && customMailboxFragment.isVisible()) {
                getOnBackPressedDispatcher().onBackPressed();
            }

            // For example, a count of 0 becomes 1 and the placeholder is told that custom
            // mailboxes are present.
            int newMailBoxCount = mailboxCount + 1;
            mailboxCount = newMailBoxCount;
            updatePlaceholderVisibility(newMailBoxCount);

        }

        @Override
        public void onMailboxUpdated(Uri uri, boolean shouldHideDialog) {
            setResult(RESULT_CHANGED);
            isChanged = true;

            // This path navigates back only when the caller asks for it, without checking which
            // fragment is visible.
            if(shouldHideDialog){
                getOnBackPressedDispatcher().onBackPressed();
            }

            // Decrements the count: from 1 it reaches 0, and the placeholder is marked as having
            // no custom mailboxes.
            int newMailBoxCount = mailboxCount - 1;
            mailboxCount = newMailBoxCount;
            updatePlaceholderVisibility(newMailBoxCount);
        }

        @Override
        public void onEditCompleted() {
            setResult(RESULT_CHANGED);
            isChanged = true;

            if (customMailboxFragment != null && customMailboxFragment.isVisible()) {
                getOnBackPressedDispatcher().onBackPressed();
            }

            // Leaves the count as it is but pushes the current value to the placeholder again.
            updatePlaceholderVisibility(mailboxCount);
        }
    };

    @Keep2
    public final AddEditCustomMailboxView.CustomMailboxCallback analyticsListener = new AddEditCustomMailboxView.CustomMailboxCallback() {
        @Override
        public void cancel() {
            analytics.cancelFlow("Create folder");
        }

        @Override
        public void onSaveStarted() {
            analytics.beginFlow("Create folder");
        }

        @Override
        public void onSaveFailed() {
            analytics.failFlow("Create folder");
        }

        @Override
        public void end() {
           analytics.endFlow("Create folder");
        }
    };

    /**
     * Changes the Done item only when its state differs; it uses doneMenuItem, so the options menu
     * must already be created.
     */
    public AddEditCustomMailboxView.DoneButtonListener doneMenuToggleListener = new AddEditCustomMailboxView.DoneButtonListener() {
        @Override
        public void disableDoneButton() {
            if (doneMenuItem.isEnabled()) {
                doneMenuItem.setEnabled(false);
            }
        }

        @Override
        public void enableDoneButton() {
            if (!doneMenuItem.isEnabled()) {
                doneMenuItem.setEnabled(true);
            }
        }
    };


    @Override
    public void onCreateSecure(Bundle savedInstanceState) {
        // readAccountExtra must run before initViews, because initViews treats a null account as
        // fatal; the back handler is registered even when initViews has called finish.
        super.onCreateSecure(savedInstanceState);
        setContentView(R.layout.activity_edit_mailbox);
        readAccountExtra();
        initViews();
        initBackPressHandler();
    }

    private void initViews() {
        // createIntent stores the folder list URI as the intent data.
        folderListUri = getIntent().getData();
        toolbar = findViewById(R.id.tool_bar);
        EdgeToEdgeExtKt.applyVerticalPadding(toolbar, true, true, false); // consumeInsets: the extension's default
        toolbar.setTitle(R.string.mailbox_settings);
        // The check comes after the toolbar setup, and the return skips the loaders, so nothing
        // loads for an activity that is finishing.
        if (account == null || folderListUri == null) {
            LogUtils.error(LOG_TAG23, "Account is null or folderListUri is null");
            finish();
            return;
        }
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setElevation(0.0f);
        setSupportActionBar(toolbar);

        //Loading Mailbox cursor for placeholder visibility
        getSupportLoaderManager().initLoader(1, null, new MailboxCountLoaderCallbacks()).forceLoad();
        // FolderMapLoader does not override onStartLoading, so forceLoad is what starts its
        // background work.
        getSupportLoaderManager().initLoader(0, null, new FolderMapLoaderCallbacks()).forceLoad();
        CustomMailboxItemView.resetLayoutCache();
    }

    private void initBackPressHandler() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // With fragments stacked, back pops one level: it first dismisses the list's
                // snackbar and refreshes the visible-mailboxes editor, then hides Done.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    if (customMailboxListFragment != null && customMailboxListFragment.isVisible()) {
                        customMailboxListFragment.dismissSnackbarIfShown();
                    }

                    if (visibleMailboxesFragment != null && visibleMailboxesFragment.isVisible()) {
                        visibleMailboxesFragment.refresh();
                    }
                    getSupportFragmentManager().popBackStack();
                    doneMenuItem.setVisible(false);
                } else {
                    // Disabling this callback before dispatching again lets the default handling
                    // finish the activity; without it the dispatch would land back in this same
                    // callback.
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                }

                // popBackStack runs asynchronously, so the count still includes the entry being
                // popped; a count of 1 means the screen returns to the placeholder, and the title
                // is reset.
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    toolbar.setTitle(R.string.mailbox_settings);
                }
            }
        });
    }

    /**
     * Counts the rows of the primary account's custom mailbox table, not the rows of the account
     * passed in the intent.
     */
    public class MailboxCountLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Account primaryAccount = MailAppProvider.getInstance().getPrimaryAccount();
            // With no primary account there is no loader, so the count stays as it was and the
            // placeholder is not shown from this path.
            if (primaryAccount == null) {
                return null;
            }

            // Only _id is projected, because only the number of rows is used.
            return new CursorLoader(getApplicationContext(), primaryAccount.customMailboxesUri,
                    new String[]{"_id"}, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            try {
                // An empty cursor fails moveToFirst, so the count falls to 0, the same as a null
                // cursor.
                if (data != null && data.moveToFirst()) {
                    mailboxCount = data.getCount();
                } else {
                    mailboxCount = 0;
                }
            } finally {
                if (data != null) {
                    data.close();
                }
            }

            // For example, a count of 3 passes true, and 0 passes false.
            showPlaceholder(mailboxCount > 0);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Ignored
        }

    }

    public class FolderMapLoaderCallbacks implements LoaderManager.LoaderCallbacks<Pair2<Account[], HashMap<Uri, String>>> {
        @Override
        public Loader<Pair2<Account[], HashMap<Uri, String>>> onCreateLoader(int id, Bundle args) {
            return new FolderMapLoader(getApplicationContext());
        }

        @Override
        public void onLoadFinished(Loader<Pair2<Account[], HashMap<Uri, String>>> loader, Pair2<Account[], HashMap<Uri, String>> data) {
            // Both fields are replaced together with the loader's result.
            folderNames = data.second;
            accounts = data.first;
        }

        @Override
        public void onLoaderReset(Loader<Pair2<Account[], HashMap<Uri, String>>> loader) {
            //Ignored
        }

    }

    /**
     * Runs off the main thread. It queries each account's folder list and maps each folder's full
     * URI to its name; if a URI appears twice, the later row overwrites the earlier one.
     */
    public static class FolderMapLoader extends AsyncTaskLoader<Pair2<Account[], HashMap<Uri, String>>> {
        public FolderMapLoader(Context context) {
            super(context);
        }

        @Override
        public Pair2<Account[], HashMap<Uri, String>> loadInBackground() {
            HashMap<Uri, String> folderNames = new HashMap<>();
            Account[] accounts = AccountLists.getAccounts(getContext()).toArray(new Account[0]);

            // With no accounts, it returns the empty array and the empty map without running any
            // query.
            if (accounts.length == 0) {
                return new Pair2<>(accounts, folderNames);
            }

            for (Account account : accounts) {
                Cursor cursor = getContext().getContentResolver().query(account.folderListUri, UIProvider.FOLDERS_PROJECTION, null, null, null);

                // Accounts whose query returns a null cursor are skipped.
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            Folder folder = new Folder(cursor);

                            folderNames.put(folder.folderUri.fullUri, folder.name);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }

            return new Pair2<>(accounts, folderNames);
        }
    }

    /**
     * Builds the launch intent that readAccountExtra and initViews expect: the folder URI as data
     * and the account under EXTRA_ACCOUNT.
     */
    public static
    @NonNull2
    Intent createIntent(@NonNull2 final Context context,
                              @NonNull2 final Uri folderURI,
                              @NonNull2 final Account account) {
        final Intent intent = new Intent(context, EditMailboxesActivity.class);
        intent.setData(folderURI);

        final Bundle extras = new Bundle();
        extras.putParcelable(EXTRA_ACCOUNT, account);
        intent.putExtras(extras);

        return intent;
    }

    @Override
    public void onAddCustomMailbox() {
        showNewCustomMailbox();
    }

    @Override
    public boolean requiresWatermark() {
        return true;
    }

    @Override
    public String getNameFromUri(Uri folderUri) {
        return folderNames.get(folderUri);
    }

    @Override
    public boolean usesCustomTheme() {
        return true;
    }

    @Override
    public Account getAccount() {
        return account;
    }

    @Override
    public Account[] getAccounts() {
        return accounts;
    }

    @Override
    public void onMailboxSelected(String mailboxType) {
        // "Default" opens the visible-mailboxes editor and "Create" opens a new form; any other
        // value, including null, opens the custom mailbox list.
        if ("Default".equals(mailboxType)) {
            showVisibleMailboxes();
        } else if ("Create".equals(mailboxType)) {
            showNewCustomMailbox();
        } else {
            showCustomMailboxList();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.right_done_menu, menu);
        // The first item of right_done_menu becomes Done; the listeners, the back handler and the
        // show methods all use this field.
        doneMenuItem = menu.getItem(0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // Done asks the current form to commit, and the outcome comes back through
            // customMailboxListener.
            customMailboxFragment.commitChanges();
        } else if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }

        // Both handled items still fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Keep2
    public void showNewCustomMailbox() {
        customMailboxFragment = AddEditCustomMailboxFragment.newInstance();
        customMailboxFragment.setCallback2(customMailboxListener);
        customMailboxFragment.setUserFlowCallback(analyticsListener);
        customMailboxFragment.setDoneButtonListener(doneMenuToggleListener);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,customMailboxFragment)
                .addToBackStack(null).commit();
        toolbar.setTitle(R.string.custom_mailboxes);
        doneMenuItem.setVisible(true);
    }

    @Override
    public void onEditCustomMailbox(CustomMailbox mailbox) {
        showEditCustomMailbox(mailbox);
    }

    @Keep2
    public void showEditCustomMailbox(CustomMailbox mailbox) {
        customMailboxFragment = AddEditCustomMailboxFragment.newInstanceWithMailbox(mailbox);
        customMailboxFragment.setCallback2(customMailboxListener);
        customMailboxFragment.setUserFlowCallback(analyticsListener);
        customMailboxFragment.setDoneButtonListener(doneMenuToggleListener);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,customMailboxFragment).addToBackStack(null).commit();
        toolbar.setTitle(R.string.custom_mailboxes);
        doneMenuItem.setVisible(true);
    }

    public final void readAccountExtra() {
        Bundle extras = getIntent().getExtras();

        // The account stays null when the extra is missing, and initViews then finishes the
        // activity.
        if (extras != null && extras.containsKey(EXTRA_ACCOUNT)) {
            account = (Account) extras.get(EXTRA_ACCOUNT);
        }
    }

    @Keep2
    public void showCustomMailboxList() {
        customMailboxListFragment = new AddDeleteCustomMailboxesFragment();
        customMailboxListFragment.setConfirmSendCallback(customMailboxListener);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,customMailboxListFragment)
                .addToBackStack(null).commit();
        toolbar.setTitle(R.string.custom_mailboxes);
    }

    @Keep2
    public boolean showPlaceholder(boolean hasCustomMailboxes) {
        // Does nothing and returns false if the container already holds a fragment, for example
        // when the user has navigated on before the count loader finished.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return false;
        }

        if (placeholderFragment == null) {
            // hasCustomMailboxes only matters when the fragment is first built; later counts reach
            // it through updatePlaceholderVisibility.
            placeholderFragment = EditMailboxesFragment.newInstance(hasCustomMailboxes);
            placeholderFragment.setListener(this);
        }

        // The placeholder is not put on the back stack, so back from it leaves the activity;
        // commitAllowingStateLoss lets a late loader callback commit after the state has been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,placeholderFragment).commitAllowingStateLoss();

        return true;
    }

    @Keep2
    public void showVisibleMailboxes() {
        // A fresh editor is created each time and put on the back stack; the back handler
        // refreshes it while it is visible.
        visibleMailboxesFragment = new MailboxListEditFragment();
        visibleMailboxesFragment.setDefaultMailboxesCallback(visibleMailboxesListener);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,visibleMailboxesFragment)
                .addToBackStack(null).commit();
        toolbar.setTitle(R.string.visible_mailboxes);
    }

    @Override
    public Uri getBaseUri() {
        return folderListUri;
    }

    public final void updatePlaceholderVisibility(int mailboxCount) {
        // Only exactly 0 counts as absent; any other value, including a negative one, counts as
        // present.
        if (mailboxCount == 0) {
            placeholderFragment.setCustomMailboxesAbsent(true);
        } else {
            placeholderFragment.setCustomMailboxesAbsent(false);
        }
    }
}
