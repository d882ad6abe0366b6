/*
 * Carries a block's returned value, which may be null, as the successful Result2.
 */
package statethread

data class Success<T>(val result: T) : Result2() {
    override fun toString(): String = "Ok(result=$result)"
}
