package com.jalvidor.purebred

import android.content.Context
import android.content.Intent
import com.jalvidor.certificate.CertFlags
import com.jalvidor.common.app.locked.LockSafeBroadcastReceiver
import com.jalvidor.common.logging.LogTags
import app.di4.InjectableTarget
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import javax.inject.Inject
import logging.Logger
import app.lifecycle.EventBus
import melmemex.PurebredUpdateCheckServiceScheduler
import app.email.util.ConversationNotifier
import v.k1_2

/**
 * Broadcast receiver class handling broadcasts from the Purebred app. A reset broadcast reports the certificates as
 * inaccessible; any other broadcast clears that state and schedules the Purebred update check.
 */
open class PBBroadcastReceiver : LockSafeBroadcastReceiver(), InjectableTarget {

    @k1_2
    @Inject
    lateinit var eventBus: EventBus

    @k1_2
    var resetController: PurebredUpdateCheckServiceScheduler? = null

    private val logTag = LogTags.prefixTag("PBBcastRecvr")

    @k1_2
    val resetAction = "red.hound.purebred.broadcast.RESET_INITIATED"
    private val unknownActionMessage = "Unknown broadcast action"

    override fun inject(graph: ApplicationInjectionGraph) {
        graph.injectPBBroadcastReceiver(this)
    }

    override fun handleReceive(context: Context, intent: Intent) {
        Logger.info(logTag, "Received update broadcast from Purebred app with action ${intent.action}")
        // eventBus is lateinit and is read below, so injection has to finish before any branch
        // uses it.
        inject(AppComponent.get())
        val analyticsTracker = PBBroadcastAnalyticsTracker()
        // A broadcast with no action is tracked under a fixed placeholder label.
        analyticsTracker.trackBroadcast(intent.action ?: unknownActionMessage)

        // Any action beginning with the reset action counts as a reset, and the method returns
        // before clearing or scheduling.
        if (intent.action.startsWith(resetAction)) {
            postCertInaccessible(context)
            return
        }
        clearStickyCertEvent()
        ConversationNotifier.getInstance(context).notifyCertificateUpdated()
        // the scheduler is only created on first use
        resetController = resetController ?: PurebredUpdateCheckServiceScheduler()
        // The application context is passed rather than the receiver's own context.
        resetController!!.scheduleServiceAsync(context.applicationContext)
    }

    /**
     * Posts a certificate event to the event bus and a system notification to warn the user about the
     * inaccessible certificates.
     */
    fun postCertInaccessible(context: Context) {
        Logger.debug(logTag, "posting events about cert inaccessibility")
        eventBus.postSticky(CertFlags())

        ConversationNotifier.getInstance(context).notifyCertificateInaccessible()
    }

    /**
     * Clears any sticky certificate event.
     */
    fun clearStickyCertEvent() {
        val certEvent : CertFlags? = eventBus.getStickyEvent(CertFlags::class.java)

        // Removal only happens when an event of this type is present.
        if(certEvent != null) {
            eventBus.removeStickyEvent(CertFlags::class.java)
        }
    }
}
