package com.vmware.roswell.framework.logging;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.vmware.roswell.framework.etc.StringUtils;
import com.vmware.roswell.framework.json.GsonHolder;
import com.vmware.roswell.framework.network.RequestRecord;
import com.vmware.roswell.framework.network.ResponseRecord;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Central logging facility. The methods of this class can be called from any other class. The
 * logger automatically determines the caller's Class (using a synthetic stack trace) and uses that
 * as the log TAG.
 * <p/>
 * All logging flows through this class and is handed to the installed LogDelegate.
 */
public class Logger {

    private static final String SEPARATOR = "--------------------";
    private static final String NEWLINE = "\n";
    /**
     * Tags are cut to this length only when running below API 24.
     */
    private static final int MAX_TAG_LENGTH = 23;
    /**
     * Group 1 is the scheme and group 2 is the credential. Exactly one space must follow the
     * scheme. "Bearer abc" matches, but a bare "Bearer" does not and is logged as is.
     */
    private static final Pattern AUTH_PATTERN = Pattern.compile("^(basic|ntlm|bearer|digest) (.*)$", Pattern.CASE_INSENSITIVE);
    private static final Gson GSON = GsonHolder.getGson();

    /**
     * Starts non-null, and setDelegate ignores null, so no shown path leaves this null.
     */
    private static LogDelegate delegate = new DefaultLogDelegate();

    /**
     * Strips chained numeric suffixes only. "a.b.Foo$1$2" becomes "a.b.Foo", while a named inner
     * class such as "Foo$Bar" keeps its suffix.
     */
    private static final Pattern ANONYMOUS_SUFFIX_PATTERN = Pattern.compile("(\\$\\d+)+$");

    /**
     * Passing null leaves the current delegate in place; it cannot be used to turn logging off.
     */
    public static void setDelegate(@Nullable LogDelegate d) {
        if (d != null) {
            delegate = d;
        }
    }

    public static void wtf(@Nullable Throwable throwable, @Nullable String format, @Nullable Object... args) {
        dispatch(Log.ASSERT, formatWithStack(throwable, format, args));
    }

    public static void wtf(@Nullable String format, @Nullable Object... args) {
        dispatch(Log.ASSERT, formatMessage(format, args));
    }

    public static void wtf(@Nullable Throwable throwable) {
        dispatch(Log.ASSERT, stackTraceToString(throwable));
    }

    public static void error(@Nullable Throwable throwable, @Nullable String format, @Nullable Object... args) {
        dispatch(Log.ERROR, formatWithStack(throwable, format, args));
    }

    public static void error(@Nullable String format, @Nullable Object... args) {
        dispatch(Log.ERROR, formatMessage(format, args));
    }

    public static void error(@Nullable Throwable throwable) {
        dispatch(Log.ERROR, stackTraceToString(throwable));
    }

    public static void warn(@Nullable Throwable throwable, @Nullable String format, @Nullable Object... args) {
        dispatch(Log.WARN, formatWithStack(throwable, format, args));
    }

    public static void warn(@Nullable String format, @Nullable Object... args) {
        dispatch(Log.WARN, formatMessage(format, args));
    }

    public static void warn(@Nullable Throwable throwable) {
        dispatch(Log.WARN, stackTraceToString(throwable));
    }

    public static void info(@Nullable Throwable throwable, @Nullable String format, @Nullable Object... args) {
        dispatch(Log.INFO, formatWithStack(throwable, format, args));
    }

    public static void info(@Nullable String format, @Nullable Object... args) {
        dispatch(Log.INFO, formatMessage(format, args));
    }

    public static void info(@Nullable Throwable throwable) {
        dispatch(Log.INFO, stackTraceToString(throwable));
    }

    public static void debug(@Nullable Throwable throwable, @Nullable String format, @Nullable Object... args) {
        dispatch(Log.DEBUG, formatWithStack(throwable, format, args));
    }

    public static void debug(@Nullable String format, @Nullable Object... args) {
        dispatch(Log.DEBUG, formatMessage(format, args));
    }

    public static void debug(@Nullable Throwable throwable) {
        dispatch(Log.DEBUG, stackTraceToString(throwable));
    }

    public static void verbose(@Nullable Throwable throwable, @Nullable String format, @Nullable Object... args) {
        dispatch(Log.VERBOSE, formatWithStack(throwable, format, args));
    }

    public static void verbose(@Nullable String format, @Nullable Object... args) {
        dispatch(Log.VERBOSE, formatMessage(format, args));
    }

    public static void verbose(@Nullable Throwable throwable) {
        dispatch(Log.VERBOSE, stackTraceToString(throwable));
    }

    public static void logRequest(@Nullable RequestRecord record, @LogLevels.LogLevel int level) {
        dispatch(level, formatRequest(record));
    }

