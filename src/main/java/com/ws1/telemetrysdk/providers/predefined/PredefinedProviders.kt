/*
 * Builds the SDK's built-in telemetry sources from one context and groups them. Attribute sources
 * go into a PullProviderContainer, and CaptureControllers go into a verbose
 * PostableProviderContainer. It also holds an empty pull container and an empty error-level
 * postable container. Callers assign a data handler, then start and stop both postable containers
 * together through setDataHandler, startAll and stopAll.
 */
package com.ws1.telemetrysdk.providers.predefined

import android.content.Context
import app.wifi.AttributeProvider
import app.battery2.BatteryInfoProvider
import app.cellsignal.CellSignalStrengthProvider
import com.ws1.telemetrysdk.providers.info.airplane.AirplaneModeProvider
import com.ws1.telemetrysdk.providers.info.battery.BatteryPowerProvider
import com.ws1.telemetrysdk.providers.info.boot.BootInfoProvider
import com.ws1.telemetrysdk.providers.info.time.TimeZoneChangeProvider
import com.ws1.telemetrysdk.providers.info.wifi.WifiEnablementProvider
import app.telemetry.constants.PullProviderContainer
import app.device2.DeviceInfoProvider
import display.capture.DisplayCaptureMonitor
import handler.DataHandler
import app.location2.LocationInfoProvider
import app.network2.NetworkInfoProvider
import app.network2.NetworkSpeedProvider
import providers.AnalyticAttributeSource
import provider.CaptureController
import app.screenshot.ScreenshotMonitor
import app.security.SecurityInfoProvider
import app.util3.LazyValue
import telemetry.time.TimeInfoProvider
import app.usage.AppUsageProvider

/**
 * Provides simplified entry points for common attribute providers provided by
 * TelemetrySDK core.
 */
internal class PredefinedProviders private constructor(context: Context) {

    /**
     * Each entry comes from its class's companion creator with the same context, except
     * TimeInfoProvider, which is passed as an object without a context.
     */
    private val providers = listOf<AnalyticAttributeSource>(
        BatteryInfoProvider.creator(context),
        BootInfoProvider.creator(context),
        DeviceInfoProvider.creator(context),
        LocationInfoProvider.creator(context),
        NetworkInfoProvider.creator(context),
        NetworkSpeedProvider.creator(context),
        SecurityInfoProvider.creator(context),
        TimeInfoProvider,
        AttributeProvider.creator(context)
    )
    /**
     * BootInfoProvider, NetworkInfoProvider and NetworkSpeedProvider also appear in the pull list
     * above; each is fetched again here through creator(context).
     */
    private val postableProviders = listOf<CaptureController>(
        AirplaneModeProvider.creator(context),
        AppUsageProvider.creator(context),
        BatteryPowerProvider.creator(context),
        BootInfoProvider.creator(context),
        NetworkInfoProvider.creator(context),
        NetworkSpeedProvider.creator(context),
        DisplayCaptureMonitor.creator(context),
        ScreenshotMonitor.creator(context),
        TimeZoneChangeProvider.creator(context),
        WifiEnablementProvider.creator(context),
        CellSignalStrengthProvider.creator(context)
    )

    /**
     * A container of pull providers.
     */
    val providerCollection = PullProviderContainer(providers)

    /**
     * A container of postable providers, logging at verbose level.
     */
    val verbosePostableContainer = PostableProviderContainer(
        postableProviders,
        logLevel = PostableProviderContainer.PostableProviderLogLevel.VERBOSE
    )

    /**
     * An empty pull provider container.
     */
    val emptyProviderCollection = PullProviderContainer()

    /**
     * An empty postable provider container, logging at error level.
     */
    val errorPostableContainer = PostableProviderContainer(
        logLevel = PostableProviderContainer.PostableProviderLogLevel.ERROR
    )

    /**
     * Assigns a new data handler to all pushing providers.
     */
    fun setDataHandler(newDataHandler: DataHandler) {
        // Both containers get the same handler. Setting it before startAll matters, because the
        // time zone and Wi-Fi providers silently drop events while their handler is null.
        verbosePostableContainer.setDataHandler(newDataHandler)
        errorPostableContainer.setDataHandler(newDataHandler)
    }

    fun startAll() {
        verbosePostableContainer.start()
        errorPostableContainer.start()
    }

    fun stopAll() {
        verbosePostableContainer.stop()
        errorPostableContainer.stop()
    }

    /**
     * Instances are built only through this companion, since the constructor is private; the
     * companion is handed the constructor reference to create one from a Context.
     */
    companion object : LazyValue<PredefinedProviders, Context>(::PredefinedProviders)
}
