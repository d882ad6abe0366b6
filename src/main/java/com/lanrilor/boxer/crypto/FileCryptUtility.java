/*
 * A class with no members.
 */
package com.lanrilor.boxer.crypto;

public class FileCryptUtility {
}
