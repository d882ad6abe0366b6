package com.lanrilor.contentuiframework.contentList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrilor.contentsdk.comm.exception.ContentModule;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.entities.TransferEntity;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.transfers.enums.TransferStatus;
import com.lanrilor.contentsdk.transfers.models.ITransferEntity;

import com.lanrilor.contentuiframework.R;
import com.lanrilor.contentuiframework.common.ContentItemClickListener;
import com.lanrilor.contentuiframework.common.UiUtils;
import com.lanrilor.contentuiframework.selection.FileSelectionListener;
import common.delivery.ContentManager;
import transfer.TransferManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import b5c.g_2;

/**
 * Content list adapter.
 */
public class ContentListAdapter<T extends IEntity> extends RecyclerView.Adapter<ContentListAdapter<T>.ContentListViewHolder> {

    /**
     * Logging tag; the view holder reaches it through the static getTag().
     */
    private static final String TAG = ContentListAdapter.class.getName();

    /**
     * A list of data to load.
     */
    public List<T> entities;

    /**
     * Weak reference to Context to provide resources
     */
    public WeakReference<Context> contextRef;

    /**
     * A callback for click interaction.
     */
    @VisibleForTesting
    public ContentItemClickListener listener;

    /**
     * A callback for click interaction for selection.
     */
    private FileSelectionListener selectionListener;

    /**
     * The layout mode.
     */
    @VisibleForTesting
    public int layoutMode;

    /**
     * Alpha values for enabled/disabled items.
     */
    private float enabledAlpha;
    private float disabledAlpha;

    /**
     * Static, so one selection is shared by every adapter instance and lasts beyond any single
     * adapter; only removeSelectedFile and clearSelection shrink it from outside the holder.
     * bindFileItem reads checkbox state back from this list, so it must hold FileEntity objects
     * equal to the ones the list shows.
     */
    public static List<FileEntity> selectedFiles = new ArrayList<>();

    /**
     * Public constructor
     *
     * @param contextRef  The application context.
     * @param entities    The entities.
     * @param listener    A listener that will handle interaction.
     * @param layoutMode  The layout mode.
     */
    public ContentListAdapter(@NonNull WeakReference<Context> contextRef,
                              @g_2 List<T> entities,
                              @NonNull ContentItemClickListener listener,
                              @NonNull FileSelectionListener selectionListener,
                              int layoutMode) {
        this.contextRef = contextRef;
        this.entities = entities;
        this.listener = listener;
        this.selectionListener = selectionListener;
        this.layoutMode = layoutMode;
        // Both alphas are read once here, so the context must still be reachable when the adapter
        // is built. With base and pbase of 1 the fraction comes back unscaled: a resource of 40%
        // yields 0.4.
        enabledAlpha = contextRef.get().getResources().getFraction(R.fraction.allow_to_select_alpha_value, 1, 1);
        disabledAlpha = contextRef.get().getResources().getFraction(R.fraction.disallow_to_select_alpha_value, 1, 1);
    }

    /**
     * The view holder for this adapter.
     *
     * Note: This is marked as {@code @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)} for testing
     * purposes only.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public class ContentListViewHolder extends RecyclerView.ViewHolder {

        /**
         * Every field is filled by ButterKnife.bind in the constructor and set back to null by the
         * binding's unbind.
         */
        @BindView(R.id.testList)
        public TextView tvName;

        @BindView(R.id.imageList)
        public ImageView tvImage;

        @BindView(R.id.file_item_info)
        public ImageView fileItemInfo;

        @BindView(R.id.downloadProgressBar)
        public ProgressBar downloadProgress;

        @BindView(R.id.secondary_info_layout)
        public LinearLayout secondaryInfoLayout;

        @BindView(R.id.file_item_date)
        public TextView fileItemDate;

        @BindView(R.id.file_item_size)
        public TextView fileItemSize;

        @BindView(R.id.content_list_item_base_layout)
        public RelativeLayout baseLayout;

        @BindView(R.id.check_to_attach)
        public CheckBox checkBox;

        @BindView(R.id.content_details)
        public RelativeLayout contentDetails;

