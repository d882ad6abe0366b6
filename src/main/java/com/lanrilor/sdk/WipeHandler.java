/*
 * Clears user state in the SDK in two ways. revokeAuthentication is reached directly or through
 * wipeIfIdle when the SDK context is idle. It loads the stored token, marks its user as not
 * authenticated, stores it back and wipes the matching channel, but only when the context is an
 * AppComponent and the current thread's looper differs from one fetched by reflection.
 * sendWipeIntent logs and reports a clear reason, then builds an explicit Intent whose class name
 * joins a reflected Context string and a decoded suffix, adds flags and the reason, and hands it
 * to JobRunner.
 */
package com.lanrilor.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import annotation2.NonNull2;
import annotation2.WorkerThread2;

import app.channel.Channel;
import app.channel.ChannelStore;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.storage.PreferenceErrorListener;

import component.AppComponent;

import decoder.CharCodec;
import decoder.CodePointCursor;
import decoder.DualKeyDecoder;
import decoder.KeyTable;
import decoder.Mask;
import decoder.MessageDecoder;
import decoder.NameDecoder;
import decoder.Nonce;
import decoder.Offset;
import decoder.Pepper;
import decoder.PrefixDecoder;
import decoder.ReasonDecoder;
import decoder.Salt;
import decoder.Seed;
import decoder.Shift;
import decoder.TagDecoder;
import decoder.Tweak;

import app.preferences.secure.SDKContextHolder;

import app.notify.DefaultTokenChannel;

import app.passcode.Token;
import app.passcode.TokenUtil;

import app.session.SessionManager;

import app.util2.ErrorReporter2;
import app.util2.Logger2;

import app.work.JobRunner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

public class WipeHandler {

    /**
     * Used as both the tag and the message of the debug logs in wipeIfIdle.
     */
    public static final String EMPTY_STRING = "";
    /**
     * Set once by the constructor; sendWipeIntent uses it as the receiver of the reflected getter,
     * as the package context of the Intent, and for reporting and running the job.
     */
    public final Context context;

    public WipeHandler(Context context) {
        this.context = context;
    }

    /**
     * The context argument is not read; clearing goes through the clear action of the current SDK
     * context.
     */
    @Deprecated(since = "")
    public static void clearAllData(@NonNull2 Context context) {
        SDKContextHolder.getSDKContext().getClearAction().clearAll();
    }

    /**
     * Revokes the user authentication if the SDK context is idle,
     * otherwise hands over to the session manager.
     *
     * @param context Application context
     */
    @WorkerThread2
    public static void wipeIfIdle(final Context context) {
        // Any state other than IDLE is left to the session manager, which receives the callback
        // and the token is not touched here.
        if (SDKContextHolder.getSDKContext().getState() != SDKContext.State.IDLE) {
            Logger2.debug(EMPTY_STRING, EMPTY_STRING);
            SessionManager.getInstance(context).onSessionCallback();
        } else {
            Logger2.debug(EMPTY_STRING, EMPTY_STRING);
            revokeAuthentication(context);
        }
    }

