/*
 * Keeps one final reference to the TtsMenuController given at construction.
 */
package unnamed;

public final class ChartNameHolder {
    public final TtsMenuController owner;

    public ChartNameHolder(TtsMenuController owner) {
        super();
        this.owner = owner;
    }
}
