/*
 * Maps '+' to '_' and '/' to '-', and back; '=' padding is untouched.
 */
package graphutils

fun String.toUrlSafeBase64(): String = this.replace('+', '_').replace('/', '-')

fun String.fromUrlSafeBase64(): String = this.replace('_', '+').replace('-', '/')
