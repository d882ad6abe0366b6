/*
 * Works out an app's display label and classifies a package by whether it is installed, whether a
 * keyed resource list names it, whether a permission utility accepts it, and whether configuration
 * marks it trusted. checkApplication creates one ApplicationInformation with defaults and passes
 * it through checkPackageInstalled, checkVmwareListing, verifySignature and applyTrustConfig in
 * that order, and each step writes its own field. isValidApp then reduces that object to a
 * boolean. Each framework call is made by reflection: a class name and a method name are produced
 * by a decoder or a seed-keyed code point loop, looked up with getMethod, made accessible and
 * invoked. An InvocationTargetException is unwrapped so the caller sees the target's own
 * exception.
 */
package app.util2

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import app.config2.ResourceTables
import app.loader.BlendSeed
import app.loader.CipherSeed
import app.loader.CodePointCursor
import app.loader.FoldSeed
import app.loader.GlyphCodec
import app.loader.HashSeed
import app.loader.MaskDecoder
import app.loader.OffsetDecoder
import app.loader.PairDecoder
import app.loader.RotateDecoder
import app.loader.SaltDecoder
import app.loader.SaltSeed
import app.loader.ShiftDecoder
import app.loader.ShuffleSeed
import app.loader.SpanDecoder
import app.loader.SpinSeed
import app.loader.StepDecoder
import app.loader.TableDecoder
import app.loader.TwistSeed
import app.network.ResourceIds
import app.preferences.secure.SDKContextHolder
import com.lanrilor.sdk.configuration.CustomSettingsProvider
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.signaturevalidation.PackageSignatureCheckUtility
import com.lanrilor.util.AppPermissionUtility
import com.lanrilor.util.ApplicationType
import com.lanrilor.util.SignatureValidity
import java.lang.reflect.InvocationTargetException

object ApplicationInfoUtility {
    const val PACKAGE_NAME_FALLBACK = ""
    const val LABEL_FALLBACK = ""

