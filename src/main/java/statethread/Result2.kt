/*
 * Sealed outcome of a block, which is either a Success or a Failure.
 */
package statethread

sealed class Result2
