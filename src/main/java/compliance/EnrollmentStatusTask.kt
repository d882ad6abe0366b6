/*
 * Turns the device's enrollment state on the server into a compliance result. evaluate runs only
 * when a saved device UID, a server URL from the injected SDKDataModel and a network connection
 * are all present; otherwise it returns noOp. It then fetches both the MDM status and the app
 * status, reports any disagreement between them, and records the MDM enrollment status. An
 * UnEnrolled or DeviceNotFound state leads to a WIPE result. Every other state goes to
 * applyAppStatus, which chooses WIPE_APP_DATA, BLOCK or no action from the app status and from a
 * value read off the task context. Each non-compliant result passes through
 * buildNonCompliantResult, which reports it before building it.
 */
package compliance

import android.content.Context
import android.text.TextUtils
import app.ComponentMarker
import app.compliance.ComplianceTask
import app.device.DeviceCapabilities
import app.loader.IntCodec2
import app.loader.LazyState
import app.loader.MersenneRandom
import app.loader.Random2
import app.loader.RandomSource
import app.loader.RuntimeSeeds
import app.loader.SecureRandomSource2
import app.loader.SharedUtils
import app.loader.StringCursor2
import app.loader.StringDecoder3
import app.network.ResourceIds
import app.util2.ErrorReporter2
import app.util2.Logger2
import app.util2.NetworkUtils
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.core.compliance.ComplianceAction
import com.lanrilor.core.compliance.ComplianceStatus.NON_COMPLIANT
import com.lanrilor.core.compliance.ComplianceTaskResult
import com.lanrilor.login.OperationalDataInitializer
import com.lanrilor.net.AppStatus
import com.lanrilor.net.AppStatusInfo
import com.lanrilor.net.AppStatusReporter
import com.lanrilor.net.EnrollmentStatus
import com.lanrilor.net.MDMStatusV1Message
import com.lanrilor.net.OpAppStatusData
import com.lanrilor.sdk.configuration.AppStatusHelper
import com.lanrilor.sdk.configuration.EnrollmentStatusUtil
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager
import com.lanrilor.sdk.shareddevice.ClearReasonCode
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.storage.PreferenceErrorListener.PreferenceErrorCode
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.lang.reflect.InvocationTargetException

@ComponentMarker
open class EnrollmentStatusTask : ComplianceTask(), KoinComponent {

    companion object {
        const val logTag = "EnrollmentStatusTsk"
    }

    override fun evaluate(): ComplianceTaskResult {
        // The three checks short-circuit in order, so no request is made when the UID or URL is
        // missing or the device is offline.
        return if (!TextUtils.isEmpty(LanriLorDevice.getSavedDeviceUid(context))
            && !TextUtils.isEmpty(serverUrl)
            && NetworkUtils.isNetworkConnected(context)
        ) {
            // Two separate requests are made. The MDM response decides whether to wipe, and the
            // app status response later drives applyAppStatus.
            val response = EnrollmentStatusUtil.fetchMdmStatus("", serverUrl, context)
            val statusResponse = AppStatusHelper.fetchAppStatus()
            // Safe calls make both sides null when both responses are null, so no mismatch is
            // reported then. If only one response is null, the names differ and a mismatch is
            // reported.
            if (response?.enrollmentStatus?.name != statusResponse?.deviceEnrollmentStatus?.name) {
                val message =
                    "Different Response DeviceStatus Response: $response and AppStatusResponse: $statusResponse Server url: $serverUrl"
                Logger2.info(logTag, message)
                // A mismatch is only reported. Evaluation goes on, using the MDM response to
                // decide the outcome.
                ErrorReporter2.reportAll(
                    context, PreferenceErrorCode.APP_STATUS_ENDPOINT,
                    message
                )
            }

            // The MDM status is recorded before branching, so it is stored whichever result
            // follows.
            OperationalDataInitializer.updateEnrollmentStatus(response!!.enrollmentStatus)
            when (response.enrollmentStatus) {
                MDMStatusV1Message.Response.EnrollmentStatus.UnEnrolled,
                MDMStatusV1Message.Response.EnrollmentStatus.DeviceNotFound -> {
                    Logger2.info(
                        logTag,
                        "Enrollment state: ${response.enrollmentStatus}for url: $serverUrl"
                    )
                    // The WIPE result also carries the APP_NOT_SUPPORTED clear reason, because
                    // buildNonCompliantResult always attaches that code.
                    buildNonCompliantResult(
                        ComplianceAction.WIPE, "Enrollment state: " +
                                "${response.enrollmentStatus}. Server url: $serverUrl"
                    )
                }

                else -> applyAppStatus(statusResponse)
            }
        } else {
            noOp()
        }
    }

