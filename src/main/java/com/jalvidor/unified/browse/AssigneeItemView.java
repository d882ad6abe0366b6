package com.jalvidor.unified.browse;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.R;
import com.jalvidor.unified.photomanager.ContactPhotoManager;
import com.jalvidor.unified.ui.DividedImageCanvas;
import com.jalvidor.unified.utils.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  A View that shows a contact's photo followed by the name and email stacked
 *  vertically. The photo, name and email are drawn directly onto the canvas at
 *  coordinates taken from an inflated reference layout.
 */
public final class AssigneeItemView extends RelativeLayout {

    /** Paints used to draw text in the view */
    private static final TextPaint namePaint = new TextPaint();
    private static final TextPaint emailPaint = new TextPaint();

    /** Flag to check if the static resources have been processed */
    private static boolean resourcesLoaded = false;

    /** Layouts that will get drawn to canvases */
    private StaticLayout nameLayout;
    /**
     * Both stay null until buildLayouts has run with a non-empty name and email.
     */
    private StaticLayout emailLayout;

    /** Coordinate data for the view */
    private AssigneeItemViewCoordinates coordinates;

    /** The context of the this view */
    private final Context context;

    /** The name and email that will be displayed in the View */
    private String name;
    /**
     * The email is also the single photo division key and part of the contact identifier.
     */
    private String email;

    /** The photo that the view will draw */
    private DividedImageCanvas photoCanvas;
    private ContactPhotoManager photoManager;

    /** Color constants that will be used to color code the view */
    private static int nameColor;
    private static int emailColor;
    /**
     * Colours are static, loaded once from the first instance's resources and shared by all views.
     */
    private static int selectedColor;

    /**
     * Flag to check if this view is currently selected by the user.
     */
    private boolean selected;

    /**
     * Height values that will be lazily loaded from the dimens resource file.
     */
    private static int itemHeight;

    /** Cached sizes from onMeasure that will be used later */
    private int measuredWidth = 0;
    /**
     * Kept so that a width spec of 0 after an earlier measure reuses the previous size.
     */
    private int measuredHeight = 0;

    static {
        // Set once for the class, since the paints are static.
        namePaint.setAntiAlias(true);
        emailPaint.setAntiAlias(true);
    }

    public AssigneeItemView(Context context) {
        super(context);
        // Must be assigned before initialize, which reads this.context for the name typeface.
        this.context = context;
        initialize(context);
        // A RelativeLayout is a ViewGroup and skips onDraw by default; without this the view draws
        // nothing.
        setWillNotDraw(false);
    }

