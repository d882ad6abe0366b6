/*
 * Resolves a user-entered server address to the canonical HTTPS origin by probing it over HTTP and
 * interpreting the response. The constructors normalize the address, then execute checks
 * connectivity and input before issuing requests with automatic redirects disabled. handleResponse
 * decides for each response whether to finish with success, finish with failure, or follow the
 * Location header. The loop makes at most five requests. Every outcome is written into the one
 * shared result object, with a status from ResultCodes and a Result2 payload carrying the HTTP
 * code and either the resolved URL or the exception.
 */
package app.resolve;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lanrilor.core.task.TaskResult;

import app.util2.NetworkUtils;
import util.Log2;

import annotation2.Keep2;

import login.task.AbstractLoginTask;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

public class ServerResolutionTask extends AbstractLoginTask
{
    public static final String TASK_TAG = "ServerResolutionTsk";

    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";

    public static final String HEADER_LOCATION = "Location";
    public static final String HEADER_USER_AGENT = "User-Agent";

    public static final String FOUND_MESSAGE = "Found";



    /**
     * Always holds the normalized form, scheme plus host and optional port, never a path.
     */
    public String baseUrl;
    public String userAgent;
    public Context context;

    /**
     * An empty user agent means no User-Agent header is sent.
     */
    public ServerResolutionTask(Context context, String baseUrl)
    {
        super(context);
        this.baseUrl = normalizeUrl(baseUrl);
        this.context = context;
        this.userAgent = "";
    }

    public ServerResolutionTask(Context context, String baseUrl, String userAgent)
    {
        super(context);
        this.baseUrl = normalizeUrl(baseUrl);
        this.context = context;
        this.userAgent = userAgent;
    }

    @Override
    public String getAction()
    {
        return "com.lanrilor.core.login.ACTION_RESOLVE_SERVER";
    }



    /**
     * Executes the server resolution task.
     *
     * @return TaskResult containing the outcome of the task. On success, result data includes the response code and the resolved final URL.
     *         On failure, result data includes the appropriate error code indicating the type of failure encountered.
     */

    @Override
    public TaskResult execute()
    {
        Log2.debug(TASK_TAG,"Executing ServerResolution Task");
        // Stays -1 in any failure that happens before a response code is read, so callers can tell
        // that no HTTP exchange completed.
        int responseCode = -1;

        if (!NetworkUtils.isNetworkConnected(this.context))
        {
            Log2.warn(TASK_TAG,"No internet connectivity");
            return failResult(ResultCodes.CODE_NO_CONNECTIVITY, responseCode, null);
        }

        // normalizeUrl turns a null or empty input into an empty string, so this check catches
        // both cases.
        if (TextUtils.isEmpty(baseUrl))
        {
            Log2.warn(TASK_TAG,"Server URL is empty");
            return failResult(ResultCodes.CODE_EMPTY_URL, responseCode, null);
        }

        String url = baseUrl;
        int redirectCount = 0;

        HttpURLConnection connection = null;
        try
        {
            // Each pass makes one request, so the server gets at most five requests before the
            // redirect-limit failure.
            while (redirectCount < 5)
            {
                URL formattedUrl = toUrl(url);
                connection = (HttpURLConnection) formattedUrl.openConnection();
                // Redirects are handled manually so every 3xx response reaches handleResponse and
                // can end resolution early.
                connection.setInstanceFollowRedirects(false);
                connection.setReadTimeout(this.getReadTimeout());
                connection.setConnectTimeout(this.getConnectTimeout());

                if (!TextUtils.isEmpty(userAgent))
                {
                    connection.setRequestProperty(HEADER_USER_AGENT, userAgent);
                }

                responseCode = connection.getResponseCode();
                TaskResult result = handleResponse(connection, responseCode, formattedUrl);

                // A null result means the response was a redirect that should be followed, so the
                // loop continues with the Location target.
                if (result != null)
                {
                    return result;
                }

                // The Location value is used as-is, without normalizeUrl, so a relative or empty
                // value fails in toUrl and is reported through the IOException branch.
                url = connection.getHeaderField(HEADER_LOCATION);
                Log2.debug(TASK_TAG,"Redirecting to: " + url);
                connection.disconnect();
                redirectCount++;
            }

            Log2.warn(TASK_TAG,"Exceeded maximum redirect limit of 5");
            return failResult(ResultCodes.CODE_REDIRECT_LIMIT, responseCode, null);

        }
        catch (IOException e)
        {
            Log2.error(TASK_TAG,"Exception occurred during server resolution " + e.getMessage());
            // Maps the exception type to a ResultCodes status; the HTTP code passed along is
            // whatever was last read, or -1.
            int errorCode = classifyException(e);
            return failResult(errorCode, responseCode, e);
        }
        finally
        {
            // Covers the final connection on every exit path, including returns from inside the
            // loop.
            if (connection != null) {
                connection.disconnect();
            }

            Log2.debug(TASK_TAG,"ServerResolution Task Completed");
        }
    }