    /**
     * Reports the message under the APP_STATUS_ENDPOINT code, then wraps it in a NON_COMPLIANT
     * result with the given action. Both the enrollment wipe and the app-status outcomes use this
     * path.
     */
    fun buildNonCompliantResult(
        action: ComplianceAction,
        statusMessage: String?
    ): ComplianceTaskResult {
        ErrorReporter2.report(
            context, PreferenceErrorCode.APP_STATUS_ENDPOINT,
            statusMessage
        )
        return ComplianceTaskResult(
            NON_COMPLIANT, statusMessage, taskName, action,
            ClearReasonCode.APP_NOT_SUPPORTED
        )
    }

    /**
     * action starts as UNKNOWN, and only the first two branches below change it. UNKNOWN therefore
     * means "no action", and the method returns noOp in that case.
     */
    open fun applyAppStatus(statusInfo: AppStatusInfo?): ComplianceTaskResult {
        var statusMessage: String? = null
        var action: ComplianceAction = ComplianceAction.UNKNOWN
        val taskContext = context
        // Resolves a no-argument method from encoded names and calls it on the task context
        val contextClass = Class.forName(
            StringDecoder3.decode("", (RuntimeSeeds.seed() xor 0xffffd2e5.toInt()).toShort())
        )
        // Each code point from the cursor is decoded, lowered by three times the key plus its
        // position, and re-encoded into methodName. methodLength counts the filled slots, and the
        // String built below uses only that many.
        val methodKey = (LazyState.seed() xor 0x41df).toShort()
        val methodName = IntArray(21)
        val methodCursor = StringCursor2("")
        var methodLength = 0
        while (methodCursor.hasNext()) {
            val codePoint = methodCursor.next()
            val codec = IntCodec2.of(codePoint)
            methodName[methodLength] =
                codec.encode(codec.decode(codePoint) - (methodKey + methodKey + methodKey + methodLength))
            methodLength++
        }
        // getMethod finds only public methods that take no parameters, including inherited ones.
        val contextMethod = contextClass.getMethod(String(methodName, 0, methodLength))
        val invoked = try {
            contextMethod.isAccessible = true
            contextMethod.invoke(taskContext)
        } catch (e: InvocationTargetException) {
            // The reflective wrapper is removed so that the called method's own exception reaches
            // the caller.
            throw e.cause!!
        }
        val resolvedContext = invoked as Context?

        val sdkUiConfig = (resolvedContext as? AwSdkContextManager.SdkUiConfig)
        // appNagFrequency stays -1 unless the resolved context is an SdkUiConfig, in which case
        // its defaultIndex is used. Only the value 1 enables the WIPE_APP_DATA branch, and the
        // value is also passed to AppStatusReporter.
        var appNagFrequency = -1
        if (sdkUiConfig != null) appNagFrequency = sdkUiConfig.defaultIndex

        // With a null statusInfo, nothing is reported, action stays UNKNOWN and the method returns
        // noOp.
        statusInfo?.let {
            // The primitive int class is needed so that getMethod matches a parameter of type int
            // rather than Integer.
            val intType = Int::class.javaPrimitiveType
            // The first matching branch wins. Because && binds tighter than ||, the first branch
            // needs appNagFrequency == 1 together with either AppNotSupported or both Unknown and
            // DeviceNotFound. For example, frequency 1 with Unknown and DeviceNotFound gives
            // WIPE_APP_DATA, while frequency -1 with the same status falls through to the next
            // checks.
            statusMessage = when {
                (appNagFrequency == 1 && (statusInfo.appStatus == AppStatus.AppNotSupported || statusInfo.appStatus == AppStatus.Unknown && statusInfo.deviceEnrollmentStatus == EnrollmentStatus.DeviceNotFound)) -> {
                    action = ComplianceAction.WIPE_APP_DATA
                    // Resolves a string getter from encoded names and calls it with a resource id
                    val targetClass = Class.forName(
                        SharedUtils.decodeString(
                            "",
                            (MersenneRandom.seed() xor 0x464a).toShort(),
                            (MersenneRandom.seed() xor 0x18a4).toShort()
                        )
                    )
                    // Both keys and the character's position are added to each decoded code point
                    // when the getter name is built.
                    val firstKey = (Random2.seed() xor 0xffffc84a.toInt()).toShort()
                    val secondKey = (Random2.seed() xor 0xffffad82.toInt()).toShort()
                    val getterName = IntArray(9)
                    val getterCursor = StringCursor2("")
                    var getterLength = 0
                    while (getterCursor.hasNext()) {
                        val codePoint = getterCursor.next()
                        val codec = IntCodec2.of(codePoint)
                        getterName[getterLength] =
                            codec.encode(firstKey + getterLength + codec.decode(codePoint) + secondKey)
                        getterLength++
                    }
                    // The getter takes a single int. It is called on the task context with a
                    // resource id, and its String? result becomes statusMessage.
                    val getter = targetClass.getMethod(String(getterName, 0, getterLength), intType)
                    try {
                        getter.isAccessible = true
                        getter.invoke(context, ResourceIds.Ids.appNotSupported) as String?
                    } catch (e: InvocationTargetException) {
                        throw e.cause!!
                    }
                }

                // BLOCK applies when DeviceCapabilities reports support and the app status says
                // the app is not managed.
                DeviceCapabilities.isSupported() && !statusInfo.isManaged -> {
                    action = ComplianceAction.BLOCK
                    // Resolves a string getter from encoded names and calls it with a resource id
                    val classKey = (Random2.seed() xor 0xffffc02d.toInt()).toShort()
                    val className = IntArray(23)
                    val classCursor = StringCursor2("")
                    var classLength = 0
                    while (classCursor.hasNext()) {
                        val codePoint = classCursor.next()
                        val codec = IntCodec2.of(codePoint)
                        // Each class-name character is the decoded code point plus the key XORed
                        // with its position.
                        className[classLength] = codec.encode((classKey.toInt() xor classLength) + codec.decode(codePoint))
                        classLength++
                    }
                    val targetClass = Class.forName(String(className, 0, classLength))
                    val nameKey = (SecureRandomSource2.seed() xor 0xffff9559.toInt()).toShort()
                    val getterName = IntArray(9)
                    val getterCursor = StringCursor2("")
                    var getterLength = 0
                    while (getterCursor.hasNext()) {
                        val codePoint = getterCursor.next()
                        val codec = IntCodec2.of(codePoint)
                        // Each getter-name character is the decoded code point minus the key XORed
                        // with its position.
                        getterName[getterLength] = codec.encode(codec.decode(codePoint) - (nameKey.toInt() xor getterLength))
                        getterLength++
                    }
                    val getter = targetClass.getMethod(String(getterName, 0, getterLength), intType)
                    try {
                        getter.isAccessible = true
                        getter.invoke(context, ResourceIds.Ids.emmNotEnabled) as String?
                    } catch (e: InvocationTargetException) {
                        throw e.cause!!
                    }
                }

                else -> {
                    // The fallback branch builds a message and a tag the same way and logs them as
                    // a warning. It yields a null statusMessage and leaves action at UNKNOWN.
                    val messageFirstKey = (RandomSource.seed() xor 0xffffaebf.toInt()).toShort()
                    val messageSecondKey = (RandomSource.seed() xor 0xffffb7f0.toInt()).toShort()
                    val messageChars = IntArray(17)
                    val messageCursor = StringCursor2("")
                    var messageLength = 0
                    while (messageCursor.hasNext()) {
                        val codePoint = messageCursor.next()
                        val codec = IntCodec2.of(codePoint)
                        messageChars[messageLength] =
                            codec.encode((messageLength * messageSecondKey xor messageFirstKey.toInt()) + codec.decode(codePoint))
                        messageLength++
                    }
                    val message = String(messageChars, 0, messageLength)
                    val tagKey = (Random2.seed() xor 0xffffcadf.toInt()).toShort()
                    val tagChars = IntArray(19)
                    val tagCursor = StringCursor2("")
                    var tagLength = 0
                    while (tagCursor.hasNext()) {
                        val codePoint = tagCursor.next()
                        val codec = IntCodec2.of(codePoint)
                        tagChars[tagLength] = codec.encode(codec.decode(codePoint) - (tagKey + tagLength))
                        tagLength++
                    }
                    Logger2.warn(String(tagChars, 0, tagLength), message)
                    null
                }
            }
            // The app status is reported for every non-null statusInfo, whichever branch was
            // taken, together with the current appNagFrequency.
            AppStatusReporter.instance.reportAppStatus(OpAppStatusData(appNagFrequency, statusInfo.appStatus))
        }

        return if (action != ComplianceAction.UNKNOWN) {
            buildNonCompliantResult(action, statusMessage)
        } else {
            noOp()
        }
    }

    override val taskName: String
        get() = "EnrollmentStatusTsk"

    /**
     * The URL is looked up in Koin on every access, so evaluate may read it several times during
     * one run.
     */
    val serverUrl: String?
        get() = get<SDKDataModel>()?.serverUrl
}
