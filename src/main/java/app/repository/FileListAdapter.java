/*
 * Shows a RecyclerView list of content entities (categories, folders, repositories, files and
 * transfers), binding each row by entity type and by an integer view mode that changes row height,
 * alpha, check box and accessory icon. Row view holders turn taps on different row parts into
 * ContentItemListener calls, a file transfer request, or a change to the selected files. Selection
 * lives in a static list shared by every adapter instance. Each selection change passes that whole
 * list to the FileListView callback, while clearSelection and deselectFile refresh only the
 * adapter they are called on.
 */
package app.repository;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nullness.NonNull;

import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.entities.TransferEntity;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.transfers.enums.TransferStatus;
import com.lanrilor.contentsdk.transfers.models.ITransferEntity;

import app.content3.FileHelper;
import content.ContentItemListener;

import annotation2.Keep2;
import annotation2.NonNull2;

import app.ui.binding2.RelativeItemBinding;

import common.delivery.ContentManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * onBindViewHolder casts each item by its getEntityType value, so every item must be an instance
 * of the class that matches its reported type.
 */
public class FileListAdapter<T extends IEntity> extends RecyclerView.Adapter<FileListAdapter<T>.ItemViewHolder> {
    public static final String TAG = "il.a";
    public List<T> items;
    @Keep2
    public int viewMode;
    public WeakReference<Context> contextRef;
    /**
     * Both alphas are read once in the constructor and applied by setItemAlpha; files that cannot
     * be checked and repositories without write access get the unselected value.
     */
    public float unselectedAlpha;
    public float selectedAlpha;
    @Keep2
    public ContentItemListener clickListener;
    public FileListView selectionCallback;
    // Selected files are shared by all adapter instances
    public static List<FileEntity> selectedFiles = new ArrayList();

    /**
     * One holder per row; it holds the inflated binding and routes five clickable views to their
     * own handlers.
     */
    @Keep2(otherwise = 2)
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @Keep2(otherwise = 4)
        public final RelativeItemBinding binding;

        @Keep2
        public boolean isValidPosition(int position) {
            // getAdapterPosition returns -1 when the holder is not bound to a current position,
            // and the size check covers a list that setItems has since shortened; only
            // handleCardClick guards with this.
            return position != -1 && position < FileListAdapter.this.items.size();
        }

        public ItemViewHolder(RelativeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.leftLayout.setOnClickListener(this::onCardClick);
            binding.noteText.setOnClickListener(this::onOverflowClick);
            binding.imageView.setOnClickListener(this::onAccessoryClick);
            binding.checkBox.setOnClickListener(this::onCheckClick);
            binding.iconImage.setOnClickListener(this::onDetailClick);

        }

        public final void onCardClick(View view) {
            this.handleCardClick();
        }

        public final void onOverflowClick(View view) {
            this.dispatchItemClick();
        }

        public final void onAccessoryClick(View view) {
            this.dispatchAccessoryClick(view);
        }

        public final void onCheckClick(View view) {
            this.toggleSelection();
        }

        public final void onDetailClick(View view) {
            this.onInfoClick(view);
        }

        /**
         * The listener is told about the tap first; the selection flips only for files whose check
         * box is on screen, since isShown is false when the box or a parent is GONE or INVISIBLE.
         */
        public void handleCardClick() {
            if (FileListAdapter.this.clickListener != null) {
                int position = getCurrentPosition();
                if (isValidPosition(position)) {
                    IEntity item = (IEntity) FileListAdapter.this.items.get(position);
                    clickListener.onEntitySelected(item, position);
                    if (item instanceof FileEntity && binding.checkBox.isShown()) {
                        final FileEntity file = (FileEntity) item;
                        // A card tap leaves the box untouched, so its checked state is still the
                        // old one and negating it toggles: a shown, checked file is removed from
                        // the selection.
                        this.setFileSelected(file, !binding.checkBox.isChecked());
                    }
                }
            }
        }

        /**
         * Passes the tapped view so the listener can anchor its options UI to it; only modes other
         * than 2 and 4 show the overflow icon on this view.
         */
        public void dispatchAccessoryClick(View view) {
            if (FileListAdapter.this.clickListener != null) {
                IEntity entity = FileListAdapter.this.items.get(getAdapterPosition());
                FileListAdapter.this.clickListener.onEntityOptionsClicked(entity, view);
            }
        }

