/*
 * Pending delete key for the next text change: none, forward or backspace.
 */
package com.privenex.document.sheet;

public enum SheetEditAction {

    None,
    Delete,
    BackDelete

}
