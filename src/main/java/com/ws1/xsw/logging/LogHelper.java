/*
 * Declares a final LogHelper class with no fields or methods.
 */
package com.ws1.xsw.logging;

public final class LogHelper {
}
