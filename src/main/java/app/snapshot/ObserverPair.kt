/*
 * Carries an optional read handler and an optional write handler; either may be null.
 */
package app.snapshot

import androidx.compose.runtime.x1_2

@x1_2
class ObserverPair(
    val readObserver: ((Any) -> Unit)? = null,
    val writeObserver: ((Any) -> Unit)? = null
)
