/*
 * A base fragment that gives fragment code the calls an Activity would offer. Its main job is a
 * managed-dialog registry: dialogs come from the onCreateDialog hooks, are stored by integer id,
 * and are reused on later shows. Their state is written into a nested bundle on save and rebuilt
 * through the same hooks when onCreate gets a saved bundle. finish either closes the host activity
 * or hands off to a transaction interface, depending on a model flag. Most other methods forward
 * straight to getActivity().
 */
package com.privenex.base;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.privenex.define.CMModelDefine;
import com.privenex.document.docinterface.FragmentTransactionInterface;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFragment;

public class ActivityFragment extends PLFragment {

    /**
     * Set by setFragmentTransactionInterface; in fragment mode finish does nothing while this is
     * null.
     */
    public FragmentTransactionInterface fragmentTransactionInterface;

    /**
     * Key of the nested bundle, inside the saved state, that holds all managed-dialog data.
     */
    private static final String SAVED_DIALOGS_TAG = "android:savedDialogs";
    /**
     * Per-dialog keys append the id, so dialog 5 is saved under "android:dialog_5" and its args
     * under "android:dialog_args_5".
     */
    private static final String SAVED_DIALOG_KEY_PREFIX = "android:dialog_";
    private static final String SAVED_DIALOG_ARGS_KEY_PREFIX = "android:dialog_args_";
    private static final String SAVED_DIALOG_IDS_KEY = "android:savedDialogIds";

    /**
     * Pairs a dialog with the args it was last shown with; the private constructor keeps entry
     * creation inside this class.
     */
    public static class ManagedDialog {
        public Dialog mDialog;
        public Bundle mArgs;

        private ManagedDialog() {}
    }

    /**
     * Null until the first showDialog or a restore that finds saved dialogs; onDestroy sets it
     * back to null.
     */
    private SparseArray<ManagedDialog> mManagedDialogs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void finish() {
        if (!CMModelDefine.B.USE_FRAGMENT()) {
            getActivity().finish();
        } else {
            if (fragmentTransactionInterface != null)
                fragmentTransactionInterface.finish();
        }
    }

    /**
     * Creates nothing by default, so showDialog returns false unless a subclass overrides one of
     * these hooks.
     */
    public Dialog onCreateDialog(int id) {
        return null;
    }

    /**
     * By default the args are dropped and the one-argument hook decides; a subclass may override
     * either form.
     */
    public Dialog onCreateDialog(int id, Bundle args) {
        return onCreateDialog(id);
    }

    /**
     * Returns whatever the hooks produce; null means no dialog exists for this id.
     */
    private Dialog createDialog(Integer dialogId, Bundle state, Bundle args) {
        final Dialog dialog = onCreateDialog(dialogId, args);
        if (dialog == null) {
            return null;
        }
        return dialog;
    }

    /**
     * Only built here; callers throw the result so the message names the missing id.
     */
    private IllegalArgumentException missingDialog(int id) {
        return new IllegalArgumentException("no dialog with id " + id
                + " was ever shown via Activity#showDialog");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Dialog data goes into the same bundle after the superclass state.
        saveManagedDialogs(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        restoreManagedDialogs(savedInstanceState);
    }

    public void setFragmentTransactionInterface(FragmentTransactionInterface i) {
        fragmentTransactionInterface = i;
    }

    /**
     * For each saved id, the dialog is created again through the hooks, prepared with its saved
     * args, and then given its saved view state. Ids with no dialog bundle, or whose hook returns
     * null, are skipped, so the map can hold fewer entries than the id array.
     */
    private void restoreManagedDialogs(Bundle savedState) {
        final Bundle b = savedState.getBundle(SAVED_DIALOGS_TAG);
        if (b == null) {
            return;
        }

        final int[] ids = b.getIntArray(SAVED_DIALOG_IDS_KEY);
        final int numDialogs = ids.length;
        // Sized to the saved count, and it replaces any map already present.
        mManagedDialogs = new SparseArray<ManagedDialog>(numDialogs);
        for (int i = 0; i < numDialogs; i++) {
            final Integer dialogId = ids[i];
            Bundle dialogState = b.getBundle(savedDialogKeyFor(dialogId));
            if (dialogState != null) {
                final ManagedDialog md = new ManagedDialog();
                md.mArgs = b.getBundle(savedDialogArgsKeyFor(dialogId));
                md.mDialog = createDialog(dialogId, dialogState, md.mArgs);
                if (md.mDialog != null) {
                    mManagedDialogs.put(dialogId, md);
                    // Preparation runs before the state restore, so the restored view state wins
                    // over anything preparation sets.
                    onPrepareDialog(dialogId, md.mDialog, md.mArgs);
                    md.mDialog.onRestoreInstanceState(dialogState);
                }
            }
        }
    }

    private static String savedDialogKeyFor(int key) {
        return SAVED_DIALOG_KEY_PREFIX + key;
    }

    private static String savedDialogArgsKeyFor(int key) {
        return SAVED_DIALOG_ARGS_KEY_PREFIX + key;
    }

    /**
     * When there are no dialogs nothing is written, so a later restore finds no nested bundle and
     * returns early.
     */
    private void saveManagedDialogs(Bundle outState) {
        if (mManagedDialogs == null) {
            return;
        }

        final int numDialogs = mManagedDialogs.size();
        if (numDialogs == 0) {
            return;
        }

        Bundle dialogState = new Bundle();

        int[] ids = new int[mManagedDialogs.size()];

        // save each dialog's bundle, gather the ids
        for (int i = 0; i < numDialogs; i++) {
            final int key = mManagedDialogs.keyAt(i);
            ids[i] = key;
            final ManagedDialog md = mManagedDialogs.valueAt(i);
            // Each stored entry has a non-null dialog, because showDialog and restore store only
            // dialogs that were actually created.
            dialogState.putBundle(savedDialogKeyFor(key),
                    md.mDialog.onSaveInstanceState());
            // Args are optional; on restore a missing args key gives null args.
            if (md.mArgs != null) {
                dialogState.putBundle(savedDialogArgsKeyFor(key), md.mArgs);
            }
        }

        // Save the dialog ids as an int array into the saved state from onSaveInstanceState.
        dialogState.putIntArray(SAVED_DIALOG_IDS_KEY, ids);

        // Restore walks only the id array, so only ids listed there are read back.
        outState.putBundle(SAVED_DIALOGS_TAG, dialogState);
    }

    /**
     * The default ties the dialog to the host activity; overrides that call super keep this.
     */
    public void onPrepareDialog(int id, Dialog dialog) {
        dialog.setOwnerActivity(getActivity());
    }

    public void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        onPrepareDialog(id, dialog);
    }

