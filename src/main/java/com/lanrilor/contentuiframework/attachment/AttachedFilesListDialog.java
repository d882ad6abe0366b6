/*
 * Shows the attached files in a dialog pinned near the bottom of the screen, where the user can
 * drop single files, confirm all of them, or clear all of them. The companion's newInstance stores
 * the file list and both listeners in static fields before building the fragment, so those fields
 * are shared by every instance and must be set before onViewCreated reads them. onCreateDialog
 * positions the window and sizes the sheet once shown; onViewCreated binds the list to an
 * AttachedFilesAdapter that gets this dialog as its cancel callback, fills the count label and
 * wires three buttons. Each removal path edits the shared list in place and reports through
 * FileCheckedListener, and emptying the list dismisses the dialog.
 */
package com.lanrilor.contentuiframework.attachment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.contentsdk.entities.FileEntity;

import lib.content.ui.R;
import lib.content.ui.attachment.AttachedFilesAdapter;
import lib.content.ui.attachment.AttachedSelectedConfirmedListener;
import lib.content.ui.attachment.IAttachedSelectionCancelledListener;
import lib.content.ui.files.FileCheckedListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog that lists the currently attached files.
 */
public final class AttachedFilesListDialog extends DialogFragment implements IAttachedSelectionCancelledListener {
    /**
     * These three fields are static, so the latest newInstance call replaces the listeners and the
     * list for every live instance at once.
     */
    public static AttachedSelectedConfirmedListener attachedSelectedConfirmedListener;
    public static FileCheckedListener fileCheckedListener;
    /**
     * Stored by reference, not copied, so remove() and clear() below change the caller's own list,
     * which therefore has to be mutable.
     */
    public static List<FileEntity> attachedFiles;
    public static final AttachedFilesListDialog.Companion companion = new AttachedFilesListDialog.Companion((DefaultConstructorMarker)null);
    public AttachedFilesAdapter attachedFilesAdapter;
    public LinearLayoutManager attachedFileLayoutManager;
    /**
     * Id-to-view map, created lazily by _$_findCachedViewById and emptied in onDestroyView.
     */
    public HashMap viewCache;
    /**
     * Above this many files the list view gets a fixed height of this many rows, and the remaining
     * rows scroll inside it.
     */
    public final int MAX_FILES_SHOWN_VISIBLE_ON_LIST = 3;

    public static final AttachedSelectedConfirmedListener getAttachedSelectedConfirmedListener() {
        return attachedSelectedConfirmedListener;
    }

    public static final List<FileEntity> getAttachedFiles() {
        return attachedFiles;
    }

    public static final FileCheckedListener getFileCheckedListener() {
        return fileCheckedListener;
    }

    public static final void setAttachedSelectedConfirmedListener(AttachedSelectedConfirmedListener listener) {
        attachedSelectedConfirmedListener = listener;
    }

    public static final void setAttachedFiles(List<FileEntity> files) {
        attachedFiles = files;
    }

    public static final void setFileCheckedListener(FileCheckedListener listener) {
        fileCheckedListener = listener;
    }

    @Override
    public void onAttachedSelectionCancelled(@NotNull FileEntity fileEntity) {
        Intrinsics.checkParameterIsNotNull(fileEntity, "fileEntity");
        List<FileEntity> files = attachedFiles;
        if (files == null) {
            Intrinsics.throwUninitializedPropertyAccessException("attachedFiles");
        }

        files.remove(fileEntity);
        FileCheckedListener listener = fileCheckedListener;
        if (listener == null) {
            Intrinsics.throwNpe();
        }

        listener.onFileUnchecked(fileEntity);
        listener = fileCheckedListener;
        if (listener == null) {
            Intrinsics.throwNpe();
        }

        files = attachedFiles;
        if (files == null) {
            Intrinsics.throwUninitializedPropertyAccessException("attachedFiles");
        }

        listener.onCheckedFilesChanged(files);
        files = attachedFiles;
        if (files == null) {
            Intrinsics.throwUninitializedPropertyAccessException("attachedFiles");
        }

        // Removing the last file closes the dialog; otherwise the count label is rebuilt, e.g.
        // going from 3 to 2 files passes quantity 2 and format argument 2 to the plural resource.
        if (files.size() == 0) {
            this.dismiss();
        } else {
            TextView numFilesSelectedView = (TextView)this._$_findCachedViewById(R.id.num_files_selected);
            Intrinsics.checkExpressionValueIsNotNull(numFilesSelectedView, "num_files_selected");
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            Resources resources = this.getResources();
            int pluralsId = R.plurals.selected_files;
            files = attachedFiles;
            if (files == null) {
                Intrinsics.throwUninitializedPropertyAccessException("attachedFiles");
            }

            int quantity = files.size();
            Object[] formatArgs = new Object[1];
            files = attachedFiles;
            if (files == null) {
                Intrinsics.throwUninitializedPropertyAccessException("attachedFiles");
            }

            formatArgs[0] = files.size();
            // The quantity chooses the plural form and formatArgs fill its placeholder; the result
            // is then passed through String.format once more with no arguments.
            String quantityString = resources.getQuantityString(pluralsId, quantity, formatArgs);
            Intrinsics.checkExpressionValueIsNotNull(quantityString, "getResources().getQuanti\u2026size, attachedFiles.size)");
            Object[] noArgs = new Object[0];
            String text = String.format(quantityString, Arrays.copyOf(noArgs, noArgs.length));
            Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(format, *args)");
            numFilesSelectedView.setText(text);
        }

    }

