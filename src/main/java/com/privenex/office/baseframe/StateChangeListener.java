/*
 * Callback interface that receives a single boolean when an observed state changes.
 */
package com.privenex.office.baseframe;

public interface StateChangeListener {
    void onStateChanged(boolean state);
}
