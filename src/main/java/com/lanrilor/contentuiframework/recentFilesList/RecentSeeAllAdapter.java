/*
 * Feeds the see-all list, where header items of type 1 separate groups of file items of type 0.
 * onCreateViewHolder picks a file-row layout or a header layout from the item type.
 * onBindViewHolder fills file rows from the item's FileEntity and titles header rows from the
 * item's date type. The StickyHeaderAdapter methods let the list's sticky-header decoration find
 * and bind the header that governs any position. Row taps go back through the
 * ContentItemClickListener passed to the constructor.
 */
package com.lanrilor.contentuiframework.recentFilesList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.contentuiframework.common.ContentItemClickListener;
import com.lanrilor.contentuiframework.common.UiUtils;

import com.lanrilor.contentuiframework.R;
import app.content.ui.recent.RecentFileItem;
import common.delivery.ContentManager;
import ui.recents.StickyHeaderDecoration;

import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class RecentSeeAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderDecoration.StickyHeaderAdapter {

  /**
   * setItems replaces this list wholesale, and the caller's list object is used directly rather
   * than copied.
   */
  @VisibleForTesting
  public List<RecentFileItem> items;

  @VisibleForTesting
  public Context context;
  private ContentItemClickListener listener;

  public RecentSeeAllAdapter(@NonNull Context context, @NonNull List<RecentFileItem> entityList, @NonNull ContentItemClickListener listener) {
    this.context = context;
    items = entityList;
    this.listener = listener;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view;
    // Type 0 gets a file row. Every other type gets a header row, which is made non-clickable.
    if (viewType == 0)
    {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_see_all_item, parent, false);
      return new RecentFileViewHolder(view);
    }
    else
    {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_see_all_divider, parent, false);
      view.setClickable(false);
      return new RecentHeaderViewHolder(view);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
  {

    // Guards against binding while the list is empty.
    if(items.size() <=0)
    {
      return;
    }

    final RecentFileItem filesListItem = items.get(position);
    final FileEntity entity = filesListItem.getFileEntity();

    // The holder type was chosen from getItemType, but this branch is chosen by whether the item
    // has a FileEntity. File items must therefore carry an entity and header items must not, or
    // the casts fail.
    if (entity != null)
    {
      RecentFileViewHolder viewholder = (RecentFileViewHolder) holder;
      UiUtils.setFileIcon(entity.getName(), viewholder.tvImage);
      // Shows the name without its extension, so report.pdf becomes report, while the icon is
      // still picked from the full name.
      String fileName = FilenameUtils.removeExtension(entity.getName());
      viewholder.tvFileName.setText(fileName);
      String fileSize = formatSize(entity.getSize());
      viewholder.fileSize.setText(fileSize);
      viewholder.fileItemInfo.setVisibility(View.VISIBLE);

      viewholder.fileItemInfo.setImageResource(R.drawable.ic_overflow_light);
      // Padding is set again on every bind, so a recycled view always ends up with the same
      // padding.
      int infoPaddings = UiUtils.getDimensionPixelSize(context, R.dimen.file_item_info_padding);
      viewholder.fileItemInfo.setPadding(infoPaddings, infoPaddings, infoPaddings, infoPaddings);

      // The account label shows the name of the file's repository, looked up by id in the shared
      // repository store.
      RepositoryEntity repositoryEntity = ContentManager.getInstance().getRepositoryStore().getRepositoryById(entity.getRepositoryId());
      viewholder.fileAccount.setText(repositoryEntity.getName());
    }
    else
    {
      bindHeader(holder, filesListItem, position);
    }

  }


  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getHeaderPositionForItem(int position) {
    // Walks back from the position to the nearest header. With item types [1,0,0,1,0], position 2
    // steps to 1 and returns 1, and position 4 returns 3. If no header lies at or before the
    // position, the result is clamped to 0.
    while (!isHeaderPosition(position)) {
      --position;
      if (position < 0) {
        position = 0;
        break;
      }
    }
    return position;
  }

  @Override
  public boolean isHeaderPosition(int itemPosition) {
    return items.get(itemPosition).getItemType() == 1;
  }

  @Override
  public int getHeaderLayoutRes(int position) {
    return R.layout.recent_see_all_divider;
  }

  /**
   * The sticky copy of the header always hides its first two children and shows the title in its
   * third. This relies on the child order in the header layout.
   */
  @Override
  public void bindHeader(@NonNull View header, int headerPosition) {

    ViewGroup headerGroup = (ViewGroup) header;

    headerGroup.getChildAt(0).setVisibility(View.GONE);
    headerGroup.getChildAt(1).setVisibility(View.GONE);
    ((TextView) headerGroup.getChildAt(2)).setText(getDateTitle(items.get(headerPosition).getDateType()));
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position).getItemType();
  }

  ///
  /// Public methods
  ///
  public void setItems(@NonNull List<RecentFileItem> entityList) {
    items = entityList;
    notifyDataSetChanged();
  }

  /**
   * Maps date types 2, 3 and 4 to their title strings. Any other type yields an empty title.
   */
  @VisibleForTesting
  public String getDateTitle(@RecentFileItem.DateType int dateType) {
    switch (dateType) {
      case 2:
        return context.getResources().getString(R.string.see_all_date_title_today);
      case 3:
        return context.getResources().getString(R.string.yesterday);
      case 4:
        return context.getResources().getString(R.string.see_all_date_title_this_week);
      default:
        return "";
    }
  }

  @VisibleForTesting
  public void bindHeader(@NonNull RecyclerView.ViewHolder holder, @NonNull RecentFileItem headerItem, int position) {
    RecentHeaderViewHolder headerHolder = (RecentHeaderViewHolder) holder;
    // The first header has no divider above it
    if (position == 0) {
      headerHolder.divider.setVisibility(View.GONE);
      headerHolder.dividerUpShadow.setVisibility(View.GONE);
    }
    headerHolder.headerTitle.setText(getDateTitle(headerItem.getDateType()));
  }

  public class RecentFileViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.imageList)
    public ImageView tvImage;
    @BindView(R.id.file_name)
    public TextView tvFileName;
    @BindView(R.id.file_item_size)
    public TextView fileSize;
    @BindView(R.id.file_account)
    public TextView fileAccount;
    @BindView(R.id.file_item_info)
    public ImageView fileItemInfo;

    public RecentFileViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.content_list_item_base_layout)
    public void onListItemClick() {
      // The item and position are read from getAdapterPosition at tap time, so they match the
      // current list even if it changed after binding.
      if(listener != null)
        listener.onItemClick(items.get(getAdapterPosition()).getFileEntity(), getAdapterPosition());
    }

    @OnClick(R.id.file_item_info)
    public void onRecentInfoOptionClick(View anchor) {
      FileEntity entity = items.get(getAdapterPosition()).getFileEntity();
      // An item with no entity is skipped before the listener is called.
      if (listener != null && entity != null) {
        listener.onInfoOptionClick(entity, anchor);
      }
    }
  }

  public class RecentHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.header_title)
    public TextView headerTitle;

    @BindView(R.id.divider)
    public View divider;

    @BindView(R.id.dividerUpShadow)
    public View dividerUpShadow;

    public RecentHeaderViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }


  ///
  /// Private Methods Start
  ///
  private String formatSize(long bytes) {
    // The size text comes from UiUtils, using the adapter's context.
    return UiUtils.formatFileSize(context, bytes);
  }
  ///
  /// Private Methods End
  ///
}
