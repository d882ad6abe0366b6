/*
 * Handles the send-message command. Its parameters are XML that PushMessageParser reads, and the
 * extracted message text goes to the context if that context implements PushNotificationContext.
 * The constructor replaces the given context with the result of a method found by reflection on
 * it, so later error reporting and message delivery both use that returned object. A SAX failure
 * is reported with the raw parameters, logged, and answered with FAILURE. Other commands go to the
 * next handler.
 */
package app.command;

import android.content.Context;

import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.storage.PreferenceErrorListener;

import app.loader.IntCodec2;
import app.loader.KeyRandom;
import app.loader.Random2;
import app.loader.StringCursor2;

import app.util2.ErrorReporter2;
import app.util2.Logger2;

import app.notification2.PushNotificationContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.xml.sax.SAXException;

public class MessageHandler extends CommandHandler {
    public static final String TAG = "SdkMessageHandler";
    public Context context;

    public MessageHandler(CommandHandler next, Context context) {
        super(next);
        // Decodes a class and method name and uses the method's result on the given context as the context.
        try {
            // Each name is built one code point at a time. A 16-bit key is XORed with the
            // character's index, so each position is shifted by a different amount before the
            // codec re-encodes it.
            short classKey = (short) (Random2.nextKey() ^ 0xffff8d0d);
            int[] classNameChars = new int[23];
            StringCursor2 classNameCursor = new StringCursor2("");
            int classNameLength = 0;
            while (classNameCursor.hasNext()) {
                int codePoint = classNameCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                // The class name adds the key-mixed index to the decoded code point, while the
                // method name below subtracts it.
                classNameChars[classNameLength] = codec.encode((classKey ^ classNameLength) + codec.decode(codePoint));
                classNameLength++;
            }
            // Only the code points written so far form the name. The fixed array sizes cap each
            // name's length, and a longer input throws ArrayIndexOutOfBoundsException.
            Class<?> contextClass = Class.forName(new String(classNameChars, 0, classNameLength));
            short methodKey = (short) (KeyRandom.nextKey() ^ 0xffffa50d);
            int[] methodNameChars = new int[21];
            StringCursor2 methodNameCursor = new StringCursor2("");
            int methodNameLength = 0;
            while (methodNameCursor.hasNext()) {
                int codePoint = methodNameCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                methodNameChars[methodNameLength] = codec.encode(codec.decode(codePoint) - (methodKey ^ methodNameLength));
                methodNameLength++;
            }
            // The lookup passes no parameter types, and getMethod finds only public members.
            Method _i11 = contextClass.getMethod(new String(methodNameChars, 0, methodNameLength), null);
            Object result;
            try {
                _i11.setAccessible(true);
                result = _i11.invoke(context, null);
            } catch (InvocationTargetException e) {
                // An exception thrown inside the invoked method is unwrapped, so callers see the
                // original cause instead of InvocationTargetException.
                throw e.getCause();
            }
            // If the returned object is not a Context, the cast throws ClassCastException, which
            // the outer catch rethrows.
            this.context = (Context) result;
        } catch (Throwable th) {
            // Any failure, checked or unchecked, leaves the constructor unchanged. The throw never
            // uses a returned value, because sneakyThrow always throws first.
            throw sneakyThrow(th);
        }
    }

    @Override
    public CommandStatusType handle(CommandType commandType, String commandParameters) {
        if (commandType == CommandType.SEND_MESSAGE_TO_DEVICE) {
            try {
                sendMessage(commandParameters);
                return CommandStatusType.SUCCESS;
            } catch (SAXException e) {
                String[] objArr = new String[1];
                Object[] objArr2 = new Object[2];
                objArr2[0] = commandParameters;
                objArr2[1] = e;
                // The report includes the raw XML and the exception, so the failing payload can be
                // seen.
                objArr[0] = String.format("Command Processing failed xmlParameters=%s %s", objArr2);
                ErrorReporter2.report(this.context, PreferenceErrorListener.PreferenceErrorCode.COMMAND_PROCESSOR_EXECUTION_FAILURE, objArr);
                Logger2.error(TAG, "SAX Error", e);
                return CommandStatusType.FAILURE;
            }
        }
        // Commands other than send-message skip directly to the next handler.
        return handleNext(commandType, commandParameters);
    }

    public final void sendMessage(String xmlParameters) throws SAXException {
        PushMessageParser parser = new PushMessageParser(xmlParameters);
        parser.parse();
        String msgString = parser.getMessage();
        // Delivery depends on the context's runtime type. Without PushNotificationContext the
        // message is only logged and dropped, and the caller still returns SUCCESS.
        if (this.context instanceof PushNotificationContext) {
            ((PushNotificationContext) this.context).handleMessage(msgString);
        } else {
            Logger2.error(TAG, "Application class must implement PushNotificationContext to receive push notifications");
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so a checked exception passes through without a
        // throws clause.
        throw (T) throwable;
    }
}
