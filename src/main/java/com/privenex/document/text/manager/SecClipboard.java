/*
 * Declares an empty clipboard class with no fields, methods or behaviour.
 */
package com.privenex.document.text.manager;

public class SecClipboard {
}
