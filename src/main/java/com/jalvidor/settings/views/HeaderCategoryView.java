/*
 * Builds a titled section: the constructor inflates header_category_layout into this frame, binds
 * its title, list and two shadow views, then applies the title and shadow visibility from XML
 * attributes. setCustomHeadersList fills the list by asking each CustomHeader to create its own
 * view with the inflater saved during construction, so it needs a fully constructed view.
 */
package com.jalvidor.settings.views;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvidor.R;
import com.jalvidor.settings.model.CustomHeader;

import java.util.List;

/**
 * A titled category that lists the views of its custom headers, with optional top and bottom shadows.
 */

public class HeaderCategoryView extends FrameLayout {

    /**
     * Kept from initView so setCustomHeadersList can hand it to each header's createView.
     */
    private LayoutInflater inflater;

    @BindView(android.R.id.title)
    protected TextView mCategory;

    @BindView(R.id.listview)
    protected LinearLayout mList;

    @BindView(R.id.top_shadow)
    protected View mTopShadow;

    @BindView(R.id.bottom_shadow)
    protected View mBottomShadow;

    public HeaderCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public HeaderCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this frame makes inflate return this view itself, so the bind below finds
        // the title, list and shadows among its children; they must be bound before the attributes
        // are applied.
        View view = inflater.inflate(R.layout.header_category_layout, this, true);
        ButterKnife.bind(view);

        // check for attributes: title, top shadow, bottom shadow
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.HeaderCategoryView, 0, 0);

            // Attribute index 0 is the title; when it is absent the title keeps whatever text the
            // layout gives it.
            String title = arr.getString(0);
            if (title != null) {
                setTitle(title);
            }

            // Indices 1 and 2 are the top and bottom shadows, both visible unless the attribute
            // says false; with no attribute set at all, they keep the layout's visibility.
            boolean topShadow = arr.getBoolean(1, true);
            mTopShadow.setVisibility(topShadow ? VISIBLE : GONE);

            boolean bottomShadow = arr.getBoolean(2, true);
            mBottomShadow.setVisibility(bottomShadow ? VISIBLE : GONE);

            arr.recycle();

        }
    }

    public void setTitle(@StringRes int textId) {
        mCategory.setText(textId);
    }

    public void setTitle(@NonNull String text) {
        mCategory.setText(text);
    }

    public void setCustomHeadersList(@NonNull List<CustomHeader> customHeadersList) {

        // Clearing first makes each call replace the rows rather than append to them; an empty
        // list leaves the section with no rows.
        mList.removeAllViews();

        for(CustomHeader aCustomHeadersList : customHeadersList) {
            View addView = aCustomHeadersList.createView(inflater, mList);
            mList.addView(addView);
        }

    }
}
