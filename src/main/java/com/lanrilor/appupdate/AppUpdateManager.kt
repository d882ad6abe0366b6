/*
 * Runs the in-app update check as a singleton. checkForUpdate first confirms that the host package
 * passes the signature check, that at least a day has passed since the last recorded prompt and
 * that the config switch is on, and only then asks Play Core for update info. Each outcome is
 * reported to ResultCallback as an integer code. For an available or in-progress update, startFlow
 * stores the info in appUpdateInfo, registers an install listener and starts an intent through
 * reflection. startUpdateFlow later uses that stored info to launch the Play flow from an
 * Activity, and the last prompt time is kept in shared preferences.
 */
package com.lanrilor.appupdate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import annotations.Keep
import codec.CodeCursor
import codec.CodeMapper
import codec.KeyTable
import codec.LabelDecoder
import codec.MaskTable
import codec.MixTable
import codec.NameDecoder
import codec.OffsetTable
import codec.SeedTable
import codec.SaltTable
import codec.ShiftTable
import codec.SymbolDecoder
import codec.TableLoader
import codec.TextDecoder
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.signaturevalidation.PackageSignatureCheckUtility
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.preferences.secure.SDKContextHolder
import java.lang.reflect.InvocationTargetException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic
import com.google.android.play.core.appupdate.AppUpdateManager as PlayAppUpdateManager

object AppUpdateManager : KoinComponent {

    interface ResultCallback {
        fun onResult(resultCode: Int)
    }
    const val UPDATE_CONFIG_KEY = "InAppUpdate"
    const val TAG = "AppUpdateManager"
    /**
     * One day in milliseconds, 86,400,000; it fits in an Int and is compared against a Long time
     * difference in isNotificationDue.
     */
    const val ONE_DAY_MILLIS = (1000 * 60 * 60 * 24)
    const val UPDATE_REQUEST_CODE = 1
    const val RESULT_RECEIVER_KEY = "ResultReceiver"
    const val PLAY_STORE_UPDATE_ACTION = "com.lanrilor.ACTION_PLAY_STORE_UPDATE"

    /**
     * Set by startFlow and read by startUpdateFlow; a new check, a fresh info result, a downloaded
     * update, each launch attempt and each activity result set it back to null.
     */
    var appUpdateInfo: AppUpdateInfo? = null

    /**
     * Holds the listener last registered by registerInstallListener so unregisterInstallListener
     * can remove it from the Play manager.
     */
    private var registeredInstallListener: InstallStateUpdatedListener? = null

    /**
     * Static entry point for Java callers; it only delegates to checkForUpdate.
     */
    @JvmStatic
    fun checkUpdate(resultCallback: ResultCallback?) {
            checkForUpdate(resultCallback)
    }

