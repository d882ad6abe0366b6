/*
 * Shares the open document, either in its own format or as a PDF written into a provider folder. A
 * Handler handles message 60 and uses arg1 to pick origin, PDF, or PDF without ink. start returns
 * true when sharing is finished or abandoned, and false when a PDF save has been started and the
 * caller must wait. mNeedToCreateFile and mShareFilePath carry the generated file between calls,
 * and onFinalize resets both. startShareActivity turns a file into a FileProvider URI, grants read
 * access, and opens the system chooser.
 */
package com.privenex.document.function;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.privenex.util.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.io.File;
import java.util.List;

public class ShareView {
    public final String TAG 		= getClass().getSimpleName();

    /**
     * These are the msg.arg1 values for the share message below.
     */
    public final int SHARE_ORIGIN	= 0;
    public final int SHARE_PDF	= 1;
    public final int SHARE_PDF_EXCEPT_INK = 2;

    private Handler mHandler = null;
    public DocumentFragment mFragment;
    /**
     * When true, the file to share is the generated one at mShareFilePath instead of the opened
     * original.
     */
    public boolean mNeedToCreateFile;

    public String mOriginFilePath;
    public String mShareFilePath;
    public boolean mIsIncludeInk = false;
    public PLFile mShareFolder;

    public ShareView(DocumentFragment fragment) {
        this.mFragment = fragment;
        mOriginFilePath = mFragment.getDocInfo().getOpenPath();

        // A user-configured provider path takes priority, and the document's own provider path is
        // used only when that is empty.
        String providerPath = B2BConfig.GET_UserFileProviderPath();
        if (TextUtils.isEmpty(providerPath)) {
            providerPath = mFragment.getDocInfo().getProviderPath();
        }

        mShareFolder = new PLFile(providerPath);
        if(!mShareFolder.exists()) {
            if(!mShareFolder.mkdirs()) {
                CMLog.e(TAG, "[ShareView] mShareFolder could not create.");
                // If the folder cannot be created, the constructor stops here, mHandler stays null
                // and getHandler returns null.
                return;
            }
        }

        mShareFilePath = null;
        mIsIncludeInk = false;

        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch( msg.what ) {
                    case 60: {	// share request
                        switch (msg.arg1) {
                            case SHARE_ORIGIN:
                                shareOriginFormat();
                                break;
                            case SHARE_PDF:
                                sharePDFFormat(true);
                                break;
                            case SHARE_PDF_EXCEPT_INK:
                                sharePDFFormat(false);
                                break;
                        }
                    }
                    break;
                }
            }
        };
    }

    public Handler getHandler() {
        return mHandler;
    }

    public boolean shareOriginFormat() {
        return start(false);
    }

    public boolean sharePDFFormat(boolean bIncludeInk) {
        boolean result  = start(true);

        if(!result) {
            mNeedToCreateFile = true;
            mFragment.getDocInfo().setExport(true);
            Utils.setOrientationLock(mFragment.getActivity(), true);
        }
        return result;
    }

    /**
     * This clears the generated file state so the next share decides again whether a new file is
     * needed.
     */
    public void onFinalize() {
        mShareFilePath = null;
        mNeedToCreateFile = false;
    }

    public boolean start(boolean isPDFFormat)
    {
        if(TextUtils.isEmpty(mOriginFilePath)) {
            CMLog.e(TAG, "[start] mOriginFilePath is empty.");
            return true;
        }

        PLFile finalFile = new PLFile(mOriginFilePath);
        if(isPDFFormat)	// share pdf format
            return exportPDF(finalFile);
        else
        {
            // In origin mode, the generated file replaces the original only if one was requested
            // and its path is set.
            if(mNeedToCreateFile && !TextUtils.isEmpty(mShareFilePath))
                finalFile = new PLFile(mShareFilePath);

            if(!finalFile.exists()) {
                CMLog.e(TAG, finalFile.getAbsolutePath() + " does not exist.");
                return true;
            }

            startShareActivity(finalFile);
        }
        return true;
    }

    public boolean exportPDF(PLFile originFile)
    {
        boolean isWord = isWord(mFragment.getDocInfo().getSaveDocType());
        boolean isReflowText = (EvInterface.getInterface().IsWebMode() == 1);
        // A type 1 or 4 document in reflow mode cannot become a PDF. The method then shows a
        // message and returns true, so no progress starts.
        if( isWord && isReflowText) {
            ToastManager.INSTANCE.onMessage(mFragment,R.string.pdf_can_not_save_in_reflowtext);
            return true;
        }

        mNeedToCreateFile = true;

        String name = originFile.getName();
        // The text after the last dot is replaced, so "report.docx" becomes "report.pdf" inside
        // the share folder.
        String pdfName = name.substring(0, name.lastIndexOf('.')) + ".pdf";

        mShareFilePath = mShareFolder.getAbsolutePath() + File.separator + pdfName;

        if (B2BConfig.isBlackBerryApp())
            B2BConfig.setSendFileInfo(mShareFilePath, B2BConfig.getTransferServiceId());

        // Save mode 3 includes ink and mode 1 leaves it out, depending on mIsIncludeInk.
        EvInterface.getInterface().ISaveDocument(mShareFilePath, mIsIncludeInk?3:1);

        if(B2BConfig.USE_SendDocumentCallBack()) {
            if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU)
                InterfaceManager.getInstance().getSdkInterface().mISendDocument.onClickSendDocument(mFragment.getActivity(), mShareFilePath);
            else
                InterfaceManager.getInstance().getSdkInterface().mISendDocument.onClickSendDocument(mShareFilePath);
        }

        // Every path that reaches here has started a save, so the result is always false.
        return false;
    }

    private boolean isWord(int type) {
        return (type == 1) || (type == 4);
    }

    public void startShareActivity(PLFile file)
    {
        Context context = mFragment.getActivity();
        if (null == context || null == file) {
            CMLog.e(TAG, "[startShareActivity] context or file == null");
            return;
        }

        String fileName = file.getName();
        // "report.pdf" gives "pdf", which MimeTypeMap maps to a MIME type. An unknown extension
        // gives an empty result and stops with an error toast.
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (TextUtils.isEmpty(mimeType) == true) {
            CMLog.e(TAG, "[startShareActivity] mimeType is empty.");
            ToastManager.INSTANCE.onMessage(context, R.string.fm_err_unknown);
            return;
        }

        Uri targetUri = null;
        try {
            // The authority is the package name plus ".fileprovider". An IllegalArgumentException
            // leaves targetUri null, so the method returns below after the toast.
            targetUri = FileProvider.e(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(context, R.string.fm_err_unknown);
        }

        if(targetUri == null) {
            CMLog.e(TAG, "[convertFileToGrantedUri] uri == null.");
            return ;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, targetUri);

        // Every activity that resolves the send intent is granted read access to the URI before
        // the chooser opens.
        List<ResolveInfo> resInfoList = mFragment.getActivity().getPackageManager().queryIntentActivities(intent, 0);
        for(ResolveInfo resolveInfo : resInfoList){
            String packageName = resolveInfo.activityInfo.packageName;
            mFragment.getActivity().grantUriPermission(packageName, targetUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.setType(mimeType);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        String title = mFragment.getResources().getString(R.string.cm_btn_send);

        // Attach the Uri as ClipData as well
        if(Utils.isAboveQ())
            intent.setClipData(ClipData.newUri(mFragment.getActivity().getContentResolver(), title, targetUri));

        try {
            // Any failure to open the chooser is caught and shown as an unknown-error toast.
            context.startActivity(Intent.createChooser(intent, title));
        } catch(Exception e) {
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(context, R.string.fm_err_unknown);
        }
    }

    /**
     * This reports whether a generated file, not the original, is the share target.
     */
    public boolean isNeedToCreateFile() {
        return mNeedToCreateFile;
    }

}
