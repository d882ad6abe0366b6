/*
 * Draws one row of a folder list directly on the canvas: a selection circle, optionally a folder
 * icon, the folder name, and a divider or, for the last row, a bottom shadow. Bitmaps, the
 * divider, the shared text paint and the row height are loaded by initResources into static fields
 * that every row shares. Pixel positions come from ItemMetrics, which inflates and lays out the
 * row XML once per width and caches the child offsets. bind stores the row data, onMeasure records
 * the width, onLayout fetches metrics and builds the name layout, and onDraw paints from that
 * state. Touches toggle selection through the handler.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.email.R;
import com.jalvidor.unified.browse.CustomMailboxBase;
import com.jalvidor.unified.providers.Folder;

import androidx.core.content.ContextCompat;

import v.n0_2;

import app.lifecycle.FontUtils;

import ps.AttendeeTORTERO;

public class CustomMailboxItemView extends RelativeLayout {

    /**
     * Base touch slop in density-independent pixels; computeTouchSlop scales it into touchSlopPx.
     */
    public static final int TOUCH_SLOP_DP = 24; //drag

    /**
     * Decoded once by initResources and shared by every instance; onDraw picks selectedIcon or
     * unselectedIcon from the handler's isSelected answer.
     */
    public static Bitmap selectedIcon;

    public static Bitmap folderIcon;

    public static Bitmap unselectedIcon;

    /**
     * Created on the first layout with a nonzero width, sized from that view's width, and reused
     * by every last row; resetLayoutCache does not clear it.
     */
    public static Bitmap shadowBitmap;

    /**
     * Static resources that are lazily loaded
     */
    public static NinePatchDrawable dividerDrawable;

    public static int folderListItemHeight;

    /**
     * Guards initResources so the bitmaps and paint load once, until resetLayoutCache sets it back
     * to false.
     */
    public static boolean resourcesLoaded;

    /**
     * -1 marks the slop as not yet computed; computeTouchSlop fills it once, and later calls keep
     * that first value.
     */
    public static int touchSlopPx = -1;

    /**
     * One paint shared by all rows; updateNameLayout sets its text size from the metrics right
     * before building each StaticLayout.
     */
    public static final TextPaint textPaint = new TextPaint();

    /**
     * 1 draws the folder icon plus a selection circle at the checkbox position; any other value
     * draws only the circle, at the icon position.
     */
    public int viewType;

    public CustomMailboxBase.SelectionHandler listener;

    public String folderName;

    public int folderType;

    public ItemMetrics metrics;

    /**
     * Built in onLayout and drawn in onDraw after translating the canvas to the name position.
     */
    public StaticLayout nameLayout;

    public boolean selected;

    public Context context;

    /**
     * Width from the width measure spec; it keys the ItemMetrics cache and sets the width of the
     * divider and shadow.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    public long folderId;
    public Folder folder;

    public boolean lastItem;
    /**
     * Set on ACTION_DOWN so that ACTION_UP toggles selection only for a gesture whose start this
     * view received; ACTION_CANCEL clears it.
     */
    public boolean pressed;

    public CustomMailboxItemView(Context context) {
        super(context);
        initResources(context);
        setWillNotDraw(false);
    }

    public CustomMailboxItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
        setWillNotDraw(false);
    }

    /**
     * The other constructors leave viewType at 0, which gives the single-circle form.
     */
    public CustomMailboxItemView(Context context, int viewType){
        super(context);
        initResources(context);
        setWillNotDraw(false);
        this.viewType = viewType;
    }

    /**
     * Clears the cached layout metrics and forces the text paint and icons to be reloaded.
     */
    public static void resetLayoutCache() {
        //clear all of the cached layout metrics
        ItemMetrics.clearCache();
        // The next initResources call reloads the static bitmaps, divider and paint; touchSlopPx
        // and shadowBitmap keep their values.
        resourcesLoaded = false;
    }

    /**
     * Returns the slop in pixels, computing it from the stored context on first use.
     */
    private int getScaledTouchSlop() {
        computeTouchSlop(context);
        return touchSlopPx;
    }

    /**
     * Bind the view
     */
    public void bind(final CustomMailboxBase.SelectionHandler handler, final long id,
            final Folder folder, final boolean isSelected,
            final int type, boolean isLast) {
        // Only stores state and sets the content description; the name layout is rebuilt in the
        // next onLayout. folder must be non-null because its name is read.
        this.listener = handler;
        this.folderId = id;
        this.folder = folder;
        this.folderName = folder.name;
        this.selected = isSelected;
        this.folderType = type;
        this.lastItem = isLast;
        setContentDescription(folderName);
    }

    public final void updateNameLayout() {

        // An empty or null name leaves nameLayout unchanged.
        if (TextUtils.isEmpty(folderName)) {
            return;
        }
        // metrics must already be set by onLayout; the text size is the one read from the inflated
        // name TextView.
        CustomMailboxItemView.textPaint.setTextSize(metrics.nameTextSize);

        if (folderName != null && folderName.length() > 0) {
            // Lays the full name out at the name view's width, wrapping onto as many lines as it
            // needs.
            nameLayout = new StaticLayout(folderName, CustomMailboxItemView.textPaint,
                    metrics.nameWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
            if (nameLayout.getLineCount() > 1) {
                /**
                 * Truncate the name to the number of lines the name view can show
                 */
                if (metrics.nameLineCount < nameLayout.getLineCount()) {
                    // Example: with nameLineCount 2 and a name that wraps to 3 lines,
                    // getLineEnd(1) is the offset where the second line ends, and the name is cut
                    // there so only two lines are drawn.
                    int end = nameLayout.getLineEnd(metrics.nameLineCount - 1);
                    String ellipsized = folderName.substring(0, end);
                    nameLayout = new StaticLayout(ellipsized, CustomMailboxItemView.textPaint,
                            metrics.nameWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
                }
            }
        }
    }

    @n0_2
    public Bitmap createShadowBitmap() {
        final Drawable shadowDrawable = ContextCompat.getDrawable(this.getContext(), R.drawable.shadow_bottom);

        // Spans the full row width and twice the divider height; for example, width 720 with a
        // divider of 2 gives a 720 by 4 pixel bitmap.
        final Bitmap bitmap = Bitmap.
                createBitmap(viewWidth, metrics.dividerHeight*2
                        , Bitmap.Config.ARGB_8888);
        Canvas temp = new Canvas(bitmap);
        shadowDrawable.setBounds(0, 0, temp.getWidth(), temp.getHeight());
        shadowDrawable.draw(temp);
        return bitmap;
    }


    public final void initResources(Context context) {

        // The context is stored on every instance even when the statics are already loaded,
        // because onLayout and getScaledTouchSlop use it.
        this.context = context;

        if (CustomMailboxItemView.resourcesLoaded) {
            return;
        }

        final Resources res = context.getResources();
        // Row height that measureDimension uses when the height spec is not EXACTLY.
        CustomMailboxItemView.folderListItemHeight = res.getDimensionPixelSize(R.dimen.folder_list_item_height);

        CustomMailboxItemView.selectedIcon = BitmapFactory.decodeResource(res, R.drawable.ic_circle);
        CustomMailboxItemView.unselectedIcon = BitmapFactory.decodeResource(res, R.drawable.ic_circle_outline);
        Drawable folderDrawable = context.getDrawable(R.drawable.ic_folder_light);
        // Converted to a bitmap through AttendeeTORTERO.drawableToBitmap so onDraw can draw it
        // with drawBitmap like the circles.
        CustomMailboxItemView.folderIcon =  AttendeeTORTERO.drawableToBitmap(folderDrawable);

        // The cast requires edit_screen_divider to be a nine-patch drawable.
        CustomMailboxItemView.dividerDrawable = (NinePatchDrawable) res.getDrawable(R.drawable.edit_screen_divider);
        textPaint.setAntiAlias(true);
        textPaint.setColor(res.getColor(com.ws1.wha.R.color.textPrimary));
        textPaint.setTypeface(FontUtils.getTypeface());

        // In the layout editor a placeholder name is set so the preview shows text.
        if (isInEditMode()) {
            folderName = "Testing";
        }

        CustomMailboxItemView.resourcesLoaded = true;
    }

    public final void computeTouchSlop(Context context) {

        if (touchSlopPx == -1) {
            Resources res = context.getResources();
            Configuration config = res.getConfiguration();
            float density = res.getDisplayMetrics().density;
            // screenLayout packs several flags; the mask keeps only the size class.
            int screenSize = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            // On xlarge screens density is raised by half before converting, so the slop is larger
            // there.
            if (screenSize != Configuration.SCREENLAYOUT_SIZE_UNDEFINED && screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                density *= 1.5f;
            }
            // Adding 0.5 before truncation rounds to nearest: density 2.0 on a normal screen gives
            // 2.0 * 24 + 0.5 = 48.5, so 48 px, while on an xlarge screen 3.0 * 24 + 0.5 gives 72
            // px.
            CustomMailboxItemView.touchSlopPx = (int) ((density * TOUCH_SLOP_DP) + 0.5f);
        }
    }

    /**
     * EXACTLY uses the given size, AT_MOST uses the row height capped at the given size, and
     * UNSPECIFIED uses the row height alone; for example, AT_MOST 40 with a 56 px row height
     * yields 40.
     */
    public final int measureDimension(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // we were told how big to be
            result = specSize;
        } else {
            // use the list item height
            result = CustomMailboxItemView.folderListItemHeight;
            if (specMode == MeasureSpec.AT_MOST) {
                // don't exceed the given size
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Relies on onLayout having set metrics and nameLayout, on the static bitmaps from
        // initResources, and on bind having set listener.
        final ItemMetrics metrics = this.metrics;

        Bitmap selectedOrUnselected;

        canvas.save();

        if(viewType == 1) {
            canvas.drawBitmap(folderIcon, metrics.iconX, metrics.iconY, null);
            // Selection is read from the handler on each draw rather than from the selected field,
            // so redraws follow the handler's state.
            selectedOrUnselected = listener.isSelected(this) ? CustomMailboxItemView.selectedIcon : CustomMailboxItemView
                    .unselectedIcon;

            canvas.drawBitmap(selectedOrUnselected, metrics.checkboxX, metrics.checkboxY, null);
        } else {
            selectedOrUnselected = listener.isSelected(this) ? CustomMailboxItemView.selectedIcon : CustomMailboxItemView
                    .unselectedIcon;
            canvas.drawBitmap(selectedOrUnselected, metrics.iconX, metrics.iconY, null);
        }

        canvas.restore();

        canvas.save();
        canvas.translate(metrics.nameX, metrics.nameY);
        nameLayout.draw(canvas);
        canvas.restore();

        if (lastItem) {
            // draw a shadow instead of a divider for the last item in the list
            canvas.save();
            canvas.drawBitmap(shadowBitmap, metrics.shadowX, metrics.shadowY, null);
            canvas.restore();
        } else {
            // draw the divider
            CustomMailboxItemView.dividerDrawable.setBounds(0, 0, viewWidth, metrics.dividerHeight);
            canvas.save();
            canvas.translate(metrics.dividerX, metrics.dividerY);
            CustomMailboxItemView.dividerDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Metrics are fetched only after onMeasure has recorded a width, because both the cache
        // key and the template's measure pass need it.
        if (viewWidth != 0) {
            metrics = ItemMetrics.forWidth(context, viewWidth);
            updateNameLayout();
            // Built once from whichever view lays out first, then shared by all rows.
            if (shadowBitmap == null) {
                shadowBitmap = createShadowBitmap();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = widthMeasureSpec;

        // Keep the previous size when measured with an unspecified zero width
        if (w !=0 || viewWidth == 0) {
            // The whole spec int is compared, so only UNSPECIFIED with size 0 matches; any other
            // spec, even AT_MOST 0, updates both dimensions.
            viewWidth = MeasureSpec.getSize(w);
            viewHeight = measureDimension(heightMeasureSpec);
        }

        // Width is the spec size as given, whatever the spec mode.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // Returning true on ACTION_DOWN makes the rest of the gesture come to this view.
                consumed = true;
                break;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    // The handler changes the selection; the invalidate below redraws the circle
                    // from its new isSelected answer.
                    listener.toggleSelection(this);
                    consumed = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is not consumed, so it also reaches RelativeLayout's own
                // handling.
                pressed = false;
                break;
        }

        if (consumed) {
            invalidate();
            return consumed;
        }
        else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Layout metrics of the list item, cached by view width so the item layout
     * is not inflated while drawing.
     */
    public static class ItemMetrics {

        /**
         * Keyed by the row width in pixels; entries stay until clearCache.
         */
        public static SparseArray<ItemMetrics> cache = new SparseArray<ItemMetrics>();

        /**
         * Absolute pixel offsets read from the laid-out template; any field whose view is not
         * found stays 0.
         */
        public int checkboxX;
        public int checkboxY;
        public int checkboxWidth;

        public int iconX;
        public int iconY;

        public int nameX;
        public int nameY;
        public int nameWidth;
        public int nameTextSize;
        /**
         * How many lines fit in the name view's height, from countLines.
         */
        public int nameLineCount;
        public int nameAscent;

        public int dividerX;
        public int dividerY;
        public int dividerHeight;
        public int shadowX;
        public int shadowY;

        /**
         * Gets (or creates and caches) a set of {@link ItemMetrics} for the given width.
         */
        public static ItemMetrics forWidth(Context context, int widthDp) {

            ItemMetrics metrics = cache.get(widthDp);

            if (metrics == null) {
                metrics = new ItemMetrics();
                cache.put(widthDp, metrics);

                final int resourceId = R.layout.custom_mailbox_list_item;
                int itemHeight = getListItemHeight(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated without a parent; the measure and layout calls below then place the
                // children as they would appear at this width and the standard row height.
                View layout = inflater.inflate(resourceId, null);

                if (layout != null) {
                    layout.measure(MeasureSpec.makeMeasureSpec(widthDp, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                    layout.layout(0, 0, widthDp, itemHeight);
                    View v;

                    // The checkbox width includes its horizontal margins, while the divider height
                    // below leaves its vertical margins out.
                    v = layout.findViewById(com.ws1.wha.R.id.checkbox);
                    if (v != null) {
                        metrics.checkboxX = getAbsoluteX(v);
                        metrics.checkboxY = getAbsoluteY(v);
                        metrics.checkboxWidth = getWidthWithMargins(v, true);
                    }

                    v = layout.findViewById(com.ws1.wha.R.id.icon);
                    if (v != null) {
                        metrics.iconX = getAbsoluteX(v);
                        metrics.iconY = getAbsoluteY(v);
                    }

                    final TextView nameView = (TextView)layout.findViewById(R.id.name);
                    if (nameView != null) {
                        metrics.nameX = getAbsoluteX(nameView);
                        metrics.nameY = getAbsoluteY(nameView);
                        metrics.nameWidth = nameView.getWidth();
                        metrics.nameTextSize = (int)nameView.getTextSize();
                        metrics.nameLineCount = countLines(nameView);
                        // The paint ascent is negative, measured upward from the baseline, and is
                        // rounded to whole pixels.
                        metrics.nameAscent = Math.round(nameView.getPaint().ascent());
                    }

                    v = layout.findViewById(com.ws1.wha.R.id.divider);
                    if (v != null) {
                        metrics.dividerX = getAbsoluteX(v);
                        metrics.dividerY = getAbsoluteY(v);
                        metrics.dividerHeight = getHeightWithMargins(v, false);
                    }

                    v = layout.findViewById(R.id.bottom_shadow);
                    if (v != null) {
                        metrics.shadowX = getAbsoluteX(v);
                        metrics.shadowY = getAbsoluteY(v);
                    }
                }
            }

            return metrics;
        }

        public static int getListItemHeight(Context context) {
            return context.getResources().getDimensionPixelSize(R.dimen.folder_list_item_height);
        }

        /**
         * Helper function to retrieve the height of the given view taking margins into account.
         *
         * @param includeVerticalMargins true to include the top and bottom margins in the height calculation, false otherwise.
         * @return the height of the given view as measured.
         */
        public static int getHeightWithMargins(View view, boolean includeVerticalMargins) {
            int height = 0;
            // The cast requires the view's layout params to be MarginLayoutParams.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            height = view.getHeight();
            if (includeVerticalMargins) {
                height += params.topMargin + params.bottomMargin;
            }
            return height;
        }

        public static int countLines(TextView view) {
            // Integer division drops a partial line; height 120 with line height 40 gives 3, and
            // height 100 gives 2.
            return view.getHeight() / view.getLineHeight();
        }

        /**
         * Helper function to retrieve the width of the given view taking margins into account.
         * @param includeHorizontalMargins true to include the left and right margins in the width calculation, false otherwise.
         * @return the width of the given view as measured.
         */
        public static int getWidthWithMargins(View view, boolean includeHorizontalMargins) {
            int width = 0;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            width = view.getWidth();
            if (includeHorizontalMargins) {
                // For example, width 24 with left and right margins of 8 each gives 40.
                width += params.leftMargin + params.rightMargin;
            }
            return width;
        }

        public static int getAbsoluteX(View view) {
            int x = 0;
            // Adds each view's getX, which includes translation, up to the top of the hierarchy;
            // for example, a child at x 16 in a container at x 8 under a root at 0 gives 24.
            while (view != null) {
                x += (int)view.getX();
                ViewParent parent = view.getParent();
                if (parent != null) {
                    view = (View)parent;
                } else {
                    view = null;
                }
            }
            return x;
        }

        public static int getAbsoluteY(View view) {
            int y = 0;
            while (view != null) {
                // Same walk as getAbsoluteX, summing getY.
                y += (int)view.getY();
                ViewParent parent = view.getParent();
                if (parent != null) {
                    view = (View)parent;
                } else {
                    view = null;
                }
            }
            return y;
        }

        /**
         * Clear all cached metrics.
         */
        public static void clearCache() {
            cache.clear();
        }
    }
}
