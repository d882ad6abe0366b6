package com.lanrilor.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.preference.PreferenceManager;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.crypto.SDKAndroidKeystoreException;
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.login.OperationalDataInitializer;
import com.lanrilor.net.ETagManager;
import com.lanrilor.net.securechannel.SecureChannelUtility;
import com.lanrilor.sdk.configuration.AppConfiguration2;
import com.lanrilor.sdk.context.SDKAction;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.storage.PreferenceErrorListener;
import com.lanrilor.util.FileUtils;
import com.vmware.ws1.wha.WorkHourAccess;

import annotation2.Keep2;
import annotation2.NonNull2;
import component.AppComponent;
import app.session.SessionManager;
import app.certificate.CertAuthUtils;
import app.util2.ErrorReporter2;
import app.util2.Logger2;
import common.PreferenceCache;
import util.PreferenceCleaner;
import com.lanrilor.crypto.MasterKeyManager;
import app.keystore.SDKAndroidKeystore;
import app.SdkModule;
import app.passcode.TokenUtil;
import com.lanrilor.apteligent.ApteligentServiceClient;
import app.preferences.secure.SDKContextHolder;
import app.notify.SessionHelper;
import app.task.DefaultTaskExecutor;
import textcodec.CharCodec;
import textcodec.CodePointIterator;
import textcodec.ConstantDecoder;
import textcodec.IdentifierDecoder;
import textcodec.KeyBase;
import textcodec.KeyMask;
import textcodec.KeyNonce;
import textcodec.KeyOffset;
import textcodec.KeyPad;
import textcodec.KeySalt;
import textcodec.KeySeed;
import textcodec.KeyShift;
import textcodec.LiteralDecoder;
import textcodec.MemberDecoder;
import textcodec.NameDecoder;
import textcodec.SymbolDecoder;
import textcodec.TableDecoder;
import textcodec.TextDecoder;
import textcodec.ValueDecoder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@Keep
public class SDKClearActionImpl implements SDKClearAction {

    private static final String TAG = "SDKClearActionImpl";

    private Context context;

