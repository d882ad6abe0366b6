/*
 * Base for a single HTTP request that can be cancelled from outside. executeSync stores the
 * request, registers this object as an observer of the cancellation signal and hands itself to the
 * RequestExecutor, which calls back into performRequest. update only raises the cancelled flag.
 * checkCancelled and fail read that flag later, so a cancel takes effect at the next check instead
 * of stopping work in progress. sendSync skips the executor: it calls performRequest directly and
 * turns the callback outcome into a return value or an exception.
 */
package protection.auth;

import com.microsoft.rightsmanagement.diagnostics.PerfScenariosContainer;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.util.Observable;

import cancellation.CancellationMessage;
import cancellation.CancellationSignal;
import common.StringUtils;
import errors.ExceptionTranslator;
import http.HttpRequest;
import http.HttpResponse;
import logging.Logger;
import perf.PerfScenario;
import perfimpl.HttpPerfScenario;

/**
 * Encapsulates a single request going out to a URL endpoint.
 */
public abstract class AuthenticatedUrlRequest implements UrlRequest {
    public final String tag = "AuthenticatedUrlRequest";

    public HttpRequest request;

    public RequestExecutor executor;

    public PerfScenario trace;

    public PerfScenariosContainer perfScenarios;

    public CancellationSignal observable;

    public boolean async;

    public boolean cancelled;

    public AuthenticatedUrlRequest(RequestExecutor executor, CancellationSignal observable, boolean async) {
        this.executor = executor;
        this.observable = observable;
        this.async = async;
        this.cancelled = false;
        this.trace = null;
        this.perfScenarios = null;
    }

    @Override
    public void executeSync(HttpRequest urlRequest, RequestCallback callback) throws ProtectionException {
        Logger.info(tag, "Executing HTTP connection syncroniously");
        this.request  = urlRequest;
        this.observable.addObserver(this);
        this.executor.execute(this, this.request, callback);
    }

    /**
     * The error is reported only when the request has not been cancelled. If it was cancelled,
     * checkCancelled has already sent onCancelled and removed the observer, so the callback
     * receives just one of the two.
     */
    public void fail(RequestCallback callback, ProtectionException error) {
        if (!checkCancelled(callback)) {
            unregister();
            callback.onFailed(error);
        }
    }

    @Override
    public final void setTraceId(String traceId) {
        // A null or empty id turns tracing off. Any other id replaces the previous trace with a
        // fresh HttpPerfScenario.
        if (StringUtils.isNullOrEmpty(traceId)) {
            this.trace = null;
        }
        else {
            this.trace = new HttpPerfScenario(traceId);
        }
    }

    @Override
    public final void setPerfScenarios(PerfScenariosContainer perfScenarios) {
        this.perfScenarios = perfScenarios;
    }

    @Override
    public HttpResponse sendSync(HttpRequest urlRequest) throws ProtectionException {

        // The one-element array lets the anonymous callback store the outcome. It is read as soon
        // as performRequest returns, so a callback that fires later leaves it null.
        final Object[] results = new Object[1];
        this.performRequest(urlRequest, new RequestCallback() {

            @Override
            public void onCancelled(CancellationMessage message) {
                results[0] = message;
            }

            @Override
            public void onResponse(HttpResponse result) {
                results[0] = result;
            }

            @Override
            public void onFailed(ProtectionException error) {
                results[0] = error;
            }
        });

        Object result = results[0];
        // Null means that no callback ran before performRequest returned. A CancellationMessage
        // matches neither branch below and ends at the final throw.
        if (result == null) {
            throw new ProtectionException(tag, "Failed sending data");
        }
        else if (result instanceof HttpResponse) {
            return (HttpResponse)result;
        }
        else if (result instanceof ProtectionException) {
            throw ExceptionTranslator.translate(tag, "Failed sending data", (ProtectionException)result);
        }

        // Developer error
        throw new ProtectionException(tag, "Unknown type returned developer error");
    }

    @Override
    public boolean isAsync() {
        return async;
    }

    public final boolean checkCancelled(RequestCallback callback) {
        Logger.info(tag, "checking if cancelling authentication request.");

        // The check, the onCancelled call and the removal of the observer all happen under the
        // signal's lock, so they run as one step with respect to unregister.
        synchronized (observable) {
            if (cancelled) {
                Logger.info(tag, "Authentication was cancelled externally");
                callback.onCancelled(new CancellationMessage("Authentication was cancelled externally"));
                observable.deleteObserver(this);
            }
            return cancelled;
        }
    }

    public final void unregister() {
        synchronized (observable) {
            observable.deleteObserver(this);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        Logger.info(tag, "Received cancel call");

        // Only records the cancel. The running request continues, and its callback learns of the
        // cancel at the next checkCancelled.
        synchronized (observable) {
            cancelled = true;
        }
    }
}
