/*
 * Groups a selection range, an anchor range and a layout ConfigState, each freshly allocated. The
 * constructor ignores its SheetEngineImpl argument.
 */
package unnamed;

public final class EditorSnapshot
{
    public CellRange selection = new CellRange();
    public CellRange anchorRange = new CellRange();
    public ConfigState layout = new ConfigState();

    public EditorSnapshot(SheetEngineImpl outer)
    {
    }
}
