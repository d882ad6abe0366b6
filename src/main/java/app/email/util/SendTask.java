package app.email.util;

import android.content.ContentUris;
import android.content.Context;
import android.os.RemoteException;

import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Message;

import app.logging11.Logger2;
import email.service.IEmailService;

/**
 * Sends a message that the compose flow has just handed to the provider ("send_message" puts it
 * in the account's outbox) at once: it asks the account's email service to send the outbox
 * ({@link IEmailService#sendMail}), as the spam and phishing report forwards do once the provider
 * reports the message. Not to be run on the main thread (the service binding is waited for).
 */
public class SendTask {

    private static final String TAG = "SendTask";

    private final Context context;
    private final Account account;
    private final Message message;

    public SendTask(final Context context, final Account account, final Message message) {
        this.context = context.getApplicationContext();
        this.account = account;
        this.message = message;
    }

    /** Asks the account's service to send its outbox; a missing service or a failed call is logged. */
    public void execute() {
        final long accountId = ContentUris.parseId(account.uri);
        final IEmailService service = AccountChecker.getServiceProxy(context, accountId);
        if (service == null) {
            Logger2.warn(TAG, "No email service for account %d; message %d waits for the next sync",
                    accountId, message.messageId);
            return;
        }
        try {
            service.sendMail(accountId);
        } catch (RemoteException e) {
            Logger2.errorWithThrowable(TAG, e, "Sending message %d of account %d failed",
                    message.messageId, accountId);
        }
    }
}
