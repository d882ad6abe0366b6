/*
 * Opens a document in the office SDK viewer. OfficeFile.openFile builds an SdkInterface,
 * configures it read-only with saving, save-as, PDF export and several panels off, and adds
 * folder-picker and hyperlink callbacks. startEditor then registers it with OfficeAPI and starts
 * the POLARIS_VIEW activity, passing the path and name as extras. The IDkAppLauncher behind the
 * root folder, file conversion and links is a DKAppLauncher created by reflection in a lazily
 * built singleton.
 */
package com.selnenia.workspace.app;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jalvidor.R;
import com.jalvidor.injection.ObjectGraphController;
import com.selnenia.workspace.files.DKSecureFile;
import com.privenex.branovex.api.OfficeAPI;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.IUserHyperLink;
import com.privenex.sdk.SdkInterface;

import java.io.File;

/**
 * Opens office documents with Polaris Office.
 */
class PolarisDKAppLauncher {
    private static String TAG = PolarisDKAppLauncher.class.getSimpleName();
    private static PolarisDKAppLauncher instance = null;
    /**
     * One static DKSecureFile is shared by every open. configure assigns it as mISecureFile of
     * each SdkInterface, so the path set in startEditor and cleared in the folder-picker callback
     * lives in the same object the SDK holds.
     */
    private static final DKSecureFile secureFile = new DKSecureFile();
    private static final String ACTION_POLARIS_VIEW = "com.selnenia.workspace.action.POLARIS_VIEW";
    private static final String EXTRA_EDIT_FILE_NAME = "key_edit_file_name";
    private static final String EXTRA_EDIT_FILE_PATH = "key_edit_file_path";
    private static final String EXTRA_NEW_FILE_NAME = "key_new_file_name";
    private static final String EXTRA_SAVEAS_FILE = "key_saveas_file";
    private static final String EXTRA_SAVE_AS_CLICKED = "save_as_clicked";
    private static final String EXTRA_PDF_EXPORT = "pdfexport";

    private IDkAppLauncher launcher;

