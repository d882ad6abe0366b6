/*
 * Manages a passcode escrow key and its state. setEscrowKey stores a derived key and clears the
 * shared-preferences flag that records escrow. requestEscrowResult posts that key through a
 * PostEscrowKeyMessage and maps the HTTP status to a Result. getEscrowPassword fetches a stored
 * key back through FetchEscrowedKeyMessage. When configuration disables escrow, isAvailable
 * triggers refreshEscrow, which overwrites the server copy with a zeroed key and clears the local
 * state.
 */
package com.lanrilor.keymanagement.unifiedpin.escrow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import annotation2.NonNull2;

import app.loader.IntCodec2;
import app.loader.Random2;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;

import org.koin.core.parameter.ParametersHolder;
import app.parameters.ParametersHolderFactory;

import app.util2.ArrayUtils;
import app.util2.Logger2;

import com.lanrilor.sdk.configuration.AppConfiguration2;
import com.lanrilor.sdk.configuration.ConfigurationFlags2;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;

import bytes.ByteUtil;


import app.preferences.secure.SDKContextHolder;
import com.lanrilor.storage.SDKSecurePreferencesKeys;
import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;

import sec.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Creates escrow key for storing passcode.
 */

public class DefaultEscrowKeyManager implements EscrowKeyProvider
{
    public static final String PASSCODE_ESCROWED = "passcode_escrowed";
    public static final String BASE64_ENCODED_KEY = "Base64EncodedKey";

    public static final String ENROLLMENT_USER_ID = "EnrollmentUserId";
    public static final String ALGORITHM = "Algorithm";
    public static final String KEY_SIZE = "KeySize";
    public static final String DEVICE_TYPE = "DeviceType";
    public static final String UID = "Uid";
    public static final String DEVICE_KEY_USAGE = "DeviceKeyUsage";

    /**
     * Holds whatever object the reflective call in the constructor returns, cast to Context;
     * isAvailable and refreshEscrow use this value, not the caller's context.
     */
    public final Context context;
    /**
     * Default shared preferences of the resolved context; the only stored key is
     * PASSCODE_ESCROWED.
     */
    public final SharedPreferences preferences;

    /**
     * Stays null until setEscrowKey runs; getEscrowKey hands out this same array, so wiping it
     * elsewhere also wipes the field.
     */
    public byte[] escrowKey = null;

    public enum Result
    {
        NO_ESCROW,
        SUCCESS,
        INCORRECT_HMAC,
        FAILURE
    }