    // Returns null when the redirect should be followed to the Location header.
    @Keep2(otherwise = 2)
    public TaskResult handleResponse(final HttpURLConnection connection,
                                     int responseCode,
                                     final URL formattedUrl) throws IOException
    {
        // Only 200, 301 and 302 are handled; any other code, including other 3xx codes, ends with
        // CODE_UNHANDLED_RESPONSE.
        switch (responseCode)
        {
            case HttpURLConnection.HTTP_OK:
            {
                // Because redirects are not followed automatically, this is the URL that was
                // requested, and getAuthority keeps any explicit port.
                final URL connectedUrlDetails = connection.getURL();
                String connectedAuthorityUrl = connectedUrlDetails.getAuthority();

                Log2.debug(TASK_TAG,"Server resolution successful. Final URL: " + connectedAuthorityUrl);
                return successResult(ResultCodes.CODE_RESOLVED, responseCode, normalizeUrl(connectedAuthorityUrl));
            }

            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_MOVED_TEMP:
            {
                final String resolvedUrlFromLocationHeader = connection.getHeaderField(HEADER_LOCATION);

                // A 302 whose reason phrase is "Found" ends resolution at once with the normalized
                // Location target, whatever its scheme.
                boolean isFoundRedirect = responseCode == HttpURLConnection.HTTP_MOVED_TEMP && connection.getResponseMessage().equalsIgnoreCase(FOUND_MESSAGE);
                if (isFoundRedirect)
                {
                    return successResult(ResultCodes.CODE_REDIRECT, responseCode, normalizeUrl(resolvedUrlFromLocationHeader));
                }

                if (!TextUtils.isEmpty(resolvedUrlFromLocationHeader) && !resolvedUrlFromLocationHeader.toLowerCase().trim().startsWith(HTTPS_PREFIX))
                {
                    // getPort returns -1 when the URL has no explicit port, so the port is
                    // appended only when one was given.
                    String formattedUrlFromResponse = HTTPS_PREFIX + formattedUrl.getHost();
                    if (formattedUrl.getPort() > 0)
                    {
                        formattedUrlFromResponse += ":" + formattedUrl.getPort();
                    }

                    return successResult(ResultCodes.CODE_REDIRECT, responseCode, normalizeUrl(formattedUrlFromResponse));
                }

                return null;
            }

            default:
            {
                // Non-HTTP-success codes such as 4xx and 5xx end here without retrying.
                Log2.warn(TASK_TAG,"Received unhandled HTTP response code: " + responseCode);
                return failResult(ResultCodes.CODE_UNHANDLED_RESPONSE, responseCode, null);
            }
        }
    }



    public URL toUrl(final String formattedUrl) throws IOException
    {
        return new URL(formattedUrl);
    }


    public String normalizeUrl(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return "";
        }