    public static void logResponse(@Nullable ResponseRecord record, @LogLevels.LogLevel int level) {
        dispatch(level, formatResponse(record));
    }

    /**
     * Unlike the static methods, this skips dispatch, so there is no caller lookup and no
     * method-name prefix. The level is sent as its label.
     */
    public void logTagged(
        @Nullable String tag,
        @LogLevels.LogLevel int level,
        @Nullable String format,
        @Nullable Object... args) {

        String message = formatMessage(format, args);
        if (delegate != null) {
            delegate.logTagged(tag, LogLevels.getLevelName(level), message);
        }
    }

    public void logLevel(
        @LogLevels.LogLevel int level,
        @Nullable String category,
        @Nullable String format,
        @Nullable Object... args) {

        // The level is passed to onLog as the raw int, not converted to a label.
        String event = formatMessage(format, args);
        if (delegate != null) {
            delegate.onLog(level, category, event);
        }
    }

    /**
     * Combines a message with the supplied exception stack trace if it exists.
     *
     * @param msgFormat           the message format string, or null
     * @param args                arguments to embed in the message string (joined with commas if
     *                            the format is empty)
     * @param exceptionStringFrom an exception to include the stack trace of, or null
     * @return a combined string representing both the message and stack trace
     */
    @Nullable
    private static String formatWithStack(
        @Nullable Throwable exceptionStringFrom,
        @Nullable String msgFormat,
        @Nullable Object... args) {

        // The message comes first and the stack trace second, joined by a newline only when both
        // are non-empty. Both null gives null.
        String msg = formatMessage(msgFormat, args);
        String stacktrace = stackTraceToString(exceptionStringFrom);

        // If both are present, separate them with a newline
        String combined = joinNonEmpty(msg, stacktrace, NEWLINE);

        return combined;
    }

    /**
     * Generates a formatted log message as a string from a message format and arguments.
     *
     * @param msgFormat a format string, or null
     * @param args      the arguments to embed in the format string
     * @return the formatted string, or the format unchanged if there are no arguments
     */
    @Nullable
    private static String formatMessage(@Nullable final String msgFormat, @Nullable final Object... args) {
        // With no args the format is returned untouched and never passed to String.format, so a
        // literal "%" in a plain message logs verbatim.
        String result = msgFormat;

        if ((args != null) && (args.length != 0)) {

            if (TextUtils.isEmpty(msgFormat)) {
                // With an empty format the args are joined instead. For example, (1, "a") gives
                // "1, a".
                result = TextUtils.join(", ", args);
            } else {
                try {
                    // A bad format or an argument mismatch produces an explanatory text here
                    // instead of throwing out of the logging call.
                    result = String.format(msgFormat, args);
                } catch (final Exception e) {
                    // Protect against a malformed format string
                    result = "Exception trying to use log format string <<" + msgFormat + ">>: " +
                        e.getLocalizedMessage();
                }
            }
        }

        // The result will be null if args were null and msg was null
        return result;
    }

    /**
     * Generates a stack trace string from a Throwable.
     *
     * @param t the Throwable to dump a stack trace for, or null
     * @return stack trace string, or null if t was null
     */
    @Nullable
    private static String stackTraceToString(@Nullable Throwable t) {
        String result = null;

        // Dump the stack trace if the throwable is non-null
        if (t != null) {
            // Dump a stack trace to a string
            final StringWriter sw = new StringWriter(256);
            // Autoflush is off, so the flush before toString is needed to get the whole trace into
            // the buffer.
            final PrintWriter pw = new PrintWriter(sw, false);
            t.printStackTrace(pw);
            pw.flush();
            result = sw.toString();
        }

        return result;
    }

    /**
     * Dispatches a log line to the currently installed LogDelegate, if there is one.
     *
     * @param level the log level [WTF, ERROR, WARN, INFO, DEBUG, VERBOSE]
     * @param msg   a previously formatted String to be dispatched to the delegate
     */
    private static void dispatch(int level, @Nullable String msg) {

        // Reads the static field once, so the null check and the call use the same delegate even
        // if setDelegate runs in between.
        final LogDelegate d = delegate;
        if (d != null) {
            // Must be called from inside Logger. The stack walk skips every frame whose class is
            // Logger, including this method's own frame.
            StackTraceElement elem = getCallerElement();
            String className = getSimpleClassName(elem);
            // Produces "method: message", or just the method name when msg is empty.
            msg = prefixWithMethod(elem, msg);

            d.println(level, className, msg);
        }
    }

