/*
 * Contract with two operations: a parameterless collapse, and a suspending handleInput that takes
 * a selection state plus layout bounds and completes with Unit.
 */
package compose.text.selection;

import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;

import h5c.Unit;

import ucc.NotNull;
import ucc.Nullable;

import s5c.Continuation;

import v5.j_2;

public interface TextSelectionHandler {

    void collapse();

    @Nullable
    Object handleInput(@NotNull TextFieldSelectionState textFieldSelectionState, @NotNull j_2 layoutBounds, @NotNull Continuation<? super Unit> continuation);
}