    /**
     * Returns the calling app's label. It gets a PackageManager from context and reads the package
     * name from an ApplicationInfo returned by a method on context. It then looks that package up
     * again through the manager with flags 0 and passes the resulting ApplicationInfo to a label
     * method, whose CharSequence result is returned as a String. If a NameNotFoundException
     * reaches the catch, it logs a message and returns the string resource ResourceIds.labelResId
     * read from context instead.
     */
    @JvmStatic
    fun getApplicationLabel(context: Context): String {
        val intClass = Int::class.java
        // Class and method names are decoded at runtime and resolved by reflection.
        val contextKey = (CipherSeed.value() xor 0x19ff).toShort()
        // The decoded name must fit in 23 code points; the String constructor below then takes
        // only the filled prefix of contextLength entries.
        val contextChars = IntArray(23)
        val contextCursor = CodePointCursor("")
        var contextLength = 0
        while (contextCursor.hasNext()) {
            val codePoint = contextCursor.next()
            val codec = GlyphCodec.of(codePoint)
            contextChars[contextLength] =
                codec.encode(codec.decode(codePoint) - (contextKey + contextKey + contextKey + contextLength))
            contextLength++
        }
        // This single slot later receives the ApplicationInfo that the label method takes as its
        // only argument.
        val labelArgs = arrayOfNulls<Any>(1)
        val contextClassName = String(contextChars, 0, contextLength)
        // Only PackageManager.NameNotFoundException is caught, so a class or method that fails to
        // resolve reaches the caller unchanged.
        try {
            val contextClass = Class.forName(contextClassName)
            val packageManagerMethodName = ShiftDecoder.decode(
                "",
                (ShuffleSeed.value() xor 0xffff9a79.toInt()).toShort(),
                (ShuffleSeed.value() xor 0xffff9233.toInt()).toShort()
            )
            val packageManagerMethod = contextClass.getMethod(packageManagerMethodName)
            // invoke wraps any exception from the target in InvocationTargetException; rethrowing
            // its cause lets a NameNotFoundException reach the catch below instead of escaping as
            // a wrapper.
            val packageManager = (try {
                packageManagerMethod.isAccessible = true
                packageManagerMethod.invoke(context)
            } catch (invocationError: InvocationTargetException) {
                throw invocationError.cause!!
            }) as PackageManager
            // Two slots for the lookup call: the package name first, then the int flags.
            val lookupArgs = arrayOfNulls<Any>(2)
            val ownerClassName = OffsetDecoder.decode(
                "",
                (BlendSeed.value() xor 0xffffb1a4.toInt()).toShort(),
                (BlendSeed.value() xor 0xffffce90.toInt()).toShort()
            )
            val ownerClass = Class.forName(ownerClassName)
            val applicationInfoMethodName = RotateDecoder.decode("", (TwistSeed.value() xor 0xffffb206.toInt()).toShort())
            val applicationInfoMethod = ownerClass.getMethod(applicationInfoMethodName)
            // Only the packageName of the returned ApplicationInfo is kept, as the first lookup
            // argument.
            lookupArgs[0] = ((try {
                applicationInfoMethod.isAccessible = true
                applicationInfoMethod.invoke(context)
            } catch (invocationError: InvocationTargetException) {
                throw invocationError.cause!!
            }) as ApplicationInfo).packageName
            val managerClassName = MaskDecoder.decode("", (SpinSeed.value() xor 0xffffc100.toInt()).toShort())
            val managerClass = Class.forName(managerClassName)
            val lookupTypes = arrayOfNulls<Class<*>>(2)
            val firstParamClassName = PairDecoder.decode(
                "",
                (FoldSeed.value() xor 0xfffffaf6.toInt()).toShort(),
                (FoldSeed.value() xor 0xffffe235.toInt()).toShort()
            )
            lookupTypes[0] = Class.forName(firstParamClassName)
            // The second parameter type is the primitive int class, and the boxed 0 stored next is
            // unboxed by invoke, so the lookup runs with flags 0.
            lookupTypes[1] = intClass
            lookupArgs[1] = 0
            val lookupMethodName = TableDecoder.decode("", (SpinSeed.value() xor 0xffff8b42.toInt()).toShort())
            val lookupMethod = managerClass.getMethod(lookupMethodName, *lookupTypes)
            // The ApplicationInfo returned by the manager becomes the argument of the label call.
            labelArgs[0] = (try {
                lookupMethod.isAccessible = true
                lookupMethod.invoke(packageManager, *lookupArgs)
            } catch (invocationError: InvocationTargetException) {
                throw invocationError.cause!!
            }) as ApplicationInfo
            val labelOwnerName = SpanDecoder.decode(
                "",
                (SaltSeed.value() xor 0x2e8c).toShort(),
                (SaltSeed.value() xor 0x431b).toShort()
            )
            val labelOwner = Class.forName(labelOwnerName)
            val labelTypes = arrayOfNulls<Class<*>>(1)
            val labelParamClassName = StepDecoder.decode(
                "",
                (CipherSeed.value() xor 0x168f).toShort(),
                (CipherSeed.value() xor 0x6ac).toShort()
            )
            labelTypes[0] = Class.forName(labelParamClassName)
            // For this name each code point is raised by twice the key plus its index, the reverse
            // direction of the context-class loop above.
            val labelKey = (ShuffleSeed.value() xor 0xffff977d.toInt()).toShort()
            val labelChars = IntArray(19)
            val labelCursor = CodePointCursor("")
            var labelLength = 0
            while (labelCursor.hasNext()) {
                val codePoint = labelCursor.next()
                val codec = GlyphCodec.of(codePoint)
                labelChars[labelLength] = codec.encode(labelKey + labelKey + labelLength + codec.decode(codePoint))
                labelLength++
            }
            val labelMethodName = String(labelChars, 0, labelLength)
            val labelMethod = labelOwner.getMethod(labelMethodName, *labelTypes)
            val label = (try {
                labelMethod.isAccessible = true
                // The label method is invoked on the same packageManager instance obtained at the
                // start of the try.
                labelMethod.invoke(packageManager, *labelArgs)
            } catch (invocationError: InvocationTargetException) {
                throw invocationError.cause!!
            }) as CharSequence
            return label as String
        } catch (failure: PackageManager.NameNotFoundException) {
            val messageFirst = (HashSeed.value() xor 0xffffd596.toInt()).toShort()
            val messageSecond = (HashSeed.value() xor 0xffffe049.toInt()).toShort()
            val messageChars = IntArray(33)
            val messageCursor = CodePointCursor("")
            var messageLength = 0
            while (messageCursor.hasNext()) {
                val codePoint = messageCursor.next()
                val codec = GlyphCodec.of(codePoint)
                // Each message code point becomes decoded - (first + index) + second, so the net
                // shift for index i is second - first - i.
                messageChars[messageLength] =
                    codec.encode(codec.decode(codePoint) - (messageFirst + messageLength) + messageSecond)
                messageLength++
            }
            // The decoded prefix is joined with the exception's toString so the log shows the
            // failure.
            val message = StringBuilder().append(String(messageChars, 0, messageLength)).append(failure).toString()
            val tagKey = (SpinSeed.value() xor 0xfffff56d.toInt()).toShort()
            val tagChars = IntArray(14)
            val tagCursor = CodePointCursor("")
            var tagLength = 0
            while (tagCursor.hasNext()) {
                val codePoint = tagCursor.next()
                val codec = GlyphCodec.of(codePoint)
                tagChars[tagLength] = codec.encode(tagKey + tagKey + tagKey + tagLength + codec.decode(codePoint))
                tagLength++
            }
            // The message is logged under a decoded tag before the resource fallback is tried.
            Logger2.info(String(tagChars, 0, tagLength), message)
            val labelResId = ResourceIds.labelResId
            val resourceKey = (TwistSeed.value() xor 0xfffff370.toInt()).toShort()
            val resourceChars = IntArray(23)
            val resourceCursor = CodePointCursor("")
            var resourceLength = 0
            while (resourceCursor.hasNext()) {
                val codePoint = resourceCursor.next()
                val codec = GlyphCodec.of(codePoint)
                resourceChars[resourceLength] = codec.encode(resourceKey + resourceLength + codec.decode(codePoint))
                resourceLength++
            }
            val resourceOwner = Class.forName(String(resourceChars, 0, resourceLength))
            // The resource method is looked up with one int parameter and called with the boxed
            // labelResId.
            val resourceTypes = arrayOf<Class<*>>(intClass)
            val resourceArgs = arrayOf<Any>(labelResId)
            val nameFirst = (SpinSeed.value() xor 0xfffffafd.toInt()).toShort()
            val nameSecond = (SpinSeed.value() xor 0xffffbc02.toInt()).toShort()
            val nameChars = IntArray(9)
            val nameCursor = CodePointCursor("")
            var nameLength = 0
            while (nameCursor.hasNext()) {
                val codePoint = nameCursor.next()
                val codec = GlyphCodec.of(codePoint)
                // Each code point of the method name becomes decoded + first + index - second.
                nameChars[nameLength] = codec.encode(nameFirst + nameLength + codec.decode(codePoint) - nameSecond)
                nameLength++
            }
            val resourceMethod = resourceOwner.getMethod(String(nameChars, 0, nameLength), *resourceTypes)
            val fallbackLabel = (try {
                resourceMethod.isAccessible = true
                // The call runs on context itself; its String result is the fallback label.
                resourceMethod.invoke(context, *resourceArgs)
            } catch (invocationError: InvocationTargetException) {
                throw invocationError.cause!!
            }) as String
            return fallbackLabel
        }
    }