    @Override
    @NotNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Intrinsics.checkExpressionValueIsNotNull(dialog, "super.onCreateDialog(savedInstanceState)");
        // Window position and the show listener are set up here, before the dialog is returned;
        // the sheet resizing itself happens later, on show.
        this.setUIProperties(dialog);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false, so the inflated view is returned unattached and the fragment
        // machinery places it.
        return inflater.inflate(R.layout.fragment_attached_files, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        List<FileEntity> files = attachedFiles;
        if (files == null) {
            Intrinsics.throwUninitializedPropertyAccessException("attachedFiles");
        }

        // The adapter receives the same shared list, so its rows and the removals made in
        // onAttachedSelectionCancelled act on one list object.
        this.attachedFilesAdapter = new AttachedFilesAdapter(files, this);
        List<FileEntity> currentFiles = attachedFiles;
        if (currentFiles == null) {
            Intrinsics.throwUninitializedPropertyAccessException("attachedFiles");
        }

        // The count is read once here and feeds both the label and the height limit below; later
        // removals update the label but do not recompute the height.
        int numOfFiles = currentFiles.size();
        TextView numFilesSelectedView = (TextView)this._$_findCachedViewById(R.id.num_files_selected);
        Intrinsics.checkExpressionValueIsNotNull(numFilesSelectedView, "num_files_selected");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String quantityString = this.getResources().getQuantityString(R.plurals.selected_files, numOfFiles, numOfFiles);
        Intrinsics.checkExpressionValueIsNotNull(quantityString, "getResources().getQuanti\u2026, numOfFiles, numOfFiles)");
        Object[] noArgs = new Object[0];
        String text = String.format(quantityString, Arrays.copyOf(noArgs, noArgs.length));
        Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(format, *args)");
        numFilesSelectedView.setText(text);
        LinearLayout attachFilesLayout = (LinearLayout)this._$_findCachedViewById(R.id.attach_files);
        if (attachFilesLayout == null) {
            Intrinsics.throwNpe();
        }

        // Tapping this area only closes the dialog: no listener is called and the list is
        // unchanged.
        attachFilesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AttachedFilesListDialog.this.dismiss();
            }
        });
        TextView attachAllView = (TextView)this._$_findCachedViewById(R.id.attach_all);
        if (attachAllView == null) {
            Intrinsics.throwNpe();
        }

        // Attach all passes the current shared list to the confirmed listener, then reports an
        // empty checked list, then dismisses; the shared list itself is not cleared here.
        attachAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AttachedSelectedConfirmedListener confirmedListener = AttachedFilesListDialog.getAttachedSelectedConfirmedListener();
                if (confirmedListener == null) {
                    Intrinsics.throwNpe();
                }

                confirmedListener.onAttachedSelectedConfirmed(AttachedFilesListDialog.companion.getAttachedFiles());
                FileCheckedListener checkedListener = AttachedFilesListDialog.getFileCheckedListener();
                if (checkedListener == null) {
                    Intrinsics.throwNpe();
                }

                List<FileEntity> emptyFiles = CollectionsKt.emptyList();
                checkedListener.onCheckedFilesChanged(emptyFiles);
                AttachedFilesListDialog.this.dismiss();
            }
        });
        TextView removeAllView = (TextView)this._$_findCachedViewById(R.id.remove_all);
        if (removeAllView == null) {
            Intrinsics.throwNpe();
        }

        // Remove all clears the shared list in place first, so the companion getter and the
        // adapter see it empty, then reports all files unchecked, then an empty list, then
        // dismisses.
        removeAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AttachedFilesListDialog.companion.getAttachedFiles().clear();
                FileCheckedListener checkedListener = AttachedFilesListDialog.getFileCheckedListener();
                if (checkedListener == null) {
                    Intrinsics.throwNpe();
                }

                checkedListener.onAllFilesUnchecked();
                checkedListener = AttachedFilesListDialog.getFileCheckedListener();
                if (checkedListener == null) {
                    Intrinsics.throwNpe();
                }

                List<FileEntity> emptyFiles = CollectionsKt.emptyList();
                checkedListener.onCheckedFilesChanged(emptyFiles);
                AttachedFilesListDialog.this.dismiss();
            }
        });
        FragmentActivity activity = this.getActivity();
        this.attachedFileLayoutManager = new LinearLayoutManager(activity);
        RecyclerView attachedFilesListView = (RecyclerView)this._$_findCachedViewById(R.id.attachedFilesListView);
        Intrinsics.checkExpressionValueIsNotNull(attachedFilesListView, "attachedFilesListView");
        attachedFilesListView.setLayoutManager(this.attachedFileLayoutManager);
        attachedFilesListView = (RecyclerView)this._$_findCachedViewById(R.id.attachedFilesListView);
        Intrinsics.checkExpressionValueIsNotNull(attachedFilesListView, "attachedFilesListView");
        attachedFilesListView.setAdapter(this.attachedFilesAdapter);
        // Limit the list height so that only a few entries are visible at once
        if (numOfFiles > this.MAX_FILES_SHOWN_VISIBLE_ON_LIST) {
            RecyclerView limitedListView = (RecyclerView)this._$_findCachedViewById(R.id.attachedFilesListView);
            Intrinsics.checkExpressionValueIsNotNull(limitedListView, "attachedFilesListView");
            // Each dimension is truncated to int before multiplying, e.g. a 72.5 px row from
            // repo_list_item_height gives 72 × 3 = 216 px of list height.
            limitedListView.getLayoutParams().height = this.MAX_FILES_SHOWN_VISIBLE_ON_LIST * (int)this.getResources().getDimension(R.dimen.repo_list_item_height);
        }

    }

    /**
     * Pins the dialog window toward the bottom of the screen, lifts it by an offset derived from
     * the screen height and two dimensions, and registers a show listener that sets the sheet
     * width.
     */
    private  void setUIProperties(Dialog dialog) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        Window window = dialog.getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(window, "dialog.window!!");
        WindowManager windowManager = window.getWindowManager();
        Intrinsics.checkExpressionValueIsNotNull(windowManager, "dialog.window!!.windowManager");
        // Screen metrics come from the window's default display and only the height is used.
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);
        int heightPixels = displaymetrics.heightPixels;
        window = dialog.getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(window, "dialog.window!!");
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 80 is the platform's Gravity.BOTTOM value, so y below is measured upward from the bottom
        // edge.
        attributes.gravity = 80;
        // y is half the screen height minus half the tablet dialog height minus the base height,
        // e.g. 2000, 600 and 100 px give 1000 − 300 − 100 = 600 px; on a short screen with large
        // dimensions the result can go negative.
        attributes.y = heightPixels / 2 - (int)this.getResources().getDimension(R.dimen.attach_dialog_height_tablet) / 2 - (int)this.getResources().getDimension(R.dimen.fragment_attached_files_base_height);
        window = dialog.getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(window, "dialog.window!!");
        window.setAttributes(attributes);
        DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface di) {
                // Runs only once the dialog is shown and its views exist; if no view with
                // design_bottom_sheet is found, the not-null check throws.
                FrameLayout bottomSheet = (FrameLayout)dialog.findViewById(R.id.design_bottom_sheet);
                // Width comes from the tablet width dimension and height -2 is
                // ViewGroup.LayoutParams.WRAP_CONTENT; margins are then zeroed.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)AttachedFilesListDialog.this.getResources().getDimension(R.dimen.attach_dialog_width_tablet), -2);
                params.setMargins(0, 0, 0, 0);
                Intrinsics.checkExpressionValueIsNotNull(bottomSheet, "bottomSheet");
                bottomSheet.setLayoutParams(params);
            }
        };
        dialog.setOnShowListener(onShowListener);
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Checks the cache first, then falls back to findViewById on the fragment's root view and
     * stores the result. Before onCreateView or after the view is destroyed there is no root, so
     * it returns null without caching; an id that is not found stores null and is looked up again
     * on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View)this.viewCache.get(id);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    @Override
    public void onDestroyView() {
        // Emptying the cache once the view is gone keeps a recreated view from being served views
        // of the old hierarchy.
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    public static final class Companion {
        @NotNull
        public final List<FileEntity> getAttachedFiles() {
            // Throws an uninitialized-property exception, rather than returning null, when neither
            // newInstance nor setAttachedFiles has run.
            List<FileEntity> files = AttachedFilesListDialog.getAttachedFiles();
            if (files == null) {
                Intrinsics.throwUninitializedPropertyAccessException("attachedFiles");
            }

            return files;
        }

        public final void setAttachedFiles(@NotNull List<FileEntity> files) {
            Intrinsics.checkParameterIsNotNull(files, "<set-?>");
            AttachedFilesListDialog.setAttachedFiles(files);
        }


        @NotNull
        public final AttachedFilesListDialog newInstance(@NotNull List<FileEntity> fileEntities, @NotNull AttachedSelectedConfirmedListener attachedSelectedConfirmedListener, @NotNull FileCheckedListener fileCheckedListener) {
            Intrinsics.checkParameterIsNotNull(fileEntities, "fileEntities");
            Intrinsics.checkParameterIsNotNull(attachedSelectedConfirmedListener, "attachedSelectedConfirmedListener");
            Intrinsics.checkParameterIsNotNull(fileCheckedListener, "fileCheckedListener");
            this.setAttachedFiles(fileEntities);
            AttachedFilesListDialog.setAttachedSelectedConfirmedListener(attachedSelectedConfirmedListener);
            AttachedFilesListDialog.setFileCheckedListener(fileCheckedListener);
            return new AttachedFilesListDialog();
        }

        public Companion() {
        }

        /**
         * Only delegates to the no-argument constructor; the marker value is ignored.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
