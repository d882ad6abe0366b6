/*
 * Callback interface with two entry points: one receives a batch of EditCommand objects and the
 * other an int IME action code. It is marked deprecated.
 */
package text.input;

import java.util.List;

import kotlin.Deprecated;

import org.jetbrains.annotations.NotNull;

@Deprecated(message = "This function is not being used by any APIs. API is now deprecated and will be removed")
public interface InputConnectionListener {
    void onEditCommands(@NotNull List<? extends EditCommand> list);

    void onImeAction(int i);
}
