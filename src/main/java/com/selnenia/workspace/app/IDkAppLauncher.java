package com.selnenia.workspace.app;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;

public interface IDkAppLauncher {
    /**
     * These key values match the extras PolarisDKAppLauncher puts on the editor and folder picker
     * intents, and must stay in sync with them.
     */
    public static final String KEY_EDIT_FILE_NAME = "key_edit_file_name";
    public static final String KEY_EDIT_FILE_PATH = "key_edit_file_path";
    public static final String KEY_NEW_FILE = "key_new_file";
    public static final String KEY_NEW_FILE_NAME = "key_new_file_name";
    public static final String EXTRA_FILENAME = "extra_filename";
    public static final String CREATE_NEW_FILE ="create_new_file";
    /**
     * Action of the folder picker intent used for save-as and PDF export.
     */
    public static final String ACTION_PICK_FOLDER = "com.selnenia.workspace.action.PICK_FOLDER";
    public static final String CLIENT_ID = "POLARIS_CLIENT_ID_PLACEHOLDER";
    /**
     * Same value as CLIENT_ID, which is passed to the SDK as strCID.
     */
    public static final String DEFAULT_CLIENT_ID = CLIENT_ID;

    /**
     * Get root folder path.
     *
     * @return root folder. MUST NOT return null.
     */
    @NonNull
    String getRootFolder();

    /**
     * open a link coming from a Polaris document.
     *
     * @param context context.
     * @param link    the url to be opened.
     */
    void openPolarisLink(@NonNull final Context context, @NonNull final String link);

    /**
     * call phone with numbers.
     *
     * @param context   hosting context.
     * @param laPhoneNo the phone number to call.
     */
    void dialNumber(@NonNull final Context context, @NonNull final String laPhoneNo);


    /**
     * convert a file path to a File instance.
     *
     * @param filePath file path
     * @return a {@link File} instance.
     */
    @NonNull
    File toFile(@NonNull final String filePath);

    /**
     * Open a link, or dial it when it is a telephone number.
     *
     * @param linkOrPhone the link to be opened or phone number to dial.
     */
    void openLinkOrDial(@NonNull final Context context,
                        @NonNull final String linkOrPhone);
}
