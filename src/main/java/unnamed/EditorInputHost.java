/*
 * Gives editor code access to an IME processor and a key handler for input.
 */
package unnamed;

public interface EditorInputHost {
    InputImeProcessor getIMEProc();
    ImeKeyHandler getInputOnKeyProc();
}
