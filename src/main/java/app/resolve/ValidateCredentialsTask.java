/*
 * Validates a user's credentials as a login task. execute first compares the entered username with
 * the one stored in SDK preferences. It then either authenticates offline or sends an
 * AuthenticationRequest to the configured server, and maps the HTTP outcome onto the inherited
 * result object. Every outcome goes through reportResult, which sets success, status and payload
 * and writes an audit event for failures, naming the auth type via getAuthTypeName. After a
 * successful online check, execute resolves a context and a channel store through reflection and
 * wipes the credential channel if one is found. Checked exceptions leave execute unchecked through
 * sneakyThrow.
 */
package app.resolve;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.log.eventreporting.Category;
import com.lanrilor.log.eventreporting.EventLog;
import com.lanrilor.log.eventreporting.EventType;
import com.lanrilor.login.AuthenticationRequest;
import com.lanrilor.login.AuthenticationResponse;
import com.lanrilor.login.Credentials2;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.R;

import app.util2.AuditLog;
import app.util2.Logger2;
import app.util2.NetworkUtils;

import app.preferences.secure.SDKContextHolder;

import app.channel.Channel;
import app.channel.ChannelStore;
import app.channel.CredentialChannel;

import annotation2.VisibleForTests;

import login.task.AbstractLoginTask;

import component.AppComponent;

import app.loader.IntCodec2;
import app.loader.RuntimeSeeds;
import app.loader.SeedCache;
import app.loader.SeedHolder;
import app.loader.SeedMixer;
import app.loader.SeedProvider;
import app.loader.SeedSource;
import app.loader.SeedStore;
import app.loader.SeedTable;
import app.loader.StringCursor2;
import app.loader.StringDecoder;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import app.loader.StringDecoder4;
import app.loader.StringDecoder5;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;

/**
 * Inputs are kept in public fields and read during execute. A test can therefore replace the
 * request before the task runs.
 */
public class ValidateCredentialsTask extends AbstractLoginTask {
    public static final String TAG = "ValidateCredTsk";
    /**
     * Built lazily by createRequest on the first execute unless setRequest supplied one, then
     * reused on later runs, because execute only builds it while it is null.
     */
    public AuthenticationRequest request;
    public int authType;
    /**
     * Server URL passed to ServerAddress2.fromConnectionString in createRequest.
     */
    public String url;
    /**
     * Group ID sent with the request; the first constructor fills it only while the SDK model is
     * not logged in.
     */
    public String groupId;
    public Credentials2 credentials;
    /**
     * When true, execute skips the connectivity check, so handleOffline is never used and the
     * online request is always attempted.
     */
    public boolean authTypeChanging;
    /**
     * Used for connectivity checks, request construction and every reflective invocation.
     * handleOffline casts it to AppComponent, so that path needs a context implementing
     * AppComponent.
     */
    public Context context7;

    /**
     * Takes URL and group ID from the SDK data model. The group ID is copied only when isLoggedIn
     * is false, otherwise it is left blank.
     */
    public ValidateCredentialsTask(Context context, Credentials2 userCredential, int authType, SDKDataModel sdkDataModel, boolean authTypeChanging) {
        super(context);
        this.credentials = userCredential;
        this.context7 = context;
        this.authType = authType;
        this.url = sdkDataModel.getServerUrl();
        this.groupId = sdkDataModel.isLoggedIn() ? "" : sdkDataModel.getGroupId();
        this.authTypeChanging = authTypeChanging;
    }

    /**
     * Takes URL and group ID directly with no logged-in check, so the caller decides what group ID
     * goes into the request.
     */
    public ValidateCredentialsTask(Context context, Credentials2 userCredential, int authType, String serverUrl, String memberGroupId, boolean authTypeChanging) {
        super(context);
        this.credentials = userCredential;
        this.context7 = context;
        this.authType = authType;
        this.url = serverUrl;
        this.groupId = memberGroupId;
        this.authTypeChanging = authTypeChanging;
    }

    @Override
    public String getAction() {
        return "com.lanrilor.core.login.ACTION_VALIDATE_CREDENTIALS";
    }

