/*
 * Declares an empty final class with no fields or methods.
 */
package com.lanrilor.net;

public final class NetworkUtils {
}
