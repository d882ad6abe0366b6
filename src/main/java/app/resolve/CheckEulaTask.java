/*
 * Runs the end-user licence agreement check for login and records the outcome in the inherited
 * task result as a success flag, a numeric status and a payload. It checks network connectivity
 * first, then sends checkEulaMessage and, only when that response says an agreement is required,
 * sends fetchEulaMessage. The possible outcomes are: offline gives status 1, agreement fetched
 * gives 53 with its content, agreement not required gives 54, and every other path gives 55. For
 * 1, 54 and 55 the payload is a String produced by invoking, on the context, a method looked up by
 * reflection and given a string resource id. Any throwable other than MalformedURLException leaves
 * execute unchecked through sneakyThrow.
 */
package app.resolve;

import android.content.Context;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.net.CheckEulaMessage;
import com.lanrilor.login.net.FetchEulaMessage;

import com.jalvidor.email.R;
import app.util2.Logger2;
import app.util2.NetworkUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;

import app.loader.CharDecoder;
import app.loader.MersenneRandom;
import app.loader.ReflectUtil;
import app.loader.ReflectUtils;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.SharedUtils;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;

import login.task.AbstractLoginTask;

public class CheckEulaTask extends AbstractLoginTask {

    /**
     * Sent first on every connected run; its isEulaRequired answer decides whether
     * fetchEulaMessage is sent at all.
     */
    public CheckEulaMessage checkEulaMessage;
    /**
     * Sent only when the check says an agreement is required; its content becomes the payload of
     * status 53.
     */
    public FetchEulaMessage fetchEulaMessage;
    /**
     * Returned by getAction, so this task reports an empty action string.
     */
    public static final String EMPTY = "";

    /**
     * Both messages are supplied by the caller and are not created here; execute calls send on
     * them, so they must be non-null whenever the device is online.
     */
    public CheckEulaTask(Context context, CheckEulaMessage checkEulaMessage, FetchEulaMessage fetchEulaMessage) {
        super(context);
        this.checkEulaMessage = checkEulaMessage;
        this.fetchEulaMessage = fetchEulaMessage;
    }

