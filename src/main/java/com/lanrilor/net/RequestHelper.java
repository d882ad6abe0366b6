/*
 * Final class with no fields, constructors or methods declared.
 */
package com.lanrilor.net;

public final class RequestHelper {
}