    private PolarisDKAppLauncher() {
        try {
            // DKAppLauncher's constructor is package-private, and this works because both classes
            // share a package. A missing class, a failed instantiation or a wrong type all end,
            // after logging, in an IllegalStateException.
            Class<?> clsPolarisLauncher = Class.forName("com.selnenia.workspace.app.DKAppLauncher");
            Object objPolarisLauncher = clsPolarisLauncher.newInstance();
            if (IDkAppLauncher.class.isInstance(objPolarisLauncher)) {
                launcher = IDkAppLauncher.class.cast(objPolarisLauncher);
            } else throw new IllegalStateException("Class is not an instance of IDKAppLauncher");
        } catch (Exception e) {
            Log.e("Boxer", "Failure instantiating object", e);
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * The launcher is created on first use and then reused by every later call.
     */
    private static PolarisDKAppLauncher getInstance() {
        if (instance == null) {
            instance = new PolarisDKAppLauncher();
        }

        return instance;
    }

    private static void editDocument(final Context context, final String filePath, final String fileName,
                                     final SdkInterface sdkInterface) {
        // Only the context and file name are checked here; filePath goes straight to the
        // launcher's toFile.
        if (context != null && !TextUtils.isEmpty(fileName)) {
            startEditor(context, getInstance().launcher.toFile(filePath), sdkInterface, fileName);
        } else {
            Log.e(TAG, "Failed to edit document for invalid parameter!");
        }
    }

    private static void startEditor(final Context context, final File opFile, final SdkInterface sdkInterface, final String fileName) {
        // There are three outcomes. An existing empty file shows a toast. A missing, unreadable or
        // unwritable file is only logged. Otherwise the viewer starts. An existing file must
        // therefore be writable as well as readable, even though the viewer is configured
        // read-only.
        if (opFile.exists() && opFile.length() <= 0) {
            // Zero byte files are not opened
            Toast.makeText(context, context.getString(R.string.message_unable_to_open_size_zero), Toast.LENGTH_SHORT).show();
            return;
        } else if (!opFile.exists() || (!opFile.canRead() || !opFile.canWrite())) {
            Log.e(TAG, "Failed to edit document: can't read file - " + opFile.getAbsolutePath());
        } else {
            final String filePath = opFile.getAbsolutePath();
            // The shared secure file gets the path and the SDK interface is registered before
            // startActivity, so both are in place when the intent is sent.
            secureFile.setFilePath(filePath);
            OfficeAPI.registerSdkInterface(sdkInterface);
            final Intent intent = new Intent(ACTION_POLARIS_VIEW);
            intent.putExtra(EXTRA_EDIT_FILE_PATH, filePath);
            intent.putExtra(EXTRA_EDIT_FILE_NAME, fileName);
            context.startActivity(intent);
        }
    }

    static class OfficeFile implements FileHelper {
        /**
         * configure copies this flag into bSave; openFile turns it off before configuring.
         */
        private boolean saveEnabled = true;

        public void setSaveEnabled(final boolean enabled, final boolean create) {
            saveEnabled = enabled;
        }

        /**
         * Must run after setSaveEnabled because it copies saveEnabled into the config. Settings
         * made afterwards in openFile, such as the root folder path, are added on top.
         */
        private void configure(final SdkInterface sdkInstance, final boolean editEnabled) {
            final SdkInterface sdkInterface = sdkInstance;
            sdkInterface.mISecureFile = secureFile;
            sdkInterface.mIUserConfig.bSave = saveEnabled;
            sdkInterface.mIUserConfig.bSaveAs = false;
            sdkInterface.mIUserConfig.bExportToPdf = false;
            sdkInterface.mIUserConfig.bReadOnly = true;
            sdkInterface.mIUserConfig.bOpenEditMode = editEnabled;
            sdkInterface.mIUserConfig.bWebSearch = true;
            sdkInterface.mIUserConfig.bUseInfo = false;
            sdkInterface.mIUserConfig.bUseEmail = false;
            sdkInterface.mIUserConfig.bUseAnnotation = false;
            sdkInterface.mIUserConfig.bUseAnnotationlist = false;
            sdkInterface.mIUserConfig.bUseShowAnnotation = false;
            sdkInterface.mIUserConfig.bUsePdfBookMark = false;

            // Restriction mode 2 keeps copied content inside the app and disables sharing
            if (ObjectGraphController.getObjectGraph().getPolicyManager().getPolicy().getSharingRestriction() == 2) {
                sdkInterface.mIUserConfig.bCopyPasteToInternal = true;
                sdkInterface.mIUserConfig.bCopyPasteToExternal = false;
                sdkInterface.mIUserConfig.bWebSearch = false;
                sdkInterface.mIUserConfig.bShare = false;
            }

            // Client id handed to the Polaris SDK
            sdkInterface.mIUserConfig.strCID = IDkAppLauncher.CLIENT_ID;
        }

        @Override
        public void openFile(final @NonNull Context context,
                             final @NonNull String filePath,
                             final @NonNull String fileName) {
            final IDkAppLauncher launcher = PolarisDKAppLauncher.getInstance().launcher;
            String rootDirectory = launcher.getRootFolder();
            final SdkInterface sdkInterface = new SdkInterface();
            // With saving off and edit mode off, the document opens for viewing only.
            setSaveEnabled(false, false);
            configure(sdkInterface, false);
            sdkInterface.mIUserConfig.strUserRootFolderPath = rootDirectory;
            // Folder picker used for save-as and PDF export
            sdkInterface.mIUserCustomActivity = new IUserCustomActivity() {
                @Override
                public Intent getCustomActivity(CUSTOM_TYPE customType) {
                    // Each request builds a folder-pick intent carrying the file's name and path.
                    // For PDF export, the pdfexport extra is false; for any other type, the shared
                    // secure file's path is cleared first.
                    final Intent intent = new Intent(IDkAppLauncher.ACTION_PICK_FOLDER);
                    intent.putExtra(EXTRA_NEW_FILE_NAME, fileName);
                    intent.putExtra(EXTRA_SAVEAS_FILE, filePath);
                    intent.putExtra(EXTRA_SAVE_AS_CLICKED, false);
                    if (customType.equals(IUserCustomActivity.CUSTOM_TYPE.PDFEXPORT)) {
                        intent.putExtra(EXTRA_PDF_EXPORT, false);
                    } else {
                        ((DKSecureFile) sdkInterface.mISecureFile).setFilePath(null);
                    }

                    return intent;
                }
            };

            // Links tapped inside the document are opened or dialed by the launcher
            sdkInterface.mIUserHyperLink = new IUserHyperLink() {
                @Override
                public void setHyperlinkInfo(String linkPath) {
                    // Goes through the reflected launcher's openLinkOrDial: tel: links are dialed,
                    // and every other link opens in the web link activity.
                    launcher.openLinkOrDial(context, linkPath);
                }
            };

            // Passes filePath and fileName in FileHelper order; editDocument turns the path into a
            // File through the launcher.
            PolarisDKAppLauncher.editDocument(context, filePath, fileName, sdkInterface);
        }
    }
}
