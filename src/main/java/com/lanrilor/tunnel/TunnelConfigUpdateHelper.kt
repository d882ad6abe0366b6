/*
 * Re-fetches the tunnel SDK configuration on a schedule and starts a client certificate fetch when
 * the configuration has changed. scheduleFetch compares the time since the last fetch with the
 * fetch interval, then starts the FetchScheduler at once or schedules it for later. The scheduler
 * calls back onFetchDue, which runs updateTunnelConfig on an IO coroutine. Koin supplies the SDK
 * context, the fetch task and the certificate fetcher. ClientCertFetchCallback then applies the
 * new configuration and restarts the tunnel.
 */
package com.lanrilor.tunnel

import android.content.Context
import com.lanrilor.gateway.config.TunnelConfiguration
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel
import com.lanrilor.sdk.context.awsdkcontext.chain.SDKLoginDataCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import scheduling.FetchScheduler
import app.preferences.secure.SDKContextHolder
import app.tunnel.TunnelSdkConfigFetchTask
import app.tunnel.TunnelSdkFetchClientCert
import kotlin.math.abs

internal const val LT_TUNNEL_CONFIG_UPDATE_HELPER = "TunnelSdkConfUpdate"

internal class TunnelConfigUpdateHelper :
    FetchScheduler.FetchListener, KoinComponent {

    /**
     * The same preference model is passed to every fetch task this helper creates.
     */
    val configStore by lazy {
        SdkPreferenceDataModel()
    }

    /**
     * The scheduler calls back this helper through onFetchDue.
     */
    private val scheduler = FetchScheduler(this)

    private val resolveContext: Context
        get() = get<SDKContext>().context

    override fun onFetchDue() {
        Logger.info(LT_TUNNEL_CONFIG_UPDATE_HELPER, "Time to fetch new tunnel sdk config.")
        updateTunnelConfig()
    }

    fun cancelScheduler() {
        Logger.info(LT_TUNNEL_CONFIG_UPDATE_HELPER, "Cancelling tunnel sdk config fetch scheduler.")
        scheduler.cancel()
    }

    fun scheduleFetch() {
        // While the SDK context is IDLE nothing is scheduled.
        if (SDKContextHolder.sdkContext.state != SDKContext.State.IDLE) {
            // The application context must implement SDKLoginDataCollector; any other type throws
            // ClassCastException here.
            val fetchInterval = (resolveContext.applicationContext as SDKLoginDataCollector).fetchInterval
            Logger.info(LT_TUNNEL_CONFIG_UPDATE_HELPER, "Scheduling tunnel config fetch for interval: $fetchInterval")
            val lastFetchTime = SDKContextHolder.sdkContext.defaultSharedPreferences
                .getLong("tunnel_sdk_last_fetch_time", 0)
            // This is the time that has passed since the last fetch. abs makes a stored time in
            // the future count as elapsed too. If no fetch time was ever stored, the default of 0
            // makes the elapsed time the whole epoch in milliseconds, which is far above any
            // interval, so the fetch starts at once.
            val timeLeft = abs(System.currentTimeMillis() - lastFetchTime)
            if (timeLeft > fetchInterval) {
                Logger.info(LT_TUNNEL_CONFIG_UPDATE_HELPER, "Starting tunnel sdk config fetch now.")
                scheduler.startImmediately(fetchInterval)
            } else {
                Logger.info(LT_TUNNEL_CONFIG_UPDATE_HELPER, "Scheduling tunnel sdk config fetch for later.")
                scheduler.schedule(fetchInterval)
            }
        }
    }

    /**
     * Holds only the most recent launch. Reading it before the first updateTunnelConfig call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var job: Job

    fun updateTunnelConfig() {
        Logger.debug(LT_TUNNEL_CONFIG_UPDATE_HELPER, "Checking tunnel sdk config for changes.")
        // Each call makes a new scope on the IO dispatcher, and an earlier job is not cancelled.
        job = CoroutineScope(Dispatchers.IO).launch {
            Logger.debug(LT_TUNNEL_CONFIG_UPDATE_HELPER, "Starting tunnel sdk config refetch.")
            val fetchResult = get<TunnelSdkConfigFetchTask>(
                parameters = {
                    parametersOf(resolveContext, configStore, true)
                }
            ).execute()
            // A null payload gives a null config, so a successful result without a payload does
            // nothing below.
            val tunnelConfig = if (fetchResult.payload != null) fetchResult.payload as TunnelConfiguration else null
            // A success with a null config matches neither branch and logs nothing.
            if (fetchResult.isSuccess && tunnelConfig != null) {
                when (fetchResult.status) {
                    // This is the branch logged as a new config. Only here is a certificate fetch
                    // started, and its callback later restarts the tunnel.
                    78 -> {
                        Logger.info(LT_TUNNEL_CONFIG_UPDATE_HELPER, "New tunnel sdk config fetched.")
                        get<TunnelSdkFetchClientCert>().fetchClientCert(
                            1,
                            ClientCertFetchCallback(),
                            tunnelConfig,
                            SDKContextHolder.sdkContext.context
                        )
                    }

                    80 -> {
                        Logger.info(LT_TUNNEL_CONFIG_UPDATE_HELPER, "No change in tunnel sdk config.")
                    }

                    else -> {}
                }
            } else if (!fetchResult.isSuccess) {
                // Failures are only logged. The next attempt waits for the scheduler.
                Logger.warn(LT_TUNNEL_CONFIG_UPDATE_HELPER, "Tunnel sdk config fetch failed. Status: ${fetchResult.status}")
            }
        }
    }
}
