/*
 * Interface with no members, so it declares no behaviour of its own.
 */
package com.privenex.branovex.common;

public interface WheelListenerMarker {
}
