/*
 * Hosts a RecyclerView grid of files backed by FileBrowserDataAdapter and a selection overlay
 * whose buttons and overflow menu act on the adapter's selected files. File lists and refreshes
 * may arrive from any thread: setFiles and notifyDataChanged hop to the UI thread and wait on
 * loadedCondition, which onViewCreated opens after the adapter exists. A filter set before the
 * view exists is kept in pendingFilter and applied when the adapter is built. Selection changes
 * reported by the adapter drive the overlay's visibility, count text and button states, and chosen
 * actions go to the activity through ActionCallback.
 */
package com.selnenia.workspace.fileexplore.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvidor.R;
import com.jalvidor.common.fragment.LockSafeSupportFragment;
import com.selnenia.workspace.fileexplore.adapter.FileBrowserDataAdapter;
import com.selnenia.workspace.fileexplore.model.FilterMenuItems;
import com.selnenia.workspace.files.DKFile;
import com.selnenia.workspace.files.DKFileMgr;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FileDataFragment extends LockSafeSupportFragment implements FileBrowserDataAdapter.MessageWarningListener, FileBrowserDataAdapter.OnFilenameSelectListener {

    private static final String TAG = FileDataFragment.class.getSimpleName();
    private ProgressBar loadingIcon;
    private TextView alertMessage;
    private LinearLayout alertContainer;
    private Activity activity;
    private GridLayoutManager layoutManager;
    /**
     * Public and null until onViewCreated; most methods below check it before use.
     */
    public FileBrowserDataAdapter adapter = null;
    private RecyclerView recyclerView;
    /**
     * Holds only the latest filter requested before the adapter exists; onViewCreated applies it
     * and then clears it.
     */
    private FilterMenuItems pendingFilter;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Opened once in onViewCreated and never closed in this class, so waits on it return at once
     * from then on.
     */
    private ConditionVariable loadedCondition = new ConditionVariable();
    private ActionCallback actionCallback;
    private FileSelectionOverlayMenu selectionOverlayMenu;
    private Callback callback;
    private boolean activityCreated = false;

    public static FileDataFragment newInstance() {
        return new FileDataFragment();
    }

    @Override public View onCreateViewSafe(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.file_recycler_view, container, false);
    }

    @Override
    protected void onAttachSafe(Context context) {
        super.onAttachSafe(context);
        activity = getActivity();

        // Both casts share one try block, so a host that implements ActionCallback but not
        // Callback ends up with both fields null, and later code treats each null as no listener.
        try {
            actionCallback = (ActionCallback) activity;
            callback = (Callback) activity;
        } catch (ClassCastException cce) {
            Log.e(TAG, "Casting the activity as a Callbacks listener failed" + cce);
            actionCallback = null;
            callback = null;
        }
    }

    @Override
    public void m(Bundle savedInstanceState) {
        super.m(savedInstanceState);

        // The stored listener is applied only when both it and recyclerView exist, and the
        // reference is then released so it is applied only once.
        if (null != scrollListener && null != recyclerView) {
            recyclerView.setOnScrollListener(scrollListener);
            scrollListener = null;
        }

        activityCreated = true;
    }

    @Override
    public void J_() {
        super.J_();
        // With activity null, setFiles and notifyDataChanged do nothing and onSelectionChanged
        // returns false.
        activity = null;
    }

    @Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The overlay is built before adapter is assigned; on first creation its constructor's
        // hideOverlay call reaches clearSelection, which does nothing while adapter is still null.
        selectionOverlayMenu = new FileSelectionOverlayMenu(view.findViewById(R.id.overlay_menu));
        loadingIcon = (ProgressBar) view.findViewById(R.id.loading_icon);
        alertMessage = (TextView) view.findViewById(R.id.alert_message_view);
        alertContainer = (LinearLayout) view.findViewById(R.id.alert_message_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.file_grid_view);
        recyclerView.setHasFixedSize(true);

        // The span count comes from the adapter class, which lets updateColumns apply a new value
        // the same way later.
        layoutManager = new GridLayoutManager(getActivity(), FileBrowserDataAdapter.getSpanCount());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FileBrowserDataAdapter(getActivity());
        adapter.setMessageWarningListener( this);
        // A filter requested before the view existed is applied now and then forgotten.
        if (null != pendingFilter) {
            adapter.setFilter(pendingFilter.createFilter(), false);
            pendingFilter = null;
        }

        adapter.setActionCallback(actionCallback);
        adapter.setFilenameSelectListener(this);
        recyclerView.a(adapter.getMarginDecoration());
        recyclerView.setAdapter(adapter);
        // Section headers get layoutManager.b() spans and every other position gets one; the null
        // check covers lookups made while adapter is null.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(final int position) {
                return FileDataFragment.this.adapter != null
                        && FileDataFragment.this.adapter.isSectionHeader(position)
                        ? FileDataFragment.this.layoutManager.b()
                        : 1;
            }
        });

        // Opening this last means the waiting runnables in setFiles and notifyDataChanged see a
        // fully configured adapter.
        loadedCondition.open();
    }

    /**
     * Returns the current selection, not every listed file; before onViewCreated it returns a new
     * empty list.
     */
    public List<DKFile> getFiles() {
        return null != adapter ? adapter.getSelectedFiles() : new ArrayList<DKFile>();
    }

    public void setFiles(final List<DKFile> files) {
        if (null != activity) {
            // runOnUiThread runs the runnable at once when already on the UI thread and posts it
            // otherwise; with no attached activity, the files are dropped.
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    // Waiting here makes sure adapter has been created before it is used.
                    FileDataFragment.this.loadedCondition.block();
                    FileDataFragment.this.setLoadingVisible(false);
                    FileDataFragment.this.adapter.setFiles(files);
                }
            });
        }
    }

    /**
     * Requires onViewCreated to have run, because loadingIcon is null before that.
     */
    public void setLoadingVisible(final boolean visible) {
        loadingIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * When show is false, the old text stays in place and only the container is hidden.
     */
    @Override public void showMessage(final String message, final boolean show) {
        if (show) {
            alertMessage.setText(message);
        }

        alertContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void notifyDataChanged() {
        if (null != activity) {
            // Like setFiles, this waits for loadedCondition on the UI thread so the adapter
            // exists, and does nothing without an attached activity.
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    FileDataFragment.this.loadedCondition.block();
                    FileDataFragment.this.adapter.f();
                }
            });
        }
    }

    /**
     * Does nothing before onViewCreated; afterwards it passes the current span count from
     * FileBrowserDataAdapter to the layout manager and refreshes through notifyDataChanged.
     */
    public void updateColumns() {
        if (null != layoutManager) {
            layoutManager.a(FileBrowserDataAdapter.getSpanCount());
            notifyDataChanged();
        }
    }

    public void clearSelection() {
        if (null != adapter) {
            adapter.clearSelection();
            // updateButtons(false) disables every overlay button and hides the count, because each
            // enable flag there starts from that argument.
            selectionOverlayMenu.updateButtons(false);
        }
    }

    public void selectAll() {
        if (null != adapter) {
            adapter.selectAll();
            selectionOverlayMenu.updateButtons(true);
            // The message shows the adapter's visible count rather than a count taken from the
            // selection.
            String message = getString(R.string.file_num_selected, adapter.getVisibleCount());
            selectionOverlayMenu.showSelectionCount(message);
        }
    }

    /**
     * Returns false only while detached. An empty set disables the buttons but leaves the overlay
     * shown, while a non-empty set fades the overlay in if it is hidden or updates the count text
     * if it is visible. For example, 3 selected files with the overlay hidden lead to
     * showWithMessage(false, message), with 3 in the message.
     */
    @Override public boolean onSelectionChanged(final HashSet<DKFile> selectedFiles) {
        boolean processed = false;
        if (activity != null) {
            if (selectedFiles.size() == 0) {
                selectionOverlayMenu.updateButtons(false);
                processed = true;
            } else {
                selectionOverlayMenu.updateButtons(true);
                String message = getString(R.string.file_num_selected, selectedFiles.size());
                if (selectionOverlayMenu.isVisible()) {
                    selectionOverlayMenu.showSelectionCount(message);
                } else {
                    selectionOverlayMenu.showWithMessage(false, message);
                }
                processed = true;
            }
        }

        return processed;
    }

    /**
     * Returns true as soon as one file reports isFolder() false, and false for an empty list; the
     * overlay uses it to turn off mail and the favorite menu entry.
     */
    private boolean hasFolders(final List<DKFile> files) {
        boolean result = false;
        for (DKFile file : files) {
            if (!file.isFolder()) {
                result = true;
                break;
            }
        }

        return result;
    }

    private boolean hasProtectedFile(final List<DKFile> files) {
        boolean result = false;
        for (DKFile file : files) {
            DKFileMgr.getInstance();
            // The cast needs each DKFile to be a java.io.File at runtime, or it throws
            // ClassCastException; isProtected is called statically on DKFileMgr.
            if (DKFileMgr.isProtected((File) file)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * True when any file is not deletable; one such file disables move, delete and tagging and
     * removes rename.
     */
    private boolean hasUnmovableFile(final List<DKFile> files) {
        boolean result = false;
        for (DKFile file : files) {
            if (!file.isDeletable()) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * True when any file reports isInRoot(); one such file disables the mail button for the whole
     * selection.
     */
    private boolean hasPrivateFile(final List<DKFile> files) {
        boolean result = false;
        for (DKFile file : files) {
            if (file.isInRoot()) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Before onViewCreated the request is stored and replaces any earlier pending one; afterwards
     * fileFilter must be non-null, because createFilter is called on it.
     */
    public void setFilter(final FilterMenuItems fileFilter) {
        if (null != adapter) {
            adapter.setFilter(fileFilter.createFilter(), false);
        } else {
            pendingFilter = fileFilter;
        }
    }

    /**
     * Null until onViewCreated.
     */
    public FileSelectionOverlayMenu getSelectionOverlayMenu() {
        return selectionOverlayMenu;
    }

    /**
     * Implemented by the host activity; the overlay forwards button and overflow actions through
     * onActionSelected together with the current selection.
     */
    public interface ActionCallback {
        boolean onFileClick(DKFile file);
        boolean onFileLongClick(DKFile file);
        boolean onFileSelectToggle(DKFile file);
        boolean onActionSelected(int actionId, List<DKFile> selectedFiles);
    }

    /**
     * canSelect is read in updateButtons to decide whether the move button stays enabled while the
     * adapter has an active filter.
     */
    public interface Callback {
        boolean canSelect();
    }

    /**
     * Owns the overlay view of selection actions and reads adapter, activity and both callbacks
     * from the enclosing fragment, so it only works while that fragment has a view.
     */
    public class FileSelectionOverlayMenu {
        private View overlayView;
        private LinearLayout floatLayout;
        private TextView selectionCountView;
        private ImageView mailButton;
        private ImageView moveButton;
        private ImageView copyButton;
        private ImageView deleteButton;
        private ImageView moreButton;
        /**
         * One animator is shared by show and hide, so each one cancels the other before starting.
         */
        private ViewPropertyAnimator overlayAnimator;

        public FileSelectionOverlayMenu(View overlay) {

            this.overlayView = overlay;
            // Making the overlay clickable lets it take taps itself, so they do not reach the grid
            // beneath it.
            overlayView.setClickable(true);
            overlayAnimator = overlayView.animate();

            floatLayout = (LinearLayout) overlayView.findViewById(R.id.float_layout);

            selectionCountView = (TextView) overlayView.findViewById(R.id.item_sel_count);
            selectionCountView.setVisibility(View.INVISIBLE);

            mailButton = (ImageView) overlayView.findViewById(R.id.item_mail);
            // itemClickListener is a field initializer, which Java runs before this constructor
            // body, so it is already set here although it is declared further down.
            mailButton.setOnClickListener(itemClickListener);

            moveButton = (ImageView) overlayView.findViewById(R.id.item_move);
            moveButton.setOnClickListener(itemClickListener);

            copyButton = (ImageView) overlayView.findViewById(R.id.item_copy);
            copyButton.setOnClickListener(itemClickListener);

            deleteButton = (ImageView) overlayView.findViewById(R.id.item_delete);
            deleteButton.setOnClickListener(itemClickListener);

            moreButton = (ImageView) overlayView.findViewById(R.id.item_more);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(activity, view);
                    popupMenu.inflate(R.menu.file_action_overflow);

                    try {
                        // Searches PopupMenu's declared fields for one named mPopup and calls
                        // setForceShowIcon(true) on its value so icons appear; a missing field or
                        // method ends in the catch, and the menu then shows as it normally would.
                        Field[] fields = PopupMenu.class.getDeclaredFields();
                        for (Field field : fields) {
                            if ("mPopup".equals((field.getName()))) {
                                field.setAccessible(true);
                                Object menuPopupHelper = field.get(popupMenu);
                                Class<?>[] types = new Class[]{boolean.class};
                                Method mMethod = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", types);
                                mMethod.invoke(menuPopupHelper, true);
                            }
                        }
                    } catch (Exception ignored) {
                        // Showing menu icons is optional; ignore reflection failures.
                    }

                    List<DKFile> selectedFiles = adapter.getSelectedFiles();
                    int selectedFilesCount = selectedFiles.size();
                    int visibleCount = adapter.getVisibleFiles().size();
                    // Select all is dropped when the selection already matches the visible count,
                    // for example 5 selected of 5 visible.
                    if (visibleCount == selectedFilesCount) {
                        popupMenu.getMenu().removeItem(R.id.file_action_select_all);
                    }

                    // With nothing selected, the entries that act on a selection are removed.
                    if (selectedFilesCount == 0) {
                        popupMenu.getMenu().removeItem(R.id.file_action_zip);
                        popupMenu.getMenu().removeItem(R.id.file_action_clear_selection);
                        popupMenu.getMenu().removeItem(R.id.file_action_favorite);
                    }

                    // Rename stays only for exactly one selected file that is neither protected
                    // nor undeletable; zero or several selected files always lose it.
                    if (selectedFilesCount == 1) {
                        DKFileMgr.getInstance();
                        if (DKFileMgr.isProtected((File) selectedFiles.get(0))
                                || hasUnmovableFile(selectedFiles)) {
                            popupMenu.getMenu().removeItem(R.id.action_rename);
                        }
                    } else {
                        popupMenu.getMenu().removeItem(R.id.action_rename);
                    }

                    int favoritesCount = countFavorites(selectedFiles);
                    if (favoritesCount == 0) {
                        popupMenu.getMenu().removeItem(R.id.file_action_remove_favorite);
                    } else if (favoritesCount == selectedFiles.size()) {
                        popupMenu.getMenu().removeItem(R.id.file_action_favorite);
                    }

                    // The favorite entry is also removed whenever any selected file reports
                    // isFolder() false, through hasFolders.
                    if (hasFolders(selectedFiles)) {
                        popupMenu.getMenu().removeItem(R.id.file_action_favorite);
                    }

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            boolean handled = false;
                            int itemId = menuItem.getItemId();

                            // These four actions need the selection and go to the host; the files
                            // are read again at click time, so they reflect any change since the
                            // menu opened.
                            if (itemId == R.id.file_action_favorite ||
                                itemId == R.id.file_action_remove_favorite ||
                                itemId == R.id.action_rename ||
                                itemId == R.id.file_action_zip) {
                                if (null != actionCallback) {
                                    actionCallback.onActionSelected(itemId, adapter.getSelectedFiles());
                                }
                                handled = true;

                            } else if (itemId == R.id.file_action_clear_selection) {
                                clearSelection();
                                handled = true;
                            } else if (itemId == R.id.file_action_select_all) {
                                selectAll();
                                handled = true;
                            }

                            // Unlisted ids return false, so the click counts as not handled.
                            return handled;
                        }
                    });
                    popupMenu.show();
                }
            });

            // Starts hidden at once, with no fade, so the overlay does not show before any
            // selection exists.
            hideOverlay(true);
        }

        /**
         * Changes only the count text and its visibility; the overlay itself must already be
         * shown.
         */
        public void showSelectionCount(final String selectionCount) {
            selectionCountView.setVisibility(View.VISIBLE);
            selectionCountView.setText(selectionCount);
        }

        public void showWithMessage(final boolean immediate, final String selectionCount) {
            selectionCountView.setText(selectionCount);
            selectionCountView.setVisibility(View.VISIBLE);
            overlayView.setVisibility(View.VISIBLE);

            // immediate skips the fade by jumping straight to full opacity.
            if (immediate) {
                overlayView.setAlpha(1.0f);
            } else {
                // cancel stops any running fade-out first, and setListener(null) clears the hide
                // listener left on the shared animator, which would otherwise set the view GONE
                // when this fade-in ends.
                overlayAnimator.cancel();
                overlayAnimator
                        .alpha(1.0f)
                        .setDuration(overlayView.getResources().getInteger(android.R.integer.config_mediumAnimTime))
                        .setListener(null);
            }
        }

        public void hideOverlay(final boolean immediate) {
            selectionCountView.setVisibility(View.INVISIBLE);
            // Clearing here also resets the adapter selection and disables the buttons through
            // updateButtons(false).
            clearSelection();

            if (immediate) {
                overlayView.setVisibility(View.GONE);
                // Alpha is reset to 0 so that a later animated show fades in from fully
                // transparent.
                overlayView.setAlpha(0.0f);
            } else {
                overlayAnimator.cancel();
                overlayAnimator
                        .alpha(0.0f)
                        .setDuration(overlayView.getResources().getInteger(android.R.integer.config_shortAnimTime))
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // GONE is set only after the fade, so the view stays visible while
                                // it fades out.
                                overlayView.setVisibility(View.GONE);
                            }
                        });
            }
        }

        /**
         * Reports true even during a fade-out, because hiding sets GONE only at the end.
         */
        public boolean isVisible() {
            return overlayView.getVisibility() == View.VISIBLE;
        }

        /**
         * Callers pass true when the selection is non-empty and false after clearing; false
         * disables every button and hides the count. Each check reads getFiles(), the current
         * selection, again.
         */
        public void updateButtons(final boolean empty) {
            boolean canMail = empty && !hasFolders(getFiles()) && !hasPrivateFile(getFiles());
            boolean canMove = empty && !hasProtectedFile(getFiles()) && !hasUnmovableFile(getFiles());
            boolean isFavorite = canMove && allFavorite(getFiles());
            // Move is enabled only for a movable selection with no keyword filter, and then only
            // if there is no Callback, Callback.canSelect() is false or no filter is active. For
            // example, an active type filter with canSelect() true disables move even for movable
            // files.
            boolean canTag = canMove && !adapter.hasKeywordFilter()
                    && (callback == null
                    || !callback.canSelect()
                    || !adapter.hasActiveFilter());

            mailButton.setEnabled(canMail);
            // Disabled buttons stay visible at half opacity.
            mailButton.setAlpha(canMail ? 1f : 0.5f);

            // Delete follows isFavorite, which needs a movable selection for which allFavorite
            // holds.
            deleteButton.setEnabled(isFavorite);
            deleteButton.setAlpha(isFavorite ? 1f : 0.5f);

            moveButton.setEnabled(canTag);
            moveButton.setAlpha(canTag ? 1f : 0.5f);

            copyButton.setEnabled(empty);
            copyButton.setAlpha(empty ? 1f : 0.5f);

            selectionCountView.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
        }

        public int countFavorites(final List<DKFile> files) {
            int count = 0;
            for (DKFile file : files) {
            }

            return count;
        }

        /**
         * Returns true for an empty list, and false at the first file whose isVisible() is false.
         */
        private boolean allFavorite(final List<DKFile> files) {
            boolean result = true;

            for (DKFile file : files) {
                if (!file.isVisible()) {
                    result = false;
                    break;
                }
            }

            return result;
        }

        /**
         * Sends the tapped button's view id as the action id, with the selection as it is at tap
         * time; with no ActionCallback the tap does nothing.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override public void onClick(final View view) {
                if (null != actionCallback) {
                    actionCallback.onActionSelected(view.getId(), adapter.getSelectedFiles());
                }
            }
        };
    }
}
