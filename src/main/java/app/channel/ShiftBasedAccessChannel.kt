/*
 * Stores and reports shift-based access state for a peer-to-peer channel, which runs on a looper
 * that the companion resolves by reflection before the base class is built. applyData takes a
 * status and a timestamp from an incoming bundle. It lets describeAccessChange compare the new
 * status with the one kept in the SDK's shared preferences, then writes the new values and reports
 * any change. requestData copies the stored status and time into an outgoing bundle.
 * evaluateAccess turns a JSON map of booleans into one access flag, and wipe runs the base
 * handling only for apps that pass a signature trust check.
 */
package app.channel

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.edit
import codec.BiasSource
import codec.CodePointReader
import codec.Glyph
import codec.KeyTable
import codec.MaskSource
import codec.OffsetSource
import codec.PadSource
import codec.PairDecoder
import codec.SaltSource
import codec.SeedSource
import codec.ShiftSource
import codec.ShortDecoder
import codec.StringCipher
import codec.TextCipher
import codec.TextDecoder
import codec.WordDecoder
import codec.XorSource
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.signaturevalidation.PackageSignatureCheckUtility
import com.lanrilor.storage.PreferenceErrorListener
import com.google.gson.Gson
import app.SdkModule
import app.compliance.AWComplianceHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import util.DateUtils
import util.ErrorReporter
import util.Logger
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * This class is responsible for reporting shift based access data.
 */
class ShiftBasedAccessChannel(context: Context) : BaseP2PChannel(context, loadLooper()), KoinComponent {

    /**
     * Members here are shared by all instances; loadLooper must live here because the constructor
     * calls it while building the superclass argument, before any instance state exists.
     */
    companion object {

        /**
         * Returned by both getId and getChannelId, so the two always identify the channel the same
         * way.
         */
        const val CHANNEL_ID: String = "Shift_Based_Access_Channel"

        const val NAME: String = "ShiftBasedAccessChannel"

        const val TAG: String = "ShiftAccessChannel"

        /**
         * One Gson instance is reused by every evaluateAccess call instead of being built for each
         * parse.
         */
        @JvmField
        val gson: Gson = Gson()

        /**
         * Static access to the same id that getId returns, usable without a channel instance.
         */
        @JvmStatic
        fun getChannelId(): String {
            return CHANNEL_ID
        }

        /**
         * Marks a violation intent when access is revoked: a null intent only logs a warning,
         * false adds the restricted extra, and true leaves the intent untouched.
         */
        @JvmStatic
        fun reportAccessChange(accessStatus: Boolean, result: Intent?) {

            if (result == null) {
                Logger.warn(TAG, "Invalid violation intent!")
                return
            }

            if (!accessStatus) {
                Logger.debug(TAG, "Shift based access is revoked, updating violation activity data!")
                result.putExtra("ShiftBasedAccess", "ShiftBasedAccessRestricted")
            } else Logger.debug(TAG, "Shift based access is granted, no action needed!")
        }

        /**
         * Fetches the SDK context's preferences on every call, so all reads and writes in this
         * class go through whatever store SdkModule provides at that moment.
         */
        private fun getPreferences(): SharedPreferences {
            val sdkContext = SdkModule.get(SDKContext::class.java)
            return sdkContext.preferences
        }

        // Resolves the looper for the channel by reflection
        private fun loadLooper(): Looper {
            // Each code point from the reader is shifted down by (index * step) xor seed to form a
            // class name; for example, at index 3 with step 2 and seed 1 the shift is 6 xor 1 = 7,
            // and codes has room for 17 points.
            val seed = (SeedSource.value() xor 0xffffaf72.toInt()).toShort()
            val step = (SeedSource.value() xor 0xffffacd3.toInt()).toShort()
            val codes = IntArray(17)
            val reader = CodePointReader("")
            var length = 0
            while (reader.hasNext()) {
                val codePoint = reader.next()
                val glyph = Glyph.of(codePoint)
                codes[length] = glyph.fromCode(glyph.toCode(codePoint) - (length * step xor seed.toInt()))
                length++
            }
            // The class's declared no-argument method is invoked with a null receiver, so it has
            // to be static, and its return value is cast to Looper.
            val method = Class.forName(String(codes, 0, length)).getDeclaredMethod(
                TextCipher.decode("", (MaskSource.value() xor 0xffffceb1.toInt()).toShort(),
                    (MaskSource.value() xor 0xffffeab3.toInt()).toShort()))
            val looper: Any?
            try {
                // setAccessible lets the call reach a declared method even if it is not public.
                method.isAccessible = true
                looper = method.invoke(null)
            } catch (e: InvocationTargetException) {
                // Unwraps the reflective wrapper so callers see the exception that the invoked
                // method itself threw.
                throw e.cause!!
            }
            return looper as Looper
        }
    }