    /**
     * Revokes the user authentication held in the token store.
     * Nothing happens when the current looper is the one obtained through reflection.
     *
     * @param context Application context
     */
    public static void revokeAuthentication(Context context) {
        // The outer try catches Throwable so that checked reflection and interruption errors leave
        // as unchecked throws.
        try {
            // Decodes the log tag
            short tagKey = (short) (Seed.value() ^ 0xffffc256);
            short tagOffset = (short) (Seed.value() ^ 0xfffffebd);
            int[] tagChars = new int[15];
            CodePointCursor tagCursor = new CodePointCursor("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int codePoint = tagCursor.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // Each decoded code point is lowered by key plus position and then by a fixed
                // offset; tagLength bounds the 15-slot buffer.
                tagChars[tagLength] = codec.encode(codec.decode(codePoint) - (tagKey + tagLength) - tagOffset);
                tagLength++;
            }
            String TAG = new String(tagChars, 0, tagLength);
            // A context that is not an AppComponent makes the method do nothing; the later cast to
            // ChannelStore also requires the context to implement that interface.
            if (context instanceof AppComponent) {
                // Read before the reflective lookup; it is null when the calling thread has no
                // looper.
                Looper looper = Looper.myLooper();
                short ownerKey = (short) (Salt.value() ^ 0xffffb13e);
                int[] ownerChars = new int[17];
                CodePointCursor ownerCursor = new CodePointCursor("");
                int ownerLength = 0;
                while (ownerCursor.hasNext()) {
                    int codePoint = ownerCursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    // Subtracts twice the key plus the position from each decoded code point.
                    ownerChars[ownerLength] = codec.encode(codec.decode(codePoint) - (ownerKey + ownerKey + ownerLength));
                    ownerLength++;
                }
                Class<?> ownerClass = Class.forName(new String(ownerChars, 0, ownerLength));
                short getterKey = (short) (Mask.value() ^ 0xffffeb7c);
                int[] getterChars = new int[13];
                CodePointCursor getterCursor = new CodePointCursor("");
                int getterLength = 0;
                while (getterCursor.hasNext()) {
                    int codePoint = getterCursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int decoded = codec.decode(codePoint);
                    short[] keys = KeyTable.KEYS;
                    // + binds tighter than ^, so the table entry is XORed with twice the key plus
                    // the position, and the result is added to the decoded value.
                    getterChars[getterLength] = codec.encode((keys[getterLength % keys.length] ^ getterKey + getterKey + getterLength) + decoded);
                    getterLength++;
                }
                String getterName = new String(getterChars, 0, getterLength);
                Token token = null;
                // getDeclaredMethod finds a method declared on that class itself, whatever its
                // visibility, which is why setAccessible follows.
                Method declaredMethod = ownerClass.getDeclaredMethod(getterName, null);
                Object targetLooper;
                try {
                    declaredMethod.setAccessible(true);
                    // A null receiver means a static method is called.
                    targetLooper = declaredMethod.invoke(null, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // Compared by reference: the token load below runs only when this thread's looper
                // is a different object, so on that looper's thread the method returns without
                // changes.
                if (looper != (Looper) targetLooper) {
                    // The store restores the persisted token itself (app.passcode.TokenStore.loadToken).
                    Token storedToken;
                    try {
                        // The load is given a bound of 2 seconds.
                        storedToken = ((AppComponent) context).getTokenStore()
                                .loadToken(2, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // Interruption is not propagated: it is logged with a decoded message and
                        // handled the same way as finding no token.
                        short messageKey = (short) (Offset.value() ^ 0x7154);
                        int[] messageChars = new int[38];
                        CodePointCursor messageCursor = new CodePointCursor("");
                        int messageLength = 0;
                        while (messageCursor.hasNext()) {
                            int codePoint = messageCursor.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            messageChars[messageLength] = codec.encode(codec.decode(codePoint) - (messageKey + messageKey + messageKey + messageLength));
                            messageLength++;
                        }
                        Logger2.debug(TAG, new String(messageChars, 0, messageLength));
                        storedToken = null;
                    }

                    if (storedToken != null) {
                        token = storedToken;
                    }

                    if (token != null) {
                        AuthMetaData metaData = token.getAuthMetaData();
                        // Only an authenticated user is revoked; a null metadata or an already
                        // revoked token leaves storage and the channel untouched.
                        if (metaData != null && metaData.isUserAuthenticated) {
                            metaData.isUserAuthenticated = false;
                            // The cleared flag and the new timestamp are written before the
                            // channel is wiped, so the stored token already shows the revocation
                            // if the wipe throws.
                            token.timestamp = TokenUtil.currentUtcTimeMillis();
                            ((AppComponent) context).getTokenStore().storeToken(token);
                            ChannelStore channelStore = (ChannelStore) context;
                            // The channel id is derived from the context; a missing channel skips
                            // the wipe, but the message is still logged.
                            Channel channel = channelStore.getChannel(DefaultTokenChannel.buildChannelId(context));
                            if (channel != null) {
                                channel.wipe();
                            }
                            Logger2.debug(TAG, MessageDecoder.decodeMessage("",
                                    (short) (Shift.value() ^ 0xffff9974),
                                    (short) (Shift.value() ^ 0xffffcf01)));
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns this so calls can be chained; every failure, including a reflective lookup that
     * finds nothing, is rethrown unchecked.
     */
    public WipeHandler sendWipeIntent(ClearReasonCode clearReasonCode) {
        try {
            // String concatenation uses the reason code's toString, and a null code becomes the
            // text null.
            String str = PrefixDecoder.decode("",
                    (short) (Nonce.value() ^ 0xffffda36), (short) (Nonce.value() ^ 0xffffa0f1)) + clearReasonCode;
            Logger2.warn(TagDecoder.decode("", (short) (Tweak.value() ^ 0x777c)), str);
            // The reason is reported under WIPE_REASON before the Intent is built, so it is
            // recorded even if building the Intent fails.
            ErrorReporter2.report(context, PreferenceErrorListener.PreferenceErrorCode.WIPE_REASON,
                    ReasonDecoder.decode("", (short) (Nonce.value() ^ 0xffffa341)) + clearReasonCode);

            Intent clearIntent = new Intent();
            // packageContext and target both refer to this.context: one supplies the package for
            // setClassName, the other is the receiver of the reflected getter.
            Context packageContext = this.context;
            StringBuilder builder = new StringBuilder();
            Context target = this.context;
            Class<?> ownerClass = Class.forName(NameDecoder.decodeName("",
                    (short) (Seed.value() ^ 0xffffbad6), (short) (Seed.value() ^ 0xffffd71c)));
            short getterKey = (short) (Mask.value() ^ 0xffffcd14);
            int[] getterChars = new int[14];
            CodePointCursor getterCursor = new CodePointCursor("");
            int getterLength = 0;
            while (getterCursor.hasNext()) {
                int codePoint = getterCursor.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // Subtracts key plus position from each decoded code point; getterLength bounds
                // the 14-slot buffer.
                getterChars[getterLength] = codec.encode(codec.decode(codePoint) - (getterKey + getterLength));
                getterLength++;
            }
            Method getter = ownerClass.getMethod(new String(getterChars, 0, getterLength), null);
            Object classNamePrefix;
            try {
                getter.setAccessible(true);
                // Called on the Context with no arguments; the result must be a String, since it
                // is cast and used as the start of the target class name.
                classNamePrefix = getter.invoke(target, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            StringBuilder classNameBuilder = builder.append((String) classNamePrefix);
            short suffixKey = (short) (Offset.value() ^ 0x18a3);
            short suffixStep = (short) (Offset.value() ^ 0x40d4);
            int[] suffixChars = new int[25];
            CodePointCursor suffixCursor = new CodePointCursor("");
            int suffixLength = 0;
            while (suffixCursor.hasNext()) {
                int codePoint = suffixCursor.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // * binds tighter than ^, so each shift is position times step, XORed with the
                // key; position 0 therefore shifts by the key alone.
                suffixChars[suffixLength] = codec.encode(codec.decode(codePoint) - (suffixLength * suffixStep ^ suffixKey));
                suffixLength++;
            }
            // The full class name is prefix plus suffix, and setClassName with a Context takes the
            // package from that Context, which makes the Intent explicit.
            clearIntent.setClassName(packageContext, classNameBuilder.append(new String(suffixChars, 0, suffixLength)).toString());
            // First extra carries a decoded string value under a decoded key.
            clearIntent.putExtra(DualKeyDecoder.decodeKey("", (short) (Offset.value() ^ 0x2839), (short) (Offset.value() ^ 0x78c4)),
                    NameDecoder.decodeValue("", (short) (Salt.value() ^ 0xffffd1cd)));

            short firstFlagKey = (short) (Pepper.value() ^ 0xfffff9df);
            short firstFlagOffset = (short) (Pepper.value() ^ 0xffffd9b3);
            int[] firstFlagChars = new int[18];
            CodePointCursor firstFlagCursor = new CodePointCursor("");
            int firstFlagLength = 0;
            while (firstFlagCursor.hasNext()) {
                int codePoint = firstFlagCursor.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // Lowers each decoded code point by key plus position, then raises it by a fixed
                // offset.
                firstFlagChars[firstFlagLength] = codec.encode(codec.decode(codePoint) - (firstFlagKey + firstFlagLength) + firstFlagOffset);
                firstFlagLength++;
            }
            // Both decoded flag names are set to true, each built with its own key rule.
            clearIntent.putExtra(new String(firstFlagChars, 0, firstFlagLength), true);

            short secondFlagKey = (short) (Mask.value() ^ 0xffff9563);
            int[] secondFlagChars = new int[18];
            CodePointCursor secondFlagCursor = new CodePointCursor("");
            int secondFlagLength = 0;
            while (secondFlagCursor.hasNext()) {
                int codePoint = secondFlagCursor.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // Adds three times the key plus the position.
                secondFlagChars[secondFlagLength] = codec.encode(secondFlagKey + secondFlagKey + secondFlagKey + secondFlagLength + codec.decode(codePoint));
                secondFlagLength++;
            }
            clearIntent.putExtra(new String(secondFlagChars, 0, secondFlagLength), true);

            // The reason code travels in the Intent as well as in the log and the report above.
            clearIntent.putExtra(MessageDecoder.decodeKey("", (short) (Seed.value() ^ 0xffffd14b)), clearReasonCode);

            short tagKey = (short) (Shift.value() ^ 0xffff921f);
            short tagOffset = (short) (Shift.value() ^ 0xffffdf55);
            int[] tagChars = new int[19];
            CodePointCursor tagCursor = new CodePointCursor("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int codePoint = tagCursor.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // Adds key plus position to each decoded code point and subtracts a fixed offset.
                tagChars[tagLength] = codec.encode(tagKey + tagLength + codec.decode(codePoint) - tagOffset);
                tagLength++;
            }
            String tag = new String(tagChars, 0, tagLength);
            short messageKey = (short) (Seed.value() ^ 0xffffb1b0);
            int[] messageChars = new int[28];
            CodePointCursor messageCursor = new CodePointCursor("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int codePoint = messageCursor.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                short[] keys = KeyTable.KEYS;
                // Subtracts the table entry XORed with key plus position, with the table index
                // wrapping around its length.
                messageChars[messageLength] = codec.encode(decoded - (keys[messageLength % keys.length] ^ messageKey + messageLength));
                messageLength++;
            }
            Logger2.debug(tag, new String(messageChars, 0, messageLength));

            // The Intent is passed to JobRunner only at the end, once the class name and all
            // extras are set.
            JobRunner.runJob(context, clearIntent);
            return this;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged.
        throw (T) thrown;
    }

}
