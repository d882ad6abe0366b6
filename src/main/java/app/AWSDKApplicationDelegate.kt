/*
 * Builds and wires the SDK's application-level services for an Android app. onApplicationCreate
 * stores the Application, creates the SDK context and attaches a Context fetched by reflection.
 * When shouldInitialize allows it and the user is unlocked, it then sets up, in this order:
 * logging, feature modules, lifecycle callbacks, compliance, state processing, a settings
 * listener, a network receiver, a security provider, night mode and operational data. Several
 * members find a class and method by a name built at runtime, invoke it reflectively and rethrow
 * the cause of any InvocationTargetException. Most remaining getters forward to the Koin-resolved
 * AppComponent, the FileChannelStore, or a ContextDelegate that receives every ChameleonContext
 * call. Lazy fields that call getContext must not be read before onApplicationCreate assigns
 * `application`.
 */
package app

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.UserManager
import android.util.Log

import branding.Branding
import branding.BrandingManager

import app.channel.ChannelHub
import app.channel.ChannelStore
import channel.FileChannelStore

import clipboard.ClipboardHolder

import app.loader.CertUtils
import app.loader.IntCodec2
import app.loader.Launcher
import app.loader.LazyState
import app.loader.MersenneRandom
import app.loader.Random2
import app.loader.RandomSource
import app.loader.ReflectUtil
import app.loader.ReflectUtils
import app.loader.RuntimeSeeds
import app.loader.SdkProbe
import app.loader.SecureRandomSource
import app.loader.SecureRandomSource2
import app.loader.SeedMixer
import app.loader.StringCursor2
import app.loader.StringDecoder2
import app.loader.StringDecoder3

import com.lanrilor.app.TamperCheckerWorker
import com.lanrilor.bizlib.command.DefaultCommandFactory
import com.lanrilor.bizlib.command.CommandDependencies
import com.lanrilor.bizlib.command.CommandFactory
import com.lanrilor.bizlib.command.CommandProcessor
import com.lanrilor.crypto.provider.AWSecurityProvider
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyProvider
import com.lanrilor.login.OperationalDataInitializer
import com.lanrilor.login.SDKBaseActivity
import com.lanrilor.net.ServerAddress2
import com.lanrilor.sdk.configuration.AppStatusHelper
import com.lanrilor.sdk.configuration.ConfigurationFlags2
import com.lanrilor.sdk.configuration.CustomSettingsProvider
import com.lanrilor.sdk.configuration.FlagsProvider
import com.lanrilor.sdk.configuration.SettingsCallback
import com.lanrilor.sdk.configuration.ConfigValueHandler
import com.lanrilor.sdk.configuration.SettingsStore
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler
import com.lanrilor.signaturevalidation.PackageSignatureCheckUtility
import com.lanrilor.storage.PreferenceErrorListener
import com.lanrilor.util.NetworkChangeReceiver
import com.ws1.chameleon.ChameleonContext
import com.ws1.chameleon.Configuration
import com.ws1.chameleon.ContextDelegate
import com.ws1.chameleon.function.FunctionFactory
import com.ws1.diagnostic.storage.DiagnosticDataStore

import app.compliance.AWComplianceHelper

import component.AppComponent
import component.AppHandler
import component.AppSettings
import component.NotificationStore

import concurrent.BackgroundExecutor

import config.ConfigBuilder
import config.ConfigImpl
import config.ConfigRepository

import configsource.ConfigSource

import com.lanrilor.sdk.context.state.processor.SDKStateProcessor

import app.preferences.secure.SDKContextHolder

import app.clipboard.CopyPasteManager

import com.jalvidor.email.R

import device.identity.DeviceUidUtils

import diagnostics.DiagnosticKey

import diagnostic.tasks.FrameworkDiagnosticTaskRegistrar

import app.command.CommandDispatcher
import app.command.SdkCommandProcessor

import app.work.AnchorEventListener

import app.feature.FeatureModuleManager
import app.feature.FeatureModuleUtils

import java.lang.reflect.InvocationTargetException
import java.security.Security
import java.security.cert.X509Certificate
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

import com.lanrilor.crypto.MasterKeyManager

import app.logging6.LevelLogFilter
import app.logging6.LogInfoProvider
import app.logging6.LogInfoRegistry
import app.logging6.LogLineFormatter
import app.logging6.SettingsDataLogProvider
import app.logging6.SdkLogManager

import metrics.SdkMetricsProvider

import com.lanrilor.sdk.NotificationChannelHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import androidx.core.app.NotificationManagerCompat
import androidx.core.app.NotificationCompat

import com.lanrilor.solleno.repository.CertPinRepository

import app.preferences.secure.SdkContextFactory

import startup.DepTypeE

import app.passcode.TokenFactory

import app.util2.ApplicationLifecycleUtil
import app.util2.ComplianceHandler
import app.util2.Logger2
import com.lanrilor.util.NetworkAccessControlUtil
import app.util2.NotificationUtils
import util.RuntimeCheck

/**
 * Holds one Application reference, assigned in onApplicationCreate and returned by getContext. Any
 * member that reaches getContext earlier fails on the uninitialized lateinit field. Koin's get()
 * is used for lookups, so every resolved dependency must be registered in the Koin graph before
 * these members run.
 */
class AWSDKApplicationDelegate : SdkApplicationDelegate, KoinComponent, ChameleonContext {

    /**
     * Receives every ChameleonContext call: the emitEvent overloads, module loading, function
     * registration, path mappings, start, stop and script evaluation. This class adds no logic of
     * its own to any of them.
     */
    private val contextDelegate = ContextDelegate()

    /**
     * Each emitEvent overload returns the delegate's Future as is; a caller that needs the Boolean
     * outcome has to wait on that Future itself.
     */
    override fun emitEvent(rawEvent: String, data: Number): Future<Boolean> {
        return contextDelegate.emitEvent(rawEvent, data)
    }

    override fun emitEvent(event: String, data: String, isJson: Boolean): Future<Boolean> {
        return contextDelegate.emitEvent(event, data, isJson)
    }

    override fun emitEvent(event: String, data: Boolean): Future<Boolean> {
        return contextDelegate.emitEvent(event, data)
    }

    override fun emitEvent(event: String, array: ByteArray): Future<Boolean> {
        return contextDelegate.emitEvent(event, array)
    }

    /**
     * Created on first use from getContext, so the first channel call must come after
     * onApplicationCreate. getChannel reads this field directly, while the other channel methods
     * go through getChannelStore; both paths reach the same single instance.
     */
    private val userStore: FileChannelStore by lazy { FileChannelStore(getContext()) }
    fun getChannelStore(): FileChannelStore {
        return userStore
    }

    /**
     * Resolved from Koin once on first access and cached, so getSdkDataModel returns the same
     * object on every call after that.
     */
    private val dataModel: SDKDataModel by lazy { get<SDKDataModel>() }
    fun getSdkDataModel(): SDKDataModel {
        return dataModel
    }

    private val notifier: NotificationChannelHelper by lazy {
        NotificationChannelHelper(getContext())
    }

    /**
     * Asks SdkCommandProcessor.create for a dispatcher on every call; this class keeps no
     * reference to the result.
     */
    override fun getCommandDispatcher(): CommandDispatcher {
        return SdkCommandProcessor.create(getContext())
    }

