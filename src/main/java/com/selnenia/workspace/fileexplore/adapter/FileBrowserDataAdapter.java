package com.selnenia.workspace.fileexplore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.R;
import com.jalvidor.unified.utils.TypefaceUtils;
import com.selnenia.workspace.fileexplore.PicassoImageLoader;
import com.selnenia.workspace.fileexplore.Util;
import com.selnenia.workspace.fileexplore.filter.DKCompositeFilter;
import com.selnenia.workspace.fileexplore.filter.DKFilter;
import com.selnenia.workspace.fileexplore.filter.DKKeywordFilter;
import com.selnenia.workspace.fileexplore.fragment.FileDataFragment;
import com.selnenia.workspace.fileexplore.model.UIConfiguration;
import com.selnenia.workspace.files.CustomImageView;
import com.selnenia.workspace.files.DKFile;
import com.selnenia.workspace.files.DKFileMgr;
import com.selnenia.workspace.files.FileType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The main Data Adapter for File Browser. It transforms a List<> of DKFile
 * into sectioned list or grid rows.
 */
public class FileBrowserDataAdapter extends RecyclerView.Adapter<FileBrowserDataAdapter.DataViewHolder>
{
    private static final String logTag = FileBrowserDataAdapter.class.getName();


    public static final int VIEW_TYPE_ITEM = 1;
    public static final int SECTION_TYPE_START = 0;
    public static final int SECTION_TYPE_END = 3;
    private static final int VIEW_TYPE_GRID_ITEM = 2;
    /**
     * This is the density relative to the 160 dpi baseline, so 320 dpi gives 2.0. It is static, so
     * the last constructed adapter sets it for all instances.
     */
    private static float density = 1.0f;

    private Context context;
    private LayoutInflater inflater;

    private List<DKFile> visibleFiles;
    private List<DKFile> sourceFiles;
    
    /**
     * Membership relies on DKFile equals and hashCode, and only visible files are kept here after
     * setFiles.
     */
    private HashSet<DKFile> selectedFiles = new HashSet<>();
    
    /**
     * These are the flattened adapter rows: each section's header followed by its accepted files,
     * then one end row after all sections.
     */
    private List<RowItem> rows = new ArrayList<>();
    private boolean selectionMode = false;
    private MarginDecoration marginDecoration;
    private TextSizeLoader textSizeLoader;

    protected FileDataFragment.ActionCallback actionCallback = null;
    protected OnFilenameSelectListener filenameSelectListener = null;

    // Filters
    protected DKCompositeFilter compositeFilter = new DKCompositeFilter();

    protected DKKeywordFilter keywordFilter = null;
    protected static int highlightBgColor;
    protected static int highlightFgColor;

    private boolean selectionLocked = false;

    private MessageWarningListener warningListener = null;

    private PicassoImageLoader imageLoader;

    /**
     * Callback invoked when file is selected or unselected.
     */
    public interface OnFilenameSelectListener
    {
        /**
         * Called when file selection has changed
         * @param selectedFiles Set of selected files
         */
        boolean onSelectionChanged(HashSet<DKFile> selectedFiles);
    }

    /**
     * Callback invoked when message is displayed.
     */
    public interface MessageWarningListener
    {
        void showWarning(String warning, boolean show);
    }

    public void setActionCallback(FileDataFragment.ActionCallback callback)
    {
        actionCallback = callback;
    }

    public void setFilenameSelectListener(OnFilenameSelectListener listener)
    {
        filenameSelectListener = listener;
    }

