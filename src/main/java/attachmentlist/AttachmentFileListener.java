package attachmentlist;

import android.view.View;

import com.selnenia.workspace.fileexplore.provider.AWDbFile;

/**
 * The host of the attachment file list (FileManagerActivity): told which account's attachment
 * preview the user tapped, which saved attachment file, and which file's overflow button.
 */
public interface AttachmentFileListener {
    /** The user tapped the attachment preview of the account, to see all its files. */
    void onAccountPreviewSelected(long accountId, String accountEmail);

    /** The user tapped the file to open it. */
    void onFileSelected(AWDbFile awDbFile);

    /** The user tapped the file's overflow button; {@code v} is that button. */
    void onFileOverflowClicked(AWDbFile awDbFile, View v);
}