    /**
     * Retrieves the caller's stack trace element.
     *
     * @return the StackTraceElement of the first method encountered in a stack trace, outside
     * of this class.
     */
    @NonNull
    private static StackTraceElement getCallerElement() {
        final StackTraceElement ste[] = new Throwable().getStackTrace();

        // Learn the first class that is not the Logger class
        int i;
        for (i = 0; i < ste.length; i++) {
            if (!ste[i].getClassName().equals(Logger.class.getCanonicalName())) {
                break;
            }
        }
        // If every frame belongs to Logger there is no caller, so this throws instead of indexing
        // past the array.
        if (ste.length <= i) {
            throw new IllegalStateException("Synthetic stacktrace didn't have enough elements: are you using proguard?");
        }

        return ste[i];
    }

    /**
     * Prefixes an optional logger message with the supplied method name.
     *
     * @param element the stack trace element with the method name, or null
     * @param msg     the supplied message, or null
     * @return the message unchanged if element was null, else the message prefixed with the
     * method name
     */
    @Nullable
    private static String prefixWithMethod(@Nullable StackTraceElement element, @Nullable String msg) {

        if (element != null) {
            String methodName = element.getMethodName();
            msg = joinNonEmpty(methodName, msg, ": ");
        }

        return msg;
    }

    /**
     * Given a stack element, extracts a simple class name from it
     *
     * @param element the stack element, must not be null
     * @return the simple form of that className (without package names), truncated before Nougat
     */
    @NonNull
    private static String getSimpleClassName(@NonNull StackTraceElement element) {
        String className = element.getClassName();

        // Strip anonymous class suffixes such as $1
        Matcher isAnonymous = ANONYMOUS_SUFFIX_PATTERN.matcher(className);
        if (isAnonymous.find()) {
            // "com.x.MyActivity$1" becomes "com.x.MyActivity" here and "MyActivity" after the next
            // step.
            className = isAnonymous.replaceAll("");
        }

        // Only use the simple name for the class
        className = className.substring(className.lastIndexOf('.') + 1);

        // Before API 24, log tags may not exceed 23 characters
        if (className.length() > MAX_TAG_LENGTH && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Keeps the first 23 characters, so long class names can collide as tags on older
            // devices.
            className = className.substring(0, MAX_TAG_LENGTH);
        }

        return className;
    }

    /**
     * Connects two strings, using the delimiter only if both operands were not empty.
     *
     * @param str1      1st string to process
     * @param str2      2nd string to process
     * @param delimiter delimiter to use if both strings needed
     * @return pair string
     */
    @Nullable
    private static String joinNonEmpty(@Nullable String str1, @Nullable String str2, @Nullable String delimiter) {
        // ("a", "b", ": ") gives "a: b". ("", "b") gives "b". ("a", null) gives "a". ("", null)
        // returns null, so callers must accept a null result.
        String result = str1;

        // If a is present, always make that result
        if (!TextUtils.isEmpty(str1)) {
            if (!TextUtils.isEmpty(str2)) {
                result += delimiter + str2;
            }
        }

        // Otherwise use the second string
        else {
            result = str2;
        }

        return result;
    }

    /**
     * Transfers an HTTP request into a formatted string for use in a single line or group of log lines.
     *
     * @param transferInfo the transfer object request transfer information, should not be null
     * @return an informational string suitable as a log line
     */
    @NonNull
    private static String formatRequest(RequestRecord transferInfo) {
        String result;
        if (transferInfo == null) {
            // A null record yields a fixed text instead of throwing, which honours the @NonNull
            // return.
            result = "formatRequestForLog() called with null request";
        } else {

            final StringBuilder s = new StringBuilder();

            // Request URL
            appendSection(s, "Req URL");
            s.append(transferInfo.getUrl())
                .append(NEWLINE);

            // Request Headers
            appendSection(s, "Req Headers");
            appendHeaders(s, transferInfo.getHeaders());

            // Request Body
            appendSection(s, "Req Body");
            s.append(transferInfo.getBody())
                .append(NEWLINE);

            // Request Params
            final Map<String, String> params = transferInfo.getQueryParams();
            // The params section is omitted entirely when there are no params, unlike headers,
            // which always print a placeholder.
            if ((params != null) && (!params.isEmpty())) {
                appendSection(s, "Req Params");
                for (final Map.Entry<String, String> entry : params.entrySet()) {
                    s.append(entry.getKey())
                        .append('=')
                        .append(entry.getValue())
                        .append(NEWLINE);
                }
            }

            // Extra newline at the end
            s.append(NEWLINE);

            result = s.toString();
        }
        return result;
    }

