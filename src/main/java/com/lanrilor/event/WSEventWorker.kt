/*
 * Base class for event workers whose final doWork runs initializeParameters, then the subclass's
 * doEventWork, then clears the session notification and returns the subclass's result. One
 * ChannelNotifier builds the foreground notification in getForegroundInfo, updates it in
 * reportProgress and cancels it in endSession, all under the fixed sessionId of 1, so these calls
 * address a single notification. Subclasses reach the application's handler through eventListener.
 */
package com.lanrilor.event

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import framework.FrameworkResources
import app.util2.Logger2
import app.work.AnchorEventListener
import app.SdkApplicationDelegate
import app.work.ChannelNotifier

abstract class WSEventWorker(val context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    private var applicationContext: Context = context.applicationContext
    /**
     * Built from the session name, subtype and type properties, which subclasses may override.
     */
    private val frameworkSession = ChannelNotifier(context, sessionName, sessionSubtype, sessionType)

    open val sessionName: String
        get() = "sdk_framework_anchor_session"
    open val sessionSubtype: Int
        get() = FrameworkResources.NotificationIds.sessionSubtypeId
    open val sessionType: Int
        get() = FrameworkResources.NotificationIds.sessionTypeId
    /**
     * Shared id for the progress notification, the foreground notification and its cancellation.
     */
    private val sessionId = 1

    open fun initializeParameters() {
        Logger2.debug(TAG,"initialize parameters")
    }

    abstract fun doEventWork(): Result

    /**
     * Read on every access, not cached. It is null unless the application context implements
     * SdkApplicationDelegate.
     */
    val eventListener: AnchorEventListener?
        get() = (applicationContext as? SdkApplicationDelegate)?.getEventHandler()

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun reportProgress(progress: Int, total: Int) {
        frameworkSession.showNotification(sessionId, progress, total)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun endSession() {
        frameworkSession.cancelNotification(sessionId)
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(
            sessionId, frameworkSession.buildNotification(
                FrameworkResources.NotificationIds.notificationTitleId,
                FrameworkResources.NotificationIds.notificationTextId,
            )
        )
    }

    final override suspend fun doWork(): Result {
        initializeParameters()
        val result = doEventWork()
        // Runs after doEventWork returns, whatever its result, so a failed event also clears the
        // notification.
        endSession()
        return result
    }
    companion object {
        private const val TAG = "WSEventWorker"
    }
}
