/*
 * Checked exception with no members beyond its fixed serialization id.
 */
package com.jalvidor.exchange;

public class EasException extends Exception {

    private static final long serialVersionUID = 5894556952470989968L;

}