    /**
     * Transfers an HTTP response into a formatted string for use in a single line or group of log
     * lines.
     *
     * @param transferInfo the transfer object response transfer information, should not be null
     * @return an informational string suitable as a log line
     */
    @NonNull
    private static String formatResponse(ResponseRecord transferInfo) {
        String result;

        if (transferInfo == null) {
            result = "formatResponseForLog() called with null request";
        } else {

            final StringBuilder s = new StringBuilder();

            // The requestId that generated this response, if known
            String requestId = transferInfo.getRecordId();
            // The request ID section appears only when an ID is present.
            if (!TextUtils.isEmpty(requestId)) {
                appendSection(s, "Response to request ID:");
                s.append(requestId)
                    .append(NEWLINE);
            }

            // Response status
            appendSection(s, "Resp Status");
            s.append(transferInfo.getStatusCode())
                .append(NEWLINE);

            // Response Headers
            appendSection(s, "Resp Headers");
            appendHeaders(s, transferInfo.getHeaders());

            // Response Body
            appendSection(s, "Resp Body");
            // The body ends with two newlines, so the record is followed by a blank line.
            s.append(formatBody(transferInfo))
                .append(NEWLINE)
                .append(NEWLINE);

            result = s.toString();
        }
        return result;
    }

    /**
     * Appends a pretty section header to the supplied StringBuilder.
     * Ultimately prints a block of repeating hyphens before and after a header string.
     *
     * @param sb      the StringBuilder to append to
     * @param heading the section heading to appear on its own line
     */
    private static void appendSection(final StringBuilder sb, final String heading) {
        sb.append(NEWLINE)
            .append(SEPARATOR)
            .append(NEWLINE)
            .append(heading)
            .append(NEWLINE)
            .append(SEPARATOR)
            .append(NEWLINE);
    }

    /**
     * Appends a list of HTTP headers to the supplied StringBuilder.
     *
     * @param sb      the StringBuilder to append to
     * @param headers the String map of headers, or null/empty for "no headers"
     */
    private static void appendHeaders(final StringBuilder sb, final Map<String, String> headers) {
        // Headers always get a section body, so an empty set is shown explicitly rather than as a
        // blank section.
        if ((headers == null) || (headers.size() == 0)) {
            sb.append("*** No headers present ***")
                .append(NEWLINE);

        } else {
            for (final Map.Entry<String, String> entry : headers.entrySet()) {
                String formatted = formatHeader(entry.getKey(), entry.getValue());
                // Headers with an empty or null name are skipped silently.
                if (null != formatted) {
                    sb.append(formatted)
                        .append(NEWLINE);
                }
            }
        }
    }

    /**
     * Header formatting. Everything except Authorization headers gets formatted as a simple
     * "header-name: header-value". Authorization headers get a prefix, then the scheme, then
     * the value, however the value is shortened for security.
     *
     * @param headerName  the name of the HTTP header
     * @param headerValue the value of the HTTP header
     * @return a log line suitable string representation of the supplied header
     */
    private static String formatHeader(String headerName, String headerValue) {
        String result;

        if (TextUtils.isEmpty(headerName)) {
            result = null;
        } else {
            final StringBuilder s = new StringBuilder(headerName).append(": ");

            if (TextUtils.isEmpty(headerValue)) {
                s.append("*** value empty or null ***");
            } else {
                final Matcher m = AUTH_PATTERN.matcher(headerValue);
                // Any header whose value starts with one of these schemes is shortened, whatever
                // the header name. "[S]" marks the value as shortened.
                if (m.matches()) {
                    s.append("[S] ")
                        .append(m.group(1))
                        .append(' ')
                        .append(StringUtils.truncateMiddle(m.group(2), 5));
                } else {
                    s.append(headerValue);
                }
            }

            result = s.toString();
        }

        return result;
    }

    private static String formatBody(@NonNull ResponseRecord transferInfo) {

        String result;

        // Use the supplied encoding, defaulting to UTF-8
        String enc = transferInfo.getCharset();

        // A missing encoding falls back to UTF-8 before decoding.
        if (TextUtils.isEmpty(enc)) {
            enc = "UTF-8";
        }

        // No body at all
        byte[] bodyBytes = transferInfo.getBytes();
        if (bodyBytes == null || bodyBytes.length == 0) {
            result = "*** No body ***";
        }
        // Try decoding the body using the encoding
        else {
            try {
                String body = new String(bodyBytes, enc);
                final String contentType = transferInfo.getContentType();
                if (contentType != null) {
                    // Pretty print JSON, if appropriate
                    if (contentType.toLowerCase().startsWith("application/json")) {
                        try {
                            // If the body can't be parsed as JSON, deliver the raw string instead
                            final JsonObject json = GSON.fromJson(body, JsonObject.class);
                            body = GSON.toJson(json);
                        } catch (JsonSyntaxException e) {
                            body = "*** Could not parse JSON: " + e.getMessage() + NEWLINE +
                                "*** Raw string response follows ***" + NEWLINE + NEWLINE + body;
                        }
                    }
                }
                result = body;
            } catch (UnsupportedEncodingException e) {
                // An unknown encoding name yields this notice instead of the body text.
                result = "*** Could not encode response body to String using encoding '" + enc + "' ***";
            }
        }

        return result;
    }
}
