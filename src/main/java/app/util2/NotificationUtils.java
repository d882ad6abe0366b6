/*
 * Builds and posts notifications on SDK notification channels, and handles access errors by
 * checking a session and, on failure, alerting the user and failing the caller. The two builder
 * factories set title, priority, auto-cancel and a small icon from getThemeColorId, and they
 * create the channel on every call so posting to it works. postNotification hands the result to
 * NotificationManagerCompat. handleAccessError and showStatusNotification take their Context from
 * SdkModule and read strings through reflectively invoked methods whose names are decoded at run
 * time. Together they decide between logging quietly and posting an error notification before
 * throwing.
 */
package app.util2;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.content.res.TypedArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.NotificationChannelHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.SdkModule;
import app.channel.SessionUtils;
import app.lifecycle.UiUtils;
import app.loader.CertUtils;
import app.loader.IntCodec2;
import app.loader.MersenneRandom;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.ReflectUtil2;
import app.loader.ReflectUtils;
import app.loader.ReflectionHelper2;
import app.loader.RuntimeSeeds;
import app.loader.SdkProbe;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;

import annotations.NonNull2;

import app.network.ResourceIds;

public final class NotificationUtils {
    @NonNull2
    public static final String EMPTY_STRING = "";

    /**
     * The data URI of a folder's clear-notifications intent, built from the folder URI as
     * EmailNotifications.createClearNotificationIntent builds it (UiUtils.buildUri).
     */
    public static Uri createFolderUri(Uri folderUri) {
        return UiUtils.buildUri(folderUri == null ? null : folderUri.toString());
    }

    @NonNull2
    public static final NotificationCompat.Builder newNotificationBuilder(@NonNull2 Context context, @NonNull2 NotificationDetails notificationDetails) {
        // Content is set only through BigTextStyle. The channel is created after the builder is
        // configured but before it is returned, so it exists by the time the caller builds and
        // posts.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationDetails.getChannelId()).setSmallIcon(getThemeColorId(context)).setContentTitle(notificationDetails.getTitle()).setPriority(notificationDetails.getPriority()).setAutoCancel(notificationDetails.getAutoCancel())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationDetails.getContent()));
        new NotificationChannelHelper(context).createNotificationChannel(notificationDetails.getChannelId(), notificationDetails.getChannelName(), notificationDetails.getDescription(), notificationDetails.getImportance());
        return builder;
    }

    @NonNull2
    public static final NotificationCompat.Builder newBasicBuilder(@NonNull2 Context context, @NonNull2 NotificationDetails notificationDetails) {
        // Same as newNotificationBuilder, but the content goes in the plain content text instead
        // of a big-text style.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationDetails.getChannelId()).setSmallIcon(getThemeColorId(context)).setContentTitle(notificationDetails.getTitle()).setContentText(notificationDetails.getContent()).setPriority(notificationDetails.getPriority()).setAutoCancel(notificationDetails.getAutoCancel());
        new NotificationChannelHelper(context).createNotificationChannel(notificationDetails.getChannelId(), notificationDetails.getChannelName(), notificationDetails.getDescription(), notificationDetails.getImportance());
        return builder;
    }

    /**
     * Returns the resource id that the builders and applyThemeColor use as the small icon. A
     * positive id from an SdkUiConfig context wins; zero, a negative id or any other kind of
     * context gives DEFAULT_THEME_RES.
     */
    public static final int getThemeColorId(@NonNull2 Context context) {
        if (context instanceof com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager.SdkUiConfig) {
            int themeResId = ((com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager.SdkUiConfig) context).getThemeResId();
            if (themeResId > 0) {
                return themeResId;
            }
        }
        return ResourceIds.Dimens.DEFAULT_THEME_RES;
    }

    public static final void postNotification(@NonNull2 Notification notification, @NonNull2 Context context, int notificationId) {
        // A notification posted with an id already in use replaces the earlier one rather than
        // adding another.
        NotificationManagerCompat.from(context).notify(notificationId, notification);
    }

    /**
     * Reports a failure that the caller recovers from (a native library that did not load): it is
     * logged with its stack trace; unlike handleAccessError nothing is shown and nothing is thrown.
     */
    public static final void report(@NonNull2 Throwable th) {
        Logger2.error("Failure reported: " + th.getMessage(), th);
    }

