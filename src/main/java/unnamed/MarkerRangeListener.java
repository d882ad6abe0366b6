/*
 * Callbacks for the start and end of a marker range, optionally with index and cursor x.
 */
package unnamed;

public interface MarkerRangeListener {
    void onRangeEnd();
    void onRangeEndAt(int index, int cursorX);
    void onRangeStart();
    void onRangeStartAt(int index, int cursorX);
}
