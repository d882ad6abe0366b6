/*
 * Declares an empty interface, marked only by its annotation.
 */
package com.valletor.yubikit.android.transport.nfc;

@markers.InterfaceMarker
public interface k_2 {}