    /**
     * Validates credentials
     *
     * @return TaskResult
     */
    @Override
    public TaskResult execute() {
        // The whole body sits in one try, so any Throwable, including causes unwrapped from
        // reflective calls, reaches sneakyThrow.
        try {
            // Log strings are decoded at runtime from their obfuscated form
            short messageKey = (short) (RuntimeSeeds.seed() ^ 0xffff9abb);
            // Each decode loop in this method follows one pattern: a key derived from a runtime
            // seed XOR a constant shifts each code unit by an expression of the key and its
            // position. The String is built only from the filled prefix of the array, and the
            // array size bounds how many units fit.
            int[] messageCodes = new int[34];
            StringCursor2 messageCursor = new StringCursor2("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int unit = messageCursor.next();
                IntCodec2 codec = IntCodec2.of(unit);
                messageCodes[messageLength] = codec.encode(messageKey + messageKey + messageKey + messageLength + codec.decode(unit));
                messageLength++;
            }
            String message = new String(messageCodes, 0, messageLength);
            short tagKey = (short) (RuntimeSeeds.seed() ^ 0xffffb07e);
            int[] tagCodes = new int[15];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int unit = tagCursor.next();
                IntCodec2 codec = IntCodec2.of(unit);
                tagCodes[tagLength] = codec.encode(tagKey + tagLength + codec.decode(unit));
                tagLength++;
            }
            String logTag = new String(tagCodes, 0, tagLength);
            // Logged on every run, before any check can return.
            Logger2.debug(logTag, message);
            // The username check comes before any network use, so a mismatch fails with status 51
            // and INVALID_CREDS even when offline, and no request is sent.
            if (!isLocalUserMatch(credentials)) {
                AuthenticationResponse.AuthStatusCode statusMessage = AuthenticationResponse.AuthStatusCode.INVALID_CREDS;
                reportResult(false, 51, statusMessage);
                return result;
            }
            // Offline handling applies only when the auth type is not changing; during a change
            // the request is sent regardless of connectivity.
            if (!authTypeChanging && !NetworkUtils.isNetworkConnected(context7)) {
                return handleOffline();
            }
            // The lazy creation lets an injected request survive; createRequest runs only when
            // none is set.
            if (request == null) {
                request = createRequest();
            }

            AuthenticationResponse response;
            try {
                // send performs the exchange; the response and its status code are read only after
                // it returns.
                request.send();
                short sentKey = (short) (RuntimeSeeds.seed() ^ 0xffff9f61);
                short sentOffset = (short) (RuntimeSeeds.seed() ^ 0xffffaafa);
                int[] sentCodes = new int[39];
                StringCursor2 sentCursor = new StringCursor2("");
                int sentLength = 0;
                while (sentCursor.hasNext()) {
                    int unit = sentCursor.next();
                    IntCodec2 codec = IntCodec2.of(unit);
                    sentCodes[sentLength] = codec.encode(sentKey + sentLength + codec.decode(unit) - sentOffset);
                    sentLength++;
                }
                String sentMessage = new String(sentCodes, 0, sentLength);
                Logger2.debug(logTag, sentMessage);
                response = request.getResponse();
                int responseStatusCode = request.getResponseStatusCode();
                // Checked before the general rule below: a 559 reports status 73 with 559 as
                // payload instead of falling under status 58.
                if (responseStatusCode == 559) {
                    reportResult(false, 73, 559);
                    return result;
                }
                // Any code other than 200 or 401 fails with status 58 and the raw code as payload,
                // e.g. 503 gives (false, 58, 503). A 401 falls through, so the response's
                // authentication flag decides.
                if (responseStatusCode != 200 && responseStatusCode != 401) {
                    reportResult(false, 58, responseStatusCode);
                    return result;
                }
                // A rejected login reports status 51 with the response's own status code as
                // payload, not the HTTP code.
                if (!response.isAuthenticated()) {
                    String failedMessage = StringDecoder3.decode("", (short) (SeedHolder.seed() ^ 0xffffdb4a));
                    Logger2.debug(logTag, failedMessage);
                    reportResult(false, 51, response.getStatusCode());
                    return result;
                }
            } catch (MalformedURLException ex) {
                short errorKey = (short) (SeedProvider.seed() ^ 0x2ee7);
                short errorStep = (short) (SeedProvider.seed() ^ 0x1c54);
                int[] errorCodes = new int[35];
                StringCursor2 errorCursor = new StringCursor2("");
                int errorLength = 0;
                while (errorCursor.hasNext()) {
                    int unit = errorCursor.next();
                    IntCodec2 codec = IntCodec2.of(unit);
                    errorCodes[errorLength] = codec.encode((errorLength * errorStep ^ errorKey) + codec.decode(unit));
                    errorLength++;
                }
                Logger2.error(new String(errorCodes, 0, errorLength), ex);
                AuthenticationResponse.AuthStatusCode statusMessage = AuthenticationResponse.AuthStatusCode.UNKNOWN_ERROR;
                reportResult(false, 51, statusMessage);
                return result;
            }

            short successKey = (short) (SeedMixer.seed() ^ 0xffff9f04);
            short successOffset = (short) (SeedMixer.seed() ^ 0xffffdd12);
            int[] successCodes = new int[19];
            StringCursor2 successCursor = new StringCursor2("");
            int successLength = 0;
            while (successCursor.hasNext()) {
                int unit = successCursor.next();
                IntCodec2 codec = IntCodec2.of(unit);
                successCodes[successLength] = codec.encode(codec.decode(unit) - (successKey + successLength) - successOffset);
                successLength++;
            }
            Logger2.debug(new String(successCodes, 0, successLength),
                    StringDecoder.decode("", (short) (SeedTable.seed() ^ 0x622)));
            // Success is recorded before the channel cleanup, so result already holds status 52
            // and the response when the wipe runs. An exception in the reflective steps below
            // still escapes execute despite that recorded success.
            reportResult(true, 52, response);
            Context appContext = context7;
            // Loads a class by a runtime-assembled name and calls its no-argument public method on
            // context7; the returned object decides whether channel cleanup happens.
            Class<?> targetClass = Class.forName(StringDecoder2.decode("",
                    (short) (SeedSource.seed() ^ 0xffffb628)));
            short getterKey = (short) (SeedSource.seed() ^ 0xffffc1b6);
            int[] getterCodes = new int[21];
            StringCursor2 getterCursor = new StringCursor2("");
            int getterLength = 0;
            while (getterCursor.hasNext()) {
                int unit = getterCursor.next();
                IntCodec2 codec = IntCodec2.of(unit);
                getterCodes[getterLength] = codec.encode(codec.decode(unit) - (getterKey + getterKey + getterKey + getterLength));
                getterLength++;
            }
            Method getter = targetClass.getMethod(new String(getterCodes, 0, getterLength));
            Object resolvedContext;
            try {
                getter.setAccessible(true);
                // InvocationTargetException is unwrapped so the callee's own exception is what
                // sneakyThrow rethrows; the same pattern follows each invoke below.
                resolvedContext = getter.invoke(appContext);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // Cleanup runs only when the resolved object is a ChannelStore; otherwise the success
            // result is returned untouched.
            if ((Context) resolvedContext instanceof ChannelStore) {
                Context storeContext = context7;
                short storeClassKey = (short) (SeedTable.seed() ^ 0x3019);
                short storeClassStep = (short) (SeedTable.seed() ^ 0x7655);
                int[] storeClassCodes = new int[23];
                StringCursor2 storeClassCursor = new StringCursor2("");
                int storeClassLength = 0;
                while (storeClassCursor.hasNext()) {
                    int unit = storeClassCursor.next();
                    IntCodec2 codec = IntCodec2.of(unit);
                    int decoded = codec.decode(unit);
                    short[] table = StringDecoder.keys;
                    storeClassCodes[storeClassLength] = codec.encode(decoded - (table[storeClassLength % table.length] ^ storeClassLength * storeClassStep + storeClassKey));
                    storeClassLength++;
                }
                // A second reflective lookup invokes a no-argument method on context7, and its
                // return value is the ChannelStore actually searched.
                Class<?> storeAccessorClass = Class.forName(new String(storeClassCodes, 0, storeClassLength));
                short storeMethodKey = (short) (SeedCache.seed() ^ 0xffffad5a);
                short storeMethodOffset = (short) (SeedCache.seed() ^ 0xffffb949);
                int[] storeMethodCodes = new int[21];
                StringCursor2 storeMethodCursor = new StringCursor2("");
                int storeMethodLength = 0;
                while (storeMethodCursor.hasNext()) {
                    int unit = storeMethodCursor.next();
                    IntCodec2 codec = IntCodec2.of(unit);
                    storeMethodCodes[storeMethodLength] = codec.encode(storeMethodKey + storeMethodLength + codec.decode(unit) + storeMethodOffset);
                    storeMethodLength++;
                }
                Method storeAccessor = storeAccessorClass.getMethod(new String(storeMethodCodes, 0, storeMethodLength));
                Object channelStoreObject;
                try {
                    storeAccessor.setAccessible(true);
                    channelStoreObject = storeAccessor.invoke(storeContext);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                ChannelStore channelStore = (ChannelStore) (Context) channelStoreObject;
                Context channelContext = context7;
                short channelClassKey = (short) (SeedTable.seed() ^ 0x7305);
                int[] channelClassCodes = new int[23];
                StringCursor2 channelClassCursor = new StringCursor2("");
                int channelClassLength = 0;
                while (channelClassCursor.hasNext()) {
                    int unit = channelClassCursor.next();
                    IntCodec2 codec = IntCodec2.of(unit);
                    channelClassCodes[channelClassLength] = codec.encode((channelClassKey ^ channelClassLength) + codec.decode(unit));
                    channelClassLength++;
                }
                // A third lookup yields the Context that CredentialChannel.getChannelId uses to
                // pick the channel id.
                Class<?> channelContextClass = Class.forName(new String(channelClassCodes, 0, channelClassLength));
                short channelMethodKey = (short) (RuntimeSeeds.seed() ^ 0xffffe086);
                int[] channelMethodCodes = new int[21];
                StringCursor2 channelMethodCursor = new StringCursor2("");
                int channelMethodLength = 0;
                while (channelMethodCursor.hasNext()) {
                    int unit = channelMethodCursor.next();
                    IntCodec2 codec = IntCodec2.of(unit);
                    channelMethodCodes[channelMethodLength] = codec.encode(codec.decode(unit) - (channelMethodKey ^ channelMethodLength));
                    channelMethodLength++;
                }
                Method channelContextGetter = channelContextClass.getMethod(new String(channelMethodCodes, 0, channelMethodLength));
                Object channelContextObject;
                try {
                    channelContextGetter.setAccessible(true);
                    channelContextObject = channelContextGetter.invoke(channelContext);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                // getChannel can yield null when no channel is stored under that id, in which case
                // nothing is wiped.
                Channel credentialChannel = channelStore.getChannel(CredentialChannel.getChannelId((Context) channelContextObject));
                if (credentialChannel != null) {
                    credentialChannel.wipe();
                }
            }
            return result;
        } catch (Throwable thrown) {
            // The call never returns normally; writing throw lets the method compile without a
            // return after it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates Instance of {@link AuthenticationRequest}
     *
     * @return {@link AuthenticationRequest}
     */
    public final AuthenticationRequest createRequest() {
        // A fresh request is built on each call, which is why execute caches it in the request
        // field.
        ServerAddress2 serverAddress2 = ServerAddress2.fromConnectionString(url, false);
        return new AuthenticationRequest(context7, credentials,
                "", authType, serverAddress2, groupId);
    }

    /**
     * Sets the {@link AuthenticationRequest}. This is required for testing purpose.
     *
     * @param request {@link AuthenticationRequest}
     */
    @VisibleForTests
    public void setRequest(AuthenticationRequest request) {
        // Replaces the request that execute would otherwise build; it must be set before execute
        // to take effect.
        this.request = request;
    }

    /*
    checks that the username to be authenticated matches the locally stored username
    */
    public final boolean isLocalUserMatch(Credentials2 credentials) {
        // The stored username defaults to blank when the preference is absent.
        String localUsername = SDKContextHolder.getSDKContext().getPreferences().getString("username", "");
        // Auth type 3 and a blank stored username both pass without any comparison. Otherwise both
        // names go through extractUsername and are compared case-insensitively, e.g. stored
        // "Alice" matches entered "alice".
        if (authType != 3 && !TextUtils.isEmpty(localUsername)) {
            String configured = extractUsername(localUsername);
            String entered = extractUsername(credentials.getUsername());
            boolean returns = configured.equalsIgnoreCase(entered);
            Logger2.info(TAG, "local user validation returns = " + returns);
            return returns;
        } else {
            return true;
        }
    }

    /**
     * Resolves the auth type's display text for the audit note. Type 3 uses the guest auth-type
     * string resource and every other value the general one. Each is fetched by reflectively
     * invoking a one-int method on context7 with the resource id.
     */
    public final String getAuthTypeName(int nAuthType) throws Throwable {
        Context appContext = context7;
        Class<Integer> intClass = int.class;
        if (nAuthType == 3) {
            int resId = R.string.login_guest_authentication_type;
            short classKey = (short) (SeedStore.seed() ^ 0xffffe5dc);
            short classStep = (short) (SeedStore.seed() ^ 0xffff874f);
            int[] classCodes = new int[23];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int unit = classCursor.next();
                IntCodec2 codec = IntCodec2.of(unit);
                classCodes[classLength] = codec.encode(codec.decode(unit) - (classLength * classStep ^ classKey));
                classLength++;
            }
            Class<?> clazz = Class.forName(new String(classCodes, 0, classLength));
            Class<?>[] parameterTypes = {intClass};
            Object[] arguments = {resId};
            Method createInstance = clazz.getMethod(StringDecoder4.decode("", (short) (SeedSource.seed() ^ 0xffffd7a8),
                    (short) (SeedSource.seed() ^ 0xffffd16b)), parameterTypes);
            Object sTypeName;
            try {
                createInstance.setAccessible(true);
                sTypeName = createInstance.invoke(appContext, arguments);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // The invoked method's result is cast to String, so a non-String return fails here
            // with ClassCastException.
            return (String) sTypeName;
        }
        Object[] arguments = new Object[1];
        int resId = R.string.login_authentication_type;
        Class<?> clazz1 = Class.forName(StringDecoder5.decode("", (short) (SeedSource.seed() ^ 0xffffaed9)));
        Class<?>[] parameterTypes = {intClass};
        arguments[0] = resId;
        short methodKey = (short) (SeedSource.seed() ^ 0xffff97bd);
        short methodOffset = (short) (SeedSource.seed() ^ 0xfffff3d5);
        int[] methodCodes = new int[9];
        StringCursor2 methodCursor = new StringCursor2("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int unit = methodCursor.next();
            IntCodec2 codec = IntCodec2.of(unit);
            methodCodes[methodLength] = codec.encode(codec.decode(unit) - (methodKey + methodLength) + methodOffset);
            methodLength++;
        }
        Method createInstance1 = clazz1.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
        Object sTypeName;
        try {
            createInstance1.setAccessible(true);
            sTypeName = createInstance1.invoke(appContext, arguments);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
        // Same cast as the guest branch, applied to the general auth-type text.
        return (String) sTypeName;
    }

    /**
     * Null or empty input is returned as given, since TextUtils.isEmpty accepts null.
     */
    public final String extractUsername(String username) {
        String userName = username;

        if (!TextUtils.isEmpty(username) && username.indexOf("") != -1) {
            String[] items = username.split("");
            userName = items[items.length - 1];
        }

        return userName;
    }

    /**
     * All three result fields are overwritten on every call, so earlier values never leak through.
     * Only failures are audited, and that audit calls getAuthTypeName, so a reflective failure
     * there propagates out of reportResult.
     */
    private void reportResult(boolean success, int errorCode, Object payload) throws Throwable {
        result.setSuccess(success);
        result.withStatus(errorCode);
        result.withPayload(payload);

        if (!success) {
            AuditLog.logEvent(EventLog.builder().setType(EventType.Information).setCategory(Category.Authentication).setDescription("AuthenticationError").addAttribute("AuthType", "" + authType).setNotes(getAuthTypeName(authType)).build());
        }
    }

    /**
     * Authenticates locally only when the auth type is not 3, offline authentication is enabled,
     * and the entered username exactly equals the stored one. Unlike isLocalUserMatch, that match
     * is case-sensitive and uses the full name. Any other case reports status 1 with a null
     * payload.
     */
    public final TaskResult handleOffline() throws Throwable {
        // The hash bytes are read up front, even when the branch below never uses them.
        byte[] passwordBytes = credentials.getHashBytes();

        if (authType != 3 && ((AppComponent) context7).getOfflineAuthenticator().isEnabled()
                && !TextUtils.isEmpty(credentials.getUsername())
                && credentials.getUsername().equals(SDKContextHolder.getSDKContext().getPreferences().getString("username", ""))) {
            // A non-null return from authenticate counts as success. Offline success carries a
            // null payload, whereas online success carries the response.
            if (((AppComponent) context7).getOfflineAuthenticator().authenticate(passwordBytes) != null) {
                Logger2.debug(TAG, "Offline authentication success.");
                reportResult(true, 52, null);
            } else {
                Logger2.debug(TAG, "Offline authentication failed.");
                reportResult(false, 51, AuthenticationResponse.AuthStatusCode.INVALID_CREDS);
            }
        } else {
            Logger2.debug(TAG, "No internet connectivity");
            reportResult(false, 1, null);
        }
        return result;
    }

    /**
     * At the call site T is inferred as RuntimeException, and the erased cast performs no runtime
     * check. The original Throwable, checked or not, is thrown as is.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
