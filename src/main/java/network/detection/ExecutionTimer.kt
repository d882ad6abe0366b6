package network.detection

import com.google.gson.annotations.SerializedName
import java.util.Locale

/** Used to keep track of elapsed time.  */
class ExecutionTimer(@field:SerializedName("Tag") private val tag: String) {
  @field:SerializedName("Time")
  var elapsedMillis: Long = 0
    private set

  /**
   * -1 marks a stopped timer; it is stored under a key so the running state is kept with the
   * elapsed time.
   */
  @field:SerializedName("Start")
  private var startMillis: Long = -1

  /**
   * Updates the elapsed time spent with the difference between now and the time when [start]
   * was called. This allows incrementally keeping track of time spent on different tasks by
   * calling start and end consecutively.
   */
  fun stop() {
    // Throws IllegalStateException when the timer is not running.
    check(startMillis != -1L) { "start() must be called before end()" }
    elapsedMillis += System.currentTimeMillis() - startMillis
    startMillis = -1
  }

  val isRunning: Boolean
    get() = startMillis != -1L

  /** Starts the timer. Subsequent calls to [stop] will add to the total time elapsed  */
  fun start() {
    // Calling this while running restarts from now and drops the time since the earlier start.
    startMillis = System.currentTimeMillis()
  }

  /**
   * 1234 ms prints as "1.234 seconds"; Locale.US keeps the decimal point.
   */
  override fun toString(): String =
    "(" +
      tag +
      ") Execution time: " +
      String.format(
        Locale.US,
        "%.3f",
        elapsedMillis.toFloat() / 1000f
      ) +
      " seconds"
}
