package com.bradaria.websdk.dialogcontroller;

import android.app.AlertDialog;

import annotations.NonNull;

import annotation2.UiThread;

public interface DialogManager {

  /**
   * Shows a dialog to the user immediately if the activity is in foreground, else shows the
   * dialog once the activity is back in foreground.
   *
   * @param alertDialogToBeShown AlertDialog to be shown
   */
  @UiThread
  void showDialogWhenInForeground(@NonNull AlertDialog alertDialogToBeShown);

  /**
   * UI thread only, like showDialogWhenInForeground; the annotation states this requirement.
   */
  @UiThread
  void onViewDetachedFromWindow();

}
