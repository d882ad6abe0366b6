/*
 * Block screen driven by a BlockUIPresenter. It attaches itself on resume and detaches on pause,
 * and the presenter calls block to show texts and an image or unblock to close the activity. The
 * presenter is read from defaultPresenter in onStart, which runs before onResume, so attach sees
 * it set. Pressing the primary action shows an in-progress state and asks the presenter to refresh
 * the status.
 */
package com.ws1.wha.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.ws1.wha.R
import com.ws1.wha.databinding.BlockerUiBinding
import com.ws1.wha.defaultPresenter
import logging.log

/**
 * Activity to show block app view
 */
internal class BlockerActivity : AppCompatActivity(), BlockUIView {

    private val TAG = "BlockerActivity"

    private lateinit var presenter: BlockUIPresenter
    private lateinit var viewBindings: BlockerUiBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBindings = BlockerUiBinding.inflate(layoutInflater)
        setContentView(viewBindings.root)
        // Back presses are consumed and only logged, so back does not leave the block screen.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    log(TAG, "Back pressed callback received")
                }
            }
        )
    }

    override fun onPause() {
        super.onPause()
        presenter.detach(this)
    }

    override fun onResume() {
        super.onResume()
        presenter.attach(this)
    }

    override fun onStart() {
        super.onStart()
        // Throws when no default presenter exists; onPause and onResume rely on this field being
        // set here.
        presenter = defaultPresenter ?: throw IllegalArgumentException("Invalid Presenter instance")
        viewBindings.blockedState.setPrimaryActionClickListener {
            bindInProgressState(true)
            presenter.refreshStatus()
        }
    }

    override fun unblock() {
        finish()
    }

    override fun block(data: BlockViewData) {
        viewBindings.blockedState.apply {
            // A null title or message falls back to a default string; an empty string is shown as
            // is.
            headerText = data.title ?: getString(R.string.access_unavailable)
            subHeaderText = data.blockMessage ?: getString(R.string.availableDuringScheduledHours)
        }

        bindGraph(data)
    }

    private fun bindGraph(data: BlockViewData) {
        when (data.layout) {
            BlockViewData.Layout.OUT_SYNC -> {
                viewBindings.blockedState.apply {
                    primaryActionInProgress = false
                    primaryActionAdditionalInfoText = null
                    setImage(R.drawable.ic_data_out_sync)
                }
            }

            BlockViewData.Layout.DEFAULT -> {
                viewBindings.blockedState.apply {
                    primaryActionInProgress = false
                    primaryActionAdditionalInfoText = null
                    setImage(R.drawable.ic_lock_state)
                }
            }

            BlockViewData.Layout.SYNCING -> {
                // While syncing, only the in-progress state left by a button press is cleared,
                // resetting the lock image; otherwise the current image and progress stay
                // untouched.
                if (viewBindings.blockedState.primaryActionInProgress) {
                    bindInProgressState(false)
                }
            }
        }
    }

    private fun bindInProgressState(inProgress: Boolean) {
        viewBindings.blockedState.apply {
            primaryActionInProgress = inProgress
            primaryActionAdditionalInfoText = null
            setImage(R.drawable.ic_lock_state)
        }
    }

    internal companion object {
        internal fun launch(context: Context) {
            val intent = Intent(context, BlockerActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-activity context such as
            // the application context.
            intent.flags += Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