    /**
     * Builds the full classification of packageName. The starting state is NON_VMWARE_APP,
     * SignatureValidity.NONE and not installed. The steps run in sequence whatever the installed
     * result is. verifySignature assigns VALID or INVALID on every normal return, so NONE never
     * survives a completed call.
     */
    @JvmStatic
    fun checkApplication(@v.n0_2 packageName: String): ApplicationInformation {
        val applicationInformation = ApplicationInformation(
            ApplicationType.NON_VMWARE_APP,
            SignatureValidity.NONE,
            appInstalled = false
        )
        // The SDK context supplies both the Android context used for reflection and the
        // configuration store used by the trust step.
        val sdkContext: SDKContext = SDKContextHolder.getSDKContext()
        val applicationContext = sdkContext.context
        // checkPackageInstalled catches NameNotFoundException and records false, so a missing
        // package does not stop the later steps.
        checkPackageInstalled(packageName, applicationInformation, applicationContext)
        val contextKey = (HashSeed.value() xor 0xffffe19f.toInt()).toShort()
        val contextChars = IntArray(23)
        val contextCursor = CodePointCursor("")
        var contextLength = 0
        while (contextCursor.hasNext()) {
            val codePoint = contextCursor.next()
            val codec = GlyphCodec.of(codePoint)
            val decoded = codec.decode(codePoint)
            // Each character is lowered by TABLE[i mod size] xor (key + i). The modulo wraps the
            // index, so a name longer than the table reuses its entries from the start.
            val table = TableDecoder.TABLE
            contextChars[contextLength] =
                codec.encode(decoded - (table[contextLength % table.size].toInt() xor (contextKey + contextLength)))
            contextLength++
        }
        val contextClass = Class.forName(String(contextChars, 0, contextLength))
        val methodFirst = (TwistSeed.value() xor 0xfffff387.toInt()).toShort()
        val methodSecond = (TwistSeed.value() xor 0xffffaa3a.toInt()).toShort()
        val methodChars = IntArray(17)
        val methodCursor = CodePointCursor("")
        var methodLength = 0
        while (methodCursor.hasNext()) {
            val codePoint = methodCursor.next()
            val codec = GlyphCodec.of(codePoint)
            methodChars[methodLength] =
                codec.encode(codec.decode(codePoint) - (methodFirst + methodLength) - methodSecond)
            methodLength++
        }
        // The no-argument method invoked on applicationContext yields the PackageManager handed to
        // checkVmwareListing.
        val packageManagerMethod = contextClass.getMethod(String(methodChars, 0, methodLength))
        val packageManager = (try {
            packageManagerMethod.isAccessible = true
            packageManagerMethod.invoke(applicationContext)
        } catch (invocationError: InvocationTargetException) {
            throw invocationError.cause!!
        }) as PackageManager
        checkVmwareListing(packageName, packageManager, applicationInformation)
        verifySignature(packageName, applicationInformation, applicationContext)
        // A second PackageManager is fetched for the trust step. Its method name adds TABLE[i mod
        // size] xor (2 * key + i) to each code point.
        val trustContextClass = Class.forName(
            TableDecoder.unscramble("", (BlendSeed.value() xor 0xffffcb63.toInt()).toShort())
        )
        val trustKey = (SpinSeed.value() xor 0xffff9bdd.toInt()).toShort()
        val trustChars = IntArray(17)
        val trustCursor = CodePointCursor("")
        var trustLength = 0
        while (trustCursor.hasNext()) {
            val codePoint = trustCursor.next()
            val codec = GlyphCodec.of(codePoint)
            val decoded = codec.decode(codePoint)
            val table = TableDecoder.TABLE
            trustChars[trustLength] =
                codec.encode((table[trustLength % table.size].toInt() xor (trustKey + trustKey + trustLength)) + decoded)
            trustLength++
        }
        val trustMethod = trustContextClass.getMethod(String(trustChars, 0, trustLength))
        val trustPackageManager = (try {
            trustMethod.isAccessible = true
            trustMethod.invoke(applicationContext)
        } catch (invocationError: InvocationTargetException) {
            throw invocationError.cause!!
        }) as PackageManager
        // The configuration store supplies the trust mode and package list read by
        // applyTrustConfig.
        val configuration: CustomSettingsProvider = sdkContext.configStore
        applyTrustConfig(packageName, trustPackageManager, configuration, applicationInformation)
        // Returns the same object that all four steps mutated.
        return applicationInformation
    }

