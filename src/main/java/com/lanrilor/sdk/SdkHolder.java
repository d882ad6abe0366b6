/*
 * Declares a final class with no members; it cannot be subclassed and holds nothing.
 */
package com.lanrilor.sdk;

public final class SdkHolder {
}
