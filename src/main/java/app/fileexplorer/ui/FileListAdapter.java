/*
 * Binds rows of a file Cursor to RecyclerView rows, inflating one
 * FileManagerWithPreviewItemBinding per holder. swapCursor replaces the cursor and redraws every
 * row. onBindViewHolder moves the cursor to the row's position and wraps it in an AWDbFile for
 * FileViewHolder.bind. Row clicks and more-button clicks go to the OnFileItemSelectedListener
 * given at construction.
 */
package app.fileexplorer.ui;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.workspace.fileexplore.provider.AWDbFile;
import com.selnenia.workspace.files.FileType;

import app.content.FileUtils2;

import app.ui.binding.FileManagerWithPreviewItemBinding;

import v.n0_2;

import com.selnenia.workspace.fileexplore.view.OnFileItemSelectedListener;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {
    /**
     * Null until the first swapCursor; getItemCount reports 0 until then, so onBindViewHolder is
     * not reached with a null cursor.
     */
    public Cursor cursor;
    public final OnFileItemSelectedListener listener;
    public final int mode;

    public FileListAdapter(final OnFileItemSelectedListener fileListener, int mode) {
        this.listener = fileListener;
        this.mode = mode;
    }

    @Override
    @n0_2
    public FileViewHolder onCreateViewHolder(@n0_2 final ViewGroup parent, final int viewType) {
        final FileManagerWithPreviewItemBinding binding = FileManagerWithPreviewItemBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new FileViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, final int position) {
        // The one cursor is repositioned for each bind, so the AWDbFile must be built right after
        // moveToPosition.
        cursor.moveToPosition(position);
        holder.bind(new AWDbFile(cursor), mode);
    }

    @Override
    public int getItemCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {

        public final View root;
        public final TextView nameView;
        public final ImageView thumbnail;
        public final TextView dateView;
        public final TextView sizeView;
        public final ImageButton moreButton;

        public FileViewHolder(final FileManagerWithPreviewItemBinding binding) {
            super(binding.getRoot());
            thumbnail = binding.fileItemType;
            nameView = binding.fileItemFilename;
            sizeView = binding.fileItemSize;
            dateView = binding.fileItemSender;
            moreButton = binding.fileItemInfo;
            root = binding.getRoot();
        }

        /**
         * Every view and both click listeners are set again on each call, because a recycled
         * holder's lambdas still capture the previous row's file.
         */
        public void bind(final AWDbFile file, int mode) {
            nameView.setText(file.fileName);
            sizeView.setText(FileUtils2.formatFileSize(nameView.getContext(), file.size));
            dateView.setText(file.senderName);
            // The thumbnail is always the type's default icon, chosen from the file name alone
            // rather than from a stored image or mimeType.
            final int defaultThumb = FileType.fromFileName(file.fileName).getDefaultIcon();
            thumbnail.setImageResource(defaultThumb);
            // modes 2 and 3 hide the more button
            if (mode == 2 || mode == 3)
                moreButton.setVisibility(View.INVISIBLE);
            // The mode is fixed for each adapter, so every holder ends in the same button state:
            // hidden for modes 2 and 3, left as inflated otherwise.
            root.setOnClickListener(view -> onItemClick(file, view));
            moreButton.setOnClickListener(view -> onMoreClick(file, view));
        }

        /**
         * The listener passed at construction may be null, and then clicks are ignored.
         */
        public final void onItemClick(final AWDbFile file, final View view) {
            if (listener != null) {
                listener.onFileSelected(file);
            }
        }

        /**
         * Unlike onItemClick, hands the pressed view to onFileSelectedWithView along with the
         * file.
         */
        public final void onMoreClick(final AWDbFile file, final View view) {
            if (listener != null) {
                listener.onFileSelectedWithView(file, view);
            }
        }
    }

    /**
     * The old cursor is not closed here, because the CursorLoader that delivered it owns it;
     * notifyDataSetChanged rebinds all visible rows.
     */
    public void swapCursor(final Cursor data) {
        cursor = data;
        notifyDataSetChanged();
    }
}