    /**
     * For an installed package, returns true when the signature is VALID, or when the type is
     * still NON_VMWARE_APP and isTrustedPackage is set. For example, installed, INVALID,
     * NON_VMWARE_APP and trusted gives true, while the same with VMWARE_APP gives false. A package
     * not installed raises NameNotFoundException carrying its name.
     */
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun isValidApp(packageName: String): Boolean {
        val checkApplication = checkApplication(packageName)
        if (checkApplication.appInstalled) {
            // === compares enum references, which for enum constants is the same as equality.
            return checkApplication.signatureValidity === SignatureValidity.VALID || (checkApplication.applicationType === ApplicationType.NON_VMWARE_APP &&
                    checkApplication.isTrustedPackage)
        }
        throw PackageManager.NameNotFoundException(packageName)
    }

    /**
     * Sets the application type to a VMware app when the package is listed,
     * or to a listed non-VMware SDK app when it is implicitly trusted.
     */
    @JvmStatic
    @v.k1_2
    fun checkVmwareListing(
        packageName: String,
        packageManager: PackageManager,
        applicationInformation: ApplicationInformation
    ) {
        // Only the lists are searched, and their map keys are ignored. The first list containing
        // the package sets VMWARE_APP and returns before the implicit-trust check, so that type
        // takes precedence.
        var vmWareSDKApps: Map<String, List<String>>? = ResourceTables.keyedLists
        if (vmWareSDKApps!!.isNotEmpty()) {
            for ((_, value) in vmWareSDKApps) {
                if (value!!.contains(packageName)) {
                    applicationInformation.applicationType = ApplicationType.VMWARE_APP
                    return
                }
            }
        }
        // When the package is not implicitly trusted either, the type keeps whatever value it had,
        // NON_VMWARE_APP as set by checkApplication.
        val isImplicitTrusted = PackageSignatureCheckUtility.INSTANCE.isNonVMwareSDKImplicitTrustedApp(packageName, packageManager)
        if (isImplicitTrusted) {
            applicationInformation.applicationType = ApplicationType.NON_VMWARE_SDK_LISTED
        }
    }

