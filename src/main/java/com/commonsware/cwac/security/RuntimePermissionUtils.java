/*
 * Declares an empty public class with no fields or methods.
 */
package com.commonsware.cwac.security;

public class RuntimePermissionUtils {
}
