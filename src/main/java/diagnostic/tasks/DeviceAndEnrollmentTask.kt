/*
 * Collects device, operating system, app and enrollment values into one diagnostic report and
 * emits it from a flow. Every label, and one class or method name used by reflection, is built at
 * run time by a loop that passes each value from a uE cursor through a codec picked by sj.ih,
 * shifted by keys taken from the Vh() values of loader classes. The Context and SDKDataModel are
 * resolved from SdkModule first, and the app version is then read by three reflective calls made
 * in a fixed order. Any throwable in the main block is turned into a FAILURE result that carries
 * an error code, the message and the stack trace.
 */
package diagnostic.tasks

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import app.SdkModule
import app.util2.PackageHelper
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.ws1.diagnostic.model.DiagnosticDetails
import com.ws1.diagnostic.model.DiagnosticField
import com.ws1.diagnostic.model.DiagnosticResult
import com.ws1.diagnostic.model.DiagnosticStatus
import com.ws1.diagnostic.model.EagerDiagnosticTask
import com.ws1.diagnostic.model.ErrorInfo
import com.ws1.diagnostic.model.FieldVisibility
import java.lang.reflect.InvocationTargetException
import app.loader.CY
import app.loader.EY
import app.loader.Qe
import app.loader.Rz
import app.loader.XE
import app.loader.XG
import app.loader.YG
import app.loader.ZG
import app.loader.hG
import app.loader.iG
import app.loader.jG
import app.loader.mz_2
import app.loader.qG
import app.loader.rY
import app.loader.sj
import app.loader.uE
import app.loader.wj_2
import app.loader.yz
import kotlinx.coroutines.flow.flow

/**
 * Eager diagnostic task whose id and category come from getId and getCategory and are copied into
 * every result it emits.
 */
class DeviceAndEnrollmentTask : EagerDiagnosticTask {

    override fun getId(): String = ""

    override fun getCategory(): String = ""

    /**
     * Builds a cold flow, so each collection runs every step again, resolves dependencies again
     * and emits its own result.
     */
    override fun execute() = flow {
        // Fallback text for values that are missing.
        val na = run {
            // The key is Vh() XOR a constant, cut to 16 bits; the loop then stores codec.ZE of a
            // shifted value for each pass, and String uses the stored ints as code points. This
            // value is built before the try, so any exception here leaves the flow without a
            // FAILURE result.
            val key = (XE.Vh() xor 0xffff914e.toInt()).toShort()
            // Room for three values; a fourth pass through the loop would throw
            // ArrayIndexOutOfBoundsException.
            val chars = IntArray(3)
            val cursor = uE("")
            var length = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                // The shift is 2*key plus the index plus codec.XE(code); with key 5, the value at
                // index 1 is shifted by 5+5+1 = 11.
                chars[length] = codec.ZE(key + key + length + codec.XE(code))
                length++
            }
            String(chars, 0, length)
        }

