/*
 * Compound view that draws a titled group of header rows with optional shadows above and below.
 * init inflates a fixed layout into this frame, caches the title, the row container and both
 * shadow views, then applies XML attributes for the title and the shadow visibility.
 * setCustomHeadersList rebuilds the rows from CustomHeader models, asking each model to create its
 * own view with the shared inflater. The remaining setters change title and shadows at runtime.
 */
package com.lanrilor.login.ui.settings.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrilor.core.R;
import com.lanrilor.login.ui.settings.model.CustomHeader;

import java.util.List;

public class HeaderCategoryView extends FrameLayout {

    protected TextView titleView;
    protected LinearLayout listContainer;
    protected View topShadow;
    protected View bottomShadow;

    /**
     * Kept from init so setCustomHeadersList can pass it to each header when creating row views.
     */
    private LayoutInflater inflater;

    public HeaderCategoryView(Context context) {
        super(context, null);
        init(context, null);
    }

    public HeaderCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HeaderCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * All three constructors run this, so the cached child views are always set before any setter
     * is used.
     */
    private void init(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated layout its child; the later findViewById calls
        // depend on that.
        inflater.inflate(R.layout.header_category_layout, this, true);

        titleView = (TextView) findViewById(android.R.id.title);

        listContainer = (LinearLayout) findViewById(R.id.listview);

        topShadow = findViewById(R.id.top_shadow);
        bottomShadow = findViewById(R.id.bottom_shadow);

        // Without attributes, the title and shadows keep whatever the inflated layout defines.
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.HeaderCategoryView, 0, 0);

            String title = arr.getString(R.styleable.HeaderCategoryView_categoryTitle);
            if (title != null) {
                setTitle(title);
            }

            // Both shadow attributes default to true, so a missing attribute shows that shadow.
            boolean topShadowVisible = arr.getBoolean(R.styleable.HeaderCategoryView_topShadowVisibility, true);
            topShadow.setVisibility(topShadowVisible ? VISIBLE : GONE);

            boolean bottomShadowVisible = arr.getBoolean(R.styleable.HeaderCategoryView_bottomShadowVisibility, true);
            bottomShadow.setVisibility(bottomShadowVisible ? VISIBLE : GONE);

            // TypedArray is a shared resource and must be recycled after reading.
            arr.recycle();
        }
    }

    public void setBottomShadowVisibility(boolean shown) {
        bottomShadow.setVisibility(shown ? VISIBLE : GONE);
    }

    /**
     * Clearing first means repeated calls replace the rows instead of appending; an empty list
     * leaves the container empty.
     */
    public void setCustomHeadersList(@NonNull List<CustomHeader> headers) {
        listContainer.removeAllViews();
        for (CustomHeader header : headers) {
            listContainer.addView(header.createView2(inflater, listContainer));
        }
    }

    /**
     * Resource id overload, used with a string resource rather than text.
     */
    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setTitle(@NonNull String title) {
        titleView.setText(title);
    }

    public void setTopShadowVisibility(boolean shown) {
        topShadow.setVisibility(shown ? VISIBLE : GONE);
    }
}
