/*
 * Declares an empty final class without any members at all.
 */
package com.lanrilor.net;

public final class ResponseHelper {
}
