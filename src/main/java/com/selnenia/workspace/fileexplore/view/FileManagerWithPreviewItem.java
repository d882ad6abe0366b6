/*
 * Shows one file as a tile. bind takes a file record and fills the icon, name, size and sender
 * views. Clicks on the tile or its info button are forwarded with that record to the listener. The
 * stored file and listener are read at click time, so rebinding a tile changes what later clicks
 * report.
 */
package com.selnenia.workspace.fileexplore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenia.workspace.fileexplore.provider.AWDbFile;
import com.selnenia.workspace.files.FileType;

import app.content3.FileHelper;

import app.ui.binding.FileManagerWithPreviewItemBinding;

import preview.AttendeeCPAPI;

import annotation2.NonNull2;

/**
 * Represents a single file preview in a tile.  Contains the file name, file size and file type icon
 */
public class FileManagerWithPreviewItem extends FrameLayout {
    public TextView nameView;
    public TextView sizeView;
    public TextView dateView;
    public ImageView iconView;
    /**
     * Null until bind is first called, so a click before binding passes null to the listener.
     */
    public AWDbFile file;
    public ImageButton overflowButton;
    public AttendeeCPAPI listener;

    public FileManagerWithPreviewItem(@NonNull2 Context context) {
        super(context);
        initViews();
    }

    public FileManagerWithPreviewItem(@NonNull2 final Context context,
                                      @NonNull2 final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FileManagerWithPreviewItem(@NonNull2 final Context context,
                                      @NonNull2 final AttributeSet attrs,
                                      final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final FileManagerWithPreviewItemBinding binding =
                FileManagerWithPreviewItemBinding.inflate(inflater, this, true);
        nameView = binding.fileItemFilename;
        sizeView = binding.fileItemSize;
        dateView = binding.fileItemSender;
        iconView = binding.fileItemType;
        overflowButton = binding.fileItemInfo;
        overflowButton.setOnClickListener(this::onOverflowClick);
        // The whole tile is clickable; the info button has its own handler for the overflow
        // action.
        setOnClickListener(this::onClick);
    }


    /**
     * The icon comes from the file name's extension through FileType, so a name with no recognised
     * extension gets the UNKNOWN icon.
     */
    public void bind(@NonNull2 final AWDbFile file) {
        this.file = file;
        iconView.setImageResource(FileType.fromFileName(file.fileName).getDefaultIcon());
        nameView.setText(file.fileName);
        sizeView.setText(FileHelper.formatFileSize(getContext(), file.size));
        // Despite the field name, this view shows the sender's name.
        dateView.setText(file.senderName);
    }

    public void onClick(final View view) {
        if (listener != null) {
            listener.onItemSelected(file);
        }
    }

    /**
     * The clicked button view is passed along so the listener can anchor its response to it.
     */
    public void onOverflowClick(@NonNull2 final View view) {
        if (listener != null) {
            listener.onItemOverflowClicked(file,view);
        }
    }

    public void setOnPreviewItemSelectedListener(@NonNull2 final AttendeeCPAPI listener) {
        this.listener = listener;
    }


    /**
     * True shows the info button; false hides it without changing the tile's layout.
     */
    public void setOverFlowVisibility(final boolean overFlowMenuDisplayed) {
        int overflowVisibility = View.VISIBLE;
        if (!overFlowMenuDisplayed)
        // INVISIBLE keeps the button's space in the layout
        {
            overflowVisibility = View.INVISIBLE;
        }
        overflowButton.setVisibility(overflowVisibility);
    }
}
