package com.jalvidor.unified.ui;

import android.content.Context;
import android.content.res.Resources;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.utils.FolderUri;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Collects the folders (labels) a conversation is in, for a subclass to draw: as chips in a
 * conversation header, as color swatches in a widget row. The folder the list shows is left out,
 * and so are the folders of the list's own type (a conversation in the inbox list does not show
 * "Inbox").
 */
public class FolderDisplayer {

    protected final Context context;

    /** The folders to show, in folder order. */
    protected final SortedSet<Folder> folders = new TreeSet<>();

    /** Colors for a folder that brings none of its own. */
    protected final int defaultBgColor;
    protected final int defaultFgColor;
    protected final int defaultFolderColor;

    public FolderDisplayer(final Context context) {
        this.context = context;
        final Resources res = context.getResources();
        defaultBgColor = res.getColor(R.color.default_folder_background_color);
        defaultFgColor = res.getColor(R.color.default_folder_foreground_color);
        defaultFolderColor = defaultBgColor;
    }

    /**
     * Loads the folders of the conversation.
     *
     * @param folderForCeilingFolder the folder the list shows (left out), or null
     * @param convListType the folder type of the list (its folders are left out), or -1
     */
    public void loadConversationFolders(final Conversation conversation,
            final FolderUri folderForCeilingFolder, final int convListType) {
        folders.clear();
        if (conversation == null) {
            return;
        }
        for (final Folder folder : conversation.getFolders()) {
            if (folderForCeilingFolder != null && folderForCeilingFolder.equals(folder.folderUri)) {
                continue;
            }
            if (convListType > 0 && folder.isType(convListType)) {
                continue;
            }
            folders.add(folder);
        }
    }

    /** Whether the conversation has no folder to show. */
    public boolean hasNoFolders() {
        return folders.isEmpty();
    }
}