    override fun getName(): String {
        return NAME
    }

    /**
     * Every response and request pair is accepted, so no filtering happens before applyData.
     */
    public override fun accepts(rspData: Bundle?, rqData: Bundle?): Boolean {
        return true
    }

    override fun getId(): String {
        return CHANNEL_ID
    }

    /**
     * Compares the previously stored status with the incoming one through evaluateAccess and
     * returns null when both flags match, so only a flip produces a message; stored false with
     * incoming true, for example, yields the granted text.
     */
    fun describeAccessChange(event: String?): String? {
        val oldAccess = evaluateAccess(getPreferences().getString("ShiftBasedAccessStatus", ""))
        val newAccess = evaluateAccess(event)
        if (oldAccess == newAccess) {
            Logger.debug(TAG, "No change in shift based access, skipping the reporting!")
            return null
        } else {
            // The time is read from preferences that applyData has not yet overwritten, so it is
            // the earlier stored time, and when none is stored the current date is formatted
            // instead.
            val hanlderTime = getPreferences().getString("ShiftBasedAccessUpdatedTime", DateUtils.formatDate(Date()))
            return if (!newAccess) {
                Logger.debug(TAG, "Shift based access revoked!")
                "Shift based access revoked at $hanlderTime"
            } else {
                Logger.debug(TAG, "Shift based access granted!")
                "Shift based access granted at $hanlderTime"
            }
        }
    }