    /**
     * Only the key "clipboard" is intercepted; any other key returns the given value unchanged.
     * For "clipboard", the value must be a ClipboardManager or null, otherwise the cast throws
     * ClassCastException. The clipboard field casts this result to ClipboardManager, so the holder
     * returned here must be assignable to that type.
     */
    override fun wrapSystemService(key: String, value: Any?): Any? {
        return when (key) {
            "clipboard" -> {
                // The first call creates the holder from the passed manager and the SDK config
                // store. Later calls skip this block, return the existing holder and ignore the
                // value they were given.
                if (ClipboardHolder.getInstance() == null) {
                    ClipboardHolder.initialize(
                        getContext(),
                        value as ClipboardManager?,
                        SDKContextHolder.getSDKContext().getConfigStore()
                    )
                }
                // Returned in place of the platform service, so callers receive the holder, not
                // the value passed in.
                ClipboardHolder.getInstance()
            }
            else -> value
        }
    }

    /**
     * certs may be null and is passed through to ConfigImpl unchanged, together with the
     * application context.
     */
    override fun createConfigBuilder(certs: Map<String, String>?): ConfigBuilder {
        return ConfigImpl(getContext(), certs)
    }

    /**
     * Resolves AppComponent from Koin on every call and forwards; the same pattern serves the
     * token factory, app settings, pin store, app handler, notification store and launch intent.
     */
    override fun getEscrowHandler(): EscrowKeyProvider {
        return getAppComponent().getEscrowHandler()
    }

    override fun getTokenFactory(): TokenFactory {
        return getAppComponent().getTokenFactory()
    }

    override fun loadModule(module: String): Boolean {
        return contextDelegate.loadModule(module)
    }

    /**
     * Returns a new ConfigValueHandler on every call; no instance is shared between callers.
     */
    override fun getSettingsCallback(): SettingsCallback {
        return ConfigValueHandler()
    }

    /**
     * Resolves CertPinRepository straight from Koin, whereas getPinStore asks AppComponent for its
     * repository instead.
     */
    override fun getRepository(): CertPinRepository {
        return get<CertPinRepository>()
    }

    override fun getCommandFactory(): CommandFactory {
        return DefaultCommandFactory()
    }

    /**
     * Resource id from the app's own R class, so the icon follows whichever drawable that build
     * packages under this name.
     */
    override fun getNotificationIcon(): Int {
        return R.drawable.notification_icon
    }

    /**
     * Called from onApplicationCreate right after initializeLogging. FeatureModuleManager is only
     * resolved when FeatureModuleUtils reports the module as enabled.
     */
    override fun initializeFeatureModules() {
        if (get<FeatureModuleUtils>().isModuleEnabled().not()) {
            // Returning here means a disabled module never reaches FeatureModuleManager, so that
            // dependency is not needed in the graph for such builds.
            Logger2.info("", "Feature Module is not enabled, skip initializing feature module")
            return
        }

        get<FeatureModuleManager>().initializeFeatureModule()
    }

    /**
     * Always throws RuntimeException, so an application class that is ever asked for an event
     * handler has to override this.
     */
    override fun getEventHandler(): AnchorEventListener {
        throw RuntimeException("getEventHandler method has to be implemented in the application class")
    }

    override fun getAppSettings(): AppSettings {
        return getAppComponent().getAppSettings()
    }