        /**
         * A tap on noteText reports the same selection event as the card, but never changes the
         * file selection.
         */
        public void dispatchItemClick() {
            if (FileListAdapter.this.clickListener != null) {
                int position = getAdapterPosition();
                IEntity entity = FileListAdapter.this.items.get(position);
                FileListAdapter.this.clickListener.onEntitySelected(entity, position);

            }
        }

        @Keep2
        public int getBoundPosition() {
            return getAdapterPosition();
        }

        /**
         * A CompoundButton flips its own checked state before its click listener runs, so
         * isChecked already holds the new value here. The cast relies on the box being made
         * visible only by bindFileItem.
         */
        public void toggleSelection() {
            this.setFileSelected((FileEntity) FileListAdapter.this.items.get(getBoundPosition()), this.binding.checkBox.isChecked());

        }

        /**
         * add does not check for an existing entry and remove drops only the first equal one, so
         * calls with the same value twice in a row change the list twice. The callback receives
         * the shared list itself.
         */
        public final void setFileSelected(@NonNull2 FileEntity item, boolean isSelected) {
            this.binding.checkBox.setChecked(isSelected);
            if (isSelected) {
                FileListAdapter.selectedFiles.add(item);
            } else {
                FileListAdapter.selectedFiles.remove(item);
            }

            FileListAdapter.getSelectionCallback(FileListAdapter.this).addFiles(FileListAdapter.selectedFiles);
        }

        /**
         * Only iconImage leads here, and bindTransferItem is the only bind step that makes it
         * visible. Configuration and not-found failures are logged under TAG with module, error
         * code and message, and are not rethrown.
         */
        public void onInfoClick(View view) {
            try {
                ContentManager.getInstance().transferFile((TransferEntity) FileListAdapter.this.items.get(this.getAdapterPosition()));
            } catch (IllegalConfigException | EntityNotFoundException exception) {
                // The cast reads both caught types as ContentException, giving access to its
                // module and error code.
                ContentException contentException = (ContentException) exception;
                ContentManager.getInstance().getLogger().error(FileListAdapter.TAG, contentException.getExceptionModule() + " " + contentException.getErrorCode() + " " + contentException.getMessage());
            }

        }

        @Keep2
        public int getCurrentPosition() {
            return getAdapterPosition();
        }

        /**
         * These accessors expose the name text, card layout and note text views.
         */
        @Keep2(otherwise = 3)
        public TextView getNameView() {
            return binding.hintText;
        }

        @Keep2(otherwise = 3)
        public View getItemView() {
            return binding.leftLayout;
        }

