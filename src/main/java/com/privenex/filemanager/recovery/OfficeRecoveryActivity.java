/*
 * Shows a popup at startup that offers to recover documents left in the office recovery folder.
 * onCreate lists the visible files in that folder. It maps each one, through a string preference
 * keyed by the file's absolute path, to the path where the document was first edited. It then
 * builds either a one-file dialog (Delete, Open, Save) or a many-file dialog (Delete all, Save
 * all). Saving copies each recovery file next to its original under a name from decideFileName,
 * and copyFile does the space check, the copy and the media scan. clearAutoRecoveryInfo drops the
 * preference entries; Open finishes with RESULT_OK and the other buttons finish with
 * RESULT_CANCELED.
 */
package com.privenex.filemanager.recovery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.StatFs;

import com.privenex.util.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.filemanager.database.web.WebFileManager;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLActivity;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.porting.PLStatFs;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class OfficeRecoveryActivity extends PLActivity {
    private RuntimeConfig m_oConfig = RuntimeConfig.getInstance();
    /**
     * Kept so onConfigurationChanged can relabel the popup and onDestroy can dismiss it.
     */
    private AlertDialog m_oRecoveryPopup = null;
    private ArrayList<String> m_arSaveList = null;
    /**
     * Original paths read from preferences for the entries in m_arSaveList. Entries with no stored
     * value are skipped, so this list can be shorter than m_arSaveList.
     */
    private ArrayList<String> m_arOriinalList = null;
    /**
     * Locale type last applied to the popup text, so the popup is relabeled only when the locale
     * actually changes.
     */
    private int m_nLocaleCode = 0;
    private String mRecoveryFolderPath = null;
    
    /**
     * Name of the single recovery file, kept so the one-file message can be rebuilt after a locale
     * change.
     */
    private String m_strSourceName = null;

    public boolean isExist(String path) {
        PLFile file = new PLFile(path);
        return file.exists();
    }

    /**
     * Local paths are checked on the file system; any other path is passed to the web file manager
     * with the storage type and web path.
     */
    public boolean isExist(String path, boolean isLocal, Context context, int storageType, String webPath) {
        if (isLocal) {
            return isExist(path);
        }
        return WebFileManager.getInstance(context).isExistWebFile(storageType, webPath, path);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        final int localeCode = Utils.getLocaleType( newConfig.locale );
        if( m_nLocaleCode != localeCode ){
            m_nLocaleCode = localeCode;
            
            // Rebuilds the popup text in the new language. The one-file layout also relabels its
            // neutral Open button, which the many-file layout does not have.
            if( m_oRecoveryPopup != null && m_oRecoveryPopup.isShowing() ){
                String strMsg = null;
                if (m_arSaveList.size() == 1) {
                    strMsg = String.format(getString(R.string.cm_msg_auto_recovery), m_strSourceName);
                    m_oRecoveryPopup.setTitle(R.string.cm_setting_auto_recovery);
                    m_oRecoveryPopup.setMessage(strMsg);
                    m_oRecoveryPopup.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.dm_save);
                    m_oRecoveryPopup.getButton(DialogInterface.BUTTON_NEUTRAL).setText(R.string.cm_btn_open);
                    m_oRecoveryPopup.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cm_btn_delete);
                } else {
                    strMsg = getString(R.string.cm_msg_auto_recovery_multiple);
                    m_oRecoveryPopup.setTitle(R.string.cm_setting_auto_recovery);
                    m_oRecoveryPopup.setMessage(strMsg);
                    m_oRecoveryPopup.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.cm_btn_save_all);
                    m_oRecoveryPopup.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cm_btn_delete_all);
                }
            }
        }
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CMModelDefine.B.HIDE_INDICATOR_BAR()) {
            Utils.fullScreenActivity(this);
        }
        m_nLocaleCode = Utils.getCurrentLocaleType(getResources());

        final PLFile folder = new PLFile(CMDefine.OfficeDefaultPath.getRecoveryPath());
        mRecoveryFolderPath = folder.getAbsolutePath();

        PLFile[] files = folder.listFiles();
        // listFiles returns null when the folder is missing or cannot be listed, so there is
        // nothing to recover.
        if (files == null) {
            this.setResult(RESULT_CANCELED);
            this.finish();
            return;
        }

        m_arSaveList = new ArrayList<String>();
        PLFile file = null;
        for( final File f : files ){
            file = (PLFile) f;
            // Directories and hidden files are not offered for recovery.
            if (file.isDirectory() || file.isHidden()) {
                // Nothing todo
            } else {
                m_arSaveList.add(file.getAbsolutePath());
            }
        }

        if (m_arSaveList == null || m_arSaveList.size() == 0) {
            this.setResult(RESULT_CANCELED);
            this.finish();
            return;
        }
        m_arOriinalList = new ArrayList<String>();
        for (int i = 0; i < m_arSaveList.size(); i++) {
            // Each key is a recovery file's absolute path, and its value is the path of the
            // document it came from.
            String data = m_oConfig.getStringPreference(this, m_arSaveList.get(i), null);
            if (data != null) {
                m_arOriinalList.add(data);
            }
        }

        String strMsg = null;
        // Exactly one original path gives the one-file dialog; any other count, including zero,
        // gives the many-file dialog.
        if (m_arOriinalList.size() == 1) {
            String strOriFilePath = m_arOriinalList.get(0);
            if (strOriFilePath == null) {
                this.setResult(RESULT_CANCELED);
                this.finish();
                return;
            }

            // For "/sdcard/Docs/report.docx", pos points at the last slash, so filePath is
            // "/sdcard/Docs", tempFilename is "report.docx", filename is "report" and ext is
            // ".docx".
            int pos = strOriFilePath.lastIndexOf("/");

            String filePath = null;
            if ((pos) < 0) {
                filePath = "/";
            } else {
                filePath = strOriFilePath.substring(0, pos);
            }
            String tempFilename = strOriFilePath.substring(strOriFilePath.lastIndexOf("/") + 1);
            // The name must contain a dot, because lastIndexOf returns -1 without one and
            // substring(0, -1) throws.
            String filename = tempFilename.substring(0, tempFilename.lastIndexOf("."));
            String ext = tempFilename.substring(tempFilename.lastIndexOf("."));

            // The recovery file is found by the original's file name inside the recovery folder,
            // so both must share that name.
            String srcPath = mRecoveryFolderPath + "/" + tempFilename;
            String destPath = decideFileName(filePath, filename, ext, true);

            final PLFile sourceFile = new PLFile(srcPath);
            final PLFile targetFile = new PLFile(destPath);
            // With no recovery file, the stored info is discarded and nothing is shown.
            if (!sourceFile.exists()) {
                clearAutoRecoveryInfo();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            m_strSourceName = sourceFile.getName();
            strMsg = String.format(getString(R.string.cm_msg_auto_recovery), sourceFile.getName());
            AlertDialog.Builder dialogBuilder = new PhAlertDialog.Builder(this, PhAlertDialog.getAlertDialogTheme());
            dialogBuilder.setIcon(R.drawable.ico_share);
            dialogBuilder.setTitle(R.string.cm_setting_auto_recovery);
            dialogBuilder.setMessage(strMsg);
            // Together with setCanceledOnTouchOutside(false) below, this keeps the user from
            // closing the popup without picking a button.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setNegativeButton(R.string.cm_btn_delete, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    clearAutoRecoveryInfo();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            dialogBuilder.setNeutralButton(R.string.cm_btn_open, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	// Open clears nothing, so the preference entries and recovery files stay for
                	// the caller that receives RESULT_OK.
                	setResult(RESULT_OK);
                	finish();
                }
            });
            dialogBuilder.setPositiveButton(R.string.dm_save, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Save keeps the original untouched and writes a renamed copy beside it before
                    // clearing the recovery info.
                    copyFile(sourceFile, targetFile);
                    clearAutoRecoveryInfo();
                    setResult(RESULT_CANCELED);
                    ToastManager.INSTANCE.onMessage(OfficeRecoveryActivity.this, String.format(getString(R.string.cm_msg_auto_recover_files_are_saved), targetFile));
                    finish();
                    return;
                }
            });

            m_oRecoveryPopup = dialogBuilder.show();
            m_oRecoveryPopup.setCanceledOnTouchOutside(false);
        } else {
            strMsg = getString(R.string.cm_msg_auto_recovery_multiple);

            AlertDialog.Builder dialogBuilder = new PhAlertDialog.Builder(this, PhAlertDialog.getAlertDialogTheme());
            dialogBuilder.setIcon(R.drawable.ico_share);
            dialogBuilder.setTitle(R.string.cm_setting_auto_recovery);
            dialogBuilder.setMessage(strMsg);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setNegativeButton(R.string.cm_btn_delete_all, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    clearAutoRecoveryInfo();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            dialogBuilder.setPositiveButton(R.string.cm_btn_save_all, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    multipleCopyFile();
                    clearAutoRecoveryInfo();
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
            });

            m_oRecoveryPopup = dialogBuilder.show();
            m_oRecoveryPopup.setCanceledOnTouchOutside(false);
        }
        // The activity only hosts the dialog, so a placeholder layout is set.
        setContentView(R.layout.cm_dummy_view);
    }

    /**
     * Sets every key in m_arSaveList to null in preferences. It also removes the recovery folder's
     * contents when the B2B configuration asks for it.
     */
    private void clearAutoRecoveryInfo() {
        for (int i = 0; i < m_arSaveList.size(); i++) {
            final String key = m_arSaveList.get(i);
            m_oConfig.setStringPreference(this, key, null);
        }
        if(B2BConfig.Delete_TempFolder()){
            FileUtils.deleteDirectory(mRecoveryFolderPath, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        if( m_oRecoveryPopup != null ){
            m_oRecoveryPopup.dismiss();
            m_oRecoveryPopup = null;
        }
    }

    /**
     * Copies sourceFile to targetFile after checking free space on the target's volume. On success
     * it asks the media scanner to index the copy. Any failure goes through copyFileFail, which
     * clears the info and finishes the activity.
     */
    private boolean copyFile(PLFile sourceFile, PLFile targetFile) {

        PLFileInputStream inputStream = null;
        PLFileOutputStream outputStream = null;
        boolean ret = false;
        int read = 0;

        try {
            StatFs sf = new PLStatFs(targetFile.getParent());
            long availableBlocks = sf.getAvailableBlocksLong();
            long blockSize = sf.getBlockSizeLong();
            long size = sourceFile.length();
            long resvSize = 0;

            inputStream = new PLFileInputStream(sourceFile);
            outputStream = new PLFileOutputStream(targetFile);

            // Reserve extra space: half the file size, at most 2.5 MB
            resvSize = size > (1024 * 1024 * 5) ? (1024 * 2560) : size / 2;
            // The check is made in blocks. For a 2 MB file the reserve is 1 MB, so with 4096-byte
            // blocks it needs 3145728 / 4096 = 768 free blocks. A 10 MB file gets a fixed 2560 KB
            // reserve.
            if ((availableBlocks) < ((size + resvSize) / blockSize)) {
                copyFileFail();
                return false;
            }

            // read is both the offset passed to transferTo and the running total, and it grows by
            // each call's return value until it reaches the source length.
            while (read < size) {
                read += inputStream.transferTo(read, 64 * 1024, outputStream);
            }

            ret = true;

        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
            copyFileFail();
        } finally {

            // Both streams are closed even after an error. A failed close marks the copy as
            // failed.
            try {
                if (inputStream != null)
                    inputStream.close();

                if (outputStream != null)
                    outputStream.close();

            } catch (IOException ioe) {
                CMLog.trace(ioe.getStackTrace());
                ret = false;
                copyFileFail();

            }
        }

        if (ret == true) {
            // Scanning copied file
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + targetFile.toString()));
            sendBroadcast(intent);
        }

        return ret;
    }

    /**
     * Shared failure path: drops the recovery info and ends the activity with RESULT_CANCELED.
     */
    private void copyFileFail() {

        clearAutoRecoveryInfo();
        setResult(RESULT_CANCELED);
        finish();

    }

    /**
     * Repeats the one-file path derivation for each original path. If a recovery file is missing,
     * all info is cleared and the method returns before the remaining entries.
     */
    private void multipleCopyFile() {
        for (int i = 0; i < m_arOriinalList.size(); i++) {
            String strOriFilePath = m_arOriinalList.get(i);
            if (strOriFilePath == null)
                continue;

            int pos = strOriFilePath.lastIndexOf("/");

            String filePath = null;
            // A path directly under root, such as "/a.docx", has pos 0, so its folder becomes "/".
            if (pos == 0) {
                filePath = "/";
            } else {
                filePath = strOriFilePath.substring(0, pos);
            }
            String tempFilename = strOriFilePath.substring(strOriFilePath.lastIndexOf("/") + 1);
            String filename = tempFilename.substring(0, tempFilename.lastIndexOf("."));
            String ext = tempFilename.substring(tempFilename.lastIndexOf("."));

            String srcPath = mRecoveryFolderPath + "/" + tempFilename;
            String destPath = decideFileName(filePath, filename, ext, true);

            final PLFile sourceFile = new PLFile(srcPath);
            final PLFile targetFile = new PLFile(destPath);
            if (!sourceFile.exists()) {
                clearAutoRecoveryInfo();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            copyFile(sourceFile, targetFile);
        }
    }

    /**
     * Builds a target path in the original folder by inserting the localized recovery label before
     * the extension. The first candidate that does not exist is returned, for example
     * "/sdcard/Docs/report[label].docx".
     */
    private String decideFileName(String tempFilePath, String fileName, String extention, boolean isLocal) {

        String fullFilePath = null;
        String szRecovery = getString(R.string.cm_default_auto_recovery_name);

        // Root already ends with a separator, so only other folders get a "/" appended.
        if (tempFilePath.equals("/") == false) {
            tempFilePath = tempFilePath + "/";
        }

        fullFilePath = tempFilePath + fileName + "[" + szRecovery + "]" + extention;

        if (isExist(fullFilePath, isLocal, this, -1, "") == false) {
            return fullFilePath;
        }

        // If the first name exists, "report[label(1)].docx" is tried. After that the loop tries
        // "reportlabel(2).docx", "reportlabel(3).docx" and so on, counting up until a free name is
        // found.
        int nIndex = 2;
        fullFilePath = tempFilePath + fileName + "[" + szRecovery + "(" + 1 + ")]" + extention;
        while (isExist(fullFilePath, isLocal, this, -1, "")) {
            fullFilePath = tempFilePath + fileName + szRecovery + "(" + nIndex + ")" + extention;
            nIndex++;
        }

        return fullFilePath;
    }

}
