package com.lanrilor.core.compliance

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.compliance.ComplianceListener
import app.compliance.ComplianceManager
import app.compliance.ComplianceResults
import databinding.ComplianceViolationBinding
import app.util2.Logger2
import com.lanrilor.core.R

/**
 * An activity responsible for displaying the compliance violation UI to the user
 */
class ComplianceViolationActivity : AppCompatActivity(), ComplianceListener {
  /**
   * Once set, later block intents and the shift-based message no longer change the screen. Only
   * the continue button clears it.
   */
  private var isWiped = false

  private lateinit var binding: ComplianceViolationBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ComplianceViolationBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // An enabled callback consumes the back press. It only logs, so back never leaves this screen.
    onBackPressedDispatcher.addCallback(
      this,
      object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          Logger2.debug(TAG, "Back pressed callback received")
        }
      },
    )
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.compliance_violation, menu)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem) = item.let {
    when (it.itemId) {
      R.id.item_results -> {
        // Show compliance results view.
        val intent = Intent(this, AWComplianceResultActivity::class.java)
        startActivity(intent)
        true
      }
      else -> super.onOptionsItemSelected(it)
    }
  }

  override fun onStart() {
    super.onStart()
    // The listener is registered only while the activity is started and removed in onStop, so
    // results arriving in the background do not touch the views.
    ComplianceManager.addListener(this)
  }

  override fun onStop() {
    super.onStop()
    ComplianceManager.removeListener(this)
  }

  override fun onResume() {
    super.onResume()
    // This re-renders from the launch intent, so a block summary that changed while paused is
    // picked up.
    this.intent?.let { updateViewForIntent(it) }
  }

  override fun onComplianceResults(taskResultList: List<ComplianceTaskResult>) {
    // The same intent is re-applied, so only the block summary, read fresh from ComplianceResults,
    // can change here.
    intent?.let { updateViewForIntent(it) }
  }

  /**
   * UI is set based on the action of Intent
   * Intent action is equaled to ACTION_WIPE constant
   * Based on the check wipe and block screens are set
   * Intent action is equaled to ACTION_UI_BLOCK constant Show UI Block based on condition
   * @param intent
   */
  private fun updateViewForIntent(intent: Intent) {
    val action = intent.action
    if (action.equals(ACTION_WIPE, ignoreCase = true)) {
      val extras: Bundle? = intent.extras
      isWiped = true
      binding.icon.setImageResource(R.drawable.ic_wipe)
      supportActionBar?.title = this.getString(R.string.app_name)
      binding.message.visibility = View.VISIBLE
      binding.title.text = extras?.getString(EXTRA_POLICY_ACTION)
      binding.details.text = extras?.getString(EXTRA_RESULT_DETAILS)
    } else if (!isWiped && action.equals(ACTION_UI_BLOCK, ignoreCase = true)) {
      // UI Block
      this.supportActionBar?.let {
        it.title = this.getString(R.string.blocked_title)
      }
      binding.title.setText(R.string.block_header)
      binding.title.setTypeface(null, Typeface.BOLD)
      // With no block summary there is nothing to show, so the screen finishes. finish() does not
      // return early; the lines below still run.
      val uiSummary = ComplianceResults.getUiSummary(ComplianceAction.BLOCK)
      if (uiSummary.isBlank()) {
        finish()
      }
      binding.details.text = uiSummary
      binding.message.visibility = View.GONE
    }
    // This runs for both actions, after the block branch hid the message, and shows the message
    // again when access is shift-restricted.
    if (!isWiped) {
      val extras: Bundle? = intent.extras
      val s = extras?.getString("ShiftBasedAccess")
      Logger2.verbose(TAG, "Shift Based Access value: $s")
      if (s != null && s == "ShiftBasedAccessRestricted") {
        binding.message.text = this.getString(R.string.block_message)
        binding.message.visibility = View.VISIBLE
      }
    }
  }

  /**
   * Defining on click action for continue button for compliance block action
   * @param view
   */
  fun onContinueButtonClicked(view: View) {
    // After a wipe, continuing only closes this screen.
    if (isWiped) {
      isWiped = false
      this.finish()
    } else {
      // With no delegate configured, the click does nothing.
      ComplianceManager.config.delegate2?.onContinue()
    }
  }

  companion object {
    private val TAG = "ComplianceActivity"

    /**
     * The action used to describe the wipe event.
     */
    const val ACTION_WIPE = "com.lanrilor.compliance.ACTION_WIPE"

    /**
     * The action used for UI blocking
     */
    const val ACTION_UI_BLOCK = "com.lanrilor.compliance.ACTION_UI_BLOCK"

    /**
     * Intent extra specifying the policy action associated with this wipe.
     */
    const val EXTRA_POLICY_ACTION = "policy_action"

    /**
     * Intent extra specifying the cause of this wipe.
     */
    const val EXTRA_RESULT_DETAILS = "result_details"

    /**
     * The intent used to block UI events when non-compliance occurs
     */
    @JvmStatic
    val blockIntent: Intent =
      Intent(ACTION_UI_BLOCK).apply {
        // These intents are built once, on first use of the companion, and
        // ComplianceManager.context must already be set or the !! throws. Summaries put into the
        // wipe intents are captured then, not when the intent is sent.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // NEW_TASK lets callers start this screen from a non-activity context.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        setPackage(ComplianceManager.context!!.packageName)
      }

    /**
     * The intent used to wipe the application.
     */
    @JvmStatic
    val wipeIntent: Intent =
      Intent(ACTION_WIPE).apply {
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        putExtra(
          EXTRA_POLICY_ACTION,
          ComplianceManager.context!!.getString(R.string.wipe_policy_action),
        )
        putExtra(
          EXTRA_RESULT_DETAILS,
          ComplianceResults.getUiSummary(ComplianceAction.WIPE_APP_DATA),
        )
        setPackage(ComplianceManager.context!!.packageName)
      }

    /**
     * The intent used to wipe the application data.
     */
    @JvmStatic
    val wipeAppDataIntent: Intent =
      Intent(ACTION_WIPE).apply {
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        putExtra(
          EXTRA_POLICY_ACTION,
          ComplianceManager.context!!.getString(R.string.wipe_app_data_policy_action),
        )
        putExtra(
          EXTRA_RESULT_DETAILS,
          ComplianceResults.getUiSummary(ComplianceAction.WIPE_APP_DATA),
        )
        setPackage(ComplianceManager.context!!.packageName)
      }

    /**
     * Returns the intent for the first non-compliant action found among wipe, block and
     * wipe app data, or null if there is none.
     */
    @JvmStatic
    fun getPolicyIntent(): Intent? {
      // The order sets precedence: wipe beats block, which beats wipe app data. The shared intent
      // instances are returned, not copies.
      val wipeResult = ComplianceResults.getNonCompliantResults(ComplianceAction.WIPE)
      if (wipeResult.isNotEmpty()) {
        return wipeIntent
      } else {
        val blockResult = ComplianceResults.getNonCompliantResults(ComplianceAction.BLOCK)
        if (blockResult.isNotEmpty()) {
          return blockIntent
        } else {
          val wipeAppInfoResult =
            ComplianceResults.getNonCompliantResults(ComplianceAction.WIPE_APP_DATA)
          if (wipeAppInfoResult.isNotEmpty()) {
            return wipeAppDataIntent
          }
        }
      }
      return null
    }

    /**
     * Shows the wipe app data screen when the app is in the foreground.
     *
     * @return True if the screen was shown, false otherwise.
     */
    @JvmStatic
    fun showViolation(context: Context): Boolean {
      // In the background nothing is started and the caller gets false.
      if (ComplianceManager.appLifecycleDelegate.isInForeground()) {
        val intent = wipeAppDataIntent
        // This writes into the shared wipeAppDataIntent, so the fallback detail stays for every
        // later use of that intent.
        if (intent.getStringExtra(EXTRA_RESULT_DETAILS).isNullOrEmpty()) {
          // The placeholder in title_long is filled with an empty string.
          val resultDetails = String.format(context.getString(R.string.title_long), "")
          intent.putExtra(EXTRA_RESULT_DETAILS, resultDetails)
        }
        context.startActivity(intent)
        return true
      }
      return false
    }
  }
}
