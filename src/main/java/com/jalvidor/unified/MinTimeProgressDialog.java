package com.jalvidor.unified;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.jalvidor.R;

/**
 * A progress dialog which enforces a minimum amount of time for it to be displayed. This class will
 * also wait before showing the dialog to lessen the chance of it appearing at all. The purpose of
 * all of this is to reduce the "flickering" that occurs when the dialog would otherwise be
 * displayed then hidden almost immediately in quick succession.
 *
 */
public class MinTimeProgressDialog extends ProgressDialog implements DialogInterface.OnShowListener {

    /** Minimum amount of time the dialog will be visible once shown.*/
    private static int displayTime;

    /** The amount of time to wait until displaying the dialog.  */
    private static int waitTime;

    /** The minimum amount of time that must pass after we show the dialog before we dismiss it. */
    private int minDuration = -1;

    /** The time the dialog was displayed. */
    private long shownAtMillis = -1;

    /**
     * Set by dismiss and forceDismiss so a show still waiting in the handler does not appear; show
     * clears it.
     */
    private boolean dismissed = false;

    /**
     * The handler to which we post the runnables. This handler is necessary because, ideally,
     * it will run on the main thread.
     */
    private final Handler handler = new Handler();

    /**
     * The runnable to run to hide the dialog. Posted with a time delay.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Calls the superclass directly; dismiss() here would apply the timing logic again.
            MinTimeProgressDialog.super.dismiss();
        }
    };

    /**
     * The runnable to run to show the dialog. Posted with a time delay.
     */
    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (!dismissed) {
                // Uses super.show() because this class's show() only posts the delayed runnable
                // again.
                MinTimeProgressDialog.super.show();
            }
        }
    };

    /**
     * Creates a progress dialog that, once visible, will be visible for a minimum amount of time.
     * @param context A context with which to reference resources for the dialog.
     */
    public MinTimeProgressDialog(Context context) {
        super(context, R.style.MinTimeProgressDialogStyle);
        // These statics are overwritten by every construction, so all instances use the values
        // read last.
        displayTime =
                context.getResources().getInteger(R.integer.batch_progress_display_time);
        waitTime =
                context.getResources().getInteger(R.integer.batch_progress_wait_time);
        /**
         * The minimum amount of time the dialog is displayed is the {@link #displayTime} plus the amount
         * of time required for the dialog to fade in during display.
         */
        minDuration = displayTime + context.getResources().getInteger(
            R.integer.dialog_animationDefaultDur);
    }

    /**
     * Dismisses the dialog. If the dialog hasn't been displayed long enough, be sure to hide it for
     * long enough, but not most longer than necessary (dismiss it while it's fading out).
     */
    @Override
    public void dismiss() {
        dismissed = true;
        // Example: with minDuration 1300 and the dialog shown 400 ms ago, the real dismiss is
        // posted 900 ms later.
        long duration = System.currentTimeMillis() - shownAtMillis;
        // shownAtMillis stays -1 until onShow fires, so a dialog that was never shown is dismissed
        // at once.
        if (duration < minDuration && shownAtMillis != -1) {
            handler.postDelayed(dismissRunnable, minDuration  - duration);
        } else {
            super.dismiss();
        }
    }

    /**
     * Calls the {@link MinTimeProgressDialog#dismiss()} function if certain conditions aren't met.
     * Else, it forces it to be dismissed.
     * @param doForceDismiss If true, force the dialog to be dismissed.
     */
    public void forceDismiss(boolean doForceDismiss) {
        if (doForceDismiss) {
            dismissed = true;
            // Skips the minimum display time, and the flag stops any pending show.
            super.dismiss();
        } else {
            this.dismiss();
        }
    }

    /**
     * Delay the display of the dialog by queuing {@link MinTimeProgressDialog#showRunnable},
     * using {@link MinTimeProgressDialog#waitTime} as the amount of time to wait before showing.
     */
    @Override
    public void show() {
        dismissed = false;
        // Each call posts another showRunnable; earlier ones are not removed.
        handler.postDelayed(showRunnable, waitTime);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        shownAtMillis = System.currentTimeMillis();
    }

    /**
     * Creates a dialog using the given parameters.
     * @param context A context for the dialog.
     * @param title The dialog's title.
     * @param message The dialog's message text.
     * @param isIndeterminate True if the dialog is indeterminate. False otherwise.
     * @param isCancellable True if the dialog is cancel-able. False otherwise.
     * @param cancelListener An object that listens for dialog cancel events.
     * @return the created dialog.
     */
    public static MinTimeProgressDialog create(Context context, CharSequence title,
            CharSequence message, boolean isIndeterminate, boolean isCancellable,
            DialogInterface.OnCancelListener cancelListener) {
        MinTimeProgressDialog mpd = new MinTimeProgressDialog(context);
        mpd.setTitle(title);
        mpd.setMessage(message);
        mpd.setIndeterminate(isIndeterminate);
        mpd.setCancelable(isCancellable);
        mpd.setOnCancelListener(cancelListener);
        // Without this listener shownAtMillis stays -1 and dismiss never delays.
        mpd.setOnShowListener(mpd);
        mpd.show();
        return mpd;
    }
}
