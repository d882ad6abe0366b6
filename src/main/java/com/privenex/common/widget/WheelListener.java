package com.privenex.common.widget;

/**
 * Marker interface with no methods; nothing implements it here.
 */
public interface WheelListener {
}