        @Keep2(otherwise = 3)
        public TextView getMenuView() {
            return binding.noteText;
        }
    }

    /**
     * contextRef must still hold a Context here. getFraction with base and pbase of 1 returns the
     * resource value as a plain fraction, for example 50% becomes 0.5.
     */
    public FileListAdapter(@NonNull2 WeakReference<Context> contextRef, @NonNull List<T> items, @NonNull2 ContentItemListener clickListener, @NonNull2 FileListView selectionCb, int viewMode) {
        this.contextRef = contextRef;
        this.items = items;
        this.clickListener = clickListener;
        this.selectionCallback = selectionCb;
        this.viewMode = viewMode;
        this.selectedAlpha = contextRef.get().getResources().getFraction(com.lanrilor.contentuiframework.R.fraction.allow_to_select_alpha_value, 1, 1);
        this.unselectedAlpha = contextRef.get().getResources().getFraction(com.lanrilor.contentuiframework.R.fraction.disallow_to_select_alpha_value, 1, 1);
    }

    /**
     * Only the name, badge, title and subtitle are faded; the check box and accessory icon keep
     * full opacity.
     */
    public final void setItemAlpha(@NonNull2 ItemViewHolder holder, float alpha) {
        holder.binding.hintText.setAlpha(alpha);
        holder.binding.badgeImage.setAlpha(alpha);
        holder.binding.titleText.setAlpha(alpha);
        holder.binding.subtitleText.setAlpha(alpha);
    }

    @Override
    public int getItemCount() {
        int resultCount = this.items.size();
        // View mode 5 caps the list at three rows: 10 items show 3, and 2 items show 2.
        if (this.viewMode == 5) {
            resultCount = Math.min(resultCount, 3);
        }

        return resultCount;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        final RelativeItemBinding viewInQuestion = RelativeItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new ItemViewHolder(viewInQuestion);
    }

    @Override
    public void onBindViewHolder(@NonNull2 ItemViewHolder holder, int position) {
        // Bind calls for positions outside the current list leave the holder unchanged.
        if (this.items.size() > 0 && position < this.items.size()) {
            // The last row is judged by getItemCount, so under the mode-5 cap with 10 items the
            // separator is hidden at position 2.
            if (position == this.getItemCount() - 1) {
                holder.binding.separatorView.setVisibility(View.GONE);
            } else {
                holder.binding.separatorView.setVisibility(View.VISIBLE);
            }

            IEntity currentEntity = this.items.get(position);
            // Holders are recycled across entity types, so every view a bind step may change is
            // reset here first, and each bind step then shows only what it needs.
            holder.binding.infoLayout.setVisibility(View.GONE);
            holder.binding.imageView.setVisibility(View.INVISIBLE);
            holder.binding.iconImage.setVisibility(View.GONE);
            holder.binding.detailText.setVisibility(View.INVISIBLE);
            RecyclerView.LayoutParams rightParams = (RecyclerView.LayoutParams) holder.binding.rightLayout.getLayoutParams();
            rightParams.height = this.contextRef.get().getResources().getDimensionPixelSize(com.lanrilor.contentuiframework.R.dimen.content_list_item_height);
            RelativeLayout.LayoutParams relativeRightParams = (RelativeLayout.LayoutParams) holder.binding.leftLayout.getLayoutParams();
            // The file bind step may set a start margin in mode 2; resetting it stops a recycled
            // file row's margin from leaking into other rows.
            relativeRightParams.setMarginStart(0);
            holder.binding.checkBox.setVisibility(View.GONE);
            holder.binding.checkBox.setChecked(false);
            switch (currentEntity.getEntityType()) {
                case Category:
                    holder.binding.loadingBar.setVisibility(View.GONE);
                    FileHelper.setEntityIcon(EntityType.Category, holder.binding.badgeImage);
                    break;
                case Folder:
                    this.bindFolderItem(holder);
                    break;
                case Repository:
                    this.bindRepositoryItem(holder, (RepositoryEntity) currentEntity, rightParams);
                    break;
                case File:
                    this.bindFileItem(holder, (FileEntity) currentEntity, relativeRightParams);
                    break;
                case Transfer:
                    // Passed as T because bindTransferItem casts to both ITransferEntity and
                    // TransferEntity itself.
                    this.bindTransferItem(holder, (T) currentEntity);
                    break;
                default:
                    holder.binding.badgeImage.setImageResource(com.lanrilor.contentuiframework.R.drawable.ic_error);
            }

            // The params are applied after the switch so the repository height is included.
            holder.binding.rightLayout.setLayoutParams(rightParams);
            holder.binding.hintText.setText(currentEntity.getName());
        }
    }

    /**
     * The progress bar is updated only for in-progress transfers; other statuses leave it as it
     * was. On the first in-progress bind the bar becomes determinate with a maximum of 100, so a
     * progress of 40 fills 40 percent.
     */
    public final void bindTransferItem(@NonNull2 ItemViewHolder holder, T currentItem) {
        holder.binding.infoLayout.setVisibility(View.VISIBLE);
        holder.binding.subtitleText.setVisibility(View.GONE);
        holder.binding.titleText.setVisibility(View.GONE);
        holder.binding.captionText.setVisibility(View.GONE);
        holder.binding.imageView.setVisibility(View.INVISIBLE);
        holder.binding.loadingBar.setVisibility(View.VISIBLE);
        holder.binding.iconImage.setVisibility(View.VISIBLE);
        FileHelper.setIconForFileName(currentItem.getName(), holder.binding.badgeImage);
        if (((ITransferEntity) currentItem).getStatus() == TransferStatus.InProgress) {
            if (holder.binding.loadingBar.isIndeterminate()) {
                holder.binding.loadingBar.setIndeterminate(false);
                holder.binding.loadingBar.setMax(100);
            }

            holder.binding.loadingBar.setProgress(((TransferEntity) currentItem).getProgress());
        }

    }

    /**
     * Repository rows are taller, show detailText when FileHelper reports the repository as
     * unusable, and in mode 4 are dimmed unless writable.
     */
    public void bindRepositoryItem(@NonNull2 ItemViewHolder holder, @NonNull2 RepositoryEntity repo, @NonNull2 RecyclerView.LayoutParams params) {
        holder.binding.loadingBar.setVisibility(View.GONE);
        holder.binding.badgeImage.setImageResource(FileHelper.getRepoIcon(repo.getType(), FileHelper.getDrawableId(repo.getIconResourceName())));
        params.height = contextRef.get().getResources().getDimensionPixelSize(com.lanrilor.contentuiframework.R.dimen.repo_list_item_height);
        if (!FileHelper.isRepositoryUsable(repo)) {
            holder.binding.detailText.setVisibility(View.VISIBLE);
        }

        if (viewMode == 4) {
            if (repo.getAllowWrite()) {
                setItemAlpha(holder, selectedAlpha);
            } else {
                setItemAlpha(holder, unselectedAlpha);
            }
        }
    }

    /**
     * In mode 4 bindFileItem disables rightLayout and onBindViewHolder never re-enables it, so
     * folder rows turn it back on for recycled holders.
     */
    public final void bindFolderItem(@NonNull2 ItemViewHolder holder) {
        holder.binding.loadingBar.setVisibility(View.GONE);
        FileHelper.setEntityIcon(EntityType.Folder, holder.binding.badgeImage);
        if (viewMode == 4) {
            holder.binding.rightLayout.setEnabled(true);
        }
    }

    /**
     * In mode 2 only files that can be emailed get a visible check box, and its checked state is
     * restored from selectedFiles so selection survives scrolling and recycling.
     */
    public final void bindFileItem(@NonNull2 ItemViewHolder holder, FileEntity item, RelativeLayout.LayoutParams params) {
        holder.binding.loadingBar.setVisibility(View.GONE);
        if (viewMode == 2) {
            params.setMarginStart((int) contextRef.get().getResources().getDimension(com.lanrilor.contentuiframework.R.dimen.compose_attachment_checkbox_margin_to_end));
            if (item.getCanEmail()) {
                applyCheckState(holder, true);
                holder.binding.checkBox.setChecked(selectedFiles.contains(item));
            } else {
                applyCheckState(holder, false);
            }
        }

        holder.binding.infoLayout.setVisibility(View.VISIBLE);
        holder.binding.imageView.setVisibility(View.VISIBLE);
        holder.binding.subtitleText.setVisibility(View.VISIBLE);
        holder.binding.titleText.setVisibility(View.VISIBLE);
        holder.binding.captionText.setVisibility(View.VISIBLE);
        FileHelper.setIconForFileName(item.getName(), holder.binding.badgeImage);
        holder.binding.subtitleText.setText(FileHelper.formatByteSize(contextRef.get(), item.getSize(), true));
        holder.binding.titleText.setText(FileHelper.getRelativeTime(contextRef.get().getApplicationContext(), item.getLastModified()));
        // Outside modes 2 and 4 the accessory shows the overflow icon, whose tap goes to
        // onEntityOptionsClicked; in those two modes it is hidden and rightLayout is disabled.
        if (viewMode != 4 && viewMode != 2) {
            holder.binding.imageView.setImageResource(com.lanrilor.contentuiframework.R.drawable.ic_overflow_light);
            int imagePadding = FileHelper.dpToPx(contextRef.get(), com.lanrilor.contentuiframework.R.dimen.file_item_info_padding);
            holder.binding.imageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
        } else {
            holder.binding.imageView.setVisibility(View.INVISIBLE);
            holder.binding.rightLayout.setEnabled(false);
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the check box space, so rows with and without a box stay
     * aligned.
     */
    public final void applyCheckState(@NonNull2 ItemViewHolder holder, boolean isVisible) {
        if (isVisible) {
            holder.binding.checkBox.setVisibility(View.VISIBLE);
            setItemAlpha(holder, selectedAlpha);
        } else {
            holder.binding.checkBox.setVisibility(View.INVISIBLE);
            setItemAlpha(holder, unselectedAlpha);
        }

    }

    /**
     * Clears the selection shared by all adapters but refreshes only this one, and the
     * FileListView callback is not told.
     */
    public void clearSelection() {
        selectedFiles.clear();
        notifyDataSetChanged();
    }

    /**
     * Like clearSelection, it refreshes only this adapter and does not notify the FileListView
     * callback.
     */
    public void deselectFile(@NonNull2 FileEntity fileEntity) {
        selectedFiles.remove(fileEntity);
        notifyDataSetChanged();
    }

    /**
     * The new list replaces the old one, and every row is rebound.
     */
    public void setItems(@NonNull2 List<T> itemList) {
        this.items = itemList;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the shared static list, so changes made by the caller are seen by every adapter.
     */
    @NonNull2
    public List<FileEntity> getSelectedFiles() {
        return selectedFiles;
    }

    /**
     * Static accessor that the view holder uses to reach the selection callback.
     */
    public static FileListView getSelectionCallback(FileListAdapter adapter) {
        return adapter.selectionCallback;
    }

    public static String getTag() {
        return TAG;
    }
}
