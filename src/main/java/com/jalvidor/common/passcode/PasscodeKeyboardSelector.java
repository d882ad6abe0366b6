/*
 * Reports whether passcode entry should use an alphanumeric keyboard.
 */
package com.jalvidor.common.passcode;

public interface PasscodeKeyboardSelector {

    boolean isAlphanumericKeyboard();
}
