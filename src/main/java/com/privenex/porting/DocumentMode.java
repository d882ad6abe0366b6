/*
 * Two document modes, editing or viewing, as plain constants with no data.
 */
package com.privenex.porting;

public enum DocumentMode {
	EDITOR,
    VIEWER,
    ;

    DocumentMode() {}
}