    /**
     * Creates the dialog once per id and reuses it after that. Args are replaced on every call,
     * even with null, and onPrepareDialog runs before each show. Returns false only when the hooks
     * give no dialog, and then nothing is stored.
     */
    public final boolean showDialog(int id, Bundle args) {
        if (mManagedDialogs == null) {
            mManagedDialogs = new SparseArray<ManagedDialog>();
        }
        ManagedDialog md = mManagedDialogs.get(id);
        if (md == null) {
            md = new ManagedDialog();
            md.mDialog = createDialog(id, null, args);
            if (md.mDialog == null) {
                return false;
            }
            mManagedDialogs.put(id, md);
        }

        md.mArgs = args;
        onPrepareDialog(id, md.mDialog, args);
        md.mDialog.show();
        return true;
    }

    public final void showDialog(int id) {
        showDialog(id, null);
    }

    /**
     * Hides the dialog but keeps its entry, so showDialog reuses it and save still records it. An
     * id that was never shown throws.
     */
    public final void dismissDialog(int id) {
        if (mManagedDialogs == null) {
            throw missingDialog(id);
        }

        final ManagedDialog md = mManagedDialogs.get(id);
        if (md == null) {
            throw missingDialog(id);
        }
        md.mDialog.dismiss();
    }

    /**
     * Unknown ids are ignored. Dropping the entry makes the next showDialog create a fresh dialog.
     */
    public final void removeDialog(int id) {
        if (mManagedDialogs != null) {
            final ManagedDialog md = mManagedDialogs.get(id);
            if (md != null) {
                md.mDialog.dismiss();
                mManagedDialogs.remove(id);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses only the dialogs that are showing, then drops the whole map before the
        // superclass teardown.
        if (mManagedDialogs != null) {
            final int numDialogs = mManagedDialogs.size();
            for (int i = 0; i < numDialogs; i++) {
                final ManagedDialog md = mManagedDialogs.valueAt(i);
                if (md.mDialog.isShowing()) {
                    md.mDialog.dismiss();
                }
            }
            mManagedDialogs = null;
        }
        super.onDestroy();
    }

    /**
     * Wraps the absolute path of the activity's private files directory.
     */
    public PLFile getFilesDir() {
        return new PLFile(getActivity().getFilesDir().getAbsolutePath());
    }

    /**
     * These wrappers call getActivity() directly and need the fragment to be attached.
     */
    public final Application getApplication() {
        return getActivity().getApplication();
    }

    public Intent registerReceiver(BroadcastReceiver receiver,
            IntentFilter filter) {
        return getActivity().registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Returns null while detached instead of calling into a missing activity.
     */
    public Context getApplicationContext() {
        if (getActivity() == null)
            return null;
        else
            return getActivity().getApplicationContext();
    }

    public void sendBroadcast(Intent intent) {
        getActivity().sendBroadcast(intent);
    }

    public Window getWindow() {
        return getActivity().getWindow();
    }

    public WindowManager getWindowManager() {
        return getActivity().getWindowManager();
    }

    public Object getSystemService(String name) {
        return getActivity().getSystemService(name);
    }

    public View getCurrentFocus() {
        return getActivity().getCurrentFocus();
    }

    /**
     * A detached fragment reports that it is not finishing.
     */
    public boolean isFinishing() {
        return getActivity() == null ? false : getActivity().isFinishing();
    }

    public Intent getIntent() {
        return getActivity().getIntent();
    }

    public View findViewById(int id) {
        return getActivity().findViewById(id);
    }

    public final void setResult(int resultCode, Intent data) {
        getActivity().setResult(resultCode, data);
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        return getActivity().getSharedPreferences(name, mode);
    }
}
