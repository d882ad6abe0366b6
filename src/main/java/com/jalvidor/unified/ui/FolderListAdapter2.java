/*
 * Binds each folder to a row showing its name and a width-limited summary of the names
 * folderSource gives for its derived URIs. summarizeUris measures candidate text with the summary
 * view's Paint against the display width minus a 48 dp margin, and it runs on every bind. Taps on
 * a row or its delete button go to the FolderActionListener with the holder's adapter position; a
 * caller can undo removeFolder by keeping the index and folder for restoreDeletedFolder.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.ExtensionsKt;

import annotation.NonNull;
import annotation.Nullable;

import com.jalvidor.unified.providers.Folder;
import com.ws1.wha.R;

import java.util.ArrayList;
import java.util.List;

import app.archive.Pair2;

/**
 * The list of the add/delete custom mailboxes screen: folders, each with a heading and a one-line summary of its derived URIs. The list passed
 * in is stored, not copied, so removeFolder and restoreDeletedFolder change the caller's list.
 * Neither method notifies the adapter.
 */
public final class FolderListAdapter2 extends RecyclerView.Adapter<FolderListAdapter2.FolderViewHolder> {
    /**
     * Horizontal margin, in dp, subtracted from the display width before a summary is judged too
     * wide.
     */
    public final static int MARGIN_DP = 48;

    public Context context;
    public AccountProvider folderSource;
    public ArrayList<Folder> folders;
    public FolderActionListener listener;

    public FolderListAdapter2(@NonNull Context context, @NonNull ArrayList<Folder> folders,
                             @NonNull AccountProvider folderSource) {
        this.folders = folders;
        this.context = context;
        this.folderSource = folderSource;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Given a array list of Uris, this method formats the names of the folders
     * @param uris List of Uris
     * @return a formatted String containing the folder names
     */
    public final String summarizeUris(TextView sourceView, List<Uri> uris) {
        String summary = "";

        if (uris == null || uris.size() == 0) {
            return summary;
        }

        // At most six names are tried. Each candidate is measured together with the more text for
        // the names that would remain after it, and the first candidate that is too wide stops the
        // loop. With eight short names the loop stops at six, and the result is those six names
        // followed by the more text formatted with 2.
        int chunkIndex = 0;
        while (chunkIndex < uris.size() && chunkIndex != 6) {
            // Check if we can fit more.
            final String newSummary = summary + folderSource.getNameFromUri(uris.get(chunkIndex)) + ", ";
            Paint paint = sourceView.getPaint();
            final String moreText = String.format(context.getString(R.string.more),
                            uris.size() - (chunkIndex+1));

            if(exceedsScreenWidth(paint.measureText(newSummary + " " + moreText))) {
                break;
            }

            summary = newSummary;
            chunkIndex++;
        }

        // Remove the last occurrence of ", "
        if (!TextUtils.isEmpty(summary)) {
            summary = summary.substring(0, summary.length() - 2);
        }

        // When no name fit, a single URI still shows its name alone, and several URIs show the
        // first name directly followed by the more text formatted with the count of the rest.
        if (chunkIndex == 0 && uris.size() == 1) {
            // If we couldn't fit in a single word, showing just the word would be better.
            return folderSource.getNameFromUri(uris.get(0));
        } else if (chunkIndex == 0 && uris.size() > 1) {
            // We need to add more_addresses.
            return folderSource.getNameFromUri(uris.get(0)) +
                    String.format(context.getString(R.string.more), uris.size() - (chunkIndex+1));
        } else if (chunkIndex != uris.size()){
            // Some but not all names fit, so the count is every name not shown; when all fit, for
            // example three short names, the plain comma list is returned.
            return summary + " " + String.format(context.getString(R.string.more), uris.size() - chunkIndex);
        }
        return summary;
    }

    public @Nullable
    Folder removeFolder(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index < 0 || index >= folders.size()) {
            return null;
        }
        return folders.remove(index);
    }

    public @NonNull Folder getFolder(int index) {
        return folders.get(index);
    }

    public final boolean exceedsScreenWidth(float width) {
        // Uses the whole display's width from the system resources, not the view's width; if
        // dpToPx turns 48 dp into 144 px on a 1080 px display, widths over 936 px exceed.
        Resources resources = Resources.getSystem();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return width > (displayMetrics.widthPixels - ExtensionsKt.dpToPx(context, (float) MARGIN_DP));
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int index) {
        Folder folder = getFolder(index);

        holder.heading.setText(folder.name);

        String sent = summarizeUris(holder.summary, folder.derivedUris);
        holder.summary.setText(sent);
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(com.jalvidor.email.R.layout.add_delete_custom_mailbox_listitem, parent, false);
        return new FolderViewHolder(view);
    }

    public void setListener(@NonNull final FolderActionListener listener) {
        this.listener = listener;
    }

    public void restoreDeletedFolder(@NonNull Pair2<Integer, Folder> deletedFolderInfo) {
        // The stored index must lie between 0 and the current size, or ArrayList.add throws;
        // restoring in reverse order of removal puts items back where they were.
        folders.add(deletedFolderInfo.first, deletedFolderInfo.second);
    }

    public interface FolderActionListener {
        void onFolderClick(int position);

        void onFolderDelete(int position);
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView heading, summary;
        public ImageView deleteButton;

        public FolderViewHolder(View itemView) {
            super(itemView);
            heading = itemView.findViewById(com.jalvidor.email.R.id.heading);
            summary = itemView.findViewById(com.jalvidor.email.R.id.summary);
            deleteButton = itemView.findViewById(com.jalvidor.email.R.id.delete);
            deleteButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Any view other than the delete button, the row itself included, counts as a folder
            // click. setListener must have been called first, and the position can be
            // RecyclerView.NO_POSITION when the item is no longer bound.
            if (v.getId() != com.jalvidor.email.R.id.delete) {
                listener.onFolderClick(getBindingAdapterPosition());
            } else {
                listener.onFolderDelete(getBindingAdapterPosition());
            }
        }
    }


}
