/*
 * An empty final class with no members, fields or methods.
 */
package com.lanrilor.login;

public final class LoginPlaceholder {
}