        @BindView(R.id.divider)
        public View divider;

        @BindView(R.id.not_signed_in_textView)
        public TextView notSignedInTextView;

        @BindView(R.id.transfer_progress)
        public ProgressBar transferProgress;

        @BindView(R.id.fm_bullet)
        public TextView fmBullet;

        @BindView(R.id.cancel_transfer)
        public ImageView cancelTransfer;

        @BindView(R.id.text_see_all_repositories_content)
        public TextView seeAllRepositoriesContent;

        /**
         * Constructor for {@link ContentListViewHolder}
         * @param itemView The item which is used to bind this viewholder with recycler view.
         */
        public ContentListViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field and wires the @OnClick methods; a layout missing any of
            // these ids fails here.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets the check box and file attachment.
         *
         * @param entity  The file entity associated with checkbox.
         * @param checked checkbox checked state.
         */
        private void setFileChecked(@NonNull FileEntity entity, boolean checked) {
            // Sets the box too, so one path serves row taps, where the box has not changed yet,
            // and box taps, where it already has.
            checkBox.setChecked(checked);
            if (checked) {
                selectedFiles.add(entity);
            } else {
                selectedFiles.remove(entity);
            }
            // The listener gets the shared static list itself, not a copy, so later selections
            // change what it holds.
            getSelectionListener(ContentListAdapter.this).onFileSelectionChanged(selectedFiles);
        }

        /**
         * Handles a click on the content details of an item.
         */
        @OnClick(R.id.content_details)
        public void onListItemClick() {
            if (listener != null) {
                // The adapter position is NO_POSITION while an update is pending or the item is
                // being removed. It may also lie past the end after setEntities swapped in a
                // shorter list. Such clicks are dropped.
                int position = getBoundPosition();
                if (!isValidPosition(position)) {
                    return;
                }
                IEntity item = entities.get(position);
                // The click listener runs before the selection toggle.
                listener.onItemClick(item, position);

                // isShown is false unless the box and all its ancestors are visible, so a row tap
                // only toggles selection where setItemEnabled showed the box.
                if (item instanceof FileEntity && checkBox.isShown()) {
                    setFileChecked((FileEntity) item, !checkBox.isChecked());
                }
            }
        }

