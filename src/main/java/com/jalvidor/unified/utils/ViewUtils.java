/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalvidor.unified.utils;

public class ViewUtils {
}
