/*
 * Three access levels, from none through viewing to editing, as plain constants.
 */
package com.privenex.porting;

public enum AccessMode {
	NONE,
	VIEWER, 
	EDITOR,
	;
	
	AccessMode() {}
}
