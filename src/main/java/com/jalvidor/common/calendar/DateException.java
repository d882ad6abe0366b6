/*
 * Checked exception holding only a message, so callers must catch or declare it.
 */
package com.jalvidor.common.calendar;

public class DateException extends Exception {
    public DateException(String message) { super(message); }
}
