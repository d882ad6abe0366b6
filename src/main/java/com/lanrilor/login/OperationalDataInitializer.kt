/*
 * Feeds the Operational Data library from the SDK. It starts the library once, routes the
 * library's log output into the app's logs, and passes an activity lifecycle listener to a method
 * invoked reflectively on the application. That listener's start callback re-runs the reporting
 * steps, which write the device UUID, SDK version, app identity, management mode, enrollment
 * status, customer UUID and console version into Settings modules. Other calls push
 * compromise-detection state, app status events and SDK policy values as feature data under one
 * feature name. The initialized flag is shared state: mode reporting, mode clearing and the
 * additional-info update check it and skip their work or fail while it is false.
 */
package com.lanrilor.login

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import bytes.ByteUtil
import app.channel.AnalyticsCommonIdChannel
import app.channel.ChannelStore
import app.channel.TimeoutConfigProvider
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil
import com.lanrilor.net.HMACHeader
import com.lanrilor.net.MDMStatusV1Message
import com.lanrilor.net.MDMStatusV2Message
import com.lanrilor.net.OpAppStatusData
import com.lanrilor.opdata.OpDataManagementMode
import com.lanrilor.sdk.AnchorAppEnrollmentState
import com.lanrilor.sdk.SDKManager
import com.lanrilor.sdk.SdkConstants
import com.lanrilor.sdk.configuration.CustomSettingsProvider
import com.lanrilor.sdk.configuration.FlagsProvider
import com.lanrilor.sdk.context.SDKContextException
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.signaturevalidation.PackageSignatureCheckUtility
import com.lanrilor.storage.PreferenceErrorListener
import com.ws1.xsw.logging.LogLevel
import com.ws1.xsw.logging.LogSink
import com.ws1.xsw.logging.addLogger
import com.vmware.xsw.opdata.OperationalData
import com.vmware.xsw.opdata.OperationalDataStartup
import com.vmware.xsw.settings.Settings
import com.vmware.xsw.settings.Value
import compliance.CompromisedProtectionTask
import app.feature.FeatureModuleUtils
import app.loader.CY
import app.loader.EY
import app.loader.QG
import app.loader.Qe
import app.loader.Rz
import app.loader.XE
import app.loader.XG
import app.loader.YG
import app.loader.ZG
import app.loader.hG
import app.loader.iG
import app.loader.mz_2
import app.loader.rY
import app.loader.sj
import app.loader.uE
import app.loader.wj_2
import app.loader.xG
import app.loader.yz
import org.json.JSONException
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import app.preferences.secure.SDKContextHolder
import opdata.OperationalDataUtil
import sdkutil.logd
import sdkutil.loge
import sdkutil.logi
import sdkutil.logw
import sdkutil.reportAppError
import sdkutil.reportError
import app.task.DefaultTaskExecutor
import v.k1_2
import java.lang.reflect.InvocationTargetException
import java.net.MalformedURLException
import java.util.UUID

object OperationalDataInitializer : KoinComponent {
    const val logTag = "OpDataInitializer"
    /**
     * Feature name under which reportState, reportEvent and trackSdkFeature file every value they
     * send through OperationalData.setFeatureData.
     */
    const val sdkPackageName = "com.lanrilor.sdk"
    /**
     * Keys in the com.vmware.feature.operationaldata Settings module; the customer UUID and
     * console version keys can end up holding either of the two marker values below.
     */
    const val sdkVersionKey = "store.secure.sdk.version"
    const val consoleIdKey = "store.secure.sdk.console.id"
    const val managementModeKey = "store.secure.sdk.managementMode"
    const val consoleVersionKey = "store.secure.sdk.console.version"
    const val customerUuidKey = "store.secure.sdk.customer.uuid"
    const val sharedDeviceUuidKey = "store.secure.shared.sdk.device.uuid"
    const val enrollmentStatusKey = "store.secure.sdk.enrollmentStatus"
    /**
     * Written by updateSettingsFromSdk when neither the SDK nor the stored Settings value supplies
     * a customer UUID or console version.
     */
    const val unavailableValue = "unavailable"
    /**
     * Default seeded by initDefaultSettings, and only for keys that do not exist yet.
     */
    const val uninitializedValue = "uninitialized"

    /**
     * Enabled/detected key pairs sent by reportState for the three detection kinds; each pair
     * takes the first and second of the matching detail pair.
     */
    const val diEnabledKey = "di_enabled"
    const val diDetectedKey = "di_detected"
    const val rmEnabledKey = "rm_enabled"
    const val rmDetectedKey = "rm_detected"
    const val dcdEnabledKey = "dcd_enabled"
    const val dcdDetectedKey = "dcd_detected"

    /**
     * Last report sent by reportState; an equal report is skipped. It starts null, so the first
     * report is always sent.
     */
    var lastReported: CompromisedProtectionTask.OpDataReport? = null

    /**
     * Whether the Operational Data library is initialised
     */
    var initialized = false
        /**
         * Set only inside the runInScope block passed by initOperationalData; no code here ever
         * resets it to false.
         */
        private set

    /**
     * Thrown by updateSettingsFromSdk while the flag is still false; its catch then runs the
     * default seeding instead of the SDK update.
     */
    class OpDataNotInitializedException :
        RuntimeException("'initialiseOperationalData' has not been called")

