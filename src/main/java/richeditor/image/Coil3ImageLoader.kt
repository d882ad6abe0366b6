/*
 * Loads an image model through Coil's async painter during composition and hands back a wrapped
 * painter only while loading has succeeded, returning null in every other state. Inside load, a
 * remembered MutableState holds the current result, and a LaunchedEffect collects the painter's
 * state flow and writes into that holder through updatePainterState, which forwards to the private
 * setter. The final read goes through the private getter. Because the holder is Compose state read
 * during composition, each write recomposes the caller, so the painter appears once loading
 * succeeds and reverts to null on later loading, empty or error states.
 */
package richeditor.image

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter
import rtb.a_2
import app.richeditor.image.b_2
import app.richeditor.image.c_2

@a_2
object Coil3ImageLoader : c_2 {
    /**
     * Public entry point that only forwards to the private setter; the collector in load writes
     * the holder through it.
     */
    fun updatePainterState(
        painterState: MutableState<b_2?>,
        newState: b_2?
    ) {
        setPainterState(painterState, newState)
    }

    private fun getPainterState(
        painterState: MutableState<b_2?>
    ) = painterState.value

    private fun setPainterState(
        painterState: MutableState<b_2?>,
        newState: b_2?
    ) {
        painterState.value = newState
    }

    @Composable
    override fun load(model: Any): b_2? {
        // The painter is remembered across recompositions, so recomposing with the same model does
        // not start a new request.
        val loadedPainter = rememberAsyncImagePainter(model = model)
        // Starts as null, so the first composition returns null before any Success state has been
        // collected.
        val painterState = remember { mutableStateOf<b_2?>(value = null) }

        // Only a successfully loaded image yields a painter; every other state clears it
        LaunchedEffect(key1 = loadedPainter.state) {
            // Collection suspends for the effect's lifetime and is cancelled when the composable
            // leaves composition or the key object changes.
            loadedPainter.state.collect {
                when (it) {
                    is AsyncImagePainter.State.Success -> {
                        val params = b_2(it.painter)
                        updatePainterState(
                            painterState = painterState,
                            newState = params
                        )
                    }
                    is AsyncImagePainter.State.Loading -> {
                        updatePainterState(
                            painterState = painterState,
                            newState = null
                        )
                    }
                    is AsyncImagePainter.State.Empty -> {
                        updatePainterState(
                            painterState = painterState,
                            newState = null
                        )
                    }
                    is AsyncImagePainter.State.Error -> {
                        updatePainterState(
                            painterState = painterState,
                            newState = null
                        )
                    }
                }
            }
        }

        // Reading the value here subscribes this composition to later writes from the collector.
        return getPainterState(painterState = painterState)
    }
}
