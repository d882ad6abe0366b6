/*
 * Builds the pair of InputFilters used for file and folder name entry and holds the settings they
 * share: the maximum length (60 unless changed), a search-mode flag and a folder-edit flag. The
 * filters reach its private state through the static accessors and report problems by calling
 * showErrorToast with a negative error code, which onToastMessage turns into a localized toast via
 * ToastManager. The setters still work after getFilters, because the filters read the live values
 * on every call.
 */
package com.privenex.common.file;

import android.content.Context;
import android.text.InputFilter;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;

public class FileInputFilter {

    private Context mContext;
    private int mMaxLength = 60;

    private boolean mIsSearchMode;
    private boolean mIsEditFolder;

    /**
     * These static accessors give FileNameFilter and MaxLengthFilter, which are separate classes,
     * access to the private fields and methods.
     */
    public static Context getContext(FileInputFilter filter) {
        return filter.mContext;
    }

    public static int getMaxLength(FileInputFilter filter) {
        return filter.mMaxLength;
    }

    public static boolean checkCarriageReturn(FileInputFilter filter, char c) {
        return filter.isCarriageReturn(c);
    }

    public static boolean checkValidChar(FileInputFilter filter, char c) {
        return filter.isValidChar(c);
    }

    public static void showErrorToast(FileInputFilter filter, int errorCode) {
        filter.onToastMessage(errorCode);
    }

    /**
     * FileNameFilter stops collecting input at the first line break, keeping it as the last
     * character.
     */
    private boolean isCarriageReturn(char c) {
        return c == '\n' || c == '\r';
    }

    // Characters that are not allowed in file and folder names
    private boolean isValidChar(char c) {
        switch (c) {
            case '/':
            case '\\':
            case ':':
            case '*':
            case '?':
            case '<':
            case '>':
            case '|':
            case '"':
            case '\u20A9':

                return false;
        }
        return true;
    }


    /**
     * Order matters: Android applies filters in sequence, so MaxLengthFilter receives the text
     * FileNameFilter has already cleaned.
     */
    private InputFilter[] mFilters = new InputFilter[2];

    public FileInputFilter(Context context) {
        mContext = context;
        mFilters[0] = new FileNameFilter(this);
        mFilters[1] = new MaxLengthFilter(this);
    }

    public InputFilter[] getFilters() {
        return mFilters;
    }

    private void onToastMessage(int errorCode) {
        Context context = mContext;
        String message = null;
        // -10 is the length error; its wording depends on the mode, with search taking priority
        // over folder editing, and each form is formatted with the current mMaxLength, so after
        // setMaxLength(40) the message shows 40.
        if (errorCode == -10) {
            if (mIsSearchMode) {
                message = context.getResources().getString(R.string.fm_err_limit_filelength);
                message = String.format(message, mMaxLength);
            } else {
                if (mIsEditFolder) {
                    message = context.getResources().getString(R.string.fm_err_invalid_folder_length);
                    message = String.format(message, mMaxLength);
                } else {
                    message = context.getResources().getString(R.string.fm_err_invalid_file_length);
                    message = String.format(message, mMaxLength);
                }
            }
        } else {
            // All other codes map to fixed messages, and any code not listed falls back to the
            // unknown-error string.
            switch (errorCode) {
                case -10:
                    message = context.getResources().getString(R.string.fm_err_invalid_filelength);
                    message = String.format(message, DEF_ERROR_MAX_LENGTH);
                    break;
                case -29:
                    message = context.getResources().getString(R.string.fm_err_insufficient_memory);
                    break;
                case -7:
                    message = context.getResources().getString(R.string.fm_err_canceled_by_user);
                    break;
                case -4:
                    message = context.getResources().getString(R.string.fm_err_src_removed);
                    break;
                case -5:
                    message = context.getResources().getString(R.string.fm_err_src_not_defined);
                    break;
                case -9:
                    message = context.getResources().getString(R.string.filemanager_file_fine_name_error);
                    break;
                case -11:
                    message = context.getResources().getString(R.string.fm_err_recursive_folder);
                    break;
                case -2:
                    message = context.getResources().getString(R.string.fm_err_same_folder);
                    break;
                case -3:
                    message = context.getResources().getString(R.string.filemanager_file_exist_error_msg);
                    break;
                case -32:
                    message = context.getResources().getString(R.string.po_err_file_already_exists);
                    break;
                case -15:
                    message = context.getResources().getString(R.string.fm_err_move_hidden_file);
                    break;
                case -14:
                    message = context.getResources().getString(R.string.fm_err_delete_hidden_file);
                    break;
                default:
                    message = context.getResources().getString(R.string.fm_err_unknown);
            }
        }
        // Shown through the shared ToastManager with the Context given to the constructor.
        ToastManager.INSTANCE.onMessage(mContext, message);
    }



    private static final int DEF_ERROR_MAX_LENGTH = 60;



    public void setSearchMode(boolean isSearchMode) {
        mIsSearchMode = isSearchMode;
    }

    /**
     * Takes effect on the next edit, since both filters read mMaxLength on every call.
     */
    public void setMaxLength(int maxLength) {
        this.mMaxLength = maxLength;
    }

    /**
     * Chooses folder rather than file wording for the length error; it has no effect while search
     * mode is on.
     */
    public void setEditFolder(boolean isEditFolder) {
        this.mIsEditFolder = isEditFolder;
    }

}
