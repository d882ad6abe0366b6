/*
 * Binds a list of FileEntity items to item views showing a type icon, the file name without its
 * extension, and the name of the file's repository, looked up through ContentManager. A tap on an
 * item or on its info icon goes to the ContentItemClickListener with the file at the holder's
 * current position. mode changes the look: in any mode but 2, the info icon is shown with the
 * overflow image. In mode 2, files whose getCanEmail is false are dimmed to disallowedAlpha.
 * Margins are set per position so that the first and last items get the wider outer margin.
 */
package com.lanrilor.contentuiframework.recentFilesList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;

import e.b.i0;
import e.b.y0;

import com.lanrilor.contentuiframework.common.ContentItemClickListener;
import com.lanrilor.contentuiframework.common.UiUtils;

import com.lanrilor.contentuiframework.R;
import common.delivery.ContentManager;

import java.lang.ref.WeakReference;
import java.util.List;

import b5c.g_2;

import org.apache.commons.io.FilenameUtils;

/**
 * Adapter showing the recently viewed {@link FileEntity} items with their name and repository.
 */
public class RecentFilesAdapter extends RecyclerView.Adapter<RecentFilesAdapter.RecentFileViewHolder> {

    /**
     * Replaced by setFiles; getItemCount reads its size, so it must not be null.
     */
    @y0
    public List<FileEntity> files;
    /**
     * Held weakly; onBindViewHolder reads margin resources through it on every bind.
     */
    private WeakReference<Context> contextRef;
    private int mode;
    private ContentItemClickListener listener;
    private float allowedAlpha;
    private float disallowedAlpha;

    public RecentFilesAdapter(@i0 Context context, @g_2 List<FileEntity> files, int mode,  @g_2 ContentItemClickListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.files = files;
        this.mode = mode;
        this.listener = listener;

        // getFraction with base and pbase both 1 returns the fraction itself, so a resource of 40%
        // gives 0.4.
        allowedAlpha = context.getResources().getFraction(R.fraction.allow_to_select_alpha_value, 1, 1);
        disallowedAlpha = context.getResources().getFraction(R.fraction.disallow_to_select_alpha_value, 1, 1);
    }

    /**
     * Static accessor the view holder uses to reach listener; the holder checks the result for
     * null before each call.
     */
    public static ContentItemClickListener getListener(RecentFilesAdapter adapterRef) {
        return adapterRef.listener;
    }

    public class RecentFileViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageList)
        public ImageView tvImage;

        @BindView(R.id.file_item_info)
        public ImageView fileItemInfo;

        @BindView(R.id.fileName)
        public TextView tvFileName;

        @BindView(R.id.groupInfo)
        public TextView tvGroupdInfo;

        @BindView(R.id.content_list_item_base_layout)
        public RelativeLayout baseLayout;

        public RecentFileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.content_list_item_base_layout)
        public void onListItemClick() {
            // The position is read at click time, so the file passed comes from the current list
            // rather than from the list at bind time.
            if (RecentFilesAdapter.getListener(RecentFilesAdapter.this) != null) {
                RecentFilesAdapter.getListener(RecentFilesAdapter.this).onItemClick(files.get(getAdapterPosition()), getAdapterPosition());
            }
        }

        @OnClick(R.id.file_item_info)
        public void onRecentInfoOptionClick(View optionView) {
            if (RecentFilesAdapter.getListener(RecentFilesAdapter.this) != null) {
                FileEntity selectedFile = files.get(getAdapterPosition());
                RecentFilesAdapter.getListener(RecentFilesAdapter.this).onInfoOptionClick(selectedFile,optionView);
            }
        }
    }

    @Override
    public void onBindViewHolder(@i0 RecentFileViewHolder holder, int position) {
        // An empty list binds nothing.
        if (files.size() <= 0) {
            return;
        }

        // The base layout is the item's root view, so its params are RecyclerView.LayoutParams and
        // can be cast here.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.baseLayout.getLayoutParams();
        int startEndIconMargin = contextRef.get().getResources().getDimensionPixelSize(R.dimen.file_recent_icon_start_end_margin);
        int iconMargin = contextRef.get().getResources().getDimensionPixelSize(R.dimen.file_recent_icon_margin);
        // With three items, position 0 gets the wide start margin, position 2 the wide end margin,
        // and position 1 the small margin on both sides. A single item goes through the first
        // branch only, so its end margin is the small one.
        if (position == 0) {
            layoutParams.setMarginStart(startEndIconMargin);
            layoutParams.setMarginEnd(iconMargin);
        } else if (position == getItemCount() - 1) {
            layoutParams.setMarginStart(iconMargin);
            layoutParams.setMarginEnd(startEndIconMargin);
        } else {
            layoutParams.setMarginStart(iconMargin);
            layoutParams.setMarginEnd(iconMargin);
        }

        holder.baseLayout.setLayoutParams(layoutParams);

        // Reset on every bind because holders are recycled; without this, a holder dimmed for one
        // file would stay dimmed when reused for another.
        holder.baseLayout.setAlpha(allowedAlpha);
        FileEntity file = files.get(position);
        //Load the file icon based on the file name
        UiUtils.setFileIcon(file.getName(), holder.tvImage);

        //Show the file name without extension
        String fileName = FilenameUtils.removeExtension(file.getName());
        // FilenameUtils.removeExtension drops only the last extension, so report.final.pdf is
        // shown as report.final.
        holder.tvFileName.setText(fileName);

        // Show the name of the repository the file belongs to
        RepositoryEntity repositoryEntity = ContentManager.getInstance().getRepositoryStore().getRepositoryById(file.getRepositoryId());
        // The repository is found in ContentManager's repository store by the file's repository
        // id, and its name is shown in tvGroupdInfo.
        holder.tvGroupdInfo.setText(repositoryEntity.getName());
        // Mode 2 leaves the info icon's visibility as the layout defines it and instead dims files
        // that cannot be emailed.
        if (mode!= 2) {
            holder.fileItemInfo.setVisibility(View.VISIBLE);
            holder.fileItemInfo.setImageResource(R.drawable.ic_overflow_light);
        } else {
            if(!file.getCanEmail()){
                holder.baseLayout.setAlpha(disallowedAlpha);
            }
        }
    }

    @Override
    public RecentFileViewHolder onCreateViewHolder(@i0 ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false, since RecyclerView adds the view to its parent itself.
        View contactView = inflater.inflate(R.layout.recentfile_list_item_content, parent, false);
        return new RecentFileViewHolder(contactView);
    }

    /**
     * @param files with value of File items from list
     */
    public void setFiles(@c0.e.a.d_2 List<FileEntity> files) {
        // Stores the given list reference as is and rebinds every item.
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
