/*
 * Launches the embedded document editor for a file. A lazily created shared instance holds a
 * WebLinkLauncher, built by reflection, that supplies file handles, the browser root path and
 * hyperlink handling. SdkFileOpener configures an SdkInterface from app policy and preferences,
 * then calls open, which goes through editFile to launchEditor. The static secureFile is shared by
 * every open: launchEditor and the opener write the path and configuration into it, and the editor
 * activity is started only after that and after the SdkInterface is registered with OfficeAPI.
 */
package app.polaris;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalvidor.email.R;
import com.privenex.branovex.api.OfficeAPI;
import com.privenex.sdk.SdkInterface;

import annotations.Keep;
import annotations.NonNull;

import app.di4.AppComponent;

import documents.SecureFile;

import environment.Environment2;

import java.io.File;

import app.logging11.Logger2;
import app.logging11.Redactor;

import app.conversation.EmailUtils;

import app.analytics4.MailPreferences;

/**
 * Opens a file in the enabled document editor using an {@link Intent} listed below.
 *
 */
public class DocumentEditor {
    public static final String ACTION_POLARIS_VIEW = "com.selnenia.workspace.action.POLARIS_VIEW";
    public static final String EXTRA_EDIT_FILE_PATH = "key_edit_file_path";
    public static final String EXTRA_EDIT_FILE_NAME = "key_edit_file_name";

    /**
     * Created on first use by obtainInstance and reused after that.
     */
    public static DocumentEditor instance;
    public WebLinkLauncher launcher;
    @Keep
    public static final SecureFile secureFile = new SecureFile();

    /**
     * Checks and assigns without synchronisation.
     */
    public static DocumentEditor obtainInstance() {
        if (instance == null) {
         instance = new DocumentEditor();
        }
        return instance;
    }

    /**
     * Returns the shared instance.
     */
    public static DocumentEditor getInstance() {
        return obtainInstance();
    }

    public DocumentEditor() {
        try {
            // Any failure, including a class that is not a WebLinkLauncher, is logged and rethrown
            // as IllegalStateException with only the message, so the original exception is not
            // kept as the cause.
            final Class<?> appLauncherClass = Class.forName("app.polaris.DefaultWebLinkLauncher");
            final Object object = appLauncherClass.newInstance();
            if (!(WebLinkLauncher.class.isInstance(object))) {
                throw new IllegalStateException("Class is not an instance of IDKAppLauncher");
            }
            launcher = WebLinkLauncher.class.cast(object);
        } catch (Exception e) {
            Logger2.errorWithThrowable("Boxer", e, "Failure instantiating object");
            throw new IllegalStateException(e.getMessage());
        }
    }

    public static WebLinkLauncher getLauncher(DocumentEditor instance) {
        return instance.launcher;
    }

    /**
     * Open the specified file using an embedded document editor.
     * @param fileConfiguration metadata about the file to open
     */

    public static void open(final Context context, @NonNull final String filePath, @NonNull final String filename,
                            @NonNull final SdkInterface sdkInterface, @NonNull FileConfiguration fileConfiguration) {
        editFile(context, filePath, filename, sdkInterface, fileConfiguration);
    }

    public static String logTag = "k";

    @Keep
    public static void launchEditor(@NonNull final Context context, final @NonNull File file, @NonNull final SdkInterface sdkInterface,
            @NonNull final String filename, @NonNull FileConfiguration fileConfiguration, @NonNull SecureFile secureFile) {
        // An existing empty file shows a toast and stops. A file that does not exist passes this
        // check.
        if (file.exists() && (file.length() <= 0)) {
            Toast.makeText(context, context.getString(R.string.message_unable_to_open_size_zero), Toast.LENGTH_SHORT).show();
            return;
        }

        // Only editable configurations need the file to exist and be readable and writable.
        // Read-only configurations go on even when the file is missing.
        if (!fileConfiguration.isReadOnly() && (!file.exists() || !file.canRead() || !file.canWrite())) {
            Logger2.error(logTag, "Failed to edit document: can't read file - " + Redactor.redactToken(file.getAbsolutePath()));
            return;
        }

        String filePath = file.getAbsolutePath();
        // The shared SecureFile and the registered SdkInterface are set before the activity
        // starts, so the editor can find them when it opens.
        secureFile.setFilePath(filePath);
        secureFile.setFileConfiguration(fileConfiguration);
        OfficeAPI.registerSdkInterface(sdkInterface);
        final Intent intent = new Intent(ACTION_POLARIS_VIEW);
        // Limits the intent to this app's own package, so only its POLARIS_VIEW activity can
        // receive it.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_EDIT_FILE_PATH, filePath);
        intent.putExtra(EXTRA_EDIT_FILE_NAME, filename);
        context.startActivity(intent);
    }

