/*
 * Decides whether biometric or device-credential login can be offered, shows the androidx
 * BiometricPrompt, and manages the keystore keys and preference flags behind that login. The
 * isBiometrics* and isBiometricBasedSettingsEnabled methods refresh the device-PIN flag from
 * secure preferences and rebuild a shared authenticator mask, and showBiometricPrompt and
 * authenticateWithDeviceCredential then read that state, so one of those methods should run before
 * a prompt is shown. Key helpers check, recreate or expire the biometric AES key and record
 * failures in preferences. The enrollment path resolves a Looper, Handler method and Context
 * method by reflection and posts an AlertDialog whose button builds an Intent with a version- and
 * enrollment-dependent action.
 */
package biometric

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.security.keystore.KeyPermanentlyInvalidatedException
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import annotation2.Keep2
import app.ComponentMarker
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import com.lanrilor.crypto.SDKAndroidKeystoreException
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.AnchorAppEnrollmentState
import com.lanrilor.sdk.SDKManager
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.storage.PreferenceErrorListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import androidx.core.content.ContextCompat
import app.keystore.AesGcmCipher
import app.keystore.SDKAndroidKeystore
import loader.AlphaSeed
import loader.BetaSeed
import loader.CharCodec
import loader.DeltaSeed
import loader.EpsilonSeed
import loader.EtaSeed
import loader.GammaSeed
import loader.MaskDecoder
import loader.OffsetDecoder
import loader.ShiftDecoder
import loader.StringCursor
import loader.StringLoader
import loader.TableDecoder
import loader.ZetaSeed
import org.koin.core.parameter.parametersOf
import com.jalvidor.email.R
import app.util2.ErrorReporter2
import app.util2.Logger2
import java.lang.reflect.InvocationTargetException
import javax.crypto.Cipher

/**
 * Dependencies come from Koin through get() at each call, so preference and keystore lookups
 * always read the currently registered instances rather than values cached here.
 */
@ComponentMarker
open class BiometricUtility : KoinComponent {
    private val logTag = "BiometricUtility"
    /**
     * BiometricManager and KeyguardManager are both built from the Koin-provided Context;
     * getBiometricMode queries the first and falls back to the second.
     */
    private val keyguardHelper: BiometricManager = get(parameters = { parametersOf(get<Context>()) })
    private val keyguardManager: KeyguardManager = get(parameters = { parametersOf(get<Context>()) })
    /**
     * Assigned only by showBiometricPrompt, which is why cancelBiometricPrompt checks
     * isInitialized before using it.
     */
    private lateinit var biometricPrompt: BiometricPrompt

    /**
     * Mask shared between the capability checks, setBiometricAuthenticators and the R-and-later
     * branch of showBiometricPrompt; each isBiometrics* call overwrites it.
     */
    private var authenticators: Int = 0

    /**
     * Set by setBiometricEnabledFromConsole or updateBiometricEnabledFromConsole and never read
     * from preferences here, so it stays false until one of them runs.
     */
    private var biometricEnabledFromConsole = false

    /**
     * Cached copy of the useDevicePinForAuthentication preference; showBiometricPrompt and
     * authenticateWithDeviceCredential read this cached value, not the preference.
     */
    private var devicePinBasedAuthenticationEnabled = false

    @JvmOverloads
    open fun isBiometricsEnabled(authenticators: Int = 0): Boolean {
        devicePinBasedAuthenticationEnabled = get<SDKContext>().securePreferences.getBoolean("useDevicePinForAuthentication", false)
        // PIN-based login is added to the mask only when both the feature flag and the user's
        // confirmation are stored as true; a missing key reads as false.
        val mDevicePinBasedAuthenticationConfirmationAccepted = get<SDKContext>().securePreferences.getBoolean (
            "device_pin_based_authentication_confirmation", false
        )
        Logger2.debug(logTag, "isBiometricsEnabled mDevicePinBasedAuthenticationEnabled=$devicePinBasedAuthenticationEnabled")
        this.authenticators = authenticators
        if (biometricEnabledFromConsole) {
            // BIOMETRIC_WEAK
            this.authenticators = authenticators or 0xff
        }
        if (devicePinBasedAuthenticationEnabled && mDevicePinBasedAuthenticationConfirmationAccepted) {
            // DEVICE_CREDENTIAL
            this.authenticators = this.authenticators or 0x8000
        }
        Logger2.debug(logTag, "isBiometricsEnabled mBiometricAuthenticators=${this.authenticators}")
        val biometricMode = getBiometricMode(this.authenticators)
        Logger2.debug(logTag, "isBiometricsEnabled biometricMode=$biometricMode")
        // 0: can authenticate, 11: no biometrics enrolled
        return biometricMode == 0 || biometricMode == 11
    }

