/*
 * AsyncTask that prepares the slide show off the UI thread behind a modal loading dialog.
 * onPreExecute shows the dialog, doInBackground calls prepareSlideShow while the static
 * backgroundTaskRunning flag is set, and onPostExecute dismisses the dialog.
 */
package com.privenex.document.slide;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.privenex.branovex.R;

import java.lang.ref.WeakReference;

import unnamed.AnimationStatsHolder;
import unnamed.TextEngineApi;

public final class SlideShowLoadTask extends AsyncTask {
    public ProgressDialog progressDialog;

    public final WeakReference activityRef;

    public SlideShowLoadTask(SlideShowActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Expects at least four Integers. The first three go to prepareSlideShow as given, and the
        // fourth becomes true when non-zero; for example, {2, 5, 1, 0} gives prepareSlideShow(2,
        // 5, 1, false).
        Integer[] params1 = (Integer[]) params;
        SlideShowActivity.backgroundTaskRunning = true;
        TextEngineApi textEngine = TextEngineApi.getInstance();
        int first = params1[0];
        int second = params1[1];
        int third = params1[2];
        boolean equals = params1[3].intValue() != 0;
        AnimationStatsHolder tE = ((AnimationStatsHolder) textEngine);
        tE.slideShowEngine.prepareSlideShow(first, second, third, equals);
        SlideShowActivity.backgroundTaskRunning = false;
        return null;
    }

    @Override
    public final void onPostExecute(Object arg7) {
        Void result = (Void) arg7;
        // The dialog is built in onPreExecute, which runs on the UI thread before doInBackground,
        // so it exists by the time it is dismissed here.
        this.progressDialog.dismiss();
        super.onPostExecute(result);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        Context activity = (SlideShowActivity) this.activityRef.get();
        this.progressDialog = new ProgressDialog(activity, R.style.PolarisAlertDialogTheme_Slide_SlideShow);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setMessage(activity.getResources().getString(R.string.dm_progress_loading));
        this.progressDialog.show();
    }
}
