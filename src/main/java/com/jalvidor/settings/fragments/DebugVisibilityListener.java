/*
 * Declares one boolean query, isDebugVisible, for implementers to answer.
 */
package com.jalvidor.settings.fragments;

public interface DebugVisibilityListener {

    boolean isDebugVisible();
}
