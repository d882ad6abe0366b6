/*
 * Empty final class; it declares no members.
 */
package com.lanrilor.net;

public final class ProxyHelper {
}
