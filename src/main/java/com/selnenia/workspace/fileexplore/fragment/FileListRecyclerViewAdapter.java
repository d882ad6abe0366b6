/*
 * Shows file records from a cursor, one row each with name, formatted size, sender and an icon
 * chosen from the file name. For each bind it moves the cursor to the row's position and copies
 * that row into an AWDbFile object. The click handlers capture that object and pass it to
 * OnFileItemSelectedListener. The cursor is supplied later through swapCursor. Until then the list
 * is empty, and every swap rebinds all rows.
 */
package com.selnenia.workspace.fileexplore.fragment;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvidor.email.R;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;
import com.selnenia.workspace.files.FileType;

import app.files.explorer.common.FileSizeFormatter;
import app.files.explorer.common.listener.OnFileItemSelectedListener;

public class FileListRecyclerViewAdapter extends RecyclerView.Adapter<FileListRecyclerViewAdapter.ViewHolder> {

    private final OnFileItemSelectedListener listener;
    /**
     * Null until swapCursor is called; getItemCount then reports zero rows.
     */
    private Cursor cursor;
    private final int mode;

    public FileListRecyclerViewAdapter(OnFileItemSelectedListener listener, int mode) {
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The cursor must be positioned first, because AWDbFile reads its values from the cursor's
        // current row.
        cursor.moveToPosition(position);
        // The click listeners capture this object, so a tap reports the record bound here even
        // after the cursor has moved on.
        final AWDbFile file = new AWDbFile(cursor);
        holder.mFileNameView.setText(file.fileName);
        holder.mFileSizeView.setText(FileSizeFormatter.format(holder.mFileNameView.getContext(), file.fileSize));
        holder.mFileSenderName.setText(file.senderName);
        // FileType picks the icon from the file name alone, not from the stored mime type.
        holder.mFileIconView.setImageResource(FileType.fromFileName(file.fileName).getIconRes());
        // Modes 2 and 3 hide the overflow button; INVISIBLE keeps its space in the row. mode is
        // fixed for the adapter, so recycled rows never need the button shown again.
        final boolean isSharedTab = (mode == 2 || mode == 3);
        if (isSharedTab) {
            holder.mOverFlowButton.setVisibility(View.INVISIBLE);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFileItemSelected(file);
                }
            }
        });
        holder.mOverFlowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFileItemOverflowClicked(file, v);
                }
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.file_manager_with_preview_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the cursor and rebinds every row; passing null empties the list.
     */
    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        @BindView(R.id.file_item_type) public ImageView mFileIconView;
        @BindView(R.id.file_item_filename) public TextView mFileNameView;
        @BindView(R.id.file_item_size) public TextView mFileSizeView;
        @BindView(R.id.file_item_sender) public TextView mFileSenderName;
        @BindView(R.id.file_item_info) public ImageButton mOverFlowButton;

        public ViewHolder(final View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }
}
