/*
 * Single-method callback that receives one long value per call.
 */
package compose.text.selection;

public interface NanoTimeListener {

    void onNanos(long value);
}