    @Keep
    fun checkForUpdate(resultCallback: ResultCallback?) {
        val tagKey = (OffsetTable.seed() xor 0xffffac05.toInt()).toShort()
        val tagCodes = IntArray(16)
        val tagCursor = CodeCursor("")
        var tagLength = 0
        while (tagCursor.hasNext()) {
            val code = tagCursor.next()
            val mapper = CodeMapper.of(code)
            // The key is added three times, plus the index, to each code to produce the log tag's
            // characters, which fill at most 16 slots.
            tagCodes[tagLength] = mapper.encode(tagKey + tagKey + tagKey + tagLength + mapper.decode(code))
            tagLength++
        }
        val logTag = String(tagCodes, 0, tagLength)
        val messageKey = (SeedTable.seed() xor 0x5299).toShort()
        val messageCodes = IntArray(22)
        val messageCursor = CodeCursor("")
        var messageLength = 0
        while (messageCursor.hasNext()) {
            val code = messageCursor.next()
            val mapper = CodeMapper.of(code)
            messageCodes[messageLength] = mapper.encode(messageKey + messageLength + mapper.decode(code))
            messageLength++
        }
        Logger.info(logTag, String(messageCodes, 0, messageLength))
        // Clearing first stops a stale update from an earlier check from being launched while this
        // check is pending.
        clearUpdateInfo()

        // Package name is read through a reflective call with decoded class and method names
        val context = get<Context>()
        val nameClassKey = (MaskTable.seed() xor 0xfffff4e1.toInt()).toShort()
        val nameClassOffset = (MaskTable.seed() xor 0xffffbb59.toInt()).toShort()
        val nameClassCodes = IntArray(23)
        val nameClassCursor = CodeCursor("")
        var nameClassLength = 0
        while (nameClassCursor.hasNext()) {
            val code = nameClassCursor.next()
            val mapper = CodeMapper.of(code)
            nameClassCodes[nameClassLength] =
                mapper.encode(nameClassKey + nameClassLength + mapper.decode(code) - nameClassOffset)
            nameClassLength++
        }
        val packageNameMethod = Class.forName(String(nameClassCodes, 0, nameClassLength))
            .getMethod(TextDecoder.decode("", (MaskTable.seed() xor 0xfffff8b2.toInt()).toShort()))
        // The reflective call returns Any?, so the cast to String below throws if the invoked
        // method yields null or another type.
        val packageNameResult = try {
            packageNameMethod.isAccessible = true
            packageNameMethod.invoke(context)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val packageName = packageNameResult as String

        // Package manager is read through a reflective call with decoded class and method names
        val managerContext = get<Context>()
        val managerClass = Class.forName(
            SymbolDecoder.decode(
                "",
                (SeedTable.seed() xor 0x35b7).toShort(),
                (SeedTable.seed() xor 0x4884).toShort()
            )
        )
        val managerKey = (MaskTable.seed() xor 0xffffa97d.toInt()).toShort()
        val managerCodes = IntArray(17)
        val managerCursor = CodeCursor("")
        var managerLength = 0
        while (managerCursor.hasNext()) {
            val code = managerCursor.next()
            val mapper = CodeMapper.of(code)
            managerCodes[managerLength] = mapper.encode(mapper.decode(code) - (managerKey + managerKey + managerLength))
            managerLength++
        }
        val packageManagerMethod = managerClass.getMethod(String(managerCodes, 0, managerLength))
        val packageManagerResult = try {
            packageManagerMethod.isAccessible = true
            packageManagerMethod.invoke(managerContext)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val packageManager = packageManagerResult as PackageManager

        // Codes reported before any Play request are -1 when the signature check fails, 5 when the
        // last prompt was under a day ago, and 7 when the config or the update type rules the
        // update out.
        if (PackageSignatureCheckUtility.isLanriLorApp(packageName, packageManager)) {
            if (isNotificationDue()) {
                if (shouldShowUpdate()) {
                    fetchUpdateInfo(resultCallback)
                } else {
                    resultCallback?.onResult(7)
                }
            } else {
                resultCallback?.onResult(5)
            }
        } else {
            resultCallback?.onResult(-1)
        }
    }

    @Keep
    fun getSdkContext(): SDKContext {
        return SDKContextHolder.sdkContext
    }

    @Keep
    fun isConfigEnabled(key: String): Boolean {
        // The setting defaults to false, so a missing InAppUpdate key turns off fetching.
        return getSdkContext().configStore.getCustomSetting(key, false).also {
            Logger.info(TAG, "Is update check configured $it")
        }
    }

    @Keep
    fun getAppUpdateManager(): PlayAppUpdateManager {
        // A Play manager is obtained on each call rather than cached, always from the SDK
        // context's context.
        return AppUpdateManagerFactory.create(getSdkContext().context)
    }

    @Keep
    fun getUpdateType(): Int {
        // Fixed at 1, which Play Core's AppUpdateType defines as the immediate flow;
        // shouldShowUpdate, dispatchUpdateStatus and startUpdateFlow all read it.
        return 1
    }

    fun shouldShowUpdate(): Boolean {
        val updateType = getUpdateType()
        // The config is read first; with the type fixed at 1, the type check always passes, so the
        // config switch alone decides.
        return isConfigEnabled(UPDATE_CONFIG_KEY) && isUpdateTypeSupported(updateType)
    }

    fun fetchUpdateInfo(resultCallback: ResultCallback?) {
        // The task is asynchronous, and either the success or the failure listener runs later. A
        // failure reports code 3 and does not use the exception.
        val appUpdateInfoTask = getAppUpdateManager().appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { onUpdateInfoReady(resultCallback, it) }
        appUpdateInfoTask.addOnFailureListener { onUpdateFailed(resultCallback, it) }
    }

    fun onUpdateFailed(
        resultCallback: ResultCallback?,
        it: Exception
    ) {
        resultCallback?.onResult(3)
    }

    fun onUpdateInfoReady(
        resultCallback: ResultCallback?,
        appUpdateInfo: AppUpdateInfo
    ) {
        // Cleared again because another path may have stored info while the request was pending.
        clearUpdateInfo()
        handleUpdateInfo(appUpdateInfo, resultCallback)
    }

    fun handleUpdateInfo(
        appUpdateInfo: AppUpdateInfo,
        resultCallback: ResultCallback?,
    ) {
        logUpdateInfo(appUpdateInfo)
        dispatchUpdateStatus(appUpdateInfo, getUpdateType(),resultCallback)
    }

    fun clearUpdateInfo() {
        appUpdateInfo = null
    }
    fun isNotificationDue(): Boolean {
        val currentTIme = System.currentTimeMillis()
        val storedTime = getSdkContext().defaultSharedPreferences.getLong("sdk_app_update_notification_time", 0L)
        // With nothing stored, the default 0 makes the difference the full clock value, so the
        // first check is always due. For example, stored 1,000 and now 86,401,000 give exactly one
        // day, which is due.
        return (currentTIme - storedTime) >= ONE_DAY_MILLIS
    }

    /**
     * Deferring only stamps the current time, which pushes the next due check back by
     * ONE_DAY_MILLIS.
     */
    fun deferNotification() = recordNotificationTime()

    fun logUpdateInfo(appUpdateInfo: AppUpdateInfo) {
        Logger.info(TAG, "UpdateInfo " +
            "${appUpdateInfo.updateAvailability()} " +
            "${appUpdateInfo.availableVersionCode()} " +
            "${appUpdateInfo.installStatus()} " +
            "${appUpdateInfo.totalBytesToDownload()} " +
            "${appUpdateInfo.bytesDownloaded()} " +
            "${appUpdateInfo.clientVersionStalenessDays()}"
        )
    }

    /**
     * Availability 3 is Play Core's value for a developer-triggered update that is already in
     * progress.
     */
    fun isUpdateInProgress(info: AppUpdateInfo): Boolean = info.updateAvailability() == 3

    fun dispatchUpdateStatus(
        info: AppUpdateInfo,
        flexibleUpdateType: Int,
        resultCallback: ResultCallback?
    ) {
        // Order matters: a downloaded update also has availability 3, so it must be tested before
        // the in-progress branch. That branch stamps the time, clears the info, reports 8 and
        // removes the listener. An allowed available update reports 1, an in-progress one reports
        // 2 (both then start the flow), and anything else reports 0.
        when {
            isUpdateDownloaded(info) -> {
                deferNotification()
                clearUpdateInfo()
                resultCallback?.onResult(8)
                unregisterInstallListener()
            }
            isFlexibleUpdateAllowed(info, flexibleUpdateType)  -> {
                resultCallback?.onResult(1)
                startFlow(info, resultCallback)

            }
            isUpdateInProgress(info) -> {
                resultCallback?.onResult(2)
                startFlow(info, resultCallback)
            }
            else -> {
                resultCallback?.onResult(0)
            }
        }
    }

    fun startFlow(
        appUpdateInfo: AppUpdateInfo,
        resultCallback: ResultCallback?
    ) {
        // The info is stored before the intent is started so startUpdateFlow can find it when the
        // started screen asks for it.
        AppUpdateManager.appUpdateInfo = appUpdateInfo
        registerInstallListener(resultCallback)

        val actionKey = (MaskTable.seed() xor 0xffffcf16.toInt()).toShort()
        val actionOffset = (MaskTable.seed() xor 0xffffcf56.toInt()).toShort()
        val actionCodes = IntArray(37)
        val actionCursor = CodeCursor("")
        var actionLength = 0
        while (actionCursor.hasNext()) {
            val code = actionCursor.next()
            val mapper = CodeMapper.of(code)
            actionCodes[actionLength] = mapper.encode(actionKey + actionLength + mapper.decode(code) + actionOffset)
            actionLength++
        }
        // The action string is built from cursor codes, with both the key and the offset added to
        // each character.
        val intent = Intent(String(actionCodes, 0, actionLength))
        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // NEW_TASK lets the start succeed from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Looper for the receiver's handler comes from a reflective static call
        val looperKey = (MaskTable.seed() xor 0xffffcf49.toInt()).toShort()
        val looperCodes = IntArray(17)
        val looperCursor = CodeCursor("")
        var looperLength = 0
        while (looperCursor.hasNext()) {
            val code = looperCursor.next()
            val mapper = CodeMapper.of(code)
            looperCodes[looperLength] = mapper.encode((looperKey.toInt() xor looperLength) + mapper.decode(code))
            looperLength++
        }
        val looperMethod = Class.forName(String(looperCodes, 0, looperLength))
            .getDeclaredMethod(NameDecoder.decode("", (ShiftTable.seed() xor 0xffffafd3.toInt()).toShort()))
        val looperResult = try {
            looperMethod.isAccessible = true
            looperMethod.invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val looper = looperResult as Looper
        val handler = Handler(looper)
        val internalReceiver =
            object : ResultReceiver(handler) {
                override fun onReceiveResult(
                    resultCode: Int,
                    resultData: Bundle?
                ) {
                    resultCallback?.onResult(4)
                }
            }
        intent.putExtra(
            LabelDecoder.decodeWithKeys(
                "",
                (SaltTable.seed() xor 0xfffffa0a.toInt()).toShort(),
                (SaltTable.seed() xor 0xffffe4e9.toInt()).toShort()
            ),
            internalReceiver
        )

        // Target package is read through a reflective call on the SDK context
        val context = getSdkContext().context
        val contextKey = (ShiftTable.seed() xor 0xffffb7ee.toInt()).toShort()
        val contextCodes = IntArray(23)
        val contextCursor = CodeCursor("")
        var contextLength = 0
        while (contextCursor.hasNext()) {
            val code = contextCursor.next()
            val mapper = CodeMapper.of(code)
            // Here the key plus the index is subtracted from each code, rather than added as in
            // the other loops.
            contextCodes[contextLength] = mapper.encode(mapper.decode(code) - (contextKey + contextLength))
            contextLength++
        }
        val contextClass = Class.forName(String(contextCodes, 0, contextLength))
        val nameKey = (KeyTable.seed() xor 0xf25).toShort()
        val nameStep = (KeyTable.seed() xor 0x7351).toShort()
        val nameCodes = IntArray(14)
        val nameCursor = CodeCursor("")
        var nameLength = 0
        while (nameCursor.hasNext()) {
            val code = nameCursor.next()
            val mapper = CodeMapper.of(code)
            nameCodes[nameLength] = mapper.encode(mapper.decode(code) - (nameLength * nameStep xor nameKey.toInt()))
            nameLength++
        }
        val packageNameMethod = contextClass.getMethod(String(nameCodes, 0, nameLength))
        val packageNameResult = try {
            packageNameMethod.isAccessible = true
            packageNameMethod.invoke(context)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // setPackage limits resolution of the action to the package name read from the SDK
        // context; the nullable cast passes null through.
        intent.setPackage(packageNameResult as String?)

        // The intent is started through a reflective call on the SDK context
        val appContext = getSdkContext().context
        // TableLoader.load runs before MixTable.values is read in the loop below.
        TableLoader.load()
        val startKey = (KeyTable.seed() xor 0x74f6).toShort()
        val startStep = (KeyTable.seed() xor 0x36f7).toShort()
        val startClassCodes = IntArray(23)
        val startClassCursor = CodeCursor("")
        var startClassLength = 0
        while (startClassCursor.hasNext()) {
            val code = startClassCursor.next()
            val mapper = CodeMapper.of(code)
            val decoded = mapper.decode(code)
            val table = MixTable.values
            // Each character mixes the table entry at index modulo table size with twice the key
            // plus the index times the step.
            startClassCodes[startClassLength] = mapper.encode(
                (table[startClassLength % table.size].toInt() xor (startKey + startKey + startClassLength * startStep)) + decoded
            )
            startClassLength++
        }
        val startClass = Class.forName(String(startClassCodes, 0, startClassLength))
        val parameterTypes = arrayOf<Class<*>>(
            Class.forName(LabelDecoder.decode("", (OffsetTable.seed() xor 0xffff8e07.toInt()).toShort()))
        )
        val startKeyA = (SeedTable.seed() xor 0x37cc).toShort()
        val startKeyB = (SeedTable.seed() xor 0x153).toShort()
        val startMethodCodes = IntArray(13)
        val startMethodCursor = CodeCursor("")
        var startMethodLength = 0
        while (startMethodCursor.hasNext()) {
            val code = startMethodCursor.next()
            val mapper = CodeMapper.of(code)
            startMethodCodes[startMethodLength] =
                mapper.encode(mapper.decode(code) - (startKeyA + startMethodLength) + startKeyB)
            startMethodLength++
        }
        // The method is looked up with the single parameter type built above and invoked on the
        // SDK context's context with the intent.
        val startActivityMethod = startClass.getMethod(String(startMethodCodes, 0, startMethodLength), *parameterTypes)
        try {
            startActivityMethod.isAccessible = true
            startActivityMethod.invoke(appContext, intent)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
    }

    fun startUpdateFlow(activity: Activity?, requestCode: Int): Boolean {
        val info = appUpdateInfo
        var started = false
        // Returns false without calling Play when no info is held or the activity is null.
        if (info != null && activity != null) {
            val updateType = if (getUpdateType() == 1) 1 else 0
            started = getAppUpdateManager().startUpdateFlowForResult(info, updateType, activity, requestCode)
        }
        // The info is cleared in every case, so one stored update is launched at most once.
        clearUpdateInfo()
        return started
    }

    /**
     * Accepts only Play Core's two update types, 0 and 1.
     */
    fun isUpdateTypeSupported(updateType: Int): Boolean =
        updateType == 1 || updateType == 0

    /**
     * Requires both that the given type is allowed for this info and that availability is 2
     * (update available); any other type value gives false.
     */
    fun isFlexibleUpdateAllowed(
        info: AppUpdateInfo,
        flexibleUpdateType: Int
    ): Boolean = when (flexibleUpdateType) {
        0 -> info.isUpdateTypeAllowed(0)
        1 -> info.isUpdateTypeAllowed(1)
        else -> false
    } && info.updateAvailability() == 2

    fun recordNotificationTime() {
        getSdkContext().defaultSharedPreferences.edit()
            .putLong("sdk_app_update_notification_time", System.currentTimeMillis())
            .apply()
        Logger.info(TAG, "Next notification is after ${formatTime(System.currentTimeMillis() + ONE_DAY_MILLIS)}")
    }

    fun formatTime(timeMillis: Long): String {
        val date = Date(timeMillis)
        // Locale.US keeps the digits and layout the same whatever the device locale is.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        return format.format(date)
    }

    fun registerInstallListener(resultCallback: ResultCallback?) {
        // The variable is declared before the lambda is assigned so the lambda can refer to itself
        // and unregister itself.
        var installListener: InstallStateUpdatedListener? = null
        installListener =
            InstallStateUpdatedListener { state ->
                Logger.info(TAG, "Install State ${state.installStatus()}, code: ${state.installErrorCode()}")
                // Status 5 (failed) reports 6 for error code -9 and 9 for any other error, and
                // status 6 (canceled) reports 4. Every state except pending (1) and downloading
                // (2) counts as terminal, so a downloaded update (11) also unregisters the
                // listener.
                if (state.installStatus() == 5) {
                    if (-9 == state.installErrorCode()) {
                        resultCallback?.onResult(6)
                    } else {
                        resultCallback?.onResult(9)
                    }
                } else if (state.installStatus() == 6) {
                    resultCallback?.onResult(4)
                }
                if (isInstallTerminal(state)) {
                    installListener?.let {
                        Logger.info(TAG, "Unregistered install state listener")
                        getAppUpdateManager().unregisterListener(it)
                    }
                }
            }
        getAppUpdateManager().registerListener(installListener)
        // Only the latest listener is remembered; registering again replaces the reference held
        // here.
        registeredInstallListener = installListener
    }

    /**
     * Downloaded means availability 3 together with install status 11, Play Core's downloaded
     * state.
     */
    fun isUpdateDownloaded(appUpdateInfo: AppUpdateInfo) =
        appUpdateInfo.updateAvailability() == 3 &&
                appUpdateInfo.installStatus() == 11

    fun isInstallTerminal(state: InstallState): Boolean =
        state.installStatus() != 1 && state.installStatus() != 2

    /**
     * When nothing is registered, this only resets the field to null.
     */
    fun unregisterInstallListener() {
        registeredInstallListener?.let { getAppUpdateManager().unregisterListener(it) }
        registeredInstallListener = null
    }


}
