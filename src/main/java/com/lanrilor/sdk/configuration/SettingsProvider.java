/*
 * Fetches the SDK settings text over a secure channel. fetchSettings stamps the config type and
 * version onto the SecureChannelConfiguration and wraps a SettingsSecureMessage in a
 * SecureMessage. It checks connectivity and sends, then stores the server version on HTTP 200 or
 * reports a bad response. It reports the outcome to ApiResponseTracker and returns the response
 * only when the message reports success, otherwise a default text. The constructors all funnel
 * into the eight-argument one, and two of them resolve the bundle id reflectively from the
 * context. State lives in public fields set at construction and read on every fetch.
 */
package com.lanrilor.sdk.configuration;

import android.content.Context;

import com.lanrilor.exception.NetworkException;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.net.securechannel.SecureChannelImpl;
import com.lanrilor.net.securechannel.SecureMessage;
import com.lanrilor.storage.PreferenceErrorListener;

import app.SdkModule;
import diagnostics.ApiResponseTracker;
import loader.MaskTable;
import loader.NameDecoder;
import loader.OffsetSeed;
import app.loader.RuntimeSeeds;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import loader.SymbolDecoder;
import app.preferences.secure.SDKContextHolder;
import app.util2.ErrorReporter2;
import app.util2.Logger2;
import app.util2.NetworkUtils;

import annotation.Keep2;

import com.lanrilor.net.securechannel.SecureChannelConfiguration;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;

public class SettingsProvider {

	public static final String TAG = "SettingsProvider";
	/**
	 * Stored here but never read by the methods in this class.
	 */
	public String userAgent;
	public ServerAddress2 serverConnection;

	public String configType;
	public String groupId;
    public String bundleId;
	public SecureChannelConfiguration secureChannelConfig;
	public Context context;
	/**
	 * May be null, since several constructors pass null, and it is forwarded as-is to the secure
	 * channel configuration.
	 */
	public String configVersion;

	public SettingsProvider(Context context, String userAgent, ServerAddress2 serverConnection, String configType,
			String configVersion, String groupId, SecureChannelConfiguration secureChannelConfig, String bundleId) {
		this.context = context;
		this.userAgent = userAgent;
		this.serverConnection = serverConnection;
		this.configType = configType;
		this.groupId = groupId;
		this.bundleId = bundleId;
		this.secureChannelConfig = secureChannelConfig;
		this.configVersion = configVersion;
	}

	/**
	 * @deprecated Not recommended since 19.11, use {@link SettingsProvider (Context, String, ServerAddress2, String, String, String, SecureChannelConfiguration, String)}
	 */
	@Deprecated(since = "Not recommended since 19.11, use SettingsProvider (Context, String, ServerAddress2, String, String, String, SecureChannelConfiguration, String)")
	public SettingsProvider(Context context, String userAgent, ServerAddress2 serverConnection, String configType,
			String groupId, SecureChannelConfiguration secureChannelConfig, String bundleId) {
		// Forwards with a null configVersion and the caller's bundle id.
		this(context, userAgent, serverConnection, configType, null, groupId, secureChannelConfig, bundleId);
	}

	/**
	 * @deprecated Not recommended since 19.11, use {@link SettingsProvider(Context, SecureChannelConfiguration, ServerAddress2, String, String, String)} instead
	 */
	@Deprecated(since = "Not recommended since 19.11, use SettingsProvider(Context, SecureChannelConfiguration, ServerAddress2, String, String, String) instead")
	public SettingsProvider(Context context, SecureChannelConfiguration secureChannelConfig, ServerAddress2 serverConnection,
			String configType, String groupId) throws Throwable {
		// Forwards with null user agent and config version. The bundle id is resolved from the
		// context by loadBundleId.
		this(context, null, serverConnection, configType, null, groupId, secureChannelConfig, loadBundleId(context));
	}

	public SettingsProvider(Context context, SecureChannelConfiguration secureChannelConfig, ServerAddress2 serverConnection,
			String configType, String configVersion, String groupId) throws Throwable {
		// Keeps the caller's configVersion and resolves the bundle id through resolveBundleId.
		this(context, null, serverConnection, configType, configVersion, groupId, secureChannelConfig, resolveBundleId(context));
	}

    // Resolves the bundle id reflectively through encoded class and method names.
    private static String loadBundleId(final Context context) throws Throwable {
        // The class and method names are decoded with seed-derived keys. Null parameter types
        // select a public no-argument method, which is then invoked on the context.
        Method method = Class.forName(StringDecoder2.decodeWithKey("", (short) (RuntimeSeeds.getHash() ^ 0x2efb)))
                .getMethod(SymbolDecoder.decode("", (short) (SeedMixer.nextInt() ^ 0xffffe5e4)), (Class<?>[]) null);
        Object bundleId;
        try {
            method.setAccessible(true);
            bundleId = method.invoke(context, (Object[]) null);
        } catch (InvocationTargetException e) {
            // Rethrows the invoked method's own exception instead of the reflective wrapper.
            throw e.getCause();
        }
        return (String) bundleId;
    }

