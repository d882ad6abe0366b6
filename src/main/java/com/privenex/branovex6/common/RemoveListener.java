/*
 * Declares one callback that receives an int telling which entry it concerns.
 */
package com.privenex.branovex6.common;

public interface RemoveListener {
    void onRemove(int which);
}
