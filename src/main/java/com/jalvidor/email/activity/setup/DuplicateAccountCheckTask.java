package com.jalvidor.email.activity.setup;

import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.jalvidor.emailcommon.provider.Account;

import java.lang.ref.WeakReference;

import v.k1_2;
import v.n0_2;
import v.p0_2;

/**
 * Simple class to check for a duplicate account in the provider.
 * Uses an AsyncTask to perform the actual work; if there is no conflicting account calls
 * the given {@link OnCheckListener}.
 */
public class DuplicateAccountCheckTask extends AsyncTask<Void, Void, String> {
    /**
     * Held weakly so the task does not keep a closed activity alive. Once it is collected, no
     * query runs and neither the dialog nor the listener fires.
     */
    public final WeakReference<FragmentActivity> contextRef;
    @k1_2 public final String emailAddress;
    public final OnCheckListener listener;

    public DuplicateAccountCheckTask(@n0_2 final FragmentActivity context,
                                     final String emailAddress,
                                     @p0_2 final OnCheckListener listener) {
        this.contextRef = new WeakReference<>(context);
        // emailAddress must be non-null, since trim() is called on it.
        this.emailAddress = emailAddress.trim();
        this.listener = listener;
    }

    @Override
    public String doInBackground(Void... arg0) {
        Context context = contextRef.get();
        if (context != null) {
            // Runs on a background thread. A null return means no conflicting account was found.
            final Account existing = Account.findByEmailAddress(context, emailAddress);
            return existing != null ? existing.getDisplayName() : null;
        } else {
            return null;
        }
    }

    @Override
    public void onPostExecute(String duplicateAccountName) {
        FragmentActivity activity = contextRef.get();
        if (activity != null) {
            // A duplicate shows the dialog and skips the listener. The listener runs only when the
            // check passes.
            if (duplicateAccountName != null) {
                DuplicateAccountDialogFragment.newInstance(duplicateAccountName)
                        .show(activity.getSupportFragmentManager(), "DuplicateAccountDialogFragment");
            } else if (listener != null) {
                listener.onCheckPassed();
            }
        }
    }

    /**
     * Start the instance running
     */
    public void execute() {
        // Uses the thread pool, so the check runs alongside other AsyncTasks instead of waiting in
        // the serial queue.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called when no duplicate account was found.
     */
    public interface OnCheckListener {
        /**
         * Method to call when the check is passed.
         */
        void onCheckPassed();
    }

}
