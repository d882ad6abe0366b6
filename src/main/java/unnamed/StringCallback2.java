/*
 * Single-method callback that delivers one string result.
 */
package unnamed;

public interface StringCallback2 {
    public void onResult(String str);
}
