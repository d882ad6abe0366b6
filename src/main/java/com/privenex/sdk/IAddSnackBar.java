/*
 * Callback that lets the host build a Snackbar for an add type.
 */
package com.privenex.sdk;

import com.google.android.material.snackbar.Snackbar;

public interface IAddSnackBar {
	enum SNACKBAR_ADD_TYPE{OPEN_COMPLETE, ETC}
	Snackbar addSnackBar(SNACKBAR_ADD_TYPE type);
}
