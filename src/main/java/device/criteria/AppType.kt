/*
 * Decides whether a criteria object fits the current device, console settings, app, locale and SDK
 * version. matches runs five checks and stops at the first one that fails. Each check skips a null
 * list and fails on an empty one. Otherwise at least one entry must equal the live value; for
 * every list except osVersions, the entry is trimmed and compared ignoring case. Live values come
 * from Build, the default Locale, system properties, PackageHelper, and Context and SDKDataModel
 * instances resolved through Koin.
 */
package device.criteria

import android.content.Context
import android.os.Build
import app.loader.CharDecoder
import app.loader.Random2
import app.loader.SecureRandomSource
import app.loader.StringCursor2
import app.util2.PackageHelper
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.lang.reflect.InvocationTargetException
import java.util.Locale

/**
 * KoinComponent lets get() resolve Context, SDKDataModel and other dependencies from the Koin
 * container at call time.
 */
class AppType : KoinComponent {
    /**
     * Because && short-circuits, later checks and their Koin lookups and reflective calls run only
     * after all earlier checks have passed.
     */
    fun matches(criteria: AipLabelViewModel): Boolean {
        return matchesDevice(criteria) &&
            matchesConsole(criteria) &&
            matchesPackage(criteria) &&
            matchesLocale(criteria) &&
            matchesSdkVersion(criteria)
    }

    /**
     * A null packageName passes and an empty list fails. Otherwise it is true when any trimmed
     * name equals, ignoring case, the string returned by a no-argument method invoked reflectively
     * on the Context.
     */
    private fun matchesPackage(criteria: AipLabelViewModel): Boolean {
        return criteria.packageName?.let {
            if (it.isEmpty()) {
                return false
            }

            it.any { name ->
                val trimmed = name.trim()
                // Context lookup and the reflective resolution below repeat for every entry, since
                // they sit inside the any lambda.
                val context = get<Context>()

                // The class and method names are decoded at runtime; the method is then invoked on the context
                val classKey = (Random2.seed() xor 0xffffb4b8.toInt()).toShort()
                // Holds at most 23 code points; a longer sequence would throw
                // ArrayIndexOutOfBoundsException.
                val classChars = IntArray(23)
                val classCursor = StringCursor2("")
                var classLength = 0
                while (classCursor.hasNext()) {
                    val code = classCursor.next()
                    val decoder = CharDecoder.forCode(code)
                    classChars[classLength] = decoder.toCodePoint(classKey + classLength + decoder.toValue(code))
                    classLength++
                }
                // An unresolvable name throws ClassNotFoundException, which is not caught here and
                // leaves matches.
                val targetClass = Class.forName(String(classChars, 0, classLength))

                // Unlike the class name, the method name's code points also subtract a second
                // offset, which comes from another SecureRandomSource.seed() call.
                val methodKey = (SecureRandomSource.seed() xor 0xffffbb92.toInt()).toShort()
                val methodOffset = (SecureRandomSource.seed() xor 0xfffffa4a.toInt()).toShort()
                val methodChars = IntArray(14)
                val methodCursor = StringCursor2("")
                var methodLength = 0
                while (methodCursor.hasNext()) {
                    val code = methodCursor.next()
                    val decoder = CharDecoder.forCode(code)
                    methodChars[methodLength] =
                        decoder.toCodePoint(methodKey + methodLength + decoder.toValue(code) - methodOffset)
                    methodLength++
                }
                // getMethod finds only public methods; with no parameter types given, it matches
                // the argument-free invoke below.
                val method = targetClass.getMethod(String(methodChars, 0, methodLength))
                val result = try {
                    method.isAccessible = true
                    method.invoke(context)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }

                // A non-String result fails the cast with ClassCastException. A null result makes
                // equals false.
                trimmed.equals(result as String?, ignoreCase = true)
            }
        } ?: true
    }

    private fun matchesDevice(criteria: AipLabelViewModel): Boolean {
        // OS versions compare exact integers with the running API level, with no trimming. For
        // example, [33, 34] passes on API 34 and fails on API 31; an empty list fails because
        // contains is false.
        criteria.osVersions?.let { osVersions ->
            if (!osVersions.contains(Build.VERSION.SDK_INT)) {
                return false
            }
        }

        criteria.manufacturers?.let { manufacturers ->
            if (manufacturers.isEmpty()) {
                return false
            }
            val device = Build.MANUFACTURER

            // For example, an entry " abc " trims to "abc" and matches a manufacturer reported as
            // "ABC".
            if (manufacturers.none { it.trim().equals(device, ignoreCase = true) }) {
                return false
            }
        }

        criteria.models?.let { models ->
            if (models.isEmpty()) {
                return false
            }
            val model = Build.MODEL

            if (models.none { it.trim().equals(model, ignoreCase = true) }) {
                return false
            }
        }
        criteria.architectures?.let { architectures ->
            if (architectures.isEmpty()) {
                return false
            }

            if (architectures.none { it.trim().equals(System.getProperty(""), ignoreCase = true) }) {
                return false
            }
        }
        return true
    }

    /**
     * Country and language are each compared with a fresh Locale.getDefault() reading, for example
     * "US" and "en".
     */
    private fun matchesLocale(criteria: AipLabelViewModel): Boolean {
        criteria.countries?.let { countries ->
            if (countries.isEmpty()) {
                return false
            }
            if (countries.none { it.trim().equals(Locale.getDefault().country, ignoreCase = true) }) {
                return false
            }
        }

        criteria.languages?.let { languages ->
            if (languages.isEmpty()) {
                return false
            }
            if (languages.none { it.trim().equals(Locale.getDefault().language, ignoreCase = true) }) {
                return false
            }
        }

        return true
    }
    /**
     * A null list passes; otherwise an entry must match PackageHelper.getVersionSuffix().
     */
    private fun matchesSdkVersion(criteria: AipLabelViewModel): Boolean {
        return criteria.sdkVersions?.let { versions ->
            if (versions.isEmpty()) {
                return false
            }

            if (versions.none { it.trim().equals(PackageHelper.getVersionSuffix(), ignoreCase = true) }) {
                return false
            }
            true
        } ?: true
    }
    /**
     * Console version, server URL and group ID each come from the Koin-resolved SDKDataModel,
     * fetched again for every entry inside none.
     */
    private fun matchesConsole(criteria: AipLabelViewModel): Boolean {
        criteria.consoleVersions?.let { consoleVersions ->
            if (consoleVersions.isEmpty()) {
                return false
            }

            if (consoleVersions.none { it.trim()
                .equals(get<SDKDataModel>().getConsoleVersion(), ignoreCase = true) }) {
                return false
            }
        }

        criteria.consoleUrls?.let { consoleURLs ->
            if (consoleURLs.isEmpty()) {
                return false
            }
            // Only surrounding whitespace in the entry and letter case are ignored, so URLs
            // differing by a trailing slash do not match.
            if (consoleURLs.none { it.trim()
                .equals(get<SDKDataModel>().serverUrl, ignoreCase = true) }) {
                return false
            }
        }

        criteria.groupIds?.let { groupIds ->
            if (groupIds.isEmpty()) {
                return false
            }
            if (groupIds.none { it.trim().equals(get<SDKDataModel>().getGroupId(), ignoreCase = true) }) {
                return false
            }
        }

        return true
    }
}
