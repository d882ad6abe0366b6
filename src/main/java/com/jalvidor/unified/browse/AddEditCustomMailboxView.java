/*
 * Lets the user create or edit a custom mailbox by naming it, choosing background sync and picking
 * folders from every non-combined account. setAccountDetails starts LoadItemsTask, which queries
 * each account's folder list off the main thread and builds header and folder items; onPostExecute
 * installs a MailboxListAdapter. The done button is enabled or disabled through DoneButtonListener
 * from the name text and the folder selection. saveMailbox checks the form, builds a CustomMailbox
 * and runs SaveMailboxTask on the app task runner, which inserts or updates through the account's
 * customMailboxesUri, then reports to Callback and CustomMailboxCallback. setCustomMailbox should
 * come before setAccountDetails, since the background load reads customMailbox to preselect
 * folders.
 */
package com.jalvidor.unified.browse;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.ui.CustomMailboxItemView;
import app.archive.ProviderQueries;
import app.di4.AppComponent;
import logging.LogUtils;
import com.jalvidor.unified.providers.CustomMailbox;
import app.task.FullCallback;
import app.lifecycle.UiUtils;
import v.k1_2;
import v.n0_2;
import v.p0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class AddEditCustomMailboxView extends CustomMailboxBase {

    public static final String LOG_TAG = LogTag.getLogTag() + "/Email";

    /**
     * saveMailbox reports onMailboxCreated after a successful create, onEditCompleted after a
     * successful edit, and onCancelled on failure or when both name and folders are empty.
     */
    public interface Callback {
        void onMailboxCreated(Uri uri);
        void onMailboxUpdated(Uri newUri, boolean successful);
        void onEditCompleted();
        void onCancelled();
    }

    /**
     * Interface used for updating the state of the done button.
     */
    public interface DoneButtonListener {
        void enableDoneButton();
        void disableDoneButton();
    }

    /**
     * Callbacks for the steps of saving a custom mailbox.
     */
    public interface CustomMailboxCallback {
        /**
         * saveMailbox calls onSaveStarted first, then cancel, onSaveFailed or end; when folders
         * are selected but the name is empty, nothing follows onSaveStarted. This callback is used
         * without a null check, so it must be set before saveMailbox.
         */
        void cancel();
        void onSaveStarted();
        void onSaveFailed();
        void end();
    }

    /**
     * Item types returned by getItemType and used as adapter view types; adapter view types must
     * lie in 0 to count minus 1, and TYPE_HEADER 0 and TYPE_FOLDER 1 fit a count of 2.
     */
    public @interface ViewType {
        int TYPE_HEADER = 0;
        int TYPE_FOLDER = 1;
        int TYPE_COUNT = 2;
    }

    // Views that we need to have a reference to
    @k1_2
    public EditText folderNameEdit;
    public ListView listView;
    @k1_2
    public SwitchCompat backgroundSyncSwitch;

    @k1_2
    public DoneButtonListener doneButtonListener;

    @k1_2
    public CustomMailboxCallback userFlowCallback;

    public Callback callback;

    public CustomMailbox customMailbox;

    public LoadItemsTask loadTask;

    public enum Mode {
        CREATE, EDIT
    }

    /**
     * Stays CREATE until setCustomMailbox receives a non-null mailbox and is reset in
     * onDetachedFromWindow; the save code and the save task read it when they run.
     */
    @k1_2
    public Mode mode = Mode.CREATE;

    public AddEditCustomMailboxView(Context context) {
        super(context);
    }


    public AddEditCustomMailboxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Marks the last item of the list when it is a folder item.
     */
    @k1_2
    public static void setLastItem(@n0_2 List<MailboxItem> items) {
        // An empty list marks nothing, and only MailboxItemBase items are marked, so a trailing
        // header is not. Called after each account: with folders a1, a2 under A and b1 under B, a2
        // is marked after A and b1 after B; an account with no folders ends on its header, so
        // nothing more is marked.
        if (items.size() > 0) {
            final MailboxItem lastItem = items.get(items.size() - 1);
            if (lastItem instanceof MailboxItemBase) {
                ((MailboxItemBase) lastItem).setLastItem2(true);
            }
        }
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @k1_2
    public static final class HeaderItem implements MailboxItem {
        public final String headerName;

        public HeaderItem(final String headerName) {
            this.headerName = headerName;
        }

        @Override
        @ViewType
        public int getItemType() {
            return ViewType.TYPE_HEADER;
        }

        @Override
        public Folder getFolder() {
            return null;
        }

        @SuppressLint("WrongViewCast")
        @Override
        public View getView3(final Context context, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            // Inflates the row once, keeps its TextView in the tag and reuses it when the list
            // recycles the view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.add_custom_mailbox_row_header, parent,
                        false);
                holder = new HeaderViewHolder();
                holder.titleView = (TextView) convertView.findViewById(com.ws1.wha.R.id.header);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            holder.titleView.setText(headerName);
            return convertView;
        }

        public static class HeaderViewHolder {
            public TextView titleView;
        }
    }

    @k1_2
    public class MailboxListAdapter extends MailboxAdapter {

        public MailboxListAdapter(Context context, List<MailboxItem> data,
                                  List<Uri> selectedUris) {
            super(context, data, selectedUris);
        }

        @Override
        public int getItemViewType(int position) {
            return ((MailboxItem) getItem(position)).getItemType();
        }

        @Override
        @ViewType
        public int getViewTypeCount() {
            // Two view types, matching TYPE_HEADER and TYPE_FOLDER.
            return 2;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows cannot be clicked, and a position with no item is treated as disabled
            // too.
            return getItem(position) != null && ((MailboxItem) getItem(position)).getItemType() != ViewType.TYPE_HEADER;
        }

        @Override
        public void setFolderSelected(CustomMailboxItemView folderItem, boolean
                selected) {
            super.setFolderSelected(folderItem, selected);
            boolean hasFolderName = folderNameEdit.getText() != null &&
                    !TextUtils.isEmpty(folderNameEdit.getText().toString());

            // Selecting a folder while the name is blank copies the folder's name, for example
            // "Inbox"; clearing the last selection empties the name even if the user typed it.
            // Either setText also triggers the TextWatcher below.
            if (selected && !hasFolderName) {
                folderNameEdit.setText(folderItem.folderName);
            } else if (!selected && getSelectedFolderUris().isEmpty() && hasFolderName) {
                folderNameEdit.setText("");
            }

            // This listener is called without a null check, so it must be set before the user
            // selects folders.
            if(getSelectedFolderUris().isEmpty()) {
                doneButtonListener.disableDoneButton();
            } else {
                doneButtonListener.enableDoneButton();
            }
        }
    }

    @k1_2
    public final class FolderItem extends MailboxItemBase {
        public FolderItem(final long id, final Folder folder, final boolean selected) {
            super(id, folder, selected);
        }

        @Override
        @ViewType
        public int getItemType() {
            return ViewType.TYPE_FOLDER;
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Inflated with no parent and attached only as the list's header view, before
        // LoadItemsTask sets the adapter.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.add_custom_mailbox_header, null);

        folderNameEdit = (EditText) headerView.findViewById(R.id.folder_name);
        folderNameEdit.getBackground().setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.edittext_underline_color), PorterDuff.Mode.SRC_IN);

        backgroundSyncSwitch = (SwitchCompat) headerView.findViewById(R.id.background_sync);
        // Sync defaults to on; setCustomMailbox overwrites it in EDIT mode.
        backgroundSyncSwitch.setChecked(true);

        listView = (ListView) findViewById(android.R.id.list);
        listView.addHeaderView(headerView);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //Hide the keyboard when the user scrolls
                UiUtils.hideKeyboard(getContext(), folderNameEdit);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        folderNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (doneButtonListener != null) {
                    // An empty name always disables; a non-empty name enables only once the
                    // adapter exists and has at least one selected folder.
                    if (TextUtils.isEmpty(s)) {
                        doneButtonListener.disableDoneButton();
                    } else if (adapter != null && !adapter.getSelectedFolderUris().isEmpty()) {
                        doneButtonListener.enableDoneButton();
                    } else {
                        doneButtonListener.disableDoneButton();
                    }
                }
            }
        });
    }

    public void setAccountDetails(@n0_2 Account account, @n0_2 Account[] accounts) {
        this.account = account;
        this.accounts = accounts;

        //Load all of the items
        loadTask = new LoadItemsTask();
        // The thread pool executor runs the load without queuing behind other AsyncTasks on the
        // serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setCallback(final Callback callback) {
        this.callback = callback;
    }

    /**
     * Requires onFinishInflate to have run, since it writes to the header's views; a null mailbox
     * leaves CREATE mode.
     */
    public void setCustomMailbox(final CustomMailbox customMailbox) {
        if (customMailbox != null) {
            mode = Mode.EDIT;
            this.customMailbox = customMailbox;

            folderNameEdit.setText(customMailbox.getFolderName());
            backgroundSyncSwitch.setChecked(customMailbox.isSyncEnabled());
        }
    }

    public void saveMailbox() {
        userFlowCallback.onSaveStarted();

        if (adapter == null) {
            userFlowCallback.cancel();
            return;
        }

        // A null text is treated as an empty name.
        String folderName = (folderNameEdit.getText() != null) ? folderNameEdit.getText().toString() : "";
        final boolean backgroundSync = backgroundSyncSwitch.isChecked();
        Set selectedUris = adapter.getSelectedFolderUris();

        // Selected folders with a name save; no folders with a name show a toast and cancel;
        // neither folders nor name disable done, report onCancelled and cancel.
        if (!selectedUris.isEmpty() && !TextUtils.isEmpty(folderName)) {
            UiUtils.hideKeyboard(getContext(), folderNameEdit);
            final CustomMailbox newMailbox;
            switch (mode) {
                case CREATE: {
                    // The URI is null because the provider assigns it on insert.
                    newMailbox = new CustomMailbox(null, folderName, backgroundSync,
                            1, new ArrayList<>(selectedUris));
                    break;
                }
                case EDIT: {
                    // EDIT keeps the stored mailbox's URI so SaveMailboxTask can take its row id;
                    // the fourth argument is 1 or 0 from the stored mailbox's sync state, not from
                    // the switch.
                    newMailbox = new CustomMailbox(
                            customMailbox.getFolderUri(),
                            folderName,
                            backgroundSync,
                            customMailbox.isSyncEnabled() ? 1 : 0,
                            new ArrayList<>(selectedUris));
                    break;
                }
                default: {
                    LogUtils.wtf(LOG_TAG, "An unsupported mode (%d) is being used",
                            mode.ordinal());

                    userFlowCallback.onSaveFailed();
                    return;
                }
            }

            if (doneButtonListener != null) {
                // Disabled while the task runs, so a second tap cannot submit the same save again.
                doneButtonListener.disableDoneButton();
            }

            AppComponent.get().getTaskRunner()
                    .submitCallable(0, new SaveMailboxTask(newMailbox))
                    .addCallback(new FullCallback<CustomMailbox>() {
                @Override
                public void onSuccess(CustomMailbox result) {
                    customMailbox = newMailbox;

                    if (callback != null) {
                        if (mode == Mode.CREATE) {
                            callback.onMailboxCreated(newMailbox.getFolderUri());
                        } else if (mode == Mode.EDIT) {
                            callback.onEditCompleted();
                        }
                    }

                    userFlowCallback.end();
                }

                @Override
                public void onFailure(Exception error) {
                    LogUtils.error(LOG_TAG, error, "Failed to create or edit custom mailbox");

                    String failedText = mode == Mode.CREATE ? "create" : "edit";
                    // The toast is shown only while this window has focus.
                    if (hasWindowFocus()) {
                        Toast.makeText(context,"Failed to " + failedText + " custom mailbox", Toast.LENGTH_SHORT).show();
                    }

                    if (callback != null) {
                        callback.onCancelled();
                    }

                    userFlowCallback.onSaveFailed();
                }
            });
        } else if (selectedUris.isEmpty() && !TextUtils.isEmpty(folderName)) {
            Toast.makeText(context, context.getString(R.string.custom_mailbox_error_no_selected_folders), Toast.LENGTH_SHORT).show();
            userFlowCallback.cancel();
        } else if (selectedUris.isEmpty() && TextUtils.isEmpty(folderName)) {
            if (doneButtonListener != null) {
                doneButtonListener.disableDoneButton();
            }

            if (callback != null) {
                callback.onCancelled();
            }

            userFlowCallback.cancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels a pending load and drops the adapter, mailbox and mode, so a reused view starts
        // again as a fresh CREATE.
        ProviderQueries.cancel(loadTask);
        loadTask = null;

        listView.setAdapter(null);

        adapter = null;

        customMailbox = null;

        mode = Mode.CREATE;

        super.onDetachedFromWindow();
    }

    public void setOnDoneButtonUpdateListener(@p0_2 DoneButtonListener onDoneButtonUpdateListener) {
        this.doneButtonListener = onDoneButtonUpdateListener;
    }

    public void setUserFlowCallback(final CustomMailboxCallback customMailboxCallback) {
        userFlowCallback = customMailboxCallback;
    }

    /**
     * Returns a List of MailboxItem objects for the given Account
     */
    public class LoadItemsTask extends AsyncTask<Void, Void, List<MailboxItem>> {
        public List<Uri> selectedUris;

        @Override
        public List<MailboxItem> doInBackground(Void... params) {
            // A null result makes onPostExecute build an adapter but return before placing it in
            // the list.
            if(accounts == null || accounts.length == 0) {
                return null;
            }

            List<MailboxItem> items = new ArrayList<>();

            //No custom mailbox means a new mailbox is being created
            selectedUris = (customMailbox != null) ? customMailbox.getIncludedFolderUris() : null;
            //We don't consider combined accounts here
            for(Account account : accounts) {
                if(!account.isCombinedAccount()) {
                    // Every non-combined account gets a header, even when its cursor is null or
                    // has no rows.
                    items.add(new HeaderItem(account.getDisplayName()));
                    Cursor c = context.getContentResolver().query(account.folderListUri,
                            UIProvider.FOLDERS_PROJECTION, null, null, null);

                    if (c != null) {
                        try {
                            while (c.moveToNext()) {
                                Folder folder = new Folder(c);

                                // A folder is preselected when its URI is among the edited
                                // mailbox's included folder URIs.
                                boolean match = (selectedUris != null) && selectedUris.contains(folder.folderUri.uri);

                                items.add(new FolderItem(folder.id, folder, match));
                            }
                        } finally {
                            // The cursor is closed even if building a Folder throws, and the last
                            // item is marked after each account.
                            c.close();
                            setLastItem(items);
                        }
                    }
                }
            }

            LogUtils.v(LOG_TAG, "Returning items:" + items.size());
            return items;
        }

        /**
         * In EDIT mode a switch change re-enables done when a name and a selection exist; in
         * CREATE mode the switch does not affect the button.
         */
        public final void onSwitchChanged(final CompoundButton view, final boolean checked) {
            if (mode == Mode.EDIT && adapter != null && doneButtonListener != null &&
                    !TextUtils.isEmpty(folderNameEdit.getText()) &&
                    !adapter.getSelectedFolderUris().isEmpty()) {
                doneButtonListener.enableDoneButton();
            }
        }

        @Override
        public void onPostExecute(final List<MailboxItem> items) {
            // The adapter is kept even for null or empty items, so saveMailbox gets past its
            // adapter check afterwards.
            adapter = new MailboxListAdapter(context, items, selectedUris);

            if (items == null || items.size() == 0) {
                LogUtils.d(LOG_TAG, "Got null items");
                return;
            }

            LogUtils.v(LOG_TAG, "Got items:" + items.size());

            listView.setAdapter(adapter);

            if (doneButtonListener != null && TextUtils.isEmpty(folderNameEdit.getText().toString())) {
                doneButtonListener.disableDoneButton();
            }

            // Attached only after a non-empty load, so the earlier setChecked calls from
            // onFinishInflate and setCustomMailbox do not reach onSwitchChanged.
            backgroundSyncSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked));
        }
    }

    @k1_2
    public class SaveMailboxTask implements Callable<CustomMailbox> {
        public final CustomMailbox mailbox;

        public SaveMailboxTask(final CustomMailbox mailbox) {
            this.mailbox = mailbox;
        }

        @Override
        public CustomMailbox call() throws Exception {
            // With no account nothing is written and null is returned.
            if (account == null) {
                return null;
            }

            final ContentValues values = new ContentValues(1);
            // The whole mailbox is sent as one JSON-serialized value.
            values.put("serializedCustomMailbox", mailbox.toJson());

            final CustomMailbox newMailbox;
            switch (mode) {
                case CREATE: {
                    final Uri uri = context.getContentResolver().
                            insert(account.customMailboxesUri, values);
                    // The created mailbox takes the URI returned by insert; a null URI gives a
                    // null result.
                    newMailbox = !(uri == null) ? new CustomMailbox(uri, mailbox.getFolderName(),
                            mailbox.isSyncEnabled(), 1,
                            mailbox.getIncludedFolderUris()) : null;
                    break;
                }
                case EDIT: {
                    final String mailboxUriId = mailbox.getFolderUri().getLastPathSegment();
                    // The row id is the last path segment of the stored URI; a URI ending in 42
                    // updates customMailboxesUri/42. A missing or non-numeric segment makes
                    // Long.valueOf throw NumberFormatException.
                    final Uri newUri = ContentUris.withAppendedId(account.customMailboxesUri, Long.valueOf(mailboxUriId));
                    // The updated row count is not checked; the submitted mailbox is returned
                    // unchanged.
                    context.getContentResolver().update(newUri, values, null, null);
                    newMailbox = mailbox;
                    break;
                }
                default: {
                    newMailbox = null;
                    break;
                }
            }

            return newMailbox;
        }
    }

}
