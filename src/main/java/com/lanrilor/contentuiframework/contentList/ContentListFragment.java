/*
 * Shows repositories, folders and files supplied by a RepositoryPresenter through a
 * FileListAdapter, with an item count summary, filter chips and sort and filter dialogs. onAttach
 * picks up the host's listeners, onCreate reads the arguments and builds the presenter and
 * adapter, onCreateView binds the views, onStart asks the presenter to browse, and onResume and
 * onPause start and stop sync. The presenter answers through the view callbacks such as
 * showEntities and setFilters. Filter and sort choices live in fields, and each change calls
 * presenter.loadWith again. In share mode, the files selected in FileListAdapter.selectedFiles
 * appear in an indefinite snackbar that confirms them or opens a share dialog.
 */
package com.lanrilor.contentuiframework.contentList;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.enums.SortType;
import com.lanrilor.contentuiframework.R;
import com.lanrilor.contentuiframework.common.IRepoResetListener;
import com.lanrilor.contentuiframework.filterAndSort.FilterOptionsDialogFragment;
import com.lanrilor.contentuiframework.filterAndSort.SortOptionsDialogFragment;
import com.google.android.material.snackbar.Snackbar;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import attachments.AttachedFilesBottomSheet;
import attachments.AttachedFilesDialogFragment;
import attachments.AttachedSelectionConfirmListener;

import app.analytics.AnalyticsTracker;
import app.analytics.FileMessages;
import app.analytics.RepositoryMessages;

import content.ContentCallbacks;
import app.content3.ContentDialogFragment;
import content.ContentItemListener;
import content.ContentSelectionListener;
import app.content3.FileHelper;
import content.ToolbarListener;
import app.lifecycle.FontUtils;

import app.repository.FileListAdapter;
import app.repository.FileListView;
import app.repository.ProgressCallback;
import app.repository.RepositoryListPresenter;
import app.repository.RepositoryListView;
import app.repository.RepositoryPresenter;
import app.repository.SnackbarPresenter;

import app.util2.Logger2;

import loading.LoadingIndicator;

import app.ui.binding2.ContentListBinding;
import app.ui.binding2.ImageTextRowBinding;
import app.ui.binding2.ItemRowBinding;

import app.norvatra.SortState;

import common.delivery.StringResources;

import nullability.NotNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment passes itself to dialogs through putParcelable, so it is Parcelable through one of
 * its interfaces; the lint check for a CREATOR field is suppressed.
 */
