/*
 * Sets a client-certificate SSL socket factory on an HttpsURLConnection, but only for packages
 * that pass a signature check. The method takes the Context from SdkModule, then reflectively
 * looks up a class and no-argument methods whose names are decoded at runtime, and invokes them on
 * that Context to get a package name and a PackageManager. If the signature check fails, it
 * returns false and leaves the connection untouched. Otherwise it builds key managers for the
 * connection's host and initializes an SSLContext with them. Failures in that stage are logged and
 * return false, while reflection failures propagate to the caller.
 */
package app.tls;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.signaturevalidation.PackageSignatureCheckUtility;

import logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import decoding.AlphaSeed;
import decoding.BetaSeed;
import decoding.CharShifter;
import decoding.CodePointReader;
import decoding.DeltaSeed;
import decoding.DoubleKeyDecoder;
import decoding.EpsilonSeed;
import decoding.GammaSeed;
import decoding.KeyTableDecoder;
import decoding.SingleKeyDecoder;

import app.SdkModule;

import app.preferences.secure.SDKContextHolder;

import annotations.NonNull;

public final class DeviceSslConfigurator {
    @NonNull
    public static final String EMPTY_STRING = "";
    @NonNull
    public static final DeviceSslConfigurator INSTANCE = new DeviceSslConfigurator();

    public final boolean configureSsl(@NonNull final HttpsURLConnection connection) throws Throwable {
        // getClass() on a null connection throws a NullPointerException before any other work is
        // done.
        connection.getClass();
        final Context context = ((SDKContext) SdkModule.resolve(SDKContext.class)).getContext();

        // The package name is read reflectively through encoded class and method names
        final short classKey = (short) (AlphaSeed.value() ^ 0x3a24);
        final short classStep = (short) (AlphaSeed.value() ^ 0x1848);
        // The decoded name may be at most 23 characters; a longer one would overflow the array.
        final int[] classChars = new int[23];
        final CodePointReader classReader = new CodePointReader("");
        int classLength = 0;
        while (classReader.hasNext()) {
            final int codePoint = classReader.next();
            final CharShifter shifter = CharShifter.of(codePoint);
            final int offset = shifter.toInt(codePoint);
            final short[] keys = KeyTableDecoder.KEYS;
            // The subtraction key for each position is the table entry at index % table length,
            // XORed with (index * classStep + classKey), because + binds tighter than ^.
            classChars[classLength] = shifter.fromInt(offset - (keys[classLength % keys.length] ^ classLength * classStep + classKey));
            classLength++;
        }
        // A decoded name that matches no class throws ClassNotFoundException, which propagates
        // because the method declares Throwable.
        final Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));

        final short nameKey = (short) (AlphaSeed.value() ^ 0x2261);
        final short nameOffset = (short) (AlphaSeed.value() ^ 0x60c7);
        final int[] nameChars = new int[14];
        final CodePointReader nameReader = new CodePointReader("");
        int nameLength = 0;
        while (nameReader.hasNext()) {
            final int codePoint = nameReader.next();
            final CharShifter shifter = CharShifter.of(codePoint);
            // Each character is shifted by its index plus both keys.
            nameChars[nameLength] = shifter.fromInt(nameKey + nameLength + shifter.toInt(codePoint) + nameOffset);
            nameLength++;
        }
        // Null parameter types select the method overload that takes no arguments.
        final Method method = contextClass.getMethod(new String(nameChars, 0, nameLength), (Class<?>[]) null);
        final Object invoke;
        try {
            method.setAccessible(true);
            invoke = method.invoke(context, (Object[]) null);
        } catch (final InvocationTargetException invocationException) {
            // Unwraps the reflective wrapper so the caller sees the invoked method's own
            // exception.
            throw invocationException.getCause();
        }

        final String packageName = (String) invoke;
        // A null result fails here with a NullPointerException, before the package name is used.
        packageName.getClass();

        // The package manager is read reflectively in the same way
        final Class<?> managerOwnerClass = Class.forName(SingleKeyDecoder.decode("",
                (short) (BetaSeed.value() ^ 0xffffbf97)));
        final short managerKey = (short) (GammaSeed.value() ^ 0xffffe43b);
        final int[] managerChars = new int[17];
        final CodePointReader managerReader = new CodePointReader("");
        int managerLength = 0;
        while (managerReader.hasNext()) {
            final int codePoint = managerReader.next();
            final CharShifter shifter = CharShifter.of(codePoint);
            // Each character is shifted back by managerKey XORed with its index.
            managerChars[managerLength] = shifter.fromInt(shifter.toInt(codePoint) - (managerKey ^ managerLength));
            managerLength++;
        }
        final Method packageManagerMethod = managerOwnerClass.getMethod(new String(managerChars, 0, managerLength), (Class<?>[]) null);
        final Object packageManagerResult;
        try {
            packageManagerMethod.setAccessible(true);
            packageManagerResult = packageManagerMethod.invoke(context, (Object[]) null);
        } catch (final InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }

        final PackageManager packageManager = (PackageManager) packageManagerResult;
        packageManager.getClass();
        // Returning here leaves the connection's socket factory unchanged.
        if (!PackageSignatureCheckUtility.isLanriLorApp(packageName, packageManager)) {
            return false;
        }

        Exception exception2 = null;
        KeyManager[] keyManagers = null;
        // Failures are captured instead of thrown so they reach the shared logging path at the
        // end.
        try {
            final ClientKeyManagerFactory factory = ClientKeyManagerFactory.Companion.getInstance();
            final String host = connection.getURL().getHost();
            // A null host or SDK context throws a NullPointerException, which the catch below
            // records.
            host.getClass();
            final SDKContext sdkContext = SDKContextHolder.getSDKContext();
            sdkContext.getClass();
            keyManagers = factory.getKeyManagers(host, sdkContext, true);
        } catch (final Exception exception) {
            exception2 = exception;
        }

        // This stage is skipped when key manager creation failed, so control falls through to
        // logging with that exception.
        if (exception2 == null) {
            final String protocol = DoubleKeyDecoder.decode("",
                    (short) (DeltaSeed.value() ^ 0xffff8199),
                    (short) (DeltaSeed.value() ^ 0xfffff283));

            try {
                final SSLContext sslContext = SSLContext.getInstance(protocol);
                // Null trust managers and a null random source make SSLContext fall back to the
                // provider's defaults.
                sslContext.init(keyManagers, null, null);
                // This is the only path that changes the connection and returns true.
                connection.setSSLSocketFactory(sslContext.getSocketFactory());
                return true;
            } catch (final Exception exception) {
                exception2 = exception;
            }
        }

        // Reached only after a failure; exception2 holds the exception from whichever stage
        // failed.
        final String message = KeyTableDecoder.decode("", (short) (EpsilonSeed.value() ^ 0xffffa7d0));
        final short tagKey = (short) (AlphaSeed.value() ^ 0x4e42);
        final short tagStep = (short) (AlphaSeed.value() ^ 0x216f);
        final int[] tagChars = new int[14];
        final CodePointReader tagReader = new CodePointReader("");
        int tagLength = 0;
        while (tagReader.hasNext()) {
            final int codePoint = tagReader.next();
            final CharShifter shifter = CharShifter.of(codePoint);
            // Each character is shifted back by (index * tagStep) XORed with tagKey.
            tagChars[tagLength] = shifter.fromInt(shifter.toInt(codePoint) - (tagLength * tagStep ^ tagKey));
            tagLength++;
        }
        Logger.error(new String(tagChars, 0, tagLength), message, exception2);
        return false;
    }
}