    /**
     * Loads necessary resources like colors, typeface and dimensions. If the resources
     * have been loaded already then you will not have to reload the resources the next
     * time that this method is called.
     */
    private void initialize(Context context) {

        // Static values load only once, until resetResources clears the flag.
        if (!resourcesLoaded) {
            /**
             * If it is the first time that we are constructing this view then we want to load the
             * necessary resources so other instance of the AssigneeItemView will not need to load
             * them again and again.
             */
            final Resources resources = context.getResources();

            // If resources are null, the colours and itemHeight stay 0 but the flag is still set,
            // so they are not retried until resetResources.
            if (resources != null) {

                itemHeight = resources.getDimensionPixelSize(R.dimen.assignee_item_view_height);

                nameColor = resources.getColor(R.color.assignee_item_name_color);
                emailColor = resources.getColor(R.color.assignee_item_email_color);
                selectedColor = resources.getColor(R.color.assignee_item_selected_color);

                namePaint.setTypeface(TypefaceUtils.getTypeface(this.context));
                emailPaint.setTypeface(TypefaceUtils.getDefaultTypeface());

            }

            // Set even when nothing was loaded.
            resourcesLoaded = true;

        }

        // The photo manager and canvas are per instance; only the resources above are shared.
        photoManager = ContactPhotoManager.getInstance(context);
        // The callback redraws only the photo rectangle. Before the first layout coordinates is
        // null, so the callback does nothing.
        photoCanvas = new com.jalvidor.unified.ui.DividedImageCanvas(context, () -> {

            if (coordinates != null) {
                invalidate(coordinates.imageX, coordinates.imageY,
                        coordinates.imageX + coordinates.imageWidth,
                        coordinates.imageY + coordinates.imageHeight);
            }

        });

    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Reset static resources that have been loaded and cached by the AssigneeItemView.
     */
    public static void resetResources() {

        // The cache is cleared together with the flag so coordinates are rebuilt from the reloaded
        // resources on the next layout.
        AssigneeItemViewCoordinates.clearCache();
        resourcesLoaded = false;

    }

    /**
     * Sets the text values for the Name and Email fields of the view. If the new values are
     * different than the current then the view will request another layout in order to use
     * the new values.
     *
     * @param name - The Assignee's name that is next to the Photo.
     * @param email - The Assignee's email that is below the name.
     */
    public void setText(String name, String email) {

        // TextUtils.equals treats two nulls as equal, so passing the same values, null included,
        // does not request a layout.
        boolean textChanged = false;

        if (!TextUtils.equals(this.name, name)) {
            this.name = name;
            textChanged = true;
        }

        if (!TextUtils.equals(this.email, email)) {
            this.email = email;
            textChanged = true;
        }

        if (textChanged) {
            // The text layouts are rebuilt in onLayout, not here.
            requestLayout();
        }

    }

    /**
     * Sets the selected state of this view.
     *
     * @param isSelected - A boolean value that indicates whether this assignee is being
     *                     acted upon by the user or not.
     */
    public void setIsSelected(boolean isSelected) {
        // This does not invalidate; the new state appears on the next draw.
        selected = isSelected;
    }

    /**
     * Measures the width and height of the view and caches them.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Recompute unless the width spec is unspecified and a width was already measured
        if (widthMeasureSpec != 0 || measuredWidth == 0) {
            // Pick up the changes
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Width takes the spec size in any mode; only the height falls back to itemHeight.
            measuredHeight = measureHeight(heightMeasureSpec);
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * After laying out, the coordinates for the current width are obtained and static layouts
     * are created for the name and email; these are drawn in onDraw.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Views of the same measured width share one coordinates object. It must be set before
        // buildLayouts, which reads its sizes.
        coordinates = AssigneeItemView.AssigneeItemViewCoordinates.obtain(context, measuredWidth);
        buildLayouts();

    }

    /**
     * Draws the photo, the name and email layouts and, when selected, the checkmark.
     */
    @Override
    public void onDraw(Canvas canvas) {

        // Selected views draw both lines in selectedColor.
        namePaint.setColor(selected ? selectedColor : nameColor);
        emailPaint.setColor(selected ? selectedColor : emailColor);

        // Draw photo data
        canvas.save();
        // Coordinates are relative to the root of the reference layout, which matches this view's
        // origin.
        canvas.translate(coordinates.imageX, coordinates.imageY);
        photoCanvas.draw(canvas);
        canvas.restore();

        // Draw name layout
        canvas.save();
        canvas.translate(coordinates.nameX, coordinates.nameY);
        nameLayout.draw(canvas);
        canvas.restore();

        // Draw email layout
        canvas.save();
        canvas.translate(coordinates.emailX, coordinates.emailY);
        emailLayout.draw(canvas);
        canvas.restore();

        // Drawn last so the checkmark sits above the photo and text.
        if (selected) {
            drawCheckmark(canvas);
        }

    }

    private void drawCheckmark(Canvas canvas) {

        Resources resources = getResources();

        if (resources != null) {

            Drawable checkmark = resources.getDrawable(R.drawable.ic_checkmark);

            if (checkmark != null) {

                // Bounds are in view coordinates, because the canvas was restored after each
                // translate.
                checkmark.setBounds(coordinates.checkmarkX, coordinates.checkmarkY,
                        coordinates.checkmarkX + coordinates.checkmarkWidth,
                        coordinates.checkmarkY + coordinates.checkmarkHeight);

                checkmark.draw(canvas);
            }

        }

    }

    /**
     * Create layouts based off of the values in the fields. Also, set up the DividedImageCanvas
     * which will be used to draw a photo to the View.
     */
    private void buildLayouts() {

        // With an empty name or email, the previous layouts (or null) remain and no photo is
        // requested.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)) {
            return;
        }

        // Build name layout
        namePaint.setTextSize(coordinates.nameTextSize);
        nameLayout = new StaticLayout(name, namePaint, coordinates.nameWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);

        // Truncate to the maximum number of lines if needed
        if (nameLayout.getLineCount() > 1) {

            // Example: nameMaxLines 2 and a name that wraps to 3 lines keeps the text up to the
            // end of line index 1, then lays it out again. Extra lines are dropped without an
            // ellipsis.
            final int lastLineEnd = nameLayout.getLineEnd(coordinates.nameMaxLines - 1);
            nameLayout = new StaticLayout(name.subSequence(0, lastLineEnd), namePaint,
                    coordinates.nameWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);

        }

        // Build email layout
        emailPaint.setTextSize(coordinates.emailTextSize);
        emailLayout = new StaticLayout(email, emailPaint, coordinates.emailWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);

        // Truncate to the maximum number of lines if needed
        if (emailLayout.getLineCount() > 1) {

            final int lastLineEnd = emailLayout.getLineEnd(coordinates.emailMaxLines - 1);
            emailLayout = new StaticLayout(email.subSequence(0, lastLineEnd), emailPaint,
                    coordinates.emailWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);

        }

        // Load the contact photo into the divided image canvas
        if (coordinates.imageWidth > 0 && coordinates.imageHeight > 0) {

            // There is one division, keyed by the email.
            List<Object> addresses = new ArrayList<>(1);
            addresses.add(email);
            photoCanvas.setDimensions(coordinates.imageWidth, coordinates.imageHeight);
            photoCanvas.setDivisions(addresses);
            ContactPhotoManager.ContactIdentifier contactIdentifier
                    = new ContactPhotoManager.ContactIdentifier(name, email, 0);
            // The load may finish later; the canvas callback then invalidates the image area.
            photoManager.loadThumbnail(contactIdentifier, photoCanvas);

        }

    }

