/*
 * Declares an abstract class with no members, so it holds no state.
 */
package com.privenex.document.sheet;

public abstract class SheetSwitchMaps {
}