    public SDKClearActionImpl(Context context) {
        try {
            // The context to keep is obtained through a reflective call with encoded names.
            Method method = Class.forName(LiteralDecoder.decode("", (short) (KeySeed.value() ^ 0xffff9ebe),
                    (short) (KeySeed.value() ^ 0xffffcfcf)))
                    .getMethod(SymbolDecoder.decode("", (short) (KeySalt.value() ^ 0xffffe68d)), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            this.context = (Context) result;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void clear(Type type) {
        switch (type) {
            case SDK:
                clearSDKConfiguration();
                clearSDKSecurePreference();
                break;
            case APP:
                clearAppConfiguration();
                clearAppSecurePreference();
                break;
            case ALL:
                clearAll();
                break;
            case OG_USER:
                boolean retentionFlag = SdkModule.resolve(AppConfiguration2.class).isContentRetentionEnabled();
                clearApteligentToken();
                SessionHelper.stopSession(context);
                clearConfiguration(Type.ALL);
                clearAWRootAndSecureChannelCert();
                clearIACert();
                clearSecurePreference(Type.SDK);
                SDKContextHolder.getSDKContext().getDefaultPreferences().edit().putBoolean("content_retention_enabled_status", retentionFlag).apply();
                break;
        }
    }

    @Override
    @Deprecated(since = "Not recommended since 18.10, use clear(Type) instead")
    public void clearAll() {
        Logger2.info(TAG, "clear all data");
        SdkModule.resolve(AuthCredentials.class).setState(1);

        clearApteligentToken();

        clearAWRootAndSecureChannelCert();

        clearTokenKeys();

        clearConfiguration(Type.ALL);

        clearSecurePreference(Type.ALL);

        clearsqlCipherPreference();

        clearAwsdkPreferences();

        SDKContextHolder.getSDKContext().getStateManager().publishAction(SDKAction.SDK_RESET);

        SDKContextHolder.reset();

        SDKContextHolder.getSDKContext().initialize(context);

        LanriLorDevice.resetDeviceUuid(context);

        clearPuzzleBoxData();

        clearSecureChannelData();

        OperationalDataInitializer.INSTANCE.clearManagementMode();

        WorkHourAccess.Companion.getController().disablePolicy();

        deletePreferenceTable("clearSharedPreference");
        clearMasterKey();
        SdkModule.resolve(AuthCredentials.class).setState(0);
        SdkModule.startSdk();
        Logger2.info(TAG, "Wipe completed");
    }

    private void clearApteligentToken() {
        ApteligentServiceClient.Helper tokenStore = SdkModule.resolve(ApteligentServiceClient.Helper.class);
        DefaultTaskExecutor.runParallel(tokenStore::resetTenantToken);
    }

    /**
     * Remove Access tokens from SDK stores
     */
    private void clearTokenKeys() {
        try {
            Context context = this.context;
            // The application's token parts, as component.AppComponent hands them out: the token store,
            // the session (app.session.SessionManager), the token channel and the token factory's keys.
            if (context instanceof AppComponent) {
                try {
                    ((AppComponent) context).getTokenStore().clearToken();
                    SessionManager.getInstance(this.context).setSessionValid(false);
                    ((AppComponent) this.context).getAppSettings().clearToken();
                    ((AppComponent) this.context).getTokenFactory().clear();
                } catch (IllegalStateException e) {
                    short tagKey = (short) (KeyMask.value() ^ 0xffff8e24);
                    short tagShift = (short) (KeyMask.value() ^ 0xffff9f63);
                    int[] tagCodes = new int[18];
                    CodePointIterator tagIterator = new CodePointIterator("");
                    int tagLength = 0;
                    while (tagIterator.hasNext()) {
                        int codePoint = tagIterator.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        tagCodes[tagLength] = codec.fromCode(tagKey + tagLength + codec.toCode(codePoint) - tagShift);
                        tagLength++;
                    }
                    Logger2.error(new String(tagCodes, 0, tagLength),
                            TextDecoder.decode("", (short) (KeyBase.value() ^ 0xffff85a0)), e);
                    TokenUtil.clearTokenPreferences(this.context);
                }
            }
            // Preferences are obtained through a reflective call with encoded names.
            Context currentContext = this.context;
            String name = ConstantDecoder.restore("", (short) (KeyOffset.value() ^ 0xffff899f),
                    (short) (KeyOffset.value() ^ 0xffffac73));
            short classKey = (short) (KeyMask.value() ^ 0xffffedaf);
            int[] classCodes = new int[23];
            CodePointIterator classIterator = new CodePointIterator("");
            int classLength = 0;
            while (classIterator.hasNext()) {
                int codePoint = classIterator.next();
                CharCodec codec = CharCodec.of(codePoint);
                classCodes[classLength] = codec.fromCode(codec.toCode(codePoint) - (classKey + classKey + classLength));
                classLength++;
            }
            Class<?> targetClass = Class.forName(new String(classCodes, 0, classLength));
            Class[] parameterTypes = {Class.forName(IdentifierDecoder.decode("",
                    (short) (KeySalt.value() ^ 0xffff9c3e))), int.class};
            Object[] arguments = {name, 0};
            short methodKey = (short) (KeyOffset.value() ^ 0xffffab83);
            int[] methodCodes = new int[20];
            CodePointIterator methodIterator = new CodePointIterator("");
            int methodLength = 0;
            while (methodIterator.hasNext()) {
                int codePoint = methodIterator.next();
                CharCodec codec = CharCodec.of(codePoint);
                methodCodes[methodLength] = codec.fromCode(codec.toCode(codePoint) - (methodKey + methodKey + methodKey + methodLength));
                methodLength++;
            }
            Method method = targetClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(currentContext, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ((SharedPreferences) result).edit().clear().commit();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Remove data from SDK's secure Preference
     */
    private void clearSDKSecurePreference() {
        ErrorReporter2.report(context, PreferenceErrorListener.PreferenceErrorCode.APP_STATUS_ENDPOINT, "Clear secure preference");
        clearConfiguration(Type.ALL);
        SDKContextHolder.getSDKContext().getSecurePreferences().edit().clear().commit();
        clearDefaultSharedPreferenceKeys();
    }

    /**
     * Removes the escrowed passcode key from the default SharedPreferences.
     */
    public void clearDefaultSharedPreferenceKeys() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("passcode_escrowed").commit();
    }

    /**
     * Remove data from app secure preference
     */
    private void clearAppSecurePreference() {
        if (SDKContextHolder.getSDKContext().getCurrentState() !=  SDKContext.State.IDLE) {
            Map<String, SharedPreferences> appEncryptedPreferences = SDKContextHolder.getSDKContext().getSharedPreferencesMap();
            if (appEncryptedPreferences != null) {
                for (Map.Entry<String, SharedPreferences> entry : new HashMap<>(appEncryptedPreferences).entrySet()) {
                    SharedPreferences preferences = entry.getValue();
                    preferences.edit().clear().commit();
                }
            }

            deletePreferenceTable("appSettingsTable");
        }
    }

    /**
     * Remove data from preference that SDKSQLCipher use
     */
    private void clearsqlCipherPreference() {
        try {
            // Preferences are obtained through a reflective call with encoded names.
            Context context = this.context;
            short nameKey = (short) (KeyShift.value() ^ 0x2314);
            short nameFactor = (short) (KeyShift.value() ^ 0x1c81);
            int[] nameCodes = new int[21];
            CodePointIterator nameIterator = new CodePointIterator("");
            int nameLength = 0;
            while (nameIterator.hasNext()) {
                int codePoint = nameIterator.next();
                CharCodec codec = CharCodec.of(codePoint);
                int code = codec.toCode(codePoint);
                short[] table = TableDecoder.KEYS;
                nameCodes[nameLength] = codec.fromCode(code - (table[nameLength % table.length] ^ nameLength * nameFactor + nameKey));
                nameLength++;
            }
            Object[] arguments = new Object[2];
            arguments[0] = new String(nameCodes, 0, nameLength);
            Class<?> targetClass = Class.forName(LiteralDecoder.decode("",
                    (short) (KeyMask.value() ^ 0xffffff2c), (short) (KeyMask.value() ^ 0xffffc975)));
            Class[] parameterTypes = {Class.forName(SymbolDecoder.decode("", (short) (KeySeed.value() ^ 0xffffed95))), int.class};
            arguments[1] = 0;
            short methodKey = (short) (KeyShift.value() ^ 0x4145);
            int[] methodCodes = new int[20];
            CodePointIterator methodIterator = new CodePointIterator("");
            int methodLength = 0;
            while (methodIterator.hasNext()) {
                int codePoint = methodIterator.next();
                CharCodec codec = CharCodec.of(codePoint);
                methodCodes[methodLength] = codec.fromCode(codec.toCode(codePoint) - (methodKey ^ methodLength));
                methodLength++;
            }
            Method method = targetClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ((SharedPreferences) result).edit().clear().commit();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Remove data from awsdk preferences and zeroize the backing file
     */
    private void clearAwsdkPreferences() {
        try {
            // Preferences and the file location are obtained through reflective calls with encoded names.
            Context context = this.context;
            short nameKey = (short) (KeyMask.value() ^ 0xffffd0dd);
            int[] nameCodes = new int[17];
            CodePointIterator nameIterator = new CodePointIterator("");
            int nameLength = 0;
            while (nameIterator.hasNext()) {
                int codePoint = nameIterator.next();
                CharCodec codec = CharCodec.of(codePoint);
                nameCodes[nameLength] = codec.fromCode(codec.toCode(codePoint) - (nameKey ^ nameLength));
                nameLength++;
            }
            String name = new String(nameCodes, 0, nameLength);
            Class<?> targetClass = Class.forName(NameDecoder.decode("", (short) (KeyShift.value() ^ 0x44b9),
                    (short) (KeyShift.value() ^ 0x767b)));
            short typeKey = (short) (KeyOffset.value() ^ 0xffffde41);
            int[] typeCodes = new int[16];
            CodePointIterator typeIterator = new CodePointIterator("");
            int typeLength = 0;
            while (typeIterator.hasNext()) {
                int codePoint = typeIterator.next();
                CharCodec codec = CharCodec.of(codePoint);
                typeCodes[typeLength] = codec.fromCode(codec.toCode(codePoint) - (typeKey + typeLength));
                typeLength++;
            }
            Class[] parameterTypes = {Class.forName(new String(typeCodes, 0, typeLength)), int.class};
            Object[] arguments = {name, 0};
            Method method = targetClass.getMethod(MemberDecoder.decode("", (short) (KeyNonce.value() ^ 0x56f8),
                    (short) (KeyNonce.value() ^ 0x7118)), parameterTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            SharedPreferences preferences = (SharedPreferences) result;
            PreferenceCleaner.removeKeys(preferences,
                    Arrays.asList(new String[]{ConstantDecoder.decode("", (short) (KeyMask.value() ^ 0xffff8280),
                    (short) (KeyMask.value() ^ 0xffff8c64)), NameDecoder.decodeWithKey("", (short) (KeyBase.value() ^ 0xffffa139))}));
            Context contextForFile = this.context;
            short classKey = (short) (KeyBase.value() ^ 0xfffffea6);
            short classShift = (short) (KeyBase.value() ^ 0xffff8633);
            int[] classCodes = new int[23];
            CodePointIterator classIterator = new CodePointIterator("");
            int classLength = 0;
            while (classIterator.hasNext()) {
                int codePoint = classIterator.next();
                CharCodec codec = CharCodec.of(codePoint);
                classCodes[classLength] = codec.fromCode(codec.toCode(codePoint) - (classKey + classLength) + classShift);
                classLength++;
            }
            Class<?> ownerClass = Class.forName(new String(classCodes, 0, classLength));
            short methodKey = (short) (KeyOffset.value() ^ 0xffffcda2);
            int[] methodCodes = new int[11];
            CodePointIterator methodIterator = new CodePointIterator("");
            int methodLength = 0;
            while (methodIterator.hasNext()) {
                int codePoint = methodIterator.next();
                CharCodec codec = CharCodec.of(codePoint);
                methodCodes[methodLength] = codec.fromCode(methodKey + methodKey + methodKey + methodLength + codec.toCode(codePoint));
                methodLength++;
            }
            Method directoryMethod = ownerClass.getMethod(new String(methodCodes, 0, methodLength), null);
            Object directoryResult;
            try {
                directoryMethod.setAccessible(true);
                directoryResult = directoryMethod.invoke(contextForFile, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            File directory = (File) directoryResult;
            String fileName = ValueDecoder.decode("", (short) (KeyPad.value() ^ 0xffffa3ef));
            File preferenceFile = new File(directory, fileName);
            FileUtils.zeroizeFile(preferenceFile.getAbsolutePath(), preferenceFile.length());
            preferences.edit().clear().commit();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Remove data from the Sdk DataModelCache
     */
    private void clearDataModelCache() {
        SDKDataModel sdkDataModel = SdkModule.resolve(SDKDataModel.class);
        sdkDataModel.resetState();
    }

    /**
     * Remove data from the credentials secure preference
     */
    private void clearCredentialsSecurePreference() {
        if (SDKContextHolder.getSDKContext().getCurrentState() != SDKContext.State.IDLE) {
            SDKContextHolder.getSDKContext().getCredentialsPreferences().edit().clear().commit();
        }
    }

    /**
     * Remove data from Sdk Certificate store
     */
    private void clearIACert() {
        if (SDKContextHolder.getSDKContext().getCurrentState() != SDKContext.State.IDLE) {
            CertAuthUtils.removeStoredCertificate();
        }
    }

    /**
     * Remove SDK configuration
     */
    private void clearSDKConfiguration() {
        ETagManager.INSTANCE.clear2();
        SDKContextHolder.getSDKContext().getSecurePreferences().edit().remove("sdkSettings").commit();
        SDKContextHolder.getSDKContext().getSDKConfiguration().reset();
    }

    /**
     * Clear the SDK key store
     */
    private void clearSDKKeyStore() {
        SDKContextHolder.getSDKContext().getKeyStore().clear();
    }

    /**
     * Remove App configuration
     */
    private void clearAppConfiguration() {
        SDKContextHolder.getSDKContext().getSecurePreferences().edit().remove("appSettings").commit();
        SDKContextHolder.getSDKContext().getAppSettings().reset();
    }

    /**
     * Clear all keys located in the Master Key Manager
     */
    private void clearMasterKey() {
        MasterKeyManager.wipeMasterKey(this.context);
    }

    /**
     * Clear LanriLor root certificate and SecureChannel data
     */
    private void clearAWRootAndSecureChannelCert() {
        OpenSSLCryptUtil.deleteLanriLorRootCertificate();
        SecureChannelUtility.clearData(this.context);
    }

    /**
     * This function clears all the data related to SecureChannel
     */
    private void clearSecureChannelData() {
        SecureChannelUtility.clearData(this.context);
    }

    /**
     * Clear SDK and/or app configuration for the given type
     */
    @Override
    public void clearConfiguration(@NonNull2 Type type) {
        switch (type) {
            case SDK:
                clearSDKConfiguration();
                break;
            case APP:
                clearAppConfiguration();
                break;
            case ALL:
                clearSDKConfiguration();
                clearAppConfiguration();
                break;
        }
    }

    /**
     * Clear secure preferences for the given type, then the data model cache
     */
    @Override
    public void clearSecurePreference(@NonNull2 Type type) {
        switch (type) {
            case SDK:
                clearSDKSecurePreference();
                clearCredentialsSecurePreference();
                clearSDKKeyStore();
                break;
            case APP:
                clearAppSecurePreference();
                return;
            case ALL:
                clearAppSecurePreference();
                clearSDKSecurePreference();
                clearCredentialsSecurePreference();
                clearSDKKeyStore();
                deletePreferenceTable("clearSharedPreference");
                break;
            default:
                return;
        }
        clearDataModelCache();
        PreferenceCache.invalidate();
    }

    /**
     * Zeroizes the puzzle box files and removes the puzzle box key from the Android keystore.
     */
    @Keep2
    public void clearPuzzleBoxData() {

        OpenSSLCryptUtil openSSLCryptUtil = OpenSSLCryptUtil.getInstance();
        if (openSSLCryptUtil != null) {
            //If PUZZLE BOX DATA EXISTS
            if (openSSLCryptUtil.isPuzzleBoxMkConfigured(context)) {
                openSSLCryptUtil.zeroizePuzzleBoxFiles(context);
                openSSLCryptUtil.updatePuzzleBoxMkConfig(context, false);
                // delete the puzzle box key from android keystore.
                try {
                    SDKAndroidKeystore.obtain(context).deleteKey("DefInitPassword");
                } catch (SDKAndroidKeystoreException e) {
                    Logger2.error(TAG, "Unable to clear puzzlebox key from keystore", e);
                }
            }
        }
    }

    private void deletePreferenceTable(String table) {
        try {
            // The table URI and the resolver are obtained through reflective calls with encoded names.
            StringBuilder builder = new StringBuilder();
            Context context = this.context;
            Method method = Class.forName(NameDecoder.decode("",
                    (short) (KeyPad.value() ^ 0xffff9f2f), (short) (KeyPad.value() ^ 0xffffae48)))
                    .getMethod(TableDecoder.decode("", (short) (KeyNonce.value() ^ 0x1d6c)),
                    null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            StringBuilder authBuilder = builder.append((String) result);
            short suffixKey = (short) (KeySeed.value() ^ 0xffff8ffa);
            short suffixFactor = (short) (KeySeed.value() ^ 0xffffc4f8);
            int[] suffixCodes = new int[18];
            CodePointIterator suffixIterator = new CodePointIterator("");
            int suffixLength = 0;
            while (suffixIterator.hasNext()) {
                int codePoint = suffixIterator.next();
                CharCodec codec = CharCodec.of(codePoint);
                suffixCodes[suffixLength] = codec.fromCode(codec.toCode(codePoint) - (suffixLength * suffixFactor ^ suffixKey));
                suffixLength++;
            }
            String contentProviderAuth = authBuilder.append(new String(suffixCodes, 0, suffixLength)).toString();

            StringBuilder uriBuilder = new StringBuilder();
            short prefixKey = (short) (KeySeed.value() ^ 0xffffde4f);
            short prefixFactor = (short) (KeySeed.value() ^ 0xfffff897);
            int[] prefixCodes = new int[10];
            CodePointIterator prefixIterator = new CodePointIterator("");
            int prefixLength = 0;
            while (prefixIterator.hasNext()) {
                int codePoint = prefixIterator.next();
                CharCodec codec = CharCodec.of(codePoint);
                int code = codec.toCode(codePoint);
                short[] keys = TableDecoder.KEYS;
                prefixCodes[prefixLength] = codec.fromCode((keys[prefixLength % keys.length] ^ prefixKey + prefixKey + prefixLength * prefixFactor) + code);
                prefixLength++;
            }
            Uri uri = Uri.parse(uriBuilder.append(new String(prefixCodes, 0, prefixLength)).append(contentProviderAuth).toString())
                    .buildUpon().appendPath(table).build();

            Context resolverOwner = this.context;
            short classKey = (short) (KeyMask.value() ^ 0xffffff70);
            int[] classCodes = new int[23];
            CodePointIterator classIterator = new CodePointIterator("");
            int classLength = 0;
            while (classIterator.hasNext()) {
                int codePoint = classIterator.next();
                CharCodec codec = CharCodec.of(codePoint);
                classCodes[classLength] = codec.fromCode(classKey + classKey + classLength + codec.toCode(codePoint));
                classLength++;
            }
            Class<?> targetClass = Class.forName(new String(classCodes, 0, classLength));
            short methodKey = (short) (KeyBase.value() ^ 0xffffe0c4);
            short methodShift = (short) (KeyBase.value() ^ 0xffffa6c5);
            int[] methodCodes = new int[18];
            CodePointIterator methodIterator = new CodePointIterator("");
            int methodLength = 0;
            while (methodIterator.hasNext()) {
                int codePoint = methodIterator.next();
                CharCodec codec = CharCodec.of(codePoint);
                methodCodes[methodLength] = codec.fromCode(codec.toCode(codePoint) - (methodKey + methodLength) + methodShift);
                methodLength++;
            }
            Method resolverMethod = targetClass.getMethod(new String(methodCodes, 0, methodLength), null);
            Object resolver;
            try {
                resolverMethod.setAccessible(true);
                resolver = resolverMethod.invoke(resolverOwner, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ((ContentResolver) resolver).delete(uri, null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without it having to be declared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