    public DefaultEscrowKeyManager(Context context)
    {
        try
        {
            // Decodes the class and method name, then resolves the context reflectively.
            short key = (short) (Random2.seed() ^ 0xffffb599);
            // Room for up to 23 decoded characters; a longer sequence would overflow the array.
            int[] codes = new int[23];
            StringCursor2 cursor = new StringCursor2("");
            int index = 0;
            while (cursor.hasNext())
            {
                int code = cursor.next();
                IntCodec2 codec = IntCodec2.of(code);
                int decoded = codec.decode(code);
                short[] table = StringDecoder2.TABLE;
                codes[index] = codec.encode((table[index % table.length] ^ key + key + index) + decoded);
                index++;
            }
            Method method = Class.forName(new String(codes, 0, index))
                    .getMethod(StringDecoder2.decode("",
                    (short) (Random2.seed() ^ 0xffff83eb)), null);
            Object result;
            try
            {
                method.setAccessible(true);
                // The constructor argument is the receiver of the call.
                result = method.invoke(context, null);
            }
            catch (InvocationTargetException e)
            {
                // Rethrows the target's own exception so callers do not see the reflection
                // wrapper.
                throw e.getCause();
            }
            this.context = (Context) result;
            this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        }
        catch (Throwable throwable)
        {
            // Rethrows any checked exception unchecked, so the constructor declares no throws
            // clause.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * This method will fetch escrowed key from the server.
     *
     * @return Escrowed key in string, null in case of any error else key.
     */
    @Override
    public String getEscrowPassword(final Context context, final EscrowDataModel model)
    {
        String escrowedKey = null;
        try
        {
            // The supplier builds the constructor parameters for the message from the caller's
            // context and model.
            FetchEscrowedKeyMessage fetchEscrowedKeyMessage = (FetchEscrowedKeyMessage) ServiceLocator.get(FetchEscrowedKeyMessage.class, null,
                    () -> createChannel(context, model));
            fetchEscrowedKeyMessage.send();
            escrowedKey = fetchEscrowedKeyMessage.getEscrowedKey();
        }
        catch (Exception e)
        {
            // Any failure leaves escrowedKey null, so callers must treat null as "not fetched".
            Logger2.error("PBEChannelToken", "Unable to fetch the escrowed key");
        }
        // Logs only whether a key came back, never the key itself.
        Logger2.debug("PBEChannelToken", "fetchEscrowKey fetch escrow got key " + !TextUtils.isEmpty(escrowedKey));
        return escrowedKey;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public Result requestEscrowResult(final Context context, final EscrowDataModel model)
    {

        // The key is checked before the model, so with no key NO_ESCROW is returned even when
        // model is null.
        byte[] key = getEscrowKey();
        if(ArrayUtils.isEmpty(key))
        {
            return Result.NO_ESCROW;
        }

        if(model == null)
        {
            return Result.FAILURE;
        }
        Logger2.debug("PBEChannelToken", "SITH " + "sendEscrowKey" + " doing escrow");
        // Unlike createChannel, this parameter set also carries the escrow key, which is the
        // payload to post.
        PostEscrowKeyMessage postEscrowKeyMessage = (PostEscrowKeyMessage) ServiceLocator.get(PostEscrowKeyMessage.class, null,
                () -> createEscrowChannel(context, model));
        postEscrowKeyMessage.send();
        int status = postEscrowKeyMessage.getResponseStatusCode();

        Result result;
        // For example, status 200 marks the passcode escrowed and returns SUCCESS, 403 returns
        // INCORRECT_HMAC, and 500 or any other status returns FAILURE.
        switch (status)
        {
            case 200:
                // commit writes synchronously, so the flag is on disk before SUCCESS is returned.
                preferences.edit().putBoolean(PASSCODE_ESCROWED, true).commit();
                // Zeroes the same array the field holds, so the key is not kept in memory after a
                // successful upload.
                Arrays.fill(key, (byte) 0);
                result = Result.SUCCESS;
                break;
            case 403:
                result = Result.INCORRECT_HMAC;
                break;
            default:
                result = Result.FAILURE;
        }
        Logger2.debug("PBEChannelToken", "SITH sendEscrowKey return server response " + status);
        return result;
    }

    public static ParametersHolder createChannel(Context context, EscrowDataModel model)
    {
        return ParametersHolderFactory.createOfValues(context, model);
    }

    @Override
    public boolean isEscrowed()
    {
        return preferences.getBoolean(PASSCODE_ESCROWED, false);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void reset()
    {
        preferences.edit().putBoolean(PASSCODE_ESCROWED, false).commit();
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void setEscrowKey(@NonNull2 final byte[] escrowKey)
    {
        preferences.edit().putBoolean(PASSCODE_ESCROWED, false).commit();
        // The stored key is ByteUtil.deriveKey's output for this input with argument 100, not the
        // raw bytes passed in.
        this.escrowKey = ByteUtil.deriveKey(escrowKey, 100);
    }

    @Override
    public boolean isAvailable()
    {
        // Escrow counts as available unless the configuration holds a Boolean true under
        // "isEscrowDisabled"; a missing flag, a non-Boolean value, or a context that is not an
        // AppConfiguration2 leaves it enabled.
        boolean isDisabled = false;
        if(context instanceof AppConfiguration2)
        {
            ConfigurationFlags2 flags = ((AppConfiguration2) context).getFlags();
            if(flags != null)
            {
                Object flag = flags.get("isEscrowDisabled");
                if(flag != null && flag instanceof Boolean)
                {
                    isDisabled = (Boolean) flag;
                }
            }
        }
        if(isDisabled)
        {
            // This check can run network work, because refreshEscrow may post to the server.
            refreshEscrow();
        }
        return !isDisabled;
    }

    public final void refreshEscrow()
    {
        // Runs only when a passcode is recorded as escrowed; otherwise nothing changes.
        if(isEscrowed())
        {
            if(escrowKey == null || ArrayUtils.isEmpty(escrowKey))
            {
                // A 32-byte array is used when no key is held, so a zeroed key is still sent.
                escrowKey = new byte[32];
            }
            Arrays.fill(escrowKey, (byte) 0);
            SdkPreferenceDataModel dataModel = new SdkPreferenceDataModel(context);
            // Server URL, console version, user agent and enrollment user id come from SDK
            // preferences; the second argument is left empty.
            EscrowDataModelImpl params = new EscrowDataModelImpl(dataModel.getServerUrl(), "", dataModel.getConsoleVersion(), dataModel.getUserAgent(), dataModel.getEnrollmentUserId());
            if(requestEscrowResult(context, params) == Result.SUCCESS)
            {
                // requestEscrowResult has just set the flag to true on success, so this reset must
                // come after it to leave the flag false.
                reset();
                // The escrowed key kept for the app's init (init_escrow_key, which the token key managers read) is emptied with the escrow.
                SDKContextHolder.getSDKContext().getSecurePreferences().edit().putString(SDKSecurePreferencesKeys.INIT_ESCROW_KEY, "").commit();
            }
        }
    }

    public final byte[] getEscrowKey()
    {
        return escrowKey;
    }

    public final ParametersHolder createEscrowChannel(Context context, EscrowDataModel model)
    {
        return ParametersHolderFactory.createOfValues(context, model, escrowKey);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
