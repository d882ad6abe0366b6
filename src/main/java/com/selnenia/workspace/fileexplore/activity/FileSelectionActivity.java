/*
 * A full-screen picker for browsing folders and returning a chosen path. The intent action selects
 * the setup: PICK_FILE lists files, optionally limited by filters for images or for images and
 * videos; PICK_FOLDER lists folders; any other action reads the type, mode, operation and source
 * paths from the "data_bundle" extra that createArguments builds. Each navigation goes through
 * loadFolder, which cancels the previous FetchFileStructureTask, updates the header and
 * breadcrumb, and lists the folder's filtered, name-sorted children in the background.
 * navigationLeaf records the browsed path for back navigation from the header. The positive button
 * reports the last path in navigationLeaf through the static callback and the result intent.
 */
package com.selnenia.workspace.fileexplore.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.R;
import com.jalvidor.unified.ui.AnalyticsActivity;
import com.selnenia.workspace.fileexplore.Leaf;
import com.selnenia.workspace.fileexplore.Util;
import com.selnenia.workspace.fileexplore.filter.DKCompositeORFilter;
import com.selnenia.workspace.fileexplore.filter.DKFolderFilter;
import com.selnenia.workspace.fileexplore.filter.DKImageFileFilter;
import com.selnenia.workspace.fileexplore.filter.DKVideoFileFilter;
import com.selnenia.workspace.files.DKFile;
import com.selnenia.workspace.files.DKFileMgr;
import com.selnenia.workspace.files.DKOperationObserver;
import com.selnenia.workspace.files.FileType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileSelectionActivity extends AnalyticsActivity {
	private static final String logTag = FileSelectionActivity.class.getSimpleName();
	
	public static enum SelectionType { FILES, FOLDERS, ANY }
    public static enum SelectOperation { MOVE, COPY, SELECT, SAVE }
	public static enum SelectionMode { SINGLE, MULTIPLE }
	/**
	 * Static, so it is shared by every instance; it is set before launch and cleared by
	 * finishSelection.
	 */
	private static Callback callback;
	
	private List<String> selectedPaths;
	private SelectionType selectionType = SelectionType.FOLDERS;	
	private SelectOperation selectOperation = SelectOperation.SELECT;
	private SelectionMode selectionMode = SelectionMode.SINGLE;
	/**
	 * When no filter has been added, loadEntries skips filtering and every child is listed.
	 */
	private DKCompositeORFilter compositeFilter = new DKCompositeORFilter();
	
	private FileSelectionAdapter folderAdapter;
	private FetchFileStructureTask fetchTask = null;
	private ListView listView;
	private ProgressBar progressBar;
	private TextView headerText, emptyAlert;
    private Button positiveButton;
	private LinearLayout caretHolder;
	private Leaf navigationLeaf;
	
	private Bundle dataBundle;
	private String startPath;
	private String currentPath = null;
	/**
	 * resumed is true between onResumeInternal and onStop; it gates dialog dismissal and result
	 * display. hasDestinationFolder is only set for MOVE or COPY and makes the first selected path
	 * the reference for the start folder and the header navigation.
	 */
	private boolean resumed = false, movingFiles, hasDestinationFolder;
	private boolean imageOnly = false;
    private boolean imageOrVideo = false;
	private boolean forEmailAttachment = false;
	private ProgressDialog progressDialog = null;

	public static void setCallback(Callback callback) {
		FileSelectionActivity.callback = callback;
	}
	
	/**
     * Builds the argument bundle expected by this activity.
     */
	public static Bundle createArguments(ArrayList<String> selectedFiles, SelectionType targetType, 
    		SelectionMode selectionMode, SelectOperation selectOperation) {    	
        // These keys must match the ones read back in onCreateInternal for actions other than the
        // two pick actions.
        Bundle fileData = new Bundle(); 
        fileData.putSerializable("files", selectedFiles);
        fileData.putSerializable("type", targetType);
        fileData.putSerializable("mode", selectionMode);
        fileData.putSerializable("operation", selectOperation);
        return fileData;
    }
    
	@Override
	protected boolean usesFullScreenLayout() {
		return true;
	}
	
	@Override
	protected void onCreateInternal(Bundle savedInstanceState) {
		// The window feature has to be requested before any content is set, so this comes before
		// the superclass setup and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreateInternal(savedInstanceState);
        
		ActionBar actionBar = getSupportActionBar();
		actionBar.i();
		setContentView(R.layout.act_file_folder_selection);		

		// to make this activity fill parent
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		boolean useButtons = false;

		Intent thisIntent = getIntent();
		dataBundle = thisIntent.getBundleExtra("data_bundle");
		String action = thisIntent.getAction();
		// Starts from an empty filter set so only the filters added below, and the folder filter
		// from applyFolderFilter, take effect.
		compositeFilter.clear();
		if ("com.selnenia.workspace.action.PICK_FILE".equals(action)) {
			selectionType = SelectionType.FILES;
			
	        Bundle extra = thisIntent.getExtras();
	        if (thisIntent.getBooleanExtra("key_pick_file_for_email_attachment", false)) {
	        	forEmailAttachment = true;
	        }
	        thisIntent.getStringExtra("key_pick_file_for_account_email");

	        if (extra != null) {
				if (extra.getBoolean("imageOnly", false)) {
                    this.imageOnly = true;

					DKFolderFilter folderFilter = new DKFolderFilter();
					compositeFilter.addFilter(folderFilter);

					DKImageFileFilter imageFilter = new DKImageFileFilter();
					// TIFF is removed from the image filter, so TIFF files are not offered as
					// images.
					imageFilter.removeFileType(FileType.TIFF);
					compositeFilter.addFilter(imageFilter);
                } else if(extra.getBoolean("image_or_video", false)) {
                    this.imageOrVideo = true;
                    DKFolderFilter folderFilter = new DKFolderFilter();
                    compositeFilter.addFilter(folderFilter);
                    DKImageFileFilter imageFilter = new DKImageFileFilter();
                    imageFilter.removeFileType(FileType.TIFF);
                    compositeFilter.addFilter(imageFilter);

                    DKVideoFileFilter videoFileFilter = new DKVideoFileFilter();
                    compositeFilter.addFilter(videoFileFilter);
                }
			}
		} else if ("com.selnenia.workspace.action.PICK_FOLDER".equals(action)) {
			selectionType = SelectionType.FOLDERS;
			useButtons = true;
		} else {
			// Without the data bundle there is nothing to select for, so the activity finishes and
			// returns before any view setup.
			if (dataBundle == null) {
				finishSelection();
				return;
			}
			
			selectedPaths = (List<String>) dataBundle.getSerializable("files");			
			selectionType = (SelectionType) dataBundle.getSerializable("type");		
			selectionMode = (SelectionMode) dataBundle.getSerializable("mode");
			selectOperation = (SelectOperation) dataBundle.getSerializable("operation");
			Bundle extra = thisIntent.getExtras();
			if (extra != null) {
				// Defaults to an empty string when the extra is missing; the start-folder code
				// below treats empty the same as null.
				startPath = extra.getString("startPath", "");
			}
			useButtons = true;
		}
		thisIntent.getLongExtra("key_save_file_for_account_id", -1L);

		// The pick actions keep the default SELECT operation, so selectedPaths, which only the
		// data bundle sets, is iterated only for bundle-driven MOVE or COPY. MOVE always marks a
		// destination pick and sets movingFiles if any source is not selectable. COPY marks one
		// only when some source lies in the root.
		if (selectOperation == SelectOperation.MOVE) {
			hasDestinationFolder = true;
			for (String path : selectedPaths) {
				DKFile sourceDkFile = new DKFile(path);
				if (!sourceDkFile.isSelectable()) {
					movingFiles = true;
					break;
				}
			}
		} else if (selectOperation == SelectOperation.COPY) {
			for (String path : selectedPaths) {
				DKFile sourceDkFile = new DKFile(path);
				if (sourceDkFile.isInRoot()) {
					hasDestinationFolder = true;
					break;
				}
			}
		}

		applyFolderFilter();

		emptyAlert = (TextView) findViewById(R.id.empty_folder_alert);
		listView = (ListView) findViewById(R.id.foldersList);
		// MULTIPLE mode maps to multi-choice rows; every other mode uses single choice.
		listView.setChoiceMode(selectionMode == SelectionMode.MULTIPLE ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
		progressBar = (ProgressBar) findViewById(R.id.loading);
		headerText = (TextView) findViewById(R.id.headerText);
		caretHolder = (LinearLayout) findViewById(R.id.caret_holder);
		positiveButton = (Button) findViewById(R.id.positive_btn_alert);
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		
		folderAdapter = new FileSelectionAdapter(this, new ArrayList<DKFile>());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FileSelectionAdapter.ViewHolder holder = (FileSelectionAdapter.ViewHolder) view.getTag();
				navigateToHolder(holder);
			}
		});
		
		navigationLeaf = new Leaf();
		// After recreation, browsing resumes at the saved folder, and the navigation path restarts
		// from that folder alone.
		if (savedInstanceState != null) {
			currentPath = savedInstanceState.getString("FOLDER_SELECTED");
			DKFile initRootFolder = new DKFile(currentPath);
			navigationLeaf.setFile(initRootFolder);
			loadFolder(initRootFolder);
		} else {
			DKFile rootFolder;
			// Start folder: with a destination, a non-empty startPath, else Util.getStartPath of
			// the first source. For example, a COPY with no startPath starts beside the first
			// copied file's folder. Without a destination, a non-empty startPath, else the file
			// manager's root path.
			if (hasDestinationFolder) {
				DKFile sourceDkFile = new DKFile(selectedPaths.get(0));
				rootFolder = new DKFile(startPath != null && !startPath.isEmpty() ? startPath : Util.getStartPath(sourceDkFile));
			} else {
				String rootPath = DKFileMgr.getInstance().getRootPath();
				// This local name shadows the field of the same name.
				String startPath = (this.startPath != null && !this.startPath.isEmpty()) ? this.startPath : rootPath;
				rootFolder = new DKFile(startPath);
			}
			navigationLeaf.setFile(rootFolder);
			currentPath = rootFolder.getAbsolutePath();
			loadFolder(rootFolder);
		}
		
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// removeLast reports whether a step could be dropped. When it returns false,
				// parentLeaf's folder is replaced by its parent unless a stop rule holds. For a
				// destination pick with a selectable first source, it stops at a writable folder.
				// Otherwise it stops at the root folder.
				boolean valid = navigationLeaf.removeLast();				
				Leaf parentLeaf = navigationLeaf.getLast();
				if (valid == false) {
					DKFile parentDkFile = parentLeaf.getFile();
					if (hasDestinationFolder) {
						DKFile sourceDkFile = new DKFile(selectedPaths.get(0));
						if (sourceDkFile.isSelectable()) {
							if (!parentDkFile.isWritable()) {
								//backstack, add parent folder shifting fromt he left
								navigationLeaf.setFile(parentDkFile.getParentFolder());
							}
						} else {
							if (!parentDkFile.isRootFolder()) {
								//backstack, add parent folder shifting fromt he left
								navigationLeaf.setFile(parentDkFile.getParentFolder());
							}
						}
					} else {
						if (!parentDkFile.isRootFolder()) {
							//backstack, add parent folder shifting fromt he left
							navigationLeaf.setFile(parentDkFile.getParentFolder());
						}
					}
				}
				// The view then shows parentLeaf's folder, and currentPath follows it so it is
				// saved on recreation.
				currentPath = parentLeaf.getPath();
				loadFolder(parentLeaf.getFile());
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag is the ViewHolder set in getView, and holder.file is the entry bound to
				// this row.
				FileSelectionAdapter.ViewHolder holder = (FileSelectionAdapter.ViewHolder) view.getTag();
                if (holder.file.isFolder()) {	
                	ensureDownloaded(holder.file);
                } else {
                    navigateToHolder(holder);
                }
			}
		});
		
		if (useButtons) {
			String selectTitle = null;
			if (selectOperation == SelectOperation.MOVE) {
				selectTitle = getString(R.string.file_title_move); 
			} else if (selectOperation == SelectOperation.COPY) {
				selectTitle = getString(R.string.file_title_copy); 
			} else {
				selectTitle = getString(R.string.file_select); 
			}
			
			// The button label follows the operation: Move, Copy, or Select for SELECT and SAVE.
			positiveButton.setText(selectTitle.toUpperCase());
			Button negativeButton = (Button) findViewById(R.id.negative_btn_alert);
			negativeButton.setText(getString(R.string.cancel_btn_text_alert).toUpperCase());
			negativeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The callback is notified before finishSelection clears the static reference.
                    if (callback != null)
                        callback.onCancelled();
                    finishSelection();
                }
            });
				
			positiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent resultIntent = new Intent();
                    // Only SINGLE mode reports a target: the last entry of navigationLeaf, not
                    // currentPath. MULTIPLE mode returns RESULT_OK with an empty intent.
                    if (selectionMode.equals(SelectionMode.SINGLE)) {
                    	String target = navigationLeaf.getLast().getPath();
                        resultIntent.putExtra("extra_filename", target);
                        if (callback != null)
                            callback.onSelected(selectOperation, target, dataBundle);
                    }
                    setResult(Activity.RESULT_OK, resultIntent);
                    finishSelection();
                }
            });
		} else {
			// Used for PICK_FILE, which has no confirm or cancel step.
			findViewById(R.id.btn_layout_alert).setVisibility(View.GONE);
		}
		
		listView.setAdapter(folderAdapter);
	}

	private void applyFolderFilter() {
		// The folder filter is added only when folders are the selection target, so folder picks
		// list only folders.
		if (selectionType == SelectionType.FOLDERS) {
			DKFolderFilter folderFilter = new DKFolderFilter();
			compositeFilter.addFilter(folderFilter);
		}
	}
	
	/**
	 * currentPath uses the full path here, while other places store the absolute path. The folder
	 * is loaded before it is appended to the navigation path.
	 */
	public void navigateToHolder(FileSelectionAdapter.ViewHolder holder) {
		DKFile target = holder.file;
		currentPath = target.getFullPath();	
		loadFolder(target);	
		navigationLeaf.append(target);
	}

	/**
	 * Starts downloading the folder if it is not present yet.
	 * 
	 * @return true if the folder is already present, otherwise false
	 *         (including while a download is in progress).
	 */
	private boolean ensureDownloaded(DKFile targetFile) {
		// Non-folders return false at once. For a folder that is not present, the method shows the
		// progress dialog, starts the asynchronous operation below, and returns false without
		// waiting for it. A present folder returns true.
		boolean downloaded = false;
		if (!targetFile.isFolder()) {
			return false;
		}

		if (!targetFile.isPresent()) {
			showDownloadProgress();

			targetFile.delete(this, true, new DKOperationObserver() {
				@Override
				public void onComplete(Object... results) {
					// The dialog is dismissed only while the activity is resumed.
					if (resumed) {
						progressDialog.dismiss();
					}
				}

				@Override
				public void onError(final String msg) {
					// The error may arrive off the main thread, and the dialog and error display
					// need the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							if (resumed) {
								progressDialog.dismiss();
							}
							Util.showError(msg, FileSelectionActivity.this);
						}
					});
				}
			});
		} else {
			downloaded = true;
		}

		return downloaded;
	}

	public void showDownloadProgress() {
		// Each call creates a new dialog and replaces the field, and the observers dismiss
		// whichever dialog the field holds.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setTitle(getString(R.string.box_downloading_file_title));
		this.progressDialog.setMessage(getString(R.string.box_downloading_will_attach));
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.show();
	}
	
	@Override
	public void onResumeInternal() {
		super.onResumeInternal();
		resumed = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		resumed = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back under the same key in onCreateInternal to reopen this folder.
		outState.putString("FOLDER_SELECTED", currentPath);
	}
	
	private void loadFolder(DKFile target) {
		// Cancelling first keeps a slower earlier listing from replacing this one. The thread-pool
		// executor runs the task off the default serial queue.
		cancelPendingFetch();
		updateTitle(target);
		showLoading(true);
		fetchTask = new FetchFileStructureTask(target);
		fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		// The short-circuit reads selectedPaths only for destination picks. With a remote first
		// source, the breadcrumb is built from the DKFile itself; otherwise from its absolute path
		// string.
		DKFile sourceDkFile = hasDestinationFolder && new DKFile(selectedPaths.get(0)).proxy.isRemote() ? target : null;
		if (sourceDkFile != null) {
			Util.showBreadcrumb(target, caretHolder);
		} else {
			Util.showBreadcrumb(target.getAbsolutePath(), caretHolder);
		}
	}

	private void updateTitle(DKFile target) {
		// MOVE and COPY show a "select destination" prompt at the root and the folder name
		// elsewhere. SAVE wraps the app name or folder name in the save-to text. SELECT shows the
		// app name at the root.
		if (selectOperation == SelectOperation.MOVE || selectOperation == SelectOperation.COPY) {
			if (target.isRootFolder()) {
				String title = getString(R.string.filemanager_move_copy_select_text,
						selectOperation == SelectOperation.MOVE ? getString(R.string.file_title_move) : getString(R.string.file_title_copy));
				headerText.setText(title);
			} else {
				headerText.setText(Util.getDisplayName(target, this));
			}
		} else if (selectOperation == SelectOperation.SAVE) {
			if (target.isRootFolder()) {
				String folderDetailsString = getString(R.string.app_name_file);
				String title = getString(R.string.saveto_destination_text, folderDetailsString);
				headerText.setText(title);
			} else {
				headerText.setText(getString(R.string.saveto_destination_text, Util.getDisplayName(target, this)));
			}
		} else if (selectOperation == SelectOperation.SELECT) {
			headerText.setText(target.isRootFolder() ? getString(R.string.app_name_file) : Util.getDisplayName(target, this));
		}
	}

	/**
	 * The folder is fixed in the constructor and the execute parameters go unused. doInBackground
	 * runs off the UI thread, while onPostExecute runs on it and is skipped once the task is
	 * cancelled.
	 */
	public class FetchFileStructureTask extends AsyncTask<String, Void, List<DKFile>> {
		private DKFile folder;

		@Override
		protected List<DKFile> doInBackground(String... params) {
			return loadEntries(params);
		}
		
		@Override
		protected void onPostExecute(List<DKFile> result) {
			showResults(result);
		}
		
		public FetchFileStructureTask(DKFile folder) {
			super();
			this.folder = folder;
		}
		
		/**
		 * Returns true when the task has already finished or cancel succeeds. cancel(true) also
		 * interrupts a running listing.
		 */
		public boolean cancelIfRunning() {
			boolean ok = true;			
			if (getStatus().equals(Status.RUNNING) || getStatus().equals(Status.PENDING)) {
				ok = cancel(true);
			}
			return ok;
		}
		
		protected List<DKFile> loadEntries(String... params) {
			// An empty cached listing triggers a refreshed load, so an empty folder is loaded
			// twice.
			List<DKFile> selected = folder.loadChildren(FileSelectionActivity.this);
			if (selected.isEmpty()) {
				selected = folder.loadChildrenRefreshed(FileSelectionActivity.this, true);
			}

			if (!compositeFilter.isEmpty()) {
				List<DKFile> filtered = new ArrayList<DKFile>();
				for (DKFile f : selected) {
					if (compositeFilter.accepts(f))
						filtered.add(f);
				}

				selected = filtered;
			}

		    // Only root listings go through Util.filterAttachments, with the email-attachment flag
		    // taken from the intent.
		    if (folder.isRootFolder()) {
		    	selected = Util.filterAttachments(selected, FileSelectionActivity.this, forEmailAttachment);
			}
		    return selected;
		}
		
		protected void showResults(List<DKFile> result) {			
			// Results that arrive while the activity is not resumed are dropped, leaving the
			// spinner showing.
			if (!resumed) return;			
			// A null listing counts as a failure: a toast is shown and an empty list is used.
			if (result == null) {
				Toast.makeText(FileSelectionActivity.this, getString(R.string.failed_folder_retrieval), Toast.LENGTH_SHORT).show();
				result = new ArrayList<DKFile>();
			}
			Collections.sort(result, DKFile.nameComparator);
			showLoading(false);
			folderAdapter.replaceAll(result);

			// showLoading(false) has just shown the list, so an empty result swaps it for the
			// empty-folder alert.
			if (result.size() == 0) {
				emptyAlert.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}

	}
	
	private class FileSelectionAdapter extends ArrayAdapter<DKFile> {
		private Context context;
		
		public class ViewHolder {
			TextView nameView;
			TextView extView;
            public DKFile file;
            ImageView iconView;
		}
		
		public FileSelectionAdapter(Context context, List<DKFile> folders) {
			super(context, R.layout.file_folder_select_listitem, folders);
			this.context = context;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View listItem = convertView;
			// Recycled rows reuse the holder stored in their tag, and only new rows inflate and
			// look up views.
			if (convertView == null) {
				listItem = LayoutInflater.from(getContext()).inflate(R.layout.file_folder_select_listitem, parent, false);
				holder = new ViewHolder();
				holder.nameView = (TextView) listItem.findViewById(R.id.folder_name);
				holder.iconView = (ImageView) listItem.findViewById(R.id.file_folder_icon);
				holder.extView = (TextView) listItem.findViewById(R.id.file_item_ext);
				listItem.setTag(holder);
			} else {
				holder = (ViewHolder) listItem.getTag();
			}

			DKFile entry = (DKFile) getItem(position);
			// A clickable row would consume its own clicks, so it is turned off to let the
			// ListView's item click listener fire.
			listItem.setClickable(false);
			listItem.setBackgroundColor(Color.WHITE);
			holder.iconView.setImageResource(entry.getFileType().getIconRes());
            holder.file = entry;
            holder.nameView.setText(Util.getDisplayName(holder.file, context));          	
            holder.nameView.setTextColor(context.getResources().getColor(entry.getFileType().getColorRes()));

            // An empty formatted date leaves the second line blank instead of showing the
            // surrounding label text.
            String dateString = entry.formatDate(context.getString(R.string.date_pattern), context);
            if (dateString.isEmpty()) {
                holder.extView.setText("");
            } else {            	
                holder.extView.setText(context.getString(R.string.file_last_viewed_modified, dateString));
            }
			return listItem;
		}
		
		public void replaceAll(List<DKFile> folders) {
			// Clearing before adding stops the previous folder's entries from mixing into the new
			// list.
			clear();
			addAll(folders);
		}
	}
	
	public void cancelPendingFetch() {
		// The field is cleared only when cancellation reports success; loadFolder replaces it
		// right after either way.
		if (fetchTask != null && fetchTask.cancelIfRunning()) {
			fetchTask = null;
		}
	}
	
	public void showLoading(boolean on) {
		if(on) {
			emptyAlert.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
            // Confirming is blocked while a listing loads, and the half alpha shows the button is
            // disabled.
            this.positiveButton.setEnabled(false);
            this.positiveButton.setAlpha(0.5f);
		} else {
			 progressBar.setVisibility(View.GONE);
			 listView.setVisibility(View.VISIBLE);
             this.positiveButton.setEnabled(true);
             this.positiveButton.setAlpha(1.0f);
		}
	}
	
	private void finishSelection() {
		// Clearing the static callback stops a finished picker from keeping or firing a caller's
		// callback.
		callback = null;
		finish();
	}

    @Override
    public void onBackPressed() {
        // The superclass handles the back press first; the callback then hears of the cancel, but
        // is not cleared here.
        super.onBackPressed();
        if (callback != null)
            callback.onCancelled();
    }

    /**
     * onSelected receives the operation, the chosen path and the launching intent's data bundle,
     * which may be null for the pick actions.
     */
    public interface Callback {
        public void onCancelled();
        public void onSelected(SelectOperation selectOperation, String target, Bundle data);
    }
}
