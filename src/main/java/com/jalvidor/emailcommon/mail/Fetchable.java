/*
 * Empty marker interface with no members, which the Part interface extends.
 */
package com.jalvidor.emailcommon.mail;

public interface Fetchable {
}
