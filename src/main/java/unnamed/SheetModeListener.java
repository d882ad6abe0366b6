/*
 * Callback contract for the sheet editor: it receives tab bar actions and reports which
 * field-edit, function or formula-selection mode is active.
 */
package unnamed;

public interface SheetModeListener extends EditorCallback {
   void onSheetTabBarEvent(SheetTabAction action);

   boolean IsSheetEditFieldMode();

   boolean IsSheetFunctionMode();

   boolean isFormulaSelection();
}