    /**
     * Sets signatureValidity to VALID when AppPermissionUtility.isPackageAllowedCached accepts the
     * package and to INVALID otherwise. The PackageManager it passes comes from a reflected call
     * on applicationContext. The field is written on every normal return.
     */
    @JvmStatic
    fun verifySignature(
        packageName: String,
        applicationInformation: ApplicationInformation,
        applicationContext: Context
    ) {
        // A new AppPermissionUtility is created on each call.
        val permissionUtility = AppPermissionUtility()
        val contextFirst = (SpinSeed.value() xor 0xffffc004.toInt()).toShort()
        val contextSecond = (SpinSeed.value() xor 0xffffc3b5.toInt()).toShort()
        val contextChars = IntArray(23)
        val contextCursor = CodePointCursor("")
        var contextLength = 0
        while (contextCursor.hasNext()) {
            val codePoint = contextCursor.next()
            val codec = GlyphCodec.of(codePoint)
            // Each code point becomes decoded - (first + index) - second.
            contextChars[contextLength] =
                codec.encode(codec.decode(codePoint) - (contextFirst + contextLength) - contextSecond)
            contextLength++
        }
        val contextClass = Class.forName(String(contextChars, 0, contextLength))
        val methodKey = (CipherSeed.value() xor 0x7f34).toShort()
        val methodChars = IntArray(17)
        val methodCursor = CodePointCursor("")
        var methodLength = 0
        while (methodCursor.hasNext()) {
            val codePoint = methodCursor.next()
            val codec = GlyphCodec.of(codePoint)
            // Each code point becomes decoded - (2 * key + index).
            methodChars[methodLength] = codec.encode(codec.decode(codePoint) - (methodKey + methodKey + methodLength))
            methodLength++
        }
        val packageManagerMethod = contextClass.getMethod(String(methodChars, 0, methodLength))
        val packageManager = (try {
            packageManagerMethod.isAccessible = true
            packageManagerMethod.invoke(applicationContext)
        } catch (invocationError: InvocationTargetException) {
            throw invocationError.cause!!
        }) as PackageManager
        applicationInformation.signatureValidity = if (permissionUtility.isPackageAllowedCached(packageName, packageManager, applicationContext)) SignatureValidity.VALID
        else SignatureValidity.INVALID
    }

