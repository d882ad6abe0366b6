/*
 * Shape rotate drop-down that keeps DdObjectRotate's behaviour and command name unchanged.
 */
package com.privenex.ribbon.control.dropdown;

public class DdShapeRotate extends DdObjectRotate {

	public DdShapeRotate() {
		super();
	}

	@Override
	public String initCommand() {
		return super.initCommand();
	}
}
