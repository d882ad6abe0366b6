/*
 * Syncs a username and a password between peer apps through BaseP2PChannel, keeping them in a
 * CredentialAdapter that is created on first use. The channel id joins a fixed prefix to the host
 * entry read through getPreferences, and an empty host gives an empty id. requestData packages the
 * stored pair, and applyData stores incoming values, writing the password only when the SDK
 * context state is not IDLE. accepts returns true for any input, and syncing is enabled.
 */
package app.channel;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrilor.sdk.context.SDKContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import app.preferences.secure.SDKContextHolder;
import app.util2.ArrayUtils;

import bytes.ByteUtil;

import app.loader.LiteralDecoder;
import app.loader.RandomSource;
import app.loader.SeedMixer;
import app.loader.WordDecoder;

public class CredentialChannel extends BaseP2PChannel {
    public static final String CHANNEL_NAME = "ValidateCredentialP2PChannel";
    public static final String CHANNEL_PREFIX = "validate_credential_channel";
    public static final String KEY_VERSION_KEY = "awsdk_key_version";
    public CredentialStore credentialStore;

    public CredentialChannel(final Context context) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        super(context, loadLooper());
    }

    /**
     * Reflectively calls a static no-argument method named at run time to get the channel's
     * Looper; a failure inside that method is rethrown as its original cause.
     */
    private static Looper loadLooper() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        Method declaredMethod = Class.forName(WordDecoder.decode("", (short) (RandomSource.nextInt() ^ 0xfffffc35),
                        (short) (RandomSource.nextInt() ^ 0xffff9fa5)))
                .getDeclaredMethod(LiteralDecoder.decode("", (short) (SeedMixer.nextInt() ^ 0xffffe27b)), null);
        Object result;
        try {
            declaredMethod.setAccessible(true);
            result = declaredMethod.invoke(null, null);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        }
        return (Looper) result;
    }

    /**
     * Example: a host entry of h gives validate_credential_channel followed by h, so each host has
     * its own channel id; a missing or empty host gives the empty id.
     */
    public static final String getChannelId(final Context context) {
        final String string = BaseP2PChannel.getPreferences(context).getString("host", "");
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        return "validate_credential_channel" + string;
    }

    @Override
    public String getId() {
        return getChannelId(this.context);
    }

    @Override
    public String getName() {
        return "ValidateCredentialP2PChannel";
    }

    @Override
    public boolean isSyncEnabled() {
        return true;
    }

    @Override
    public boolean accepts(final Bundle bundle, final Bundle bundle2) {
        return true;
    }

    /**
     * Built on first use from the stored context and reused after that.
     */
    public final CredentialStore getCredentialStore() {
        if (this.credentialStore == null) {
            this.credentialStore = new CredentialAdapter(this.context);
        }
        return this.credentialStore;
    }

    @Override
    public boolean applyData(final Bundle bundle) {
        // Without a non-empty username nothing is stored and false is returned, so acceptsResponse
        // skips its follow-up push.
        final String string = bundle.getString("username");
        if (!TextUtils.isEmpty(string)) {
            this.getCredentialStore().setUsername(string);
            if (SDKContextHolder.getSDKContext().getState() != SDKContext.State.IDLE) {
                final String string2 = bundle.getString("awsdk_key_version");
                if (!TextUtils.isEmpty(string2)) {
                    // The incoming string is converted by ByteUtil.encodeChars with the argument
                    // 101 before it is stored.
                    this.getCredentialStore().setPassword(ByteUtil.encodeChars(string2.toCharArray(), 101));
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public Bundle requestData(final int n, final TimeUnit timeUnit) throws InterruptedException {
        final CredentialStore credentialStore = this.getCredentialStore();
        final String username = credentialStore.getUsername();
        final char[] password = credentialStore.getPassword();
        // Null is returned only when both values are empty. If only one is present, both keys are
        // still written, with null for a missing password.
        if (TextUtils.isEmpty(username) && ArrayUtils.isEmpty(password)) {
            return null;
        }
        final Bundle bundle = new Bundle(2);
        bundle.putString("username", username);
        String str = null;
        if (!ArrayUtils.isEmpty(password)) {
            str = new String(password);
        }
        bundle.putString("awsdk_key_version", str);
        return bundle;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Storage that requestData reads and applyData writes; getCredentialStore supplies a
     * CredentialAdapter for it.
     */
    public interface CredentialStore {
        String getUsername();

        char[] getPassword();

        void setPassword(final char[] password);

        void setUsername(final String username);
    }
}