@SuppressLint("ParcelCreator")
public class ContentListFragment extends Fragment
        implements RepositoryListView,
        SortOptionsDialogFragment.SortOptionsSelectionListener,
        FilterOptionsDialogFragment.FilterOptionsSelectionListener,
        AttachedSelectionConfirmListener,
        ContentItemListener,
        FileListView,
        ContentSelectionListener,
        ProgressCallback {

    /**
     * Optional argument holding a Parcelable IRepoResetListener; initPresenter reads it and passes
     * null to the presenter when it is absent.
     */
    public final static String REPO_RESET_LISTENER_KEY = "arg_repo_reset_listener";
    /**
     * Read in onCreate, where it defaults to MODE_SELECT when absent; it is also forwarded to the
     * filter and sort dialogs.
     */
    public final static String FILE_MANAGER_MODE_KEY = "file_manager_mode_key";
    public final static String FILTER_OPTIONS_LISTENER_KEY = "filter_options_selections_listener";
    public final static String SELECTED_OPTIONS_KEY = "selected_Options_List";
    public final static String SORT_OPTIONS_LISTENER_KEY = "sort_options_selection_listener";
    public final static String SORT_OPTION_KEY = "sort_option";
    /**
     * Read in onCreate with a MODE_SELECT default; newInstance always writes MODE_NORMAL here.
     */
    public final static String CONTENT_LIST_MODE_KEY = "content_list_mode_key";

    /**
     * Values shared by fileManagerMode and contentListMode. A contentListMode of MODE_NORMAL means
     * the compact preview list, which shows at most three rows.
     */
    public final static int MODE_NORMAL = 0;
    public final static int MODE_SELECT = 1;
    public final static int MODE_SHARE = 2;
    /**
     * These codes serve as progress values in setProgress and as the resourceId of showErrorPopup,
     * which also passes them on as the popup's third argument.
     */
    @Keep2
    public final static int ERROR_NOT_WRITABLE = 12;
    @Keep2
    public final static int ERROR_NOT_LOGGED_IN = 13;

    public static final String LOG_TAG = "ContentListFragment";

    @Keep2
    public RepositoryPresenter presenter;
    /**
     * Controls the adapter's behaviour, the email permission check on file clicks and whether the
     * selection snackbar is restored.
     */
    public int fileManagerMode;
    /**
     * Controls layout: compact preview, share (hides the filter bar and container) or the full
     * list.
     */
    @Keep2
    public int contentListMode;
    @Keep2
    public EntityType contentType;
    /**
     * Null when no "content_id" argument was given; together with contentType it tells the
     * presenter what to browse, and null for both is passed through unchanged.
     */
    @Keep2
    public Long contentId;
    @Keep2
    public LoadingIndicator loadingView;
    public ContentCallbacks callbacks;
    @Keep2
    public AttachedSelectionConfirmListener fileSelectionListener;
    @Keep2
    public FileListAdapter adapter;
    public FragmentManager fragmentManager;
    /**
     * A single reused map with one entry under FileMessages.fileSize, overwritten for each file
     * before its analytics event.
     */
    public Map<String, Long> fileSizes = new HashMap<>();
    public ContentListBinding binding;
    /**
     * Maps each active filter option to its dialog selection value. The values go back to the
     * filter dialog as preselection, and the keys become filterOptions.
     */
    public Map<DocumentTypeFilterOptions, Integer> filterSelections = new HashMap<>();
    public SortType sortType;
    /**
     * sortOption is the dialog's index; SortState turns it into sortType and ascending in
     * onSortOptionSelected.
     */
    public boolean ascending = true;
    public int sortOption = 0;
    /**
     * Null means no document type filter, and it is passed to loadWith as is.
     */
    public List<DocumentTypeFilterOptions> filterOptions;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public LinearLayout rootContainer;
    public TextView moreItemsText;
    public TextView summaryText;
    public LinearLayout emptyContainer;
    public RelativeLayout contentContainer;
    public ImageView headerImage;
    public LinearLayout filterBar;
    public LinearLayout chipContainer;
    public ImageView filterButton;
    public ImageView sortButton;
    public TextView emptyText;
    public View topDivider, bottomDivider;
    public ListChangeListener listChangeListener;
    @Keep2
    public ToolbarListener toolbarListener;
    /**
     * The last full list given to showEntities, before the three-row cap of compact mode.
     */
    public List<IEntity> items;
    @Keep2
    public SnackbarPresenter popup;
    public View footer;
    /**
     * Created on the first showSelectionSnackbar call and released in onDestroyView, so a new view
     * builds a fresh row.
     */
    @Keep2
    public ItemRowBinding selectionBinding;
    @Keep2
    public Snackbar selectionSnackbar;

    /**
     * Uses compact preview mode; contentId and contentType stay null unless the caller adds
     * "content_id" and "content_type" arguments.
     */
    @NonNull2
    public static ContentListFragment newInstance(int mode) {
        ContentListFragment fragment = new ContentListFragment();
        Bundle args = new Bundle();
        args.putInt(FILE_MANAGER_MODE_KEY, mode);
        args.putInt(CONTENT_LIST_MODE_KEY, MODE_NORMAL);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The contentMode annotation has source retention only, so any int is accepted at runtime.
     */
    @NonNull2
    public static ContentListFragment newInstanceWithContentMode(int mode, @ContentModeMarker int contentMode) {
        ContentListFragment fragment = new ContentListFragment();
        Bundle args = new Bundle();
        args.putInt(FILE_MANAGER_MODE_KEY, mode);
        args.putInt(CONTENT_LIST_MODE_KEY, contentMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Built once and then reused, anchored to rootContainer, so it needs the view to exist; the
     * fragment itself is its listener.
     */
    private SnackbarPresenter getOrCreatePopup() {
        if (popup == null) {
            popup = new SnackbarPresenter(getContext(), rootContainer);
            popup.setDuration(0);
            popup.setActionTextColor(StringResources.color.snackbar_action_text);
            popup.setBackgroundColor(StringResources.color.snackbar_background);
            popup.setListener(this);
        }

        return popup;
    }

    /**
     * Runs from onViewCreated, after onCreateView has bound recyclerView. Nested scrolling is off
     * so the list scrolls with its parent; share mode turns it back on in showEntities.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Keep2
    public void showSelectionSnackbar(@NonNull2 final List<FileEntity> files) {
        if (selectionBinding == null) {
            selectionBinding = inflateSelectionBinding();
            selectionBinding.iconLayout.setOnClickListener(v -> onSelectAndDismiss(files, v));
            selectionBinding.subtitleLayout.setOnClickListener(v -> onShareClick(files, v));
        }

        // The snackbar's own children are removed and replaced by the selection row, and its width
        // is forced to MATCH_PARENT before it is first shown.
        if (selectionSnackbar == null) {
            selectionSnackbar = createSnackbar();
            selectionSnackbar.getView().setPadding(0, 0, 0, 0);
            ((ViewGroup) selectionSnackbar.getView()).removeAllViews();
            if (!selectionSnackbar.isShown()) {
                selectionSnackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                selectionSnackbar.show();
            }
            ((ViewGroup) selectionSnackbar.getView()).addView(selectionBinding.getRoot());
        }
        // A non-empty list shows the snackbar and sets the plural text, for example
        // "selected_file_count" with quantity 2 for two files. An empty list dismisses it, but the
        // instance is kept, so a later non-empty call shows it again.
        if (files.size() > 0) {
            if (!selectionSnackbar.isShown()) {
                selectionSnackbar.show();
            }
            selectionBinding.subtitleText.setText(String.format(selectionSnackbar.getView().getContext().getResources().getQuantityString(R.plurals.selected_file_count, files.size(), files.size())));
        } else {
            selectionSnackbar.dismiss();
        }
    }

    /**
     * Navigate up to the repository root
     */
    private void onNavigateRootClick(View view) {
        navigateToRoot();
    }

    /**
     * jump to top of list
     */
    private void onScrollToTopClick(View view) {
        scrollToTop();
    }

    /**
     * Show document type filter options
     */
    public final void onFilterClick(View view) {
        showFilterDialog();
    }

    /**
     * Show sort options
     */
    private void onSortClick(View view) {
        showSortDialog();
    }


    @NonNull2
    public String getDocumentTypeLabel(@NonNull2 DocumentTypeFilterOptions type) {
        // FOLDERS and any constant not listed here fall through to the empty string;
        // addFilterChips never builds a chip for FOLDERS.
        switch (type) {
            case FOLDERS:
                break;
            case DOCUMENTS:
                return getContext().getString(R.string.filter_documents);
            case PRESENTATIONS:
                return getContext().getString(R.string.filter_presentations);
            case SPREADSHEETS:
                return getContext().getString(R.string.filter_spreadsheets);
            case VIDEO:
                return getContext().getString(R.string.filter_video);
            case AUDIO:
                return getContext().getString(R.string.filter_audio);
            case IMAGES:
                return getContext().getString(R.string.filter_images);
        }
        return "";
    }

    /**
     * Builds the item count summary text
     */
    @NonNull2
    public String buildItemCountText(int repositoryCount, int folderCount, int fileCount) {
        StringBuilder summaryBuilder = new StringBuilder();
        if (contentListMode == MODE_NORMAL) {
            summaryBuilder.append(getString(R.string.default_list_summary));
            topDivider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
        } else {
            if (repositoryCount > 0) {
                summaryBuilder.append(getResources().getQuantityString(R.plurals.repository_count, repositoryCount, repositoryCount));
            }
        }

        if (folderCount > 0) {
            if (summaryBuilder.length() > 0) {
                summaryBuilder.append(" \u2022 ");
            }
            summaryBuilder.append(getResources().getQuantityString(R.plurals.folder_count, folderCount, folderCount));
        }

        if (fileCount > 0 || TextUtils.isEmpty(summaryBuilder.toString())) {
            if (summaryBuilder.length() > 0) {
                summaryBuilder.append(" \u2022 ");

            }
            summaryBuilder.append(getResources().getQuantityString(R.plurals.file_count, fileCount, fileCount));
        }
        return summaryBuilder.toString();
    }

    /**
     * Sums the row heights: Repository and Category rows count repository_row_height, every other
     * type counts item_row_height. One repository and two files give repositoryHeight + 2 ×
     * itemHeight. showEntities uses the sum as the list's minimum height in compact mode.
     */
    @Keep2
    public int calculateListHeight(@NonNull2 final List<IEntity> items) {
        int heightOfItemRepository = getResources().getDimensionPixelSize(R.dimen.repository_row_height);
        int heightOfItem = getResources().getDimensionPixelSize(R.dimen.item_row_height);
        int size = 0;
        for (IEntity entity : items) {
            switch (entity.getEntityType()) {
                case Repository:
                case Category:
                    size += heightOfItemRepository;
                    break;
                default:
                    size += heightOfItem;
            }
        }
        return size;
    }

    @Override
    public void showLoading() {
        Toast.makeText(getActivity(), R.string.loading_message, Toast.LENGTH_LONG).show();
    }

    /**
     * Set a listener to notify when content updates
     */
    public void setListChangeListener(ListChangeListener listener) {
        this.listChangeListener = listener;
    }

    public boolean isDefaultListMode() {
        return contentListMode == MODE_NORMAL;
    }

    /**
     * Applies the selected filters to the displayed items
     */
    public void applyCurrentFilters() {
        presenter.loadWith(contentId, contentType, filterOptions, sortType, ascending, false);
    }

    /**
     * Formats the total size of the list, so seven items give "more_items_count" with 7 even
     * though only three rows are shown.
     */
    @NonNull2
    public String formatSelectedCount(@NonNull2 final List items) {
        return String.format(getString(R.string.more_items_count), items.size());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AttachedSelectionConfirmListener) {
            fileSelectionListener = (AttachedSelectionConfirmListener) context;
        }
        if (context instanceof ContentCallbacks) {
            callbacks = (ContentCallbacks) context;
        }
        if (context instanceof ToolbarListener) {
            toolbarListener = (ToolbarListener) context;
        }

        fragmentManager = getActivity().getSupportFragmentManager();
    }

    /**
     * The adapter starts with an empty list and is filled by showEntities; it holds the activity
     * only through a WeakReference.
     */
    public void initAdapter() {
        adapter = new FileListAdapter<>(new WeakReference<>(getActivity()), Collections.<IEntity>emptyList(), this, this, fileManagerMode);
    }

    /**
     * Needs arguments to be set, which both factory methods do. The presenter holds weak
     * references to the activity and to this view, and initialize runs before onStart's first
     * browse.
     */
    public void initPresenter() {
        IRepoResetListener repoResetListener = null;
        if (getArguments().containsKey(REPO_RESET_LISTENER_KEY)) {
            repoResetListener = getArguments().getParcelable(REPO_RESET_LISTENER_KEY);
        }
        presenter = new RepositoryListPresenter(new WeakReference<Activity>(getActivity()), new WeakReference<RepositoryListView>(this), repoResetListener);
        presenter.initialize();
    }

    @Override
    public void setProgress(final int progress) {
        if (progress == ERROR_NOT_WRITABLE) {
            Logger2.info(LOG_TAG, "Showing alert dialog for non writable repository");
            FileHelper.showMessageDialog(getActivity(), R.string.repository_not_writable_alert);
        } else if (progress == ERROR_NOT_LOGGED_IN) {
            Logger2.info(LOG_TAG, "Showing alert dialog for repository not logged in");
            FileHelper.showMessageDialog(getActivity(), R.string.repository_not_logged_in_alert);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setRetainInstance(true);
        findParentCallbacks();
        if (getArguments() != null) {
            contentId = getArguments().containsKey("content_id") ? getArguments().getLong("content_id") : null;
            String type = getArguments().containsKey("content_type") ? getArguments().getString("content_type") : null;
            contentType = type != null ? EntityType.valueOf(type) : null;
            fileManagerMode = getArguments().containsKey(FILE_MANAGER_MODE_KEY) ? getArguments().getInt(FILE_MANAGER_MODE_KEY) : MODE_SELECT;
            contentListMode = getArguments().containsKey(CONTENT_LIST_MODE_KEY) ? getArguments().getInt(CONTENT_LIST_MODE_KEY) : MODE_SELECT;
        }
        initPresenter();
        initAdapter();
    }

    @Override
    public View onCreateView(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        binding = ContentListBinding.inflate(inflater, container, false);
        recyclerView = binding.recyclerView;
        rootContainer = binding.rootLayout;
        moreItemsText = binding.moreItemsText;
        summaryText = binding.summaryText;
        emptyContainer = binding.toolbarInclude.getRoot();
        contentContainer = binding.relativeContainer;
        headerImage = binding.toolbarInclude.iconImage;
        filterBar = binding.filterBar;
        chipContainer = binding.chipContainer;
        filterButton = binding.sortIcon;
        sortButton = binding.filterIcon;
        emptyText = binding.toolbarInclude.titleText;
        topDivider = binding.topDivider;
        bottomDivider = binding.bottomDivider;
        footer = binding.footer;

        // Tapping the "more items" text requests the root through the callbacks, and tapping the
        // summary scrolls the list back to its first row.
        binding.moreItemsText.setOnClickListener(view -> onNavigateRootClick(view));
        binding.summaryText.setOnClickListener(view -> onScrollToTopClick(view));
        binding.sortIcon.setOnClickListener(view -> onSortClick(view));
        binding.filterIcon.setOnClickListener(view -> onFilterClick(view));

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        presenter = null;
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        layoutManager = null;
        presenter.stop();
        recyclerView.setAdapter(null);
        recyclerView = null;
        rootContainer = null;
        moreItemsText = null;
        summaryText = null;
        emptyContainer = null;
        contentContainer = null;
        headerImage = null;
        filterBar = null;
        chipContainer = null;
        filterButton = null;
        sortButton = null;
        emptyText = null;
        topDivider = null;
        bottomDivider = null;
        footer = null;
        binding = null;
        if (selectionSnackbar != null) {
            selectionSnackbar.dismiss();
            selectionSnackbar = null;
        }
        selectionBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stopSync();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.startSync();
    }

    @Override
    public void onSaveInstanceState(@NonNull2 Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.browseSynced(contentType, contentId);
    }

    @Override
    public void onViewCreated(@NonNull2 View view, @Nullable Bundle savedInstanceState) {
        setupRecyclerView();

        if (contentId != null && contentType != null) {
            if (contentListMode == MODE_SHARE) {
                filterBar.setVisibility(View.GONE);
            } else if (contentListMode != MODE_NORMAL) {
                filterBar.setVisibility(View.VISIBLE);
            }
        }

        if (fileManagerMode == MODE_SHARE) {
            if (contentListMode != MODE_NORMAL) {
                setFooterVisible(true);
            }
            if (!FileListAdapter.selectedFiles.isEmpty()) {
                showSelectionSnackbar(FileListAdapter.selectedFiles);
            }
        }
    }

    /**
     * Show dialog fragment for filtering file listView
     */
    public void showFilterDialog() {
        FilterOptionsDialogFragment dialogFragment = new FilterOptionsDialogFragment();
        Bundle args = new Bundle(3);
        args.putParcelable(FILTER_OPTIONS_LISTENER_KEY, this);
        args.putIntegerArrayList(SELECTED_OPTIONS_KEY, new ArrayList<>(filterSelections.values()));
        args.putInt(FILE_MANAGER_MODE_KEY, fileManagerMode);
        dialogFragment.setArguments(args);
        showDialog(dialogFragment, "FilterOptionsDialogFragment");
    }

    /**
     * Show dialog fragment for sorting file listView
     */
    public void showSortDialog() {
        SortOptionsDialogFragment dialogFragment = new SortOptionsDialogFragment();
        Bundle args = new Bundle(3);
        args.putParcelable(SORT_OPTIONS_LISTENER_KEY, this);
        args.putInt(SORT_OPTION_KEY, sortOption);
        args.putInt(FILE_MANAGER_MODE_KEY, fileManagerMode);
        dialogFragment.setArguments(args);
        showDialog(dialogFragment, "SortOptionsDialogFragment");
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void showEntities(@NonNull2 List entities) {
        items = entities;
        contentContainer.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        rootContainer.setVisibility(View.VISIBLE);
        // The filter bar is shown whenever a location is addressed, but the compact branch below
        // hides it again.
        if (contentType != null && contentId != null) {
            filterBar.setVisibility(View.VISIBLE);
        }

        if (items.size() == 0) {
            showEmptyState();
        } else if (isDefaultListMode()) {
            moreItemsText.setVisibility(View.GONE);
            List visibleItems = entities;
            if (items.size() > 3) {
                moreItemsText.setText(formatSelectedCount(entities));
                moreItemsText.setVisibility(View.VISIBLE);
                // subList is a view backed by entities, so the adapter sees the original list's
                // first three elements.
                visibleItems = entities.subList(0, 3);
            }
            hideLoadingIndicator();
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setMinimumHeight(calculateListHeight(visibleItems));
            adapter.setItems(visibleItems);
            filterBar.setVisibility(View.GONE);
        } else {
            hideLoadingIndicator();
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            if (contentListMode == MODE_SHARE) {
                contentContainer.setVisibility(View.GONE);
                recyclerView.setNestedScrollingEnabled(true);
            }
            adapter.setItems(entities);
        }
        // The header counts every entity, not just the rows shown in compact mode, and the
        // listener is notified last.
        updateHeaderState(entities);
        if (listChangeListener != null) {
            listChangeListener.onListChanged();
        }
    }

    /**
     * Updates the item count summary and the enabled state of the sort and filter buttons
     */
    public final void updateHeaderState(@NonNull2 List<IEntity> entities) {
        int repositoryCount = 0;
        int folderCount = 0;
        int fileCount = 0;
        for (IEntity entity : entities) {
            if (entity.getEntityType() == EntityType.Repository) {
                repositoryCount++;
            } else if (entity.getEntityType() == EntityType.Folder || entity.getEntityType() == EntityType.Category) {
                folderCount++;
            } else if (entity.getEntityType() == EntityType.File) {
                fileCount++;
            }
        }
        summaryText.setText(buildItemCountText(repositoryCount, folderCount, fileCount));
        summaryText.setTypeface(FontUtils.getTypeface());
        if (filterBar.getVisibility() == View.VISIBLE) {
            if (fileCount == 0) {
                filterButton.setEnabled(false);
                filterButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_sort_disabled));
                if (filterOptions == null || filterOptions.isEmpty()) {
                    sortButton.setEnabled(false);
                    sortButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_disabled));
                }
            } else {
                filterButton.setEnabled(true);
                filterButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_sort));
                sortButton.setEnabled(true);
                sortButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
            }
        }
    }

    @Override
    public int getItemCount() {
        return contentListMode;
    }

    public final void showNoPermissionPopup() {
        // Zero is passed for both the action text and the code, unlike the error popup.
        popup = getOrCreatePopup();
        popup.showMessage(R.string.file_email_not_allowed, 0, 0);
    }

    /**
     * Shows an error popup
     */
    @Keep2
    public void showErrorPopup(int resourceId) {
        popup = getOrCreatePopup();
        if (resourceId == ERROR_NOT_WRITABLE) {
            popup.showMessage(R.string.repository_not_writable, R.string.popup_action, resourceId);
            AnalyticsTracker.trackEvent(RepositoryMessages.writeProtectedRepository);
        } else if (resourceId == ERROR_NOT_LOGGED_IN) {
            popup.showMessage(R.string.repository_not_logged_in, R.string.popup_action, resourceId);
        }
    }

    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Show Empty state layout
     */
    public void showEmptyState() {
        if (!isDefaultListMode()) {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (contentType == EntityType.Repository && contentId > -1) {
                emptyText.setText(getResources().getString(R.string.empty_repository, presenter.getFolderName()));
            } else if (contentType != EntityType.Folder && contentType != EntityType.FolderChild) {
                emptyText.setText(getResources().getString(R.string.empty_content, getString(R.string.empty_content_subject), presenter.getFolderName()));
            } else {
                emptyText.setText(getResources().getString(R.string.empty_folder, presenter.getFolderName()));
            }
        } else {
            rootContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public void navigateToRoot() {
        // Passes null to onEntitySelected to request the root; nothing happens when no callbacks
        // were found.
        if (callbacks != null) {
            callbacks.onEntitySelected(null);
        }
    }

    @Override
    public void onSortOptionSelected(int option) {
        sortOption = option;
        SortState sortState = new SortState(getActivity(), sortOption);
        sortType = sortState.getSortType();
        ascending = sortState.getAscending();
        presenter.loadWith(contentId, contentType, filterOptions, sortType, ascending, false);
    }

    @Override
    public void onFilterOptionsSelected(@NonNull2 ArrayList<Integer> selections) {
        FileHelper.mapDocumentTypeFilters(getActivity(), selections, filterSelections);
        filterOptions = new ArrayList<>(filterSelections.keySet());
        presenter.loadWith(contentId, contentType, filterOptions, sortType, ascending, false);
    }

    @Keep2
    public boolean isFolderOnlyFilter(@NonNull2 List<DocumentTypeFilterOptions> filterOptions) {
        return filterOptions.isEmpty() || (filterOptions.size() == 1 && filterOptions.contains(DocumentTypeFilterOptions.FOLDERS));
    }

    @Override
    public void setFilters(@Nullable final List filters) {
        if (filters == null || filters.isEmpty()) {
            if (chipContainer != null) {
                chipContainer.setVisibility(View.GONE);
            }
            if (bottomDivider != null) {
                bottomDivider.setVisibility(View.GONE);
            }
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) getResources().getDimension(R.dimen.filter_chip_margin_end);
        int paddingVertical = (int) getResources().getDimension(R.dimen.filter_chip_margin_vertical);
        params.setMargins(0, paddingVertical, margin, paddingVertical);

        chipContainer.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
        chipContainer.removeAllViews();

        // The leading chip gets no label here; clicking it clears every filter.
        ImageTextRowBinding binding = ImageTextRowBinding.inflate(getLayoutInflater(), chipContainer, false);
        binding.getRoot().setOnClickListener(view -> clearFilters(filters, view));
        binding.getRoot().setLayoutParams(params);
        chipContainer.addView(binding.getRoot());

        addFilterChips(filters, chipContainer, params);
    }

    @Keep2
    @NonNull2
    public ItemRowBinding inflateSelectionBinding(){
        return ItemRowBinding.inflate(LayoutInflater.from(getActivity()), null, false);
    }

    @Keep2
    public void showShareDialog(@NonNull2 List<FileEntity> files) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        boolean isTablet = app.lifecycle.UiUtils.isTablet(getResources());

        if (isTablet) {
            ft.add(AttachedFilesDialogFragment.Companion.newInstance(files, this, this), null);
        } else {
            ft.add(AttachedFilesBottomSheet.Companion.newInstance(files, this, this), null);
        }
        ft.commit();
    }

    /**
     * Removes all applied filters
     */
    public final void clearFilters(final List filters, View view) {
        filters.clear();
        filterSelections.clear();
        presenter.loadWith(contentId, contentType, null, sortType, ascending, false);
    }

    /**
     * Removes a filter chip from chip ui
     */
    public final void removeFilterChip(final List filters, final DocumentTypeFilterOptions filter, final LinearLayout chipContainer, View view) {
        filters.remove(filter);
        filterSelections.remove(filter);
        chipContainer.removeAllViews();
        if (isFolderOnlyFilter(filters)) {
            presenter.loadWith(contentId, contentType, null, sortType, ascending, false);
        } else {
            presenter.loadWith(contentId, contentType, filters, sortType, ascending, false);
        }
    }

    /**
     * Confirms the selected files and hides the selection snackbar
     */
    public final void onSelectAndDismiss(final List files, View view) {
        onSelectionConfirmed(files);
        selectionSnackbar.dismiss();
    }

    /**
     * Shows the dialog listing the selected files
     */
    public final void onShareClick(final List files, View view) {
        showShareDialog(files);
    }

    /**
     * Adds filter chips based on given filters
     */
    public final void addFilterChips(@NonNull2 final List<DocumentTypeFilterOptions> filters, @NonNull2 final LinearLayout chipContainer, @NonNull2 final LinearLayout.LayoutParams params) {
        for (DocumentTypeFilterOptions filterType : filters) {
            if (filterType.equals(DocumentTypeFilterOptions.FOLDERS)) {
                continue;
            }

            ImageTextRowBinding binding = ImageTextRowBinding.inflate(getLayoutInflater(), chipContainer, false);
            binding.getRoot().setBackground(getResources().getDrawable(R.drawable.filter_chip_background));
            binding.getRoot().setLayoutParams(params);

            binding.textLabel.setText(getDocumentTypeLabel(filterType));
            binding.textLabel.setTextColor(getResources().getColor(StringResources.color.filter_chip_text));
            binding.imageIcon.setVisibility(View.VISIBLE);
            binding.imageIcon.setClickable(true);
            binding.imageIcon.setOnClickListener(view -> removeFilterChip(filters, filterType, chipContainer, view));
            chipContainer.addView(binding.getRoot());
        }
    }

    @Override
    public void onEntitySelected(@NonNull2 final IEntity entity, int position) {
        dismissPopup();
        if (entity.getEntityType() == EntityType.File) {
            handleFileClick((FileEntity) entity);
            return;
        }

        if (entity.getEntityType() == EntityType.Repository) {
            handleRepositoryClick((RepositoryEntity) entity);
            return;
        }
        callbacks.onEntitySelected(entity);
    }

    public final void findParentCallbacks() {
        // Runs in onCreate after onAttach, so a parent fragment's callbacks take precedence over
        // the activity's.
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof ContentCallbacks) {
            callbacks = (ContentCallbacks) parent;
        }
    }

    public final void dismissPopup() {
        if (popup != null) {
            popup.dismissIfShown();
        }
    }

    public final void handleFileClick(final FileEntity entity) {
        // In share mode a file that cannot be emailed shows the permission popup instead of
        // opening.
        if (fileManagerMode == MODE_SHARE && !entity.getCanEmail()) {
            showNoPermissionPopup();
            return;
        }
        callbacks.onFileOpened(entity);
    }

    public final void handleRepositoryClick(final RepositoryEntity entity) {
        // In share list mode a repository without write permission shows the not-writable popup.
        // AwContent repositories go straight to the callbacks, and all others go to the presenter.
        RepoType type = entity.getType();

        if (contentListMode == MODE_SHARE && !entity.getAllowWrite()) {
            showErrorPopup(ERROR_NOT_WRITABLE);
            return;
        }
        if (RepoType.AwContent.equals(type)) {
            callbacks.onEntitySelected(entity);
            return;
        }
        presenter.selectRepository(entity, type);
    }

    @Override
    public void onSelectionConfirmed(@NonNull2 final List<? extends FileEntity> files) {
        if (fileSelectionListener != null) {
            for (FileEntity entity : files) {
                if (entity.getRepositoryId() > -1) {
                    fileSizes.put(FileMessages.fileSize, entity.getSize());
                    AnalyticsTracker.trackEventWithProperties(RepositoryMessages.attachRepositoryFile, fileSizes);
                }
            }
            fileSelectionListener.onSelectionConfirmed(files);
        }
    }


    @Override
    public void showDetails(@NonNull2 final LoadingIndicator loadingView) {
        this.loadingView = loadingView;
    }

    @Keep2
    public void hideLoadingIndicator() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    @Override
    public void onRefresh() {
        presenter.refreshAsync(contentType, contentId);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (toolbarListener != null) {
            toolbarListener.setToolbarVisible(!refreshing);
        }
    }

    @Override
    public void removeAll() {
        adapter.clearSelection();
    }

    @Keep2(otherwise = 5)
    public void setAdapter(final FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void addFiles(@NonNull2 final List<? extends FileEntity> fileEntities) {
        showSelectionSnackbar((List) fileEntities);
    }

    @Override
    public void addFile(@NonNull2 final FileEntity fileEntity) {
        adapter.deselectFile(fileEntity);
    }

    @Keep2(otherwise = 5)
    public void setPresenter(@NonNull2 final RepositoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSignInSuccess(@NonNull2 final RepositoryEntity entity) {
        if (callbacks != null) {
            callbacks.onEntitySelected(entity);
        }
    }

    @Override
    public void onSignInError() {
        Toast.makeText(getActivity(), getString(R.string.sign_in_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onEntityOptionsClicked(@NonNull2 final IEntity entity, @NotNull final View view) {
        if (callbacks != null) {
            callbacks.onFileMenuClicked((FileEntity) entity, view);
        }
    }

    public void reloadContent() {
        presenter.syncEntities();
    }

    @Nullable
    public List<IEntity> getItems() {
        return items;
    }

    @Override
    public void onFinished() {
        if (!FileListAdapter.selectedFiles.isEmpty()) {
            showSelectionSnackbar(FileListAdapter.selectedFiles);
        }
    }

    @Keep2(otherwise = 4)
    public void setFooterVisible(boolean visible) {
        if (visible) {
            footer.setVisibility(View.VISIBLE);
        } else {
            footer.setVisibility(View.GONE);
        }
    }

    @Keep2
    public void showDialog(@NonNull2 final ContentDialogFragment dialogFragment, @NonNull2 final String tag) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        dialogFragment.show(ft, tag);
    }

    @Keep2
    @NonNull2
    public Snackbar createSnackbar() {
        return Snackbar.make(rootContainer, "", Snackbar.LENGTH_INDEFINITE);
    }


    /**
     * Notified after the displayed list has been updated
     */
    public interface ListChangeListener {
        void onListChanged();
    }

    /**
     * Source retention only; no list of allowed values is attached to it here.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentModeMarker
    {}
}