    /**
     * Decides whether to run OperationalDataInitializer. The case table is: a matching app with
     * null flags returns, a matching app whose flag is false returns, a matching app whose flag is
     * true initializes, and a non-matching app always initializes. The match is decided by
     * isLanriLorApp from appName and a PackageManager, both fetched reflectively from the
     * Application.
     */
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class)
    override fun initializeOperationalData() {
        // The Application must implement FlagsProvider, or this cast throws ClassCastException
        // before any reflection runs.
        val flags = (get<Application>() as FlagsProvider).getFlags()
        val application = get<Application>()
        // The class name comes from CertUtils.decode and the method name from
        // ReflectUtil.decodePair. The method is looked up with no parameters and invoked on the
        // Application.
        val nameMethod = Class.forName(CertUtils.decode("", (SecureRandomSource2.seed() xor 0xffff9bfd.toInt()).toShort()))
            .getMethod(
                ReflectUtil.decodePair(
                    "",
                    (Launcher.seed() xor 0xffffc27a.toInt()).toShort(),
                    (Launcher.seed() xor 0xffffad11.toInt()).toShort()
                )
            )
        // Rethrowing the cause makes callers see the target method's own exception instead of the
        // reflection wrapper. If the wrapper carries no cause, `!!` throws NullPointerException
        // instead.
        val nameResult = try {
            nameMethod.isAccessible = true
            nameMethod.invoke(application)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // The reflected call must return a String; any other type throws ClassCastException here.
        val appName = nameResult as String
        val managerApplication = get<Application>()
        val managerClass = Class.forName(SeedMixer.scramble("", (StringCursor2.seed() xor 0xfffff430.toInt()).toShort()))
        // Base and step are each a seed XORed with a constant, cut to Short and widened back, so
        // both lie in -32768..32767. For example, an XOR result of 0x00018005 keeps only 0x8005,
        // which becomes -32763.
        val managerMethodBase = (RandomSource.seed() xor 0xfffff64a.toInt()).toShort().toInt()
        val managerMethodStep = (RandomSource.seed() xor 0xffffb5b3.toInt()).toShort().toInt()
        // Holds at most 17 code points. A longer name would index past the array and throw
        // ArrayIndexOutOfBoundsException.
        val managerMethodChars = IntArray(17)
        val managerMethodCursor = IntCodec2("")
        var managerMethodLength = 0
        // Each code point is turned into an offset by the mapper chosen for it, moved back by
        // (index * step) xor base, and then mapped back to a code point. With base 5 and step 3,
        // index 0 shifts by 5 and index 2 shifts by 6 xor 5 = 3, so equal source characters at
        // different positions give different results.
        while (managerMethodCursor.hasNext()) {
            val codePoint = managerMethodCursor.next()
            val mapper = MersenneRandom.forCodePoint(codePoint)
            managerMethodChars[managerMethodLength] = mapper.fromOffset(
                mapper.toOffset(codePoint) - ((managerMethodLength * managerMethodStep) xor managerMethodBase)
            )
            managerMethodLength++
        }
        // String(IntArray, 0, length) builds the text from code points, using only the filled part
        // of the buffer.
        val managerMethod = managerClass.getMethod(String(managerMethodChars, 0, managerMethodLength))
        val managerResult = try {
            managerMethod.isAccessible = true
            managerMethod.invoke(managerApplication)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // The second reflected call must return a PackageManager, which isLanriLorApp needs
        // together with appName.
        val packageManager = managerResult as PackageManager
        // Only matching apps go through the flag gate; non-matching apps fall straight through to
        // the initializer.
        if (PackageSignatureCheckUtility.isLanriLorApp(appName, packageManager)) {
            // A matching app without a flags object never initializes operational data.
            if (flags == null) {
                return
            }
            // Each code point's offset gets TABLE[i % size] xor (2 * base + i * step) added to it.
            // At i = 0 this is TABLE[0] xor (2 * base). The modulo wraps the table, so names
            // longer than the table reuse its entries.
            val flagKeyBase = (StringCursor2.seed() xor 0xffffd299.toInt()).toShort().toInt()
            val flagKeyStep = (StringCursor2.seed() xor 0xffffa22c.toInt()).toShort().toInt()
            val flagChars = IntArray(15)
            val flagCursor = IntCodec2("")
            var flagLength = 0
            while (flagCursor.hasNext()) {
                val codePoint = flagCursor.next()
                val mapper = MersenneRandom.forCodePoint(codePoint)
                val offset = mapper.toOffset(codePoint)
                val table = SeedMixer.TABLE
                flagChars[flagLength] = mapper.fromOffset(
                    (table[flagLength % table.size].toInt() xor (flagKeyBase + flagKeyBase + flagLength * flagKeyStep)) + offset
                )
                flagLength++
            }
            // The flag name built above is looked up in flags; a false value returns without
            // initializing.
            if (!flags.getBoolean(String(flagChars, 0, flagLength))) {
                return
            }
        }
        // Reached by every non-matching app, and by matching apps whose flag is true.
        OperationalDataInitializer.initOperationalData(get<Application>(), getSdkDataModel())

    }

    override fun chameleonContextCreate(context: Context) {
        contextDelegate.chameleonContextCreate(context)
    }

    override fun registerFunction(functionName: String, functionFactory: FunctionFactory) {
        contextDelegate.registerFunction(functionName, functionFactory)
    }

    override fun registerAsyncFunction(functionName: String, functionFactory: FunctionFactory) {
        contextDelegate.registerAsyncFunction(functionName, functionFactory)
    }

    override fun hasEvent(eventName: String): Future<Boolean> {
        return contextDelegate.hasEvent(eventName)
    }

    override fun setStoragePathMapping(prefix: String, dir: String): Future<Boolean> {
        return contextDelegate.setStoragePathMapping(prefix, dir)
    }

    override fun setResourcePathMapping(path: String, mapping: String): Future<Boolean> {
        return contextDelegate.setResourcePathMapping(path, mapping)
    }

    /**
     * Forwards the configuration and returns the delegate's Future unchanged.
     */
    override fun startChameleonContext(config: Configuration): Future<Boolean> {
        return contextDelegate.startChameleonContext(config)
    }

    /**
     * Declares the checked exceptions for Java callers; anything the delegate throws propagates
     * unchanged.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun stopChameleonContext() {
        contextDelegate.stopChameleonContext()
    }

    override fun evaluateScript(script: String): Future<Boolean> {
        return contextDelegate.evaluateScript(script)
    }

    /**
     * Order matters: application, then SDK context, then the attached Context, then metrics. The
     * full setup follows only when the delegate allows it and the user is unlocked. The locked
     * path returns early and so also skips the launch timestamp and the diagnostic registry at the
     * end.
     */
    override fun onApplicationCreate(application: Application) {
        // Must come first, because getContext, used by every later step, reads this field.
        this.application = application
        // Replaces whatever SDKContext the holder had with a newly created one each time this
        // method runs.
        SDKContextHolder.setSDKContext(SdkContextFactory().createContext())
        val sdkContext = SDKContextHolder.getSDKContext()
        // Class and member names used for reflection are decoded at runtime.
        val contextClassKey = (RandomSource.seed() xor 0xffff8d9b.toInt()).toShort().toInt()
        // Holds at most 23 code points for the class name.
        val contextClassChars = IntArray(23)
        val contextClassCursor = IntCodec2("")
        var contextClassLength = 0
        while (contextClassCursor.hasNext()) {
            val codePoint = contextClassCursor.next()
            val mapper = MersenneRandom.forCodePoint(codePoint)
            // Adds 2 * key + index to the mapped offset; with key 4, the character at index 1
            // shifts by 9.
            contextClassChars[contextClassLength] =
                mapper.fromOffset(contextClassKey + contextClassKey + contextClassLength + mapper.toOffset(codePoint))
            contextClassLength++
        }
        // The method name comes from Random2.decodePair. The method takes no arguments and is
        // invoked on the Application.
        val contextMethod = Class.forName(String(contextClassChars, 0, contextClassLength))
            .getMethod(
                Random2.decodePair(
                    "",
                    (RandomSource.seed() xor 0xffffec21.toInt()).toShort(),
                    (RandomSource.seed() xor 0xffffd166.toInt()).toShort()
                )
            )
        val contextResult = try {
            contextMethod.isAccessible = true
            contextMethod.invoke(application)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // A null result passes through this nullable cast and is handed to attachContext as null.
        val appContext: Context? = contextResult as Context?

        sdkContext.attachContext(appContext)
        // Runs whether or not shouldInitialize later allows the full setup.
        SdkMetricsProvider.initializeCommonMetricOptions(getContext())
        // The Application must implement SdkApplicationDelegate. The hooks below are called on it
        // rather than on this object, so the app's overrides of shouldInitialize,
        // initializeLogging, initializeOperationalData and the others are the ones that take
        // effect.
        val delegate = application as SdkApplicationDelegate
        if (delegate.shouldInitialize()) {
            // Computed before logging is configured, because the locked branch needs it to choose
            // its logger level.
            val isUserLocked = isUserLocked()
            val tagKey = (SecureRandomSource2.seed() xor 0xffffb712.toInt()).toShort().toInt()
            val tagChars = IntArray(9)
            val tagCursor = IntCodec2("")
            var tagLength = 0
            while (tagCursor.hasNext()) {
                val codePoint = tagCursor.next()
                val mapper = MersenneRandom.forCodePoint(codePoint)
                // Adds 3 * key + index to each mapped offset. The tag buffer holds at most 9 code
                // points.
                tagChars[tagLength] = mapper.fromOffset(tagKey + tagKey + tagKey + tagLength + mapper.toOffset(codePoint))
                tagLength++
            }
            val logTag = String(tagChars, 0, tagLength)
            // While the user is locked, only the logger level and one info line are set up.
            // Everything after this point is skipped, including the diagnostic timestamp and the
            // registry initialization.
            if (isUserLocked) {
                Logger2.setLoggerLevel2(Log.INFO)
                val lockedKey = (RandomSource.seed() xor 0xffffbef2.toInt()).toShort().toInt()
                val lockedChars = IntArray(49)
                val lockedCursor = IntCodec2("")
                var lockedLength = 0
                while (lockedCursor.hasNext()) {
                    val codePoint = lockedCursor.next()
                    val mapper = MersenneRandom.forCodePoint(codePoint)
                    lockedChars[lockedLength] = mapper.fromOffset(lockedKey + lockedLength + mapper.toOffset(codePoint))
                    lockedLength++
                }
                Logger2.info(logTag, String(lockedChars, 0, lockedLength))
                return
            }
            // Logging is set up before feature modules and the remaining steps. All of these hooks
            // go through the delegate, not through this class directly.
            delegate.initializeLogging()
            delegate.initializeFeatureModules()
            val setupKeyBase = (SecureRandomSource.seed() xor 0xffffab9e.toInt()).toShort().toInt()
            val setupKeyShift = (SecureRandomSource.seed() xor 0xffffd6fb.toInt()).toShort().toInt()
            val setupChars = IntArray(19)
            val setupCursor = IntCodec2("")
            var setupLength = 0
            while (setupCursor.hasNext()) {
                val codePoint = setupCursor.next()
                val mapper = MersenneRandom.forCodePoint(codePoint)
                setupChars[setupLength] =
                    mapper.fromOffset(setupKeyBase + setupLength + mapper.toOffset(codePoint) - setupKeyShift)
                setupLength++
            }
            Logger2.debug(logTag, String(setupChars, 0, setupLength))
            // Registers lifecycle callbacks on the Application. showSSLWarning later reads
            // ApplicationLifecycleUtil's activity and foreground values.
            get<ApplicationLifecycleUtil>().registerCallbacks(application)
            ComplianceHandler.enableInactivityCompliance()
            ComplianceHandler.addComplianceListener()
            // The compliance helper starts only when the data model requires a compliance check;
            // inactivity compliance and its listener are enabled in every case.
            if (getSdkDataModel().isComplianceCheckRequired()) {
                get<AWComplianceHelper>().start()
            }

            // The first access creates the lazy DepTypeE, and initialize is then called on that
            // single instance.
            getDepTypeE().initialize()
            // Assigned only on this path; connectivityMonitor stays null when setup is skipped or
            // the user is locked.
            connectivityMonitor = SDKStateProcessor(getContext(), SDKContextHolder.getSDKContext().getStateManager(), getSdkDataModel())
            // Every key-change notification from the config store goes to onSettingsUpdated with
            // the changed set.
            SDKContextHolder.getSDKContext().getConfigStore().addKeysListener { onSettingsUpdated(it) }

            val receiverContext = getContext()
            val receiver = NetworkChangeReceiver()
            // The intent action for the filter comes from Random2.decode.
            val filter = IntentFilter(Random2.decode("", (SecureRandomSource2.seed() xor 0xffff8361.toInt()).toShort()))
            val receiverClassBase = (LazyState.seed() xor 0x163).toShort().toInt()
            val receiverClassShift = (LazyState.seed() xor 0x2769).toShort().toInt()
            val receiverClassChars = IntArray(23)
            val receiverClassCursor = IntCodec2("")
            var receiverClassLength = 0
            while (receiverClassCursor.hasNext()) {
                val codePoint = receiverClassCursor.next()
                val mapper = MersenneRandom.forCodePoint(codePoint)
                receiverClassChars[receiverClassLength] = mapper.fromOffset(
                    mapper.toOffset(codePoint) - (receiverClassBase + receiverClassLength) - receiverClassShift
                )
                receiverClassLength++
            }
            // The register call is made reflectively. The class is resolved by the name built
            // above and the two parameter types by name, and argument order must match
            // parameterTypes: receiver first, filter second.
            val receiverClass = Class.forName(String(receiverClassChars, 0, receiverClassLength))
            val parameterTypes = arrayOf<Class<*>>(
                Class.forName(SeedMixer.shift("", (StringCursor2.seed() xor 0xffffe441.toInt()).toShort())),
                Class.forName(StringDecoder2.decode("", (SdkProbe.seed() xor 0x6dca).toShort()))
            )
            val arguments = arrayOf<Any>(receiver, filter)
            val registerMethod = receiverClass.getMethod(
                SeedMixer.mix("", (RuntimeSeeds.seed() xor 0xffffe161.toInt()).toShort()),
                *parameterTypes
            )
            // The method is invoked on the application context, so the receiver is registered for
            // the application's lifetime, not for an activity's.
            try {
                registerMethod.isAccessible = true
                registerMethod.invoke(receiverContext, *arguments)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // Inserts the provider at position 1. The returned position is ignored here.
            installSecurityProvider()
            // The Application must also implement AwSdkContextManager.SdkUiConfig, or this cast
            // throws ClassCastException.
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode((application as AwSdkContextManager.SdkUiConfig).getNightMode())
            delegate.initializeOperationalData()
            // Called last, after operational data; this class's own onSetupCompleted does nothing.
            delegate.onSetupCompleted()

        } else if (SdkMetricsProvider.isConfigured().not()) {
            Logger2.setLoggerLevel2(Log.INFO)
        }

        // Records the launch time on every path that does not return early, including when
        // shouldInitialize is false.
        get<DiagnosticDataStore>().putLong(
            DiagnosticKey.SDK_LAST_LAUNCH.key,
            System.currentTimeMillis()
        )
        FrameworkDiagnosticTaskRegistrar.initializeRegistry()
    }

    override fun isStandalone(): Boolean {
        return false
    }

    /**
     * Returns false when RuntimeCheck reports a restriction or when the context belongs to a
     * secondary process. Because of short-circuiting, the process check only runs when there is no
     * restriction.
     */
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class)
    override fun shouldInitialize(): Boolean {
        if (RuntimeCheck.isRestricted() || ProcessCheck.isSecondaryProcess(getContext())) {
            return false
        }
        return true
    }

    /**
     * Built once, on the first getCopyPasteManager call. lookupKey is both the argument to the
     * reflected service method and the key passed to wrapSystemService, so this one string decides
     * whether the clipboard wrapping applies.
     */
    private val clipboard: CopyPasteManager by lazy {
        val sdkContext = SDKContextHolder.getSDKContext()
        val managerContext = getContext()
        val preferences = sdkContext.getDefaultSharedPreferences()
        val settings = sdkContext.getConfigStore()
        val serviceTarget = getContext()
        val argumentKey = (SdkProbe.seed() xor 0x5efd).toShort().toInt()
        val argumentChars = IntArray(9)
        val argumentCursor = IntCodec2("")
        var argumentLength = 0
        while (argumentCursor.hasNext()) {
            val codePoint = argumentCursor.next()
            val mapper = MersenneRandom.forCodePoint(codePoint)
            // Each offset loses key + index; the buffer holds at most 9 code points.
            argumentChars[argumentLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (argumentKey + argumentLength))
            argumentLength++
        }
        val lookupKey = String(argumentChars, 0, argumentLength)
        val classKeyBase = (Launcher.seed() xor 0xffff9788.toInt()).toShort().toInt()
        val classKeyStep = (Launcher.seed() xor 0xffff9b2e.toInt()).toShort().toInt()
        val classChars = IntArray(23)
        val classCursor = IntCodec2("")
        var classLength = 0
        while (classCursor.hasNext()) {
            val codePoint = classCursor.next()
            val mapper = MersenneRandom.forCodePoint(codePoint)
            // Same shift rule as in initializeOperationalData: each offset loses (index * step)
            // xor base, with at most 23 code points.
            classChars[classLength] =
                mapper.fromOffset(mapper.toOffset(codePoint) - ((classLength * classKeyStep) xor classKeyBase))
            classLength++
        }
        val targetClass = Class.forName(String(classChars, 0, classLength))
        val typeKeyBase = (Launcher.seed() xor 0xffffd915.toInt()).toShort().toInt()
        val typeKeyStep = (Launcher.seed() xor 0xffff8c28.toInt()).toShort().toInt()
        val typeChars = IntArray(16)
        val typeCursor = IntCodec2("")
        var typeLength = 0
        while (typeCursor.hasNext()) {
            val codePoint = typeCursor.next()
            val mapper = MersenneRandom.forCodePoint(codePoint)
            val offset = mapper.toOffset(codePoint)
            val table = SeedMixer.TABLE
            // Each offset gets TABLE[i % size] xor (2 * base + i * step) added; at most 16 code
            // points.
            typeChars[typeLength] = mapper.fromOffset(
                (table[typeLength % table.size].toInt() xor (typeKeyBase + typeKeyBase + typeLength * typeKeyStep)) + offset
            )
            typeLength++
        }
        // The service method is looked up with exactly one parameter, whose type is resolved by
        // the name built above.
        val parameterTypes = arrayOf<Class<*>>(Class.forName(String(typeChars, 0, typeLength)))
        val arguments = arrayOf<Any>(lookupKey)
        val serviceMethod = targetClass.getMethod(
            ReflectUtil.decode("", (RandomSource.seed() xor 0xfffff4fe.toInt()).toShort()),
            *parameterTypes
        )
        // Invoked on the application context with lookupKey as its only argument.
        val service = try {
            serviceMethod.isAccessible = true
            serviceMethod.invoke(serviceTarget, *arguments)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // wrapSystemService's result must be a ClipboardManager, or this cast throws
        // ClassCastException and the lazy value is not stored.
        val clipboardManager = wrapSystemService(lookupKey, service) as ClipboardManager
        CopyPasteManager(managerContext, preferences, settings, clipboardManager)
    }

    override fun getCopyPasteManager(): CopyPasteManager {
        return clipboard
    }

    /**
     * Null until onApplicationCreate completes the full setup branch.
     */
    private var connectivityMonitor: SDKStateProcessor? = null
    private lateinit var application: Application
    /**
     * Reads isCustomBranding from the Application cast to SdkApplicationDelegate, so the app's
     * override decides and not this class's false.
     */
    private val brandingManager: BrandingManager by lazy {
        BrandingManager(
            SDKContextHolder.getSDKContext().getConfigStore(),
            getSdkDataModel(),
            getContext(),
            (application as SdkApplicationDelegate).isCustomBranding()
        )
    }
    /**
     * Returns the BrandingManager as Branding; getBranding forwards here.
     */
    fun getApplicationBranding(): Branding {
        return brandingManager
    }

    /**
     * Returns an empty, non-null string, unlike getCustomString, which returns null.
     */
    override fun getOptionalString(): String? {
        return ""
    }

    /**
     * Returns the flags from Koin, adding one entry set to true when isLanriLorApp rejects the
     * app. Matching apps get the flags without that entry being set here. appName and the
     * PackageManager are fetched reflectively from the Application, as in
     * initializeOperationalData.
     */
    override fun getFlags(): ConfigurationFlags2 {
        val configurationFlags: ConfigurationFlags2 = get()
        val nameTarget = application
        val nameClassBase = (LazyState.seed() xor 0x3c07).toShort().toInt()
        val nameClassShift = (LazyState.seed() xor 0x5bbc).toShort().toInt()
        val nameClassChars = IntArray(23)
        val nameClassCursor = IntCodec2("")
        var nameClassLength = 0
        while (nameClassCursor.hasNext()) {
            val codePoint = nameClassCursor.next()
            val mapper = MersenneRandom.forCodePoint(codePoint)
            nameClassChars[nameClassLength] =
                mapper.fromOffset(mapper.toOffset(codePoint) - (nameClassBase + nameClassLength) - nameClassShift)
            nameClassLength++
        }
        val nameClass = Class.forName(String(nameClassChars, 0, nameClassLength))
        val nameMethodKey = (RandomSource.seed() xor 0xffffabb8.toInt()).toShort().toInt()
        val nameMethodChars = IntArray(14)
        val nameMethodCursor = IntCodec2("")
        var nameMethodLength = 0
        while (nameMethodCursor.hasNext()) {
            val codePoint = nameMethodCursor.next()
            val mapper = MersenneRandom.forCodePoint(codePoint)
            nameMethodChars[nameMethodLength] =
                mapper.fromOffset(mapper.toOffset(codePoint) - (nameMethodKey + nameMethodKey + nameMethodLength))
            nameMethodLength++
        }
        val nameMethod = nameClass.getMethod(String(nameMethodChars, 0, nameMethodLength))
        val nameResult = try {
            nameMethod.isAccessible = true
            nameMethod.invoke(nameTarget)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val appName = nameResult as String
        val managerTarget = application
        val managerClassKey = (RuntimeSeeds.seed() xor 0xffffa17c.toInt()).toShort().toInt()
        val managerClassChars = IntArray(23)
        val managerClassCursor = IntCodec2("")
        var managerClassLength = 0
        while (managerClassCursor.hasNext()) {
            val codePoint = managerClassCursor.next()
            val mapper = MersenneRandom.forCodePoint(codePoint)
            val offset = mapper.toOffset(codePoint)
            val table = SeedMixer.TABLE
            managerClassChars[managerClassLength] = mapper.fromOffset(
                (table[managerClassLength % table.size].toInt() xor (managerClassKey + managerClassKey + managerClassLength)) + offset
            )
            managerClassLength++
        }
        // The method name comes from SeedMixer.mix. The method takes no arguments and is invoked
        // on the Application.
        val managerMethod = Class.forName(String(managerClassChars, 0, managerClassLength))
            .getMethod(SeedMixer.mix("", (SdkProbe.seed() xor 0x2d51).toShort()))
        val managerResult = try {
            managerMethod.isAccessible = true
            managerMethod.invoke(managerTarget)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val packageManager = managerResult as PackageManager
        // Apps that are not LanriLor apps get this flag set.
        if (PackageSignatureCheckUtility.isLanriLorApp(appName, packageManager).not()) {
            val flagKeyBase = (Launcher.seed() xor 0xffffb93f.toInt()).toShort().toInt()
            val flagKeyStep = (Launcher.seed() xor 0xffffaceb.toInt()).toShort().toInt()
            val flagChars = IntArray(15)
            val flagCursor = IntCodec2("")
            var flagLength = 0
            while (flagCursor.hasNext()) {
                val codePoint = flagCursor.next()
                val mapper = MersenneRandom.forCodePoint(codePoint)
                val offset = mapper.toOffset(codePoint)
                val table = SeedMixer.TABLE
                flagChars[flagLength] = mapper.fromOffset(
                    offset - (table[flagLength % table.size].toInt() xor (flagLength * flagKeyStep + flagKeyBase))
                )
                flagLength++
            }
            configurationFlags.put(String(flagChars, 0, flagLength), true)
        }
        return configurationFlags
    }

    override fun getPinStore(): CertPinRepository {
        return getAppComponent().getPinStore()
    }

    override fun getAppHandler(): AppHandler {
        return getAppComponent().getAppHandler()
    }

    override fun getNotificationStore(): NotificationStore {
        return getAppComponent().getNotificationStore()
    }

    /**
     * Returns this same object, so callers reach the channel, branding and data-model accessors
     * that only this class declares.
     */
    override fun getApplicationDelegate(): AWSDKApplicationDelegate {
        return this
    }

    /**
     * Nullable result, forwarded from the channel store unchanged.
     */
    override fun getChannel(vid: String): ChannelHub? {
        return userStore.getChannel(vid)

    }

    /**
     * vid may be null and is passed through to the store unchanged.
     */
    override fun resetChannel(vid: String?) {
        getChannelStore().resetChannel(vid)
    }

    override fun setChannel(vid: String, hub: ChannelHub?) {
        getChannelStore().setChannel(vid, hub)
    }

    override fun removeChannel(vid: String) {
        getChannelStore().removeChannel(vid)
    }

    override fun hasChannels(): Boolean {
        return getChannelStore().hasChannels()
    }

    /**
     * Ignores every channel response.
     */
    override fun onChannelResponse(vid: String, type: Int, response: Long) {
    }

    /**
     * Returns null, so no custom intent is offered from this class.
     */
    override fun getCustomIntent(): Intent? {
        return null
    }

    /**
     * Always throws; the application class has to supply the main activity intent.
     */
    override fun getMainActivityIntent(): Intent {
        throw RuntimeException("getMainActivityIntent() method has to be implemented in the application class")
    }

    override fun getLaunchIntent(): Intent {
        return getAppComponent().getLaunchIntent()
    }

    /**
     * Checks run in this order: a cached retention status of true wins immediately; otherwise
     * staging must be enabled, then authentication must be disabled, then the admin setting
     * decides. Example: cached false, staging on, authentication_type 0 and a setting of true
     * gives true, while authentication_type 2 gives false.
     */
    override fun isContentRetentionEnabled(): Boolean {
        val sdkContext = SDKContextHolder.getSDKContext()
        val preferences = SDKContextHolder.getSDKContext().getDefaultPreferences()
        return if (stagingIsEnabledForSuccessiveSessions(preferences)) {
            Logger2.info("", "Content retention between sessions is enabled using cached retention state")
            true
        } else if (!isStagingEnabled()) {
            Logger2.info("", "Device staging is not enabled for content retention")
            false
        } else {
            if (!isAuthenticationDisabled(sdkContext.getDefaultSharedPreferences())) {
                Logger2.info("", "Content retention between sessions cannot be supported if authentication is enabled")
                false
            } else {
                isContentRetentionAllowed(sdkContext.getConfigStore())
            }
        }
    }

    /**
     * A missing key reads as -1, so only a stored 0 counts as disabled; for example, a stored 2
     * gives false.
     */
    fun isAuthenticationDisabled(preferences: SharedPreferences): Boolean {
        return preferences.getInt("authentication_type", -1) == 0
    }

    /**
     * A non-null setting is returned as is, including false. The log line and the false result
     * only happen when the setting comes back null.
     */
    fun isContentRetentionAllowed(settings: CustomSettingsProvider): Boolean {
        val retainContent = settings.getCustomSetting("RetainContentBetweenCheckoutSessions", false)
        if (retainContent != null) {
            return retainContent
        }
        Logger2.info("", "Content retention between sessions is not enabled by admin")
        return false
    }

    /**
     * A null status logs a warning and yields false; the return expression checks null again
     * before reading isDeviceStagingEnabled.
     */
    private fun isStagingEnabled(): Boolean {
        val appStatusInfo = AppStatusHelper.fetchAppStatus()

        if (null == appStatusInfo) {
            Logger2.warn("", "AppStatusInfo unavailable; defaulting device staging to disabled")
        }

        return null != appStatusInfo && appStatusInfo.isDeviceStagingEnabled
    }

    /**
     * A missing key reads as false, so retention then depends on the later checks in
     * isContentRetentionEnabled.
     */
    fun stagingIsEnabledForSuccessiveSessions(preferences: SharedPreferences): Boolean {
        val value = preferences.getBoolean("content_retention_enabled_status", false)
        return value
    }

    /**
     * The password bytes come from DeviceUidUtils for the application context on every call.
     */
    override fun getPassword(): ByteArray {
        return DeviceUidUtils.getSeedBytes(getContext())
    }

    /**
     * Falls back to an empty array when the salt is null, so callers never receive null.
     */
    override fun getAppHmac(): ByteArray {
        return getSdkDataModel().getSalt() ?: kotlin.ByteArray(0)
    }

    /**
     * A missing, empty or whitespace-only host gives null; for example, "  " returns null. Any
     * other value is parsed with the second argument false.
     */
    override fun getDeviceServiceUri(): ServerAddress2? {
        val serviceUrl = SDKContextHolder.getSDKContext().getDefaultSharedPreferences()
            .getString("host", "")
        return if (serviceUrl.isNullOrBlank()) null else ServerAddress2.fromConnectionString(serviceUrl, false)
    }

    /**
     * Logs only the code's name; extraMessage is not used.
     */
    override fun onSDKException(resultCode: PreferenceErrorListener.PreferenceErrorCode, vararg extraMessage: String) {
        Logger2.error("onSDKException: Report from secure preference. code = ${resultCode.name}")
    }

    /**
     * Returns null, so callers get no MasterKeyManager from this class.
     */
    override fun getKeyManager(): MasterKeyManager? {
        return null
    }

    /**
     * Always throws; the application class has to handle pinning request failures.
     */
    override fun onSSLPinningRequestFailure(host: String, serverCACert: X509Certificate?) {
        throw RuntimeException("onSSLPinningRequestFailure(host, serverCACert) method has to be implemented in the application class")
    }

    /**
     * Always throws; the application class has to handle pinning validation failures.
     */
    override fun onSSLPinningValidationFailure(host: String, serverCACert: X509Certificate?) {
        throw RuntimeException("onSSLPinningValidationFailure(host, serverCACert) method has to be implemented in the application class")
    }

    /**
     * True only when the app is in the foreground, the current activity is an SDKBaseActivity, and
     * the SDK state is not IDLE. Any one of these failing returns false.
     */
    override fun showSSLWarning(): Boolean {
        var showError = false
        val activity = ApplicationLifecycleUtil.activity()
        if (ApplicationLifecycleUtil.foreground) {
            if (activity is SDKBaseActivity && get<SDKContext>().getCurrentState() != SDKContext.State.IDLE) {
                showError = true
            }
        }

        return showError
    }

    /**
     * Returns a new ConfigRepository on every call.
     */
    override fun getConfigSource(): ConfigSource {
        return ConfigRepository()
    }

    /**
     * 28800000, which is 8 hours when read as milliseconds (8 * 60 * 60 * 1000).
     */
    override fun getSettingsMonitoringInterval(): Int {
        return 28800000
    }

    /**
     * The class is resolved by a 23-code-point name built below and the method name comes from
     * StringDecoder3.decode. The no-argument method is invoked on the context, and its result must
     * be a String.
     */
    override fun getContextName(): String {
        val context = getContext()
        val classKeyBase = (RuntimeSeeds.seed() xor 0xffff870c.toInt()).toShort().toInt()
        val classKeyShift = (RuntimeSeeds.seed() xor 0xffffae2d.toInt()).toShort().toInt()
        val classChars = IntArray(23)
        val classCursor = IntCodec2("")
        var classLength = 0
        while (classCursor.hasNext()) {
            val codePoint = classCursor.next()
            val mapper = MersenneRandom.forCodePoint(codePoint)
            classChars[classLength] =
                mapper.fromOffset(classKeyBase + classLength + mapper.toOffset(codePoint) + classKeyShift)
            classLength++
        }
        val method = Class.forName(String(classChars, 0, classLength))
            .getMethod(StringDecoder3.decode("", (SecureRandomSource2.seed() xor 0xffffa300.toInt()).toShort()))
        val result = try {
            method.isAccessible = true
            method.invoke(context)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        return result as String
    }

    /**
     * 1800000, which is 30 minutes when read as milliseconds.
     */
    override fun getSyncInterval(): Int {
        return 1800000
    }

    /**
     * 14400000, which is 4 hours when read as milliseconds.
     */
    override fun getCheckInInterval(): Int {
        return 14400000
    }

    override fun isSdkEnabled(): Boolean {
        return true
    }

    /**
     * Returns the fixed value 1.
     */
    override fun getConfigurationType(): Int {
        return 1
    }

    /**
     * Empty here; onApplicationCreate calls it last through the delegate.
     */
    override fun onSetupCompleted() {
    }

    /**
     * Resolved from Koin on every call, not cached in a field.
     */
    fun getAppComponent(): AppComponent = get()

    /**
     * Created on first access; onApplicationCreate calls initialize on it during the full setup.
     */
    private val depType: DepTypeE by lazy { DepTypeE() }

    fun getDepTypeE(): DepTypeE = depType

    /**
     * The tamper check runs for every update, whatever channels holds, and the network update only
     * runs for matching channels. The network update runs on the calling thread, so it can finish
     * before the background task.
     */
    override fun onSettingsUpdated(channels: Set<String>?) {
        // Starts the tamper check worker when compromised protection is enabled.
        BackgroundExecutor.execute {
            val settings: SettingsStore? = SDKContextHolder.getSDKContext().getConfigStore()
            // A missing config store, bundle or key yields null and no worker is scheduled.
            val bundle = settings?.getSettings("CompromisedPoliciesV2")
            val protection = bundle?.getString("CompromisedProtection")
            // toBoolean is true only for "true" in any letter case, so "TRUE" schedules the worker
            // and "1" does not.
            if (protection != null && protection.toBoolean()) {
                Logger2.info("", "Launching tamper check service!")
                TamperCheckerWorker.scheduleTamperCheck(getContext())
            }
        }
        // A null set skips this step. Matching is by substring, so each entry containing
        // "NetworkAccessV2" triggers its own updateNetworkAccess call.
        channels?.forEach {
            if (it.contains("NetworkAccessV2")) {
                NetworkAccessControlUtil.updateNetworkAccess(getContext())
            }
        }
    }

    /**
     * Registers the info provider and then initializes SdkLogManager with an INFO-level filter.
     * The safe cast gives SettingsDataLogProvider null when the Application does not implement
     * SdkUiConfig, where onApplicationCreate uses a hard cast instead.
     */
    override fun initializeLogging() {
        LogInfoRegistry.registerProvider(LogInfoProvider)
        val logWriter = SdkLogManager.getWriter(getContext())
        SdkLogManager.initialize(
            application,
            LevelLogFilter(Log.INFO),
            LogLineFormatter(),
            logWriter,
            SettingsDataLogProvider(application as? AwSdkContextManager.SdkUiConfig)
        )
    }

    /**
     * Logs only the code's name; extraMessage is not used.
     */
    override fun onPreferenceError(code: PreferenceErrorListener.PreferenceErrorCode, vararg extraMessage: String) {
        Logger2.error("onPreferenceError: Report from secure preference. code = ${code.name}")
    }

    /**
     * Throws UninitializedPropertyAccessException if called before onApplicationCreate assigns the
     * field.
     */
    override fun getContext(): Context {
        return application
    }

    override fun getBranding(): Branding {
        return getApplicationBranding()
    }

    override fun getCustomString(): String? {
        return null
    }

    override fun isDebugMode(): Boolean {
        return false;
    }

    override fun isCustomBranding(): Boolean {
        return false
    }

    /**
     * Returns an empty list, so no extra handlers are added and the listener is not used.
     */
    override fun getAdditionalHandlers(listener: AwSdkContextManager.SdkCallback?): List<SdkBaseHandler> {
        return emptyList()
    }

    /**
     * Uses the Application passed in, not the stored field, so it can run before
     * onApplicationCreate.
     */
    override fun initializeComponents(application: Application) {
        ComponentInitializer.initialize(application)
    }

    /**
     * Position 1 makes this the most preferred provider. Security.insertProviderAt returns -1 when
     * a provider with the same name is already installed, so a second call adds nothing.
     */
    fun installSecurityProvider(): Int {
        return Security.insertProviderAt(AWSecurityProvider(getContext()), 1)
    }

    /**
     * Creates a new processor on every call; the Application must implement CommandDependencies.
     */
    override fun getCommandProcessor(): CommandProcessor {
        return com.lanrilor.bizlib.command.SdkCommandProcessor(getContext(), application as CommandDependencies)
    }

    override fun getDefaultString(): String {
        return ""
    }

    override fun getDisplayString(): String {
        return ""
    }

    /**
     * Builds the notification first, then creates its channel with importance 3
     * (IMPORTANCE_DEFAULT), then posts it. The channel must exist before notify for the
     * notification to show on Android 8 and later. Title, text, channel name and description are
     * each read through a reflected method that takes a single int resource id.
     */
    override fun showNotification(message: String) {
        val builderContext = getContext()
        val channelKeyBase = (StringCursor2.seed() xor 0xffff9a85.toInt()).toShort().toInt()
        val channelKeyStep = (StringCursor2.seed() xor 0xffffd3ea.toInt()).toShort().toInt()
        val channelChars = IntArray(19)
        val channelCursor = IntCodec2("")
        var channelLength = 0
        while (channelCursor.hasNext()) {
            val codePoint = channelCursor.next()
            val mapper = MersenneRandom.forCodePoint(codePoint)
            val offset = mapper.toOffset(codePoint)
            val table = SeedMixer.TABLE
            channelChars[channelLength] = mapper.fromOffset(
                offset - (table[channelLength % table.size].toInt() xor (channelLength * channelKeyStep + channelKeyBase))
            )
            channelLength++
        }
        val channelId = String(channelChars, 0, channelLength)
        val builder = NotificationCompat.Builder(builderContext, channelId)
        val titleContext = getContext()
        val titleResId = R.string.notification_title
        val titleClassBase = (RuntimeSeeds.seed() xor 0xffffe5b2.toInt()).toShort().toInt()
        val titleClassShift = (RuntimeSeeds.seed() xor 0xffff9042.toInt()).toShort().toInt()
        val titleClassChars = IntArray(23)
        val titleClassCursor = IntCodec2("")
        var titleClassLength = 0
        while (titleClassCursor.hasNext()) {
            val codePoint = titleClassCursor.next()
            val mapper = MersenneRandom.forCodePoint(codePoint)
            titleClassChars[titleClassLength] =
                mapper.fromOffset(titleClassBase + titleClassLength + mapper.toOffset(codePoint) + titleClassShift)
            titleClassLength++
        }
        val titleClass = Class.forName(String(titleClassChars, 0, titleClassLength))
        // The primitive int class makes getMethod match a method that takes int, not Integer. The
        // boxed Int arguments are unboxed by reflection when invoked.
        val intType: Class<*>? = Int::class.javaPrimitiveType
        val textParameterTypes = arrayOf<Class<*>?>(intType)
        val titleParameterTypes = arrayOf<Class<*>?>(intType)
        val titleArguments = arrayOf<Any>(titleResId)
        val titleMethod = titleClass.getMethod(
            StringDecoder3.decode("", (SecureRandomSource2.seed() xor 0xffffb3cc.toInt()).toShort()),
            *titleParameterTypes
        )
        val titleResult = try {
            titleMethod.isAccessible = true
            titleMethod.invoke(titleContext, *titleArguments)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // A null title is allowed by the nullable cast; the message passed in becomes the expanded
        // big-text body.
        val styledBuilder = builder.setContentTitle(titleResult as String?).setStyle(NotificationCompat.BigTextStyle().bigText(message))
        val textContext = getContext()
        val textResId = R.string.notification_message
        val textClass = Class.forName(CertUtils.decode("", (SdkProbe.seed() xor 0x7e62).toShort()))
        val textArguments = arrayOf<Any>(textResId)
        val textMethodBase = (SecureRandomSource.seed() xor 0xffffcb64.toInt()).toShort().toInt()
        val textMethodStep = (SecureRandomSource.seed() xor 0xffffdd76.toInt()).toShort().toInt()
        val textMethodChars = IntArray(9)
        val textMethodCursor = IntCodec2("")
        var textMethodLength = 0
        while (textMethodCursor.hasNext()) {
            val codePoint = textMethodCursor.next()
            val mapper = MersenneRandom.forCodePoint(codePoint)
            textMethodChars[textMethodLength] =
                mapper.fromOffset(((textMethodLength * textMethodStep) xor textMethodBase) + mapper.toOffset(codePoint))
            textMethodLength++
        }
        val textMethod = textClass.getMethod(String(textMethodChars, 0, textMethodLength), *textParameterTypes)
        val textResult = try {
            textMethod.isAccessible = true
            textMethod.invoke(textContext, *textArguments)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // Priority 2 is NotificationCompat.PRIORITY_MAX.
        val completeBuilder = styledBuilder.setContentText(textResult as String?).setPriority(2)
        // The theme color is applied to the builder before build, so the built notification
        // carries it.
        val notification = NotificationUtils.applyThemeColor(completeBuilder, getContext()).build()
        val creatorContext = getContext()
        val channelCreator = NotificationChannelHelper(creatorContext)
        val nameContext = getContext()
        val nameResId = R.string.channel_name
        val nameClassKey = (RuntimeSeeds.seed() xor 0xffffd868.toInt()).toShort().toInt()
        val nameClassChars = IntArray(23)
        val nameClassCursor = IntCodec2("")
        var nameClassLength = 0
        while (nameClassCursor.hasNext()) {
            val codePoint = nameClassCursor.next()
            val mapper = MersenneRandom.forCodePoint(codePoint)
            // Each offset loses key + index; at most 23 code points.
            nameClassChars[nameClassLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (nameClassKey + nameClassLength))
            nameClassLength++
        }
        val nameClass = Class.forName(String(nameClassChars, 0, nameClassLength))
        val nameParameterTypes = arrayOf<Class<*>?>(intType)
        val nameArguments = arrayOf<Any>(nameResId)
        val nameMethodBase = (SecureRandomSource2.seed() xor 0xffff9bf9.toInt()).toShort().toInt()
        val nameMethodStep = (SecureRandomSource2.seed() xor 0xffffaeff.toInt()).toShort().toInt()
        val nameMethodChars = IntArray(9)
        val nameMethodCursor = IntCodec2("")
        var nameMethodLength = 0
        while (nameMethodCursor.hasNext()) {
            val codePoint = nameMethodCursor.next()
            val mapper = MersenneRandom.forCodePoint(codePoint)
            nameMethodChars[nameMethodLength] =
                mapper.fromOffset(mapper.toOffset(codePoint) - ((nameMethodLength * nameMethodStep) xor nameMethodBase))
            nameMethodLength++
        }
        val nameMethod = nameClass.getMethod(String(nameMethodChars, 0, nameMethodLength), *nameParameterTypes)
        val nameResult = try {
            nameMethod.isAccessible = true
            nameMethod.invoke(nameContext, *nameArguments)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val channelName = nameResult as String
        val descriptionContext = getContext()
        val descriptionResId = R.string.channel_description
        // The class name comes from ReflectUtils.decodePair, built from two seed-derived values.
        val descriptionClass = Class.forName(
            ReflectUtils.decodePair(
                "",
                (Launcher.seed() xor 0xffff86b3.toInt()).toShort(),
                (Launcher.seed() xor 0xffffc63c.toInt()).toShort()
            )
        )
        val descriptionParameterTypes = arrayOf<Class<*>?>(intType)
        val descriptionArguments = arrayOf<Any>(descriptionResId)
        val descriptionMethodKey = (LazyState.seed() xor 0x8bc).toShort().toInt()
        val descriptionMethodChars = IntArray(9)
        val descriptionMethodCursor = IntCodec2("")
        var descriptionMethodLength = 0
        while (descriptionMethodCursor.hasNext()) {
            val codePoint = descriptionMethodCursor.next()
            val mapper = MersenneRandom.forCodePoint(codePoint)
            descriptionMethodChars[descriptionMethodLength] = mapper.fromOffset(
                descriptionMethodKey + descriptionMethodKey + descriptionMethodLength + mapper.toOffset(codePoint)
            )
            descriptionMethodLength++
        }
        val descriptionMethod = descriptionClass.getMethod(
            String(descriptionMethodChars, 0, descriptionMethodLength),
            *descriptionParameterTypes
        )
        val descriptionResult = try {
            descriptionMethod.isAccessible = true
            descriptionMethod.invoke(descriptionContext, *descriptionArguments)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val channelDescription = descriptionResult as String
        channelCreator.createNotificationChannel(channelId, channelName, channelDescription, 3)
        val notificationManager = NotificationManagerCompat.from(getContext())
        // The id is the current time modulo Int.MAX_VALUE, so it always fits in an Int. For
        // example, 5,000,000,000 gives 705,032,706. Two calls in the same millisecond share an id,
        // and the second replaces the first.
        notificationManager.notify((System.currentTimeMillis() % Int.MAX_VALUE).toInt(), notification)
    }

    /**
     * Returns true unless the reflected service is a UserManager whose user is unlocked. The
     * service is looked up by a 4-code-point key, through a method with one parameter whose type
     * is resolved by name, invoked on the application context.
     */
    fun isUserLocked(): Boolean {
        val context = getContext()
        val argumentKeyBase = (RandomSource.seed() xor 0xffff89cb.toInt()).toShort().toInt()
        val argumentKeyShift = (RandomSource.seed() xor 0xffffbc3f.toInt()).toShort().toInt()
        val argumentChars = IntArray(4)
        val argumentCursor = IntCodec2("")
        var argumentLength = 0
        while (argumentCursor.hasNext()) {
            val codePoint = argumentCursor.next()
            val mapper = MersenneRandom.forCodePoint(codePoint)
            argumentChars[argumentLength] =
                mapper.fromOffset(mapper.toOffset(codePoint) - (argumentKeyBase + argumentLength) + argumentKeyShift)
            argumentLength++
        }
        val lookupKey = String(argumentChars, 0, argumentLength)
        val targetClass = Class.forName(StringDecoder2.unmask("", (SecureRandomSource.seed() xor 0xffff9063.toInt()).toShort()))
        val typeKey = (RandomSource.seed() xor 0xffffd9e0.toInt()).toShort().toInt()
        val typeChars = IntArray(16)
        val typeCursor = IntCodec2("")
        var typeLength = 0
        while (typeCursor.hasNext()) {
            val codePoint = typeCursor.next()
            val mapper = MersenneRandom.forCodePoint(codePoint)
            // Each offset gets key + index added; at most 16 code points.
            typeChars[typeLength] = mapper.fromOffset(typeKey + typeLength + mapper.toOffset(codePoint))
            typeLength++
        }
        val parameterTypes = arrayOf<Class<*>>(Class.forName(String(typeChars, 0, typeLength)))
        val arguments = arrayOf<Any>(lookupKey)
        val serviceMethod = targetClass.getMethod(
            StringDecoder3.decodePair(
                "",
                (SecureRandomSource.seed() xor 0xffffdd96.toInt()).toShort(),
                (SecureRandomSource.seed() xor 0xffffd481.toInt()).toShort()
            ),
            *parameterTypes
        )
        val service = try {
            serviceMethod.isAccessible = true
            serviceMethod.invoke(context, *arguments)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // The safe cast turns any other type into null instead of throwing.
        val manager = service as? UserManager
        // A null manager counts as locked, so onApplicationCreate then takes the early-return
        // path.
        return !(manager != null && manager.isUserUnlocked)
    }

}
