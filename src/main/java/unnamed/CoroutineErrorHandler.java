/*
 * Turns uncaught coroutine exceptions into a numeric code on a license view model. The stack trace
 * is always logged first, and then the exception type picks the code passed to setRetryCount.
 */
package unnamed;

import com.privenex.util.CMLog;

import java.io.UnsupportedEncodingException;
import java.util.NoSuchElementException;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import license.viewmodel.BaseLicenseRetrofitViewModel;

/**
 * Coroutine exception handler that logs the stack trace and passes a code to the view model
 * depending on the exception type:
 * - NoSuchElementException / UnsupportedEncodingException: 50000
 * - other Exception: 20000
 */
public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final BaseLicenseRetrofitViewModel errorReporter;

    public CoroutineErrorHandler(CoroutineExceptionHandler.Key key, BaseLicenseRetrofitViewModel errorReporter) {
        super(key);
        this.errorReporter = errorReporter;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        // Logging comes before any type check, so a throwable that gets no code still leaves a
        // trace.
        CMLog.trace(exception.getStackTrace());
        if (exception instanceof NoSuchElementException) {
            this.errorReporter.setRetryCount(50000);
            return;
        }
        if (exception instanceof UnsupportedEncodingException) {
            this.errorReporter.setRetryCount(50000);
            return;
        }
        // NoSuchElementException and UnsupportedEncodingException have already returned with
        // 50000. Any other Exception gets 20000, while a Throwable that is not an Exception, such
        // as an Error, is only logged.
        if (exception instanceof Exception) {
            this.errorReporter.setRetryCount(20000);
        }
    }
}