    /**
     * Helper method to find the max allowable height of the view.
     *
     * @param heightMeasureSpec See doc for MeasureSpec.
     * @return The number of pixels to use as the height of the view.
     */
    private int measureHeight(int heightMeasureSpec) {
        // EXACTLY uses the spec size. AT_MOST caps itemHeight at it, so itemHeight 72 with AT_MOST
        // 50 gives 50. UNSPECIFIED gives itemHeight.
        final int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (mode != MeasureSpec.EXACTLY) {

            int desiredHeight = AssigneeItemView.itemHeight;

            if (mode == MeasureSpec.AT_MOST) {
                desiredHeight = Math.min(desiredHeight, height);
            }

            height = desiredHeight;
        }

        return height;
    }

    /**
     * Static coordinate data class that holds all of the coordinates that will be used by all AssigneeItemViews.
     * Coordinates are cached in a SparseArray keyed by the view width.
     */
    private static final class AssigneeItemViewCoordinates {

        /**
         * Keyed by width in pixels, static and shared by all views; entries are dropped only by
         * clearCache.
         */
        private final static SparseArray<AssigneeItemViewCoordinates> cache = new SparseArray<>();

        /** The dimensions of the contact image */
        int imageX;
        int imageY;
        int imageWidth;
        int imageHeight;

        int extraSize;

        /** The maximum number of lines that this view can hold */
        int nameMaxLines;
        /**
         * Each is the view height divided by its line height, rounded down.
         */
        int emailMaxLines;

        /** The dimensions for views at the position of the name */
        int nameX;
        int nameY;
        int nameWidth;
        int nameTextSize;

        /** The dimensions for view boundaries at the position of the email */
        int emailX;
        int emailY;
        int emailWidth;
        int emailTextSize;

        /** The dimensions for view boundaries at the position of the checkmark */
        int checkmarkX;
        int checkmarkY;
        int checkmarkWidth;
        int checkmarkHeight;

