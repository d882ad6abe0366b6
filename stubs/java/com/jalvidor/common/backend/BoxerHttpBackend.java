// A plain stand-in for the app's client of its support back end, an outside server (the upload of
// the app's logs for support). The client and the server's address are not in the tree. It sends
// nothing: sendLogs() starts a task that reaches no server and reports the upload as failed
// (onComplete(false)); a cancelled task reports onCancelled().
package com.jalvidor.common.backend;

import android.content.Context;
import android.os.AsyncTask;

public final class BoxerHttpBackend {

    private BoxerHttpBackend() {
    }

    /** What the sender of the logs hears when the upload ends. */
    public interface SendLogsCallback {
        void onComplete(boolean success);

        void onCancelled();
    }

    /** The running upload of the logs; cancelling it reports onCancelled(). */
    public static final class SendLogsTask extends AsyncTask<Void, Void, Boolean> {
        private final SendLogsCallback callback;

        SendLogsTask(SendLogsCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // No server is reached: the upload fails.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            callback.onComplete(success);
        }

        @Override
        protected void onCancelled() {
            callback.onCancelled();
        }
    }

    /** Starts the upload of the logs of the account with that address; it fails (see above). */
    public static SendLogsTask sendLogs(Context context, String emailAddress, String logs,
            String deviceInfo, SendLogsCallback callback) {
        final SendLogsTask task = new SendLogsTask(callback);
        task.execute();
        return task;
    }
}
