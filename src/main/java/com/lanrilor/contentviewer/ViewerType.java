/*
 * Names six viewer kinds, WEB through UNDEFINED, as plain constants with no fields or methods.
 */
package com.lanrilor.contentviewer;

public enum ViewerType {
    WEB,
    OFFICE,
    IMAGE,
    VIDEO,
    PSPDF,
    UNDEFINED
}
