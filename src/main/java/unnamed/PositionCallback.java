/*
 * Callback interface that receives a time position as a long and an int delta.
 */
package unnamed;

public interface PositionCallback
{
    void onPositionChanged(long timePosition, int delta);
}
