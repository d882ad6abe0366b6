/*
 * Tests whether every int is zero; an empty array yields true.
 */
package app.extensions

fun IntArray.isAllZero() = all { it == 0 }
