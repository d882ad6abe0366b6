/*
 * Builds a TLS socket factory when run and writes it into a shared holder, or writes null there if
 * setup fails. Each of the two checked failures logs its own short message. A stack trace goes to
 * logcat only at higher verbosity, so callers reading the holder must treat a null factory as TLS
 * being unavailable.
 */
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

import com.crittercism.internal.LogLevelResolver;
import com.crittercism.internal.LogMessage;
import com.crittercism.internal.Logger2;
import com.crittercism.internal.SslHolder;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Creates the default TLS SSLSocketFactory and stores it in the {@link com.crittercism.internal.SslHolder}.
 */
public final class SslFactoryInitializer implements Runnable {

    /**
     * Holder that receives the created factory.
     */
    public final SslHolder factoryHolder;

    public SslFactoryInitializer(final SslHolder factoryHolder, final Context context) {
        this.factoryHolder = factoryHolder;
    }

    @Override
    public void run() {

        SSLSocketFactory factory = null;
        try {
            final SSLContext context = SSLContext.getInstance("TLS");
            // Null arguments select the platform's default key managers, trust managers and
            // SecureRandom.
            context.init(null, null, null);
            factory = context.getSocketFactory();
        } catch (NoSuchAlgorithmException noTls) {
            Logger2.a(LogMessage.NO_TLS_CONTEXT.a());
            // The stack trace is logged only when the resolved level is 400 or higher; the short
            // message above is logged regardless.
            if (LogLevelResolver.a(Logger2.a) >= 400) {
                Log.d("Crittercism", "Error retrieving SSLSocketFactory", noTls);
            }
        } catch (KeyManagementException err) {
            Logger2.a(LogMessage.TLS_CONTEXT_INIT.a());
            if (LogLevelResolver.a(Logger2.a) >= 400) {
                Log.d("Crittercism", "Error retrieving SSLSocketFactory", err);
            }
        }

        // This runs after the try, so a failure still overwrites the holder with null instead of
        // leaving any earlier factory in place.
        factoryHolder.a = factory;
    }

}
