/*
 * Background task that copies every font in the app's extra-fonts asset folder to the extra-fonts
 * path on storage, showing a non-cancelable progress dialog meanwhile. The caller must set context
 * before execute, because onPreExecute and doInBackground both use it. When the task ends,
 * onPostExecute marks the owning ExtraFontLoadManager as loaded and dismisses the dialog, whatever
 * the copy result.
 */
package com.privenex.common.font;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.privenex.define.CMDefine;
import com.privenex.branovex.R;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.util.CMLog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.LogHelper2;

public final class FontAssetCopyTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
     */
    public ProgressDialog progressDialog = null;
    public Context context = null;
    public final ExtraFontLoadManager manager;

    public FontAssetCopyTask(ExtraFontLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            AssetManager assetManager = this.context.getResources().getAssets();
            String[] assetFonts = assetManager.list(CMDefine.OfficeDefaultPath.getExtraFontsFolderName());
            // An empty or missing asset list ends the task with false, but the manager is still
            // marked complete.
            if (assetFonts == null || assetFonts.length <= 0) {
                return Boolean.valueOf(false);
            }
            CMLog.d(ExtraFontLoadManager.getLogTag(this.manager), "assetFonts.length : " + assetFonts.length);
            File externalFolder = new PLFile(CMDefine.OfficeDefaultPath.getExtraFontsPath());
            // The target folder is created along with its parents when absent; if that fails the
            // task returns false.
            if (!externalFolder.exists() && !externalFolder.mkdirs()) {
                return Boolean.valueOf(false);
            }
            CMLog.d(ExtraFontLoadManager.getLogTag(this.manager), "externalFolderFonts : " + externalFolder.getAbsolutePath());
            // One 1 KB buffer is reused for the copy of every font.
            byte[] buffer = new byte[1024];
            int length = assetFonts.length;
            int i = 0;
            while (i < length) {
                String font = assetFonts[i];
                CMLog.d(ExtraFontLoadManager.getLogTag(this.manager), "font : " + font);
                inputStream = assetManager.open(CMDefine.OfficeDefaultPath.getExtraFontsFolderName() + "/" + font);
                PLFile extraFontFile = new PLFile(externalFolder.getAbsolutePath() + "/" + font);
                // Copy only when the font is missing or its size differs from the asset
                if (!extraFontFile.exists() || extraFontFile.length() != inputStream.available()) {
                    if (extraFontFile.exists()) {
                        externalFolder.delete();
                    }
                    outputStream = new PLFileOutputStream(extraFontFile);
                    CMLog.d(ExtraFontLoadManager.getLogTag(this.manager), "extraFontFile : " + extraFontFile.getAbsolutePath());
                    // Copies in buffer-sized chunks until read returns 0 or -1.
                    while (true) {
                        int read;
                        read = inputStream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                }
                i++;
            }
            return Boolean.valueOf(true);
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
            return Boolean.valueOf(false);
        } finally {
            // Errors while closing are logged and do not change the returned result.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                CMLog.trace(e.getStackTrace());
            }
        }
    }

    @Override
    public final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Set to true whatever the result, so isExtraFontLoadComplete means the attempt finished,
        // not that the fonts were copied.
        ExtraFontLoadManager.setFontLoadComplete(this.manager, true);
        LogHelper2.appendAndLog(new StringBuilder("mIsFontLoadComplete : "), ExtraFontLoadManager.getFontLoadComplete(this.manager), ExtraFontLoadManager.getLogTag(this.manager));
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = ProgressDialog.show(this.context, this.context.getResources().getString(R.string.str_font_initialize_title), this.context.getResources().getString(R.string.str_font_initialize_message));
        // Back presses cannot close the dialog; only onPostExecute dismisses it.
        this.progressDialog.setCancelable(false);
    }
}
