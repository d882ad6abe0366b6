/*
 * Gathers device, operating-system and security facts from Android system services and Build
 * constants, and serves them by attribute name as timestamped attribute analytics. servesAttribute
 * lists the names this source answers, and get maps each name to one property and wraps its value
 * through createAnalytic, which JSON-encodes it. Build-derived strings are fixed when the instance
 * is built, biometricCapabilities is computed once on first read, and the other properties query
 * the system again on every read. Encryption and hardware-backed data come from one
 * SecureHardwareInfo per instance.
 */
package app.security

import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import app.telemetry.data.DeviceAdminData
import app.telemetry.data.StorageEncryptedData
import providers.AnalyticAttributeSource
import app.util3.LazyValue
import app.util3.TimeUtils
import com.ws1.telemetrysdk.data.analytics.Analytic
import com.ws1.telemetrysdk.data.analytics.AnalyticType
import java.util.TimeZone
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

/**
 * The constructor is private, so instances come only from the companion object or from
 * TestFactory.
 */
class SecurityInfoProvider private constructor(private val context: Context): AnalyticAttributeSource {
    /**
     * Shared by isHardwareSecurityPresent, isStorageEncrypted, hardwareSecurityType and
     * hardwareSecurityStatus.
     */
    private val hardwareSecurity = SecureHardwareInfo(context)

    val isPasscodeSet: Boolean?
        get() {
            // Yields null instead of throwing when the keyguard service cannot be obtained.
            val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager? ?: return null

            return keyguardManager.isDeviceSecure
        }

    val isHardwareSecurityPresent: Boolean?
        get() = hardwareSecurity.getHardwareBackedStatus()

    val isStorageEncrypted: Boolean?
        get() {
            val encryptionStatus = hardwareSecurity.getEncryptionStatus()

            // A null encryptionStatus is read as unknown, so the boolean is reported as null
            // rather than a possibly misleading false.
            return if (encryptionStatus.encryptionStatus != null) {
                encryptionStatus.isStorageEncrypted
            } else {
                null
            }
        }

    val deviceName = "${Build.MANUFACTURER} ${Build.DEVICE}"
    val securityPatch: String? = Build.VERSION.SECURITY_PATCH
    val manufacturer: String = Build.MANUFACTURER
    val model: String = Build.MODEL
    val osName = "Android"
    val sdkVersion = Build.VERSION.SDK_INT.toString()
    /**
     * Falls back to CODENAME when RELEASE is empty.
     */
    val osVersion: String =
        Build.VERSION.RELEASE.ifEmpty { Build.VERSION.CODENAME }
    val packageName: String = context.packageName
    /**
     * Evaluated on first access and cached, because the hardware features it checks do not change
     * while the app runs.
     */
    val biometricCapabilities: String? by lazy { queryBiometrics() }

    val managementInfo: DeviceAdminData
        get() {
            val dpm =
                context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

            // When no admin is active this is null, which gives an empty admin list, unmanaged and
            // an empty mode.
            val adminReceivers: List<ComponentName>? = dpm.activeAdmins

            if (adminReceivers == null) {
                return DeviceAdminData(listOf(), false, "")
            }

            var isManaged = false
            var mode = ""
            val adminNames = mutableListOf<String>()
            // Every admin is checked, and a later match overwrites mode, so when the list holds
            // both a device owner and a profile owner, the one that comes later decides the mode.
            adminReceivers.forEach {
                adminNames.add(it.packageName)
                if (dpm.isDeviceOwnerApp(it.packageName)) {
                    isManaged = true
                    mode = "device_owner"
                } else if (dpm.isProfileOwnerApp(it.packageName)) {
                    isManaged = true
                    mode = "profile"
                }
            }

            return DeviceAdminData(adminNames, isManaged, mode)
        }

    /**
     * Splits RELEASE on dots: "8.1.0" gives major 8 and minor 1, "13" gives major 13 and minor 0
     * from the missing second part, and a non-numeric part gives 0.
     */
    val osMajor: Int
        get() = Build.VERSION.RELEASE.let{it ?: "0.0"}.split(".").getOrNull(0)?.toIntOrNull() ?: 0

    val osMinor: Int
        get() = Build.VERSION.RELEASE.let{it ?: "0.0"}.split(".").getOrNull(1)?.toIntOrNull() ?: 0

    val isDeveloperModeEnabled: Int?
        get() {
            // Int.MIN_VALUE is the default so that a missing setting can be told apart from a
            // stored 0 and reported as null.
            val developerMode = Settings.Secure.getInt(
                context.contentResolver,
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                Int.MIN_VALUE
            )

            return if (developerMode == Int.MIN_VALUE) {
                null
            } else {
                developerMode
            }
        }

    val timezone: String
        get() {
            val tz = TimeZone.getDefault()
            // The result looks like "Timezone: <display name>, ID: <zone id>".
            return "Timezone: ${tz.displayName}, ID: ${tz.id}"
        }

    val biometricCredentialEnrolled: Int?
        get() {
            val bm = BiometricManager.from(context)
            // A required security update counts as not enrolled (0), while other results, such as
            // missing or unavailable hardware, give null.
            return when (bm.canAuthenticate(BIOMETRIC_WEAK)) {
                BiometricManager.BIOMETRIC_SUCCESS -> 1
                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> 0
                BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> 0
                else -> null
            }
        }

