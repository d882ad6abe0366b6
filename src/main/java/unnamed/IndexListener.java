/*
 * Callback interface with a single method that receives an int index.
 */
package unnamed;

public interface IndexListener {

    void onIndex(int index);
}
