/*
 * Maps the latest ApplicationAccessStatus onto a block screen. applyStatus stores the status, then
 * either starts BlockerActivity (access restricted and no view attached) or pushes the status to
 * the attached view. The activity attaches itself later, and attach binds the stored status, so a
 * status applied before launch still appears once the view arrives. bindView builds BlockViewData
 * from the synchronization state and policy type, or unblocks when the status is null or not
 * restricted. Button actions come back through refreshStatus and refreshSettings, which forward to
 * the optional callback.
 */
package com.ws1.wha.ui

import android.content.Context
import com.ws1.wha.R
import com.ws1.wha.worker.ApplicationAccessStatus
import com.ws1.wha.worker.DataSynchronization
import com.ws1.wha.worker.WorkHourPolicyType

/**
 * [BlockUI] and [BlockUIPresenter] implementation that shows the block view in [BlockerActivity].
 *
 * @property context The context used to start [BlockerActivity] and to read the texts of the block view
 */
internal class AndroidBlockUI(private val context: Context) : BlockUI, BlockUIPresenter {

    /**
     * Last status given to applyStatus, kept so a view attached later can be bound to it; null
     * means nothing was applied yet, which bindView treats as unblock.
     */
    private var activeStatus: ApplicationAccessStatus? = null

    override var callback: BlockUI.Callback? = null

    /**
     * At most one view is held at a time; attach replaces it and detach clears it only for the
     * same instance.
     */
    private var view: BlockUIView? = null

    private fun bindView() {
        // With no view attached there is nothing to update; the status stays stored for the next
        // attach.
        val currentView = view ?: return
        val status = activeStatus
        if (status == null) {
            currentView.unblock()
        } else {
            when (status.value) {
                ApplicationAccessStatus.Status.RESTRICTED -> {
                    val viewData = BlockViewData(
                        getLayout(status),
                        getTitle(status),
                        getDetails(status),
                        getButtonText(status)
                    )
                    currentView.block(viewData)
                }
                ApplicationAccessStatus.Status.NOT_RESTRICTED -> {
                    currentView.unblock()
                }
            }
        }
    }

    /**
     * FAILED gives the retry label; PENDING and every other synchronization state give the refresh
     * label.
     */
    private fun getButtonText(status: ApplicationAccessStatus): String {
        return when (status.dataSynchronization) {
            DataSynchronization.FAILED -> {
                context.resources.getString(R.string.retry)
            }
            else -> {
                context.resources.getString(R.string.refresh)
            }
        }
    }

    /**
     * Synchronization state is checked before policy type, so a pending or failed sync hides the
     * policy message, e.g. FAILED with CLOCK_IN yields the failed-details text. Other combinations
     * give an empty string, which BlockerActivity shows as is, since only null selects its
     * fallback.
     */
    private fun getDetails(status: ApplicationAccessStatus): String {
        return when {
            status.dataSynchronization == DataSynchronization.PENDING -> {
                context.resources.getString(R.string.synchronization_in_progress_details)
            }
            status.dataSynchronization == DataSynchronization.FAILED -> {
                context.resources.getString(R.string.synchronization_failed_details)
            }
            status.policyType == WorkHourPolicyType.CLOCK_IN -> {
                context.resources.getString(R.string.youMustClockIn)
            }
            status.policyType == WorkHourPolicyType.SCHEDULE -> {
                context.resources.getString(R.string.availableDuringScheduledHours)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * The layout decides which image and progress handling BlockerActivity applies.
     */
    private fun getLayout(status: ApplicationAccessStatus): BlockViewData.Layout {
        return when (status.dataSynchronization) {
            DataSynchronization.PENDING -> BlockViewData.Layout.SYNCING
            DataSynchronization.FAILED -> BlockViewData.Layout.OUT_SYNC
            else -> BlockViewData.Layout.DEFAULT
        }
    }

    private fun getTitle(status: ApplicationAccessStatus): String {
        return when (status.dataSynchronization) {
            DataSynchronization.PENDING -> {
                context.resources.getString(R.string.synchronization_in_progress_title)
            }
            DataSynchronization.FAILED -> {
                context.resources.getString(R.string.synchronization_failed_title)
            }
            else -> {
                context.resources.getString(R.string.block_screen_title)
            }
        }
    }

    private fun launchView() {
        BlockerActivity.launch(context)
    }

    override fun applyStatus(status: ApplicationAccessStatus) {
        activeStatus = status
        // Launching happens only for a restricted status with no view; the new activity's attach
        // then binds it. Otherwise an attached view is rebound directly, and an unrestricted
        // status with no view is just stored.
        if (status.value == ApplicationAccessStatus.Status.RESTRICTED && view == null) {
            launchView()
        } else {
            bindView()
        }
    }

    /**
     * Attaches the [BlockUIView] and binds the current status to it.
     */
    override fun attach(blockUIView: BlockUIView) {
        view = blockUIView
        bindView()
    }

    /**
     * Detaches the [BlockUIView] if it is the attached one.
     */
    override fun detach(blockUIView: BlockUIView) {
        // Comparing with the held view keeps a paused older activity from clearing a newer one
        // that has already attached.
        if (blockUIView == view) {
            view = null
        }
    }

    /**
     * Asks the callback to refresh the settings
     */
    override fun refreshSettings() {
        callback?.refreshSettings()
    }

    /**
     * Asks the callback to refresh the [ApplicationAccessStatus]
     */
    override fun refreshStatus() {
        callback?.refreshStatus()
    }
}
