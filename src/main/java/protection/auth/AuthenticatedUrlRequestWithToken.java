/*
 * Sends a request that carries a bearer token set earlier through setToken; without one, the
 * header reads "Bearer null". performRequest adds the Authorization header, any extra headers from
 * the config, tracking headers and Accept-Language. It then runs the request synchronously under
 * an ApiTimer and an optional perf trace, updates server time from the Date header, and maps the
 * status onto the callback. A 401 becomes a FailedAuthenticationException that carries the
 * challenge found by ChallengeExtractor.
 */
package protection.auth;

import com.microsoft.rightsmanagement.exceptions.FailedAuthenticationException;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.util.Map;

import cancellation.CancellationSignal;
import common.ClientConfig;
import common.ServerTime;
import common.TimeSource;
import errors.ExceptionTranslator;
import http.HttpRequest;
import httperrors.HttpErrors;
import logging.Logger;
import perf.ApiTimer;
import perfimpl.PerfFactory;

/**
 * Represents a request pipeline where the user has already acquired the token.
 */
public class AuthenticatedUrlRequestWithToken extends AuthenticatedUrlRequest {
    public static final String TAG = "AuthenticatedUrlRequestWithToken";

    public String token;

    public ChallengeExtractor challengeExtractor;

    public TimeSource clock;

    public AuthenticatedUrlRequestWithToken(
            RequestExecutor executor, ChallengeExtractor challengeExtractor, CancellationSignal observable, TimeSource clock) {
        super(executor, observable, false);

        this.challengeExtractor = challengeExtractor;
        this.clock = clock;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void performRequest(HttpRequest urlRequest, RequestCallback callback) {
        try {
            String bearerToken = "Bearer " + token;
            Logger.infoParts(
                    TAG, "Attempting to URL request: ", urlRequest.getUrl());
            urlRequest.addHeader("Authorization", bearerToken);

            // Extra request headers, if any
            final Map<String, String> headers = ClientConfig.getExtraHeaders();
            // A null or empty map adds nothing.
            if (headers != null && headers.size() > 0) {
                urlRequest.addHeaders(headers);
            }

            // Time the API call and tag the request with the timer's ids
            ApiTimer apiTimer = PerfFactory.createApiTimer();
            apiTimer.start();
            // The timer's request id and correlation id are sent as tracking headers, so the
            // server-side request can be matched with this timing.
            String requestId = apiTimer.getRequestId();
            String correlationVector = apiTimer.getCorrelationId();

            urlRequest.addTrackingHeaders(correlationVector, requestId);
            urlRequest.addHeader("Accept-Language", ClientConfig.getLocaleInfo().getLanguageTag());

            if (trace != null) {
                trace.start();
            }

            // Execute HTTP request
            urlRequest.execute();

            // The trace is stopped after execute and given the request id. It is added to the
            // container only when setPerfScenarios supplied one.
            if (trace != null) {
                trace.setRequestId(requestId);
                trace.stop();
                if (perfScenarios != null) {
                    perfScenarios.add(trace);
                }
            }

            apiTimer.stop();

            int responseStatus = urlRequest.getResponse().getStatusCode();

            // Server time is updated only when a clock was given and the response has a Date
            // header.
            if (clock != null && urlRequest.getResponse().getHeader("Date") != null) {
                ServerTime
                        .forSource(clock)
                        .updateFromDateHeader(urlRequest.getResponse().getHeader("Date"));
            }

            // Only the non-401 error path goes through fail, which suppresses the report after a
            // cancel. A 401 and a success call the callback directly.
            if (responseStatus == 401) {
                String authChallenge = challengeExtractor.extractChallenge(urlRequest.getResponse());
                callback.onFailed(new FailedAuthenticationException(authChallenge));
            } else if (responseStatus != 200 && responseStatus != 201) {
                // Any other status is reported as an error built from the status and response body
                super.fail(callback, HttpErrors.toException(responseStatus, urlRequest.getResponse().getBody()));
            } else {
                // Both 200 and 201 count as success.
                callback.onResponse(urlRequest.getResponse());
            }
        } catch (ProtectionException e) {
            // A ProtectionException from building or executing the request is translated and
            // passed to onFailed, so it is not thrown to the caller.
            callback.onFailed(ExceptionTranslator.translate(TAG, "Failed sending synced request", e));
        }
    }
}
