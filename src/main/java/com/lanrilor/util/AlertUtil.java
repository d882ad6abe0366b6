/*
 * Static helpers that each build a new dialog from the support AlertDialog.Builder, set the title,
 * message, buttons and listeners asked for, and show it at once. Nothing is returned, so callers
 * react only through the listeners they pass and cannot dismiss the dialog from code afterwards.
 * The context must be able to host a window, such as an Activity. The helpers differ only in which
 * buttons, key handling, cancel behaviour and extra view they add.
 */
package com.lanrilor.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class AlertUtil {

    public static void showViewDialogWithTheme(Context context, View alertDialogMessageView, int theme) {
        // Wrapping the context applies the theme resource, so the dialog is styled with that theme
        // rather than the context's own.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, theme));
        AlertDialog dialog = builder.b();
        dialog.b(alertDialogMessageView);
        // Touching outside cancels the dialog; back also cancels, since cancelable stays at its
        // default.
        dialog.setCanceledOnTouchOutside(true);
        // Must run before show(), because window features cannot be requested once content has
        // been added and the call would throw.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    public static void showViewDialogWithButton(Context context, View alertDialogMessageView, String buttonName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.b(alertDialogMessageView);
        // The anonymous listener does nothing, so the button carries no app action of its own.
        builder.a(false).a(buttonName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.b().show();
    }

    public static void showSimpleDialog(Context context, CharSequence title, CharSequence message, CharSequence positiveButtonText) {
        // Each call creates its own dialog, so calling several helpers in a row stacks dialogs
        // rather than replacing one.
        AlertDialog dialog = new AlertDialog.Builder(context).b();
        dialog.setTitle(title);
        dialog.setMessage(message);
        // The empty listener leaves the button with no app action, and the dialog's standard
        // button handling still closes it after the click.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    public static void showDialogWithListener(Context context, CharSequence title, CharSequence message, CharSequence positiveButtonText, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).b();
        dialog.setTitle(title);
        dialog.setMessage(message);
        // The listener's which argument is BUTTON_POSITIVE (-1) when this button is pressed.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButtonText, listener);
        dialog.show();
    }

    public static void showDialogWithKeyListener(Context context, CharSequence title, CharSequence message, CharSequence positiveButtonText,
                                                 DialogInterface.OnClickListener listener, DialogInterface.OnKeyListener keyListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).b();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButtonText, listener);
        // The key listener sees key events before the dialog's own handling, so returning true for
        // KEYCODE_BACK keeps back from cancelling.
        dialog.setOnKeyListener(keyListener);
        dialog.show();
    }

    public static void showCancelableDialogWithKeyListener(Context context, CharSequence title, CharSequence message, CharSequence positiveButtonText,
                                                           DialogInterface.OnClickListener listener, DialogInterface.OnKeyListener keyListener, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context).b();
        dialog.setTitle(title);
        dialog.setMessage(message);
        // With cancelable false, back and outside touches do not cancel; only the button, or code
        // run by the key listener, ends the dialog.
        dialog.setCancelable(cancelable);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButtonText, listener);
        dialog.setOnKeyListener(keyListener);
        dialog.show();
    }

    public static void showTwoButtonDialog(Context context, CharSequence title,
                                           CharSequence message, CharSequence positiveButtonTxt, CharSequence negativeButtonTxt,
                                           DialogInterface.OnClickListener listener) {

        AlertDialog dialog = new AlertDialog.Builder(context).b();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButtonTxt, listener);
        // The negative button only closes the dialog, so the caller's listener hears just the
        // positive press.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeButtonTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    /**
     * Generic dialog with a view.
     *
     * @param context      The context to operate on.
     * @param title        Title of the dialog.
     * @param message      Message of the dialog.
     * @param button       Button text of the dialog.
     * @param innerText    TextView of the dialog.
     * @param clickListner Listener for click events on the dialog buttons.
     */
    public static void showDialogWithView(Context context, CharSequence title,
                                          CharSequence message, CharSequence button, TextView innerText,
                                          DialogInterface.OnClickListener clickListner) {
        AlertDialog dialog = new AlertDialog.Builder(context).b();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, button, clickListner);
        dialog.b(innerText);
        dialog.show();
    }

    public static void showFullDialog(Context context, CharSequence title, CharSequence message,
                                      CharSequence positiveButtonText, CharSequence negativeButtonText,
                                      TextView innerText,
                                      DialogInterface.OnClickListener positiveListener,
                                      DialogInterface.OnClickListener negativeListener,
                                      DialogInterface.OnKeyListener secondLevelOnKeyListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).b();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButtonText, positiveListener);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeButtonText, negativeListener);
        dialog.setOnKeyListener(secondLevelOnKeyListener);
        // Passing null skips this step, so innerText is optional for this helper alone.
        if (innerText != null) {
            dialog.b(innerText);
        }
        dialog.show();
    }

    /**
     * Dialog with a single button and a cancel listener.
     *
     * @param context        The context to operate on.
     * @param title          Title of the dialog.
     * @param message        Message of the dialog.
     * @param button         Button text of the dialog.
     * @param clickListener  Listener for click events on the dialog buttons.
     * @param cancelListener Listener fired when the user cancels the dialog.
     */
    public static void showDialogWithCancelListener(Context context, CharSequence title,
                                                    CharSequence message, CharSequence button,
                                                    DialogInterface.OnClickListener clickListener,
                                                    DialogInterface.OnCancelListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).b();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, button, clickListener);
        // Fires when the dialog is cancelled, e.g. by back, but not when the button dismisses it,
        // so button handling belongs in clickListener.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }
}