    val isRemovableStoragePresent: Boolean
        get() = Environment.isExternalStorageRemovable()

    val hardwareSecurityType: String?
        get() = hardwareSecurity.securityLevel

    val hardwareSecurityStatus: StorageEncryptedData
        get() = hardwareSecurity.getEncryptionStatus()


    /**
     * Builds a comma-separated list such as "fingerprint, face", or null when nothing is found.
     * Face and iris are checked only on Android Q and later.
     */
    private fun queryBiometrics() : String? {
        val biometrics = mutableListOf<String>()
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            biometrics.add("fingerprint")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)) {
                biometrics.add("face")
            }
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS)) {
                biometrics.add("iris")
            }
        }
        if (biometrics.isEmpty()) {
            return null
        } else {
            return biometrics.joinToString(", ")
        }
    }

    /**
     * Lists 27 names, and each has a matching branch in get, so a name added here also needs a
     * branch there, or get returns null for it.
     */
    override fun servesAttribute(attributeName: String): Boolean {
        return when (attributeName) {
            "timezone",
            "manufacturer",
            "biometric_capabilities",
            "device_make",
            "device_name",
            "os_name",
            "os_name_version",
            "reporting_app",
            "device_model",
            "storage_encryption_status",
            "passcode_set",
            "model",
            "os_version",
            "management_mode",
            "managed",
            "removable_storage_present",
            "operating_system_version_identifier",
            "storage_encrypted",
            "hardware_security_present",
            "biometric_credential_enrolled",
            "hardware_security_type",
            "platform",
            "device_administrator_apps",
            "operating_system_security_patch",
            "os_major",
            "os_minor",
            "developer_mode_enabled" -> true

            else -> false
        }
    }

    /**
     * Aliases share one value: for example, "platform", "os_name" and "os_name_version" all return
     * "Android". "os_version" returns the SDK level, while "operating_system_version_identifier"
     * returns the release string. Each management branch queries the device policy service again.
     * Null means an unknown name or a value that could not be encoded.
     */
    override fun get(attributeName: String): Analytic? {
        return when (attributeName) {
            "manufacturer", "device_make" -> manufacturer.createAnalytic(attributeName)
            "device_name" -> deviceName.createAnalytic(attributeName)
            "os_name", "platform", "os_name_version" -> osName.createAnalytic(attributeName)
            "os_version" -> sdkVersion.createAnalytic(attributeName)
            "device_model", "model" -> model.createAnalytic(attributeName)
            "reporting_app" -> packageName.createAnalytic(attributeName)
            "operating_system_security_patch" -> securityPatch.createAnalytic(attributeName)
            "biometric_capabilities" -> biometricCapabilities.createAnalytic(attributeName)
            "timezone" -> timezone.createAnalytic(attributeName)
            "passcode_set" -> isPasscodeSet.createAnalytic(attributeName)
            "storage_encrypted" -> isStorageEncrypted.createAnalytic(attributeName)
            "hardware_security_present" -> isHardwareSecurityPresent.createAnalytic(attributeName)
            "biometric_credential_enrolled" -> biometricCredentialEnrolled.createAnalytic(
                attributeName
            )

            "removable_storage_present" -> isRemovableStoragePresent.createAnalytic(attributeName)
            "hardware_security_type" -> hardwareSecurityType.createAnalytic(attributeName)
            "device_administrator_apps" -> managementInfo.deviceAdminApps.joinToString(", ")
                .createAnalytic(attributeName)

            "operating_system_version_identifier" -> osVersion.createAnalytic(attributeName)
            "storage_encryption_status" -> hardwareSecurityStatus.encryptionStatus
                .createAnalytic(attributeName)

            "management_mode" -> managementInfo.managementMode.createAnalytic(attributeName)
            "managed" -> managementInfo.managed.createAnalytic(attributeName)
            "os_major" -> osMajor.createAnalytic(attributeName)
            "os_minor" -> osMinor.createAnalytic(attributeName)
            "developer_mode_enabled" -> isDeveloperModeEnabled.createAnalytic(attributeName)

            else -> null
        }
    }

    // Serializes the value to JSON and wraps it in an attribute analytic; returns null if that fails.
    private inline fun <reified T> T.createAnalytic(name: String): Analytic? {
        val type = AnalyticType.Attribute
        // Taken on every call, so each analytic is stamped when it is requested, not when the
        // value was read.
        val timestamp = TimeUtils.getTimestampInSeconds()
        return try {
            // The reified type lets kotlinx.serialization find the serializer for T. A null value
            // is encoded as a JSON null, not skipped.
            Analytic(name, Json.encodeToJsonElement(this), type, null, timestamp)
        } catch (e: Exception) {
            Log.e("AnalyticUtil", "Analytic could not be created from value. Returning null.")
            null
        }
    }

    // Creates fresh instances in tests, bypassing the shared instance.
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    class TestFactory {
        @VisibleForTesting(otherwise = VisibleForTesting.NONE)
        fun create(context: Context): SecurityInfoProvider = SecurityInfoProvider(context)
    }

    /**
     * The companion is built on LazyValue with a lambda that builds the provider from a Context.
     */
    companion object Companion: LazyValue<SecurityInfoProvider, Context>({ SecurityInfoProvider(it) })
}
