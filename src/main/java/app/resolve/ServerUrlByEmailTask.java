/*
 * Looks up the server host and group id for the domain of an email address as a login task.
 * execute extracts the domain with extractDomain and then takes one of three branches. An invalid
 * address or a missing network yields a failure whose message comes from a method that is resolved
 * reflectively, takes an int and is invoked on context. Otherwise a
 * GetServerUrlGroupIdByEmailMessage is sent and its reply is reduced to a host. Each branch writes
 * to the inherited result and returns that same object, while exceptions not handled locally are
 * rethrown unchecked via sneakyThrow.
 */
package app.resolve;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.net.GetServerUrlGroupIdByEmailMessage;

import app.util2.NetworkUtils;
import util.Log2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

import app.network.ResourceIds;

import login.task.AbstractLoginTask;

import app.loader.CertUtils;
import app.loader.IntCodec2;
import app.loader.LazyState;
import app.loader.NameDecoder;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.StringCursor2;
import app.loader.TextDecoder;

import app.archive.Pair2;

public class ServerUrlByEmailTask extends AbstractLoginTask {
    public static final String TAG = "";

    /**
     * Read when execute runs, so a change after construction affects the lookup; a null address
     * makes extractDomain throw NullPointerException.
     */
    public String emailAddress;

    public ServerUrlByEmailTask(Context context, String emailAddress)
    {
        super(context);
        this.emailAddress = emailAddress;
    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public TaskResult execute() {
        try {
            String domain = extractDomain(emailAddress);

            // isEmpty catches the null that extractDomain returns for an address that fails
            // validation.
            if (TextUtils.isEmpty(domain)) {
                short messageFirst = (short) (SeedMixer.nextInt() ^ 0xffffdfd5);
                short messageStep = (short) (SeedMixer.nextInt() ^ 0xffffaabd);
                int[] messageChars = new int[46];
                StringCursor2 messageCursor = new StringCursor2("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int codePoint = messageCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    // Each code point gets (i * messageStep ^ messageFirst) added; the buffer
                    // holds 46 code points.
                    messageChars[messageLength] = codec.fromInt((messageLength * messageStep ^ messageFirst) + codec.toInt(codePoint));
                    messageLength++;
                }
                Log2.debug(TAG, new String(messageChars, 0, messageLength));

                // Resource id passed to the reflectively resolved method below to obtain the error
                // text.
                int resourceId = ResourceIds.Ids.invalid_email_domain;
                short classOffset = (short) (SeedMixer.nextInt() ^ 0xffffb344);
                int[] classChars = new int[23];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int codePoint = classCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    // Subtracts classOffset + i from each code point.
                    classChars[classLength] = codec.fromInt(codec.toInt(codePoint) - (classOffset + classLength));
                    classLength++;
                }
                final Class<?> cls = Class.forName(new String(classChars, 0, classLength));
                final Class<?>[] argumentTypes = new Class<?>[] {int.class};
                final Object[] arguments = new Object[] {resourceId};
                short methodFirst = (short) (Random2.getValue() ^ 0xffff982e);
                short methodStep = (short) (Random2.getValue() ^ 0xffffbdb9);
                int[] methodChars = new int[9];
                StringCursor2 methodCursor = new StringCursor2("");
                int methodLength = 0;
                while (methodCursor.hasNext()) {
                    int codePoint = methodCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    // Subtracts (i * methodStep ^ methodFirst) from each code point.
                    methodChars[methodLength] = codec.fromInt(codec.toInt(codePoint) - (methodLength * methodStep ^ methodFirst));
                    methodLength++;
                }
                final Method method = cls.getMethod(new String(methodChars, 0, methodLength), argumentTypes);
                Object text;
                try {
                    method.setAccessible(true);
                    // Invoked on context with the single int argument; the result is cast to
                    // String when published, so any other type raises ClassCastException.
                    text = method.invoke(context, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                // Status 45 marks an invalid domain; 42 marks a failed lookup and 46 a successful
                // one.
                publishResult(false, 45, (String) text);
            } else if (!NetworkUtils.isNetworkConnected(context)) {
                Log2.debug(TAG, CertUtils.decodeForward("", (short)(LazyState.getSeed() ^ 0x7fd2), (short)(LazyState.getSeed() ^ 0x923)));
                // Unlike the other branches, this one sets the fields one by one and uses status 1
                // with the no-network text as payload.
                result.setSuccess(false);
                final Object[] arguments = new Object[] {ResourceIds.Ids.no_network};
                final Class<?> cls = Class.forName(TextDecoder.decodeWithKey("", (short) (SecureRandomSource.nextInt2() ^ 0xffffe29e)));
                final Class<?>[] argumentTypes = new Class<?>[] {int.class};
                final Method method = cls.getMethod(NameDecoder.decode("", (short) (SecureRandomSource2.nextInt() ^ 0xffffcc05), (short) (SecureRandomSource2.nextInt() ^ 0xffffadff)), argumentTypes);
                Object text;
                try {
                    method.setAccessible(true);
                    text = method.invoke(context, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                result.setPayload((String) text);
                result.setStatus(1);
            } else {
                GetServerUrlGroupIdByEmailMessage message = new GetServerUrlGroupIdByEmailMessage("",
                        domain, context);
                try {
                    // Exceptions from send or getServerUrlAndGroupId other than
                    // MalformedURLException leave through sneakyThrow instead of producing status
                    // 42.
                    message.send();
                    Pair2<String, String> pair = message.getServerUrlAndGroupId();
                    // Both the server URL and the group id must be non-empty; otherwise control
                    // falls through to the lookup-failed path.
                    if (pair != null && !TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second)) {

                        // clean up server url, remove http
                        URL u = new URL(pair.first);
                        String host = u.getHost();
                        publishResult(true, 46, new Pair2<>(host, pair.second));
                        // Returning here skips the failure block below.
                        return result;

                    }
                } catch (MalformedURLException e) {
                    // A malformed URL is only logged and then treated like a missing reply.
                    Log2.error(TAG, e.toString());
                }

                int resourceId = ResourceIds.Ids.server_lookup_failed;
                short classOffset = (short) (RandomSource.nextInt() ^ 0xffffda98);
                int[] classChars = new int[23];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int codePoint = classCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    // Each code point is raised by 3 * classOffset + i.
                    classChars[classLength] = codec.fromInt(classOffset + classOffset + classOffset + classLength + codec.toInt(codePoint));
                    classLength++;
                }
                final Class<?> cls = Class.forName(new String(classChars, 0, classLength));
                final Class<?>[] argumentTypes = new Class<?>[] {int.class};
                final Object[] arguments = new Object[] {resourceId};
                short methodOffset = (short) (SeedMixer.nextInt() ^ 0xffff87ca);
                int[] methodChars = new int[9];
                StringCursor2 methodCursor = new StringCursor2("");
                int methodLength = 0;
                while (methodCursor.hasNext()) {
                    int codePoint = methodCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    // Each code point is raised by methodOffset + i.
                    methodChars[methodLength] = codec.fromInt(methodOffset + methodLength + codec.toInt(codePoint));
                    methodLength++;
                }
                final Method method = cls.getMethod(new String(methodChars, 0, methodLength), argumentTypes);
                Object text;
                try {
                    method.setAccessible(true);
                    text = method.invoke(context, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                publishResult(false, 42, (String) text);
            }
            // All three branches return the same inherited result object.
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final String extractDomain(String emailId)
    {
        final int endIndex = emailId.length() - 1;
        final int firstAtIndex = emailId.indexOf('@');
        final int lastAtIndex = emailId.lastIndexOf('@');
        final int firstDotAfterAtIndex = emailId.indexOf('.', lastAtIndex + 1);
        final int lastDotIndex = emailId.lastIndexOf('.');
        if (firstAtIndex > 0 && firstAtIndex == lastAtIndex && lastAtIndex + 1 < firstDotAfterAtIndex
                && firstDotAfterAtIndex <= lastDotIndex && lastDotIndex < endIndex) {
            String[] domainArray = emailId.split("");
            // The domain is the trimmed last element of the split.
            String domain = domainArray[domainArray.length - 1].trim();
            return domain;
        }

        return null;
    }

    /**
     * Sets success, status and payload together on the inherited result.
     */
    private void publishResult(boolean isSuccess, int status, Object payload)
    {
        result.setSuccess(isSuccess);
        result.setStatus(status);
        result.setPayload(payload);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so nothing is checked at runtime; callers write throw
        // sneakyThrow(...) only so the compiler treats the branch as ending.
        throw (T) thrown;
    }
}