    /**
     * Records whether the provided package is installed.
     */
    @JvmStatic
    @v.k1_2
    fun checkPackageInstalled(
        packageName: String,
        applicationInformation: ApplicationInformation,
        applicationContext: Context
    ) {
        // Records appInstalled by asking the package manager for the package with flags 0. A
        // normal return means installed, and a NameNotFoundException means not installed.
        val contextKey = (SpinSeed.value() xor 0xfffff273.toInt()).toShort()
        val contextChars = IntArray(23)
        val contextCursor = CodePointCursor("")
        var contextLength = 0
        while (contextCursor.hasNext()) {
            val codePoint = contextCursor.next()
            val codec = GlyphCodec.of(codePoint)
            contextChars[contextLength] =
                codec.encode(codec.decode(codePoint) - (contextKey + contextKey + contextKey + contextLength))
            contextLength++
        }
        val contextClassName = String(contextChars, 0, contextLength)
        // Only NameNotFoundException is caught, so a failure to resolve a decoded class or method
        // propagates to checkApplication.
        try {
            val contextClass = Class.forName(contextClassName)
            val methodFirst = (SaltSeed.value() xor 0x1c1e).toShort()
            val methodSecond = (SaltSeed.value() xor 0x7944).toShort()
            val methodChars = IntArray(17)
            val methodCursor = CodePointCursor("")
            var methodLength = 0
            while (methodCursor.hasNext()) {
                val codePoint = methodCursor.next()
                val codec = GlyphCodec.of(codePoint)
                val decoded = codec.decode(codePoint)
                val table = TableDecoder.TABLE
                methodChars[methodLength] =
                    codec.encode(decoded - (table[methodLength % table.size].toInt() xor (methodLength * methodSecond + methodFirst)))
                methodLength++
            }
            val packageManagerMethod = contextClass.getMethod(String(methodChars, 0, methodLength))
            val mPackageManager = (try {
                packageManagerMethod.isAccessible = true
                packageManagerMethod.invoke(applicationContext)
            } catch (invocationError: InvocationTargetException) {
                throw invocationError.cause!!
            }) as PackageManager
            val managerClassName = OffsetDecoder.decode(
                "",
                (SpinSeed.value() xor 0xffffdde7.toInt()).toShort(),
                (SpinSeed.value() xor 0xffffefd3.toInt()).toShort()
            )
            val managerClass = Class.forName(managerClassName)
            val lookupTypes = arrayOfNulls<Class<*>>(2)
            val firstParamClassName = RotateDecoder.decode("", (BlendSeed.value() xor 0xffffb249.toInt()).toShort())
            lookupTypes[0] = Class.forName(firstParamClassName)
            lookupTypes[1] = Int::class.java
            // The lookup takes the package name and flags 0, matching the two parameter types
            // above.
            val lookupArgs = arrayOf<Any?>(packageName, 0)
            val lookupMethodName = MaskDecoder.decode("", (HashSeed.value() xor 0xffffd91b.toInt()).toShort())
            val lookupMethod = managerClass.getMethod(lookupMethodName, *lookupTypes)
            // The returned value is discarded; only whether the call throws decides the result.
            try {
                lookupMethod.isAccessible = true
                lookupMethod.invoke(mPackageManager, *lookupArgs)
            } catch (invocationError: InvocationTargetException) {
                throw invocationError.cause!!
            }
            // Reached only when the lookup returned normally.
            applicationInformation.appInstalled = true
        } catch (e: PackageManager.NameNotFoundException) {
            applicationInformation.appInstalled = false
        }
    }

