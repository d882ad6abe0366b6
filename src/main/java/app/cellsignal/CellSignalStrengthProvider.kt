/*
 * Watches cell signal strength and sends a "critical_cell_strength" analytic to the attached
 * DataHandler when the level falls to the critical threshold or below. startObserving picks a
 * registration path by API level: a TelephonyCallback on S and above, an executor-backed
 * PhoneStateListener on Q and above, and below Q a listener registered from a looper thread run on
 * the single-thread executor. All three listener types forward to onSignalStrengthChanged, which
 * keeps lastLevel so the same critical level is not reported twice in a row. stopObserving undoes
 * the matching registration, so it should follow a startObserving on the same instance.
 */
package app.cellsignal

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.annotation.VisibleForTesting
import app.util3.LazyValue
import app.util3.PermissionChecker
import provider.CaptureController
import com.ws1.telemetrysdk.constants.TelemetrySDKConstants
import com.ws1.telemetrysdk.data.analytics.Analytic
import com.ws1.telemetrysdk.data.analytics.AnalyticType
import handler.DataHandler
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import java.util.concurrent.Executor

class CellSignalStrengthProvider private constructor(private val context: Context): CaptureController {
  private var handler: DataHandler? = null
  private var looper: Looper? = null

  @VisibleForTesting
  var telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
  /**
   * Created on first use. It is a single named thread, so callbacks and the pre-Q looper run off
   * the caller's thread.
   */
  private val executor by lazy(::createExecutor)

  // levels at or below this one are reported as critical
  private val criticalLevelThreshold = 1
  /**
   * Starts above any level SignalStrength reports, so the first reading at or below the threshold
   * is always sent.
   */
  private var lastLevel = 10

  @VisibleForTesting
  val telephonyCallback: TelephonyCallback? by lazy(::createTelephonyCallback)
  @VisibleForTesting
  val phoneStateListener: PhoneStateListener by lazy(::createPhoneStateListener)

  override fun setDataHandler(dataHandler: DataHandler?) {
    handler = dataHandler
  }

  @Suppress("DEPRECATION")
  override fun stopObserving() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      telephonyManager.unregisterTelephonyCallback(telephonyCallback!!)
    } else {
      telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
      // This ends the loop started in startListenerLooper and frees the executor thread; on Q and
      // R no looper was set, so the safe call skips it.
      looper?.quitSafely()
      looper = null
    }
  }

  @Suppress("DEPRECATION")
  override fun startObserving() {
    // Without READ_PHONE_STATE nothing is registered and the method returns silently.
    if (!PermissionChecker.checkPermissions(context, Manifest.permission.READ_PHONE_STATE)) return

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      telephonyManager.registerTelephonyCallback(executor, telephonyCallback!!)
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
    } else {
      // Below Q the listener is first touched inside startListenerLooper after Looper.prepare, so
      // the default listener is created on the executor thread whose loop delivers its callbacks.
      executor.execute(::startListenerLooper)
    }
  }

  override fun getDataHandler(): DataHandler? = handler

  @Suppress("Deprecation")
  private fun startListenerLooper() {
    Looper.prepare()
    looper = Looper.myLooper()
    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
    // Blocks the executor thread until stopObserving calls quitSafely.
    Looper.loop()
  }

  private fun createTelephonyCallback() =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) TelephonyCallbackListener(this) else null

  private fun createPhoneStateListener(): PhoneStateListener =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) PhoneStateListenerExecutor(this, executor) else PhoneStateListenerDefault(this)

  private fun createExecutor(): Executor = newSingleThreadContext("CellSignalStrength").executor

  private class TelephonyCallbackListener(val provider: CellSignalStrengthProvider): TelephonyCallback(),
    TelephonyCallback.SignalStrengthsListener {
    override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
      provider.onSignalStrengthChanged(signalStrength)
    }
  }

  private class PhoneStateListenerExecutor(val provider: CellSignalStrengthProvider, executor: Executor):
      PhoneStateListener(executor) {
    override fun onSignalStrengthsChanged(strength: SignalStrength?) {
      provider.onSignalStrengthChanged(strength)
    }
  }

  private class PhoneStateListenerDefault(val provider: CellSignalStrengthProvider): PhoneStateListener() {
    override fun onSignalStrengthsChanged(strength: SignalStrength?) {
      provider.onSignalStrengthChanged(strength)
    }
  }

  @VisibleForTesting
  fun onSignalStrengthChanged(strength: SignalStrength?) {
    strength?.let {
      val level = it.level
      // Example with threshold 1: a reading of 3 returns; 1 is sent and lastLevel becomes 1;
      // another 1 returns; 0 is sent. Readings above the threshold return before updating
      // lastLevel, so the sequence 1, 3, 1 sends only once.
      if (level > criticalLevelThreshold || level == lastLevel) return

      lastLevel = level
      getDataHandler()?.handle(Analytic(
          "critical_cell_strength",
          Json.encodeToJsonElement(""),
          AnalyticType.Event,
          TelemetrySDKConstants.Feature.DEX
      ))
    }
  }

  /**
   * The companion is a LazyValue built with the private constructor as its factory; outside tests,
   * instances are obtained through it.
   */
  companion object : LazyValue<CellSignalStrengthProvider, Context>(::CellSignalStrengthProvider)

  @VisibleForTesting(otherwise = VisibleForTesting.NONE)
  object Factory {
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun create(context: Context): CellSignalStrengthProvider = CellSignalStrengthProvider(context)
  }

}
