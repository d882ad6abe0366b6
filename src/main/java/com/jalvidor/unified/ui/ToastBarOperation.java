package com.jalvidor.unified.ui;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Folder;

/**
 * What the actionable toast bar shows for one operation: how many items it touched, the action
 * (menu item id) that ran, the kind of toast, whether it ran as a batch over a selection, the folder
 * it ran in, and the bar's background colour.
 */
public class ToastBarOperation {

    public final int count;
    public final int menuId;
    public final int type;
    public final boolean batch;
    @Nullable
    public final Folder folder;
    /** 0 when the operation does not set a colour: the bar keeps its own background. */
    @ColorInt
    public final int backgroundColor;

    public ToastBarOperation(int count, int menuId, int type, boolean batch, @Nullable Folder folder) {
        this(count, menuId, type, batch, folder, 0);
    }

    public ToastBarOperation(int count, int menuId, int type, boolean batch, @Nullable Folder folder,
            @ColorInt int backgroundColor) {
        this.count = count;
        this.menuId = menuId;
        this.type = type;
        this.batch = batch;
        this.folder = folder;
        this.backgroundColor = backgroundColor;
    }

    /**
     * The undo toast's text: how many conversations the operation touched (taken from the
     * conversation_count plural the list's item states already use for a count).
     */
    public String getDescription(Context context) {
        return context.getResources().getQuantityString(R.plurals.conversation_count, count, count);
    }
}
