/*
 * Enumerates commands for the sheet tab bar: add and tab clicks, focus requests, enabling the add
 * button, showing, hiding and refreshing.
 */
package unnamed;

public enum SheetTabAction {
    CLICK_ADD_BUTTON,
    CLICK_TAB_BUTTON,
    REQUEST_FOCUS_SURFACE_VIEW,
    REQUEST_FOCUS_CURRENT_SHEET_TAB,
    ENABLE_ADD_BUTTON,
    DISABLE_ADD_BUTTON,
    SHOW,
    HIDE,
    REFRESH,
    CLEAR_FOCUS_CURRENT_SHEET_TAB
}