        String normalized = url.toLowerCase().trim();
        if (!normalized.startsWith(HTTP_PREFIX) && !normalized.startsWith(HTTPS_PREFIX))
        {
            normalized = HTTPS_PREFIX + normalized;
        }

        Uri parsedUri = Uri.parse(normalized);
        String host = parsedUri.getHost();
        int port = parsedUri.getPort();

        // Uri.getPort returns -1 when no port is present; ports 80 and 443 are dropped as
        // defaults, even though 80 is paired with https afterwards.
        if (port > 0 && port != 443 && port != 80)
        {
            host = host + ":" + port;
        }
        normalized = HTTPS_PREFIX + host;

        return normalized;
    }


    /**
     * Both timeouts are in milliseconds, so 60000 gives each request a minute to connect and
     * another minute per read.
     */
    public int getConnectTimeout()
    {
        return 60000;
    }

    public int getReadTimeout()
    {
        return 60000;
    }



    /**
     * Checks run from the most specific known failure to the CODE_UNKNOWN_ERROR fallback, which
     * also covers malformed URLs.
     */
    public final int classifyException(final IOException e)
    {
        if (e instanceof SocketTimeoutException)
        {
            return ResultCodes.CODE_TIMEOUT;
        }

        else if (e instanceof UnknownHostException)
        {
            return ResultCodes.CODE_UNKNOWN_HOST;
        }

        else if (e instanceof SSLHandshakeException)
        {
            return ResultCodes.CODE_SSL_ERROR;
        }
        
        return ResultCodes.CODE_UNKNOWN_ERROR;
    }

    /**
     * Mutates and returns the same result object each call, so the last call made before returning
     * decides the task's outcome.
     */
    public TaskResult failResult(int responseCode,
                                 final int httpResponseCode,
                                 final Exception exception)
    {
        result.setSuccess(false);

        result.setStatus(responseCode);
        result.setPayload(new Result2.ErrorResult(httpResponseCode, exception));

        return result;
    }

    /**
     * The resolved URL passed in has already been through normalizeUrl at every call site.
     */
    public TaskResult successResult(int responseCode, final int httpResponseCode, final String resolvedServerUrl)
    {
        result.setSuccess(true);

        result.setStatus(responseCode);
        result.setPayload(new Result2.SuccessResult(httpResponseCode, resolvedServerUrl));

        return result;
    }

    /**
     * getCode returns the HTTP response code, not the ResultCodes status, which is stored
     * separately on the task result.
     */
    public interface Result2 {

        int getCode();

        record ErrorResult(int responseCode, Exception exception) implements Result2
        {
            /**
             * Builds an error payload with no exception, for failures that did not throw.
             */
            public ErrorResult(int resultCode) {
                this(resultCode, null);
            }

            @Override
            public int getCode() {
                return responseCode;
            }

            public Exception getException() {
                return exception;
            }
        }

        record SuccessResult(int responseCode, String formattedUrl) implements Result2
        {
            @Override
            public int getCode() {
                return responseCode;
            }

            public String getFormattedUrl() {
                return formattedUrl;
            }
        }
    }


    /**
     * The statuses are distinct integers from 0 to 10; ResultCodeDef has SOURCE retention, so it
     * is discarded at compile time and adds nothing at run time.
     */
    public interface ResultCodes
    {
        int CODE_NONE = 0;
        int CODE_RESOLVED = 1;
        int CODE_NO_CONNECTIVITY = 2;
        int CODE_UNHANDLED_RESPONSE = 3;
        int CODE_TIMEOUT = 4;
        int CODE_SSL_ERROR = 5;
        int CODE_UNKNOWN_HOST = 6;
        int CODE_UNKNOWN_ERROR = 7;
        int CODE_REDIRECT = 8;
        int CODE_EMPTY_URL = 9;
        int CODE_REDIRECT_LIMIT = 10;

        @Retention(RetentionPolicy.SOURCE)
        @interface ResultCodeDef
        {
        }
    }
}