    /**
     * Reads the trust mode and the allowed package list from the configuration and marks
     * the package as trusted when it is listed (or, in the other mode, when it is not listed).
     */
    @JvmStatic
    @v.k1_2
    fun applyTrustConfig(
        packageName: String,
        mPackageManager: PackageManager,
        configuration: CustomSettingsProvider,
        applicationInformation: ApplicationInformation
    ) : ApplicationInformation {
        // The trust mode is read with an empty default. An empty mode skips the whole check, so
        // isTrustedPackage keeps its previous value.
        val uniqueApplicationPackage =
            configuration.getCustomSetting(
                PairDecoder.decode(
                    "",
                    (SaltSeed.value() xor 0x38d8).toShort(),
                    (SaltSeed.value() xor 0x5251).toShort()
                ), ""
            )

        if (!TextUtils.isEmpty(uniqueApplicationPackage)) {
            // IllegalArgumentException from anywhere in this block is caught below. That includes
            // one rethrown from a reflected call, and it marks the package untrusted.
            try {
                val managerKey = (FoldSeed.value() xor 0xffff802c.toInt()).toShort()
                val managerChars = IntArray(33)
                val managerCursor = CodePointCursor("")
                var managerLength = 0
                while (managerCursor.hasNext()) {
                    val codePoint = managerCursor.next()
                    val codec = GlyphCodec.of(codePoint)
                    // Each code point becomes decoded - (key + index).
                    managerChars[managerLength] = codec.encode(codec.decode(codePoint) - (managerKey + managerLength))
                    managerLength++
                }
                val managerClass = Class.forName(String(managerChars, 0, managerLength))
                val paramFirst = (HashSeed.value() xor 0xffffc637.toInt()).toShort()
                val paramSecond = (HashSeed.value() xor 0xffffe28b.toInt()).toShort()
                val paramChars = IntArray(16)
                val paramCursor = CodePointCursor("")
                var paramLength = 0
                while (paramCursor.hasNext()) {
                    val codePoint = paramCursor.next()
                    val codec = GlyphCodec.of(codePoint)
                    paramChars[paramLength] =
                        codec.encode(codec.decode(codePoint) - ((paramLength * paramSecond) xor paramFirst.toInt()))
                    paramLength++
                }
                val lookupTypes = arrayOfNulls<Class<*>>(1)
                lookupTypes[0] = Class.forName(String(paramChars, 0, paramLength))
                val lookupArgs = arrayOf<Any?>(packageName)
                val lookupFirst = (TwistSeed.value() xor 0xffffd10e.toInt()).toShort()
                val lookupSecond = (TwistSeed.value() xor 0xffffbf9a.toInt()).toShort()
                val lookupChars = IntArray(23)
                val lookupCursor = CodePointCursor("")
                var lookupLength = 0
                while (lookupCursor.hasNext()) {
                    val codePoint = lookupCursor.next()
                    val codec = GlyphCodec.of(codePoint)
                    val decoded = codec.decode(codePoint)
                    val table = TableDecoder.TABLE
                    lookupChars[lookupLength] = codec.encode(
                        (table[lookupLength % table.size].toInt() xor (lookupFirst + lookupFirst + lookupLength * lookupSecond)) + decoded
                    )
                    lookupLength++
                }
                val lookupMethod = managerClass.getMethod(String(lookupChars, 0, lookupLength), *lookupTypes)
                // The reflected call on mPackageManager with the package name may return null.
                // Null is replaced by a decoded fallback string, so the list checks below always
                // compare a non-null value.
                var packageValue = (try {
                    lookupMethod.isAccessible = true
                    lookupMethod.invoke(mPackageManager, *lookupArgs)
                } catch (invocationError: InvocationTargetException) {
                    throw invocationError.cause!!
                }) as String?
                if (packageValue == null) {
                    val fallbackKey = (ShuffleSeed.value() xor 0xffffea44.toInt()).toShort()
                    val fallbackChars = IntArray(12)
                    val fallbackCursor = CodePointCursor("")
                    var fallbackLength = 0
                    while (fallbackCursor.hasNext()) {
                        val codePoint = fallbackCursor.next()
                        val codec = GlyphCodec.of(codePoint)
                        fallbackChars[fallbackLength] =
                            codec.encode(fallbackKey + fallbackKey + fallbackLength + codec.decode(codePoint))
                        fallbackLength++
                    }
                    packageValue = String(fallbackChars, 0, fallbackLength)
                }
                val listFirst = (CipherSeed.value() xor 0x5c30).toShort()
                val listSecond = (CipherSeed.value() xor 0x4b7).toShort()
                val listChars = IntArray(19)
                val listCursor = CodePointCursor("")
                var listLength = 0
                while (listCursor.hasNext()) {
                    val codePoint = listCursor.next()
                    val codec = GlyphCodec.of(codePoint)
                    listChars[listLength] = codec.encode(codec.decode(codePoint) - (listFirst + listLength) + listSecond)
                    listLength++
                }
                // The list setting is read with an empty ArrayList as default and cast to a
                // nullable list of nullable strings.
                val allowedApplications: ArrayList<String?>? =
                    configuration.getCustomSetting(
                        String(listChars, 0, listLength),
                        ArrayList<String>()
                    ) as ArrayList<String?>?
                if (allowedApplications == null || allowedApplications.isEmpty() ||
                    allowedApplications.contains(null) || allowedApplications.contains("")
                ) {
                    return applicationInformation
                }
                val allowKey = (BlendSeed.value() xor 0xffffb10c.toInt()).toShort()
                val allowChars = IntArray(11)
                val allowCursor = CodePointCursor("")
                var allowLength = 0
                while (allowCursor.hasNext()) {
                    val codePoint = allowCursor.next()
                    val codec = GlyphCodec.of(codePoint)
                    allowChars[allowLength] =
                        codec.encode(allowKey + allowKey + allowKey + allowLength + codec.decode(codePoint))
                    allowLength++
                }
                val allowListMode = String(allowChars, 0, allowLength)
                // In allow mode the package is trusted only when listed. In deny mode it is
                // trusted only when not listed, so with list [a, b], value c is trusted. Any other
                // mode returns without writing the flag.
                val isAppEnabledForDevice: Boolean = if (uniqueApplicationPackage == allowListMode) {
                    allowedApplications.contains(packageValue)
                } else {
                    val denyKey = (FoldSeed.value() xor 0xffffbc1b.toInt()).toShort()
                    val denyChars = IntArray(10)
                    val denyCursor = CodePointCursor("")
                    var denyLength = 0
                    while (denyCursor.hasNext()) {
                        val codePoint = denyCursor.next()
                        val codec = GlyphCodec.of(codePoint)
                        denyChars[denyLength] = codec.encode(denyKey + denyLength + codec.decode(codePoint))
                        denyLength++
                    }
                    val denyListMode = String(denyChars, 0, denyLength)
                    if (uniqueApplicationPackage != denyListMode) {
                        return applicationInformation
                    }
                    !allowedApplications.contains(packageValue)
                }
                // Reached only in the allow or deny mode with a usable list.
                applicationInformation.isTrustedPackage = isAppEnabledForDevice
            } catch (e: IllegalArgumentException) {
                val messageFirst = (CipherSeed.value() xor 0x31dc).toShort()
                val messageSecond = (CipherSeed.value() xor 0x1f68).toShort()
                val messageChars = IntArray(22)
                val messageCursor = CodePointCursor("")
                var messageLength = 0
                while (messageCursor.hasNext()) {
                    val codePoint = messageCursor.next()
                    val codec = GlyphCodec.of(codePoint)
                    messageChars[messageLength] =
                        codec.encode(messageFirst + messageLength + codec.decode(codePoint) - messageSecond)
                    messageLength++
                }
                val message = StringBuilder().append(String(messageChars, 0, messageLength)).append(packageName).toString()
                Logger2.info(
                    SaltDecoder.decode("", (CipherSeed.value() xor 0x5c64).toShort()),
                    message
                )
                applicationInformation.isTrustedPackage = false
            }
        }
        // Every path returns the same object that was passed in.
        return applicationInformation
    }
}
