package com.jalvidor.unified.ui;

import android.database.DataSetObserver;

import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.MessageIRMInfo;

import exchange.ops.ThrottleUtil;

/**
 * Holds the folder on screen: observers (FolderObserver) are told when it changes, and the list and
 * the conversation view ask it for the folder, its refresh and its rights-management notes.
 */
public interface FolderController {

    Folder getFolder();

    void registerObserver(DataSetObserver observer);

    void unregisterObserver(DataSetObserver observer);

    /** Syncs the folder on screen anew. */
    void requestFolderRefresh();

    /** Told that the list has shown the folder anew; {@code force} makes it taken even unchanged. */
    void onFolderUpdated(Folder folder, boolean force);

    /** Shows the dialog of a sync throttled by the server, when the user taps the toast's action. */
    void onToastActionClick(ActionableToastBar.ActionClickedListener listener, ThrottleUtil.ThrottleInfo throttleInfo);

    void showIrmInfo(MessageIRMInfo irmInfo, int infoType);
}
