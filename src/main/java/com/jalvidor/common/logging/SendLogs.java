package com.jalvidor.common.logging;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.jalvidor.R;
import org.apache.commons.io.IOUtils;
import com.jalvidor.common.backend.BoxerHttpBackend;
import app.archive.ProviderQueries;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.providers.Account;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * A wrapper class for the code path to send logs.
 */
public final class SendLogs {

    private static final String logTag = Logging.makeTag("SendLogs");

    /**
     * Non-null only while a send is running. send() returns early while it is set, and
     * finishTask() clears it. Being static, it is shared by every caller.
     */
    private static BoxerHttpBackend.SendLogsTask sendTask;

    private SendLogs() {}

    /**
     * Send a copy of the logs to a server. Does nothing while a send is already running.
     *
     * @param account The user's account.
     */
    public static void send(@NonNull Context context, @Nullable final Account account,
                            @Nullable final Callback callback) {
        if (sendTask == null) {
            // The app's log store: the graph's ring buffer log (null when it cannot be read).
            final InputStream logsIn = ObjectGraphController.getObjectGraph().getRingLogger().readContents();
            // The callback runs after this method returns, so it holds the application context
            // rather than the caller's.
            final Context sendContext = context.getApplicationContext();

            try {
                // The whole log stream is read into memory. If there is no stream, the literal
                // text "No logs" is sent instead.
                final String logs = logsIn != null
                        ? IOUtils.toString(logsIn, Charset.defaultCharset())
                        : "No logs";

                sendTask = BoxerHttpBackend.sendLogs(sendContext,
                    account != null ? account.getEmailAddress() : "Unknown",
                    logs, DeviceInfo.buildReport(sendContext),
                    new BoxerHttpBackend.SendLogsCallback() {
                        @Override
                        public void onComplete(boolean success) {
                            final int msg = (success)
                                    ? R.string.support_preference_send_logs_success
                                    : R.string.support_preference_send_logs_fail;

                            Toast.makeText(sendContext, msg, Toast.LENGTH_SHORT).show();
                            finishTask();
                        }

                        @Override
                        public void onCancelled() {
                            finishTask();
                        }

                        // sendTask is cleared before the callback runs, so onDone() may start
                        // another send.
                        private void finishTask() {
                            sendTask = null;

                            if (callback != null) {
                                callback.onDone();
                            }
                        }
                    });
            } catch (IOException e) {
                // No task was started: sendTask stays null and the callback is never called.
                LogUtils.e(logTag, e, "Error occurred while sending logs!");
            } finally {
                // The stream is closed whether reading worked or not. The task only gets the
                // string, not the stream.
                IOUtils.closeQuietly(logsIn);
            }
        }
    }

    /**
     * Create the progress dialog shown while logs are being sent. Its cancel button cancels the send.
     */
    public static ProgressDialog createProgressDialog(final Context context) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.debug_send_logs_progress));
        dialog.setIndeterminate(true);
        // Back and outside touches don't dismiss it, so the cancel button is the only way out.
        dialog.setCancelable(false);
        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
                context.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads sendTask when pressed, so it cancels whatever send is current
                        // then, not when the dialog was built.
                        ProviderQueries.cancelTask(sendTask);
                    }
                });

        return dialog;
    }

    /**
     * A callback to execute when the log transfer has finished.
     */
    public interface Callback {
        /**
         * Execute when the task has completed.
         */
        void onDone();
    }
}
