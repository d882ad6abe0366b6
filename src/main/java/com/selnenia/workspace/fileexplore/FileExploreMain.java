/*
 * Runs a file browser screen. The current folder lives in currentState, and folders visited before
 * it are pushed onto screenStack, so navigating in pushes a state and going back pops one. Every
 * change of location ends in fetchFiles. FetchFileStructureTask loads the folder's children, or a
 * filtered and sorted list, off the UI thread, and UpdateUIAfterLoadTask then sorts the children
 * and hands them to the FileDataFragment. Menu, dialog and action callbacks delegate to the two
 * controllers created in onStartActivity, and alert dialogs send their clicks back through
 * pendingListener.
 */
package com.selnenia.workspace.fileexplore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.jalvidor.R;
import com.jalvidor.common.activity.NavBarActivity;
import com.jalvidor.common.ui.NavBar;
import com.selnenia.workspace.controls.CMAlertDialogFragment;
import com.selnenia.workspace.fileexplore.activity.FileSearchActivity;
import com.selnenia.workspace.fileexplore.control.FileActionsController;
import com.selnenia.workspace.fileexplore.filter.DKFilter;
import com.selnenia.workspace.fileexplore.filter.DKImageFileFilter;
import com.selnenia.workspace.fileexplore.fragment.CreateNewDialogFragment;
import com.selnenia.workspace.fileexplore.fragment.FileDataFragment;
import com.selnenia.workspace.fileexplore.fragment.FileInfoFragment;
import com.selnenia.workspace.fileexplore.fragment.FilterSortDialogFragment;
import com.selnenia.workspace.fileexplore.model.FilterMenuItems;
import com.selnenia.workspace.fileexplore.model.SortMenuItems;
import com.selnenia.workspace.fileexplore.model.UIConfiguration;
import com.selnenia.workspace.files.DKCloudAPIResponse;
import com.selnenia.workspace.files.DKFile;
import com.selnenia.workspace.files.DKFileMgr;
import com.selnenia.workspace.files.DKOperationObserver;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class FileExploreMain extends NavBarActivity implements
        CMAlertDialogFragment.CMDialogListener, FileMenuController.Callback,
        FileActionsController.Callback, CreateNewDialogFragment.Callback,
        FileDataFragment.ActionCallback, FileDataFragment.Callback,
        FileInfoFragment.Callback, FilterSortDialogFragment.Callback {
    private static final String TAG = FileExploreMain.class.getSimpleName();

    /**
     * Intent.getClipData only exists from API 16, so results with several picked items are read
     * only when this is true.
     */
    private final boolean supportsClipData = Build.VERSION.SDK_INT >= 16;

    /**
     * Reference to current host activity.
     */
    private Activity hostActivity = null;

    /**
     * Controls all menu items in host activity, including its subviews.
     */
    private FileMenuController menuController = null;

    /**
     * application flow control.
     */
    private FileActionsController actionsController = null;

    /**
     * Represents current content view.
     */
    protected FileDataFragment dataFragment = null;

    /**
     * Allows for the filtering of shown files, by name
     */
    private EditText searchText = null;

    /**
     * Tells whether we should only show image files.
     */
    public boolean imageOnly = false;

    /**
     * Holds the list built in filter or search mode by listFilesSorted. onFilterItemSelected
     * reuses it when it is non-null, and it is reset to null only when the filter is removed.
     */
    private List<DKFile> filteredFiles = null;

    /**
     * Static, so it is shared by every instance of this activity and outlives a recreated
     * activity; onResumeActivity reads it to decide whether currentFilter still applies.
     */
    protected static boolean filterApplied = false;

    /**
     * When true, fetches take the filtered-list branch and no options menu items are inflated or
     * prepared.
     */
    protected boolean searchMode = false;

    /**
     * Static and shared like filterApplied; wherever it is null, sorting falls back to
     * DKFile.nameComparator.
     */
    private static SortMenuItems sortOrder = SortMenuItems.SORT_BY_NAME;

    /**
     * Static and null when no filter is chosen; together with filterApplied it decides which
     * filter the adapter carries after a resume.
     */
    private static FilterMenuItems currentFilter;

    private NavBar navBar;

    /**
     * Both task fields keep only the latest task started, so cancelTasks can stop it before the
     * location changes.
     */
    private FetchFileStructureTask fetchTask;

    private UpdateUIAfterLoadTask updateTask;

    private DKFile currentFile;

    private View offlineNotice;

    /**
     * Back stack of earlier screen states; the last element is the state that a back press
     * restores.
     */
    private List<FileExploreScreenState> screenStack = new ArrayList<>();

    /**
     * A null path in this state means the top level is shown, which is what isAtRoot reports.
     */
    private FileExploreScreenState currentState = new FileExploreScreenState();

    protected boolean resumed = false;

    /**
     * Set in onStartActivity and cleared in onStop; async results and refreshes check it so they
     * never touch the UI of a stopped screen.
     */
    public boolean started = false;

    /**
     * Static flag consumed by the next onResumeActivity of any instance, which then returns to the
     * top level instead of fetching the current folder.
     */
    public static boolean resetPending = false;

    /**
     * Holds the listener of the most recently shown alert; onPositiveClick and onNegativeClick
     * forward to it and then clear it.
     */
    CMAlertDialogFragment.CMDialogListener pendingListener = null;
    CMAlertDialogFragment alertFragment = null;
    /**
     * Non-null only while a positive click is being forwarded, so a second positive click arriving
     * meanwhile is ignored.
     */
    private CMAlertDialogFragment.CMDialogListener activeListener = null;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            if (view != null && view.getChildCount() > 0) {
                boolean firstItemVisible = ((LinearLayoutManager) view.getLayoutManager()).m() == 0;
                boolean topEdgeVisible = view.getChildAt(0).getTop() >= 0;
            }
        }
    };

    /**
     * The name may be null, in which case updateTitle derives a display name from the directory; a
     * null path leaves directory as it was.
     */
    public void setPathAndName(String path, String name) {
        currentState.path = path;
        currentState.name = name;
        if (path != null) {
            currentState.directory = new DKFile(currentState.path);
        }
    }

    public String getCurrentPath() {
        return currentState.path;
    }

    /**
     * A null fragment is ignored. The saved filter is reapplied before the fragment is attached,
     * and the tag grid_view_fragment must match the lookup in onStartActivity so that a recreated
     * activity reuses its fragment.
     */
    public void setDataFragment(FileDataFragment dataFragment) {
        if (dataFragment != null) {
            this.dataFragment = dataFragment;
            if (filterApplied && currentFilter != null) {
                this.dataFragment.setFilter(currentFilter);
            }
            getSupportFragmentManager().beginTransaction().b(R.id.file_frame_left, this.dataFragment,
                    "grid_view_fragment").b();
        }
    }

    /**
     * setIntent makes later getIntent calls see the new extras. No fetch is started here, because
     * the onResume that follows onNewIntent runs fetchFiles for the new state.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String path = bundle.getString("path");
            if (path != null) {
                DKFile dir = new DKFile(path);
                if (dir.isRoot()) {
                    // If user has selected folder as a root, clear the stack and go back to the root view
                    screenStack.clear();
                    cancelTasks();
                    // An empty state with a null path is left as the only stack entry, so one back
                    // press from the chosen root returns to the top level.
                    FileExploreScreenState oldState = new FileExploreScreenState();
                    screenStack.add(oldState);
                    currentState = new FileExploreScreenState();
                    setPathAndName(path, bundle.getString("name"));
                }
                else {
                    navigateTo(dir, false);
                }
                updateTitle();
            }
        }
    }

    /**
     * Reads the starting folder and the imageOnly flag from the launch extras; without a path the
     * screen opens at the top level.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        Intent bundleIntent = this.getIntent();
        setContentView(R.layout.file_main);
        navBar = (NavBar)findViewById(R.id.navbar);
        initNavBar();
        Bundle bundle = bundleIntent.getExtras();
        if (bundle != null) {
            if (bundle.getString("path") != null) {
                setPathAndName(bundle.getString("path"), bundle.getString("name"));
            }
            imageOnly = bundle.getBoolean("imageOnly", false);
        }
        // Mark the current sort order as selected
        sortOrder.setSelected(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The controllers are created only once per instance, because later calls find them non-null.
     * The data fragment is looked up by tag first, so after recreation the existing one is kept
     * instead of a second being added.
     */
    @Override
    public void onStartActivity() {
        super.onStartActivity();
        this.started = true;
        hostActivity = this;
        if (menuController == null) {
            menuController = new FileMenuController(this);
            menuController.setCallback(this);
        }
        if (actionsController == null) {
            actionsController = new FileActionsController(this);
            actionsController.setCallback(this);
        }
        updateTitle();
        dataFragment = (FileDataFragment) getSupportFragmentManager().findFragmentByTag(
                "grid_view_fragment");
        if (dataFragment == null) {
            setDataFragment(FileDataFragment.newInstance());
        }
        offlineNotice = findViewById(R.id.offline_notice);
    }

    @Override
    public void onStop() {
        started = false;
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The dialog's listener exists only in pendingListener, which is not part of the saved
        // state, so the dialog is dismissed rather than restored without anyone to answer its
        // clicks.
        if (alertFragment != null) {
            alertFragment.dismiss();
            alertFragment = null;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getNavBarItemId() {
        return 5;
    }

    @Override
    protected boolean hasNavBar() {
        return true;
    }

    @Override
    public boolean isAtRoot() {
        return currentState.path == null;
    }

    protected void initNavBar() {
        navBar.setNavBarController(this);
    }

    /**
     * Below the top level the title is the state's name, or the directory's display name when the
     * name is null; at the top level it is the app name.
     */
    public void updateTitle() {
        ActionBar ab = getSupportActionBar();
        ab.d(true);
        if (getCurrentPath() != null) {
            setTitle((currentState.name != null) ? currentState.name :
                        Util.getDisplayName(currentState.directory, this));
        }
        else {
            setTitle(getString(R.string.fileshare_app_name));
        }
        ab.h();
    }

    /**
     * Relies on onStartActivity having set dataFragment, which the lifecycle runs before any
     * resume.
     */
    @Override
    protected void onResumeActivity() {
        DKFilter noFilter = null;
        super.onResumeActivity();
        resumed = true;
        // Clear out prior selections
        if (currentFilter != null && !filterApplied) {
            dataFragment.adapter.removeFilter(currentFilter.getFilter(), false);
            currentFilter.setSelected(false);
            currentFilter = null;
        }
        // When no filter is current, a null filter is passed to addFilter.
        dataFragment.adapter.addFilter((currentFilter != null) ?
                currentFilter.getFilter() : noFilter, false);
        if (resetPending) {
            resetPending = false;
            returnToRoot();
        }
        else {
            fetchFiles(false, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * The two flags arrive in the task as params[0] and params[1]. A new task replaces fetchTask
     * without cancelling the previous one; callers that change location call cancelTasks first.
     */
    public void fetchFiles(boolean refreshed, boolean checkMarks) {
        if (dataFragment != null) {
            dataFragment.showMessage("", false);
        }
        fetchTask = new FetchFileStructureTask();
        fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, refreshed, checkMarks);
    }

    private class FetchFileStructureTask extends AsyncTask<Boolean, Void, DKFile> {

        @Override
        protected DKFile doInBackground(Boolean... params) {
            return fetchFileStructure(params);
        }

        @Override
        protected void onPostExecute(DKFile loadedFiles) {
            onFileStructureLoaded(loadedFiles);
        }

        /**
         * Runs off the UI thread. loadChildren is true when either flag is set. For example,
         * fetchFiles(false, false) on a selectable folder asks canOpen instead, and if that is
         * false it returns null so nothing is shown. A folder that is not selectable also gets
         * each subfolder's children loaded. In filter or search mode the children are not loaded
         * here; the sorted list goes to filteredFiles and the directory is returned as is.
         */
        protected DKFile fetchFileStructure(Boolean... params) {
            boolean loadChildren = params[0] || params[1];
            DKFile dir;
            if (!searchMode && !filterApplied) {
                if (getCurrentPath() != null) {
                    // We are looking at contents of selected folder
                    dir = currentState.directory;
                    if (!loadChildren && dir.isSelectable()) {
                        loadChildren = dir.canOpen(FileExploreMain.this);
                        if (!loadChildren) {
                            return null;
                        }
                    }
                    dir.loadChildrenRefreshed(FileExploreMain.this, loadChildren); // ensure every level is refreshed
                    if (!dir.isSelectable()){
                        // Also load the children of each subfolder
                        for (DKFile c : dir.getChildren()) {
                            if (!(c.isFile())) {
                                c.loadChildrenRefreshed(FileExploreMain.this, true);
                            }
                        }
                    }
                    else if (params[1]){
                        dir.setMarked(true);
                    }
                }
                else {
                    // At the top level
                    dir = actionsController.getStorageRoot();
                    // At the top level, checkMarks marks every selectable subfolder of the storage
                    // root, and nothing is reloaded.
                    if (params[1]) {
                        for (DKFile c : dir.getChildren()) {
                            if (!(c.isFile()) && c.isSelectable()) {
                                ((DKFile) c).setMarked(true);
                            }
                        }
                    }
                }
            }
            else {
                if (currentState.path != null) {
                    dir = currentState.directory;
                }
                else {
                    dir = actionsController.getCurrentDirectory();
                }
                filteredFiles = actionsController.listFilesSorted(FileExploreMain.this, dir);
                // The list is sorted again with the user's sort order, falling back to name order
                // when sortOrder is null.
                Collections.sort(filteredFiles, sortOrder == null ? DKFile.nameComparator :
                        sortOrder.getComparator(hostActivity));
            }
            return dir;
        }

        /**
         * Runs on the UI thread. A null directory leaves the shown list unchanged. In filter or
         * search mode filteredFiles goes straight to the adapter, without the second task that
         * sorts the children.
         */
        protected void onFileStructureLoaded(DKFile dir) {
            if (started) {
                if (!searchMode && !filterApplied) {
                    if (dir != null) {
                        // Display the files at the new location
                        loadFileList(dir);
                    }
                }
                else {
                    dataFragment.adapter.setFiles(filteredFiles);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In search mode the menu stays empty; onPrepareOptionsMenu checks the same flag, so it
        // never looks up items that were not inflated.
        if (!searchMode) {
            getMenuInflater().inflate(R.menu.file_browser_main, menu);
            int color = ContextCompat.getColor(this, R.color.action_bar_icon_grey);
            Util.tintMenuIcon(menu.findItem(R.id.action_file_search), color);
            Util.tintMenuIcon(menu.findItem(R.id.action_file_view_mode), color);
            Util.tintMenuIcon(menu.findItem(R.id.action_file_filter_sort), color);
            Util.tintMenuIcon(menu.findItem(R.id.action_file_create_new), color);
        }
        return true;
    }

    /**
     * On the action bar's overflow menu, reflection calls MenuBuilder's setOptionalIconsVisible so
     * item icons are drawn. Any failure is ignored and the menu simply shows without icons.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_ACTION_BAR) {
            if (menu != null) {
                if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                    try {   // Make the items' icons visible
                        final Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                        method.setAccessible(true);
                        method.invoke(menu, true);
                    }
                    catch (NoSuchMethodException ex) {
                        // Ignore
                    }
                    catch (Exception ex) {
                        // Ignore
                    }
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!searchMode) {
            // The create-new item is always hidden here. The filter icon shows whether a filter is
            // applied, and the filter and sort handlers call invalidateOptionsMenu so this method
            // runs again after each change.
            MenuItem item = menu.findItem(R.id.action_file_create_new);
            MenuItem item2 = menu.findItem(R.id.action_file_view_mode);
            updateViewModeIcon(item2);
            item.setVisible(false);
            item2 = menu.findItem(R.id.action_file_filter_sort);
            if (item2 != null) {
                item2.setIcon(((filterApplied) ? R.drawable.ico_android_filter_on_masthead :
                        R.drawable.ico_android_filter_masthead));
            }
            item.setEnabled(true);
            item.getIcon().setAlpha(255);
            menuController.setCancelled(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Outside search mode, search opens FileSearchActivity with the current folder path in the
        // extra path.
        if (item.getItemId() == R.id.action_file_search) {
            if (searchMode) {
                onSearchRequested();
            }
            else {
                Intent searchIntent = new Intent(hostActivity, FileSearchActivity.class);
                searchIntent.putExtra("path", getCurrentDirectory());
                searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                hostActivity.startActivity(searchIntent);
            }
        } else if (item.getItemId() == R.id.action_file_create_new) {
            showCreateNewDialog();
        } else if (item.getItemId() == R.id.action_file_view_mode) {
            toggleViewMode(item);
        } else if ((item.getItemId() == android.R.id.home) && (getCurrentPath() != null)) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_file_filter_sort) {
            showFilterSortDialog();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Passes the query to the adapter's name filter; it does nothing until both the fragment and
     * its adapter exist.
     */
    protected void applySearchQuery(String query) {
        // Hook for search
        if ((dataFragment != null) && (dataFragment.adapter != null)) {
            dataFragment.adapter.filterByName(query, true);
        }
    }

    /**
     * Toggle between grid and list view modes.
     *
     * @param viewModeMenuItem View mode menu item, whose icon and title are updated.
     */
    private void toggleViewMode(MenuItem viewModeMenuItem) {
        UIConfiguration.toggleViewMode();
        updateViewModeIcon(viewModeMenuItem);
        refreshDataFragment();
    }

    /**
     * Update the view mode menu item icon depending on current
     * view mode.
     *
     * @param viewModeMenuItem View mode menu item, which holds the display properties.
     */
    private void updateViewModeIcon(MenuItem viewModeMenuItem) {
        if (UIConfiguration.getViewMode() == UIConfiguration.ViewMode.LIST_VIEW) {
            viewModeMenuItem.setIcon(R.drawable.ic_file_manager_masthead_grid_white);
            viewModeMenuItem.setTitle(R.string.action_view_as_grid);
        } else {
            viewModeMenuItem.setIcon(R.drawable.ic_file_manager_masthead_list_white);
            viewModeMenuItem.setTitle(R.string.action_view_as_list);
        }
        Util.tintMenuIcon(viewModeMenuItem, ContextCompat.getColor(this, R.color.action_bar_icon_grey));
    }

    private void refreshDataFragment() {
        if (dataFragment != null) {
            dataFragment.refreshView();
        }
    }

    /**
     * Posted to the UI thread so that callers on other threads can end selection mode.
     */
    public void exitSelectionMode() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (dataFragment != null) {
                    dataFragment.getSelectionHandler().finishSelection(true);
                    dataFragment.adapter.setSelectionEnabled(false);
                }
            }
        });
    }

    /**
     * The order matters: ending a selection comes first, then clearing a non-empty search text,
     * then popping screenStack, and only with an empty stack does the activity itself handle back.
     */
    @Override
    public void onBackPressed() {
        if ((dataFragment != null) && (dataFragment.getSelectionHandler() != null)
                && dataFragment.getSelectionHandler().isSelecting()) {
            // Exit from selection mode instead of navigating
            // to another activity
            exitSelectionMode();
        }
        else if ((searchText != null) && (searchText.getText() != null)
                && (searchText.getText().length() > 0)) {
            searchText.setText("");
        }
        else if (screenStack.size() > 0) {
            goBack(true);
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Takes the text after the last dot, for example "b.jpg" gives "jpg". A trailing dot or no dot
     * gives an empty string.
     */
    private String getExtension(final String path) {
        int extPos = path.lastIndexOf(".");
        String extension = "";
        if (extPos > -1 && extPos < path.length() - 1) {
            extension = path.substring(extPos + 1);
        }
        return extension;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Uri> uris = null;
        switch (requestCode) {
            // With a single data Uri, the path is resolved and its MIME type taken from the
            // content resolver. A missing type counts as image only when the extension is an image
            // extension. Types containing neither image nor video show a toast, and break leaves
            // the switch without copying.
            case 257:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        if (supportsClipData && data.getClipData() != null) {
                            ClipData clipData = data.getClipData();
                            uris = new ArrayList<Uri>();
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                Uri uri = item.getUri();
                                uris.add(uri);
                            }
                        }
                        else {
                            String errorMsg = getString(R.string.filemanager_cannot_add_non_image_files);
                            Uri uri = data.getData();
                            String selPath = ImageFilePath.getPath(this, uri);
                            if (selPath != null && !selPath.isEmpty()) {
                                String extension = getExtension(selPath);
                                String type = getContentResolver().getType(uri);
                                if (type == null || type.isEmpty()) {
                                    if (DKImageFileFilter.hasImageExtension(extension)) {
                                        type = "image";
                                    }
                                    else {
                                        Util.showToast(errorMsg, this);
                                        break;
                                    }
                                }
                                String prefix = "";
                                if (type.contains("image")) {
                                    prefix = "img_";
                                }
                                else if (type.contains("video")) {
                                    prefix = "vid_";
                                }
                                if (prefix.isEmpty()) {
                                    // File type not supported
                                    Util.showToast(errorMsg, this);
                                    break;
                                }
                                // For a 13-digit millisecond count, substring(9) keeps its last
                                // four digits, so the name is prefix, timestamp, underscore and
                                // those digits, plus the extension, for example
                                // img_<timestamp>_0123.jpg.
                                String destFileName = prefix + Util.getTimestamp() + "_" +
                                        String.valueOf(System.currentTimeMillis()).substring(9) + "." + extension;
                                String targetDirPath = getCurrentDirectory();
                                actionsController.copyFile(selPath, targetDirPath, destFileName);
                            }
                        }
                    }
                    else {
                        // A result with several picked items can carry only ClipData and no single
                        // data Uri, so the Uris are collected from the clip here.
                        if (supportsClipData && data.getClipData() != null) {
                            ClipData clipData = data.getClipData();
                            uris = new ArrayList<Uri>();
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                Uri uri = item.getUri();
                                uris.add(uri);
                            }
                        }
                    }

                    // Each Uri is checked and copied in its own task, started with execute and not
                    // on the thread-pool executor used for fetches. The same image and video rules
                    // apply, and each copy goes into the current folder.
                    if (uris != null) {
                        for (int i = 0; i < uris.size(); i++) {
                            Uri uri = uris.get(i);
                            new AsyncTask<Uri, Void, Void>() {
                                @Override
                                protected Void doInBackground(Uri... params) {
                                    Uri uri = params[0];
                                    String errorMsg = getString(R.string.filemanager_cannot_add_non_image_files);
                                    String selectedFilePath = ImageFilePath.getPath(hostActivity, uri);
                                    if (selectedFilePath != null) {
                                        String extension = FilenameUtils.c(selectedFilePath);
                                        String type = getContentResolver().getType(uri);
                                        if (type == null || type.isEmpty()) {
                                            if (DKImageFileFilter.hasImageExtension(extension)) {
                                                type = "image";
                                            }
                                            else {
                                                Util.showToast(errorMsg, hostActivity);
                                                return null;
                                            }
                                        }
                                        String prefix = "";
                                        if (type.contains("image")) {
                                            prefix = "img_";
                                        }
                                        else if (type.contains("video")) {
                                            prefix = "vid_";
                                        }

                                        if (prefix.isEmpty()) {
                                            Util.showToast(getString(R.string.filemanager_cannot_add_non_image_files), hostActivity);
                                        }
                                        else {
                                            String destFileName =  prefix + Util.getTimestamp() + "_" +
                                                    String.valueOf(System.currentTimeMillis()).substring(9) + "." + extension;
                                            String targetDirPath = getCurrentDirectory();
                                            actionsController.copyFile(selectedFilePath, targetDirPath, destFileName);
                                        }
                                    }
                                    return null;
                                }
                            }.execute(uri);
                        }
                    }
                }
                break;

            // Copies the captured photo from the controller's path into the current folder as
            // img_<timestamp>.jpeg and then deletes the file at the captured path; a null path
            // does nothing.
            case 258:
                if (resultCode == RESULT_OK) {
                    String capturedPhotoName = "img_" + Util.getTimestamp() + ".jpeg";
                    String capturedPhotoPath = actionsController.getCapturedPhotoPath();
                    String targetDirPath = getCurrentDirectory();
                    if (capturedPhotoPath != null) {
                        actionsController.copyFile(capturedPhotoPath, targetDirPath, capturedPhotoName);
                        File img = new File(capturedPhotoPath);
                        if (img != null) {
                            img.delete();
                        }
                    }
                }
                break;

            case 36865: {
                DKFileMgr.getInstance().reload();
                break;
            }
        }
    }

    /**
     * Posted to the UI thread and ignored while the activity is stopped. It passes refreshed=true,
     * so the current folder's children are always reloaded.
     */
    public void refreshFiles(final boolean exitSelection, final boolean checkMarks) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (started) {
                    if (exitSelection) {
                        exitSelectionMode();
                    }
                    fetchFiles(true, checkMarks);
                }
            }
        });
    }

    /**
     * Picking the current filter again clears it and fetches the folder normally. Picking a
     * different filter swaps the adapter filter, builds filteredFiles only if it is null, re-sorts
     * it and shows it. For example, with Images active, choosing Images clears the filter, while
     * choosing another filter replaces it.
     */
    @Override
    public void onFilterItemSelected(FilterMenuItems item) {
        if ((dataFragment != null) && (dataFragment.adapter != null)) {
            if (currentFilter != null) {
                dataFragment.adapter.removeFilter(currentFilter.getFilter(), false);
            }
            if ((currentFilter == null) || !currentFilter.equals(item)) {
                if (filteredFiles == null) {
                    filteredFiles = actionsController.listFilesSorted(
                            FileExploreMain.this, (currentState.path != null) ?
                                    currentState.directory : actionsController.getCurrentDirectory());
                }
                Collections.sort(filteredFiles, (sortOrder == null) ?
                        DKFile.nameComparator : sortOrder.getComparator(hostActivity));
                dataFragment.adapter.addFilter(item.getFilter(), false);
                currentFilter = item;
                filterApplied = true;
                dataFragment.setFiles(filteredFiles);
            }
            else {
                currentFilter = null;
                filterApplied = false;
                filteredFiles = null;
                fetchFiles(false, false);
            }
            // This will change the corner arrow style
            invalidateOptionsMenu();
        }
    }

    /**
     * Sorts the list that the adapter currently holds and hands it back, so the files shown stay
     * the same and only their order changes.
     */
    @Override
    public void onSortItemSelected(SortMenuItems item) {
        if ((dataFragment != null) && (dataFragment.adapter != null)) {
            if ((sortOrder == null) || !sortOrder.equals(item)) {
                sortOrder = item;
            }
            List<DKFile> files = dataFragment.adapter.getFiles();
            Collections.sort(files, (sortOrder == null) ?
                    DKFile.nameComparator : sortOrder.getComparator(hostActivity));
            dataFragment.setFiles(files);

            // This will change the corner arrow style
            invalidateOptionsMenu();
        }
    }

    @Override
    public SortMenuItems getCurrentSort() {
        return sortOrder;
    }

    @Override
    public FilterMenuItems getCurrentFilter() {
        return currentFilter;
    }

    @Override
    public void onOptionSelected(int selectedOption) {
        // Create selected item in current directory
        actionsController.createNewItem(selectedOption, getCurrentDirectory());
    }

    /**
     * Both controller callbacks leave selection mode and reload the current folder.
     */
    @Override
    public void onFinished() {
        refreshFiles(true, false);
    }

    @Override
    public void onFilesChanged() {
        refreshFiles(true, false);
    }

    /**
     * The empty state has a null path, so goBack(false) fetches the top level and sets the app
     * title.
     */
    public void returnToRoot() {
        screenStack.clear();
        currentState = new FileExploreScreenState();
        cancelTasks();
        goBack(false);
    }

    /**
     * cancel(false) does not interrupt a running doInBackground, but AsyncTask then skips
     * onPostExecute, so a cancelled task never pushes its stale result into the UI.
     */
    public void cancelTasks() {
        if (fetchTask != null) {
            fetchTask.cancel(false);
        }
        if (updateTask != null) {
            updateTask.cancel(false);
        }
    }

    private class UpdateUIAfterLoadTask extends AsyncTask<DKFile, Void, List<DKFile> > {
        @Override
        protected List<DKFile> doInBackground(DKFile... params) {
            return loadSortedFiles(params);
        }

        @Override
        protected void onPostExecute(List<DKFile> sortedFiles) {
            updateFileList(sortedFiles);
        }

        /**
         * Sorts the list returned by getChildren with the current sort order, or by name when
         * sortOrder is null.
         */
        protected List<DKFile> loadSortedFiles(DKFile... params) {
            DKFile parentDir = params[0];

            List<DKFile> files = parentDir.getChildren();
            Collections.sort(files, (sortOrder == null) ? DKFile.nameComparator :
                    sortOrder.getComparator(hostActivity));
            return files;
        }

        protected void updateFileList(List<DKFile> sortedFiles) {
            if (started) {
                dataFragment.setFiles(sortedFiles);
                dataFragment.refreshView();
                invalidateOptionsMenu();
            }
        }
    }

    private void loadFileList(DKFile dir) {
        if (started) {
            updateTask = new UpdateUIAfterLoadTask();
            updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dir);
        }
    }

    /**
     * Returns false for folders and for null, so the fragment can handle them. A selectable zip is
     * not opened, but it still counts as handled after its toast.
     */
    @Override
    public boolean onFileClick(DKFile file) {
        boolean toBeOpened = false;
        if ((file != null) && file.isFile()) {
            currentFile = file;
            if (!isRemoteZipBlocked(file)) {
                toBeOpened = tryOpenFile(resumed, hostActivity, file);
            }
            else {
                toBeOpened = true;
            }
        }
        return toBeOpened;
    }

    /**
     * Takes action ids that are string resources, while onActionSelected below takes menu item
     * ids. An empty list is ignored, any other id does nothing, and both methods always return
     * true.
     */
    @Override
    public boolean onAction(int actionId, List<DKFile> actionFiles) {
        if (!actionFiles.isEmpty()) {
            if (actionId == R.string.file_info_action_email) {
                actionsController.setSelectedFiles(actionFiles);
            }
            else if (actionId == R.string.file_info_action_move) {
                menuController.pickDestination(true, actionFiles);
            }
            else if (actionId == R.string.file_info_action_copy) {
                menuController.pickDestination(false, actionFiles);
            }
            else if (actionId == R.string.file_info_action_delete) {
                actionsController.deleteFiles(actionFiles);
            }
            else if (actionId == R.string.file_info_action_edit) {
                actionsController.renameFile(actionFiles.get(0));
            }
            else if (actionId == R.string.file_info_action_zip) {
                actionsController.promptZipName(actionFiles, getCurrentDirectory());
            }
        }
        return true;
    }

    @Override
    public boolean onActionSelected(int actionId, List<DKFile> actionFiles) {
        if (!actionFiles.isEmpty()) {
            if (actionId == R.id.item_mail) {
                actionsController.setSelectedFiles(actionFiles);
            }
            else if (actionId == R.id.item_move) {
                menuController.pickDestination(true, actionFiles);
            }
            else if (actionId == R.id.item_copy) {
                menuController.pickDestination(false, actionFiles);
            }
            else if (actionId == R.id.item_delete) {
                actionsController.deleteFiles(actionFiles);
            }
            else if (actionId == R.id.file_action_zip) {
                actionsController.promptZipName(actionFiles, getCurrentDirectory());
            }
            else if (actionId == R.id.action_rename) {
                // The empty list is already excluded, so rename runs only when exactly one file is
                // selected.
                if (actionFiles.size() <= 1) {
                    actionsController.renameFile(actionFiles.get(0));
                }
            }
            else if ((actionId == R.id.file_action_favorite) || (actionId == R.id.file_action_remove_favorite)) {
                menuController.showFavoriteToast(actionFiles, ((actionId == R.id.file_action_favorite)));
            }
        }

        return true;
    }

    private static void openFileLocally(Activity hostActivity, DKFile file) {
        file.open(hostActivity);
    }

    /**
     * Returns false only when openInApp refuses the file. Zip files go to unzipRemoteFile, which
     * casts hostActivity to FileExploreMain, so that is the only activity type that can be passed
     * for zips.
     */
    public static boolean tryOpenFile(boolean loadChildren, Activity hostActivity, DKFile file) {
        boolean approved = true;
        if (!file.openInApp(hostActivity, true)) {
            approved = false;
        }
        else {
            if (Util.isZipFile(file.getFullPath())) {
                unzipRemoteFile(hostActivity, file);
            }
            else {
               openFileLocally(hostActivity, file);
            }
        }
        return approved;
    }

    /**
     * Navigates into the file and reloads when the permission check passes. Any non-null file
     * reports handled, even when permission is refused.
     */
    @Override
    public boolean onFileLongClick(DKFile file) {
        boolean handled = true;
        if (file == null) {
            handled = false;
        }
        else {
            if (file.checkPermission(this, true)) {
                navigateTo(file, true);
            }
        }
        return handled;
    }

    @Override
    public boolean onFileSelectToggle(DKFile file) {
        return true;
    }

    /**
     * At the top level this is the file manager's root path; otherwise it is the folder path of
     * the current directory.
     */
    private String getCurrentDirectory() {
        return (currentState.path != null) ? currentState.directory.getFolderPath() :
                DKFileMgr.getInstance().getRootPath();
    }

    /**
     * Blocks any selectable file with a zip name and shows the warning toast.
     */
    private boolean isRemoteZipBlocked(final DKFile file) {
        boolean isBlocked = false;
        if (file.isSelectable() && Util.isZipFile(file.getFileName())) {
            isBlocked = true;
            String alertText = getString(R.string.remote_zip_warning);
            Util.showToast(alertText, this);
        }
        return isBlocked;
    }

    /**
     * Asks for confirmation first. On positive, a progress dialog that cannot be cancelled stays
     * up until extractFile reports back; success refreshes the list, but only while the activity
     * is started. onComplete expects a DKCloudAPIResponse as args[0]. Errors only dismiss the
     * dialog, and a negative click does nothing.
     */
    private static void unzipRemoteFile(final Activity hostActivity, final DKFile file) {
        // Unzip file
        if ((hostActivity != null) && (file != null) ) {
            final FileExploreMain activity = (FileExploreMain)hostActivity;

            activity.showAlertDialog(new CMAlertDialogFragment.CMDialogListener() {
                @Override
                public void onPositiveClick(CMAlertDialogFragment alertFragment,
                                                     String inputText, String errorText) {
                    // Wait dialog
                    final ProgressDialog ringProgressDialog = new ProgressDialog(hostActivity);
                    ringProgressDialog.setTitle(hostActivity.getString(R.string.download_wait_title));
                    ringProgressDialog.setMessage(hostActivity.getString(R.string.filemanager_unzip_wait_msg));
                    ringProgressDialog.setIndeterminate(true);
                    ringProgressDialog.setCancelable(false);
                    ringProgressDialog.show();

                    activity.actionsController.extractFile(file, new DKOperationObserver() {
                        @Override
                        public void onComplete(Object ... args) {
                            if (activity.started) {
                                if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
                                    ringProgressDialog.dismiss();
                                }
                                DKCloudAPIResponse response = (DKCloudAPIResponse)args[0];
                                boolean success = response.isSuccess();
                                if (success) {
                                    activity.refreshFiles(false, false);
                                }
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            if (activity.started && ringProgressDialog != null && ringProgressDialog.isShowing()) {
                                ringProgressDialog.dismiss();
                            }
                        }
                    });
                }

                @Override
                public void onNegativeClick(CMAlertDialogFragment alertFragment,
                                                    String inputText, String errorText) {
                }
            }, R.string.filemanager_unzip_title,
            hostActivity.getString(R.string.filemanager_unzip_msg), "", true);
        }
    }

    public void showAlertDialog(
            CMAlertDialogFragment.CMDialogListener listener,
            int titleResId, String initialText, String errorText, boolean canCancel) {
        showAlertDialogWithTag(listener, titleResId, initialText, errorText, null, canCancel);
    }

    /**
     * The listener replaces any earlier pendingListener, and the dialog sends its clicks to this
     * activity's onPositiveClick and onNegativeClick, which forward them. An empty tag falls back
     * to the class's canonical name, the only tag dismissDialog looks for. Errors in the
     * transaction are printed, and pendingListener stays set.
     */
    public void showAlertDialogWithTag(
            CMAlertDialogFragment.CMDialogListener listener,
            int titleResId, String initialText, String errorText,
            String tag, boolean canCancel) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        pendingListener = listener;
        alertFragment = CMAlertDialogFragment.newInstance(this,
                titleResId, initialText, errorText, canCancel);
        try {
            ft.a(0, alertFragment, TextUtils.isEmpty(tag) ?
                    CMAlertDialogFragment.class.getCanonicalName() : tag);
            ft.c();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Outside a nested click, it closes the dialog, then calls pendingListener with activeListener
     * set for the duration of the call. With no pending listener it clears alertFragment and
     * dismisses the dialog directly.
     */
    @Override
    public void onPositiveClick(CMAlertDialogFragment dialog,
                                         String inputText, final String errorText) {
        if (activeListener == null) {
            dismissDialog();
            if (pendingListener != null) {
                activeListener = pendingListener;
                pendingListener.onPositiveClick(dialog, inputText,
                        errorText);
                activeListener = null;
            }
            else {
                alertFragment = null;
                dialog.dismiss();
            }
            pendingListener = null;
        }
    }

    /**
     * Works like onPositiveClick, without the guard against nested clicks.
     */
    @Override
    public void onNegativeClick(CMAlertDialogFragment dialog,
                                         String inputText, String errorText) {
        dismissDialog();
        if (pendingListener != null) {
            pendingListener.onNegativeClick(dialog, inputText, errorText);
        }
        else {
            alertFragment = null;
            dialog.dismiss();
        }
        pendingListener = null;
    }

    /**
     * Posted to the UI thread, so it can be called from any thread. Only a fragment under the
     * default alert tag is found; exceptions are printed.
     */
    public void dismissDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                final FragmentManager fm = getSupportFragmentManager();
                Fragment frag = getSupportFragmentManager().findFragmentByTag(
                        CMAlertDialogFragment.class.getCanonicalName());
                if (frag != null) {
                    try {
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.a(frag);
                        ft.c();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * An existing fragment under the tag Create Frag is handled in the same transaction that adds
     * the new one, and both lookups must use the same tag. The fragment's callback is this
     * activity.
     */
    private void showCreateNewDialog() {
        // Show the Alert dialog for creating a new file or folder
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        CreateNewDialogFragment createFrag =
                (CreateNewDialogFragment) getSupportFragmentManager().findFragmentByTag("Create Frag");
        if (createFrag != null) {
            ft.a(createFrag);
        }
        createFrag = CreateNewDialogFragment.newInstance();
        createFrag.setCallback((CreateNewDialogFragment.Callback) this);
        ft.add(createFrag, "Create Frag");
        ft.c();
        getSupportFragmentManager().b();
    }

    /**
     * Follows the same pattern as showCreateNewDialog, using the tag Filter Frag and the
     * filter/sort callback.
     */
    private void showFilterSortDialog() {
        // Show the Alert dialog for adding filter and sort options
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        FilterSortDialogFragment filterSortFrag =
                (FilterSortDialogFragment) getSupportFragmentManager().findFragmentByTag("Filter Frag");
        if (filterSortFrag != null) {
            ft.a(filterSortFrag);
        }
        filterSortFrag = FilterSortDialogFragment.newInstance();
        filterSortFrag.setCallback((FilterSortDialogFragment.Callback) this);
        ft.add(filterSortFrag, "Filter Frag");
        ft.c();
        getSupportFragmentManager().b();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Pushes the current state, cancels loads still running for it and starts a fresh state for
     * the file. With reload false nothing is fetched; onNewIntent relies on the following onResume
     * for that.
     */
    private void navigateTo(DKFile file, boolean reload) {
        currentFile = file;
        if (currentState != null) {
            screenStack.add(currentState);   // Save the old state
        }
        cancelTasks();
        currentState = new FileExploreScreenState();    // New empty state
        setPathAndName(file.getFullPath(), Util.getDisplayName(file, this));
        if (reload) {
            goBack(false);
        }
    }

    /**
     * With newBack true it pops the last saved state, so the caller must make sure screenStack is
     * not empty, as onBackPressed does. With false it only reloads and retitles the current state.
     */
    private void goBack(boolean newBack) {
        if (newBack) {
            currentState = screenStack.get(screenStack.size() - 1);
            screenStack.remove(screenStack.size() - 1);
            cancelTasks();
            System.gc();    // The objects of the level we're leaving can be garbage-collected now
        }
        fetchFiles(false, false);
        updateTitle();
    }

    /**
     * One entry of the back stack. A null path means the top level, and directory is built from
     * path by setPathAndName.
     */
    private class FileExploreScreenState {
        public String path;
        public String name;
        public DKFile directory;
    }
}
