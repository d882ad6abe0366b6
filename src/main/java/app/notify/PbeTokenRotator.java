/*
 * Rotates the stored passphrase-based token used for SDK initialization and reports the outcome
 * through one SdkCallback. requestRotation first registers or unregisters channels according to
 * the data model's single sign-on flag, then branches on login state: a logged-in user goes
 * through rotateFromOldToken, a logged-out one through rotateFromV3. Both paths read the token
 * with getStoredToken and, for a token that is not encrypted-only, register this object as an
 * AppSettings listener before asking AppSettings to validate it. The answer arrives in
 * onPassphraseResult, which removes the listener and completes the callback.
 * showRotationNotification and buildNotification show a toast and post a notification when the
 * context is a ChannelStore that reports itself unavailable.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;

import annotation2.Nullable;

import app.channel.ChannelHub;
import app.channel.ChannelStore;
import app.channel.P2PTimeoutConfig;
import app.channel.TimeoutConfigProvider;
import androidx.core.app.NotificationCompat;
import component.AppComponent;
import component.AppSettings;
import loader.CharCodec;
import loader.KeyedDecoder;
import loader.LabelDecoder;
import loader.MaskDecoder;
import loader.PairDecoder;
import loader.SeedBank;
import loader.SeedCache;
import loader.SeedHolder;
import loader.SeedPool;
import loader.SeedSource;
import loader.SeedStore;
import loader.SeedTable;
import loader.SeedVault;
import loader.ShortDecoder;
import loader.StringCursor;
import loader.StringDecoder;
import loader.TextDecoder;
import loader.XorDecoder;
import app.network.ResourceIds;
import passcode.AppRestrictions;
import app.passcode.PasscodeKeyManager;
import app.passcode.Token;
import app.passcode.TokenUtil;
import app.passcode.TokenStore;
import app.preferences.secure.SDKContextHolder;
import app.session.SessionManager;
import app.util2.ArrayUtils;
import app.util2.Logger2;
import app.util2.NotificationUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

/**
 * This class has logic for rotating the PBE token.
 * Usage.
 * 1. Create instance with valid Context, SDKDataModel and callback.
 * 2. Call requestRotation() method.
 */
public class PbeTokenRotator implements AppSettings.SettingsListener {

    /**
     * Log tag constant; the log calls in this class pass literal tags instead of this field.
     */
    public static final String TAG = "TokenRotation";

    public SDKDataModel dataModel;
    /**
     * Set in the constructor to the object returned by a reflective call on the passed context,
     * not to the argument itself; later methods cast it to AppComponent, ChannelStore or
     * SdkUiConfig, so it must satisfy those casts for the path being used.
     */
    public Context context;
    /**
     * Never null after construction, because a null argument is replaced by a logging default, so
     * the rest of the class calls it without null checks.
     */
    public AwSdkContextManager.SdkCallback callBack;

    /**
     * Request code passed to every onSuccess call made by this class.
     */
    public static final int ROTATION_REQUEST_CODE = 10;