    /**
     * Initialise the Operational Data library
     * @param application the application instance
     * @param dataModel the SDK data model holding the device UUID
     */
    @Throws(Throwable::class)
    fun initOperationalData(
        application: Application,
        dataModel: SDKDataModel,
    ) {
        /**
         * Once the flag is true, later calls return here, so the logger and lifecycle listener are
         * not added a second time.
         */
        if (initialized) {
            return
        }
        /**
         * Both the debug message and its tag are built at run time; the tag loop offsets each
         * character code by three times the key plus the character's position.
         */
        val startupMessage = XG.Xh("", (XE.Vh() xor 0xffffb54e.toInt()).toShort())
        val startupTag = run {
            val key = (rY.Vh() xor 0xffffd9f4.toInt()).toShort().toInt()
            val chars = IntArray(17)
            val cursor = uE("")
            var length = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                chars[length] = codec.ZE(codec.XE(code) - (key + key + key + length))
                length++
            }
            String(chars, 0, length)
        }
        logd(startupTag, startupMessage)
        /**
         * The library is initialised first, and the flag is flipped only from inside the block
         * handed to runInScope rather than directly in this function.
         */
        OperationalDataStartup.initialize(application)
        OperationalDataStartup.runInScope {
            initialized = true
            logi(logTag, "Operational Data initiated")
        }

        /**
         * Every log line the library emits goes through LogForwarder under a tag built at run
         * time; error lines additionally raise an app error report.
         */
        addLogger(
            LogForwarder(
                xG.Wh("", (EY.Vh() xor 0xfffff91d.toInt()).toShort(), (EY.Vh() xor 0xffffcb80.toInt()).toShort()),
                application,
            ),
        )

