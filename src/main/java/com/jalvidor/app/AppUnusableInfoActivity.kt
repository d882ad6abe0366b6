/*
 * Shows a full-screen notice that the app cannot be used and offers two ways out. One button
 * starts AppWipeService with a restart_app extra and then finishes this screen; the other ends the
 * process. onCreate inflates the binding, wires both buttons and records an impression. Each click
 * logs, then tracks a UserFlow analytics event, then acts. The companion launch helper starts the
 * screen in a new, cleared task.
 */
package com.jalvidor.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.AnalyticsEvent
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.service.AppWipeService
import app.ui.binding.AppUnusableInfoBinding
import app.di4.AppComponent
import app.extensions.applyPaddingForEdgeToEdge
import kotlin.system.exitProcess
import logging.Logger
import v.k1_2

/**
 * An activity that tells the user the app is unusable and lets them either wipe and restart the app
 * or force kill it.
 */
open class AppUnusableInfoActivity : AppCompatActivity() {

    @k1_2
    lateinit var wipeRestartButton: Button

    @k1_2
    lateinit var forceKillButton: Button
    private lateinit var layoutRoot: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        Logger.info(LOG_TAG, "Appunusableactivity oncreate called")

        // Tracked before the layout is inflated and on every onCreate, so a recreated activity, as
        // after rotation, records another impression.
        trackEvent("Impression", "App unusable view")
        val binding = AppUnusableInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Needed because enableEdgeToEdge above lets the content draw under the system bars.
        binding.layoutRoot.applyPaddingForEdgeToEdge()

        wipeRestartButton = binding.wipeRestartButton
        forceKillButton = binding.forceKillButton
        layoutRoot = binding.layoutRoot

        forceKillButton.setOnClickListener {
            Logger.info(LOG_TAG, "user force killed app")
            trackEvent("UserFlow", "App unusable force killed")
            forceKillApp()
        }
        wipeRestartButton.setOnClickListener {
            Logger.info(LOG_TAG, "User chose to wipe and restart")
            trackEvent("UserFlow", "App unusable wipe and restart")
            wipeAndRestart()
        }
    }

    /*
     * Starts the wipe service, asking it to restart the app afterwards, and closes this screen.
     */
    fun wipeAndRestart() {
        val intent = Intent(this, AppWipeService::class.java)
        // The key is a bare string here, so it must match the key AppWipeService reads.
        intent.putExtra("restart_app", true)
        AppComponent.get().serviceLauncher().startService(this@AppUnusableInfoActivity, intent)
        // The service runs on its own, so this screen can close as soon as the start request is
        // sent.
        finish()
    }

    @k1_2
    open fun forceKillApp() {
        // Ends the process at once with status 0, so no lifecycle callbacks or later code in this
        // activity run.
        exitProcess(0)
    }

    fun trackEvent(eventCategory: String, eventAction: String) {
        AppComponent.get().analytics().track(AnalyticsEvent.Builder(eventCategory, eventAction).build())
    }

    companion object {
        @JvmStatic
        val LOG_TAG: String = LogTags.prefixTag("AppUnusableInfoAct")

        /**
         * JvmOverloads also gives Java callers a launch(context) form that uses the default
         * intent.
         */
        @JvmStatic
        @JvmOverloads
        fun launch(context: Context, intent: Intent = Intent(context, AppUnusableInfoActivity::class.java)) {
            // A caller-supplied intent is changed in place. CLEAR_TASK only works together with
            // NEW_TASK; the pair replaces the current task, so Back cannot return to earlier
            // screens, and a non-activity context can start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }
}