    /**
     * The Context argument is ignored; both overloads depend only on preferences and the
     * Koin-provided managers.
     */
    @Deprecated(message = "Use the new isBiometricsEnabled() method", replaceWith = ReplaceWith("isBiometricsEnabled()"))
    @JvmOverloads
    open fun isBiometricsEnabled(context: Context, authenticators: Int = 0): Boolean =
        isBiometricsEnabled(authenticators)

    @JvmOverloads
    open fun isBiometricsEnrolled(authenticators: Int = 0): Boolean {
        devicePinBasedAuthenticationEnabled = get<SDKContext>().securePreferences.getBoolean("useDevicePinForAuthentication", false)
        Logger2.debug(logTag,"isBiometricsEnrolled SSP mDevicePinBasedAuthenticationEnabled=$devicePinBasedAuthenticationEnabled")
        val devicePinBasedAuthenticationConfirmationAccepted = get<SDKContext>().securePreferences.getBoolean (
            "device_pin_based_authentication_confirmation", false
        )
        this.authenticators = authenticators
        if (biometricEnabledFromConsole) {
            // BIOMETRIC_WEAK
            this.authenticators = authenticators or 0xff
        }
        if (devicePinBasedAuthenticationEnabled && devicePinBasedAuthenticationConfirmationAccepted) {
            // DEVICE_CREDENTIAL
            this.authenticators = this.authenticators or 0x8000
        }
        Logger2.debug(logTag, "isBiometricsEnrolled mBiometricAuthenticators=${this.authenticators}")
        val biometricMode = getBiometricMode(this.authenticators)
        Logger2.debug(logTag, "isBiometricsEnrolled biometricMode=$biometricMode")
        return biometricMode == 0
    }

    @Deprecated(message = "Use the new isBiometricsEnrolled() method", replaceWith = ReplaceWith("isBiometricsEnrolled()"))
    @JvmOverloads
    open fun isBiometricsEnrolled(context: Context, authenticators: Int = 0): Boolean =
        isBiometricsEnrolled(authenticators)

    @JvmOverloads
    open fun showBiometricPrompt(fragment: Fragment, listener: BiometricPrompt.AuthenticationCallback, previousEnrollmentFailedEvent: Boolean = false) {
        val mDevicePinBasedAuthenticationConfirmationAccepted = get<SDKContext>().securePreferences.getBoolean (
            "device_pin_based_authentication_confirmation", false
        )
        // Returns without showing anything when PIN login is switched on, console biometrics are
        // off and the user has not confirmed PIN use, so the listener gets no callback in that
        // case.
        if (devicePinBasedAuthenticationEnabled && !biometricEnabledFromConsole && !mDevicePinBasedAuthenticationConfirmationAccepted) {
            Logger2.debug(logTag, "User consent is not available for device pin based auth!")
            return
        }
        // Callbacks run on the activity's main executor; the fragment must be attached, since
        // requireActivity throws otherwise.
        biometricPrompt = BiometricPrompt(
            fragment,
            ContextCompat.getMainExecutor(fragment.requireActivity()),
            listener
        )
        with(BiometricPrompt.PromptInfo.Builder()) {
            val title: String
            // Credential-capable prompts get no negative button, while the biometric-only branch
            // must set one, because the androidx builder rejects a biometric-only PromptInfo
            // without negative text when build() is called.
            if (devicePinBasedAuthenticationEnabled && mDevicePinBasedAuthenticationConfirmationAccepted) {
                title = fragment.getString(
                    if (biometricEnabledFromConsole) R.string.BIOMETRICS_OR_DEVICE_CREDENTIAL_PROMPT_TITLE
                    else R.string.DEVICE_CREDENTIAL_PROMPT_TITLE
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Uses the stored mask, for example 0x80ff from a console-enabled,
                    // PIN-confirmed check; below Android R the older device-credential flag is
                    // used instead.
                    setAllowedAuthenticators(authenticators)
                } else {
                    setDeviceCredentialAllowed(true)
                }
            } else {
                title = fragment.getString(R.string.BIOMETRICS_LOGIN_PROMPT_TITLE)
                setNegativeButtonText(fragment.getString(R.string.BIOMETRICS_LOGIN_PROMPT_NEGATIVE_BUTTON_TEXT))
            }
            setTitle(title)
            setConfirmationRequired(previousEnrollmentFailedEvent)
            // Inside with, this is the PromptInfo builder; the helper shows the prompt itself when
            // PIN login is enabled, otherwise the plain prompt is shown here.
            if (!authenticateWithDeviceCredential(biometricPrompt, this)) {
                biometricPrompt.apply { authenticate(build()) }
            }
        }
    }

