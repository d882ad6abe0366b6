/*
 * Callback carrying a row's new checked state and its list position.
 */
package app.picker;

public interface OnCheckedChangeListener {
    void onCheckedChanged(boolean checked, int position);
}
