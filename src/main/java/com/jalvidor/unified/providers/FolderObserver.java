package com.jalvidor.unified.providers;

import android.database.DataSetObserver;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.unified.ui.FolderController;

public abstract class FolderObserver extends DataSetObserver {

    private FolderController controller;

    private static final String LOG_TAG = LogTag.getLogTag() + "/EmailFolder";

    /**
     * Sets the {@link FolderController} this observer will listen to.
     *
     * @param controller The {@link FolderController} to listen to
     * @return The initial {@link Folder}.
     */
    public Folder attachController(FolderController controller) {
        if (null == controller) {
            LogUtils.wtf(LOG_TAG, "FolderObserver initialized with null controller!");
        }
        this.controller = controller;
        this.controller.registerObserver(this);
        return this.controller.getFolder();
    }

    @Override
    public final void onChanged() {
        if (null != controller) {
            onFolderChanged(controller.getFolder());
        }
    }

    public final Folder getFolder() {
        return null == controller ? null : controller.getFolder();
    }

    /**
     * Detaches the observer from a {@link FolderController}.
     */
    public void detachController() {
        if (null != controller) {
            controller.unregisterObserver(this);
        }
    }

    /**
     * Method invoked when a change of folder is observed.
     * @param folder the new {@link Folder}
     */
    public abstract void onFolderChanged(Folder folder);
}
