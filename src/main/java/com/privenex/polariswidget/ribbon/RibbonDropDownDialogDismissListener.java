/*
 * A single no-argument callback for when a ribbon drop-down dialog is dismissed.
 */
package com.privenex.polariswidget.ribbon;

public interface RibbonDropDownDialogDismissListener {
	void onRibbonDropDownDialogDismiss();
}