    /**
     * Either returns quietly or throws. If the session check passes, the error is logged at info
     * level and swallowed; otherwise an error notification is posted and then a RuntimeException
     * with th as its cause is thrown. Every Throwable, including that RuntimeException and any
     * reflective failure, leaves through rethrowUnchecked unchanged.
     */
    public static final void handleAccessError(@NonNull2 Throwable th) {
        try {
            Context context = SdkModule.resolve(Context.class);
            // The session value is the String returned by a no-arg method, looked up on a class
            // loaded by name and invoked on the resolved Context.
            Class<?> targetClass = Class.forName(ReflectionHelper2.decodeText("",
                    (short) (SecureRandomSource2.nextInt4() ^ 0xfffff28f), (short) (SecureRandomSource2.nextInt4() ^ 0xffff9121)));
            short seed = (short) (SeedMixer.nextInt() ^ 0xffffa7d5);
            short step = (short) (SeedMixer.nextInt() ^ 0xffffe83c);
            // The buffer caps the decoded method name at 14 code points; a longer name would
            // overflow it.
            int[] codePoints = new int[14];
            StringCursor2 cursor = new StringCursor2("");
            int length = 0;
            // Decode the method name character by character
            while (cursor.hasNext()) {
                int ch = cursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                int value = codec.toValue(ch);
                short[] keyTable = StringDecoder2.KEY_TABLE;
                // Precedence makes this value + (key entry XOR (2 × seed + index × step)), with
                // seed and step first truncated to 16 bits by the short casts.
                codePoints[length] = codec.fromValue((keyTable[length % keyTable.length] ^ seed + seed + length * step) + value);
                length++;
            }
            Method method = targetClass.getMethod(new String(codePoints, 0, length), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (SessionUtils.checkSession((String) result, context)) {
                String strDecode = SdkProbe.decode("", (short) (SeedMixer.nextInt() ^ 0xffffb174));
                Logger2.info(ReflectUtils.decodeShifted("",
                        (short) (RandomSource.nextInt() ^ 0xfffffc4f), (short) (RandomSource.nextInt() ^ 0xffffa248)), strDecode);
                return;
            }
            // The notification goes out before the exception is built, so the user is alerted even
            // if the caller later catches the exception.
            showStatusNotification(ResourceIds.Ids.ERROR_TITLE, ResourceIds.Ids.ERROR_CONTENT);
            SDKStatusCode statusCode = SDKStatusCode.APP_UNAUTHORIZED_ACCESS;
            String message = statusCode.getMessage();
            int code = statusCode.getCode();
            StringBuilder sbAppend = new StringBuilder().append(message);
            short shift = (short) (RuntimeSeeds.getHash() ^ 0x3006);
            int[] separatorPoints = new int[13];
            StringCursor2 separatorCursor = new StringCursor2("");
            int separatorLength = 0;
            while (separatorCursor.hasNext()) {
                int ch = separatorCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // Each separator character is shifted by three times the shift plus its index, so
                // index 2 adds 3 × shift + 2 to the codec value. The separator is at most 13 code
                // points.
                separatorPoints[separatorLength] = codec.fromValue(shift + shift + shift + separatorLength + codec.toValue(ch));
                separatorLength++;
            }
            // The message reads as the status message, then the separator, then the numeric status
            // code.
            String errorText = sbAppend.append(new String(separatorPoints, 0, separatorLength)).append(code).toString();
            throw new RuntimeException(errorText, th);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    @NonNull2
    public static final NotificationCompat.Builder applyThemeColor(@NonNull2 NotificationCompat.Builder builder, @NonNull2 Context context) throws Throwable {
        int themeColorId = getThemeColorId(context);
        int color;
        if (themeColorId != ResourceIds.Dimens.DEFAULT_THEME_RES) {
            int[] attrs = {ResourceIds.Attrs.THEME_COLOR_ATTR};
            short seed = (short) (SecureRandomSource2.nextInt4() ^ 0xfffff63f);
            int[] classPoints = new int[23];
            StringCursor2 cursor = new StringCursor2("");
            int length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                classPoints[length] = codec.fromValue(seed + length + codec.toValue(ch));
                length++;
            }
            Method method = Class.forName(new String(classPoints, 0, length))
                    .getMethod(ReflectUtil.decodeShifted("", (short) (RandomSource.nextInt() ^ 0xffffe1ed),
                            (short) (RandomSource.nextInt() ^ 0xffffa1d9)), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Context resultContext = (Context) result;
            int styleId = ResourceIds.Styles.THEME_STYLE;
            short seed2 = (short) (MersenneRandom.nextInt() ^ 0xffff962f);
            int[] classPoints2 = new int[23];
            StringCursor2 cursor2 = new StringCursor2("");
            int length2 = 0;
            while (cursor2.hasNext()) {
                int ch = cursor2.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                int value = codec.toValue(ch);
                short[] keyTable = StringDecoder2.KEY_TABLE;
                // Here the key entry is XORed with (seed2 + index) and subtracted, unlike the
                // purely additive offset used for the first class name. Both class names are
                // capped at 23 code points.
                classPoints2[length2] = codec.fromValue(value - (keyTable[length2 % keyTable.length] ^ seed2 + length2));
                length2++;
            }
            Class<?> targetClass = Class.forName(new String(classPoints2, 0, length2));
            Class[] parameterTypes = {int.class, int[].class};
            Object[] args = {styleId, attrs};
            Method method2 = targetClass.getMethod(CertUtils.decodeBackward("",
                    (short) (RandomSource.nextInt() ^ 0xffffbfdb), (short) (RandomSource.nextInt() ^ 0xffffb501)), parameterTypes);
            Object result2;
            try {
                method2.setAccessible(true);
                result2 = method2.invoke(resultContext, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            TypedArray typedArray = (TypedArray) result2;
            color = typedArray.getColor(0, ContextCompat.getColor(context, ResourceIds.Colors.DEFAULT_COLOR));
            // recycle returns the TypedArray to the framework's pool, so the color must be read
            // before this call and the array not touched after it.
            typedArray.recycle();
        } else {
            // Opaque black when no custom theme is set
            color = -16777216;
        }
        // The small icon is set again to the same resource the builders used, so the builder
        // passed in comes back with its icon and accent color in step.
        builder.setSmallIcon(themeColorId).setColor(color);
        return builder;
    }

    /**
     * Builds an error notification from two string resources formatted with the application label.
     * The content is fetched first, then the title, each through a reflective method taking an int
     * id and an Object[] whose single element is the label. Both are posted under a channel id and
     * name decoded at run time, with notification id 124, so a repeated call replaces the earlier
     * notification.
     */
    public static final void showStatusNotification(int titleId, int contentId) throws Throwable {
        Object[] contentArgs = new Object[2];
        Object[] labelArgs = new Object[1];
        Context context = SdkModule.resolve(Context.class);
        String label = (String) (labelArgs[0] = ApplicationInfoUtility.getApplicationLabel(context));
        Class<?> targetClass = Class.forName(StringDecoder2.decodeWithDoubling("",
                (short) (SecureRandomSource.nextInt2() ^ 0xffff8e79)));
        Class[] parameterTypes = new Class[2];
        Class intType = parameterTypes[0] = int.class;
        parameterTypes[1] = Object[].class;
        contentArgs[0] = contentId;
        // The inner array is passed as the method's Object[] argument, not spread, so the label
        // becomes its only element.
        contentArgs[1] = labelArgs;
        Method method = targetClass.getMethod(StringDecoder3.decodeName("", (short) (SecureRandomSource.nextInt2() ^ 0xffffdd08)), parameterTypes);
        Object result;
        try {
            method.setAccessible(true);
            result = method.invoke(context, contentArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String content = (String) result;
        Object[] titleArgs = new Object[2];
        Class[] parameterTypes2 = {intType, Object[].class};
        // A separate argument array is built for the title call so that each invocation gets its
        // own arguments.
        Object[] labelArgs2 = {label};
        Class<?> targetClass2 = Class.forName(StringDecoder2.decodeWithTriple("", (short) (Random2.getValue() ^ 0xffffd780)));
        titleArgs[0] = titleId;
        titleArgs[1] = labelArgs2;
        short seed = (short) (RandomSource.nextInt() ^ 0xffffe24c);
        short step = (short) (RandomSource.nextInt() ^ 0xffffda8c);
        int[] methodPoints = new int[9];
        StringCursor2 cursor = new StringCursor2("");
        int length = 0;
        while (cursor.hasNext()) {
            int ch = cursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            int value = codec.toValue(ch);
            short[] keyTable = StringDecoder2.KEY_TABLE;
            methodPoints[length] = codec.fromValue(value - (keyTable[length % keyTable.length] ^ length * step + seed));
            length++;
        }
        Method method2 = targetClass2.getMethod(new String(methodPoints, 0, length), parameterTypes2);
        Object result2;
        try {
            method2.setAccessible(true);
            result2 = method2.invoke(context, titleArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String title = (String) result2;
        String decodedKey = ReflectUtil2.decodeString("", (short) (SeedMixer.nextInt() ^ 0xffff9a0d), (short) (SeedMixer.nextInt() ^ 0xffffc283));
        short shift = (short) (RuntimeSeeds.getHash() ^ 0x670d);
        int[] namePoints = new int[11];
        StringCursor2 nameCursor = new StringCursor2("");
        int nameLength = 0;
        while (nameCursor.hasNext()) {
            int ch = nameCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // The parentheses make the offset (shift XOR index), which is added to the value; the
            // channel name is capped at 11 code points.
            namePoints[nameLength] = codec.fromValue((shift ^ nameLength) + codec.toValue(ch));
            nameLength++;
        }
        String decodedName = new String(namePoints, 0, nameLength);
        // The content string fills two of the detail slots, and the result is built immediately so
        // it can be posted.
        Notification notification = newNotificationBuilder(context, new NotificationDetails(decodedKey, title, content, decodedName, content, true, 2, 4)).build();
        postNotification(notification, context, 124);
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