        /**
         * Handles a click on the info option of an item.
         *
         * @param v The clicked info option view.
         */
        @OnClick(R.id.file_item_info)
        public void onInfoOptionClick(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                IEntity item = entities.get(position);
                listener.onInfoOptionClick(item, v);
            }
        }

        /**
         * Handles a click on the check box of a file item.
         *
         */
        @OnClick(R.id.check_to_attach)
        public void onChecked() {
            // The box already holds its new state when this click arrives, so that state is stored
            // as is.
            setFileChecked((FileEntity) entities.get(getItemPosition()), checkBox.isChecked());
        }

        /**
         * Cancels the transfer of the clicked content item.
         * @param v A view held by the Cancel Transfer option in a FileEntity being transferred
         */
        @OnClick(R.id.cancel_transfer)
        public void cancelTransferTask(View v) {

            try {

                // The row is a transfer: its file is looked up by the transfer's local id in the transfer
                // manager's own list of files, then cancelled through the content manager.
                ITransferEntity transfer = (ITransferEntity) entities.get(getAdapterPosition());
                TransferManager transferManager = (TransferManager) ((ContentManager) ContentManager.getInstance()).getTransferModule();
                FileEntity file = transferManager.fileByLocalId.get(transfer.getLocalId().getValue());
                if (file == null) {
                    throw new EntityNotFoundException(ErrorCode.ENTITY_NULL, ContentModule.TRANSFER, EntityType.Transfer);
                }
                ContentManager.getInstance().cancelFile(file);
            } catch (EntityNotFoundException e) {
                // Lookup failures are only logged with code, module and message;
                // nothing is rethrown.
                ContentManager.getInstance().getLogger().error(ContentListAdapter.getTag(), e.getErrorCode() + " " + e.getExceptionModule()
                        + " " + e.getMessage());
            }
        }

        /**
         * Listens for click event of the {@link R.id#text_see_all_repositories_content}
         */
        @OnClick(R.id.text_see_all_repositories_content)
        public void onSeeAllClick() {

            if (listener != null) {
                int position = getAdapterPosition();
                IEntity item = entities.get(position);
                listener.onItemClick(item, position);
            }
        }

        @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
        public View getContentDetailsView() {
            return contentDetails;
        }

        @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
        public TextView getSeeAllView() {
            return seeAllRepositoriesContent;
        }

        @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
        public TextView getNameView() {
            return tvName;
        }

        /**
         * Gets the adapter item position of the view.
         * @return The item position.
         */
        @VisibleForTesting
        public int getItemPosition() {
            return getAdapterPosition();
        }

        @VisibleForTesting
        public int getBoundPosition() {
            return getAdapterPosition();
        }

        /**
         * Determine whether the given position is a valid position.
         * @param position The position to check for a valid value.
         * @return True, if given value is a valid position, otherwise false.
         */
        @VisibleForTesting
        public boolean isValidPosition(int position) {
            return position != RecyclerView.NO_POSITION && position < entities.size();
        }
    }

    /**
     * Remove file from selection.
     *
     * @param entity The file entity item to remove.
     */
    public void removeSelectedFile(@NonNull FileEntity entity) {
        selectedFiles.remove(entity);
        // Rebinds all rows so the removed file's checkbox reads unchecked from selectedFiles.
        notifyDataSetChanged();
    }

    @NonNull
    public List<FileEntity> getSelectedFiles(){
        // Returns the live shared list, not a copy.
        return selectedFiles;
    }
    /**
     * Binds the repository item in the list.
     * @param holder The {@link ContentListViewHolder} which should be updated to represent the
     *               contents of the item at the given position in the data set.
     * @param repo   The {@link RepositoryEntity} which is the Object to show content details.
     * @param lp     The {@link RecyclerView.LayoutParams} to set the layout for the base layout.
     */
    public void bindRepositoryItem(@NonNull ContentListViewHolder holder, @NonNull RepositoryEntity repo, @NonNull RecyclerView.LayoutParams lp) {

        holder.transferProgress.setVisibility(View.GONE);
        holder.tvImage.setImageResource(UiUtils.getRepositoryIcon(repo.getType(), UiUtils.getDrawableId(repo.getIconResourceName())));
        // Replaces the default height set in onBindViewHolder; it takes effect because the caller
        // applies lp after this returns.
        lp.height = contextRef.get().getResources().getDimensionPixelSize(R.dimen.repo_list_item_height);
        if (!UiUtils.isSignedIn(repo)) {
            // Shown only here; onBindViewHolder makes it invisible for every row first, so
            // recycled rows do not keep it.
            holder.notSignedInTextView.setVisibility(View.VISIBLE);
        }
        // In mode 4, repositories without write access are dimmed.
        if (layoutMode == 4) {
            if (repo.getAllowWrite()) {
                setItemAlpha(holder, enabledAlpha);
            } else {
                setItemAlpha(holder, disabledAlpha);
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ContentListViewHolder holder, int position) {

        // Positions outside the list are skipped without touching the holder.
        if (entities.size() > 0 && position < entities.size()) {

            // Compared with getItemCount, not the list size. In mode 5 with 10 entities the count
            // is 3, so the row at position 2 loses its divider.
            if (position == getItemCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            IEntity entity = entities.get(position);
            // Holders are recycled, so every view a branch may change is reset here first, and
            // each branch only turns on what its type uses.
            holder.secondaryInfoLayout.setVisibility(View.GONE);
            holder.fileItemInfo.setVisibility(View.INVISIBLE);
            holder.cancelTransfer.setVisibility(View.GONE);
            holder.notSignedInTextView.setVisibility(View.INVISIBLE);

            RecyclerView.LayoutParams itemLP = (RecyclerView.LayoutParams) holder.baseLayout.getLayoutParams();
            // Reset on each bind because bindRepositoryItem makes it taller; the params are
            // applied after the switch.
            itemLP.height = contextRef.get().getResources().getDimensionPixelSize(R.dimen.content_list_item_height);
            RelativeLayout.LayoutParams detailsLP = (RelativeLayout.LayoutParams) holder.contentDetails.getLayoutParams();
            // bindFileItem adds a start margin in mode 2; this clears it for every other row. The
            // params object is changed in place.
            detailsLP.setMarginStart(0);

            holder.checkBox.setVisibility(View.GONE);
            // Hidden and unchecked by default; only bindFileItem in mode 2 shows it and restores
            // the state from selectedFiles.
            holder.checkBox.setChecked(false);
            switch (entity.getEntityType()) {
                case Repository:
                    bindRepositoryItem(holder, (RepositoryEntity) entity, itemLP);
                    break;
                case Folder:
                    bindFolderItem(holder);
                    break;
                case File:
                    bindFileItem(holder, (FileEntity) entity, detailsLP);
                    break;
                case Category:
                    holder.transferProgress.setVisibility(View.GONE);
                    UiUtils.setEntityTypeIcon(EntityType.Category, holder.tvImage);
                    break;
                case Transfer:
                    // Cast to T only; bindTransferItem casts further to the transfer types.
                    bindTransferItem(holder, (T) entity);
                    break;
                default:
                    holder.tvImage.setImageResource(R.drawable.ic_error);
            }
            // Applies the height chosen above or in bindRepositoryItem.
            holder.baseLayout.setLayoutParams(itemLP);
            holder.tvName.setText(entity.getName());
        }

    }

    @Override
    public ContentListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the view itself. The parent is still
        // passed so the root gets RecyclerView.LayoutParams, which onBindViewHolder casts to.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.repolist_item_content, parent, false);
        return new ContentListViewHolder(v);
    }

    /**
     * Adjusts the list item for transfer items.
     * @param holder The {@link ContentListViewHolder} which should be updated to represent the
     *               contents of the item at the given position in the data set.
     * @param entity   The transfer entity which is the Object to show content details.
     */
    private void bindTransferItem(@NonNull ContentListViewHolder holder, T entity) {

        holder.secondaryInfoLayout.setVisibility(View.VISIBLE);
        holder.fileItemSize.setVisibility(View.GONE);
        holder.fileItemDate.setVisibility(View.GONE);
        holder.fmBullet.setVisibility(View.GONE);
        holder.fileItemInfo.setVisibility(View.INVISIBLE);
        holder.transferProgress.setVisibility(View.VISIBLE);
        holder.cancelTransfer.setVisibility(View.VISIBLE);
        UiUtils.setFileIcon(entity.getName(), holder.tvImage);
        // Only in-progress transfers update the bar; other statuses leave it as it was.
        if (((ITransferEntity) entity).getStatus() == TransferStatus.InProgress) {
            // The bar is switched once to a determinate 0 to 100 scale. A progress of 37 then
            // fills 37 percent.
            if (holder.transferProgress.isIndeterminate()) {
                holder.transferProgress.setIndeterminate(false);
                holder.transferProgress.setMax(100);
            }
            holder.transferProgress.setProgress(((TransferEntity) entity).getProgress());
        }
    }

    /**
     * Adjusts the list item for folder layout.
     * @param holder The {@link ContentListViewHolder} which should be updated to represent the
     *               contents of the item at the given position in the data set.
     */
    private void bindFolderItem(@NonNull ContentListViewHolder holder) {
        holder.transferProgress.setVisibility(View.GONE);
        UiUtils.setEntityTypeIcon(EntityType.Folder, holder.tvImage);
        // In mode 4 folder rows stay enabled, while bindFileItem disables file rows.
        if (layoutMode == 4) {
            holder.baseLayout.setEnabled(true);
        }
    }

    /**
     * Adjusts the list item for file layout.
     *  @param holder The {@link ContentListViewHolder} which should be updated to represent the
     *                contents of the item at the given position in the data set.
     *  @param entity The {@link FileEntity} which is the Object to show content details.
     *  @param lp     The {@link RelativeLayout.LayoutParams} to set up layout parameters for the
     *                provided entity.
     */
    private void bindFileItem(@NonNull ContentListViewHolder holder,
                      FileEntity entity,
                      RelativeLayout.LayoutParams lp) {

        holder.transferProgress.setVisibility(View.GONE);
        // In this mode only files that may be e-mailed can be checked
        if (layoutMode == 2) {
            // Makes room at the start of the details for the checkbox.
            lp.setMarginStart((int) contextRef.get().getResources().getDimension(R.dimen.compose_attachment_checkbox_margin_to_end));
            if (entity.getCanEmail()) {
                setItemEnabled(holder, true);
                // Restores the box from the shared selection; contains relies on FileEntity
                // equality.
                holder.checkBox.setChecked(selectedFiles.contains(entity));
            } else {
                setItemEnabled(holder, false);
            }
        }
        holder.secondaryInfoLayout.setVisibility(View.VISIBLE);
        // Made visible here and hidden again below in modes 4 and 2.
        holder.fileItemInfo.setVisibility(View.VISIBLE);
        holder.fileItemSize.setVisibility(View.VISIBLE);
        holder.fileItemDate.setVisibility(View.VISIBLE);
        holder.fmBullet.setVisibility(View.VISIBLE);
        UiUtils.setFileIcon(entity.getName(), holder.tvImage);
        holder.fileItemSize.setText(UiUtils.formatFileSize(contextRef.get(), entity.getSize(), true));
        holder.fileItemDate.setText(UiUtils.formatDate(contextRef.get().getApplicationContext(), entity.getLastModified()));
        // In modes 4 and 2 the info option is hidden and the base layout disabled. Elsewhere the
        // overflow icon gets equal padding on all four sides.
        if (layoutMode == 4 || layoutMode == 2) {
            holder.fileItemInfo.setVisibility(View.INVISIBLE);
            holder.baseLayout.setEnabled(false);
        } else {
            holder.fileItemInfo.setImageResource(R.drawable.ic_overflow_light);
            int padding = UiUtils.getDimensionInPixels(contextRef.get(), R.dimen.file_item_info_padding);
            holder.fileItemInfo.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * set the alpha values for enabled/disabled items
     * @param holder the ViewHolder object for the item
     * @param alpha the alpha value to set
     */
    private void setItemAlpha(@NonNull ContentListViewHolder holder, float alpha) {
        // Date and size are dimmed as well; on non-file rows their layout is hidden anyway.
        holder.tvName.setAlpha(alpha);
        holder.tvImage.setAlpha(alpha);
        holder.fileItemDate.setAlpha(alpha);
        holder.fileItemSize.setAlpha(alpha);
    }

    /**
     * Make item enabled or disabled based on the potential selectability
     * @param holder The {@link ContentListViewHolder} which should be updated to represent the
     *               contents of the item at the given position in the data set.
     * @param enabled if true then item should be enabled else not
     */
    private void setItemEnabled(@NonNull ContentListViewHolder holder, boolean enabled) {
        if (enabled) {
            holder.checkBox.setVisibility(View.VISIBLE);
            setItemAlpha(holder, enabledAlpha);
        } else {
            // INVISIBLE rather than GONE, so disabled rows keep the same indent as checkable ones.
            holder.checkBox.setVisibility(View.INVISIBLE);
            setItemAlpha(holder, disabledAlpha);
        }
    }

    /**
     *  Clear selections if any of the files have already been selected
     */
    public void clearSelection() {
        // Empties the list shared by all adapters, then rebinds so no box stays checked.
        selectedFiles.clear();
        notifyDataSetChanged();
    }

    public void setEntities(@NonNull List<T> newEntities) {
        // The list is kept, not copied, so later changes to it show only after another notify
        // call.
        this.entities = newEntities;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = entities.size();
        // Layout mode 5 shows at most three items
        if (layoutMode == 5) {
            return Math.min(count, 3);
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    /**
     * Static accessor used by the view holder to reach the private selection listener.
     */
    public static FileSelectionListener getSelectionListener(ContentListAdapter adapter) {
        return adapter.selectionListener;
    }

    public static String getTag() {
        return TAG;
    }
}
