package fetcher;

import android.util.Log;

import com.lanrilor.sdk.certificate.scep.logging.SCEPLogger;

import java.util.Locale;

/**
 * The SCEP client's logger that the SCEP certificate fetcher registers: it writes to the platform
 * log, formats filled in with their arguments.
 */
public class DefaultSCEPLogger implements SCEPLogger {

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void d(String tag, String errorMessage, Throwable throwable) {
        Log.d(tag, errorMessage, throwable);
    }

    @Override
    public void d(String tag, String format, Object arg) {
        Log.d(tag, String.format(Locale.US, format, arg));
    }

    @Override
    public void d(String tag, String format, Object arg1, Object arg2) {
        Log.d(tag, String.format(Locale.US, format, arg1, arg2));
    }

    @Override
    public void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(Locale.US, format, args));
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void e(String tag, String errorMessage, Throwable throwable) {
        Log.e(tag, errorMessage, throwable);
    }

    @Override
    public void e(String tag, String format, Object arg) {
        Log.e(tag, String.format(Locale.US, format, arg));
    }

    @Override
    public void e(String tag, String format, Object arg1, Object arg2) {
        Log.e(tag, String.format(Locale.US, format, arg1, arg2));
    }

    @Override
    public void e(String tag, String format, Object... args) {
        Log.e(tag, String.format(Locale.US, format, args));
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void i(String tag, String errorMessage, Throwable throwable) {
        Log.i(tag, errorMessage, throwable);
    }

    @Override
    public void i(String tag, String format, Object arg) {
        Log.i(tag, String.format(Locale.US, format, arg));
    }

    @Override
    public void i(String tag, String format, Object arg1, Object arg2) {
        Log.i(tag, String.format(Locale.US, format, arg1, arg2));
    }

    @Override
    public void i(String tag, String format, Object... args) {
        Log.i(tag, String.format(Locale.US, format, args));
    }

    @Override
    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void v(String tag, String errorMessage, Throwable throwable) {
        Log.v(tag, errorMessage, throwable);
    }

    @Override
    public void v(String tag, String format, Object arg) {
        Log.v(tag, String.format(Locale.US, format, arg));
    }

    @Override
    public void v(String tag, String format, Object arg1, Object arg2) {
        Log.v(tag, String.format(Locale.US, format, arg1, arg2));
    }

    @Override
    public void v(String tag, String format, Object... args) {
        Log.v(tag, String.format(Locale.US, format, args));
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void w(String tag, String errorMessage, Throwable throwable) {
        Log.w(tag, errorMessage, throwable);
    }

    @Override
    public void w(String tag, String format, Object arg) {
        Log.w(tag, String.format(Locale.US, format, arg));
    }

    @Override
    public void w(String tag, String format, Object arg1, Object arg2) {
        Log.w(tag, String.format(Locale.US, format, arg1, arg2));
    }

    @Override
    public void w(String tag, String format, Object... args) {
        Log.w(tag, String.format(Locale.US, format, args));
    }
}
