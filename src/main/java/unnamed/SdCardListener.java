/*
 * Single-method callback that receives one string argument.
 */
package unnamed;

public interface SdCardListener {
    void isSdCardAction(String str);
}