    /**
     * Returns the map entry for a key fetched from the context; a missing or null entry, or a null
     * or empty map, yields true, so only an explicit false denies access. With key k, {"k":false}
     * gives false and {"other":false} gives true, while text that is not valid JSON makes Gson
     * throw to the caller.
     */
    fun evaluateAccess(event: String?): Boolean {
        val message = StringCipher.decode("", (XorSource.value() xor 0x7c62).toShort()) + event
        val tag = TextDecoder.decode("", (MaskSource.value() xor 0xffffac5a.toInt()).toShort(),
            (MaskSource.value() xor 0xfffff5eb.toInt()).toShort())
        Logger.debug(tag, message)
        // BooleanMapType supplies the generic map type, which Gson cannot get from a plain class
        // literal because of erasure.
        val type: Type = BooleanMapType().type
        val data: Map<String?, Boolean?>? = gson.fromJson(event, type)
        Logger.debug(tag, ShortDecoder.decode("", (ShiftSource.value() xor 0xffff83cc.toInt()).toShort()) + data)
        return if (data != null && !data.isEmpty()) {
            // The class name is rebuilt by adding the salt plus the index to each code point; at
            // index 2 with salt 5, each point moves up by 7.
            val classSalt = (SaltSource.value() xor 0xffffd806.toInt()).toShort()
            val classCodes = IntArray(23)
            val classReader = CodePointReader("")
            var classLength = 0
            while (classReader.hasNext()) {
                val codePoint = classReader.next()
                val glyph = Glyph.of(codePoint)
                classCodes[classLength] = glyph.fromCode(classSalt + classLength + glyph.toCode(codePoint))
                classLength++
            }
            // The public no-argument method found on that class is called on the channel's
            // context, and its result is used as the map key.
            val lookupMethod = Class.forName(String(classCodes, 0, classLength)).getMethod(
                PairDecoder.decode("", (PadSource.value() xor 0xffffb937.toInt()).toShort(),
                    (PadSource.value() xor 0xfffff87b.toInt()).toShort()))
            val lookupKey: Any?
            try {
                lookupMethod.isAccessible = true
                lookupKey = lookupMethod.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // A null key, or one absent from the map, gives null here.
            val accessValue = data[lookupKey as String?]
            // Each code point has subtracted from it a table entry, chosen by index modulo table
            // size, xor the key plus the index, so the table wraps once the index passes its
            // length.
            val messageKey = (XorSource.value() xor 0x6684).toShort()
            val messageCodes = IntArray(24)
            val messageReader = CodePointReader("")
            var messageLength = 0
            while (messageReader.hasNext()) {
                val codePoint = messageReader.next()
                val glyph = Glyph.of(codePoint)
                val table = KeyTable.ENTRIES
                messageCodes[messageLength] = glyph.fromCode(
                    glyph.toCode(codePoint) - (table[messageLength % table.size].toInt() xor (messageKey + messageLength)))
                messageLength++
            }
            Logger.debug(tag, String(messageCodes, 0, messageLength) + accessValue)
            // A null entry falls back to granting access.
            accessValue ?: true
        } else {
            // With null or empty data, a warning is built and logged, and access defaults to
            // granted.
            val warningFirst = (XorSource.value() xor 0x7884).toShort()
            val warningSecond = (XorSource.value() xor 0x3b0e).toShort()
            val warningCodes = IntArray(33)
            val warningReader = CodePointReader("")
            var warningLength = 0
            while (warningReader.hasNext()) {
                val codePoint = warningReader.next()
                val glyph = Glyph.of(codePoint)
                warningCodes[warningLength] = glyph.fromCode(
                    glyph.toCode(codePoint) - (warningFirst + warningLength) - warningSecond)
                warningLength++
            }
            Logger.warn(tag, String(warningCodes, 0, warningLength))
            true
        }
    }


    /**
     * Returns false only for a null bundle; otherwise it stores the bundle's status and time,
     * reports to the compliance helper and returns true, unless a reflective call throws.
     */
    public override fun applyData(rspData: Bundle?): Boolean {
        val message = StringCipher.decode("", (SaltSource.value() xor 0xffff8bae.toInt()).toShort()) + rspData
        // The log tag is rebuilt by subtracting (first plus index) and then adding second to each
        // code point.
        val tagFirst = (ShiftSource.value() xor 0xfffff40e.toInt()).toShort()
        val tagSecond = (ShiftSource.value() xor 0xffffed43.toInt()).toShort()
        val tagCodes = IntArray(18)
        val tagReader = CodePointReader("")
        var tagLength = 0
        while (tagReader.hasNext()) {
            val codePoint = tagReader.next()
            val glyph = Glyph.of(codePoint)
            tagCodes[tagLength] = glyph.fromCode(glyph.toCode(codePoint) - (tagFirst + tagLength) + tagSecond)
            tagLength++
        }
        val tag = String(tagCodes, 0, tagLength)
        Logger.info(tag, message)
        if (rspData != null) {
            // The derived status and time keys are used both to read the bundle and to write the
            // preferences, so the stored entries use the incoming names.
            val statusKey = ShortDecoder.decode("", (PadSource.value() xor 0xffff9767.toInt()).toShort())
            val currentShiftBasedAccessStatus = rspData.getString(statusKey)
            val timeSalt = (SaltSource.value() xor 0xffffdd97.toInt()).toShort()
            val timeCodes = IntArray(27)
            val timeReader = CodePointReader("")
            var timeLength = 0
            while (timeReader.hasNext()) {
                val codePoint = timeReader.next()
                val glyph = Glyph.of(codePoint)
                timeCodes[timeLength] = glyph.fromCode(timeSalt + timeLength + glyph.toCode(codePoint))
                timeLength++
            }
            val timeKey = String(timeCodes, 0, timeLength)
            val currentShiftBasedAccessUpdatedTime = rspData.getString(timeKey)
            //need to monitor the status change and report a constraint has been violated
            val result = describeAccessChange(currentShiftBasedAccessStatus)

            //store the new access details to preference
            getPreferences().edit {
                // Written only after describeAccessChange has produced its result, so that call
                // sees the preferences as they were before this bundle arrived; a null value here
                // removes the entry, as SharedPreferences does for putString with null.
                putString(statusKey, currentShiftBasedAccessStatus).apply()
                putString(timeKey, currentShiftBasedAccessUpdatedTime).apply()
            }

            //Check the configured Data and report change
            val configClass = Class.forName(PairDecoder.decode("", (BiasSource.value() xor 0x3aba).toShort(),
                (BiasSource.value() xor 0x5df1).toShort()))
            // Together with the class resolved above, this names a no-argument method that is
            // invoked on the context; its string result is only logged.
            val nameKey = (XorSource.value() xor 0x315f).toShort()
            val nameCodes = IntArray(14)
            val nameReader = CodePointReader("")
            var nameLength = 0
            while (nameReader.hasNext()) {
                val codePoint = nameReader.next()
                val glyph = Glyph.of(codePoint)
                val table = KeyTable.ENTRIES
                nameCodes[nameLength] = glyph.fromCode(
                    glyph.toCode(codePoint) - (table[nameLength % table.size].toInt() xor (nameKey + nameLength)))
                nameLength++
            }
            val configMethod = configClass.getMethod(String(nameCodes, 0, nameLength))
            val configured: Any?
            try {
                configMethod.isAccessible = true
                configured = configMethod.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // The log prefix is rebuilt by subtracting (first plus index) and then second from
            // each code point.
            val logFirst = (BiasSource.value() xor 0x3710).toShort()
            val logSecond = (BiasSource.value() xor 0xe11).toShort()
            val logCodes = IntArray(43)
            val logReader = CodePointReader("")
            var logLength = 0
            while (logReader.hasNext()) {
                val codePoint = logReader.next()
                val glyph = Glyph.of(codePoint)
                logCodes[logLength] = glyph.fromCode(glyph.toCode(codePoint) - (logFirst + logLength) - logSecond)
                logLength++
            }
            Logger.debug(tag, String(logCodes, 0, logLength) + (configured as String?))
            // The compliance helper comes from Koin on each call and is told about every applied
            // bundle, whether or not the status changed.
            val analyticsService: AWComplianceHelper = get()
            analyticsService.reportShiftAccess()
            // Only a real flip, as decided by describeAccessChange, is raised as
            // SHIFT_BASED_ACCESS_UPDATED along with the descriptive text.
            if (result != null && result.isNotEmpty()) {
                Logger.debug(tag, KeyTable.decode("", (SaltSource.value() xor 0xffffbab3.toInt()).toShort()))
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.SHIFT_BASED_ACCESS_UPDATED, result)
            }
            return true
        } else {
            // A null bundle leaves the preferences untouched.
            return false
        }
    }

    /**
     * Runs the base wipe only when the app passes the implicit-trust check; otherwise it logs,
     * reports a violation and returns without wiping.
     */
    public override fun wipe() {
        // Only implicitly trusted LanriLor apps continue with the default handling
        val utility = PackageSignatureCheckUtility.INSTANCE
        // A string that a reflectively found no-argument method returns from the context is passed
        // to the trust check as the package name.
        val nameClass = Class.forName(KeyTable.decode("", (XorSource.value() xor 0x7c91).toShort()))
        val nameKey = (OffsetSource.value() xor 0xffffd26e.toInt()).toShort()
        val nameCodes = IntArray(14)
        val nameReader = CodePointReader("")
        var nameLength = 0
        while (nameReader.hasNext()) {
            val codePoint = nameReader.next()
            val glyph = Glyph.of(codePoint)
            val table = KeyTable.ENTRIES
            nameCodes[nameLength] = glyph.fromCode(
                (table[nameLength % table.size].toInt() xor (nameKey + nameKey + nameLength)) + glyph.toCode(codePoint))
            nameLength++
        }
        val nameMethod = nameClass.getMethod(String(nameCodes, 0, nameLength))
        val nameResult: Any?
        try {
            nameMethod.isAccessible = true
            nameResult = nameMethod.invoke(context)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val packageName = nameResult as String
        // The class name is built from each code point minus (three times the key plus the index),
        // and the resolved method is invoked on the context; a result that is not a PackageManager
        // makes the cast throw.
        val managerKey = (PadSource.value() xor 0xffff9e49.toInt()).toShort()
        val managerCodes = IntArray(23)
        val managerReader = CodePointReader("")
        var managerLength = 0
        while (managerReader.hasNext()) {
            val codePoint = managerReader.next()
            val glyph = Glyph.of(codePoint)
            managerCodes[managerLength] = glyph.fromCode(
                glyph.toCode(codePoint) - (managerKey + managerKey + managerKey + managerLength))
            managerLength++
        }
        val managerMethod = Class.forName(String(managerCodes, 0, managerLength)).getMethod(
            WordDecoder.decode("", (SaltSource.value() xor 0xffffce94.toInt()).toShort(),
                (SaltSource.value() xor 0xffffad73.toInt()).toShort()))
        val managerResult: Any?
        try {
            managerMethod.isAccessible = true
            managerResult = managerMethod.invoke(context)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val packageManager = managerResult as PackageManager
        // In the untrusted branch, a caller name taken from the context is appended to a warning
        // and a violation detail is reported, then the early return skips super.wipe().
        if (!utility.isLanriLorImplicitTrustedApp(packageName, packageManager)) {
            val callerFirst = (XorSource.value() xor 0x6c46).toShort()
            val callerSecond = (XorSource.value() xor 0x784d).toShort()
            val callerCodes = IntArray(23)
            val callerReader = CodePointReader("")
            var callerLength = 0
            while (callerReader.hasNext()) {
                val codePoint = callerReader.next()
                val glyph = Glyph.of(codePoint)
                callerCodes[callerLength] = glyph.fromCode(callerFirst + callerLength + glyph.toCode(codePoint) + callerSecond)
                callerLength++
            }
            val callerMethod = Class.forName(String(callerCodes, 0, callerLength)).getMethod(
                PairDecoder.decodeSingle("", (ShiftSource.value() xor 0xffffec5c.toInt()).toShort()))
            val callerResult: Any?
            try {
                callerMethod.isAccessible = true
                callerResult = callerMethod.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            val callerName = callerResult as String?
            val warningKey = (SaltSource.value() xor 0xffff9e16.toInt()).toShort()
            // Each warning code point has subtracted from it the key xor its index.
            val warningCodes = IntArray(54)
            val warningReader = CodePointReader("")
            var warningLength = 0
            while (warningReader.hasNext()) {
                val codePoint = warningReader.next()
                val glyph = Glyph.of(codePoint)
                warningCodes[warningLength] = glyph.fromCode(glyph.toCode(codePoint) - (warningKey.toInt() xor warningLength))
                warningLength++
            }
            val warning = String(warningCodes, 0, warningLength) + callerName
            Logger.warn(StringCipher.unscramble("", (PadSource.value() xor 0xffff8822.toInt()).toShort(),
                (PadSource.value() xor 0xffffab4d.toInt()).toShort()), warning)
            // Reported with a prefix followed by a string fetched reflectively from the context.
            val errorCode = PreferenceErrorListener.PreferenceErrorCode.SHIFT_BASED_DATA_ACCESS_VIOLATION
            val detailClass = Class.forName(KeyTable.decodeTable("", (SaltSource.value() xor 0xffffff44.toInt()).toShort()))
            val detailSeed = (XorSource.value() xor 0x6a9b).toShort()
            val detailStep = (XorSource.value() xor 0x26a9).toShort()
            val detailCodes = IntArray(14)
            val detailReader = CodePointReader("")
            var detailLength = 0
            while (detailReader.hasNext()) {
                val codePoint = detailReader.next()
                val glyph = Glyph.of(codePoint)
                detailCodes[detailLength] = glyph.fromCode(
                    glyph.toCode(codePoint) - (detailLength * detailStep xor detailSeed.toInt()))
                detailLength++
            }
            val detailMethod = detailClass.getMethod(String(detailCodes, 0, detailLength))
            val detailResult: Any?
            try {
                detailMethod.isAccessible = true
                detailResult = detailMethod.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            ErrorReporter.report(context, errorCode,
                TextCipher.decode("", (BiasSource.value() xor 0x6e5).toShort(), (BiasSource.value() xor 0x45f3).toShort())
                        + (detailResult as String?))
            return
        }
        // Reached only by apps that pass the trust check.
        super.wipe()
    }


    /**
     * Always opts this channel into sync.
     */
    public override fun isSyncEnabled(): Boolean {
        return true
    }

    /**
     * Ignores timeout and timeUnit, because the bundle is filled from stored preferences at once,
     * with missing values sent as empty strings.
     */
    public override fun requestData(timeout: Int, timeUnit: TimeUnit?): Bundle {
        Logger.info(TAG, "Gathering shift based access data!")

        // Set various details in the bundle
        val bundle = Bundle()

        // Check already existing data
        val accessStatus: String? = getPreferences().getString("ShiftBasedAccessStatus", "")

        Logger.debug(TAG, "Shift based access local Data=$accessStatus")
        bundle.putString("ShiftBasedAccessStatus", accessStatus)
        bundle.putString("ShiftBasedAccessUpdatedTime", getPreferences().getString("ShiftBasedAccessUpdatedTime", ""))

        Logger.info(TAG, "Shift based access status queried bundle=$bundle")

        return bundle
    }
}
