/*
 * Final class that declares nothing; it has no members.
 */
package com.lanrilor.net;

public final class SocketHelper {
}