        // Everything from dependency resolution to the success emit sits in this try, so a failure
        // at any step produces the FAILURE result below.
        try {
            // Both lookups must succeed before any field is built; an exception from either goes
            // straight to the catch.
            val ctx = SdkModule.resolve(Context::class.java)
            val model = SdkModule.resolve(SDKDataModel::class.java)

            val deviceTitle = run {
                val key = (Qe.Vh() xor 0xffffb72e.toInt()).toShort()
                val chars = IntArray(5)
                val cursor = uE("")
                var length = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    // Same loop as the placeholder but with the key counted three times: key 2 at
                    // index 4 gives 2+2+2+4 = 10 added to XE(code).
                    chars[length] = codec.ZE(key + key + key + length + codec.XE(code))
                    length++
                }
                String(chars, 0, length)
            }
            val deviceSeparator = run {
                val key = (XE.Vh() xor 0xffff8356.toInt()).toShort()
                val chars = IntArray(1)
                // This cursor's input has one character, matching the single slot in chars.
                val cursor = uE("\n")
                var length = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    chars[length] = codec.ZE(key + length + codec.XE(code))
                    length++
                }
                String(chars, 0, length)
            }
            val osTitle = ZG.Fh("", (rY.Vh() xor 0xffff91e0.toInt()).toShort(), (rY.Vh() xor 0xffffff17.toInt()).toShort())
            val osSeparator = YG.Jh("", (EY.Vh() xor 0xfffffc94.toInt()).toShort())
            val osSuffix = run {
                val key = (rY.Vh() xor 0xffffa8ae.toInt()).toShort()
                val key2 = (rY.Vh() xor 0xfffff3eb.toInt()).toShort()
                val chars = IntArray(1)
                val cursor = uE("")
                var length = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    // Subtracts instead of adding: with key 4 and key2 1, the value at index 2
                    // loses (4+2)+1 = 7.
                    chars[length] = codec.ZE(codec.XE(code) - (key + length) - key2)
                    length++
                }
                String(chars, 0, length)
            }

            // The first field joins manufacturer and model with the separator. The second joins
            // the release name, separator, SDK_INT and suffix.
            val deviceFields = listOf(
                DiagnosticField(deviceTitle, "${Build.MANUFACTURER}$deviceSeparator${Build.MODEL}"),
                DiagnosticField(osTitle, "${Build.VERSION.RELEASE}$osSeparator${Build.VERSION.SDK_INT}$osSuffix"),
            )

            // Reads the app's version name through reflection; any exception falls back to the placeholder.
            val appVersion = run {
                try {
                    // The class name is built inline with a 23-slot buffer, where each value loses
                    // 2*key plus its index.
                    val pmClass = Class.forName(
                        run {
                            val key = (yz.Vh() xor 0xffffa722.toInt()).toShort()
                            val chars = IntArray(23)
                            val cursor = uE("")
                            var length = 0
                            while (cursor.uE()) {
                                val code = cursor.QE()
                                val codec = sj.ih(code)
                                chars[length] = codec.ZE(codec.XE(code) - (key + key + length))
                                length++
                            }
                            String(chars, 0, length)
                        },
                    )
                    // The method is looked up with no parameter types and later invoked on ctx, so
                    // ctx must be an instance of the class found above.
                    val getPackageManagerMethod = pmClass.getMethod(XG.Xh("", (EY.Vh() xor 0xffffbfb1.toInt()).toShort()))
                    getPackageManagerMethod.isAccessible = true
                    val packageManager = (
                        try {
                            getPackageManagerMethod.invoke(ctx)
                        } catch (e: InvocationTargetException) {
                            // Rethrows the real cause so the catch below sees it. If the cause is
                            // null, the !! throws NullPointerException, which the same catch also
                            // turns into the placeholder.
                            throw e.cause!!
                        }
                        ) as PackageManager

                    // A second class lookup and a no-argument method invoked on ctx; if the result
                    // is not a String, the cast throws ClassCastException and the version falls
                    // back to the placeholder.
                    val appUtilsClass = Class.forName(Rz.zh("", (Qe.Vh() xor 0xffff8230.toInt()).toShort()))
                    val getPackageNameMethod = appUtilsClass.getMethod(
                        run {
                            val key = (mz_2.Vh() xor 0x3b6).toShort()
                            val key2 = (mz_2.Vh() xor 0x4adb).toShort()
                            val chars = IntArray(14)
                            val cursor = uE("")
                            var length = 0
                            while (cursor.uE()) {
                                val code = cursor.QE()
                                val codec = sj.ih(code)
                                val table = Rz.Vh
                                // Each shift XORs a table entry, chosen by index modulo table
                                // size, with index*key2+key; with a table of size 2, index 3 uses
                                // table[1] XOR (3*key2+key). An empty table makes the modulo throw
                                // ArithmeticException, which ends in the placeholder.
                                chars[length] = codec.ZE(codec.XE(code) - (table[length % table.size].toInt() xor (length * key2 + key)))
                                length++
                            }
                            String(chars, 0, length)
                        },
                    )
                    getPackageNameMethod.isAccessible = true
                    val packageName = (
                        try {
                            getPackageNameMethod.invoke(ctx)
                        } catch (e: InvocationTargetException) {
                            throw e.cause!!
                        }
                        ) as String

                    // The method is looked up on this class, but it is invoked on the
                    // PackageManager obtained earlier, so that object must be an instance of it.
                    val pmClass2 = Class.forName(qG.gh("", (mz_2.Vh() xor 0x65b4).toShort(), (mz_2.Vh() xor 0x7363).toShort()))
                    val nameParameterClass = Class.forName(
                        run {
                            val key = (EY.Vh() xor 0xffff933d.toInt()).toShort()
                            val chars = IntArray(16)
                            val cursor = uE("")
                            var length = 0
                            while (cursor.uE()) {
                                val code = cursor.QE()
                                val codec = sj.ih(code)
                                chars[length] = codec.ZE((key.toInt() xor length) + codec.XE(code))
                                length++
                            }
                            String(chars, 0, length)
                        },
                    )
                    // The signature is one parameter of the class found above plus a primitive
                    // int, matching the name and flag arguments passed below.
                    val getPackageInfoMethod = pmClass2.getMethod(jG.qh("", (yz.Vh() xor 0xffffee68.toInt()).toShort()), nameParameterClass, Int::class.javaPrimitiveType!!)
                    getPackageInfoMethod.isAccessible = true
                    val packageInfo = (
                        try {
                            // Passes the reflected package name with flags 0, so no optional
                            // PackageInfo sections are requested.
                            getPackageInfoMethod.invoke(packageManager, packageName, 0)
                        } catch (e: InvocationTargetException) {
                            throw e.cause!!
                        }
                        ) as PackageInfo

                    // versionName can be null, and then the placeholder is shown.
                    packageInfo.versionName ?: na
                } catch (e: Exception) {
                    na
                }
            }

            val deviceUidTitle = run {
                val key = (Qe.Vh() xor 0xffff9a85.toInt()).toShort()
                val key2 = (Qe.Vh() xor 0xffffcb37.toInt()).toShort()
                val chars = IntArray(9)
                val cursor = uE("")
                var length = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    // The shift is (index*key2) XOR key, so it changes with position and not only
                    // by one step per index.
                    chars[length] = codec.ZE(codec.XE(code) - ((length * key2) xor key.toInt()))
                    length++
                }
                String(chars, 0, length)
            }

            // Three identity fields in order: the reflected app version, the version suffix from
            // PackageHelper, and the device UID for ctx, with the placeholder for any null.
            val idFields = listOf(
                DiagnosticField(iG.fh("", (yz.Vh() xor 0xfffffd7f.toInt()).toShort(), (yz.Vh() xor 0xffffa09e.toInt()).toShort()), appVersion),
                DiagnosticField(Rz.Vh("", (XE.Vh() xor 0xffffaa0c.toInt()).toShort()), PackageHelper.getVersionSuffix() ?: na),
                DiagnosticField(deviceUidTitle, LanriLorDevice.getAwDeviceUid(ctx) ?: na),
            )

            val consoleVersionTitle = run {
                val key = (CY.Vh() xor 0xffffbe60.toInt()).toShort()
                val key2 = (CY.Vh() xor 0xfffffdbe.toInt()).toShort()
                val chars = IntArray(15)
                val cursor = uE("")
                var length = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    // Here key2 is added after subtracting key plus the index, the reverse of the
                    // osSuffix loop.
                    chars[length] = codec.ZE(codec.XE(code) - (key + length) + key2)
                    length++
                }
                String(chars, 0, length)
            }
            val managedByTitle = run {
                val key = (wj_2.Vh() xor 0x437d).toShort()
                val chars = IntArray(15)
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

            // Server URL, console version and managed-by name fall back to the placeholder.
            // groupId has no fallback and is marked REPORT_ONLY, while the other fields keep the
            // default visibility.
            val enrollmentFields = listOf(
                DiagnosticField(hG.Gh("", (wj_2.Vh() xor 0x57b4).toShort(), (wj_2.Vh() xor 0x6a1b).toShort()), model.serverUrl ?: na),
                DiagnosticField(iG.Yh("", (Qe.Vh() xor 0xffffa2a4.toInt()).toShort()), model.groupId, FieldVisibility.REPORT_ONLY),
                DiagnosticField(consoleVersionTitle, model.consoleVersion ?: na),
                DiagnosticField(managedByTitle, model.managedBy?.name ?: na),
            )

            val deviceDetailsTitle = run {
                val key = (rY.Vh() xor 0xffffdcff.toInt()).toShort()
                val chars = IntArray(18)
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

            // Emits two detail groups: the device fields, then the identity fields followed by the
            // enrollment fields in one list.
            emit(
                DiagnosticResult(
                    id = id,
                    category = category,
                    status = DiagnosticStatus.SUCCESS,
                    details = listOf(
                        DiagnosticDetails(
                            title = deviceDetailsTitle,
                            fields = deviceFields,
                        ),
                        DiagnosticDetails(
                            title = ZG.Fh("", (mz_2.Vh() xor 0x4b0b).toShort(), (mz_2.Vh() xor 0xfe6).toShort()),
                            fields = idFields + enrollmentFields,
                        ),
                    ),
                ),
            )
        } catch (e: Throwable) {
            // The catch builds its error code and title with the same loops as the success path.
            // An exception in this block escapes the flow with no result.
            val errorCode = run {
                val key = (Qe.Vh() xor 0xffff89a2.toInt()).toShort()
                val key2 = (Qe.Vh() xor 0xfffff137.toInt()).toShort()
                val chars = IntArray(7)
                val cursor = uE("")
                var length = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    chars[length] = codec.ZE(codec.XE(code) - (key + length) - key2)
                    length++
                }
                String(chars, 0, length)
            }
            val failureTitle = run {
                val key = (XE.Vh() xor 0xffffe1ce.toInt()).toShort()
                val chars = IntArray(19)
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
            // The message falls back to a built label when e.message is null, and the full stack
            // trace goes in as text.
            emit(
                DiagnosticResult(
                    id = id,
                    category = category,
                    status = DiagnosticStatus.FAILURE,
                    details = listOf(
                        DiagnosticDetails(
                            title = failureTitle,
                            errorDetails = ErrorInfo(
                                code = errorCode,
                                message = e.message ?: YG.Jh("", (wj_2.Vh() xor 0x47d1).toShort()),
                                stackTrace = e.stackTraceToString(),
                            ),
                        ),
                    ),
                ),
            )
        }
    }
}