    /**
     * Open the specified file using an embedded document editor.
     * @param fileConfiguration metadata about the file to open
     */
    public static void editFile(final Context context, @NonNull final String attachmentPath,
                                 @NonNull final String attachmentName, @NonNull final SdkInterface sdkInterface, @NonNull FileConfiguration fileConfiguration) {
        // Only the name is checked; an empty attachmentPath still becomes a File and reaches
        // launchEditor.
        if (context == null || TextUtils.isEmpty(attachmentName)) {
            Logger2.error(logTag, "Failed to edit document for invalid parameter!");
            return;
        }
        final DocumentEditor docEditor = getInstance();
        WebLinkLauncher launcher = getLauncher(docEditor);
        final File file = launcher.toFile(attachmentPath);
        launchEditor(context, file, sdkInterface, attachmentName, fileConfiguration, secureFile);
    }

    public static class SdkFileOpener implements FileOpener {
        public boolean allowSave = true;

        @Override
        public void openFile(@NonNull final Context context, @NonNull final String attachmentPath,
                @NonNull final String attachmentName, @NonNull final FileConfiguration fileConfiguration) {
            final WebLinkLauncher launcher = getLauncher(DocumentEditor.getInstance());
            String rootPath = launcher.getRootPath();

            SdkInterface sdkInterface = new SdkInterface();

            // Must run before configureUserConfig, which copies allowSave into bSave; as called
            // here, saving is always off.
            setAllowSave(false, false);

            configureUserConfig(sdkInterface, false);

            // Set after configureUserConfig so these values are added to the baseline flags. Link
            // taps in the editor go to handleUrl, which sends them to the dialer or the web link
            // activity.
            sdkInterface.mIUserConfig.strUserBrowserRootPath = rootPath;
            sdkInterface.mIUserHyperLink = url -> launcher.handleUrl(context, url);
            // Set here as well as in launchEditor, which writes the same configuration again just
            // before starting the activity.
            secureFile.setFileConfiguration(fileConfiguration);
            open(context, attachmentPath, attachmentName, sdkInterface, fileConfiguration);
        }

        @Keep
        public void configureUserConfig(SdkInterface sdkInterface, boolean editMode) {
            sdkInterface.mISecureFile = secureFile;
            sdkInterface.mIUserConfig.bSave = allowSave;
            sdkInterface.mIUserConfig.bSaveAs = false;
            sdkInterface.mIUserConfig.bExport = false;
            // bReadOnly is always true here, whatever the editMode argument or the file
            // configuration says.
            sdkInterface.mIUserConfig.bReadOnly = true;
            sdkInterface.mIUserConfig.bOpenEditMode = editMode;
            sdkInterface.mIUserConfig.bWebSearch = true;
            sdkInterface.mIUserConfig.bUseDocumentInformation = false;
            sdkInterface.mIUserConfig.bUseSendDocument = false;
            sdkInterface.mIUserConfig.bUsePdfAnnotation = false;
            sdkInterface.mIUserConfig.bUseAnnotationList = false;
            sdkInterface.mIUserConfig.bUseShowPdfAnnotation = false;
            sdkInterface.mIUserConfig.bOverFlowMenuScreenCapture = false;
            sdkInterface.mIUserConfig.bUsePdfBookMark = false;
            sdkInterface.mIUserConfig.bUseReCalculationInSheet = false;

            // disable native screenshot for special cases.
            Context context = AppComponent.get().getContext();
            // && binds tighter than ||, so capture is off when the app is managed and has an
            // active account, or whenever the screenshot preference is set. Example: unmanaged but
            // with the preference on gives false; managed with no active account and the
            // preference off keeps the default.
            if (Environment2.isManaged() && EmailUtils.hasActiveAccount()
                    || MailPreferences.getInstance(context).isScreenshotsDisabled()) {
                sdkInterface.mIUserConfig.bNativeScreenCapture = false;
            }
            // policy keeps copy and paste inside the app
            if (AppComponent.get().getPolicyProvider().getPolicy().getClipboardPolicy() == 2) {
                // Runs after the baseline, so it replaces the earlier bWebSearch = true.
                sdkInterface.mIUserConfig.bCopyPasteToInternal = true;
                sdkInterface.mIUserConfig.bCopyPasteToExternal = false;
                sdkInterface.mIUserConfig.bWebSearch = false;
                sdkInterface.mIUserConfig.bShareMenuInline = false;
            }
            sdkInterface.mIUserConfig.strLicenseKey = WebLinkLauncher.LICENSE_KEY;
        }

        /**
         * Stores the value that configureUserConfig later copies into bSave.
         */
        public void setAllowSave(boolean save, boolean saveAs) {
            this.allowSave = save;
        }
    }
}
