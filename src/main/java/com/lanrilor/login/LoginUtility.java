/*
 * Static helpers that build the SDK's dialog fragments and show them through the activity's
 * FragmentManager under fixed tags, plus a device-feature check and a keyboard hider. The first
 * three error helpers take their title from the awsdk_login_error string resource. The custom
 * variants take the title and button listeners from the caller. The tag constants name each kind
 * of dialog so other code can find a shown dialog again, as SDKBaseActivityDelegate does with
 * NO_CONNECT_DIALOG_TAG.
 */
package com.lanrilor.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanrilor.core.R;
import com.lanrilor.login.ui.fragments.SDKErrorDialog;
import com.lanrilor.login.ui.fragments.SDKInfoDialog;
import com.lanrilor.login.ui.views.ISDKSplashDialogCallBack;

public class LoginUtility {

   /**
    * True only when the package manager reports both a camera and landscape screen support; either
    * one missing gives false.
    */
   public static boolean hasCameraAndLandscape(Context context) {
      return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
              && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SCREEN_LANDSCAPE);
   }

   /**
    * The dialog's cancelability is left at the fragment default, unlike the NotCancelable and
    * custom variants below.
    */
   public static void showErrorDialog(String errorMessage, boolean shouldShowOptions, final Activity activity) {
      SDKErrorDialog alert = new SDKErrorDialog(activity.getString(R.string.awsdk_login_error), errorMessage, shouldShowOptions);
      alert.show(activity.getFragmentManager(), ERROR_DIALOG_TAG);
   }

   public static void showInfoDialog(String dialogTitle, String message, final Activity activity) {
      SDKInfoDialog alert = new SDKInfoDialog(dialogTitle, message);
      alert.show(activity.getFragmentManager(), ERROR_INFO_DIALOG_TAG);
   }

   /**
    * The callback is attached before show so it is in place when the dialog appears.
    */
   public static void showErrorDialogWithCallback(String errorMessage, boolean shouldShowOptions, final Activity activity, ISDKSplashDialogCallBack callback) {
      SDKErrorDialog alert = new SDKErrorDialog(activity.getString(R.string.awsdk_login_error), errorMessage, shouldShowOptions);
      alert.setCallback(callback);
      alert.show(activity.getFragmentManager(), ERROR_DIALOG_TAG);
   }

   /**
    * setCancelable(false) stops the back key and outside touches from dismissing the dialog, so
    * the user has to act through its own options. isAuthenticationError goes to the four-argument
    * constructor.
    */
   public static void showErrorDialogNotCancelable(String errorMessage, boolean shouldShowOptions, final Activity activity,
                                                   ISDKSplashDialogCallBack callback, boolean isAuthenticationError) {
      SDKErrorDialog alert;
      alert = new SDKErrorDialog(activity.getString(R.string.awsdk_login_error), errorMessage, shouldShowOptions, isAuthenticationError);
      alert.setCallback(callback);
      alert.setCancelable(false);
      alert.show(activity.getFragmentManager(), ERROR_DIALOG_TAG);
   }

   /**
    * A single click listener is passed, and the caller chooses whether the dialog can be
    * cancelled.
    */
   public static void showCustomErrorDialog(String title, String errorMessage, final Activity activity,
                                            final DialogInterface.OnClickListener onClickListener, boolean cancellable) {
      SDKErrorDialog alert = new SDKErrorDialog(title, errorMessage, onClickListener);
      alert.setCancelable(cancellable);
      alert.show(activity.getFragmentManager(), ERROR_DIALOG_TAG);
   }

   /**
    * Shown under its own tag rather than ERROR_DIALOG_TAG, so it can be looked up separately from
    * the plain error dialogs.
    */
   public static void showCustomErrorDialogWithListeners(String title, String errorMessage, final Activity activity,
                                                         final DialogInterface.OnClickListener onClickListenerPositive, String positiveText,
                                                         final DialogInterface.OnClickListener onClickListenerNegative, String negativeText, boolean cancellable) {
      SDKErrorDialog alert = new SDKErrorDialog(title, errorMessage, onClickListenerPositive, positiveText, onClickListenerNegative, negativeText);
      alert.setCancelable(cancellable);
      alert.show(activity.getFragmentManager(), ERROR_DIALOG_WITH_LISTENERS_TAG);
   }

   /**
    * Does nothing when the activity is null or nothing has focus, because the focused view's
    * window token is what the input method manager needs. HIDE_NOT_ALWAYS leaves the keyboard up
    * if the user opened it explicitly.
    */
   public static void hideKeyboard(Activity activity) {
      if (activity != null) {
         View focusedView = activity.getCurrentFocus();
         if (focusedView != null) {
            InputMethodManager imgr = (InputMethodManager) activity.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imgr.hideSoftInputFromWindow(focusedView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
         }
      }
   }

   /**
    * Fragment tags passed to FragmentManager.show. NO_CONNECT_DIALOG_TAG is also used with
    * findFragmentByTag to dismiss the offline dialog.
    */
   public static final String PROGRESS_DIALOG_TAG = "progress_dialog";
   public static final String ERROR_DIALOG_TAG = "error_dialog";
   public static final String ERROR_DIALOG_WITH_LISTENERS_TAG = "error_dialog_with_custom_listeners";
   public static final String ERROR_INFO_DIALOG_TAG = "error_info_dialog";
   public static final String NO_CONNECT_DIALOG_TAG = "no_connect_dialog";
   private static final String TAG = LoginUtility.class.getSimpleName();
}
