/*
 * Callback interface that receives a single int through onValue.
 */
package com.jalvidor.unified.ui;

public interface IntListener {
    void onValue(int value);
}
