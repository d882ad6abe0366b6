/*
 * Shows a dialog with the details of the single file or folder named by the "path" argument, and a
 * grid of action buttons for it. The header is filled at once from the file's type; size, location
 * and owner are looked up on a background thread and written only while the `active` flag is set.
 * Each grid cell is dimmed when its action is unavailable, using `isActionDisabled` plus a few
 * adapter-only checks. A click passes the item's title resource id to `performAction`, which
 * filters it again and then hands the file to `callback` and dismisses the dialog.
 */
package com.selnenia.workspace.fileexplore.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.R;
import com.selnenia.workspace.fileexplore.Util;
import com.selnenia.workspace.fileexplore.model.FileInfoActionButtonItems;
import com.selnenia.workspace.fileexplore.view.CustomGridView;
import com.selnenia.workspace.files.DKFile;
import com.selnenia.workspace.files.DKFileMgr;
import com.selnenia.workspace.files.FileType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileInfoFragment extends DialogFragment {

  private CustomGridView actionGrid;
  private ActionButtonAdapter actionAdapter;
  /**
   * Built from `path` in onViewCreated; both the adapter's dimming and performAction's guards read
   * this one instance.
   */
  private DKFile file;
  /**
   * performAction returns at once while this is null, and onDestroyView resets it to null.
   */
  private Callback callback;
  private Context context;
  private View rootView;
  /**
   * Stays null when the fragment was created without an arguments bundle; otherwise it comes from
   * the "path" key.
   */
  private String path = null;
  /**
   * True while resumed; onPause and onDismiss clear it so the background lookup in loadDetails
   * does not write into views of a paused or dismissed dialog.
   */
  private boolean active = true;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Kept as the Context for Util.formatFileName and for the DKFile lookups that run off the main
    // thread.
    context = activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      path = getArguments().getString("path");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Dialog dialog = getDialog();
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    // A window feature must be requested before content is set, and DialogFragment installs the
    // view returned here only after this method, so the no-title request belongs here.
    window.requestFeature(Window.FEATURE_NO_TITLE);
    return inflater.inflate(R.layout.fragment_file_info, container, false);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    active = false;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    rootView = view;
    file = new DKFile(path);

    FileType type = file.getFileType();

    ((TextView) view.findViewById(R.id.filename)).setText(Util.formatFileName(file, context));
    view.findViewById(R.id.image_view_file_type_icon).setBackgroundResource(type.getIconRes());
    view.findViewById(R.id.container_header_info).setBackgroundResource(type.getHeaderBackgroundRes());
    ((TextView) view.findViewById(R.id.type_value_view)).setText(type.getLabel());

    ((TextView) view.findViewById(R.id.title_info)).setText(file.isFileEntry() ? getString(R.string.file_info)
        : getString(R.string.folder_info));
    // Returns immediately; the size, location and owner fields are filled later by the task's
    // onPostExecute.
    loadDetails();

    view.findViewById(R.id.file_lock_icon).setVisibility(file.isLocked() ? View.VISIBLE : View.GONE);

    // Populate action buttons
    final List<FileInfoActionButtonItems> actions = FileInfoActionButtonItems.getActionButtons();

    actionGrid = (CustomGridView) view.findViewById(R.id.file_info_action_grid);
    adjustColumns(actionGrid);
    actionAdapter = new ActionButtonAdapter(getActivity(), actions);
    actionGrid.setAdapter(actionAdapter);
    actionGrid.setExpandable(true);
    actionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item's title string resource id doubles as the action id that performAction and
        // isActionDisabled compare against R.string constants.
        performAction(actions.get(position).getTitleRes());
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();
    // Make the dialog fill the screen
    getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
  }

  /**
   * performAction always passes a one-element list holding the shown file; it ignores the returned
   * boolean.
   */
  public interface Callback {
    /**
     * Called when a file info action is performed.
     */
    public boolean onAction(int action, List<DKFile> files);
  }

  @Override
  public void onPause() {
    super.onPause();
    active = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    active = true;
  }

  private void loadDetails() {
    // Runs on the thread pool executor, so it is not queued behind other AsyncTasks on the default
    // serial executor.
    new AsyncTask<Void, Void, String>() {

      // Written in doInBackground on a worker thread and read in onPostExecute on the main thread;
      // AsyncTask guarantees that order.
      private String fileSize;
      private String location;

      @Override
      protected String doInBackground(Void... params) {
        fileSize = file.getTitle(context);
        location = file.getBreadcrumb(context);
        // The owner is the task result; an empty string is shown as the default empty-info text.
        return file.getOwner(context);
      }

      @Override
      protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (active) {
          ((TextView) rootView.findViewById(R.id.file_size_value_view)).setText(fileSize);
          ((TextView) rootView.findViewById(R.id.location_value_view)).setText(location);
          ((TextView) rootView.findViewById(R.id.createdby_value_view)).setText(result.isEmpty() ? getString(R.string.filemanager_default_empty_info) : result);
        }
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Each cell shows one action icon at full alpha, or at half alpha when the action is unavailable
   * for the outer fragment's `file`.
   */
  public class ActionButtonAdapter extends BaseAdapter {
    private Context context;
    private List<FileInfoActionButtonItems> items;

    public ActionButtonAdapter(Context context, List<FileInfoActionButtonItems> items) {
      this.context = context;
      this.items = items;
    }

    @Override
    public int getCount() {
      return this.items.size();
    }

    @Override
    public Object getItem(int position) {
      return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Every id is 0; the click listener looks items up by position instead.
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // Recycled cells keep their ViewHolder in the view tag, so the icon lookup happens only on
      // first inflation.
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = View.inflate(this.context, R.layout.menu_item_file_info, null);
        holder.icon = (ImageView) convertView.findViewById(R.id.menuActionIcon);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      FileInfoActionButtonItems item = this.items.get(position);
      holder.icon.setImageResource(this.items.get(position).getIconRes());
      // Reset first, because a recycled cell may still carry the 0.5 alpha of the item it showed
      // before.
      holder.icon.setAlpha(1f);
      // The email icon is dimmed in every case here, whatever isActionDisabled would say.
      if (item == FileInfoActionButtonItems.ACTION_EMAIL) {
        holder.icon.setAlpha(0.5f);
      } else if (item == FileInfoActionButtonItems.ACTION_ZIP && file.isZipFile()) {
        holder.icon.setAlpha(0.5f);
      } else {
        // Copy on a folder that DKFileMgr reports as copy-restricted is dimmed and returns early,
        // skipping the later checks.
        if (item == FileInfoActionButtonItems.ACTION_COPY && !file.isFileEntry()) {
          DKFileMgr.initialize();
          if (DKFileMgr.isCopyRestricted(file)) {
            holder.icon.setAlpha(0.5f);
            return convertView;
          }
        }
        if (isActionDisabled(file, item.getTitleRes())) {
          holder.icon.setAlpha(0.5f);
        } else {
          // An enabled favorite action swaps the icon set above for the grey star.
          if (item == FileInfoActionButtonItems.ACTION_FAVORITE) {
            holder.icon.setImageResource(R.drawable.ic_file_manager_favorite_star_grey);
          }
        }
      }

      return convertView;
    }

    class ViewHolder {
      ImageView icon;
    }

  }

  /**
   * Picks 2 columns up to 320 px wide and 3 up to 480 px; for example 400 px gives 3, while 720 px
   * leaves the grid's own column count untouched.
   */
  private void adjustColumns(CustomGridView gridView) {
    int width = getResources().getDisplayMetrics().widthPixels;
    int columns = -1;
    if (width <= 320) {
      columns = 2;
    } else if (width <= 480) {
      columns = 3;
    }

    if (columns != -1) {
      gridView.setNumColumns(columns);
    }
  }

  /**
   * Guards run in order: no callback, disabled action, folder, zip on a zip file, then
   * system-folder rules; any guard that matches ends the call without dismissing the dialog.
   */
  public void performAction(final int actionId) {
    if (callback == null) {
      return;
    }
    // No action if action is disabled
    if (isActionDisabled(file, actionId)) {
      return;
    }

    // Every folder returns here, so the system-folder checks below are reached only for file
    // entries.
    if (!file.isFileEntry()) {
      return;
    }

    if (file.isZipFile() && actionId == R.string.file_info_action_zip) {
      return;
    }

    // System folders cannot be renamed, deleted or moved
    DKFileMgr.initialize();
    // Edit and delete share one warning toast and move gets its own; copy is dropped silently when
    // the file is protected, and any other action passes through.
    if (DKFileMgr.isSystemFolder((File)file)) {
      // direct the rename and delete actions to display the same warning
      if (actionId == R.string.file_info_action_edit || actionId == R.string.file_info_action_delete) {
        Toast.makeText(getActivity(), R.string.file_default_folder_error, Toast.LENGTH_LONG).show();
        return;
      }
      if (actionId == R.string.file_info_action_move) {
        Toast.makeText(getActivity(), R.string.file_default_folder_move_error, Toast.LENGTH_LONG).show();
        return;
      }
      if (actionId == R.string.file_info_action_copy) {
        if (file.isProtected()) {
          return;
        }
      }
    }

    final List<DKFile> items = new ArrayList<DKFile>();
    items.add(file);

    callback.onAction(actionId, items);
    // Dismissed only after the callback has run, and only when every guard above passed.
    getDialog().dismiss();
  }

  /**
   * Action ids are R.string resource ids; any id not listed below counts as enabled.
   */
  private boolean isActionDisabled(DKFile file, int action) {
    boolean isRemote = false;
    // Email is decided before DKFileMgr is queried: disabled for folders and for files blocked
    // from email.
    if (action == R.string.file_info_action_email) {
      return !file.isFileEntry() || file.isEmailBlocked();
    }

    DKFileMgr.initialize();
    // For a system folder `isRemote` stays false, so move and delete come out disabled.
    if (!DKFileMgr.isSystemFolder((File)file)) {
      isRemote = file.isRemote();
    }
    if (action == R.string.file_info_action_move) {
      return !isRemote;
    } else if (action == R.string.file_info_action_delete) {
      return !isRemote || !file.isDeletable();
    } else if (action == R.string.file_info_action_copy) {
      // Copying is always allowed
      return false;
    } else if (action == R.string.file_info_action_edit) {
      // Edit calls file.isRemote() directly, so the system-folder exemption above does not apply
      // to it.
      return !file.isRemote() || file.isReadOnly();
    } else if (action == R.string.filemanager_make_favorite) {
      return !file.isFileEntry();
    }

    return false;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // From here on performAction does nothing until a new callback is assigned.
    callback = null;
  }

}
