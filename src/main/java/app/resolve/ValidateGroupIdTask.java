/*
 * Validates a group ID as a login task. With no connectivity it reports status 1 with a localized
 * message fetched reflectively from the context. Otherwise it sends the ValidateGroupIdMessage and
 * reports status 47 with the returned group ID when the message status is 1. In any other case it
 * reports status 48 with a localized invalid-group message. Results are written through
 * reportResult, and any Throwable is rethrown unchecked via sneakyThrow.
 */
package app.resolve;

import android.content.Context;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.net.ValidateGroupIdMessage;

import app.R;

import app.util2.NetworkUtils;
import app.util2.Logger2;

import login.task.AbstractLoginTask;

import app.loader.IntCodec2;
import app.loader.RuntimeSeeds;
import app.loader.SeedHolder;
import app.loader.SeedTable;
import app.loader.StringCursor2;
import app.loader.StringDecoder;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import app.loader.StringDecoder5;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;

public class ValidateGroupIdTask extends AbstractLoginTask {

    /**
     * Supplied by the caller and sent in execute; getStatus and getGroupId are read only after
     * send.
     */
    public ValidateGroupIdMessage message;
    public static final String TAG = "";

    /**
     * Constructor
     *
     * @param context {@link Context}
     * @param message {@link ValidateGroupIdMessage} object
     */
    public ValidateGroupIdTask(Context context, ValidateGroupIdMessage message) {
        super(context);
        this.message = message;
    }

    /**
     * Returns operation name.
     *
     * @return string
     */
    @Override
    public String getAction() {
        return "";
    }

    /**
     * Validates the group ID
     *
     * @return TaskResult
     */
    @Override
    public TaskResult execute() {
        try {
            // Connectivity alone picks the branch, so an offline run never touches the message.
            boolean networkConnected = NetworkUtils.isNetworkConnected(this.context);
            Class<Integer> intClass = int.class;
            // Offline branch: loads a class and a one-int method by runtime-assembled names and
            // invokes it on the context with R.string.networkLicenseError. The returned String
            // becomes the payload.
            if (!networkConnected) {
                Logger2.debug(TAG, StringDecoder.decodeAlt("", (short) (SeedTable.seed() ^ 0x5334)));
                Context appContext = this.context;
                int resId = R.string.networkLicenseError;
                // Class and method names are decoded at runtime from their obfuscated form
                short classKey = (short) (SeedTable.seed() ^ 0x1302);
                short classStep = (short) (SeedTable.seed() ^ 0x4ba4);
                int[] classCodes = new int[23];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int unit = classCursor.next();
                    IntCodec2 codec = IntCodec2.of(unit);
                    classCodes[classLength] = codec.encode(codec.decode(unit) - (classLength * classStep ^ classKey));
                    classLength++;
                }
                Class<?> resourceClass = Class.forName(new String(classCodes, 0, classLength));
                Class<?>[] parameterTypes = {intClass};
                Object[] arguments = {resId};
                short methodKey = (short) (RuntimeSeeds.seed() ^ 0xffffd783);
                short methodStep = (short) (RuntimeSeeds.seed() ^ 0xffffc852);
                int[] methodCodes = new int[9];
                StringCursor2 methodCursor = new StringCursor2("");
                int methodLength = 0;
                while (methodCursor.hasNext()) {
                    int unit = methodCursor.next();
                    IntCodec2 codec = IntCodec2.of(unit);
                    int decoded = codec.decode(unit);
                    short[] table = StringDecoder.keys;
                    methodCodes[methodLength] = codec.encode((table[methodLength % table.length] ^ methodKey + methodKey + methodLength * methodStep) + decoded);
                    methodLength++;
                }
                Method getter = resourceClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
                Object text;
                try {
                    getter.setAccessible(true);
                    // InvocationTargetException is unwrapped so the callee's own exception reaches
                    // sneakyThrow.
                    text = getter.invoke(appContext, arguments);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                reportResult(false, 1, (String) text);
            } else {
                try {
                    message.send();
                    // Only status 1 is accepted. Any other status, or a MalformedURLException,
                    // falls through to the invalid-group report below.
                    if (message.getStatus() == 1) {
                        reportResult(true, 47, message.getGroupId());
                        return result;
                    }
                } catch (MalformedURLException e) {
                    // A malformed URL is logged rather than propagated, so it ends as the same
                    // status 48 result as a rejected ID.
                    Logger2.error(TAG + StringDecoder5.decode("",
                            (short) (SeedTable.seed() ^ 0x469f)), e);
                }
                Context appContext = this.context;
                Object[] arguments = new Object[1];
                int resId = R.string.invalidGroup;
                // Same reflective pattern as the offline branch, here resolving the
                // R.string.invalidGroup text.
                Class<?> resourceClass = Class.forName(StringDecoder3.decodeAlt("", (short) (SeedHolder.seed() ^ 0xfffffbc7),
                        (short) (SeedHolder.seed() ^ 0xffffb3ef)));
                Class<?>[] parameterTypes = {intClass};
                arguments[0] = resId;
                Method getter = resourceClass.getMethod(StringDecoder2.decodeAlt("",
                        (short) (RuntimeSeeds.seed() ^ 0xffffbd05)), parameterTypes);
                Object text;
                try {
                    getter.setAccessible(true);
                    text = getter.invoke(appContext, arguments);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                // The invoked method's result is cast to String before it becomes the payload.
                reportResult(false, 48, (String) text);
            }

            return result;
        } catch (Throwable thrown) {
            // The call never returns normally; the throw keyword only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the result object
     *
     * @param isSuccess boolean
     * @param errorCode int
     * @param errorString payload
     */
    private void reportResult(boolean isSuccess, int errorCode, Object errorString) {
        // All three fields are overwritten on every call, replacing any earlier outcome.
        result.setSuccess(isSuccess);
        result.withStatus(errorCode);
        result.withPayload(errorString);
    }

    /**
     * T is inferred as RuntimeException at the call site, and the erased cast lets a checked
     * Throwable escape undeclared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