    /**
     * Any failure here, including an exception thrown inside the reflectively invoked method,
     * escapes unchecked through sneakyThrow with its original type, so callers see it even though
     * the constructor declares no checked exceptions.
     */
    @SuppressWarnings("ConstantConditions")
    public PbeTokenRotator(Context context, SDKDataModel sdkDataModel, @Nullable AwSdkContextManager.SdkCallback callBack) {
        try {
            // obtain the context to keep through a reflective call on the given one
            short seed = (short) (SeedSource.seed() ^ 0xfffffe53);
            short step = (short) (SeedSource.seed() ^ 0xffffb11f);
            // Capacity is 23 characters; a longer decoded name would end in
            // ArrayIndexOutOfBoundsException inside the loop.
            int[] classChars = new int[23];
            StringCursor cursor = new StringCursor("");
            int length = 0;
            while (cursor.hasNext()) {
                int code = cursor.next();
                CharCodec codec = CharCodec.of(code);
                int decoded = codec.decode(code);
                short[] key = StringDecoder.KEY;
                // Java binds ^ looser than +, so this is key ^ (seed + seed + length * step), then
                // added to the decoded code; for example key 5, seed 1, step 2 at position 3 gives
                // 5 ^ 8 = 13 before adding.
                classChars[length] = codec.encode((key[length % key.length] ^ seed + seed + length * step) + decoded);
                length++;
            }
            // Passing null as the parameter types makes getMethod look up a method that takes no
            // arguments.
            Method method = Class.forName(new String(classChars, 0, length))
                    .getMethod(TextDecoder.decode("", (short) (SeedTable.seed() ^ 0xffffcc11)), null);
            Object resolvedContext;
            try {
                // InvocationTargetException is unwrapped so the caller sees the invoked method's
                // own exception rather than the reflection wrapper.
                method.setAccessible(true);
                resolvedContext = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // A result that is not a Context fails here with ClassCastException, which sneakyThrow
            // rethrows.
            this.context = (Context) resolvedContext;
            this.dataModel = sdkDataModel;
            // The default callback ignores success and only logs failures.
            if (callBack == null) {
                this.callBack = new AwSdkContextManager.SdkCallback() {
                    @Override
                    public void onSuccess(int requestCode, Object result) {
                    }

                    @Override
                    public void onFailed(LanriLorSDKException e) {
                        Logger2.error("TokenRotation", "An issue has occurred with token rotation", e);
                    }
                };
            } else {
                this.callBack = callBack;
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns; writing throw lets the compiler accept the block as
            // ending.
            throw sneakyThrow(throwable);
        }
    }


    /**
     * Initiate encrypted token rotation.
     * {@link AwSdkContextManager.SdkCallback#onSuccess(int, Object)} will be called once token rotation is completed.
     * {@link AwSdkContextManager.SdkCallback#onFailed(LanriLorSDKException)} will be called if failed to rotate the token.
     */
    public void requestRotation() {
        // Channel registration runs before the login check, so every branch below starts from the
        // SSO registration state the data model asks for.
        registerChannel(dataModel.isSingleSignOnEnabled());
        if (dataModel.isLoggedIn()) {
            // A logged-in session that needs no SSO rotation succeeds at once, without reading any
            // token.
            if (dataModel.isSsoRotationRequired()) {
                Logger2.debug("PBERotate", "SITH PBE: requestForRotate called");
                rotateFromOldToken();
            } else {
                Logger2.debug("PBERotate", "SITH PBE: rotation not needed");
                callBack.onSuccess(ROTATION_REQUEST_CODE, null);
            }
        } else {
            Logger2.debug("PBERotate", "PBE: requestTokenFromChannel called");
            // A session that is not logged in takes the other path, which also checks app
            // restrictions.
            rotateFromV3();
        }

    }

    /**
     * Show a toast and a notification about the rotation when the channel store is not available.
     *
     * @param isTokenFromOther set true if the token coming from other app.
     */
    public final void showRotationNotification(boolean isTokenFromOther) {
        // Nothing happens unless the context is a ChannelStore, that store reports itself
        // unavailable and the data model asks for user notification.
        try {
            if (context instanceof ChannelStore) {
                ChannelStore storeContext = (ChannelStore) context;
                if (!storeContext.isAvailable() && dataModel.shouldNotifyUser()) {
                    Class<Integer> intType = int.class;
                    Object alertResult;
                    // Each branch resolves a class and a method taking one int by name at run
                    // time, invokes that method on the context with a different message resource
                    // id, and treats the result as the message text.
                    if (!isTokenFromOther) {
                        Object[] alertArgs = new Object[1];
                        int alertId = ResourceIds.Ids.rotationMessage;
                        Class<?> alertClass = Class.forName(LabelDecoder.decodeWithKeys("",
                                (short) (SeedStore.seed() ^ 0x79eb), (short) (SeedStore.seed() ^ 0x4690)));
                        Class[] intParameter = {intType};
                        alertArgs[0] = alertId;
                        Method alertMethod = alertClass.getMethod(MaskDecoder.decode("",
                                (short) (SeedVault.seed() ^ 0xffffc0bc), (short) (SeedVault.seed() ^ 0xffffb9a3)), intParameter);
                        try {
                            alertMethod.setAccessible(true);
                            alertResult = alertMethod.invoke(context, alertArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    } else {
                        int alertId = ResourceIds.Ids.rotationMessageFromOtherApp;
                        short classSeed = (short) (SeedTable.seed() ^ 0xffff8eec);
                        int[] classChars = new int[23];
                        StringCursor classCursor = new StringCursor("");
                        int classLength = 0;
                        while (classCursor.hasNext()) {
                            int code = classCursor.next();
                            CharCodec codec = CharCodec.of(code);
                            // Precedence makes this (classSeed ^ position) + decoded code;
                            // position 2 with seed 4 adds 6.
                            classChars[classLength] = codec.encode((classSeed ^ classLength) + codec.decode(code));
                            classLength++;
                        }
                        Class<?> alertClass = Class.forName(new String(classChars, 0, classLength));
                        Class[] intParameter = {intType};
                        Object[] alertArgs = {alertId};
                        short methodSeed = (short) (SeedBank.seed() ^ 0xffffa6fc);
                        // Capacity is 9 characters for the method name.
                        int[] methodChars = new int[9];
                        StringCursor methodCursor = new StringCursor("");
                        int methodLength = 0;
                        while (methodCursor.hasNext()) {
                            int code = methodCursor.next();
                            CharCodec codec = CharCodec.of(code);
                            // Subtracts (methodSeed ^ position) from each decoded code, the
                            // inverse shape of the class-name loop above.
                            methodChars[methodLength] = codec.encode(codec.decode(code) - (methodSeed ^ methodLength));
                            methodLength++;
                        }
                        Method alertMethod = alertClass.getMethod(new String(methodChars, 0, methodLength), intParameter);
                        try {
                            alertMethod.setAccessible(true);
                            alertResult = alertMethod.invoke(context, alertArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                    // The invoked method must return a String, otherwise the cast fails and the
                    // error is rethrown unchecked.
                    String alertText = (String) alertResult;
                    Toast.makeText(context, alertText, Toast.LENGTH_LONG).show();
                    // One decoded string argument is passed to a method whose single parameter
                    // type is also resolved by name; its result is cast to NotificationManager.
                    Object[] managerArgs = {TextDecoder.decodeWithKeys("", (short) (SeedCache.seed() ^ 0xffffd7ca),
                            (short) (SeedCache.seed() ^ 0xffffc604))};
                    Class<?> managerClass = Class.forName(StringDecoder.decode("", (short) (SeedStore.seed() ^ 0x19e4)));
                    Class[] managerParameter = {Class.forName(PairDecoder.decode("",
                            (short) (SeedVault.seed() ^ 0xffff9945), (short) (SeedVault.seed() ^ 0xfffffebe)))};
                    Method managerMethod = managerClass.getMethod(XorDecoder.decode("", (short) (SeedCache.seed() ^ 0xffffb7e0),
                            (short) (SeedCache.seed() ^ 0xffff9657)), managerParameter);
                    Object managerResult;
                    try {
                        managerMethod.setAccessible(true);
                        managerResult = managerMethod.invoke(context, managerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    NotificationManager manager = (NotificationManager) managerResult;
                    // The id is random in the range 0 to 19999, so repeated calls normally add
                    // separate notifications, though two calls can draw the same id and the second
                    // then replaces the first.
                    int notificationId = new Random().nextInt(20000);
                    Notification notification = buildNotification(alertText);
                    manager.notify(notificationId, notification);
                }
            }
        } catch (Throwable throwable) {
            // Reflection and notification failures leave as unchecked exceptions of their original
            // type.
            throw sneakyThrow(throwable);
        }

    }

    // notification builder
    public final Notification buildNotification(String text) throws Throwable {
        Method contextMethod = Class.forName(KeyedDecoder.decode("", (short) (SeedStore.seed() ^ 0x2c39),
                (short) (SeedStore.seed() ^ 0xd3b)))
                .getMethod(ShortDecoder.decode("", (short) (SeedStore.seed() ^ 0x5ffe)), null);
        Object resolvedContext;
        try {
            contextMethod.setAccessible(true);
            resolvedContext = contextMethod.invoke(context, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // The reflectively resolved object must implement SdkUiConfig, whose start intent becomes
        // the tap target.
        Intent intent = ((AwSdkContextManager.SdkUiConfig) (Context) resolvedContext).getStartIntent();
        // FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with request code 0 instead of
        // creating a new one, and FLAG_IMMUTABLE gives the mutability flag that recent Android
        // versions require.
        PendingIntent activities = PendingIntent.getActivities(context, 0, new Intent[]{intent},
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The same channel id is used for the builder and for createNotificationChannel below, so
        // the notification lands in the channel created here.
        String channelId = LabelDecoder.decode("", (short) (SeedHolder.seed() ^ 0xffff909c));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        NotificationUtils.applyThemeColor(builder, context);
        int title = ResourceIds.Ids.notificationTitle;
        short titleSeed = (short) (SeedBank.seed() ^ 0xffffb50b);
        short titleOffset = (short) (SeedBank.seed() ^ 0xffffad4a);
        int[] titleClassChars = new int[23];
        StringCursor titleClassCursor = new StringCursor("");
        int titleClassLength = 0;
        while (titleClassCursor.hasNext()) {
            int code = titleClassCursor.next();
            CharCodec codec = CharCodec.of(code);
            // Each character is titleSeed + position + decoded code - titleOffset; with seed 10,
            // offset 7 at position 1, the decoded code gains 4.
            titleClassChars[titleClassLength] = codec.encode(titleSeed + titleClassLength + codec.decode(code) - titleOffset);
            titleClassLength++;
        }
        Class<?> titleClass = Class.forName(new String(titleClassChars, 0, titleClassLength));
        Class[] titleParameter = new Class[1];
        Class<Integer> intType = int.class;
        titleParameter[0] = intType;
        Object[] titleArgs = {title};
        short titleMethodSeed = (short) (SeedPool.seed() ^ 0x54d1);
        int[] titleMethodChars = new int[9];
        StringCursor titleMethodCursor = new StringCursor("");
        int titleMethodLength = 0;
        while (titleMethodCursor.hasNext()) {
            int code = titleMethodCursor.next();
            CharCodec codec = CharCodec.of(code);
            int decoded = codec.decode(code);
            short[] key = StringDecoder.KEY;
            // Precedence makes this decoded - (key ^ (titleMethodSeed + position)).
            titleMethodChars[titleMethodLength] = codec.encode(decoded - (key[titleMethodLength % key.length] ^ titleMethodSeed + titleMethodLength));
            titleMethodLength++;
        }
        Method titleMethod = titleClass.getMethod(new String(titleMethodChars, 0, titleMethodLength), titleParameter);
        Object titleText;
        try {
            titleMethod.setAccessible(true);
            titleText = titleMethod.invoke(context, titleArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // setAutoCancel dismisses the notification when the user taps it.
        builder.setContentTitle((String) titleText).setContentText(text).setContentIntent(activities).setAutoCancel(true);

        com.lanrilor.sdk.NotificationChannelHelper channelHelper = new com.lanrilor.sdk.NotificationChannelHelper(context);
        int channelName = ResourceIds.Ids.channelName;
        short nameSeed = (short) (SeedPool.seed() ^ 0x2dd9);
        short nameOffset = (short) (SeedPool.seed() ^ 0x6027);
        int[] nameClassChars = new int[23];
        StringCursor nameClassCursor = new StringCursor("");
        int nameClassLength = 0;
        while (nameClassCursor.hasNext()) {
            int code = nameClassCursor.next();
            CharCodec codec = CharCodec.of(code);
            // Each character is decoded - (nameSeed + position) - nameOffset.
            nameClassChars[nameClassLength] = codec.encode(codec.decode(code) - (nameSeed + nameClassLength) - nameOffset);
            nameClassLength++;
        }
        Class<?> nameClass = Class.forName(new String(nameClassChars, 0, nameClassLength));
        Class[] nameParameter = {intType};
        Object[] nameArgs = {channelName};
        // The channel name text comes from a one-int method invoked on the context with the
        // channelName resource id.
        Method nameMethod = nameClass.getMethod(StringDecoder.unmask("", (short) (SeedPool.seed() ^ 0x3a2d)), nameParameter);
        Object nameResult;
        try {
            nameMethod.setAccessible(true);
            nameResult = nameMethod.invoke(context, nameArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String channelNameText = (String) nameResult;
        int channelDesc = ResourceIds.Ids.channelDescription;
        short descSeed = (short) (SeedVault.seed() ^ 0xffffcece);
        int[] descClassChars = new int[23];
        StringCursor descClassCursor = new StringCursor("");
        int descClassLength = 0;
        while (descClassCursor.hasNext()) {
            int code = descClassCursor.next();
            CharCodec codec = CharCodec.of(code);
            int decoded = codec.decode(code);
            short[] key = StringDecoder.KEY;
            // Same arithmetic as the constructor's loop: key ^ (seed + seed + position), added to
            // the decoded code.
            descClassChars[descClassLength] = codec.encode((key[descClassLength % key.length] ^ descSeed + descSeed + descClassLength) + decoded);
            descClassLength++;
        }
        Class<?> descClass = Class.forName(new String(descClassChars, 0, descClassLength));
        Class[] descParameter = {intType};
        Object[] descArgs = {channelDesc};
        short descMethodSeed = (short) (SeedPool.seed() ^ 0x4f40);
        int[] descMethodChars = new int[9];
        StringCursor descMethodCursor = new StringCursor("=<L,NMEKE");
        int descMethodLength = 0;
        while (descMethodCursor.hasNext()) {
            int code = descMethodCursor.next();
            CharCodec codec = CharCodec.of(code);
            // Subtracts three times the seed plus the position; seed 2 at position 1 subtracts 7.
            descMethodChars[descMethodLength] = codec.encode(codec.decode(code) - (descMethodSeed + descMethodSeed + descMethodSeed + descMethodLength));
            descMethodLength++;
        }
        Method descMethod = descClass.getMethod(new String(descMethodChars, 0, descMethodLength), descParameter);
        Object descResult;
        try {
            descMethod.setAccessible(true);
            descResult = descMethod.invoke(context, descArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String channelDescText = (String) descResult;
        // The channel is created before the caller posts the notification, because on Android 8
        // and later a notification for a channel that does not exist is not shown.
        channelHelper.createNotificationChannel(channelId, channelNameText, channelDescText, NotificationManager.IMPORTANCE_DEFAULT);

        return builder.build();
    }

    /**
     * Check and register the pbe token from other app and self.
     */
    public final void rotateFromOldToken() {
        // get token from storage
        Token token = getStoredToken();
        // A missing token counts as nothing to rotate: the user is notified, the unified PIN
        // rotate flag is cleared, SSO is marked current and success is reported.
        if (token != null) {
            if (!TokenUtil.isEncryptedOnly(token)) {
                byte[] storedKey = PasscodeKeyManager.loadStoredKey(context);
                // Without a stored key, validation is impossible, so the SDK context holder is
                // reset and the login screen is launched; the callback is not invoked on this
                // path.
                if (ArrayUtils.isEmpty(storedKey)) {
                    SDKContextHolder.reset();
                    Logger2.error("PBERotate", "PBE: Fail to get the Passcode, restart the launcher activity");
                    SessionManager.launchLogin(context);
                    return;
                } else {
                    // The listener is added before validation starts so the result delivered to
                    // onPassphraseResult cannot be missed.
                    showRotationNotification(true);
                    ((AppComponent) context).getAppSettings().addListener(this);
                    ((AppComponent) context).getAppSettings().validateRotationWithToken(storedKey, token);
                }

            }
        } else {
            // token does not exist in storage
            Logger2.debug("PBERotate", "PBE: rotateFromOldToken: rotateFromV3: token is null: " + (token == null));
            showRotationNotification(false);
            dataModel.setUnifiedPinRotateKey(false);
            dataModel.setCurrentSsoStatus(true);
            callBack.onSuccess(ROTATION_REQUEST_CODE, null);
        }
    }

    /**
     * Used when no user is logged in: it validates an existing token, or succeeds at once when
     * there is no token or app restrictions are on.
     */
    public final void rotateFromV3() {
        Token token = getStoredToken();

        Logger2.debug("PBERotate", "PBE: rotateFromV3 " + (token != null ? token.isValid() : null));
        AppRestrictions restrictions = ((AppComponent) context).getAppRestrictions();
        // On success without a token, SSO status simply mirrors whether SSO is enabled in the data
        // model.
        if (token == null || restrictions.isRestricted()) {
            Logger2.debug("PBERotate", "PBE: rotateFromV3: rotateFromV3: token is null: " + (token == null));
            dataModel.setCurrentSsoStatus(dataModel.isSingleSignOnEnabled());
            callBack.onSuccess(ROTATION_REQUEST_CODE, null);
        } else {
            // Unlike rotateFromOldToken, the stored key is passed to validation without an
            // emptiness check.
            if (!TokenUtil.isEncryptedOnly(token)) {
                ((AppComponent) context).getAppSettings().addListener(this);
                ((AppComponent) context).getAppSettings().validateRotationWithToken(PasscodeKeyManager.loadStoredKey(context), token);
            } else {
                Logger2.error("PBERotate", "PBE: Need to init other app firstly to get the token.");
                // An encrypted-only token fails with SDK_RES_UNEXPECTED_EXCEPTION, while
                // rotateFromOldToken takes no action for such a token.
                callBack.onFailed(new LanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION));
            }
        }
    }

    /**
     * Get token from the token store, loading it from storage if needed.
     */
    public final Token getStoredToken() {
        // Returns the in-memory token when present; otherwise prepares the store's alarm and, only
        // if a stored session exists, loads the token with a timeout configured for this app's
        // channel id.
        TokenStore tokenStore = ((AppComponent) context).getTokenStore();
        Token currentToken = tokenStore.getToken();
        if (currentToken == null) {
            tokenStore.prepareAlarm();
            if (tokenStore.hasStoredSession()) {
                P2PTimeoutConfig timeoutConfig = TimeoutConfigProvider.getTimeoutConfig(context);
                String channelId = ((AppComponent) context).getAppSettings().getId();
                try {
                    // Blocks for at most the configured timeout; the result can still be null.
                    currentToken = tokenStore.loadToken(timeoutConfig.getTimeoutMillis(channelId), timeoutConfig.getTimeUnit(channelId));
                } catch (InterruptedException e) {
                    // An interrupt is logged and the method returns null, which callers treat as
                    // no token.
                    Logger2.error("PBEStorage", "Token retrieval from storage failed", e);
                }
            }
        }

        return currentToken;
    }

    /**
     * With SSO enabled the channels are initialized from the context; otherwise SSO is marked off
     * for the session and all channels are unregistered.
     */
    public final void registerChannel(boolean isSSOEnableFromChannel) {
        Logger2.debug("PBERotate", "PBE: registerChannel called" + isSSOEnableFromChannel);
        if (isSSOEnableFromChannel) {
            ChannelHub.initFromContext(context);
        } else {
            dataModel.setCurrentSsoStatus(false);
            ChannelHub.unregisterChannels(context);
        }
    }

    // AppSettings Callback
    @Override
    public void onDataChanged(ComponentName keyChainService, AppSettings tokenChannel, Token token) {
    }

    public void onTokenChanged(AppSettings tokenChannel, Token newToken, Token oldToken) {
    }

    /**
     * The rotation outcome arrives only through onPassphraseResult; this callback is left empty.
     */
    @Override
    public void onResult(Boolean isValid) {
    }

    @Override
    public void onBytesResult(Boolean isValid, byte[] passphrase) {
        // not in use
    }

    /**
     * Removing the listener first means a later validation started elsewhere does not reach this
     * rotator again; a valid result clears the rotate flag and copies SSO enablement, an invalid
     * one fails with SDK_INIT_ROTATION_FAILURE.
     */
    @Override
    public void onPassphraseResult(Boolean isValid, byte[] passphrase) {
        ((AppComponent) context).getAppSettings().removeListener(this);
        if (isValid) {
            dataModel.setUnifiedPinRotateKey(false);
            dataModel.setCurrentSsoStatus(dataModel.isSingleSignOnEnabled());
            callBack.onSuccess(ROTATION_REQUEST_CODE, null);
        } else {
            callBack.onFailed(new LanriLorSDKException(SDKStatusCode.SDK_INIT_ROTATION_FAILURE));
        }

    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so any Throwable is thrown as is, while
        // callers infer T as an unchecked type and need no throws clause.
        throw (T) thrown;
    }
}