    @Override
    public TaskResult execute() {
        try {
            // Connectivity is checked before any message is built or sent, so an offline run never
            // touches either message.
            boolean connected = NetworkUtils.isNetworkConnected(context);
            Class<Integer> intType = int.class;
            if (!connected) {
                short seed = (short) (SecureRandomSource.nextInt2() ^ 0xffffe809);
                short offset = (short) (SecureRandomSource.nextInt2() ^ 0xffffab72);
                // The buffer holds at most 17 code points, so the loop below must produce no more
                // than that many.
                int[] tagCodePoints = new int[17];
                StringCursor2 cursor = new StringCursor2("");
                int length = 0;
                // Builds the debug log tag one code point at a time; each value is shifted by the
                // seed plus its position and then by offset.
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                    tagCodePoints[length] = decoder.encode(decoder.decode(codePoint) - (seed + length) + offset);
                    length++;
                }
                Logger2.debug(new String(tagCodePoints, 0, length),
                        StringDecoder3.decodeShifted("", (short) (SeedMixer.value() ^ 0xffffb7da)));
                // The class and method names are computed at run time; the method takes a single
                // int and is invoked on the context.
                Class<?> targetClass = Class.forName(SharedUtils.decodeOffset("", (short) (RuntimeSeeds.current() ^ 0x3f68)));
                Method method = targetClass.getMethod(ReflectUtil.decodeWithKeys("",
                        (short) (SecureRandomSource.nextInt2() ^ 0xffffdb34),
                        (short) (SecureRandomSource.nextInt2() ^ 0xfffff73e)), intType);
                Object value;
                try {
                    method.setAccessible(true);
                    // Called with the no-internet string resource id, and the returned object is
                    // cast to String for the payload.
                    value = method.invoke(context, R.string.aw_no_internet_message);
                } catch (InvocationTargetException e) {
                    // Rethrows the exception thrown inside the invoked method instead of the
                    // reflection wrapper, so callers see the original failure.
                    throw e.getCause();
                }
                // Offline outcome: not successful, status 1, with the no-internet message as
                // payload.
                setResult(false, 1, (String) value);
            } else {
                try {
                    // send must complete before isEulaRequired is read, because that answer comes
                    // from this response.
                    checkEulaMessage.send();

                    if (checkEulaMessage.isEulaRequired()) {
                        fetchEulaMessage.send();

                        // When the agreement is required but isFetched is false, no return happens
                        // here and control falls through to the status 55 failure below.
                        if (fetchEulaMessage.isFetched()) {
                            setResult(true, 53, fetchEulaMessage.getEulaContent());
                            return result;
                        }
                    } else {
                        // Agreement not required: a success message is produced reflectively from
                        // a string resource, in the same way as in the offline branch.
                        Class<?> targetClass = Class.forName(ReflectUtils.decode("", (short) (MersenneRandom.nextInt() ^ 0xffffa9f3)));
                        short seed = (short) (SecureRandomSource2.nextInt4() ^ 0xffff9f13);
                        short offset = (short) (SecureRandomSource2.nextInt4() ^ 0xffffa00d);
                        int[] nameCodePoints = new int[9];
                        StringCursor2 cursor = new StringCursor2("");
                        int length = 0;
                        while (cursor.hasNext()) {
                            int codePoint = cursor.next();
                            CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                            // Here the offset is subtracted, while the offline tag loop adds it.
                            nameCodePoints[length] = decoder.encode(decoder.decode(codePoint) - (seed + length) - offset);
                            length++;
                        }
                        Method method = targetClass.getMethod(new String(nameCodePoints, 0, length), intType);
                        Object value;
                        try {
                            method.setAccessible(true);
                            value = method.invoke(context, R.string.aw_eula_not_required_message);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        // Success with status 54; the early return skips the shared failure block.
                        setResult(true, 54, (String) value);
                        return result;
                    }
                } catch (MalformedURLException e) {
                    // A MalformedURLException is only logged; execution then continues into the
                    // status 55 failure below instead of returning.
                    short seed = (short) (MersenneRandom.nextInt() ^ 0xffffbc3a);
                    int[] messageCodePoints = new int[61];
                    StringCursor2 cursor = new StringCursor2("");
                    int length = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.next();
                        CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                        messageCodePoints[length] = decoder.encode(decoder.decode(codePoint) - (seed + seed + length));
                        length++;
                    }
                    Logger2.error(new String(messageCodePoints, 0, length), e);
                }

                // Reached when the agreement was required but not fetched, or after a
                // MalformedURLException.
                short classSeed = (short) (MersenneRandom.nextInt() ^ 0xffffb0cb);
                int[] classCodePoints = new int[23];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int codePoint = classCursor.next();
                    CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                    int decoded = decoder.decode(codePoint);
                    short[] table = StringDecoder2.KEY_TABLE;
                    // Because + binds tighter than ^, the table entry is XORed with (2 × classSeed
                    // + position) before decoded is added. The entry is picked by position modulo
                    // the table length, so with a four-entry table, position 5 uses entry 1.
                    classCodePoints[classLength] = decoder.encode((table[classLength % table.length] ^ classSeed + classSeed + classLength) + decoded);
                    classLength++;
                }
                Class<?> targetClass = Class.forName(new String(classCodePoints, 0, classLength));
                short methodSeed = (short) (SecureRandomSource.nextInt2() ^ 0xffff890b);
                int[] methodCodePoints = new int[9];
                StringCursor2 methodCursor = new StringCursor2("");
                int methodLength = 0;
                while (methodCursor.hasNext()) {
                    int codePoint = methodCursor.next();
                    CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                    // Each code point is lowered by three times methodSeed plus its position.
                    methodCodePoints[methodLength] = decoder.encode(decoder.decode(codePoint) - (methodSeed + methodSeed + methodSeed + methodLength));
                    methodLength++;
                }
                Method method = targetClass.getMethod(new String(methodCodePoints, 0, methodLength), intType);
                Object value;
                try {
                    method.setAccessible(true);
                    value = method.invoke(context, R.string.aw_eula_check_failed_message);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // Failure with status 55 and the check-failed message as payload.
                setResult(false, 55, (String) value);
            }

            // The offline branch and the status 55 failure both return here; the success paths
            // returned earlier.
            return result;
        } catch (Throwable throwable) {
            // Passes any throwable on unchanged and unchecked, so execute needs no throws clause.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String getAction() {
        return EMPTY;
    }

    /**
     * Writes all three fields of the inherited result object; each call overwrites the values of
     * any earlier call.
     */
    private void setResult(boolean status, int code, Object payload) {
        result.setSuccess(status);
        result.setStatus(code);
        result.setPayload(payload);
    }

    /**
     * T is inferred as RuntimeException at the call site, so the unchecked cast lets a checked
     * throwable propagate unwrapped. The method never returns normally; its return type only lets
     * callers write "throw sneakyThrow(...)" to satisfy flow analysis.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
