/*
 * Shows a blocking screen whose texts and retry button come from the BlockUI kept in the companion
 * object. launch stores that BlockUI and starts the activity in a new task unless an instance is
 * already registered. The activity registers itself in onStart and clears itself in onPause, so
 * close only finishes a started activity that is not paused. Back presses are ignored, and
 * onResume finishes the activity when no block is required.
 */
package com.vmware.ws1.wha.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.vmware.ws1.wha.R

class BlockerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blocker_ui)
    }

    override fun onStart() {
        super.onStart()
        // Texts are set again in onResume. A null blockUIInstance leaves the views with null text.
        findViewById<TextView>(R.id.blocked_header).text = blockUIInstance?.messageTitle()
        findViewById<TextView>(R.id.blocked_details).text = blockUIInstance?.messageDetails()

        // The click only calls the callback's refresh. Closing the screen depends on a later
        // unblock or on onResume finding no block.
        findViewById<Button>(R.id.retry_button).setOnClickListener {
            blockUIInstance?.blockUICallback?.refresh()
        }
        // Registers the activity so that launch does not start a duplicate and close can finish
        // it.
        instance = this
    }

    override fun onPause() {
        super.onPause()
        // While the activity is paused, close does nothing and launch starts a new activity.
        instance = null
    }

    override fun onBackPressed() {
        // prevent back press
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.blocked_header).text = blockUIInstance?.messageTitle()
        findViewById<TextView>(R.id.blocked_details).text = blockUIInstance?.messageDetails()

        // Comparing with != true also treats a null blockUIInstance as meaning no block.
        if (blockUIInstance?.shouldBlock() != true) {
            // no block required, finish instantly
            close()
        }
    }

    companion object {
        private var instance: BlockerActivity? = null
        internal var blockUIInstance: BlockUI? = null

        internal fun close() {
            instance?.finish()
        }

        internal fun launch(context: Context, blockUI: BlockUI) {
            // A visible activity only swaps the BlockUI here. Its texts update when it next starts
            // or resumes.
            if (instance != null) {
                blockUIInstance = blockUI
                return
            }
            blockUIInstance = blockUI
            val intent = Intent(context, BlockerActivity::class.java)
            // The flag lets startActivity be called from a context that is not an Activity.
            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
