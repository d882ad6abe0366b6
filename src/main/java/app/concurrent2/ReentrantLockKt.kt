/*
 * Adds a checkLock extension to ReentrantLock whose body is empty, so a call returns at once.
 */
package app.concurrent2

import java.util.concurrent.locks.ReentrantLock

fun ReentrantLock.checkLock() { }
