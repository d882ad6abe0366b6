/*
 * Drives an SDK enrollment hand-off. configure copies a LoginFlowConfig into the Koin-provided
 * SDKDataModel and builds pendingIntent from the splash intent. startEnrollment attaches
 * resultReceiver to that intent and launches it, and onResult then reacts to the codes the
 * receiver reports. Both configure and startEnrollment run isSignatureValid first, which resolves
 * class and method names at runtime through reflection to fetch a string and a PackageManager from
 * the application, then hands both to PackageSignatureCheckUtility. configure must run before
 * startEnrollment, because startEnrollment launches nothing while pendingIntent is null, and
 * resetEnrollment undoes the intent and listener wiring.
 */
package com.lanrilor.login

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import annotation2.Keep2
import app.ComponentMarker
import app.loader.CharShifter
import app.loader.CodePointCursor
import app.loader.KeyTable
import app.loader.PairKeyDecoder
import app.loader.RuntimeHook
import app.loader.SeedMask
import app.loader.SeedOffset
import app.loader.SeedRegister
import app.loader.SeedShift
import app.loader.SingleKeyDecoder
import app.util2.Logger2 as Logger
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.signaturevalidation.PackageSignatureCheckUtility
import java.lang.reflect.InvocationTargetException
import kotlin.jvm.JvmStatic
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.java.KoinJavaComponent

/**
 * resultReceiver, config and pendingIntent are per-instance state, so the instance that was
 * configured must be the one that starts enrollment and receives its results.
 */
@ComponentMarker
open class SDKEnrollment : EnrollmentResultReceiver.ResultListener, KoinComponent {
    /**
     * Resolved from Koin when the instance is built. config below reads it in its initializer, and
     * Kotlin runs property initializers top to bottom, so this declaration must stay above config.
     */
    open val application: Application = get()

    open val tag: String = "SDKEnrollment"

    /**
     * Looked up from Koin on every access rather than cached, so each dataModel.apply block works
     * on whatever instance Koin returns at that moment.
     */
    open val dataModel: SDKDataModel @Keep2 get() = KoinJavaComponent.get(SDKDataModel::class.java)

    /**
     * Null until configure passes the signature check, and null again after resetEnrollment.
     */
    open var pendingIntent: Intent? = null
    /**
     * Starts as a default built from application and is replaced only by configure after a passing
     * signature check. startEnrollment reads appContext from it to choose the launch path.
     */
    private var config: LoginFlowConfig = LoginFlowConfig.Builder(application).build()

    /**
     * Bound to a Handler on the constructing thread's Looper. On a thread without a Looper, the
     * receiver is given null instead.
     */
    open val resultReceiver: EnrollmentResultReceiver = EnrollmentResultReceiver(Looper.myLooper()?.let { Handler(it) })

    /**
     * Runs when the receiver reports ENROLLMENT_REQUEST_CODE. It resets the data model fields one
     * after another but, unlike resetEnrollment, leaves pendingIntent and the listener in place.
     */
    private fun clearEnrollmentData() {
        dataModel.apply {
            handleIntent(null)
            clearCredentials()
            setCertificate("")
            setAppVersion("")
            resetState()
            isDeviceCompliant()
            setKioskMode(false)
        }

        Logger.info(tag, "SDKEnrollment cleared the enrollment data")
    }

    @Keep2
    final override fun onResult(resultCode: Int, data: android.os.Bundle?) {
        when (resultCode) {
            ENROLLMENT_REQUEST_CODE -> clearEnrollmentData()

            RESET_REQUEST_CODE -> resetEnrollment()
        }
    }

    /**
     * Returns this in both branches so calls can chain. When the signature check fails, nothing is
     * stored: config, pendingIntent and the data model keep their previous values.
     */
    open fun configure(config: LoginFlowConfig): SDKEnrollment {
        if (isSignatureValid()) {
            this.config = config
            dataModel.apply {
                // A fresh copy of the splash intent with an empty Bundle under BUNDLE_KEY.
                // attachReceiver later puts the receiver into that bundle, so the bundle has to
                // exist before startEnrollment.
                pendingIntent = Intent(config.splashIntent)
                pendingIntent?.putExtra(BUNDLE_KEY, Bundle())
                handleIntent(config.launchIntent)
                setAccountUsername(config.accountName)
                setSsoToken(config.serverUrl)
                setLoginActivity(config.startActivity)
                // The server source is set only when an account name is given, while
                // setAccountUsername above is called even with null.
                config.accountName?.let { setServerSource(SDKDataModel.ServerSource.ENROLLMENT_CONFIG) }
            }
            Logger.info(tag, "SDK Enrollment Config applied")
        } else {
            Logger.error(tag, "SDK Enrollment Config API only allowed for Examplesoft Apps")
        }
        return this
    }

