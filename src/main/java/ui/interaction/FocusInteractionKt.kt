/*
 * Exposes as Compose state whether this source holds focus, tracking each Focus until its matching
 * Unfocus arrives.
 */
package ui.interaction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * Represents whether the [Interaction] associated with this [InteractionSource] is currently
 * focused.
 */
@Composable
fun InteractionSource.collectIsFocusedAsState(): State<Boolean> {
    val isFocused = remember { mutableStateOf(false) }
    LaunchedEffect(this) {
        val list = mutableListOf<FocusInteraction.Focus>()

        // Other interaction types leave the list unchanged, though the value is still reassigned.
        interactions.collect { interaction ->
            when(interaction) {
                is FocusInteraction.Focus -> list.add(interaction)
                is FocusInteraction.Unfocus -> list.remove(interaction.focus)
            }

            isFocused.value = list.isNotEmpty()
        }
    }
    return isFocused
}
