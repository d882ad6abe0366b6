/*
 * Starts a debug-log send, allowing at most one at a time through a static flag that is claimed
 * atomically on entry and cleared by whichever completion path runs. Outside managed mode it shows
 * a progress dialog and passes the activity and the current mail account to SendLogs. The
 * completion callback closes that dialog if the activity still exists. In managed mode it builds a
 * share intent on the task queue. The intent holds the debug log and the shareable parser-error
 * log as FileProvider content URIs and is opened through a chooser from the application context.
 * getLogFilePaths lists the same two files as plain paths.
 */
package com.jalvidor.settings.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.jalvidor.R;
import managed.ManagedMode;
import com.jalvidor.common.logging.DebugLogWriter;
import com.jalvidor.common.logging.ParserErrorLogWriter;
import com.jalvidor.common.logging.SendLogs;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.providers.MailAppProvider;

import app.task.FullCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class LogSender {
    // Guards against starting a second send while one is still running
    private static final AtomicBoolean sendInProgress = new AtomicBoolean(false);

    public static void sendLogs(@NonNull final FragmentActivity activity) {
        // getAndSet returns the previous value, so checking and claiming happen in one step; a
        // call made while a send is running is dropped without any feedback.
        if (!sendInProgress.getAndSet(true)) {
            if (!ManagedMode.isEnabled()) {
                sendLogsViaMail(activity);
            } else {
                // Only the application context reaches the queued task and its callback, so
                // neither holds on to the activity.
                launchShareChooser(activity.getApplicationContext());
            }
        }
    }

    @WorkerThread
    public static ArrayList<String> getLogFilePaths(@NonNull Context context) {
        // The result holds zero to two paths, with the debug log first; a file that comes back
        // null is skipped, so the list is empty when neither exists.
        ArrayList<String> logFilePaths = new ArrayList<>();

        final File file1 = DebugLogWriter.getLogFile(context);
        final File file2 = ParserErrorLogWriter.getShareableLogFile(context);

        if (file1 != null) {
            logFilePaths.add(file1.getPath());
        }

        if (file2 != null) {
            logFilePaths.add(file2.getPath());
        }
        return logFilePaths;
    }

    private static void sendLogsViaMail(@NonNull final FragmentActivity activity) {
        // The weak reference keeps the pending callback from holding the activity; if the activity
        // has been collected, only the flag is reset.
        final WeakReference<FragmentActivity> activityRef = new WeakReference<>(activity);

        showProgress(activity);

        SendLogs.send(activity, MailAppProvider.getInstance().getCurrentAccount(), () -> {
            final FragmentActivity fragmentActivity = activityRef.get();

            if (fragmentActivity != null) {
                // Dismiss the progress indicator
                dismissProgress(fragmentActivity);
            }
            // The flag is cleared whether or not the activity survived, otherwise every later
            // sendLogs call would be ignored.
            sendInProgress.set(false);
        });
    }

    private static void showProgress(@NonNull final FragmentActivity activity) {
        final SendLogsProgressFragment progress = SendLogsProgressFragment.newInstance();
        progress.show(activity.getSupportFragmentManager(), SendLogsProgressFragment.TAG);
    }

    private static void dismissProgress(@NonNull final FragmentActivity activity) {
        // The dialog is found again by the same TAG used in showProgress rather than kept in a
        // field; the null check covers a dialog that is already gone.
        final SendLogsProgressFragment progressFragment =
                (SendLogsProgressFragment) activity.getSupportFragmentManager().findFragmentByTag(
                        SendLogsProgressFragment.TAG);
        if (progressFragment != null) {
            progressFragment.dismiss();
        }
    }

    private static void launchShareChooser(final @NonNull Context context) {
        // The intent is built inside the submitted task, and the result or the failure comes back
        // through the FullCallback below.
        ObjectGraphController.getInstance().getTaskQueue().submit(0, () -> {
            final ArrayList<Uri> files = new ArrayList<>(2);
            final File file1 = DebugLogWriter.getLogFile(context);
            final File file2 = ParserErrorLogWriter.getShareableLogFile(context);

            if (file1 != null) {
                // getUriForFile turns the file into a content URI under this authority, which must
                // match a FileProvider that covers the file's location.
                files.add(FileProvider.getUriForFile(context, "com.jalvidor.email.fileprovider", file1));
            }
            if (file2 != null) {
                files.add(FileProvider.getUriForFile(context, "com.jalvidor.email.fileprovider", file2));
            }

            final Intent attachMailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            attachMailIntent.setType("text/html");
            attachMailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    context.getString(R.string.debug_send_logs_subject));
            attachMailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

            // The read-grant flag lets the app that receives the intent open the content URIs;
            // setFlags replaces any flags already set.
            attachMailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return attachMailIntent;
        }).addCallback(new FullCallback<Intent>() {
            @Override
            public void onFailure(Exception e) {
                // If building the intent fails, only the flag is cleared; the user sees no
                // message.
                sendInProgress.set(false);
            }

            @Override
            public void onSuccess(Intent attachMailIntent) {
                if (attachMailIntent != null) {
                    // resolveActivity returns null when no installed app accepts
                    // ACTION_SEND_MULTIPLE with this type.
                    if (context.getPackageManager().resolveActivity(attachMailIntent, 0) == null) {
                        throw new IllegalStateException("Could not resolve activity for sending logs");
                    }

                    // FLAG_ACTIVITY_NEW_TASK is needed because the chooser is started from the
                    // application context, not an activity.
                    context.startActivity(Intent.createChooser(attachMailIntent,
                            context.getString(R.string.debug_send_logs_chooser_title))
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }

                sendInProgress.set(false);
            }
        });
    }
}