        /**
         * The listener holds the application and data model it needs for ensureDeviceId and the
         * reporting calls on each activity start.
         */
        val lifecycleListener = ActivityLifecycleListener(application, dataModel)
        /**
         * The target class, the method name and the method's single parameter type are all
         * resolved by name; getMethod only finds public methods, so a wrong name surfaces as
         * ClassNotFoundException or NoSuchMethodException thrown out of this function.
         */
        val applicationClass = Class.forName(
            run {
                val firstKey = (Qe.Vh() xor 0xffffafa8.toInt()).toShort().toInt()
                val secondKey = (Qe.Vh() xor 0xffff8006.toInt()).toShort().toInt()
                val chars = IntArray(23)
                val cursor = uE("")
                var length = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    chars[length] = codec.ZE(firstKey + length + codec.XE(code) + secondKey)
                    length++
                }
                String(chars, 0, length)
            },
        )
        val parameterTypes = arrayOf<Class<*>>(
            Class.forName(
                run {
                    val key = (wj_2.Vh() xor 0x704d).toShort().toInt()
                    val chars = IntArray(50)
                    val cursor = uE("")
                    var length = 0
                    while (cursor.uE()) {
                        val code = cursor.QE()
                        val codec = sj.ih(code)
                        chars[length] = codec.ZE((key xor length) + codec.XE(code))
                        length++
                    }
                    String(chars, 0, length)
                },
            ),
        )
        /**
         * One argument, matching the one parameter type resolved above.
         */
        val arguments = arrayOf<Any?>(lifecycleListener)
        val registerMethodName = run {
            val key = (XE.Vh() xor 0xfffff4f8.toInt()).toShort().toInt()
            val chars = IntArray(34)
            val cursor = uE("")
            var length = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                chars[length] = codec.ZE(codec.XE(code) - (key xor length))
                length++
            }
            String(chars, 0, length)
        }
        val registerMethod = applicationClass.getMethod(registerMethodName, *parameterTypes)
        try {
            registerMethod.isAccessible = true
            registerMethod.invoke(application, *arguments)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
    }

    /**
     * @param context Android context
     * @param dataModel SDK data model
     */
    @Deprecated(
        "Use initOpDataAdditionalInfo() if you need to initialise the Customer GUID and Console version",
        ReplaceWith("initOpDataAdditionalInfo(context: Context, dataModel: SDKDataModel)"),
        DeprecationLevel.ERROR,
    )
    /**
     * Kept so old call sites fail to compile with a pointer to initOpDataAdditionalInfo;
     * DeprecationLevel.ERROR rejects every use and the body does nothing.
     */
    fun initLegacyOpData(
        context: Context,
        dataModel: SDKDataModel,
    ) {
    }

    /**
     * Get customer GUID and console version from the Workspace ONE UEM console
     * and store them in the Settings module
     */
    fun initOpDataAdditionalInfo(
        context: Context,
        onDone: (() -> Unit)? = null,
    ) {
        // initDefaultSettings is passed as the error callback, so the defaults are seeded only
        // when updateSettingsFromSdk catches an uninitialised library or an SDK context failure.
        val initDefault = { initDefaultSettings() }
        val initClosure = { updateSettingsFromSdk(context, initDefault, onDone) }
        // The whole update, including the request made by fetchCustomerUuid, is handed to
        // DefaultTaskExecutor.runParallel; onDone is then invoked by updateSettingsFromSdk inside
        // that block.
        DefaultTaskExecutor.runParallel(block = initClosure)
    }

    private fun initDefaultSettings() {
        OperationalDataStartup.runInScope {
            val module = Settings.getByName("com.vmware.feature.operationaldata")
            // Reading with uninitializedValue as the fallback and then calling setIfAbsent leaves
            // existing values alone: a stored customer UUID abc stays abc, while a missing key
            // becomes uninitialized.
            val customerUuid: String = module.getString(customerUuidKey, uninitializedValue)
            setIfAbsent(module, customerUuidKey, customerUuid)
            val consoleVersion: String = module.getString(consoleVersionKey, uninitializedValue)
            setIfAbsent(module, consoleVersionKey, consoleVersion)
        }
    }

    /**
     * Refreshes customer UUID and console version, preferring values from the SDK over stored
     * ones. onError runs only for the two caught exception types; any other exception propagates
     * out and skips both onDone and the final log line.
     */
    private fun updateSettingsFromSdk(
        context: Context,
        onError: () -> Unit,
        onDone: (() -> Unit)?,
    ) {
        logd(logTag, "Updating Settings module with values from SDK and console")
        try {
            // Checked before Settings is touched so the caught path falls back to default seeding
            // without any partial writes.
            if (!initialized) throw OpDataNotInitializedException()

            val module = Settings.getByName("com.vmware.feature.operationaldata")

            // Precedence: a non-empty SDK value overwrites; otherwise an empty or missing stored
            // value becomes unavailable; otherwise the stored value stays. Example:
            // fetchCustomerUuid returns null and the stored key is empty, so the key is set to
            // unavailable.
            val customerGuidFromSdk = fetchCustomerUuid(context)
            if (!customerGuidFromSdk.isNullOrEmpty()) {
                module.setString(customerUuidKey, customerGuidFromSdk)
            } else if (module.getString(customerUuidKey, "").isNullOrEmpty()) {
                module.setString(customerUuidKey, unavailableValue)
            }
            // existingVersion is the preference default, so when console_version is absent the
            // stored value comes back and is rewritten unchanged. Example: stored 2301, no
            // preference, so 2301 is written again; unavailable is written only when both are
            // empty.
            val existingVersion: String = module.getString(consoleVersionKey, "")
            val consoleVersionFromSdk = getConsoleVersion(existingVersion)
            if (!consoleVersionFromSdk.isNullOrEmpty()) {
                module.setString(consoleVersionKey, consoleVersionFromSdk)
            } else if (existingVersion.isNullOrEmpty()) {
                module.setString(consoleVersionKey, unavailableValue)
            }
        } catch (e: OpDataNotInitializedException) {
            loge(logTag, "OpDataNotInitializedException while setting Operational Data additional info", e)
            onError()
        } catch (e: SDKContextException) {
            loge(logTag, "SDKContextException while setting Operational Data additional info", e)
            onError()
        }
        // Reached after success and after either caught exception, so the launch event generated
        // by the lifecycle listener's callback still happens when the info could not be fetched.
        onDone?.invoke()
        logd(logTag, "Operational Data additional info initialized")
    }

    /**
     * Writes identity values for the calling app into a custom settings group, but only when
     * PackageSignatureCheckUtility does not recognise the package as a LanriLor app; a recognised
     * package leaves the module untouched. Unlike the mode and enrollment calls, it does not check
     * the initialized flag. Module name, getter names, group and keys are all built at run time,
     * and each reflected call rethrows the invoked method's own exception.
     */
    fun reportAppIdentity(context: Context) {
        val module = Settings.getByName(
            iG.fh("", (XE.Vh() xor 0xffff9782.toInt()).toShort(), (XE.Vh() xor 0xffffbb4e.toInt()).toShort()),
        )

        // Class whose getter is invoked on the context to obtain the package name; a non-String
        // result makes the cast throw ClassCastException.
        val packageNameClass = run {
            val key = (CY.Vh() xor 0xffffb7f7.toInt()).toShort().toInt()
            val chars = IntArray(23)
            val cursor = uE("")
            var length = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                chars[length] = codec.ZE(codec.XE(code) - (key + length))
                length++
            }
            String(chars, 0, length)
        }
        val packageNameGetter = Class.forName(packageNameClass)
            .getMethod(QG.lh("", (mz_2.Vh() xor 0x38c2).toShort(), (mz_2.Vh() xor 0x60f7).toShort()))
        val packageName =
            try {
                packageNameGetter.isAccessible = true
                packageNameGetter.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            } as String

        // Second getter invoked on the context; its result is cast to PackageManager for the
        // signature check.
        val packageManagerGetter = Class.forName(
            hG.Gh("", (mz_2.Vh() xor 0x6715).toShort(), (mz_2.Vh() xor 0x15f).toShort()),
        ).getMethod(iG.Yh("", (mz_2.Vh() xor 0x37cb).toShort()))
        val packageManager =
            try {
                packageManagerGetter.isAccessible = true
                packageManagerGetter.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            } as PackageManager

        if (!PackageSignatureCheckUtility.isLanriLorApp(packageName, packageManager)) {
            val unverifiedMessage =
                YG.vh("", (Qe.Vh() xor 0xffff9bbf.toInt()).toShort(), (Qe.Vh() xor 0xffff8c79.toInt()).toShort())
            logd(XG.yh("", (CY.Vh() xor 0xfffffe2f.toInt()).toShort()), unverifiedMessage)

            // Arguments for the reflected encoder, matching its (ByteArray, Int) parameter types:
            // slot 0 receives the SHA-256 hash of the reflected name, slot 1 the integer 2.
            val encodeArguments = arrayOfNulls<Any>(2)
            val nameGetter = Class.forName(xG.jh("", (rY.Vh() xor 0xfffff57a.toInt()).toShort()))
                .getMethod(
                    ZG.Fh(
                        "pm{VfgncheM_ja",
                        (XE.Vh() xor 0xffffe758.toInt()).toShort(),
                        (XE.Vh() xor 0xffffdf71.toInt()).toShort(),
                    ),
                )
            val name =
                try {
                    nameGetter.isAccessible = true
                    nameGetter.invoke(context)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
            encodeArguments[0] = OpenSSLCryptUtil.sha256Hash(name as String)
            val encoderClass = Class.forName(YG.Jh("", (wj_2.Vh() xor 0x5f97).toShort()))
            val encodeParameterTypes = arrayOf<Class<*>>(ByteArray::class.java, Int::class.java)
            encodeArguments[1] = 2
            val encodeMethodName = run {
                val firstKey = (yz.Vh() xor 0xffff818a.toInt()).toShort().toInt()
                val secondKey = (yz.Vh() xor 0xffffee16.toInt()).toShort().toInt()
                val chars = IntArray(14)
                val cursor = uE("")
                var length = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    chars[length] = codec.ZE(codec.XE(code) - (firstKey + length) - secondKey)
                    length++
                }
                String(chars, 0, length)
            }
            // getDeclaredMethod can reach a non-public method declared on that exact class, and
            // invoking with a null receiver requires the method to be static.
            val encodeMethod = encoderClass.getDeclaredMethod(encodeMethodName, *encodeParameterTypes)
            val hashedPackageName =
                try {
                    encodeMethod.isAccessible = true
                    encodeMethod.invoke(null, *encodeArguments)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                } as String

            // Four entries go into the same group, one per key: the encoded hash, a fixed string,
            // the SDK version name, and an empty string.
            val nameKey = Rz.ih("", (Qe.Vh() xor 0xffffb5cd.toInt()).toShort())
            val nameValue = Value.createWithString(hashedPackageName)
            val settingsGroup = XG.Xh("", (wj_2.Vh() xor 0x36cc).toShort())
            module.custom(settingsGroup, nameKey, nameValue)

            val secondValue = Value.createWithString(Rz.zh("", (yz.Vh() xor 0xffff9f4b.toInt()).toShort()))
            val secondKeyName = run {
                val firstKey = (EY.Vh() xor 0xffffe62b.toInt()).toShort().toInt()
                val secondKey = (EY.Vh() xor 0xffffc045.toInt()).toShort().toInt()
                val chars = IntArray(23)
                val cursor = uE("")
                var length = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    // This key's loop also mixes in a value from Rz.Vh, cycling through that table
                    // by position modulo its size, together with a per-position step.
                    val table = Rz.Vh
                    chars[length] =
                        codec.ZE(codec.XE(code) - (table[length % table.size].toInt() xor (length * secondKey + firstKey)))
                    length++
                }
                String(chars, 0, length)
            }
            module.custom(settingsGroup, secondKeyName, secondValue)

            val versionValue = Value.createWithString(OperationalDataUtil.getVersionName())
            val versionKeyName = run {
                val firstKey = (mz_2.Vh() xor 0x7eba).toShort().toInt()
                val secondKey = (mz_2.Vh() xor 0x6275).toShort().toInt()
                val chars = IntArray(26)
                val cursor = uE("")
                var length = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    chars[length] = codec.ZE(firstKey + length + codec.XE(code) + secondKey)
                    length++
                }
                String(chars, 0, length)
            }
            module.custom(settingsGroup, versionKeyName, versionValue)

            val emptyValue = Value.createWithString("")
            val emptyKeyName = run {
                val key = (wj_2.Vh() xor 0x41d6).toShort().toInt()
                val chars = IntArray(32)
                val cursor = uE("")
                var length = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    chars[length] = codec.ZE((key xor length) + codec.XE(code))
                    length++
                }
                String(chars, 0, length)
            }
            module.custom(settingsGroup, emptyKeyName, emptyValue)
        }
    }

    /**
     * Stores the management mode under a run-time key. Before initialization it only logs. An app
     * with no enrolled anchor package counts as stand-alone: there, a package listed in
     * SdkConstants.KNOWN_PACKAGES gets UNKNOWN, a zero or missing long preference means nothing is
     * written, and otherwise STAND_ALONE is stored. With an anchor app, the mode follows that
     * anchor's enrollment state.
     */
    @k1_2
    fun reportManagementMode(context: Context) {
        val tag = run {
            val key = (wj_2.Vh() xor 0x4ff2).toShort().toInt()
            val chars = IntArray(17)
            val cursor = uE("")
            var length = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                chars[length] = codec.ZE(codec.XE(code) - (key xor length))
                length++
            }
            String(chars, 0, length)
        }
        if (!initialized) {
            val notInitializedMessage = run {
                val firstKey = (CY.Vh() xor 0xffff9d4f.toInt()).toShort().toInt()
                val stepKey = (CY.Vh() xor 0xffffa04b.toInt()).toShort().toInt()
                val chars = IntArray(44)
                val cursor = uE("")
                var length = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    chars[length] = codec.ZE((length * stepKey xor firstKey) + codec.XE(code))
                    length++
                }
                String(chars, 0, length)
            }
            logi(tag, notInitializedMessage)
            return
        }
        val moduleName = run {
            val key = (EY.Vh() xor 0xffff8e01.toInt()).toShort().toInt()
            val chars = IntArray(34)
            val cursor = uE("")
            var length = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                chars[length] = codec.ZE(codec.XE(code) - (key + length))
                length++
            }
            String(chars, 0, length)
        }
        val module: Settings
        val isStandAlone: Boolean
        // Both lookups share one catch that logs and returns before any write; module and
        // isStandAlone must be definitely assigned for the code below.
        try {
            module = Settings.getByName(moduleName)
            isStandAlone = TextUtils.isEmpty(SDKManager.getCurrentEnrolledAnchorAppPackage(context))
        } catch (ex: Exception) {
            loge(
                tag,
                hG.Ih("", (EY.Vh() xor 0xffff9e3a.toInt()).toShort(), (EY.Vh() xor 0xffffffd0.toInt()).toShort()),
                ex,
            )
            return
        }
        val modeKey = run {
            val firstKey = (yz.Vh() xor 0xffffae8f.toInt()).toShort().toInt()
            val stepKey = (yz.Vh() xor 0xffffcc77.toInt()).toShort().toInt()
            val chars = IntArray(31)
            val cursor = uE("")
            var length = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                chars[length] = codec.ZE(codec.XE(code) - (length * stepKey xor firstKey))
                length++
            }
            String(chars, 0, length)
        }
        try {
            val managementMode: OpDataManagementMode
            if (isStandAlone) {
                val anchorApps = SdkConstants.KNOWN_PACKAGES
                val packageNameGetter = Class.forName(
                    hG.Gh("", (CY.Vh() xor 0xffff8dab.toInt()).toShort(), (CY.Vh() xor 0xffffb5dd.toInt()).toShort()),
                ).getMethod(iG.Yh("", (yz.Vh() xor 0xffffa0e0.toInt()).toShort()))
                val packageName =
                    try {
                        packageNameGetter.isAccessible = true
                        packageNameGetter.invoke(context)
                    } catch (e: InvocationTargetException) {
                        throw e.cause!!
                    }
                // The cast throws if the getter returns a non-String; that exception lands in the
                // outer catch and is only logged.
                if ((packageName as String) in anchorApps) {
                    module.setString(modeKey, OpDataManagementMode.UNKNOWN.wireValue)
                    logd(tag, YG.vh("", (wj_2.Vh() xor 0x4e62).toShort(), (wj_2.Vh() xor 0x2974).toShort()))
                    return
                }
                val preferences = SDKContextHolder.getSDKContext().preferences
                // A missing preference reads as 0 just like a stored 0, and both return without
                // writing any mode, leaving whatever value was stored before.
                if (preferences.getLong(XG.yh("", (yz.Vh() xor 0xffff9b33.toInt()).toShort()), 0L) == 0L) {
                    return
                }
                val standAloneMessage = run {
                    val key = (EY.Vh() xor 0xfffffbcf.toInt()).toShort().toInt()
                    val chars = IntArray(58)
                    val cursor = uE("")
                    var length = 0
                    while (cursor.uE()) {
                        val code = cursor.QE()
                        val codec = sj.ih(code)
                        chars[length] = codec.ZE(key + length + codec.XE(code))
                        length++
                    }
                    String(chars, 0, length)
                }
                logd(tag, standAloneMessage)
                managementMode = OpDataManagementMode.STAND_ALONE
            } else {
                // The anchor app's enrollment state is read through SDKManager.init and mapped to
                // a mode by fromEnrollmentState.
                val enrollmentState: AnchorAppEnrollmentState =
                    SDKManager.init(context).anchorAppEnrollmentStatus
                managementMode = OpDataManagementMode.fromEnrollmentState(enrollmentState)
                val modeName = managementMode.wireValue
                val prefix = run {
                    val firstKey = (CY.Vh() xor 0xffffb4c1.toInt()).toShort().toInt()
                    val secondKey = (CY.Vh() xor 0xffffed85.toInt()).toShort().toInt()
                    val chars = IntArray(47)
                    val cursor = uE("")
                    var length = 0
                    while (cursor.uE()) {
                        val code = cursor.QE()
                        val codec = sj.ih(code)
                        chars[length] = codec.ZE(firstKey + length + codec.XE(code) - secondKey)
                        length++
                    }
                    String(chars, 0, length)
                }
                // Suffix built from a one-character literal and appended after the mode's wire
                // value in the debug message.
                val suffix = run {
                    val key = (CY.Vh() xor 0xffff9e9d.toInt()).toShort().toInt()
                    val chars = IntArray(1)
                    val cursor = uE("3")
                    var length = 0
                    while (cursor.uE()) {
                        val code = cursor.QE()
                        val codec = sj.ih(code)
                        val value = codec.XE(code)
                        val table = Rz.Vh
                        chars[length] = codec.ZE(value - (table[length % table.size].toInt() xor (key + length)))
                        length++
                    }
                    String(chars, 0, length)
                }
                logd(tag, "$prefix$modeName$suffix")
            }
            // Only the STAND_ALONE path and the anchor-app path reach this write; the early
            // returns above either write UNKNOWN themselves or write nothing.
            module.setString(modeKey, managementMode.wireValue)
        } catch (ex: Exception) {
            loge(
                tag,
                hG.Ih("", (EY.Vh() xor 0xffff9e3a.toInt()).toShort(), (EY.Vh() xor 0xffffffd0.toInt()).toShort()),
                ex,
            )
        }
    }

    /**
     * Empties the management mode key on un-enrollment; before initialization it only warns, and a
     * Settings failure is logged instead of thrown.
     */
    fun clearManagementMode() {
        try {
            if (!initialized) {
                logw(logTag, "Unable to clear the mode. OpData not yet initialized")
                return
            }
            val module = Settings.getByName("com.vmware.feature.operationaldata")
            logd(logTag, "Clearing enrollment state on un-enrollment")
            module.setString(managementModeKey, "")
        } catch (ex: Exception) {
            loge(
                logTag,
                "Failed to set management mode in Settings module",
                ex,
            )
        }
    }

    /**
     * Seeds Unknown only when the key is empty or missing, since getString falls back to an empty
     * string; a status already written by updateEnrollmentStatus survives every activity start.
     */
    @k1_2
    fun ensureEnrollmentStatus() {
        val status: String = Settings.getByName("com.vmware.feature.operationaldata")
            .getString(enrollmentStatusKey, "")
        if (status.isEmpty()) {
            updateEnrollmentStatus(MDMStatusV1Message.Response.EnrollmentStatus.Unknown)
        }
    }

    /**
     * Writes the status as text inside runInScope, with enrollmentStatusToString choosing the
     * spelling.
     */
    fun updateEnrollmentStatus(enrollmentStatus: MDMStatusV1Message.Response.EnrollmentStatus) {
        OperationalDataStartup.runInScope {
            val module = Settings.getByName("com.vmware.feature.operationaldata")
            module.setString(enrollmentStatusKey, enrollmentStatusToString(enrollmentStatus))
        }
    }

    /**
     * Maps each library log level to the matching app logging function under a fixed tag. Only
     * error level additionally calls reportAppError with the APP_STATUS_ENDPOINT code, so each
     * library error reaches both the log and that report.
     */
    class LogForwarder(private val tag: String, private val application: Application) : LogSink {
        override fun log(
            level: LogLevel,
            message: String,
        ) {
            when (level) {
                LogLevel.debug -> logd(tag, message)
                LogLevel.info -> logi(tag, message)
                LogLevel.warning -> logw(tag, message)
                LogLevel.error ->
                    {
                        loge(tag, message)
                        reportAppError(
                            application,
                            PreferenceErrorListener.PreferenceErrorCode.APP_STATUS_ENDPOINT,
                            message,
                        )
                    }
            }
        }
    }

    /**
     * Only onActivityStarted does work; the other six callbacks are empty.
     */
    private class ActivityLifecycleListener(
        private val application: Application,
        private val model: SDKDataModel,
    ) : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            /* stub */
        }

        override fun onActivityPaused(activity: Activity) {
            /* stub */
        }

        /**
         * Runs on every activity start, not just the first, so each step has to tolerate repeats:
         * device id, identity and mode writes overwrite, enrollment status is seeded only when
         * empty, and one launch event follows each start. The cast throws ClassCastException if
         * the application does not implement ChannelStore.
         */
        override fun onActivityStarted(activity: Activity) {
            OperationalDataStartup.runInScope {
                ensureDeviceId(application as ChannelStore, model, application.applicationContext)

                reportAppIdentity(application)
                reportManagementMode(application)

                ensureEnrollmentStatus()
                // The launch event is generated from the onDone callback, after customer UUID and
                // console version handling, including its error paths.
                initOpDataAdditionalInfo(application) {
                    logd(logTag, "Log application launch event")
                    OperationalDataStartup.generateLaunchEvent()
                }
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            /* stub */
        }

        override fun onActivityCreated(
            activity: Activity,
            savedInstanceState: Bundle?,
        ) {
            /* stub */
        }

        override fun onActivityStopped(activity: Activity) {
            /* stub */
        }

        override fun onActivitySaveInstanceState(
            activity: Activity,
            outState: Bundle,
        ) {
            /* stub */
        }
    }

    /**
     * Makes sure the data model holds a device UUID and mirrors it into Settings together with the
     * SDK version and a fixed console id. The value written to Settings is always read back from
     * the data model, so whichever path filled it is what gets stored.
     */
    fun ensureDeviceId(
        channelStore: ChannelStore,
        dataModel: SDKDataModel,
        context: Context,
    ) {
        logd(logTag, "Check if device id for Operational Data exists")
        val module = Settings.getByName("com.vmware.feature.operationaldata")
        val deviceUuidFromDataModel = dataModel.deviceUid

        // When device UUID is missing from SDK, try to get it from the peer
        if (deviceUuidFromDataModel.isNullOrBlank()) {
            logd(logTag, "Trying to get device id from peer")
            // If there is no UUID from P2P either, reuse the stored UUID or generate a new one
            if (!refreshDeviceUuidFromP2p(channelStore, context) || dataModel.deviceUid.isNullOrBlank()) {
                // Example: the stored key is empty, so ifEmpty generates a random UUID, which is
                // persisted below and reused on later starts.
                val deviceUuidFromModule: String = module.getString(sharedDeviceUuidKey, "")
                dataModel.setDeviceId(
                    deviceUuidFromModule.ifEmpty {
                        UUID.randomUUID().toString()
                    }
                )
            }
        }

        // Update UUID to settings module
        module.setString(sharedDeviceUuidKey, dataModel.deviceUid)
        module.setString(sdkVersionKey, OperationalDataUtil.getVersionName())
        module.setString(consoleIdKey, "Workspace ONE UEM")
    }

    /**
     * No longer refreshes anything; always returns false.
     */
    @Deprecated(
        "Use generateDeviceIdIfNotExists() if you really need to refresh the device UUID",
        ReplaceWith("generateDeviceIdIfNotExists(app, dataModel)"),
        DeprecationLevel.ERROR,
    )
    /**
     * DeprecationLevel.ERROR rejects every call at compile time.
     */
    fun refreshDeviceUuidLegacy(
        channelStore: ChannelStore,
        context: Context,
    ): Boolean {
        return false
    }

    /**
     * Asks the common-id channel for data, using the per-channel timeout and unit from
     * TimeoutConfigProvider. True means the request returned without an exception, not that a UUID
     * arrived. A missing channel, an interrupt or any other exception is logged, reported with
     * XSW_ERROR and turned into false.
     */
    fun refreshDeviceUuidFromP2p(
        channelStore: ChannelStore,
        context: Context,
    ): Boolean {
        logd(logTag, "Refreshing device UUID from P2P")
        val deviceUuidChannel = channelStore.getChannel(AnalyticsCommonIdChannel.getChannelId())
        if (deviceUuidChannel != null) {
            val timeoutConfig = TimeoutConfigProvider.getTimeoutConfig(context)
            val timeout = timeoutConfig.getTimeoutMillis(AnalyticsCommonIdChannel.getChannelId())
            val timeUnit = timeoutConfig.getTimeUnit(AnalyticsCommonIdChannel.getChannelId())
            return try {
                deviceUuidChannel.requestFilteredVersionedData(timeout, timeUnit, 1, null)
                true
            } catch (e: InterruptedException) {
                val errorMessage = "P2P refresh interrupted: ${e.message}"
                logd(logTag, errorMessage)
                reportError(context, PreferenceErrorListener.PreferenceErrorCode.XSW_ERROR, errorMessage)
                false
            } catch (e: Exception) {
                val errorMessage = "P2P refresh failed: ${e.message}"
                logd(logTag, errorMessage)
                reportError(context, PreferenceErrorListener.PreferenceErrorCode.XSW_ERROR, errorMessage)
                false
            }
        } else {
            val errorMessage = "Refresh failed, channel ${AnalyticsCommonIdChannel.getChannelId()} not found"
            logd(logTag, errorMessage)
            reportError(context, PreferenceErrorListener.PreferenceErrorCode.XSW_ERROR, errorMessage)
            return false
        }
    }

    /**
     * Report the status of the Compromised status detection state
     */
    fun reportState(state: CompromisedProtectionTask.OpDataReport) {
        // lastReported is updated only after setFeatureData returns, so if sending throws, the
        // same report is not treated as a duplicate next time.
        val previous = lastReported
        if (previous != null && previous == state) {
            return
        }

        // For each detection kind, first goes to the enabled key and second to the detected key.
        OperationalData.setFeatureData(
            sdkPackageName,
            diEnabledKey to state.diDetails.first,
            diDetectedKey to state.diDetails.second,
            rmEnabledKey to state.rootDetails.first,
            rmDetectedKey to state.rootDetails.second,
            dcdEnabledKey to state.dcdDetails.first,
            dcdDetectedKey to state.dcdDetails.second,
        )

        lastReported = state
    }

    /**
     * Reports an app status and its action code to Operational Data.
     */
    fun reportEvent(appStatusData: OpAppStatusData) {
        // The status text becomes the feature key and the action text its value.
        OperationalData.setFeatureData(
            sdkPackageName,
            appStatusData.appStatus.toString() to appStatusData.statusAction.toString(),
        )
    }

    /**
     * Reports SDK flags and policy settings to Operational Data feature tracking
     */
    fun trackSdkFeature(
        settings: Settings,
        previousProfile: CustomSettingsProvider,
        context: Context,
    ) {
        logd(logTag, "Set SDK feature to Operational Data lifecycle tracking")
        OperationalDataStartup.runInScope {
            // Flags are sent only when the context implements FlagsProvider and its flags are
            // non-null; a copy is iterated, and each entry becomes its own feature value.
            if (context is FlagsProvider && context.flags != null) {
                val flags = context.flags!!
                flags.copy().entries.forEach { entry ->
                    OperationalData.setFeatureData(sdkPackageName, entry.key to entry.value)
                }
            }

            // Missing passcode and tunnel strings are sent as empty strings rather than being
            // skipped.
            OperationalData.setFeatureData(
                sdkPackageName,
                "EnableSingleSignOn" to
                    (previousProfile.getBundle("PasscodePoliciesV2").getString("EnableSingleSignOn") ?: ""),
            )
            OperationalData.setFeatureData(
                sdkPackageName,
                "AuthenticationType" to
                    (previousProfile.getBundle("PasscodePoliciesV2").getString("AuthenticationType") ?: ""),
            )
            OperationalData.setFeatureData(
                sdkPackageName,
                "EnableIntegratedAuthentication" to
                    (
                        previousProfile.getBundle("PasscodePoliciesV2")
                            .getString("EnableIntegratedAuthentication") ?: ""
                    ),
            )
            OperationalData.setFeatureData(
                sdkPackageName,
                "EnableAppTunnel" to
                    (previousProfile.getBundle("AppTunnelingPoliciesV2").getString("EnableAppTunnel") ?: ""),
            )
            // CompromisedProtection is a Boolean: true whenever a compliance delivery endpoint
            // string is present, whatever its value.
            OperationalData.setFeatureData(
                sdkPackageName,
                "CompromisedProtection" to
                    (
                        previousProfile.getBundle("OnDeviceCompliancePolicies")
                            .getString("SdkComplianceDeliveryEndpoint") != null
                    ),
            )

            // The DLP bundle may be null. toBoolean is true only for the text true in any letter
            // case, so a null bundle, an absent value or any other text leaves every DLP key
            // unsent. When it is enabled, every key in the bundle is sent, with false as the
            // fallback for keys without a string value.
            val dataLossPolicies = previousProfile.getBundle("DataLossPreventionV2")
            val enableDataLoss =
                dataLossPolicies
                    ?.getString("EnableDataLossPrevention")
                    ?.toBoolean() ?: false
            if (enableDataLoss) {
                logd(logTag, "Data loss prevention is enabled, report it to Opdata feature tracking")
                dataLossPolicies!!.keySet().forEach { key ->
                    val parameterValue = dataLossPolicies.getString(key, "false")
                    OperationalData.setFeatureData(sdkPackageName, key to parameterValue)
                }
            }

            // The feature module comes from Koin; each registered feature id is sent with the
            // result of isFeatureActive, called with false as its second argument. A null registry
            // or id list sends nothing.
            val featureModule = get<FeatureModuleUtils>()
            if (featureModule.isModuleEnabled()) {
                logi(logTag, "Feature module is enabled. Report feature to Opdata feature tracking")
                featureModule.getRegistry()
                    ?.getFeatureIds()
                    ?.forEach { id ->
                        val active = featureModule.isFeatureActive(id, false)
                        OperationalData.setFeatureData(sdkPackageName, id to active)
                    }
            }
        }
    }

    /**
     * Requests the customer UUID from the console with an HMAC-keyed status message and returns
     * it. It returns null when the data model's salt is empty, when the response is null or lacks
     * the key, or after a malformed URL or JSON error. Other exceptions from sending propagate to
     * the caller.
     */
    fun fetchCustomerUuid(context: Context): String? {
        val customerGuidKey = run {
            val firstKey = (rY.Vh() xor 0xffffc1c3.toInt()).toShort().toInt()
            val secondKey = (rY.Vh() xor 0xffffa8ae.toInt()).toShort().toInt()
            val chars = IntArray(29)
            val cursor = uE("")
            var length = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                chars[length] = codec.ZE(codec.XE(code) - (firstKey + length) + secondKey)
                length++
            }
            String(chars, 0, length)
        }
        val preferences = SDKContextHolder.getSDKContext().preferences
        val serverIdentifier = get<SDKDataModel>().salt
        // With no salt there is no HMAC key, so the method logs and returns null before any
        // request is built.
        val isIdentifierEmpty = ByteUtil.isEmpty(serverIdentifier)
        val tag = run {
            val key = (Qe.Vh() xor 0xffffe370.toInt()).toShort().toInt()
            val chars = IntArray(17)
            val cursor = uE("")
            var length = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                chars[length] = codec.ZE(key + key + key + length + codec.XE(code))
                length++
            }
            String(chars, 0, length)
        }
        if (isIdentifierEmpty) {
            val emptyMessage = run {
                val key = (rY.Vh() xor 0xffffe105.toInt()).toShort().toInt()
                val chars = IntArray(39)
                val cursor = uE("")
                var length = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    chars[length] = codec.ZE(key + length + codec.XE(code))
                    length++
                }
                String(chars, 0, length)
            }
            loge(tag, emptyMessage)
            return null
        }
        // The header combines the salt as key, a group string read through a reflected getter on
        // the context, and the device UID.
        val builder = HMACHeader.Builder().setKey(serverIdentifier)
        val groupGetter = Class.forName(
            ZG.Fh("", (CY.Vh() xor 0xffff851b.toInt()).toShort(), (CY.Vh() xor 0xffffa6d1.toInt()).toShort()),
        ).getMethod(YG.Jh("", (CY.Vh() xor 0xffffd1e5.toInt()).toShort()))
        val group =
            try {
                groupGetter.isAccessible = true
                groupGetter.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
        val hMACHeader =
            builder
                .setGroup(group as String)
                .setDeviceUID(LanriLorDevice.getAwDeviceUid(context))
                .build()

        // Koin builds the message from positional parameters, which include the device UID, the
        // host preference (empty when unset) and the header built above.
        val message =
            get<MDMStatusV2Message> {
                parametersOf("", LanriLorDevice.getAwDeviceUid(context), preferences.getString("host", ""), hMACHeader)
            }
        try {
            message.send()
            val response = message.getResponse()
            // A null response or one without the key yields null, which updateSettingsFromSdk
            // treats the same as an empty value.
            if (response == null || !response.has(customerGuidKey)) {
                return null
            }
            return response.getString(customerGuidKey)
        } catch (e: MalformedURLException) {
            val errorMessage = run {
                val key = (Qe.Vh() xor 0xffff9942.toInt()).toShort().toInt()
                val chars = IntArray(37)
                val cursor = uE("")
                var length = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    chars[length] = codec.ZE(codec.XE(code) - (key + key + length))
                    length++
                }
                String(chars, 0, length)
            }
            loge(tag, errorMessage, e)
        } catch (e: JSONException) {
            val errorMessage = run {
                val firstKey = (EY.Vh() xor 0xffffbd52.toInt()).toShort().toInt()
                val secondKey = (EY.Vh() xor 0xffffb618.toInt()).toShort().toInt()
                val chars = IntArray(52)
                val cursor = uE("")
                var length = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    chars[length] = codec.ZE(codec.XE(code) - (firstKey + length) - secondKey)
                    length++
                }
                String(chars, 0, length)
            }
            loge(tag, errorMessage, e)
        }
        return null
    }

    /**
     * Returns the console_version preference or defaultValue; updateSettingsFromSdk passes the
     * stored Settings value, so an absent preference leaves it unchanged.
     */
    fun getConsoleVersion(defaultValue: String): String? =
        SDKContextHolder.getSDKContext()
            .preferences
            .getString("console_version", defaultValue)

    private fun setIfAbsent(
        module: Settings,
        key: String,
        value: String,
    ) {
        // Existence is checked rather than the value, so a key that is present but holds an empty
        // string is not overwritten.
        if (!module.exists(key)) {
            module.setString(key, value)
        }
    }

    /**
     * UnEnrolled is written as Unenrolled, and any status not listed, Unknown included, becomes
     * Unknown.
     */
    private fun enrollmentStatusToString(status: MDMStatusV1Message.Response.EnrollmentStatus): String {
        return when (status) {
            MDMStatusV1Message.Response.EnrollmentStatus.Discovered -> "Discovered"
            MDMStatusV1Message.Response.EnrollmentStatus.Registered -> "Registered"
            MDMStatusV1Message.Response.EnrollmentStatus.EnrollmentInProgress -> "EnrollmentInProgress"
            MDMStatusV1Message.Response.EnrollmentStatus.Enrolled -> "Enrolled"
            MDMStatusV1Message.Response.EnrollmentStatus.EnterpriseWipePending -> "EnterpriseWipePending"
            MDMStatusV1Message.Response.EnrollmentStatus.DeviceWipePending -> "DeviceWipePending"
            MDMStatusV1Message.Response.EnrollmentStatus.Retired -> "Retired"
            MDMStatusV1Message.Response.EnrollmentStatus.UnEnrolled -> "Unenrolled"
            MDMStatusV1Message.Response.EnrollmentStatus.DeviceNotFound -> "DeviceNotFound"
            else -> "Unknown"
        }
    }
}
