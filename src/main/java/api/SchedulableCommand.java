package api;

import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.exchange.EasResponse;

import java.io.IOException;
import java.security.cert.CertificateException;

/**
 * A command that the Exchange command scheduler (eas/cmd/error) queues, orders by priority and runs.
 */
public interface SchedulableCommand extends RetryCommand {

    /** Lower values run first; a command rescheduled after an error gets the error priority. */
    int getPriority();

    void setPriority(int priority);

    /** Whether the command has to run alone, on the scheduler's single queue. */
    boolean isSingleQueue();

    /** Runs before {@link #execute()}, also when the subscriber is already gone. */
    void prepare();

    EasResponse execute() throws IOException, CertificateException, MessagingException;

    /** The handler that says whether an error response of this command can be handled. */
    HttpErrorHandler getErrorHandler();

    void setFinished(boolean finished);

    boolean isCancelled();

    /** The command's type, used in logs and crash reports. */
    String getType();
}
