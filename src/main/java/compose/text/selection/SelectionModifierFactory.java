/*
 * Picks one of two b_2 implementations from a single condition, b4_2.d(0, 1, null). When the
 * condition holds, a c_2 is built from all four arguments. Otherwise an anonymous b_2 is returned,
 * and the arguments given to the factory are not kept.
 */
package compose.text.selection;

import android.annotation.SuppressLint;

import androidx.compose.foundation.b4_2;
import androidx.compose.foundation.text.input.internal.j6_2;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.input.internal.selection.b_2;
import androidx.compose.foundation.text.input.internal.selection.c_2;
import androidx.compose.foundation.text.input.internal.z5_2;

import ucc.NotNull;

public final class SelectionModifierFactory {

    @SuppressLint({"ModifierFactoryExtensionFunction", "ModifierFactoryReturnType"})
    @NotNull
    public static final b_2 createSelectionModifier(
            @NotNull j6_2 viewKeyListener,
            @NotNull TextFieldSelectionState state,
            @NotNull z5_2 inputHandler,
            boolean isEnabled
    ) {
        if (b4_2.d(0, 1, null)) {
            return new c_2(viewKeyListener, state, inputHandler, isEnabled);
        }
        // Fallback whose update does nothing
        return new b_2() {
            // nc takes the same four kinds of value the factory received and ignores them all, so
            // calling it never changes anything.
            @Override
            public void nc(j6_2 viewKeyListener, TextFieldSelectionState textFieldSelectionState, z5_2 inputHandler, boolean isEnabled) {
            }
        };
    }
}