    open fun setBiometricEnabledFromConsole(enabled: Boolean) {
        biometricEnabledFromConsole = enabled
    }

    @Keep2
    open fun setBiometricAuthenticators(authenticators: Int) {
        this.authenticators = authenticators
    }

    // An unsupported result for a device credential request falls back to the keyguard state
    fun getBiometricMode(authenticators: Int): Int =
        keyguardHelper.canAuthenticate(authenticators)
            .takeUnless { it == -2 && (authenticators and 0x8000) != 0 }
            ?: if (keyguardManager.isDeviceSecure) 0
            else 11

    @Keep2
    open fun getSharedPreferences(): SharedPreferences =
        get<SDKContext>().securePreferences


    /**
     * authenticateWithDeviceCredential obtains the keystore through this open method, while other
     * methods here call get() directly.
     */
    @Keep2
    open fun getKeyStoreManager(): SDKAndroidKeystore = get<SDKAndroidKeystore>()

    @Keep2
    open fun authenticateWithDeviceCredential(biometricPrompt: BiometricPrompt, promptInfoBuilder: BiometricPrompt.PromptInfo.Builder) : Boolean {
        if (devicePinBasedAuthenticationEnabled) {
            val sdkAndroidKeystore = getKeyStoreManager()
            try {
                // This first hasKey call only probes the entry; a keystore exception is treated as
                // a broken key, which is then deleted so the next step recreates it.
                val deviceCredentialKeyAvailable = sdkAndroidKeystore.hasKey("DeviceCredentialProtectionKey")
                Logger2.debug(logTag, "deviceCredentialKeyAvailable=$deviceCredentialKeyAvailable")
            } catch (e: SDKAndroidKeystoreException) {
                Logger2.debug(logTag, "Deleting device credential key!")
                try {
                    sdkAndroidKeystore.deleteKey("DeviceCredentialProtectionKey")
                } catch (e: SDKAndroidKeystoreException) {
                    Logger2.error(logTag, "Exception during device credential key deletion!")
                }
                Logger2.info(logTag, "Deleted device credential key!")
            }

            // Create authentication key
            try {
                if (!sdkAndroidKeystore.hasKey("DeviceCredentialProtectionKey")) {
                    Logger2.info(logTag, "Device credential key not exists, creating new key!")
                    // The validity window passed in is passcodeTimeout multiplied by 60, so a
                    // timeout of 5 becomes 300; the final true argument is passed through as
                    // given.
                    sdkAndroidKeystore.createAuthKey("DeviceCredentialProtectionKey", get<SDKDataModel>().passcodeTimeout.times(60).toInt(), true)
                    Logger2.info(logTag, "New device credential key is created!")
                }
                // Only on R and later without console biometrics is the prompt bound to a cipher
                // built from the stored key with a 12-byte zero array; console biometrics or an
                // older SDK show it without a CryptoObject.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !biometricEnabledFromConsole) {
                    Logger2.info(logTag, "Login dialog with Cipher")
                    biometricPrompt.authenticate(promptInfoBuilder.build(), BiometricPrompt.CryptoObject(AesGcmCipher.getCipher(3, sdkAndroidKeystore.getKey("DeviceCredentialProtectionKey"), ByteArray(12))))
                    Logger2.info(logTag, "Login dialog with Cipher prompted successfully!")
                } else {
                    Logger2.info(logTag, "Login dialog without Cipher")
                    biometricPrompt.authenticate(promptInfoBuilder.build())
                }
                return true
            } catch (e: SDKAndroidKeystoreException) {
                Logger2.debug(logTag, "Login dialog without Cipher")
                // Any keystore failure while creating or loading the key still shows the prompt,
                // without a CryptoObject.
                biometricPrompt.authenticate (promptInfoBuilder.build())
                return true
            }
        }
        return false
    }

    open fun cancelBiometricPrompt() {
        // Calling this before any prompt was shown is a no-op.
        if (::biometricPrompt.isInitialized) biometricPrompt.cancelAuthentication()
    }

    open fun isBiometricKeyCreationFailed(): Boolean {
        // Reads the flag that resetBiometricKey writes; a missing entry reads as false.
        return get<SDKContext>().securePreferences.getBoolean(KEY_CREATION_EXCEPTION_KEY, false)
    }

    open fun isBiometricKeyValid(): Boolean {
        // Returns false when the key is absent or reports permanent invalidation on cipher init;
        // any other exception, including a missing keystore binding, returns true.
        try {
            val keyStoreManager = get<SDKAndroidKeystore>()
            return if (keyStoreManager.hasKey(BIOMETRIC_KEY_ALIAS)) {
                val key = keyStoreManager.getKey(BIOMETRIC_KEY_ALIAS)
                // The cipher is only initialised, never used, so the init call serves as the
                // invalidation check.
                Cipher.getInstance("AES/GCM/NoPadding").init(Cipher.ENCRYPT_MODE, key)
                true
            } else {
                false
            }
        } catch (e: java.lang.Exception) {
            return e !is KeyPermanentlyInvalidatedException
        }
    }

    open fun updateBiometricEnabledFromConsole(state: Int): Boolean {
        // Only the value 2 turns console biometrics on; any other state, including 0 or -1, turns
        // them off.
        biometricEnabledFromConsole = state == ENABLED_FROM_CONSOLE_VALUE
        Logger2.debug(logTag, "isBiometricBasedSettingsEnabledFromConsole mBiometricEnabledFromConsole=$biometricEnabledFromConsole")
        return biometricEnabledFromConsole
    }

    open fun isBiometricExpired(): Boolean {
        val biometricExpiryTime = get<SDKContext>().securePreferences.getLong(EXPIRY_TIME_KEY, 0)
        val lastPasscodeLoginTime = get<SDKContext>().securePreferences.getLong("lastCredEntryTimeCurrentApp", 0)
        Logger2.info(logTag, "Biometric expiry time is $biometricExpiryTime")
        Logger2.info(logTag, "lastPasscodeLoginTime $lastPasscodeLoginTime")

        // Example: an expiry of 3600000 and a last passcode entry 4000000 ms ago gives true; an
        // expiry of 0 or less always gives false, and a missing last-entry time gives true
        // whenever expiry is positive.
        val isBioExpired =
            biometricExpiryTime > 0 && (lastPasscodeLoginTime == 0L ||
                (System.currentTimeMillis() - lastPasscodeLoginTime) > biometricExpiryTime)

        if (isBioExpired) {
            Logger2.info(logTag, "Biometric time expired or lastCred time not present")
        }
        return isBioExpired
    }

    open fun isBiometricBasedSettingsEnabled(): Boolean {
        // Refreshes the cached PIN flag that the prompt methods read later, then forces it to
        // false when authentication_type is 0; a missing type reads as -1 and keeps the preference
        // value.
        devicePinBasedAuthenticationEnabled = get<SDKContext>().securePreferences.getBoolean("useDevicePinForAuthentication", false)
        Logger2.debug(logTag, "isBiometricBasedSettingsEnabledFromConsole mDevicePinBasedAuthenticationEnabled=$devicePinBasedAuthenticationEnabled")
        val authType = get<SDKContext>().securePreferences.getInt("authentication_type", -1)
        Logger2.debug(logTag, "isBiometricBasedSettingsEnabledFromConsole authType3=$authType")
        if(authType == 0){
            devicePinBasedAuthenticationEnabled = false
        }
        return devicePinBasedAuthenticationEnabled
    }

    open fun resetBiometricKey() {
        // The enrollment check with 255 also rewrites the shared mask as a side effect, possibly
        // with 0x8000 added.
        if (isBiometricsEnrolled(255)) {
            Logger2.info(logTag, "resetting biometric Key")
            val keyStoreManager = get<SDKAndroidKeystore>()
            with(keyStoreManager) {
                try {
                    if (hasKey(BIOMETRIC_KEY_ALIAS)) {
                        // Any existing key is deleted before a fresh GCM key is created under the
                        // same alias.
                        deleteKey(BIOMETRIC_KEY_ALIAS)
                    }
                    createGcmKey(BIOMETRIC_KEY_ALIAS)
                    Logger2.info(logTag, "creating new bio Key")
                    // apply writes asynchronously, so isBiometricKeyCreationFailed may briefly
                    // read the old value.
                    get<SDKContext>().securePreferences.edit().putBoolean(KEY_CREATION_EXCEPTION_KEY, false)
                        .apply()
                } catch (e: Exception) {
                    Logger2.error(logTag, "Error creating biometric Key ${e.message}")
                    // Failure is stored as true so isBiometricKeyCreationFailed reports it, and is
                    // also sent to ErrorReporter2 with the key-creation error code.
                    get<SDKContext>().securePreferences.edit().putBoolean(KEY_CREATION_EXCEPTION_KEY, true)
                        .apply()
                    ErrorReporter2.report(
                        get<Context>(),
                        PreferenceErrorListener.PreferenceErrorCode.BIOMETRIC_KEY_CREATION_FAILURE,
                        "Error creating key with biometrics enrolled"
                    )
                }
            }
        }
    }

    open fun requestBiometricEnrollment(context: Context) {
        // An SDK initialisation failure leaves the status null, which showEnrollmentDialog treats
        // like any non-profile-owner state.
        val status = try {
            SDKManager.init(context).anchorAppEnrollmentStatus
        } catch (e: LanriLorSDKException) {
            null
        }
        // Reflectively resolves the looper used to post the dialog
        val classNameKey = (AlphaSeed.value() xor 0x4496).toShort()
        val className = IntArray(17)
        val classNameCursor = StringCursor("")
        var classNameLength = 0
        while (classNameCursor.hasNext()) {
            val ch = classNameCursor.next()
            val codec = CharCodec.of(ch)
            // Each character's code is reduced by three times the key plus its index and
            // re-encoded; the buffer holds 17 characters, and a longer name would throw
            // ArrayIndexOutOfBoundsException.
            className[classNameLength] = codec.encode(codec.decode(ch) - (classNameKey + classNameKey + classNameKey + classNameLength))
            classNameLength++
        }
        // A static no-argument method of that class is looked up and invoked with a null receiver;
        // its result must be a Looper, or the cast below throws ClassCastException.
        val declaredMethod = Class.forName(String(className, 0, classNameLength))
            .getDeclaredMethod(
                OffsetDecoder.decodeWithKeys(
                    "",
                    (ZetaSeed.value() xor 0xffffd036.toInt()).toShort(),
                    (ZetaSeed.value() xor 0xfffff18e.toInt()).toShort()
                )
            )
        val result = try {
            declaredMethod.isAccessible = true
            declaredMethod.invoke(null)
        } catch (e: InvocationTargetException) {
            // The reflective wrapper is removed so the caller sees the invoked method's own
            // exception; a wrapper without a cause would raise a NullPointerException here
            // instead.
            throw e.cause!!
        }
        val looper = result as Looper
        val handler = Handler(looper)
        // The dialog is built only when the runnable runs on the resolved looper's thread, so
        // context must still be valid by then.
        val runnable = Runnable { showEnrollmentDialog(context, status) }

        // Reflectively hands the runnable to the handler
        val handlerClassKey1 = (AlphaSeed.value() xor 0x2f2b).toShort()
        val handlerClassKey2 = (AlphaSeed.value() xor 0x7eb3).toShort()
        val handlerClassName = IntArray(18)
        val handlerClassCursor = StringCursor("")
        var handlerClassLength = 0
        while (handlerClassCursor.hasNext()) {
            val ch = handlerClassCursor.next()
            val codec = CharCodec.of(ch)
            // Here each character becomes the sum of both keys, its index and its decoded value;
            // the buffer allows 18 characters.
            handlerClassName[handlerClassLength] = codec.encode(handlerClassKey1 + handlerClassLength + codec.decode(ch) + handlerClassKey2)
            handlerClassLength++
        }
        val handlerClass = Class.forName(String(handlerClassName, 0, handlerClassLength))
        val parameterTypes = arrayOf<Class<*>>(
            Class.forName(ShiftDecoder.decode("", (EtaSeed.value() xor 0x709b).toShort()))
        )
        val arguments = arrayOf<Any>(runnable)
        val methodNameKey = (GammaSeed.value() xor 0xffffc0f8.toInt()).toShort()
        val methodName = IntArray(4)
        val methodNameCursor = StringCursor("1124")
        var methodNameLength = 0
        while (methodNameCursor.hasNext()) {
            val ch = methodNameCursor.next()
            val codec = CharCodec.of(ch)
            // The method name comes from the literal key string, each code reduced by the key
            // xored with the character's index, into a 4-slot buffer.
            methodName[methodNameLength] = codec.encode(codec.decode(ch) - (methodNameKey.toInt() xor methodNameLength))
            methodNameLength++
        }
        val method = handlerClass.getMethod(String(methodName, 0, methodNameLength), *parameterTypes)
        try {
            method.isAccessible = true
            // The handler is the receiver and the runnable the only argument; failures are
            // unwrapped the same way as above.
            method.invoke(handler, *arguments)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
    }

    /**
     * Preference keys and the alias shared with callers; ENABLED_FROM_CONSOLE_VALUE is the only
     * state that updateBiometricEnabledFromConsole maps to true.
     */
    companion object {
        const val EXPIRY_TIME_KEY = "biometricExpiryTime"
        const val BIOMETRIC_KEY_ALIAS = "BiometricKey"
        const val KEY_CREATION_EXCEPTION_KEY = "biometricKeyCreationException"
        const val ENABLED_FROM_CONSOLE_VALUE = 2

        fun showEnrollmentDialog(context: Context, status: AnchorAppEnrollmentState?) {
            AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setTitle(R.string.BIOMETRICS_ENROLLMENT_DIALOG_TITLE)
                .setMessage(R.string.BIOMETRICS_ENROLLMENT_DIALOG_MESSAGE)
                .setPositiveButton(R.string.BIOMETRICS_ENROLLMENT_DIALOG_POSITIVE_BUTTON) { _, _ ->
                    Intent().apply {
                        // R and later take the first action regardless of status; below R,
                        // PROFILE_OWNER and PROFILE_OWNER_COPE get the MaskDecoder action and
                        // every other status, including null, gets the ShiftDecoder one.
                        action = when {
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> OffsetDecoder.decode(
                                "",
                                (AlphaSeed.value() xor 0x668f).toShort()
                            )
                            status != AnchorAppEnrollmentState.PROFILE_OWNER_COPE && status != AnchorAppEnrollmentState.PROFILE_OWNER -> ShiftDecoder.decodeWithKeys(
                                "",
                                (BetaSeed.value() xor 0xffffa60b.toInt()).toShort(),
                                (BetaSeed.value() xor 0xffff8899.toInt()).toShort()
                            )
                            else -> MaskDecoder.decode(
                                "",
                                (GammaSeed.value() xor 0xffffe002.toInt()).toShort()
                            )
                        }
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // Called before the reflective lookups below, which rely on the string
                        // decoders.
                        StringLoader.prepare()
                        // Reflectively hands the intent to the context
                        val classNameKey1 = (AlphaSeed.value() xor 0x2c11).toShort()
                        val classNameKey2 = (AlphaSeed.value() xor 0x5920).toShort()
                        val className = IntArray(23)
                        val classNameCursor = StringCursor("")
                        var classNameLength = 0
                        while (classNameCursor.hasNext()) {
                            val ch = classNameCursor.next()
                            val codec = CharCodec.of(ch)
                            // Each code is reduced by the first key plus index and then by the
                            // second key; the buffer allows 23 characters.
                            className[classNameLength] = codec.encode(codec.decode(ch) - (classNameKey1 + classNameLength) - classNameKey2)
                            classNameLength++
                        }
                        val targetClass = Class.forName(String(className, 0, classNameLength))
                        val parameterTypes = arrayOf<Class<*>>(
                            Class.forName(TableDecoder.decode("", (DeltaSeed.value() xor 0xffffbc0f.toInt()).toShort()))
                        )
                        // Inside apply, this is the Intent being built, so it becomes the single
                        // argument passed to the resolved method on context.
                        val arguments = arrayOf<Any>(this)
                        val methodNameKey = (EpsilonSeed.value() xor 0xffff8e09.toInt()).toShort()
                        val methodName = IntArray(13)
                        val methodNameCursor = StringCursor("")
                        var methodNameLength = 0
                        while (methodNameCursor.hasNext()) {
                            val ch = methodNameCursor.next()
                            val codec = CharCodec.of(ch)
                            val value = codec.decode(ch)
                            val table = TableDecoder.table
                            methodName[methodNameLength] = codec.encode(
                                (table[methodNameLength % table.size].toInt() xor (methodNameKey + methodNameKey + methodNameLength)) + value
                            )
                            methodNameLength++
                        }
                        val method = targetClass.getMethod(String(methodName, 0, methodNameLength), *parameterTypes)
                        try {
                            method.isAccessible = true
                            method.invoke(context, *arguments)
                        } catch (e: InvocationTargetException) {
                            throw e.cause!!
                        }
                    }
                }.setNegativeButton(R.string.BIOMETRICS_ENROLLMENT_DIALOG_NEGATIVE_BUTTON) { dialog, _ ->
                    dialog?.dismiss()
                }.show()
        }
    }
}
