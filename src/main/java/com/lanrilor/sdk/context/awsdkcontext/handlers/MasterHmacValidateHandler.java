/*
 * Runs one step of an SDK login chain that registers HMAC values with a master service while a
 * proxy is active, then passes the data model on. handle picks one of two registrations based on
 * whether the model reports an HMAC as available and whether its app HMAC bytes are all zero. Each
 * registration calls registerHmacWithMaster with this object as callback and returns, so the chain
 * resumes only in onSuccess or onFailed. The dataModel and pendingRequestCode fields carry state
 * from handle to those callbacks, so handle must run before either callback. In every other
 * outcome handle continues the chain directly.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.storage.PreferenceErrorListener;

import app.util2.ByteArrayUtilsKt;
import app.util2.ErrorReporter2;
import app.util2.Logger2;

import app.channel.Channel;
import app.channel.ChannelStore;
import app.channel.HmacP2PChannel;

import loader.CharCodec;
import loader.KeyTable;
import loader.KeyedDecoder;
import app.loader.LazyState;
import loader.MaskDecoder;
import app.loader.MersenneRandom;
import loader.NameDecoder;
import loader.NextInt4Holder;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource;
import loader.SeedProvider;
import loader.StringCursor;
import loader.TextDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MasterHmacValidateHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback
{

    /**
     * Request code for the app registration. registerHmacWithMaster receives it and onSuccess gets
     * it back as code, while onFailed relies on pendingRequestCode instead.
     */
    public static final int APP_REGISTRATION_CODE = 20;
    /**
     * Request code for the master registration. After it succeeds, the master HMAC is stored and
     * the HMAC peer channel is wiped.
     */
    public static final int MASTER_REGISTRATION_CODE = 40;
    public static final String TAG = "MasterHmacValidateH";
    /**
     * Model saved by handle so the asynchronous callbacks, which receive no model, can update it
     * and continue the chain with it.
     */
    public SDKDataModel dataModel;
    /**
     * Code of the registration that handle last started, or 0 when none was started. onFailed uses
     * it because it gets no request code.
     */
    public int pendingRequestCode;
    public Context context;

    public MasterHmacValidateHandler(final Context context)
    {
        this.context = context;
    }

    /**
     * Wipes the HMAC peer channel kept by the context. This happens only when the context is a
     * ChannelStore holding a channel for the id derived from that context; otherwise nothing
     * happens.
     */
    public final void notifyContextStateChanged()
    {
        final Context context = this.context;
        if (context instanceof ChannelStore)
        {
            Channel hmacP2PChannel = ((ChannelStore) context).getChannel(HmacP2PChannel.getChannelId(context));
            if (hmacP2PChannel != null)
            {
                hmacP2PChannel.wipe();
            }
        }
    }

    @Override
    public void handle(final SDKDataModel model)
    {
        try
        {
            this.dataModel = model;
            reportProgress(model);
            // Reset first so that a failure callback after a run that started no registration
            // falls through both checks in onFailed.
            pendingRequestCode = 0;
            // Whether a proxy is active for this context decides the whole path: when none is
            // active, the handler logs and moves straight to the next handler.
            final boolean proxyConnected = model.isProxyActive(this.context);
            // Decodes the log tag used by this handler.
            final short tagKey = (short) (LazyState.getSeed() ^ 0x6992);
            final int[] tagChars = new int[19];
            final StringCursor tagCursor = new StringCursor("");
            int tagLength = 0;
            while (tagCursor.hasNext())
            {
                final int encoded = tagCursor.next();
                final CharCodec codec = CharCodec.forChar(encoded);
                // Subtracts twice the key plus the index from each code, so equal input characters
                // at different positions map to different outputs; more than 19 characters would
                // overrun tagChars.
                tagChars[tagLength] = codec.fromCode(codec.toCode(encoded) - (tagKey + tagKey + tagLength));
                tagLength++;
            }
            final String str = new String(tagChars, 0, tagLength);
            if (!proxyConnected)
            {
                Logger2.verbose(str, NameDecoder.decode("", (short) (RuntimeSeeds.getHash() ^ 0x5b67)));
                handleNextHandler(model);
            }
            else
            {
                // Master registration: an HMAC is reported available but the app HMAC is all zero
                // bytes, so the app HMAC is requested using the master HMAC.
                if (dataModel.isHmacAvailable() && (ByteArrayUtilsKt.isAllZero(model.getAppHmac())))
                {
                    // Set before the request so onFailed can tell which registration failed.
                    pendingRequestCode = MASTER_REGISTRATION_CODE;
                    final short messageKey = (short) (NextInt4Holder.value() ^ 0xffff86cb);
                    final int[] messageChars = new int[66];
                    final StringCursor messageCursor = new StringCursor("");
                    int messageLength = 0;
                    while (messageCursor.hasNext())
                    {
                        final int encoded = messageCursor.next();
                        final CharCodec codec = CharCodec.forChar(encoded);
                        // Here the shift is three times the key plus the index, and the buffer
                        // holds at most 66 characters.
                        messageChars[messageLength] = codec.fromCode(codec.toCode(encoded) - (messageKey + messageKey + messageKey + messageLength));
                        messageLength++;
                    }
                    Logger2.verbose(str, new String(messageChars, 0, messageLength));
                    String url = model.getServerUrl();
                    String deviceUid = LanriLorDevice.getAwDeviceUid(this.context);
                    byte[] masterHmac = model.getMasterHmac();

                    // Resolves a no-argument method by reflection and invokes it on the context.
                    final short classKey = (short) (SecureRandomSource.nextInt2() ^ 0xfffffba2);
                    final short classStep = (short) (SecureRandomSource.nextInt2() ^ 0xffff8eec);
                    final int[] classChars = new int[23];
                    final StringCursor classCursor = new StringCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext())
                    {
                        final int encoded = classCursor.next();
                        final CharCodec codec = CharCodec.forChar(encoded);
                        final int decoded = codec.toCode(encoded);
                        final short[] keys = KeyTable.VALUES;
                        // The shift mixes a KeyTable entry, chosen cyclically by index, with the
                        // index times the step plus the key; in Java + and * bind tighter than ^,
                        // so the XOR is applied last.
                        classChars[classLength] = codec.fromCode(decoded - (keys[classLength % keys.length] ^ classLength * classStep + classKey));
                        classLength++;
                    }
                    final Class<?> reflectedClass = Class.forName(new String(classChars, 0, classLength));
                    final short methodKey = (short) (NextInt4Holder.value() ^ 0xffff8299);
                    final short methodOffset = (short) (NextInt4Holder.value() ^ 0xffffe31d);
                    final int[] methodChars = new int[14];
                    final StringCursor methodCursor = new StringCursor("");
                    int methodLength = 0;
                    while (methodCursor.hasNext())
                    {
                        final int encoded = methodCursor.next();
                        final CharCodec codec = CharCodec.forChar(encoded);
                        methodChars[methodLength] = codec.fromCode(methodKey + methodLength + codec.toCode(encoded) + methodOffset);
                        methodLength++;
                    }
                    // A null parameter-type array asks for a public method with no parameters;
                    // getMethod also searches inherited public methods.
                    final Method method = reflectedClass.getMethod(new String(methodChars, 0, methodLength), null);
                    Object invokeResult;
                    try
                    {
                        method.setAccessible(true);
                        invokeResult = method.invoke(this.context, null);
                    }
                    catch (InvocationTargetException e)
                    {
                        // Unwraps the invoked method's own exception so it reaches the outer catch
                        // as itself rather than wrapped.
                        throw e.getCause();
                    }
                    // The invoked method must return a String, or the cast throws
                    // ClassCastException, which the outer catch rethrows.
                    final String reflectedValue = (String) invokeResult;
                    // The reflected string goes in seventh position here, after the master HMAC,
                    // whereas the app registration passes its reflected string in fifth position.
                    // The chain is not advanced here but in the callbacks.
                    mSdkContextHelper.registerHmacWithMaster(MASTER_REGISTRATION_CODE, context, url, deviceUid, MaskDecoder.decode("", (short) (RandomSource.nextInt() ^ 0xfffff4b1)), masterHmac, reflectedValue, this);
                    return;
                }
                else if (!ByteArrayUtilsKt.isAllZero(model.getAppHmac()) && !dataModel.isHmacAvailable())
                {
                    pendingRequestCode = APP_REGISTRATION_CODE;
                    Logger2.verbose(str, KeyedDecoder.decode("", (short) (SecureRandomSource.nextInt2() ^ 0xffff9651)));
                    String url = model.getServerUrl();
                    String deviceUid = LanriLorDevice.getAwDeviceUid(this.context);

                    // Resolves a no-argument method by reflection and invokes it on the context.
                    final short classKey = (short) (MersenneRandom.nextInt() ^ 0xfffff336);
                    final short classStep = (short) (MersenneRandom.nextInt() ^ 0xffff9915);
                    final int[] classChars = new int[23];
                    final StringCursor classCursor = new StringCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext())
                    {
                        final int encoded = classCursor.next();
                        final CharCodec codec = CharCodec.forChar(encoded);
                        // Each code is increased by the index times the step, XORed with the key;
                        // because * binds tighter than ^, index 0 adds just the key.
                        classChars[classLength] = codec.fromCode((classLength * classStep ^ classKey) + codec.toCode(encoded));
                        classLength++;
                    }
                    final Class<?> reflectedClass = Class.forName(new String(classChars, 0, classLength));
                    final short methodKey = (short) (RandomSource.nextInt() ^ 0xfffffe28);
                    final int[] methodChars = new int[14];
                    final StringCursor methodCursor = new StringCursor("");
                    int methodLength = 0;
                    while (methodCursor.hasNext())
                    {
                        final int encoded = methodCursor.next();
                        final CharCodec codec = CharCodec.forChar(encoded);
                        methodChars[methodLength] = codec.fromCode(codec.toCode(encoded) - (methodKey + methodLength));
                        methodLength++;
                    }
                    final Method method = reflectedClass.getMethod(new String(methodChars, 0, methodLength), null);
                    Object invokeResult;
                    try
                    {
                        method.setAccessible(true);
                        invokeResult = method.invoke(this.context, null);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getCause();
                    }
                    mSdkContextHelper.registerHmacWithMaster(APP_REGISTRATION_CODE, context, url, deviceUid, (String) invokeResult, model.getAppHmac(), TextDecoder.decode("", (short) (SeedProvider.getSeed() ^ 0xffffa5b7), (short) (SeedProvider.getSeed() ^ 0xffffb329)), this);
                    return;
                }

                // Reached when an HMAC is available and the app HMAC is non-zero, or when none is
                // available and the app HMAC is all zero. There is nothing to register, so a
                // message is logged and the chain continues.
                final short messageKey = (short) (Random2.getValue() ^ 0xffffc555);
                final short messageStep = (short) (Random2.getValue() ^ 0xffffc5ba);
                final int[] messageChars = new int[29];
                final StringCursor messageCursor = new StringCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext())
                {
                    final int encoded = messageCursor.next();
                    final CharCodec codec = CharCodec.forChar(encoded);
                    final int decoded = codec.toCode(encoded);
                    final short[] keys = KeyTable.VALUES;
                    messageChars[messageLength] = codec.fromCode((keys[messageLength % keys.length] ^ messageKey + messageKey + messageLength * messageStep) + decoded);
                    messageLength++;
                }
                Logger2.verbose(str, new String(messageChars, 0, messageLength));
                handleNextHandler(model);
            }
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onSuccess(int code, Object result)
    {
        // Each branch converts the String result with getBytes(), which uses the platform default
        // charset.
        if (code == MASTER_REGISTRATION_CODE)
        {
            Logger2.verbose(TAG, "SITHApp registration successful. Master hmac fetched successfully");
            byte[] masterHmac = ((String) result).getBytes();
            dataModel.setMasterHmac(masterHmac, 0L);
            notifyContextStateChanged();
        }
        else if (code == APP_REGISTRATION_CODE)
        {
            Logger2.verbose(TAG, "SITHApp registration successful. App hmac fetched successfully");
            byte[] appHmac = ((String) result).getBytes();
            dataModel.setAppHmac(appHmac);

            // An all-zero app HMAC is reported as an HMAC reset, but it is still stored and the
            // chain still continues.
            if (ByteArrayUtilsKt.isAllZero(appHmac))
            {

                ErrorReporter2.report(this.context,
                        PreferenceErrorListener.PreferenceErrorCode.HMAC_RESET,
                        "Error resetting HMAC - Master data validation service");
            }
        }
        // Runs for every code, including unrecognized ones, so each success advances the chain.
        handleNextHandler(this.dataModel);
    }

    @Override
    public void onFailed(final LanriLorSDKException e)
    {
        // A master registration failure only logs and leaves the model unchanged.
        if (pendingRequestCode == MASTER_REGISTRATION_CODE)
        {
            Logger2.error(TAG, "SITHMaster Hmac request failed please make sure com.lanrilor.sso package is in your console to apply common identity");
        }
        else if ((pendingRequestCode == APP_REGISTRATION_CODE) && (e.getStatusCode() != SDKStatusCode.SDK_CONTEXT_NO_NETWORK))
        {
            // After an app registration failure other than no network, the master HMAC is cleared
            // to an empty array; a no-network failure leaves it in place.
            dataModel.setMasterHmac(new byte[]{}, 0L);

            Logger2.error(TAG, "SITHusing Master Hmac to register App failed, please make sure com.lanrilor.sso package is in your console to apply common identity");
        }
        // Each failure still advances the chain, so a registration problem does not stop this
        // handler's caller from moving on.
        handleNextHandler(this.dataModel);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