    // Resolves the bundle id reflectively through encoded class and method names.
    private static String resolveBundleId(final Context context) throws Throwable {
        // Same lookup as loadBundleId, but the names come from different decoders and keys.
        Method method = Class.forName(NameDecoder.decode("",
                (short) (OffsetSeed.get() ^ 0xffffeb1a), (short) (OffsetSeed.get() ^ 0xffff8cc6)))
                .getMethod(MaskTable.decodeShifted("", (short) (RuntimeSeeds.getHash() ^ 0x565b)), (Class<?>[]) null);
        Object bundleId;
        try {
            method.setAccessible(true);
            bundleId = method.invoke(context, (Object[]) null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return (String) bundleId;
    }

	/**
	 * Fetches settings from the server using secure channel
	 *
	 * @return The SDK pref/settings as a json from the server
	 */
	public String getSettings() {
		// Delegates directly, so both entry points behave identically.
		return fetchSettings();
	}

	/**
	 * Fetches SDK settings using secure channel.
	 *
	 * @return The SDK pref/settings json string as a result from the server
	 */
	public String fetchSettings() {
		// Returned unchanged when the configuration is missing or unconfigured, when the message
		// does not report success, or after a MalformedURLException.
		String settings = "Unable to fetch settings";
		// Check if secure channel is available and if the message has been
		// successfully received, then return the response.
		SecureChannelConfiguration securityConfig = secureChannelConfig;
		if (securityConfig != null && securityConfig.isConfigured()) {
            // Mutates the configuration object held by this provider before the message is built
            // from it.
            securityConfig.setConfigTypeId(configType);
            securityConfig.setConfigVersion(configVersion);
			SettingsSecureMessage settingsSecureMessage = new SettingsSecureMessage(securityConfig, serverConnection,
					configType, groupId, bundleId);
			// Built through the public createSecureMessage so a subclass can supply its own
			// message.
			SecureMessage secureMessage = createSecureMessage(secureChannelConfig, settingsSecureMessage);
			try {
                // Connectivity is checked before sending, so no send is attempted offline.
                if (!NetworkUtils.isNetworkConnected(context)) {
                    throw new NetworkException("No network connectivity to fetch settings");
                }
                secureMessage.send();
                int statusCode = secureMessage.getResponseStatusCode();
                // Only status 200 stores the server version, and commit() writes it synchronously.
                // Every other code, including other 2xx values, goes to handleBadResponse.
                if (statusCode == 200) {
					Logger2.info(TAG, "Setting console version in SDK=" + secureMessage.getServerVersion());
                    SDKContextHolder.getSDKContext().getDefaultSharedPreferences().edit().putString("console_version", secureMessage.getServerVersion()).commit();
				} else {
					handleBadResponse(secureMessage);
				}

				String correlationID = secureMessage.getConnectionCorrelationID();
                // Reported after either branch. The success flag comes from SettingsSecureMessage
                // rather than the status code, and a null correlation id becomes "".
                SdkModule.resolve(ApiResponseTracker.class).reportApiResponse(
                        (correlationID == null) ? "" : correlationID,
                        settingsSecureMessage.isSuccess(),
                        statusCode,
                        secureMessage.getFailureCode());

                // The response is used only when the message itself reports success, independent
                // of the HTTP status checked above.
                if (settingsSecureMessage.isSuccess()) {
					settings = settingsSecureMessage.getResponse();
				}
			} catch (MalformedURLException e) {
                // Only MalformedURLException is caught here. The report includes configType and
                // configVersion, and the version shows as "null" when unset.
                Logger2.error(TAG, "Error sending secure channel message : " + e.getMessage());
                ErrorReporter2.reportMessage(SdkModule.resolve(Context.class),
                        PreferenceErrorListener.PreferenceErrorCode.SECURE_SETTINGS_FETCH_FAILURE,
                        String.format("Error while sending settings request ConfigType=%s mConfigVersion=%s %s", configType, configVersion, e.getMessage()));
			}
		}

		return settings;
	}

	public void handleBadResponse(SecureMessage secureMessage) {
		// Logs and reports the status code with FETCH_EXCEPTION using this provider's context,
		// while the other reports resolve Context from SdkModule.
		String message = "Bad http response for settings: " + secureMessage.getResponseStatusCode();
		Logger2.warn(TAG, message);
		ErrorReporter2.reportMessages(context, PreferenceErrorListener.PreferenceErrorCode.FETCH_EXCEPTION, message);
	}

	@Keep2
	public SecureMessage createSecureMessage(SecureChannelConfiguration secureChannelConfig,
			SettingsSecureMessage settingsSecureMessage) {
		// Builds a new SecureMessage on every fetch, so no message state carries over between
		// calls.
		return new SecureMessage(secureChannelConfig, settingsSecureMessage);
	}

	public final boolean isSecureChannelConfigured(SecureChannelConfiguration secureChannelConfig) {
		// Returns false for a null configuration. Otherwise it builds a fresh SecureChannelImpl on
		// each call to ask whether the channel is enabled.
		return secureChannelConfig != null && new SecureChannelImpl(secureChannelConfig).isEnabled();
	}
}
