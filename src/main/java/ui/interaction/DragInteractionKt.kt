/*
 * Exposes as Compose state whether any drag on this source is still in progress. The effect, keyed
 * on the source, keeps every Start not yet matched by a Stop or Cancel, so two overlapping drags
 * stay true until both end.
 */
package ui.interaction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * Represents whether the [Interaction] associated with this [InteractionSource] is currently
 * being dragged.
 */
@Composable
fun InteractionSource.collectIsDraggedAsState(): State<Boolean> {
    val isDragged = remember { mutableStateOf(false) }
    LaunchedEffect(this) {
        val list = mutableListOf<DragInteraction.Start>()
        interactions.collect { interaction ->
            when(interaction) {
                is DragInteraction.Start -> list.add(interaction)
                is DragInteraction.Stop -> list.remove(interaction.start)
                is DragInteraction.Cancel -> list.remove(interaction.start)
            }
            isDragged.value = list.isNotEmpty()
        }
    }
    return isDragged
}
