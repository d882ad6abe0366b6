/*
 * Bundles four CellRange objects, each created at construction so none starts out null.
 */
package unnamed;

public final class ChangeSetHolder {
    public CellRange undoStack = new CellRange();
    public CellRange redoStack = new CellRange();
    public CellRange selectionState = new CellRange();
    public CellRange formatState = new CellRange();
}
