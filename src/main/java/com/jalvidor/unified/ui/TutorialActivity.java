/*
 * A tutorial screen that shows a title and a subtitle in custom typefaces. Its single button
 * closes the activity.
 */
package com.jalvidor.unified.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvidor.R;
import com.jalvidor.unified.utils.TypefaceUtils;

/**
 * A static tutorial activity
 */
public class TutorialActivity extends AnalyticsActivity {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.subtitle)
    TextView mSubTitle;

    @Override
    protected void onCreateActivity(final Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);

        setContentView(R.layout.tutorial_activity);
        // Binding must come after setContentView, because the annotated views are looked up in the
        // inflated layout. If bound earlier, the lookups find nothing.
        ButterKnife.bind(this);

        //Set the typefaces
        this.mTitle.setTypeface(TypefaceUtils.getTitleTypeface());
        this.mSubTitle.setTypeface(TypefaceUtils.getSubtitleTypeface(this));
    }

    @Override
    protected boolean isNavigationEnabled() {
        // Navigation is turned off for this screen.
        return false;
    }

    @OnClick(R.id.button)
    protected void onClick(){
        // Closes the tutorial and returns to the previous screen.
        finish();
    }
}