        /**
         * Create a new AssigneeItemViewCoordinates object and add it to the cache if the object is not
         * found. Optimally we want to only construct a layout once for each width that is needed.
         */
        public static AssigneeItemViewCoordinates obtain(Context context, int width) {

            AssigneeItemViewCoordinates coordinates = cache.get(width);

            if (coordinates == null) {

                /**
                 * Coordinates that have not been calculated yet will need to be calculated here.
                 */
                coordinates = new AssigneeItemViewCoordinates();
                // The entry is cached before its fields are filled and is then filled in place. If
                // inflation returns null, an all-zero entry stays cached for this width.
                cache.put(width, coordinates);
                // Read from resources directly, so this does not depend on the static itemHeight
                // having been loaded.
                final int height = getItemHeight(context);
                final LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated without a parent, so the root is the top of the chain walked by
                // absoluteX and absoluteY.
                final View layout = inflater.inflate(R.layout.assignee_item, null);

                if (layout != null) {

                    // Measure and layout the view that we used to create the coordinates
                    layout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                    // Layout must run so that getWidth, getHeight, getX and getY hold real values.
                    layout.layout(0, 0, width, height);

                    // Photo data
                    View imageView = layout.findViewById(R.id.contact_image);
                    if (imageView != null) {
                        coordinates.imageWidth = imageView.getWidth();
                        coordinates.imageHeight = imageView.getHeight();
                        coordinates.imageX = absoluteX(imageView);
                        coordinates.imageY = absoluteY(imageView);
                    }

                    // Name view data
                    TextView nameView = (TextView) layout.findViewById(R.id.name);
                    if (nameView != null) {
                        coordinates.nameWidth = nameView.getWidth();
                        coordinates.nameX = absoluteX(nameView);
                        coordinates.nameY = absoluteY(nameView);
                        // The pixel size is truncated to an int.
                        coordinates.nameTextSize = (int) nameView.getTextSize();
                        coordinates.nameMaxLines = maxLines(nameView);
                    }

                    // Email view data
                    TextView emailView = (TextView) layout.findViewById(R.id.email);
                    if (emailView != null) {
                        coordinates.emailWidth = emailView.getWidth();
                        coordinates.emailX = absoluteX(emailView);
                        coordinates.emailY = absoluteY(emailView);
                        coordinates.emailTextSize = (int) emailView.getTextSize();
                        coordinates.emailMaxLines = maxLines(emailView);
                    }

                    // Checkmark view data
                    ImageView checkmarkView = (ImageView) layout.findViewById(R.id.checkmark);
                    if (checkmarkView != null) {
                        coordinates.checkmarkWidth = checkmarkView.getWidth();
                        coordinates.checkmarkHeight = checkmarkView.getHeight();
                        coordinates.checkmarkX = absoluteX(checkmarkView);
                        coordinates.checkmarkY = absoluteY(checkmarkView);
                    }

                }

            }

            return coordinates;
        }

        /**
         * Find the maximum number of lines that a TextView can hold at one time.
         * @param view - The TextView to measure.
         * @return The max number of lines that fit in the view's height
         */
        private static int maxLines(TextView view) {

            // Example: height 40 and line height 18 give 2. A view shorter than one line gives 0.
            return view.getHeight() / view.getLineHeight();

        }

        /**
         * Get the height of the AssigneeItemView
         *
         * @param context - The context of the app.
         * @return The height that was created from the dimens.xml resource file
         */
        public static int getItemHeight(Context context) {

            final Resources resources = context.getResources();
            return resources.getDimensionPixelSize(R.dimen.assignee_item_view_height);

        }

        /**
         * Clear the cached coordinates.
         */
        public static void clearCache() {
            cache.clear();
        }

    }

    /**
     * Get the absolute x position of a view. This only works after layout has occurred.
     *
     * @param start - The view that this should start searching at.
     * @return The x position of the view within its root view.
     */
    private static int absoluteX(View start) {

        View currentView = start;
        int x = 0;

        while (currentView != null) {

            // Sums each ancestor's x, translation included. Example: a child at 16 inside a
            // container at 8 gives 24.
            x += (int) currentView.getX();

            ViewParent parent = currentView.getParent();
            // The walk ends at the first null parent, which is the inflated root.
            currentView = (parent != null) ? (View) parent : null;
        }

        return x;
    }

    /**
     * Get the absolute y position of a view. This only works after layout has occurred.
     *
     * @param start - The view that this should start searching at.
     * @return The y position of the view within its root view.
     */
    private static int absoluteY(View start) {

        View currentView = start;
        int y = 0;

        while (currentView != null) {

            // Works the same way as absoluteX, using y.
            y += (int) currentView.getY();

            ViewParent parent = currentView.getParent();
            currentView = (parent != null) ? (View) parent : null;

        }

        return y;
    }

}