    @Keep2
    open fun isSignatureValid(): Boolean {
        // Every name is built the same way. Each code point from the cursor is shifted by an
        // amount mixing seeds with its index and stored in a fixed-size IntArray, and the String
        // is taken from the first classLength entries.
        val classSeed = (SeedRegister.seed() xor 0xffffadfa.toInt()).toShort()
        val classOffset = (SeedRegister.seed() xor 0xffff92aa.toInt()).toShort()
        val classCodes = IntArray(23)
        val classCursor = CodePointCursor("")
        var classLength = 0
        while (classCursor.hasNext()) {
            val codePoint = classCursor.next()
            val shifter = CharShifter.forCodePoint(codePoint)
            // The shift depends on position: the nth code point moves by classOffset minus
            // (classSeed + n), so equal input characters at different positions give different
            // output.
            classCodes[classLength] =
                shifter.decode(shifter.encode(codePoint) - (classSeed + classLength) + classOffset)
            classLength++
        }
        val targetClass = Class.forName(String(classCodes, 0, classLength))
        val methodSeed = (SeedMask.seed() xor 0x21e3).toShort()
        val methodCodes = IntArray(14)
        val methodCursor = CodePointCursor("")
        var methodLength = 0
        while (methodCursor.hasNext()) {
            val codePoint = methodCursor.next()
            val shifter = CharShifter.forCodePoint(codePoint)
            methodCodes[methodLength] =
                shifter.decode(methodSeed + methodSeed + methodSeed + methodLength + shifter.encode(codePoint))
            methodLength++
        }
        val getter = targetClass.getMethod(String(methodCodes, 0, methodLength))
        // Reflection wraps anything the getter throws in InvocationTargetException. Rethrowing the
        // cause surfaces the original exception, and the cast below throws ClassCastException if
        // the result is not a String.
        val result = try {
            getter.isAccessible = true
            getter.invoke(application)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val appValue = result as String

        val providerClass = Class.forName(
            SingleKeyDecoder.decode("", (SeedOffset.seed() xor 0xffffd1e4.toInt()).toShort())
        )
        val managerSeed = (SeedRegister.seed() xor 0xffffde91.toInt()).toShort()
        val managerOffset = (SeedRegister.seed() xor 0xffffeb8a.toInt()).toShort()
        val managerCodes = IntArray(17)
        val managerCursor = CodePointCursor("")
        var managerLength = 0
        while (managerCursor.hasNext()) {
            val codePoint = managerCursor.next()
            val shifter = CharShifter.forCodePoint(codePoint)
            managerCodes[managerLength] =
                shifter.decode(managerSeed + managerLength + shifter.encode(codePoint) - managerOffset)
            managerLength++
        }
        // Same reflective pattern as above, this time producing the PackageManager the utility
        // needs.
        val managerGetter = providerClass.getMethod(String(managerCodes, 0, managerLength))
        val managerResult = try {
            managerGetter.isAccessible = true
            managerGetter.invoke(application)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val packageManager = managerResult as PackageManager
        return PackageSignatureCheckUtility.isLanriLorApp(appValue, packageManager)
    }

    @Keep2
    open fun attachReceiver(intent: Intent) {
        // If the intent has no bundle under BUNDLE_KEY, the receiver is not attached, but the
        // listener is still set on the next line.
        intent.getBundleExtra(BUNDLE_KEY)?.putParcelable(RECEIVER_KEY, resultReceiver)
        resultReceiver.setListener(this)
    }

    open fun startEnrollment() {
        // The listener is cleared first, so a failed check or a null pendingIntent leaves the
        // receiver with no listener; only the launch path sets it again through attachReceiver.
        resultReceiver.clearListener()
        if (isSignatureValid()) {
            pendingIntent?.let { intent ->
                attachReceiver(intent)

                // An Activity context launches with startActivityForResult under
                // ENROLLMENT_REQUEST_CODE. Any other context takes the else branch, which flags a
                // new task and invokes a one-argument method found by reflection on a
                // runtime-resolved class.
                if (config.appContext is Activity) {
                    val activity = config.appContext as Activity
                    val logTag = tag
                    val messageSeed = (SeedRegister.seed() xor 0xffffa29e.toInt()).toShort()
                    val messageCodes = IntArray(51)
                    val messageCursor = CodePointCursor("")
                    var messageLength = 0
                    while (messageCursor.hasNext()) {
                        val codePoint = messageCursor.next()
                        val shifter = CharShifter.forCodePoint(codePoint)
                        val key = shifter.encode(codePoint)
                        val keys = KeyTable.keys
                        messageCodes[messageLength] =
                            shifter.decode(key - (keys[messageLength % keys.size].toInt() xor (messageSeed + messageLength)))
                        messageLength++
                    }
                    Logger.info(logTag, String(messageCodes, 0, messageLength))
                    RuntimeHook.run()
                    activity.startActivityForResult(intent, ENROLLMENT_REQUEST_CODE)
                } else {
                    Logger.info(
                        tag,
                        PairKeyDecoder.decode(
                            "",
                            (SeedMask.seed() xor 0x2250).toShort(),
                            (SeedMask.seed() xor 0x364f).toShort()
                        )
                    )
                    // A non-Activity context has no task of its own, so the intent is flagged to
                    // start in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val context = config.appContext
                    RuntimeHook.run()
                    val targetClass = Class.forName(
                        KeyTable.decode("", (SeedShift.seed() xor 0xffff9a2b.toInt()).toShort())
                    )
                    val parameterSeed = (SeedRegister.seed() xor 0xffffa176.toInt()).toShort()
                    val parameterCodes = IntArray(22)
                    val parameterCursor = CodePointCursor("")
                    var parameterLength = 0
                    while (parameterCursor.hasNext()) {
                        val codePoint = parameterCursor.next()
                        val shifter = CharShifter.forCodePoint(codePoint)
                        val key = shifter.encode(codePoint)
                        val keys = KeyTable.keys
                        parameterCodes[parameterLength] = shifter.decode(
                            (keys[parameterLength % keys.size].toInt() xor (parameterSeed + parameterSeed + parameterLength)) + key
                        )
                        parameterLength++
                    }
                    val parameterClass = Class.forName(String(parameterCodes, 0, parameterLength))
                    val methodSeed = (SeedRegister.seed() xor 0xffffd28c.toInt()).toShort()
                    val methodCodes = IntArray(13)
                    val methodCursor = CodePointCursor("")
                    var methodLength = 0
                    while (methodCursor.hasNext()) {
                        val codePoint = methodCursor.next()
                        val shifter = CharShifter.forCodePoint(codePoint)
                        methodCodes[methodLength] =
                            shifter.decode(shifter.encode(codePoint) - (methodSeed + methodSeed + methodSeed + methodLength))
                        methodLength++
                    }
                    // The method is looked up with parameterClass as its single parameter type,
                    // then invoked on config.appContext with the intent; failures are unwrapped as
                    // above.
                    val launcher = targetClass.getMethod(String(methodCodes, 0, methodLength), parameterClass)
                    try {
                        launcher.isAccessible = true
                        launcher.invoke(context, intent)
                    } catch (e: InvocationTargetException) {
                        throw e.cause!!
                    }
                }
            }
        } else {
            // On the failure path only an error is logged: nothing is launched, and the listener
            // stays cleared.
            val logTag = tag
            val errorSeed = (SeedRegister.seed() xor 0xffffe274.toInt()).toShort()
            val errorStep = (SeedRegister.seed() xor 0xfffffac6.toInt()).toShort()
            val errorCodes = IntArray(54)
            val errorCursor = CodePointCursor("")
            var errorLength = 0
            while (errorCursor.hasNext()) {
                val codePoint = errorCursor.next()
                val shifter = CharShifter.forCodePoint(codePoint)
                val key = shifter.encode(codePoint)
                val keys = KeyTable.keys
                errorCodes[errorLength] =
                    shifter.decode(key - (keys[errorLength % keys.size].toInt() xor (errorLength * errorStep + errorSeed)))
                errorLength++
            }
            Logger.error(logTag, String(errorCodes, 0, errorLength))
        }
    }

    @Keep2
    open fun resetEnrollment() {
        dataModel.handleIntent(null)
        pendingIntent?.removeExtra(BUNDLE_KEY)
        resultReceiver.clearListener()
        pendingIntent = null
    }

    companion object {
        /**
         * Empty static hooks; calling them has no effect within this class.
         */
        @Keep2
        @JvmStatic
        fun onEnrollmentStarted() {
        }

        @Keep2
        @JvmStatic
        fun onEnrollmentCompleted() {
        }

        @Keep2
        @JvmStatic
        fun onEnrollmentFailed() {
        }

        @Keep2
        @JvmStatic
        fun onEnrollmentCancelled() {
        }

        /**
         * Bundle and extra keys; within this class only BUNDLE_KEY and RECEIVER_KEY are read or
         * written.
         */
        const val STATE_KEY = "SDKEnrollmentState"
        const val BUNDLE_KEY = "SDKEnrollmentBundle"
        const val RECEIVER_KEY = "SDKEnrollmentReceiver"
        const val CODE_KEY = "code"
        const val MESSAGE_KEY = "message"
        const val ENROLLMENT_STATUS_KEY = "SDKEnrollmentStatus"

        /**
         * Codes matched by onResult. ENROLLMENT_REQUEST_CODE also serves as the request code
         * passed to startActivityForResult.
         */
        const val ENROLLMENT_REQUEST_CODE = 1000
        const val RESET_REQUEST_CODE = 1001
    }
}
