/*
 * Declares what the SDK layer calls on the managed application. It hands out the SDK's
 * collaborators (command dispatcher, processor and factory, config builder, escrow and token
 * providers, pin stores), intents, branding, strings and interval settings. It also receives
 * callbacks for setup, settings updates, preference and SDK errors, and SSL pinning failures.
 * Channel hubs are addressed by a vid string through the get, set, reset and remove members.
 * Through its supertypes the interface also carries FlagsProvider's flags and ChameleonContext's
 * members.
 */
package app

import android.app.Application
import android.content.Context
import android.content.Intent

import app.channel.ChannelHub
import app.command.CommandDispatcher
import app.work.AnchorEventListener

import branding.Branding

import com.lanrilor.bizlib.command.CommandFactory
import com.lanrilor.bizlib.command.CommandProcessor
import com.lanrilor.crypto.MasterKeyManager
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyProvider
import app.passcode.TokenFactory
import com.lanrilor.net.ServerAddress2
import com.lanrilor.sdk.configuration.ConfigurationFlags2
import com.lanrilor.sdk.configuration.FlagsProvider
import com.lanrilor.sdk.configuration.SettingsCallback
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler
import com.lanrilor.storage.PreferenceErrorListener
import com.ws1.chameleon.ChameleonContext

import component.AppHandler
import component.AppSettings
import component.NotificationStore

import config.ConfigBuilder

import configsource.ConfigSource

import app.clipboard.CopyPasteManager

import com.lanrilor.solleno.repository.CertPinRepository


import java.security.cert.X509Certificate

/**
 * What the SDK layer asks of the managed application. AWApplication implements it by forwarding
 * to AWSDKApplicationDelegate, which implements it too and casts the Application to it to reach
 * the application's own overrides (shouldInitialize, initializeLogging, isCustomBranding ...).
 */
interface SdkApplicationDelegate : ChameleonContext, FlagsProvider {

    fun getCommandDispatcher(): CommandDispatcher

    fun wrapSystemService(key: String, value: Any?): Any?

    fun createConfigBuilder(certs: Map<String, String>?): ConfigBuilder

    fun getEscrowHandler(): EscrowKeyProvider

    fun getTokenFactory(): TokenFactory

    fun getSettingsCallback(): SettingsCallback

    fun getRepository(): CertPinRepository

    fun getCommandFactory(): CommandFactory

    fun getNotificationIcon(): Int

    fun initializeFeatureModules()

    fun getEventHandler(): AnchorEventListener

    fun getAppSettings(): AppSettings

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class)
    fun initializeOperationalData()

    fun onApplicationCreate(application: Application)

    fun isStandalone(): Boolean

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class)
    fun shouldInitialize(): Boolean

    fun getCopyPasteManager(): CopyPasteManager

    fun getOptionalString(): String?

    override fun getFlags(): ConfigurationFlags2

    fun getPinStore(): CertPinRepository

    fun getAppHandler(): AppHandler

    fun getNotificationStore(): NotificationStore

    /**
     * The return type is the concrete delegate class, which also implements this interface, so
     * callers can reach its members beyond this contract.
     */
    fun getApplicationDelegate(): AWSDKApplicationDelegate

    /**
     * The result is nullable, so every caller must handle a null hub for the given vid.
     */
    fun getChannel(vid: String): ChannelHub?

    fun resetChannel(vid: String?)

    /**
     * Only the hub parameter accepts null here; the vid must be non-null, unlike in resetChannel.
     */
    fun setChannel(vid: String, hub: ChannelHub?)

    fun removeChannel(vid: String)

    fun hasChannels(): Boolean

    fun onChannelResponse(vid: String, type: Int, response: Long)

    fun getCustomIntent(): Intent?

    fun getMainActivityIntent(): Intent

    fun getLaunchIntent(): Intent

    fun isContentRetentionEnabled(): Boolean

    fun getPassword(): ByteArray

    fun getAppHmac(): ByteArray

    /**
     * The device service address is nullable, so callers must cope with getting none.
     */
    fun getDeviceServiceUri(): ServerAddress2?

    fun onSDKException(resultCode: PreferenceErrorListener.PreferenceErrorCode, vararg extraMessage: String)

    /**
     * The key manager is nullable as well, so callers must check it before use.
     */
    fun getKeyManager(): MasterKeyManager?

    fun onSSLPinningRequestFailure(host: String, serverCACert: X509Certificate?)

    fun onSSLPinningValidationFailure(host: String, serverCACert: X509Certificate?)

    fun showSSLWarning(): Boolean

    fun getConfigSource(): ConfigSource

    fun getSettingsMonitoringInterval(): Int

    fun getContextName(): String

    fun getSyncInterval(): Int

    fun getCheckInInterval(): Int

    fun isSdkEnabled(): Boolean

    fun getConfigurationType(): Int

    fun onSetupCompleted()

    fun onSettingsUpdated(channels: Set<String>?)

    fun initializeLogging()

    /**
     * extraMessage is a vararg, so callers may pass no strings at all; from Java it arrives as a
     * String array.
     */
    fun onPreferenceError(code: PreferenceErrorListener.PreferenceErrorCode, vararg extraMessage: String)

    fun getContext(): Context

    fun getBranding(): Branding

    fun getCustomString(): String?

    fun isDebugMode(): Boolean

    fun isCustomBranding(): Boolean

    /**
     * The listener may be passed as null; the handlers come back as a list, which may be empty.
     */
    fun getAdditionalHandlers(listener: AwSdkContextManager.SdkCallback?): List<SdkBaseHandler>

    fun initializeComponents(application: Application)

    fun getCommandProcessor(): CommandProcessor

    fun getDefaultString(): String

    fun getDisplayString(): String

    fun showNotification(message: String)
}
