/*
 * Carries a throwable caught while running a block, as the failing Result2.
 */
package statethread

data class Failure(val throwable: Throwable) : Result2() {
    override fun toString(): String = "Thrown(throwable=$throwable)"
}