    /**
     * Constructor
     * @param context The application context
     */
    public FileBrowserDataAdapter(Context context)
    {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.
                                                     getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.visibleFiles = new ArrayList<>();
        this.marginDecoration = new MarginDecoration();

        this.textSizeLoader = new TextSizeLoader(this.context);

        // The colors and the density are static, so every adapter uses the values read by the most
        // recently constructed one.
        FileBrowserDataAdapter.highlightBgColor =
            this.context.getResources().getColor(R.color.searched_text_bg_color);
        FileBrowserDataAdapter.highlightFgColor =
            this.context.getResources().getColor(R.color.searched_text_fg_color);
        FileBrowserDataAdapter.density =
            (float)this.context.getResources().getDisplayMetrics().densityDpi /
                    (float)DisplayMetrics.DENSITY_DEFAULT;

        this.imageLoader = new PicassoImageLoader(this.context);
    }

    /**
     * This forwards the framework bind call to bindDataViewHolder.
     */
    @Override public void a(DataViewHolder holder, int position)
    {
        bindDataViewHolder(holder, position);
    }

    /**
     * This forwards the framework create call to inflateViewHolder.
     */
    @Override public DataViewHolder b(ViewGroup parent, int viewType)
    {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Create ViewHolder to inflate row view.
     */
    public DataViewHolder inflateViewHolder(ViewGroup parent, int viewType)
    {
        // Any other viewType, including SECTION_TYPE_END, gets the footer layout.
        int layoutId;

        if (viewType == VIEW_TYPE_ITEM) {
            layoutId = R.layout.browser_data_list_item;
        } else if (viewType == VIEW_TYPE_GRID_ITEM) {
            layoutId = R.layout.browser_data_grid_file_item;
        } else if (viewType == SECTION_TYPE_START) {
            layoutId = R.layout.section_header;
        } else {
            layoutId = R.layout.section_footer;
        }

        // Bind view
        final View row = inflater.inflate(layoutId, parent, false);
        // The viewType decides which child views the holder looks up, so it has to match the
        // layout chosen above.
        return new DataViewHolder(row, viewType);

    }

    /**
     * Bind table rows.
     */
    public void bindDataViewHolder(final DataViewHolder holder, int position)
    {
        final RowItem row = rows.get(position);
        if (row.viewType == VIEW_TYPE_ITEM) {
            // Show downloaded file icon for downloaded files.
            holder.lockIcon.setVisibility(row.file.isLoaded() ? View.VISIBLE : View.GONE);
            holder.favoriteIcon.setVisibility(row.file.isFolder() ? View.VISIBLE : View.GONE);
            setFileIcon(row.file, holder.thumbnail);
            bindFileText(row.file, holder);

            // The size of selectable non-folder files is loaded in the background. The text is
            // cleared first so a recycled view does not show the previous file's size while
            // loading.
            if (row.file.isSelectable() && !row.file.isFolder()) {
                holder.sizeView.setText("");
                this.textSizeLoader.loadSize(holder.sizeView, row.file);
            } else {
                holder.sizeView.setText(row.file.getTitle(context));
            }

            // An item row spans 2 only in grid mode when the file is a folder.
            if (row.getSpanSize() == 2) {
                // Add background for tiles
                if(isImageFile(row.file) && canShowPreview(row.file))
                {
                    imageLoader.loadThumbnail(holder.typeBackground, row.file);
                }
                else {
                    holder.typeBackground.setImageResource(row.file.getFileType().getUnselectedIconRes());
                }
            }

            // Listeners are set again on every bind and replace those from the holder's previous
            // row. They capture this row and position as they were at bind time.
            holder.rowLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View view)
                {
                    if (selectionMode) {
                        toggleSelection(row.file, position);
                    } else {
                        if (actionCallback != null) {
                            if (row.file.isFolder()) {
                                actionCallback.onFileClick(row.file);
                            } else {
                                actionCallback.onFileLongClick(row.file);
                            }
                        }
                    }
                }
            });
            holder.infoButton.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View view)
                {
                    if (actionCallback != null) {
                        actionCallback.onFileSelectToggle(row.file);
                    }
                }
            });

            // If selection is not locked and file is selectable
            if (!selectionLocked && row.file.isSelectable()) {
                // Local folders are shown disabled and grey. Remote folders and files stay
                // enabled.
                if (row.file.isSelectable() && row.file.isFolder() && !row.file.isRemote()) {
                    holder.rowLayout.setEnabled(false);
                    holder.rowLayout.setBackgroundColor(Color.LTGRAY);
                } else {
                    holder.rowLayout.setEnabled(true);
                    // Remove any previous background color
                    holder.rowLayout.setBackgroundColor(0);
                }
            } else {
                holder.rowLayout.setEnabled(true);
                // Remove any previous background color
                holder.rowLayout.setBackgroundColor(0);
                // Returning true consumes the long press so it does nothing.
                holder.rowLayout.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override public boolean onLongClick(View view)
                    {
                        return true;
                    }
                });
            }
        } else if (row.viewType == SECTION_TYPE_END) {
            // The end row keeps an empty but visible title, so it still takes up its layout space.
            hideTextView(holder.titleView);
        } else {
            holder.titleView.setText(row.label);
        }

    }

    @Override public int b(int position)
    {
        // A position outside rows gets span 0; otherwise this returns the row's span size.
        if(position <= -1 || position >= rows.size())
        {
            return 0;
        }

        return rows.get(position).getSpanSize();
    }

    /**
     * Get total row count.
     */
    @Override public int a()
    {
        return rows.size();
    }

    /**
     * Called to re-arrange rows.
     */
    public void rebuildRows()
    {
        // Rows come from the children of each non-empty directory under the file manager root, not
        // from the list given to setFiles. A directory gets a header only if at least one child is
        // accepted by the filters.
        rows.clear();

        // Filter out empty sections
        // Row for section header
        //  Rows for available (non-filtered) items in section
        List<DKFile> sourceFiles = (new DKFile(DKFileMgr.getInstance().getRootPath())).getChildren();

        // The value -1 means no section was added, so the empty message is shown instead of rows.
        int idx = -1;

        for(int i = 0; i < sourceFiles.size(); i++) {
            if(sourceFiles.get(i).isDirectory() && sourceFiles.get(i).getChildren().size() > 0)
            {
                List<DKFile> files = sourceFiles.get(i).getChildren();
                boolean addTitle = true;

                for(int j = 0; j < files.size(); j++) {
                    DKFile file = files.get(j);
                    if (compositeFilter.accepts(file)) {
                        if(addTitle) {
                            addTitle = false;
                            // The header's own position in rows is its section index. The header
                            // and every file under it carry that index, which MarginDecoration
                            // uses.
                            idx = rows.size();
                            rows.add(new RowItem(SECTION_TYPE_START, sourceFiles.get(i).getName(), idx));
                        }

                        rows.add(new RowItem(files.get(j), VIEW_TYPE_ITEM, idx));
                    }
                }
            }
        }

        if(idx != -1) {
            // There is only one end row, after all sections, and it carries the last section's
            // index.
            rows.add(new RowItem(SECTION_TYPE_END, "", idx));
            // The warning listener is called on every path of this method, so it must be set
            // before rows are first built.
            warningListener.showWarning(null, false);
        } else {
            int strId;
            // This reads the field set by setFiles, not the local list above. It must not be null,
            // so setFiles has to have run.
            if (this.sourceFiles.isEmpty()) {
                strId = R.string.empty_folder_text;
            } else if (keywordFilter != null) {
                strId = R.string.file_frame_right_no_file_searched;
            } else {
                strId = R.string.empty_filter_text;
            }

            warningListener.showWarning(context.getString(strId), true);
        }
    }

    public void setMessageWarningListener(MessageWarningListener listener)
    {
        warningListener = listener;
    }

    /**
     * Set file icon according to selection state and number of files selected.
     * @param file     File to get icon image from
     * @param iconView ImageView to set icon of
     */
    private void setFileIcon(DKFile file, CustomImageView iconView)
    {
        // If no files are selected, show corresponding icon
        // If there are files selected, show the selected or unselected icon of this file
        if (selectedFiles.isEmpty()) {
            iconView.setImageResource(file.getFileType().getIconRes(), false);
        } else if(selectedFiles.contains(file)) {
            iconView.setImageResource(file.getFileType().getSelectedIconRes(), false);
        } else {
            iconView.setImageResource(file.getFileType().getUnselectedIconRes(), false);
        }
    }

    // TODO: The text highlighting should be done only to the visible row (or few more up and down)
    // TODO: Text color must depend on theme
    /**
     * Set text highlighting for file names or display names.
     */
    private void bindFileText(DKFile file, DataViewHolder holder)
    {
        if (keywordFilter == null){
            // If keyword filter is not applied, check current row being drawn is display name or file name
            // If display name, use text color, separator color and display name as default
            // else using regular text color and file name.
            holder.titleView.setTextColor(context.getResources().getColor(file.getFileType().getColorRes()));
            if(file.isFolder()){
                if(UIConfiguration.getViewMode() == UIConfiguration.ViewMode.GRID_VIEW) {
                    holder.separator.setBackgroundColor(context.getResources().getColor(file.getFileType().getColorRes()));
                }
                holder.titleView.setText(file.getDisplayName());
            }else{
                holder.titleView.setText(Util.getFileName(file, context));
            }
        }else {
            String keyword = keywordFilter.getKeyword();
            String filename = null;
            if(file.isFolder()){
                filename = file.getDisplayName();
            }else{
                filename = Util.getFileName(file, context);
            }

            // An empty keyword shows the name in plain black instead of the type color.
            if (keyword.length() > 0) // Do search only if the necessary
                highlightMatches(filename, keyword, holder);
            else {
                holder.titleView.setText(filename);
                holder.titleView.setTextColor(Color.BLACK);
            }
        }

        // Set scroll title if selected, else truncate little extend name
        if (selectedFiles.contains(file)) {
            // Selected state is what lets MARQUEE scroll. It is reset below because holders are
            // recycled.
            holder.titleView.setSelected(true);
            holder.titleView.setSingleLine(true);
            holder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            holder.titleView.setSelected(false);

            if (UIConfiguration.getViewMode() == UIConfiguration.ViewMode.GRID_VIEW) {
                holder.titleView.setSingleLine(false);
                holder.titleView.setMaxLines(2);
                holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                holder.titleView.setSingleLine(true);
                holder.titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            }
        }
    }

    /**
     * Find for Substring which is same as Search text and Change the Text to SpannableString with specific colors
     * @param filename The file name to be searched where keyword must be highlighted
     * @param keyword Keyword to initiate the searching in filenames
     */
    private void highlightMatches(String filename, String keyword, DataViewHolder holder) {
        String [] splitNames;
        //handle for "Dot" symbol separately
        if(".".equals(keyword))
            splitNames=filename.toLowerCase().split(Pattern.quote(keyword));
        else
            splitNames=filename.toLowerCase().split(Util.escapeMetaChars(keyword).toLowerCase());

        Spannable wordToSpan = new SpannableString(filename);
        int offset = 0;
        int start = 0;
        int end = 0;
        int keyLen=keyword.length();

        // Case is ignored by lowercasing both strings before splitting, but the spans go on the
        // original filename, so its case is kept. Worked example: "abXab" with keyword "ab" splits
        // into "" and "X". Offset 0 gives span 0..2, then offset 2 plus 1 gives span 3..5, and
        // offset ends at 5.
        for (int i=0; i<splitNames.length; i++) {
            offset = offset + splitNames[i].length();
            // A match follows every part except the last one in the name. This length check skips
            // the span after the last part.
            if(offset+keyLen<=filename.length()){
                start = offset ;
                end = offset + keyword.length() ;
                wordToSpan.setSpan(new ForegroundColorSpan(FileBrowserDataAdapter.highlightFgColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Span to set text color
                wordToSpan.setSpan(new BackgroundColorSpan(FileBrowserDataAdapter.highlightBgColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Span to set text background color

                offset = offset + keyword.length();
            }
        }

        // String.split drops trailing empty strings, so there can be fewer parts than matches. For
        // example, "ab" with keyword "ab" gives no parts and one span 0..2.
        if(offset+keyLen<=filename.length()){ // Match left after the last split part
            start = offset ;
            end = offset + keyword.length() ;
            wordToSpan.setSpan(new ForegroundColorSpan(FileBrowserDataAdapter.highlightFgColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Span to set text color
            wordToSpan.setSpan(new BackgroundColorSpan(FileBrowserDataAdapter.highlightBgColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Span to set text background color
        }

        holder.titleView.setText(wordToSpan);
    }

    /**
     * Return true if keyword filter is set
     * @return True: Keyword filter set
     */
    public boolean hasKeywordFilter()
    {
        return keywordFilter != null;
    }

    /**
     * Return true if filter set in table (row visibility is affected)
     * @return True: Composite filter has filters
     */
    public boolean hasActiveFilter()
    {
        return compositeFilter != null && !compositeFilter.isEmpty();
    }

    /**
     * Set filter by keyword.
     * @param keyword Keyword to filter by; null is ignored
     * @param update True = update the table immediately after filter change
     */
    public void setKeyword(String keyword, boolean update)
    {
        if (keyword == null) {
            return;
        }

        // The keyword filter is created and added to the composite once. Later calls only change
        // its keyword.
        if (keywordFilter == null) {
            keywordFilter = new DKKeywordFilter();
            compositeFilter.addFilter(keywordFilter);
        }

        keywordFilter.setKeyword(keyword);
        if (update) {
            // Before the first setFiles call sourceFiles is null, and setFiles then returns
            // without any change.
            setFiles(sourceFiles);
        }
    }

    /**
     * Set filter by table object.
     * @param filter Filter object
     * @param update True = update the table in table immediately after filter change
     */
    public void setFilter(DKFilter filter, boolean update)
    {
        // Every filter except the keyword filter is replaced. The keyword filter is added back so
        // an active search survives a filter change.
        compositeFilter.clear();

        if (filter != null) {
            compositeFilter.addFilter(filter);
        }
        if (keywordFilter != null) {
            compositeFilter.addFilter(keywordFilter);
        }

        if(update) {
            setFiles(sourceFiles);
        }
    }

    /**
     * Remove filter from the active filters.
     * @param filter Filter object to remove
     * @param update True = update the table in table immediately after filter change
     */
    public void addFilter(DKFilter filter, boolean update)
    {
        compositeFilter.removeFilter(filter);
        if (update) {
            setFiles(sourceFiles);
        }
    }

    /**
     * Returns true if row is a section header.
     * @param rowPosition Row number
     * @return True for section header rows
     */
    public boolean isSectionHeader(int rowPosition)
    {
        // The position must lie within rows, or ArrayList.get throws.
        return rows.get(rowPosition).viewType == SECTION_TYPE_START;
    }

    /**
     * Get currently visible files count.
     * @return Integer 0 or above
     */
    public int getVisibleCount()
    {
        return visibleFiles.size();
    }

    /**
     * Return all filenames that have been selected
     */
    public List<DKFile> getSelectedFiles()
    {
        // The copy is in HashSet order, which does not follow the row order.
        return new ArrayList<DKFile>(selectedFiles);
    }

    /**
     * Return currently visible files.
     */
    public List<DKFile> getVisibleFiles()
    {
        // This returns the internal list itself. setFiles replaces it with a new list, so an
        // earlier reference no longer follows changes.
        return visibleFiles;
    }

    /**
     * Return margins decoration for views.
     */
    public MarginDecoration getMarginDecoration()
    {
        return marginDecoration;
    }

    /**
     * Set files in model, apply filters and rebuild the rows.
     * Sections with no matching items are left out.
     */
    public void setFiles(List<DKFile> files)
    {
        if (files == null) {
            return;
        }

        // The list is kept by reference, and filter changes run setFiles on it again.
        sourceFiles = files;
        visibleFiles = new ArrayList<>();

        // The selection carries over only for files that are still visible. Files hidden by the
        // filters are dropped from it.
        HashSet<DKFile> oldSelection = selectedFiles;
        selectedFiles = new HashSet<>();

        for (DKFile i : sourceFiles) {
            if (compositeFilter.isEmpty() || compositeFilter.accepts(i)) {
                visibleFiles.add(i);
                if (oldSelection.contains(i)) {
                    selectedFiles.add(i);
                }
            }
        }

        rebuildRows();

        // Notify only when there was a previous selection
        if (filenameSelectListener != null && !oldSelection.isEmpty()) {
            filenameSelectListener.onSelectionChanged(selectedFiles);
        }

        f();
    }

    /**
     * Return span count based on view mode.
     */
    public static int getSpanCount()
    {
        if (UIConfiguration.getViewMode() == UIConfiguration.ViewMode.GRID_VIEW) {
            return 2;
        }

        return 1;
    }

    /**
     * Toggle selection state of file and notify listeners.
     * @param file File object to toggle selection state for
     * @param position View position
     */
    private void toggleSelection(DKFile file, int position)
    {
        // emptySet marks a change between no selection and some selection. That changes the icon
        // of every row through setFileIcon, not just this one.
        boolean emptySet;
        if (selectedFiles.contains(file)) {
            // Removing the last selected file does not turn selection mode off.
            selectedFiles.remove(file);
            emptySet = selectedFiles.isEmpty();
        } else {
            emptySet = selectedFiles.isEmpty();
            selectedFiles.add(file);

            // Make sure we are in selection mode
            setSelectionMode(true);
        }

        if (emptySet) {
            f();
        } else {
            d(position);
        }

        if (filenameSelectListener != null) {
            filenameSelectListener.onSelectionChanged(selectedFiles);
        }
    }

    /**
     * Clear the Current Selection
     */
    public void clearSelection()
    {
        selectedFiles.clear();
        f();
    }

    /**
     * Clear the text of a separator cell and keep it visible.
     * @param tv Separator text view
     */
    public void hideTextView(TextView tv)
    {
        tv.setText("");
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * Select All Current Visible Files
     */
    public void selectAll()
    {
        // Select all of the visible files
        selectedFiles.clear();
        // Only the visible files are selected, and no selection listener is called here.
        selectedFiles.addAll(visibleFiles);

        f();
    }

    /**
     * Object class representing View Holder
     */
    public class DataViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;
        CustomImageView thumbnail;
        TextView sizeView;
        View rowLayout;
        ImageButton infoButton;
        ImageView typeBackground;
        View separator;
        ImageView lockIcon;
        ImageView favoriteIcon;

        public DataViewHolder(View view, int viewType)
        {
            super(view);
            Typeface headerTypeface = TypefaceUtils.getHeaderTypeface(context);
            Typeface roboto = TypefaceUtils.getDefaultTypeface();

            // Every layout, including the section layouts, must contain file_item_filename.
            titleView = (TextView) view.findViewById(R.id.file_item_filename);

            if (viewType == SECTION_TYPE_START) {
                titleView.setTypeface(headerTypeface);
            } else {
                titleView.setTypeface(roboto);
            }

            // The file fields stay null for section holders. typeBackground and separator are set
            // only for VIEW_TYPE_GRID_ITEM.
            if (viewType != SECTION_TYPE_START && viewType != SECTION_TYPE_END) {
                thumbnail = (CustomImageView) view.findViewById(R.id.file_item_type);
                sizeView = (TextView) view.findViewById(R.id.file_item_size);
                sizeView.setTypeface(roboto);
                rowLayout = view.findViewById(R.id.lay_list_item);
                infoButton = (ImageButton) view.findViewById(R.id.file_item_info);
                if(viewType == VIEW_TYPE_GRID_ITEM) {
                    typeBackground = (ImageView) view.findViewById(R.id.file_item_type_bg);
                    separator = view.findViewById(R.id.file_item_separator);
                }
                lockIcon = (ImageView) view.findViewById(R.id.file_item_lockIcon);
                favoriteIcon = (ImageView) view.findViewById(R.id.file_item_favIcon);
            }
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Decorator for margins
     */
    public class MarginDecoration extends RecyclerView.ItemDecoration
    {

        @Override public void a(Rect outRect,
                                View view,
                                RecyclerView parent,
                                RecyclerView.State state)
        {
            int position = parent.f(view);
            // These use the row's offset from its section header, where the header is 0 and the
            // first file is 1. oddRow is true for offsets 0 to 2. For example, a header at 5 and a
            // row at 7 give offset 2.
            boolean oddPosition =
                (position - rows.get(position).sectionIndex) % 2 != 0;
            boolean oddRow =
                (position - rows.get(position).sectionIndex) <= 2;
            DKFile file = rows.get(position).file;
            if(file != null) {
                if (UIConfiguration.getViewMode() == UIConfiguration.ViewMode.GRID_VIEW) {
                    // For example, at density 2.0 the margin is 30 px, so each side gets 15 px.
                    // Folders get the full margin below and files get half, while only the first
                    // rows of a section get a top margin.
                    int margin = (int)(15 * density);
                    if(file.isFolder()) {
                        outRect.set(oddPosition ? margin / 2 : margin / 2,
                                    oddRow ? margin / 2 : 0, oddPosition ? margin / 2 : margin / 2,
                                    margin);
                    } else {
                        outRect.set(oddPosition ? margin / 2 : margin / 2,
                                    oddRow ? margin / 2 : 0, oddPosition ? margin / 2 : margin / 2,
                                    margin / 2);
                    }
                } else {
                    outRect.set(0, 0, 0, (int)(2 * density));
                }
            }
            else {
                // Header and end rows have no file. They get vertical space only: 5 dp in grid
                // mode and 2 dp in list mode.
                if (UIConfiguration.getViewMode() == UIConfiguration.ViewMode.GRID_VIEW) {
                    int margin = (int)(5 * density);
                    outRect.set(0, margin, 0, margin);
                } else {
                    int margin = (int)(2 * density);
                    outRect.set(0, margin, 0, margin);
                }
            }
        }
    }

    /**
     * Wrapper for item row
     */
    public static class RowItem
    {
        private int viewType;
        private DKFile file;
        private String label;
        private int sectionIndex;

        public RowItem(DKFile f, int type, int section)
        {
            viewType = type;
            file = f;
            sectionIndex = section;
        }

        public RowItem(int type, String padding, int section)
        {
            viewType = type;
            file = null;
            label = padding;
            sectionIndex = section;
        }

        /**
         * Item rows span 2 only for folders in grid mode. Header and end rows return their view
         * type value as the span.
         */
        public int getSpanSize()
        {
            int span = 1;
            if (viewType == VIEW_TYPE_ITEM
                && UIConfiguration.getViewMode() == UIConfiguration.ViewMode.GRID_VIEW) {
                if (file.isFolder()) {
                    span = 2;
                }
            } else {
                span = viewType;
            }

            return span;
        }
    }

    /**
     * Check whether the file can display the image preview.
     */
    private boolean canShowPreview(DKFile file)
    {
        return file.isPresent();
    }

    /**
     * This is also true for the video types listed, so they take the thumbnail path too.
     */
    public static boolean isImageFile(DKFile file)
    {
        boolean isImage = false;
        FileType types = file.getFileType();
        if (types == FileType.BMP ||
            types == FileType.JPG || types ==
                                     FileType.PNG
            || types == FileType.GIF ||
            types == FileType.TIFF ||
            types == FileType.MOV ||
            types == FileType.MPP
            || types == FileType.MP4 || types ==
                                        FileType.AVI) {
            isImage = true;
        }
        return isImage;
    }

}
